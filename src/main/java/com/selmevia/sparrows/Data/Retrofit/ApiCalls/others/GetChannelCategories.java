/*
 * Fetches the list of channel categories and posts the result on the application's RxBus. The
 * constructor reads the access token and calls onRun at once, which sends the request on a new
 * thread and observes it on the main thread. The request carries only the token, with no other
 * parameters. A success posts the CategoryData itself. An HTTP error whose body converts is
 * wrapped in ChannelCategoryErrorEvent, and timeouts, refused connections and unresolved hosts are
 * posted as the raw throwable.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.others;

import android.util.Log;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.categories.CategoryData;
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
import java.net.UnknownHostException;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.HttpException;
import retrofit2.Retrofit;

public class GetChannelCategories extends BaseCall{

	private String accessToken;

	/**
	 * Construction starts the request immediately. The token is read once, at this point.
	 */
	public GetChannelCategories() {
		accessToken = "Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
		onRun();
	}

	@Override
	public void onRun() {
		Retrofit retrofit = ApiClient.getClient();
		RetrofitApiInterface rai = retrofit.create(RetrofitApiInterface.class);

		final RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

		// Callbacks are delivered on the main thread, so every send below happens there.
		Disposable disposable = rai.getChannelCategories(accessToken)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(new DisposableObserver<CategoryData>() {
					@Override
					public void onNext(CategoryData categoryData) {
						_rxBus.send(categoryData);
					}

					@Override
					public void onError(Throwable t) {
						if (t instanceof HttpException) {
							try {
								HttpException httpException = (HttpException)t;
								retrofit2.Response<?> response = httpException.response();
								ResponseBody body = response.errorBody();

								Converter<ResponseBody, SimpleResults> errorConverter = ApiClient.getClient()
										.responseBodyConverter(SimpleResults.class, new Annotation[0]);
								// The server's error body is converted into the shared
								// SimpleResults format.
								SimpleResults simpleResults = errorConverter.convert(body);
								// The error is wrapped in this call's own event class, so
								// subscribers can separate category errors from SimpleResults
								// posted by other calls.
								_rxBus.send(new ChannelCategoryErrorEvent(simpleResults));
							} catch (IOException | RuntimeException e1) {
								e1.printStackTrace();
								_rxBus.send(t);
							}
						}else if (t instanceof SocketTimeoutException) {
							Log.e("Exception","SocketTimeoutException");
							// Timeouts, refused connections and unknown hosts are all posted as
							// the throwable itself. Subscribers must check its type to tell these
							// cases apart.
							_rxBus.send(t);
						} else if (t instanceof IllegalStateException) {
							// IllegalStateException and any other error are only logged, and no
							// event is posted for them. A failed error-body conversion posts the
							// raw throwable.
							Log.e("Exception","IllegalStateException");
						} else if (t instanceof ConnectException) {
							Log.e("Exception","ConnectException");
							_rxBus.send(t);
						} else if (t instanceof UnknownHostException) {
							Log.e("Exception","UnknownHostException");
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

	/**
	 * Carries the converted HTTP error body for a failed category request.
	 */
	public class ChannelCategoryErrorEvent{
		private SimpleResults simpleResults;

		public ChannelCategoryErrorEvent(SimpleResults simpleResults) {
			this.simpleResults = simpleResults;
		}

		public SimpleResults getSimpleResults() {
			return simpleResults;
		}
	}
}
