package com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.league_stats;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;

import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;
import retrofit2.HttpException;

/**
 * Turns a failed league call into the call's own data class: the server's error body when it
 * answered with one, else {"error": "error_unknown", "error_message": the failure's message}.
 */
final class LeagueCallFailure {

    private LeagueCallFailure() {
    }

    static <T> T of(Throwable e, Class<T> type) {
        if (e instanceof HttpException && ((HttpException) e).response().errorBody() != null) {
            try {
                ResponseBody errorBody = ((HttpException) e).response().errorBody();
                return ApiClient.getClient().<T>responseBodyConverter(type, new Annotation[0]).convert(errorBody);
            } catch (Exception ignored) {
                // falls through to the generic error below
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("error", "error_unknown");
        body.addProperty("error_code", "error_unknown");
        body.addProperty("error_message", e.getLocalizedMessage() != null ? e.getLocalizedMessage() : e.toString());
        return new Gson().fromJson(body, type);
    }
}
