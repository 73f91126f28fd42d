/*
 * Fetches one page of the channels the user administers, filtered by a search word, and posts the
 * result on the RxBus. The constructor turns the offset into text, reads the bearer token and
 * immediately calls onRun. onRun sends a fixed page size of 30 together with the name and the
 * offset. The response, or an error built locally, is wrapped in a GetMyAdminChannelsEvent, so
 * subscribers get one event per call. On failure, error and errorMessage are filled in on an
 * otherwise empty MyAdminChannelData.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.broadcast;

import android.content.Context;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.broadcast.MyAdminChannelData;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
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

public class GetMyAdminChannels extends BaseCall{

	private String offsetToSend;
	private Context context;
	private String accessToken;
	private String searchWord;

	public GetMyAdminChannels(Context context, String searchWord, int offset) {
		this.context = context;
		// Kept as text because the parameter map holds only strings; for example, an offset of 60
		// is sent as "60".
		this.offsetToSend = String.valueOf(offset);
		this.accessToken = "Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
		this.searchWord = searchWord;
		// Creating the object sends the request, so every field must already be set by this point.
		onRun();
	}

	@Override
	public void onRun() {

		RetrofitApiInterface rai = ApiClient.getClient().create(RetrofitApiInterface.class);
		final RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

		// The page size is fixed at 30 here; callers control only the offset and the name filter.
		HashMap<String, String> myChannelsParam = new HashMap<>();
		myChannelsParam.put("limit", "30");
		myChannelsParam.put("name", searchWord);
		myChannelsParam.put("offset", offsetToSend);

		// The request runs on a new thread and delivers on the main thread, which is where
		// context.getString and the bus sends happen.
		DisposableObserver<MyAdminChannelData> disposableObserver = rai.getMyChannelsAdminChannels(accessToken, myChannelsParam)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread()).
						subscribeWith(new DisposableObserver<MyAdminChannelData>() {
							@Override
							public void onNext(@NonNull MyAdminChannelData channels) {
								_rxBus.send(new GetMyAdminChannelsEvent(channels));
							}

							@Override
							public void onError(@NonNull Throwable e) {

								// Starts empty; each branch below sets an error code and message
								// on it before posting.
								MyAdminChannelData channels = new MyAdminChannelData();
								if (e instanceof HttpException) {
									//We had non-2XX http error
									try {
										Converter<ResponseBody, MyAdminChannelData> errorConverter =
												ApiClient.getClient().responseBodyConverter(MyAdminChannelData.class, new Annotation[0]);
										ResponseBody errorBody = ((HttpException) e).response().errorBody();
										// An HTTP error with no body falls back to the exception's
										// own message, or to the generic unknown text when that is
										// null.
										if (errorBody != null) {
											channels = errorConverter.convert(errorBody);
											_rxBus.send(new GetMyAdminChannelsEvent(channels));
										} else {
											channels.setError("error_unknown");
											String localMessage = e.getLocalizedMessage();
											if (localMessage != null)
												channels.setErrorMessage(localMessage);
											else
												channels.setErrorMessage(context.getString(R.string.unknown_error_please));
											_rxBus.send(new GetMyAdminChannelsEvent(channels));
										}
									} catch (IOException | RuntimeException e1) {
										// A body that fails to read or convert is reported as
										// error_server_html with a server-problem message, rather
										// than as unknown.
										channels.setError("error_server_html");
										channels.setErrorMessage(context.getString(R.string.problem_with_server_contact_developer));
										_rxBus.send(new GetMyAdminChannelsEvent(channels));
										e1.printStackTrace();
									}
								} else if (e instanceof SocketTimeoutException) {
									channels.setError("error_socket_timed_out");
									channels.setErrorMessage(context.getString(R.string.error_connection_slow));
									_rxBus.send(new GetMyAdminChannelsEvent(channels));
								} else if (e instanceof IllegalStateException) {
									channels.setError("error_wrong_json");
									channels.setErrorMessage(context.getString(R.string.invalid_json_format));
									_rxBus.send(new GetMyAdminChannelsEvent(channels));
								} else if (e instanceof ConnectException) {
									// Connect failures and unknown-host failures share the
									// error_no_connection code and message.
									channels.setError("error_no_connection");
									channels.setErrorMessage(context.getString(R.string.no_connection_please_try_again));
									_rxBus.send(new GetMyAdminChannelsEvent(channels));
								} else if (e instanceof UnknownHostException) {
									channels.setError("error_no_connection");
									channels.setErrorMessage(context.getString(R.string.no_connection_please_try_again));
									_rxBus.send(new GetMyAdminChannelsEvent(channels));
								} else {
									// Any other failure uses its localized message when there is
									// one; otherwise the generic unknown text is used.
									channels.setError("error_unknown");
									String localMessage = e.getLocalizedMessage();
									if (localMessage != null)
										channels.setErrorMessage(localMessage);
									else
										channels.setErrorMessage(context.getString(R.string.unknown_error_please));
									_rxBus.send(new GetMyAdminChannelsEvent(channels));
								}

							}

							// Nothing is done on completion, since the result was already posted.
							@Override
							public void onComplete() {

							}
						});
	}


	/**
	 * Carries either the server's data or the error object built locally, both under the same
	 * type; the error field tells the two apart.
	 */
	public class GetMyAdminChannelsEvent {
		private MyAdminChannelData channelsArray;

		public GetMyAdminChannelsEvent(MyAdminChannelData channelsArray) {
			this.channelsArray = channelsArray;
		}

		public MyAdminChannelData getChannelsArray() {
			return channelsArray;
		}
	}
}
