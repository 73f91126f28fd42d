/*
 * Searches channels by name and posts the matching channel list on the application's RxBus;
 * nothing is written to the database. Creating the object starts the request, with the bearer
 * token read from preferences when the field is initialized. On success a ChannelSearchEvent
 * carries the list. An HTTP error posts the parsed SimpleResults directly, and connection failures
 * post the raw Throwable.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.others;

import android.util.Log;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.ChannelSearchResults;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.Channels;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.rxbus.RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.HttpException;

public class GetSearchedChannels  extends BaseCall {
    private String searchWord = "";
    /**
     * The field initializer runs at construction, so the token saved at that moment is the one
     * used.
     */
    private String accessToken = "Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
    public GetSearchedChannels(String searchWord){
        this.searchWord = searchWord;
        // The search starts from the constructor, so each query needs a new instance.
        onRun();
    }
    @Override
    public void onRun() {
        HashMap<String, String> params = new HashMap<>();
        // Up to 30 channels are requested, matched on the server by the "name" parameter.
        params.put("limit","30");
        params.put("name",searchWord);
        RetrofitApiInterface rai = ApiClient.getClient().create(RetrofitApiInterface.class);
        final RxBus _rxBus  = SparrowApplication.getInstance().getRxBusSingleton();
        // The network call runs on a new thread, and the callbacks run on the Android main thread.
        rai.getSearchedChannels(accessToken,params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ChannelSearchResults>() {
        @Override
        public void onNext(ChannelSearchResults channelSearchResults) {
           // Only a non-null channel list is posted. An empty list is still posted as an event.
           if(channelSearchResults.getData().getChannels() != null) {
               // There are some channels that are searched
               _rxBus.send(new ChannelSearchEvent(channelSearchResults.getData().getChannels()));
           }
        }

        @Override
        public void onError(Throwable e) {
            if (e instanceof HttpException) {
                try {
                    Converter<ResponseBody, SimpleResults> errorConverter =
                            ApiClient.getClient().responseBodyConverter(SimpleResults.class, new Annotation[0]);
                    SimpleResults simpleResults = errorConverter.convert(((HttpException) e).response().errorBody());
                    // The parsed error body is posted bare, not wrapped in an event class, so
                    // subscribers have to listen for SimpleResults itself.
                    _rxBus.send(simpleResults);
                } catch (IOException | RuntimeException e1) {
                    e1.printStackTrace();
                    // If the error body cannot be parsed, the HttpException itself is posted.
                    _rxBus.send(e);
                }

            } else if (e instanceof SocketTimeoutException) {
                Log.e("Exception", "SocketTimeoutException");
                _rxBus.send(e);
            } else if (e instanceof IllegalStateException) {
                // An IllegalStateException is only logged, and nothing is posted on the bus for
                // it.
                Log.e("Exception", "IllegalStateException");
            } else if (e instanceof ConnectException) {
                Log.e("Exception", "ConnectException");
                _rxBus.send(e);
            } else if (e instanceof SocketException) {
                // ConnectException is a subclass of SocketException, so it is caught by the branch
                // above first. This branch handles the remaining socket errors.
                Log.e("Exception", "SocketException");
                _rxBus.send(e);
            } else {
                // Any other error is only logged, with "null" when the exception has no message.
                Log.e("Exception", String.valueOf(e.getLocalizedMessage()));
            }
        }

        @Override
        public void onComplete() {

        }
    });
    }

    /**
     * Carries the channels found by one search. It is posted only from onNext, and only when the
     * list is non-null.
     */
    public class ChannelSearchEvent{
        private List<Channels> channelsList;
        public ChannelSearchEvent(List<Channels> channelsList){
            this.channelsList = channelsList;
        }

        public List<Channels> getChannelsList() {
            return channelsList;
        }
    }
}
