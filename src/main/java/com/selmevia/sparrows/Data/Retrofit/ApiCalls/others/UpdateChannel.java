/*
 * Sends an edit of an existing channel to the server, built from the fields staged in the shared
 * CreateChannelModel singleton. The constructor reads the stored access token and then calls
 * onRun. onRun copies the model's values into a string map, skipping most unset optional fields,
 * and passes it with the channel id to updateChannel. The request runs on a new thread, and its
 * outcome is posted on the main thread through the application's RxBus, so screens learn the
 * result by subscribing to the bus rather than from a return value. The image fields are cleared
 * in the model before the request goes out.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.others;

import android.text.TextUtils;
import android.util.Log;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.citytags.City;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.citytags.Country;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.rxbus.CreateChannelResults;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Home.Channels.model.CreateChannelModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.HttpException;

/**
 * Constructing an instance is what sends the update, because the constructor ends by calling
 * onRun.
 */
public class UpdateChannel extends BaseCall {

    /**
     * Authorization header value: "Bearer " plus the token saved in shared preferences. It is read
     * once at construction, so a token stored afterwards is not seen by this instance.
     */
    private final String accessToken;
    private String channelId;

    public UpdateChannel(String channelId) {
        this.channelId = channelId;
        accessToken = "Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        // onRun is called only after channelId and accessToken are assigned, because the request
        // uses both.
        onRun();
    }

    @Override
    public void onRun() {
        // Request form whose keys are the server's field names. Every value is a string, so lists
        // are comma-joined and numbers are turned into text further down.
        HashMap<String, String> info = new HashMap<>();

        String timelineImage=null,profileImage=null;

        timelineImage =CreateChannelModel.getInstance().getChannelTimelineImage();
        profileImage = CreateChannelModel.getInstance().getChannelProfileImage();

        // Each picture is sent only when it is set in the model; a null leaves its key out of the
        // request entirely.
        if (timelineImage!=null)
            info.put("timeline_picture",timelineImage);
        if (profileImage!=null)
            info.put("profile_picture",profileImage);

        // Both images are cleared in the shared model right after being read and before the
        // request is sent. A later update from the same model does not include them again unless
        // they are set anew. No other field of the model is reset here.
        CreateChannelModel.getInstance().setChannelProfileImage(null);
        CreateChannelModel.getInstance().setChannelTimelineImage(null);

        // Description and device type are always put, even when null. This differs from the
        // optional contact and bank fields below, which are skipped when null.
        info.put("description", CreateChannelModel.getInstance().getChannelDescription());
        info.put("device_type", CreateChannelModel.getInstance().getDeviceType());

        String channelAddress = CreateChannelModel.getInstance().getChannelAddress();
        CreateChannelModel.getInstance().getChannelLocation();
        String channelContactNo = CreateChannelModel.getInstance().getChannelContactNo();
        String channelContactPerson = CreateChannelModel.getInstance().getChannelContactPerson();
        String channelMapCoordinates = CreateChannelModel.getInstance().getChannelMapCoordinates();
        String channelMapLocation = CreateChannelModel.getInstance().getChannelMapLocation();

        String workingTime = CreateChannelModel.getInstance().getWorkingTime();

        String channelWebsite = CreateChannelModel.getInstance().getChannelWebsite();

        String channelBankName = CreateChannelModel.getInstance().getChannelBankName();
        String channelBankAccountNo = CreateChannelModel.getInstance().getChannelBankAccountNo();
        String channelIBANNo = CreateChannelModel.getInstance().getChannelIBANNo();
        String channelBranchAddress = CreateChannelModel.getInstance().getChannelBranchAddress();
        String channelBankCountry = CreateChannelModel.getInstance().getChannelBankCountry();
        String channelSwiftCode = CreateChannelModel.getInstance().getChannelSwiftCode();

        List<String> channelDaysWorking = CreateChannelModel.getInstance().getChannelDaysWorking();

        // Each contact, schedule, map and bank field is added only when it is non-null, so a field
        // never set in the model is not sent.
        if (channelAddress!=null)
            info.put("address", channelAddress);
        if (channelContactNo!=null)
            info.put("contact_telephone", channelContactNo);
        if (channelContactPerson!=null)
            info.put("contact_person", channelContactPerson);
        if (workingTime!=null)
            info.put("working_time",workingTime);
        if (channelWebsite!=null)
            info.put("website",channelWebsite);

        if (channelMapCoordinates!=null)
            info.put("map",channelMapCoordinates);

        if (channelMapLocation!=null)
            info.put("map_location",channelMapLocation);

        if (channelBankName!=null)
            info.put("bank_account_name",channelBankName);

        if (channelBankAccountNo!=null)
            info.put("bank_account_no",channelBankAccountNo);

        if (channelIBANNo!=null)
            info.put("bank_iban_no",channelIBANNo);

        if (channelBranchAddress!=null)
            info.put("bank_branch_address",channelBranchAddress);

        // The model's bank country value goes out under the key bank_country_id.
        if (channelBankCountry!=null)
            info.put("bank_country_id",channelBankCountry);

        if (channelSwiftCode!=null)
            info.put("bank_swift_code",channelSwiftCode);

        // Working days are sent as one comma-joined string; for example, a list of Mon and Tue
        // becomes "Mon,Tue".
        if (channelDaysWorking!=null){

            String daysWorking = TextUtils.join(",",channelDaysWorking);
            info.put("days_working",daysWorking);
        }

        // Country and city tags are reduced to their ids and comma-joined; for example, countries
        // with ids 4 and 12 give countries="4,12". Unlike the optional fields, these two keys are
        // always put, even when a list has no elements.
        List<String> channelMatchTags = CreateChannelModel.getInstance().getChannelMatchTags();
        List<Country> countryTags = CreateChannelModel.getInstance().getChannelCountryTags();
        List<String> countries = new ArrayList<>();
        for (Country country:countryTags)
            countries.add(country.getCountryId());
        info.put("countries", TextUtils.join(",", countries));

        List<City> cityTags = CreateChannelModel.getInstance().getChannelCityTags();
        List<String> cities = new ArrayList<>();
        for (City city:cityTags)
            cities.add(city.getRegionId());

        info.put("cities", TextUtils.join(",", cities));

        int ageFrom = CreateChannelModel.getInstance().getAgeFrom();
        int ageUpto = CreateChannelModel.getInstance().getAgeUpto();


        // Match tags are joined the same way, but only when the list is non-null.
        if (channelMatchTags!=null){
            String tags = TextUtils.join(",", channelMatchTags);
            info.put("tags", tags);
        }

        // An age of 0 counts as unset and is left out. For example, ageFrom 18 with ageUpto 0
        // sends only age_from="18".
        if (ageFrom!=0)
            info.put("age_from", ""+ageFrom);
        if (ageUpto!=0)
            info.put("age_upto", ""+ageUpto);

        // payment_method is always sent, converted to text with String.valueOf.
        info.put("payment_method", String.valueOf(CreateChannelModel.getInstance().getPaymentMethod()));

        // A Retrofit service is created from the shared client on each run.
        RetrofitApiInterface retrofitApiInterface = ApiClient.getClient().create(RetrofitApiInterface.class);

        Observable<CreateChannelResults> observable = retrofitApiInterface.updateChannel(accessToken,channelId,info);

        final RxBus rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        // The request is subscribed on a fresh thread and observed on the main thread, so every
        // rxBus.send below runs on the main thread.
        observable
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<CreateChannelResults>() {
                    @Override
                    public void onNext(@NonNull CreateChannelResults createChannelResults) {
                        // A successful reply is posted to the bus unchanged, as
                        // CreateChannelResults.
                        rxBus.send(createChannelResults);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                        // An HTTP error body is parsed as SimpleResults and posted like a success,
                        // so listeners must inspect its contents. If parsing throws IOException,
                        // the raw Throwable is posted instead.
                        if (e instanceof HttpException) {

                            try {
                                SimpleResults simpleResults = 	(SimpleResults) ApiClient.getClient()
                                        .responseBodyConverter(SimpleResults.class, new Annotation[0])
                                        .convert(((HttpException) e).response().errorBody());

                                rxBus.send(simpleResults);

                            } catch (IOException | RuntimeException e1) {
                                e1.printStackTrace();
                                rxBus.send(e);
                            }

                        } else if (e instanceof SocketTimeoutException) {
                            Log.e("Exception","SocketTimeoutException");
                            rxBus.send(e);
                        } else if (e instanceof IllegalStateException) {
                            Log.e("Exception","IllegalStateException");
                        } else if (e instanceof ConnectException) {
                            // ConnectException and timeouts are forwarded as the raw
                            // Throwable. IllegalStateException and other errors are only
                            // logged, so listeners get no event for them.
                            Log.e("Exception","ConnectException");
                            rxBus.send(e);
                        }else {
                            Log.e("Exception",String.valueOf(e.getLocalizedMessage()));
                        }
                    }

                    // Nothing to do on completion; the reply was already posted in onNext.
                    @Override
                    public void onComplete() {

                    }
                });

    }
}
