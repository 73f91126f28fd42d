/*
 * Sends the payer and channel details from a CreatePaymentModel to the payment-URL endpoint and
 * posts the outcome on the shared RxBus. The constructor reads the access token and calls onRun()
 * at once. A success, or a timeout, connect or unknown-host failure, arrives as a PaymentUrlEvent
 * in which exactly one of the result or the throwable is non-null. An HTTP error is posted as a
 * bare SimpleResults instead. IllegalStateException and other errors are only logged.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.others;

import android.util.Log;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.joinpaid.PaymentUrlResult;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Home.Channels.model.CreatePaymentModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import retrofit2.HttpException;

public class GetChannelPaymentUrl extends BaseCall {

    private String accessToken;
    private CreatePaymentModel createPaymentModel;


    public GetChannelPaymentUrl(CreatePaymentModel createPaymentModel) {
        this.createPaymentModel = createPaymentModel;
        accessToken = "Bearer " + SharedPreference.getInstance().
                getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        // onRun() reads createPaymentModel, so it must be called after that field is assigned.
        onRun();
    }


    @Override
    public void onRun() {
        // The model's values are copied into locals when the request runs, not when the object is
        // built, so the model's state at this call is what gets sent.
        String cc_first_name = createPaymentModel.getCc_first_name();
        String cc_last_name = createPaymentModel.getCc_last_name();
        String email = createPaymentModel.getEmail();
        String cc_phone_number = createPaymentModel.getCc_phone_number();
        String phone_number = createPaymentModel.getPhone_number();
        String amount = createPaymentModel.getAmount();
        String type = createPaymentModel.getType();
        String channelId =createPaymentModel.getChannelId();
        String member_id = createPaymentModel.getMember_id();

        // These four address fields are constants, not values from the model, so every request
        // sends the same city, state, country code and postal code.
        String city = "City";
        String state = "State";
        String country_code = "IND";
        String postal_code = "123456";

        Map<String, String> map = new HashMap<>();
        map.put("cc_first_name", cc_first_name);
        map.put("cc_last_name", cc_last_name);
        map.put("email", email);
        map.put("cc_phone_number", cc_phone_number);
        map.put("phone_number", phone_number);
        map.put("city", city);
        map.put("state", state);
        map.put("country_code", country_code);
        map.put("postal_code", postal_code);
        map.put("amount", amount);
        map.put("type", type);
        // The model's channel id is sent under the key "channel_id", while the other calls here
        // use "channelId".
        map.put("channel_id", channelId);
        map.put("member_id", member_id);


        final RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        ApiClient.getClient().create(RetrofitApiInterface.class)
                .getPaymentUrl(accessToken, map)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<PaymentUrlResult>() {
                    @Override
                    public void onNext(PaymentUrlResult paymentUrlResult) {
                        // A success always carries a null throwable. Subscribers tell success from
                        // failure by which field is non-null.
                        _rxBus.send(new PaymentUrlEvent(paymentUrlResult, null));
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof HttpException) {
                            try {
                                SimpleResults simpleResults = (SimpleResults) ApiClient.getClient()
                                        .responseBodyConverter(SimpleResults.class, new Annotation[0])
                                        .convert(((HttpException) e).response().errorBody());

                                // This is posted unwrapped rather than as a PaymentUrlEvent.
                                // GetChannelsPackages also posts bare SimpleResults on the same
                                // bus singleton, so a SimpleResults subscriber cannot tell which
                                // call it came from.
                                _rxBus.send(simpleResults);

                            } catch (IOException | RuntimeException e1) {
                                e1.printStackTrace();
                            }
                        } else if (e instanceof SocketTimeoutException) {

                            Log.e("Exception", "SocketTimeoutException");

                            // Timeout, connect and unknown-host failures are wrapped the same way:
                            // the result is null and the exception is kept.
                            _rxBus.send(new PaymentUrlEvent(null,e));

                        } else if (e instanceof IllegalStateException) {

                            Log.e("Exception", "IllegalStateException");

                        } else if (e instanceof ConnectException) {

                            Log.e("Exception", "ConnectException");

                            _rxBus.send(new PaymentUrlEvent(null,e));

                        } else if (e instanceof UnknownHostException) {

                            Log.e("Exception", "UnknownHostException");

                            _rxBus.send(new PaymentUrlEvent(null,e));

                        } else {

                            Log.e("Exception", String.valueOf(e.getLocalizedMessage()));

                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * An inner class whose instances are built only in onNext() and the network-failure branches
     * above.
     */
    public class PaymentUrlEvent{
        private PaymentUrlResult paymentUrlResult;
        private Throwable throwable;

        public PaymentUrlEvent(PaymentUrlResult paymentUrlResult, Throwable throwable) {
            this.paymentUrlResult = paymentUrlResult;
            this.throwable = throwable;
        }

        /**
         * Returns null when the event came from a network failure.
         */
        public PaymentUrlResult gtePaymentUrlResult() {
            return paymentUrlResult;
        }
        public Throwable getThrowable(){
            return throwable;
        }
    }
}
