/*
 * Changes one member's standing in a channel: demote to member, promote to admin, remove, block,
 * or unblock. Creating the object starts the request. The constructor stores the channel id,
 * member id and an action code, builds the bearer header, and calls onRun. onRun maps the action
 * code to one of five API calls, converting both ids to strings. Success and parsed HTTP errors
 * both post a MemberRoleEvent on the RxBus. Other failures are only logged, and unknown codes send
 * nothing. The call needs no Context because it does not touch the local database.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.others;

import android.util.Log;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.rxbus.RxBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.HttpException;

public class MemberRolesChannel extends BaseCall {

    private String accessToken;
    private int channelId,memberId,memberRole;
    /**
     * The action codes run from 0 to 4, and each one selects exactly one endpoint in onRun. Any
     * other value makes no request.
     */
    public static final int CHANGE_TO_MEMBER=0;
    public static final int CHANGE_TO_ADMIN=1;
    public static final int REMOVE_MEMBER=2;
    public static final int BLOCK_MEMBER=3;
    public static final int UNBLOCK_MEMBER=4;

    public MemberRolesChannel(int channelId, int memberId, int memberRole){
        // The token is read once, when the object is created.
        accessToken="Bearer "+SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        this.channelId=channelId;
        this.memberId=memberId;
        this.memberRole=memberRole;
        // onRun comes after the assignments because it reads all three fields.
        onRun();

    }



    @Override
    public void onRun() {

        RetrofitApiInterface retrofitApiInterface= ApiClient.getClient().create(RetrofitApiInterface.class);
        final RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();


        // Null here means no action matched, and the check below relies on it.
        Observable<SimpleResults> observable = null;

        // For example, memberRole 3 with channel 12 and member 7 leads to
        // blockChannelMember(header, "12", "7").
        if (memberRole == CHANGE_TO_MEMBER){
            observable=retrofitApiInterface.channelToMember(accessToken,String.valueOf(channelId),
                    String.valueOf(memberId));
        }else if (memberRole == CHANGE_TO_ADMIN){
            observable=retrofitApiInterface.channelToAdmin(accessToken,String.valueOf(channelId),
                    String.valueOf(memberId));
        }else if (memberRole == REMOVE_MEMBER){
            observable=retrofitApiInterface.removeChannelMember(accessToken,String.valueOf(channelId),
                    String.valueOf(memberId));
        }else if (memberRole == BLOCK_MEMBER){
            observable=retrofitApiInterface.blockChannelMember(accessToken,String.valueOf(channelId),
                    String.valueOf(memberId));
        }else if (memberRole == UNBLOCK_MEMBER){
            observable=retrofitApiInterface.unblockChannelMember(accessToken,String.valueOf(channelId),
                    String.valueOf(memberId));
        }

        // Without this check, an unrecognised code would cause a NullPointerException. With it,
        // the call simply does nothing.
        if (observable != null) {
            observable.subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver<SimpleResults>() {

                        @Override
                        public void onNext(SimpleResults results) {
                            // The event does not record which action was requested, so a listener
                            // has to track that itself.
                            _rxBus.send(new MemberRoleEvent(results));
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A server error body is parsed and posted as the same MemberRoleEvent
                            // type used on success. Listeners tell the two apart by the
                            // SimpleResults contents.
                            if (e instanceof HttpException) {
                                // Parse the server's error body into a SimpleResults
                                ResponseBody body = ((HttpException) e).response().errorBody();
                                try {
                                    Converter<ResponseBody, SimpleResults> converter =
                                            ApiClient.getClient().
                                                    responseBodyConverter(SimpleResults.class, new Annotation[0]);
                                    SimpleResults httpResponse = converter.convert(body);
                                    _rxBus.send(new MemberRoleEvent(httpResponse));
                                } catch (IOException | RuntimeException e1) {
                                    // If the error body cannot be parsed, only a stack trace is
                                    // printed and no event is posted.
                                    e1.printStackTrace();
                                }
                            } else if (e instanceof SocketTimeoutException) {
                                // Timeouts, IllegalStateException, connection failures and any
                                // other error are logged only, so listeners receive nothing for
                                // them.
                                Log.e("Exception", "SocketTimeoutException");
                            } else if (e instanceof IllegalStateException) {
                                Log.e("Exception", "IllegalStateException");
                            } else if (e instanceof ConnectException) {
                                Log.e("Exception", "ConnectException");
                            } else {
                                Log.e("Exception", String.valueOf(e.getLocalizedMessage()));
                            }

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Wraps the SimpleResults from either a successful response or a parsed error body. Only this
     * package can create one, because the constructor is package-private.
     */
    public class MemberRoleEvent{
        private SimpleResults simpleResults;

        MemberRoleEvent(SimpleResults simpleResults) {
            this.simpleResults = simpleResults;
        }

        public SimpleResults getSimpleResults() {
            return simpleResults;
        }
    }
}
