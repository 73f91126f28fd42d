package com.selmevia.sparrows.Data.Retrofit.API;

import com.selmevia.sparrows.Data.Retrofit.Model.SignUp.SignupModel;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Response;

/**
 * Reads the JSON envelope of a failed response ({"error": ..., "error_message": ...}).
 */
public class ErrorUtils {

    /**
     * Converts the error body with the client's Gson converter. An empty or unreadable body gives
     * an empty SignupModel, so callers can read getError_message() without a null check.
     */
    public static SignupModel parseError(Response<?> response) {
        Converter<ResponseBody, SignupModel> converter =
                ApiClient.getClient().responseBodyConverter(SignupModel.class, new Annotation[0]);
        SignupModel error = null;
        ResponseBody errorBody = response.errorBody();
        if (errorBody != null) {
            try {
                error = converter.convert(errorBody);
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
            }
        }
        return error != null ? error : new SignupModel();
    }
}
