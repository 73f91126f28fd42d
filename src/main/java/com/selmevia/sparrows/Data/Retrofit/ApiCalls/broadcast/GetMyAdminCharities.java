/*
 * Fetches one page of the charity channels the user administers, filtered by a search word, and
 * posts the result on the RxBus. Creating the object stores the inputs and the bearer token, then
 * calls onRun, which sends a page size of 30 with the name and the offset. Success, and each
 * failure turned into an error-filled MyAdminChannelData, is wrapped in a
 * GetMyCharityChannelsEvent. Because the event class differs from the admin-channel one while the
 * data type is shared, subscribers can tell the two lists apart by event type.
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

public class GetMyAdminCharities extends BaseCall {

	private Context context;
	private String accessToken;
	private String offsetToSend;
	private String searchWord;

	public GetMyAdminCharities(Context context, String searchWord, int offset) {
		this.context = context;
		this.searchWord = searchWord;
		// Converted to text for the string-only parameter map; for example, an offset of 0 becomes
		// "0".
		this.offsetToSend = String.valueOf(offset);

		// Read once here; a token stored after construction is not used by this call.
		this.accessToken = "Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);

		// The request is sent during construction, after every field it reads has been assigned.
		onRun();
	}

	@Override
	public void onRun() {

		RetrofitApiInterface rai = ApiClient.getClient().create(RetrofitApiInterface.class);
		final RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

		// Uses the same fixed limit of 30 and the same keys as the admin-channel call; only the
		// endpoint differs.
		HashMap<String, String> myChannelsParam = new HashMap<>();
		myChannelsParam.put("limit", "30");
		myChannelsParam.put("name", searchWord);
		myChannelsParam.put("offset", offsetToSend);

		// Calls the charity endpoint on a new thread and delivers the result on the main thread,
		// where string lookups and bus sends happen.
		DisposableObserver<MyAdminChannelData> disposableObserver = rai.getMyCharityAdminChannels(accessToken, myChannelsParam)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(new DisposableObserver<MyAdminChannelData>() {

					@Override
					public void onNext(@NonNull MyAdminChannelData channels) {
						_rxBus.send(new GetMyCharityChannelsEvent(channels));
					}

					@Override
					public void onError(@NonNull Throwable e) {

						// Starts empty so that every failure branch can fill in its own code and
						// message.
						MyAdminChannelData channels = new MyAdminChannelData();
						if (e instanceof HttpException) {
							//We had non-2XX http error
							try {
								Converter<ResponseBody, MyAdminChannelData> errorConverter =
										ApiClient.getClient().responseBodyConverter(MyAdminChannelData.class, new Annotation[0]);
								ResponseBody errorBody = ((HttpException) e).response().errorBody();
								// Only a present error body is parsed. Without one, the
								// exception's own message, or the generic text when that is null,
								// is used.
								if (errorBody != null) {
									channels = errorConverter.convert(errorBody);
									_rxBus.send(new GetMyCharityChannelsEvent(channels));
								} else {
									channels.setError("error_unknown");
									String localMessage = e.getLocalizedMessage();
									if (localMessage != null)
										channels.setErrorMessage(localMessage);
									else
										channels.setErrorMessage(context.getString(R.string.unknown_error_please));
									_rxBus.send(new GetMyCharityChannelsEvent(channels));
								}
							} catch (IOException | RuntimeException e1) {
								// A body that fails to read or convert is reported as a server
								// problem, error_server_html, not as an unknown error.
								channels.setError("error_server_html");
								channels.setErrorMessage(context.getString(R.string.problem_with_server_contact_developer));
								_rxBus.send(new GetMyCharityChannelsEvent(channels));
								e1.printStackTrace();
							}
						} else if (e instanceof SocketTimeoutException) {
							channels.setError("error_socket_timed_out");
							channels.setErrorMessage(context.getString(R.string.error_connection_slow));
							_rxBus.send(new GetMyCharityChannelsEvent(channels));
						} else if (e instanceof IllegalStateException) {
							channels.setError("error_wrong_json");
							channels.setErrorMessage(context.getString(R.string.invalid_json_format));
							_rxBus.send(new GetMyCharityChannelsEvent(channels));
						} else if (e instanceof ConnectException) {
							// Refused connections and unresolvable hosts share one code and
							// message.
							channels.setError("error_no_connection");
							channels.setErrorMessage(context.getString(R.string.no_connection_please_try_again));
							_rxBus.send(new GetMyCharityChannelsEvent(channels));
						} else if (e instanceof UnknownHostException) {
							channels.setError("error_no_connection");
							channels.setErrorMessage(context.getString(R.string.no_connection_please_try_again));
							_rxBus.send(new GetMyCharityChannelsEvent(channels));
						} else {
							// Any remaining failure uses its localized message when there is one;
							// otherwise the generic unknown text is used.
							channels.setError("error_unknown");
							String localMessage = e.getLocalizedMessage();
							if (localMessage != null)
								channels.setErrorMessage(localMessage);
							else
								channels.setErrorMessage(context.getString(R.string.unknown_error_please));
							_rxBus.send(new GetMyCharityChannelsEvent(channels));
						}

					}

					// Nothing to do here, because the single result has already been posted.
					@Override
					public void onComplete() {

					}
				});
	}

	/**
	 * Event type kept apart from GetMyAdminChannelsEvent so that bus subscribers can tell charity
	 * results from admin-channel results, even though both wrap MyAdminChannelData.
	 */
	public class GetMyCharityChannelsEvent {
		private MyAdminChannelData channelsArray;

		public GetMyCharityChannelsEvent(MyAdminChannelData channelsArray) {
			this.channelsArray = channelsArray;
		}

		public MyAdminChannelData getChannelsArray() {
			return channelsArray;
		}
	}
}
