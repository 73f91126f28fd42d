/*
 * Fetches premium packages of one type from the API and posts the result on the application's
 * RxBus as a GetPremiumPackagesEvent. The constructor stores the Context and the type, reads the
 * access token and calls onRun, so creating an instance sends the request. The request goes
 * through ApiClient.getClientBasic() on a new thread, and results are handled on the main thread.
 * Most failures become a PremiumPackagesData with an error code and a message taken from the
 * stored Context's resources. An HTTP error instead has its body parsed and forwarded.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.premium;

import android.content.Context;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.premium.PremiumPackagesData;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.HttpException;

public class GetPremiumPackagesCall extends BaseCall {

    public static final String TYPE_UNIQUE_NAME = "username";

    private String accessToken ;
    /**
     * Used only to resolve error message strings in onError, so it is held until the request
     * finishes.
     */
    private Context context;
    private String packageType;

    public GetPremiumPackagesCall(Context context,String packageType) {
        this.context = context;
        this.packageType = packageType;
        this.accessToken = "Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        onRun();
    }

    @Override
    public void onRun() {

        // The package type is sent as the single option named type. A null packageType is stored
        // as a null map value, since HashMap allows it.
        HashMap<String,String> options = new HashMap<>();
        options.put("type",packageType);

        final RxBus rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        // The returned Observable is subscribed right below, and nothing is sent until
        // subscribeWith runs.
        Observable<PremiumPackagesData> premiumPackagesDataObservable = ApiClient.getClientBasic().create(RetrofitApiInterface.class).getPremiumPackages(accessToken,options);
        premiumPackagesDataObservable
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<PremiumPackagesData>() {
                    @Override
                    public void onNext(PremiumPackagesData premiumPackagesData) {
                        // The parsed data is forwarded as is, and subscribers read it through
                        // getPackagesDetails.
                        rxBus.send(new GetPremiumPackagesEvent(premiumPackagesData));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // This object is filled only by the non-HTTP branches. The HTTP branch
                        // posts the parsed error body instead.
                        PremiumPackagesData premiumPackagesData = new PremiumPackagesData();
                        if (e instanceof HttpException) {
                            try {
                                HttpException httpException = (HttpException) e;
                                Converter<ResponseBody, PremiumPackagesData> errorConvertor =
                                        ApiClient.getClient().responseBodyConverter(PremiumPackagesData.class, new Annotation[0]);
                                // The error body goes straight to the converter. Any IOException
                                // or RuntimeException from reading or converting it is caught
                                // below.
                                ResponseBody responseBody = httpException.response().errorBody();
                                PremiumPackagesData errorResponse = errorConvertor.convert(responseBody);
                                rxBus.send(new GetPremiumPackagesEvent(errorResponse));
                            } catch (IOException | RuntimeException e1) {
                                // This path prints the stack trace and posts no event, so
                                // subscribers receive nothing for an HTTP error whose body cannot
                                // be read or parsed.
                                e1.printStackTrace();
                                //when we receive html
                                //here a problem with server response
                            }
                        } else if (e instanceof SocketTimeoutException) {
                            //Connection Slow

                            premiumPackagesData.setError("error_socket_timed_out");
                            // Messages here come from the Context passed to the constructor, not
                            // from the application instance.
                            premiumPackagesData.setErrorMessage(context.getString(R.string.error_connection_slow));
                            rxBus.send(new GetPremiumPackagesEvent(premiumPackagesData));
                        }  else if (e instanceof IllegalStateException) {
                            //Wrong Data Form: that is when we receive json not in our format(some other json data)
                            //This exception is raised when we are expecting a single object
                            //and we receive an list of object

                            premiumPackagesData.setError("error_wrong_json");
                            premiumPackagesData.setErrorMessage(context.getString(R.string.invalid_json_format));
                            rxBus.send(new GetPremiumPackagesEvent(premiumPackagesData));
                        } else if (e instanceof ConnectException) {
                            // A refused connection and a failed host lookup share the
                            // error_no_connection code and the same message.
                            premiumPackagesData.setError("error_no_connection");
                            premiumPackagesData.setErrorMessage(context.getString(R.string.no_connection_please_try_again));
                            rxBus.send(new GetPremiumPackagesEvent(premiumPackagesData));
                        }else if (e instanceof UnknownHostException) {
                            premiumPackagesData.setError("error_no_connection");
                            premiumPackagesData.setErrorMessage(context.getString(R.string.no_connection_please_try_again));
                            rxBus.send(new GetPremiumPackagesEvent(premiumPackagesData));
                        } else  {
                            // Any other exception gets error_unknown. An exception without a
                            // message falls back to the unknown_error_please string.
                            premiumPackagesData.setError("error_unknown");

                            String errorString = e.getLocalizedMessage();
                            if (errorString != null)
                                premiumPackagesData.setErrorMessage(errorString);
                            else
                                premiumPackagesData.setErrorMessage(context.getString(R.string.unknown_error_please));

                            rxBus.send(new GetPremiumPackagesEvent(premiumPackagesData));
                        }

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    public class GetPremiumPackagesEvent
    {
        /**
         * Holds either the server's packages data or an error-only object built in onError. Both
         * kinds are posted with this same event type.
         */
        PremiumPackagesData packagesData;

        public GetPremiumPackagesEvent(PremiumPackagesData data){
            this.packagesData = data;
        }

        public PremiumPackagesData getPackagesDetails() {
            return packagesData;
        }
    }
}
