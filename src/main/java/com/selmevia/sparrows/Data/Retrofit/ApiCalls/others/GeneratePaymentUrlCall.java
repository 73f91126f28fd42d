/*
 * Requests an online payment URL from the server and publishes the outcome on the application's
 * RxBus. The constructor stores its arguments, reads the access token once, and then calls onRun,
 * so creating an instance starts the request. onRun builds the form map from the payment type and
 * ids, then runs the call on a new thread and delivers results on the Android main thread. A
 * readable response body is posted as a GeneratePaymentUrlEvent carrying the URL and the type.
 * Failures are mapped to a SimpleResults and posted inside a GeneratePaymentUrlFailedEvent, so
 * subscribers tell the two outcomes apart by event class.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.others;

import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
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
import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.HttpException;
import retrofit2.Retrofit;

public class GeneratePaymentUrlCall {

	/**
	 * Values sent as the "type" form field. onRun also checks them to decide which id fields go
	 * into the request.
	 */
	public static final String TYPE_CHANNEL_OWNER = "CHANNEL_OWNER";
	public static final String TYPE_CHANNEL_JOIN = "CHANNEL_JOIN";
	public static final String TYPE_CHANNEL_USER_PACKAGE = "CHANNEL_USER_PACKAGE";
	public static final String TYPE_CHANNEL_USER_PHYSICAL_PACKAGE = "CHANNEL_USER_PHYSICAL_PACKAGE";
	public static final String TYPE_DONATION = "DONATION";
	public static final String TYPE_UNIQUE_NAME = "USERNAME";
	public static final String TYPE_PAID_POST = "PAIDPOST";
	
	private final String amount;
	private final String email;
	private final String accessToken;
	/**
	 * These fields are read by onRun and by the observer callbacks. type is also copied into the
	 * success event.
	 */
	private String type,channelID,premiumId,memberID,usersPostID;

	/**
	 * onRun is called last so that every field is set before the map is built. type must not be
	 * null, because onRun calls type.equals on it.
	 */
	public GeneratePaymentUrlCall(String amount, String type, String channelID, String memberID, String premiumId, String usersPostID) {
		this.type = type;
		this.premiumId = premiumId;
		// The token is read once here and prefixed with the Bearer scheme, so a token stored later
		// does not affect this call.
		accessToken = "Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
		this.amount = amount;
		email = "payments@mail.example";
		this.channelID = channelID;
		this.memberID = memberID;
		this.usersPostID = usersPostID;
		onRun();
	}

	public void onRun() {
		HashMap<String, String> map = new HashMap<>();
		map.put("email", email);
		map.put("amount", amount);
		map.put("type", type);
		// channel_id is sent only for these three types and for TYPE_CHANNEL_USER_PHYSICAL_PACKAGE
		// below. For example, type DONATION with an empty memberID sends email, amount, type and
		// channel_id.
		if (type.equals(TYPE_DONATION) || type.equals(TYPE_CHANNEL_OWNER) || type.equals(TYPE_CHANNEL_JOIN)) {
			map.put("channel_id", channelID);
		}
		if (type.equals(TYPE_UNIQUE_NAME)) {
			map.put("premium_id", premiumId);
		}
		// A null or empty memberID leaves the member_id key out of the map entirely.
		if (memberID != null && memberID.length() > 0) {
			map.put("member_id", memberID);
		}
		if (type.equals(TYPE_PAID_POST)) {
			map.put("users_post_id", usersPostID);
		}
		if (type.equals(TYPE_CHANNEL_USER_PHYSICAL_PACKAGE)) {
			map.put("channel_id", channelID);
		}
		Retrofit retrofit = ApiClient.getClient();
		RetrofitApiInterface rai = retrofit.create(RetrofitApiInterface.class);

		final RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

		// Work is subscribed on a new thread and observed on the main thread, so every _rxBus.send
		// in the observer runs on the main thread.
		Disposable disposable = rai.generateOnlinePaymentUrl(accessToken, map).subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(new DisposableObserver<ResponseBody>() {
					@Override
					public void onNext(ResponseBody responseBody) {
						try {
							// The whole body is read as plain text and treated as the URL itself,
							// without JSON parsing. If reading throws an IOException, the trace is
							// printed and no event is posted.
							String url = responseBody.string();
							_rxBus.send(new GeneratePaymentUrlEvent(url, type));
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onError(Throwable t) {
						// This single object is filled by whichever non-HTTP branch matches, and
						// by the HTTP fallback in the catch.
						SimpleResults simpleResults = new SimpleResults();
						if (t instanceof HttpException) {
							String errorMessage = null;
							try {
								HttpException httpException = (HttpException) t;
								retrofit2.Response<?> response = httpException.response();
								ResponseBody body = response.errorBody();
								// The HTTP reason phrase is captured before conversion so that the
								// catch block can fall back to it if the error body cannot be
								// converted.
								errorMessage = response.message();

								Converter<ResponseBody, SimpleResults> errorConverter = ApiClient.getClient()
										.responseBodyConverter(SimpleResults.class, new Annotation[0]);
								SimpleResults errorResponse = errorConverter.convert(body);
								_rxBus.send(new GeneratePaymentUrlFailedEvent(errorResponse));

							} catch (IOException | RuntimeException e1) {
								// If conversion fails and the reason phrase is null or empty, no
								// event is posted for this error.
								if (errorMessage != null && !errorMessage.isEmpty()) {
									simpleResults.setError_message(errorMessage);
									_rxBus.send(new GeneratePaymentUrlFailedEvent(simpleResults));
								}
								e1.printStackTrace();
							}
						} else if (t instanceof SocketTimeoutException) {
							simpleResults.setError("error_socket_timed_out");
							simpleResults.setError_message(SparrowApplication.getInstance().getString(R.string.error_connection_slow));
							_rxBus.send(new GeneratePaymentUrlFailedEvent(simpleResults));
						} else if (t instanceof IllegalStateException) {
							simpleResults.setError("error_wrong_json");
							simpleResults.setError_message(SparrowApplication.getInstance().getString(R.string.invalid_json_format));
							_rxBus.send(new GeneratePaymentUrlFailedEvent(simpleResults));
						} else if (t instanceof ConnectException) {
							simpleResults.setError("error_no_connection");
							simpleResults.setError_message(SparrowApplication.getInstance().getString(R.string.no_connection_please_try_again));
							_rxBus.send(new GeneratePaymentUrlFailedEvent(simpleResults));
						} else if (t instanceof UnknownHostException){
							simpleResults.setError("error_no_connection");
							simpleResults.setError_message(SparrowApplication.getInstance().getString(R.string.no_connection_please_try_again));
							_rxBus.send(new GeneratePaymentUrlFailedEvent(simpleResults));
						} else {
							simpleResults.setError("error_unknown");
							// The throwable's own message is preferred, and the string resource is
							// used only when that message is null.
							String errorMessage = t.getLocalizedMessage();
							if (errorMessage != null){
								simpleResults.setError_message(errorMessage);
							}else {
								simpleResults.setError_message(SparrowApplication.getInstance().getString(R.string.unknown_error_please));
							}
							_rxBus.send(new GeneratePaymentUrlFailedEvent(simpleResults));
						}
					}

					@Override
					public void onComplete() {

					}
				});
	}

	/**
	 * Success event. It is an inner (non-static) class, so each instance holds a reference to the
	 * GeneratePaymentUrlCall that created it.
	 */
	public class GeneratePaymentUrlEvent {
		String paymentUrl, type;
		public GeneratePaymentUrlEvent(String paymentUrl, String type) {
			this.paymentUrl = paymentUrl;
			this.type = type;
		}
		public String getPaymentUrl() {return paymentUrl;}
		public String getType() { return type;
		}
	}

	/**
	 * Failure event. It wraps either the server's converted error body or a locally built
	 * SimpleResults.
	 */
	public class GeneratePaymentUrlFailedEvent {
		SimpleResults paymentUrlFailed;
		public GeneratePaymentUrlFailedEvent(SimpleResults paymentUrlFailed) { this.paymentUrlFailed = paymentUrlFailed; }
		public SimpleResults getPaymentUrlFailedCause() {
			return paymentUrlFailed;
		}
	}
}
