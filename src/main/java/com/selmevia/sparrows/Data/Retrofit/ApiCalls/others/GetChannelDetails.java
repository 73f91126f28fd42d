/*
 * Loads one channel's details and posts every outcome, success or failure, as a
 * GetChannelDetailsEvent on the application's RxBus. The constructor stores the context, request
 * tag and charity flag, reads the access token, and calls onRun. onRun picks the charity or the
 * regular endpoint, runs the call on a new thread, and observes it on the main thread. Errors are
 * written into a ChannelsObject through setError and setErrorMessage, so subscribers always
 * receive the same type. They tell a failure from a success by checking those error fields. The
 * caller's reqType is copied unchanged into each event.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.others;

import android.content.Context;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.ChannelsObject;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.R;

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

public class GetChannelDetails extends BaseCall{

	/**
	 * Request tags that the caller passes as reqType. This class never branches on them; it only
	 * copies them into each event.
	 */
	public static final int TYPE_CHANNEL_DETAILS = 0;
	public static final int TYPE_CHANNEL_UPDATE = 1;
	public static final int TYPE_CHANNEL_AUTHENTICATION_DETAILS = 2;

	/**
	 * The empty default for channelId is always replaced by the constructor argument before onRun
	 * runs.
	 */
	private String accessToken, channelId = "";
	private int reqType;
	private boolean isCharity;
	/**
	 * The context is kept until a callback fires, because the error branches read their messages
	 * from its string resources.
	 */
	private Context context;

	public GetChannelDetails(Context context, String channelId, int reqType, boolean isCharity) {
		this.context = context;
		this.reqType = reqType;
		this.isCharity = isCharity;
		accessToken = "Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
		this.channelId = channelId;
		onRun();
	}

	@Override
	public void onRun() {
		Retrofit retrofit = ApiClient.getClient();
		RetrofitApiInterface rai = retrofit.create(RetrofitApiInterface.class);

		final RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

		// isCharity selects the endpoint. Both endpoints produce a ChannelsObject stream, so a
		// single observer handles either one.
		Disposable disposable = (isCharity ? rai.getCharityChannelDetails(accessToken, channelId) : rai.getChannelDetails(accessToken, channelId))
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(new DisposableObserver<ChannelsObject>() {
					@Override
					public void onNext(ChannelsObject channelsObject) {

						_rxBus.send(new GetChannelDetailsEvent(reqType, channelsObject));

					}

					@Override
					public void onError(Throwable t) {
						// This is a fresh object for the locally built errors. When an HTTP error
						// body exists, the converted object replaces it.
						ChannelsObject channelsObject = new ChannelsObject();
						if (t instanceof HttpException) {
							try {
								Converter<ResponseBody, ChannelsObject> errorConverter = ApiClient.getClient()
										.responseBodyConverter(ChannelsObject.class, new Annotation[0]);
								HttpException httpException = (HttpException)t;
								retrofit2.Response<?> response = httpException.response();

								ResponseBody body = response.errorBody();
								// A null error body cannot be converted, so it is reported as
								// error_unknown, using the throwable's message or the string
								// resource.
								if (body != null){
									channelsObject = errorConverter.convert(body);
									_rxBus.send(new GetChannelDetailsEvent(reqType, channelsObject));
								}else {
									channelsObject.setError("error_unknown");
									String errorMessage = t.getLocalizedMessage();
									if (errorMessage != null){
										channelsObject.setErrorMessage(errorMessage);
									}else {
										channelsObject.setErrorMessage(context.getString(R.string.unknown_error_please));
									}
									_rxBus.send(new GetChannelDetailsEvent(reqType, channelsObject));
								}
							} catch (IOException | RuntimeException e1) {
								channelsObject.setError("error_server_html");
								channelsObject.setErrorMessage(context.getString(R.string.problem_with_server_contact_developer));
								_rxBus.send(new GetChannelDetailsEvent(reqType, channelsObject));
								e1.printStackTrace();
							}
						}else if (t instanceof SocketTimeoutException) {
							channelsObject.setError("error_socket_timed_out");
							channelsObject.setErrorMessage(context.getString(R.string.error_connection_slow));
							_rxBus.send(new GetChannelDetailsEvent(reqType, channelsObject));
						} else if (t instanceof IllegalStateException) {
							channelsObject.setError("error_wrong_json");
							channelsObject.setErrorMessage(context.getString(R.string.invalid_json_format));
							_rxBus.send(new GetChannelDetailsEvent(reqType, channelsObject));
						} else if (t instanceof ConnectException) {
							channelsObject.setError("error_no_connection");
							channelsObject.setErrorMessage(context.getString(R.string.no_connection_please_try_again));
							_rxBus.send(new GetChannelDetailsEvent(reqType, channelsObject));
						} else if (t instanceof UnknownHostException) {
							channelsObject.setError("error_no_connection");
							channelsObject.setErrorMessage(context.getString(R.string.no_connection_please_try_again));
							_rxBus.send(new GetChannelDetailsEvent(reqType, channelsObject));
						} else {
							channelsObject.setError("error_unknown");
							// The throwable's message is preferred, and the string resource is
							// used only when that message is null.
							String errorMessage = t.getLocalizedMessage();
							if (errorMessage != null){
								channelsObject.setErrorMessage(errorMessage);
							}else {
								channelsObject.setErrorMessage(context.getString(R.string.unknown_error_please));
							}
							_rxBus.send(new GetChannelDetailsEvent(reqType, channelsObject));
						}
					}

					@Override
					public void onComplete() {

					}
				});
	}

	/**
	 * reqType lets subscribers match an event to the request that produced it. For example, a call
	 * built with TYPE_CHANNEL_UPDATE (1) yields events whose getReqType() returns 1. The
	 * ChannelsObject holds either the details or the error fields.
	 */
	public class GetChannelDetailsEvent {
		private int reqType;
		private ChannelsObject channelsObject;

		public GetChannelDetailsEvent(int reqType, ChannelsObject channelsObject) {
			this.reqType = reqType;
			this.channelsObject = channelsObject;
		}

		public int getReqType() {
			return reqType;
		}

		public ChannelsObject getChannelsObject() {
			return channelsObject;
		}
	}
}
