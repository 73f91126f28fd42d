/*
 * Requests the blocked members of one channel and posts the results on the application's RxBus.
 * The constructor stores the channel id, reads the access token, and immediately calls onRun,
 * which sends the request on a new thread and delivers results on the main thread. A success posts
 * the MemberData object itself, not a wrapper event. This is the same payload type that
 * GetChannelMembers posts, so a subscriber cannot tell the two calls apart by class alone. Errors
 * are posted as a SimpleResults or as the raw throwable, as the onError comment describes.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.others;

import android.util.Log;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.members.MemberData;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.rxbus.RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.HttpException;
import retrofit2.Retrofit;

public class GetChannelBlockedMembers extends BaseCall {

	private String accessToken, channelId;

	/**
	 * Creating an instance starts the request, because onRun runs at the end of the constructor.
	 */
	public GetChannelBlockedMembers(String channelId) {
		this.channelId = channelId;
		// The token is read once, at construction.
		accessToken = "Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
		onRun();
	}

	@Override
	public void onRun() {
		HashMap<String, String> map = new HashMap<>();
		// The page size is fixed at 30. The channel id travels in the same map under the key
		// "cId", not as a separate argument.
		map.put("limit","30");
		map.put("cId",channelId);
		Retrofit retrofit = ApiClient.getClient();
		RetrofitApiInterface rai = retrofit.create(RetrofitApiInterface.class);

		final RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

		// Callbacks run on the main thread because of observeOn, so subscribers receive the posts
		// there.
		Disposable disposable = rai.getBlockedMembers(accessToken,map).subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(new DisposableObserver<MemberData>() {
					@Override
					public void onNext(MemberData memberData) {
						_rxBus.send(memberData);
					}

					@Override
					public void onError(Throwable t) {
						// HTTP errors are posted as SimpleResults, and a ConnectException or a
						// conversion failure is posted as the throwable itself. Timeouts,
						// IllegalStateException and all other errors are only logged, so
						// subscribers receive nothing for them.
						if (t instanceof HttpException) {
							try {
								HttpException httpException = (HttpException)t;
								retrofit2.Response<?> response = httpException.response();
								ResponseBody body = response.errorBody();
								// The error body is converted with the shared client's converter
								// into a SimpleResults, which is the server's error format.
								Converter<ResponseBody, SimpleResults> errorConverter = ApiClient.getClient()
										.responseBodyConverter(SimpleResults.class, new Annotation[0]);
								SimpleResults simpleResults = errorConverter.convert(body);
								_rxBus.send(simpleResults);
							} catch (IOException | RuntimeException e1) {
								e1.printStackTrace();
								// The original HttpException is posted, not the conversion
								// exception e1.
								_rxBus.send(t);
							}
						}else if (t instanceof SocketTimeoutException) {
							Log.e("Exception","SocketTimeoutException");
						} else if (t instanceof IllegalStateException) {
							Log.e("Exception","IllegalStateException");
						} else if (t instanceof ConnectException) {
							Log.e("Exception","ConnectException");
							_rxBus.send(t);
						} else {
							Log.e("Exception",String.valueOf(t.getLocalizedMessage()));
						}
					}

					@Override
					public void onComplete() {

					}
				});
	}
}
