/*
 * Builds a channel-creation request from the CreateChannelModel singleton and posts the server's
 * answer on the RxBus. The constructor stores a creation type and the access token, then calls
 * onRun at once, which copies the model's fields into a string map. Name, type, description,
 * device type, payment method, countries and cities are always put; the other fields are put only
 * when set. A success is posted as ChannelCreatedEvent carrying the constructor's type, a parsed
 * HTTP error body as a bare SimpleResults, and network failures as the raw Throwable. The model is
 * read only once, so it must be filled in before construction.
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
import com.selmevia.sparrows.Home.Channels.model.PaymentPackage;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.HttpException;

public class CreateChannel extends BaseCall {

    /**
     * These constants are only echoed back through ChannelCreatedEvent; the request's own "type"
     * field comes from the model's getChannelIntType, not from this value.
     */
    public static final int TYPE_CREATE_FREE = 0;
    public static final int TYPE_CREATE_ADMIN_PAID = 1;
    public static final int TYPE_CREATE_MEMBER_PAID = 2;
    /**
     * Stored only so onNext can attach it to the event, letting subscribers tell which creation
     * flow finished.
     */
    private int type;
    private final String accessToken;
    public CreateChannel(int type){
        this.type = type;
        // Read once at construction; a stored token "abc" is sent as "Bearer abc".
        accessToken = "Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        // Construction alone starts the request; there is no separate start call.
        onRun();
    }
    @Override
    public void onRun() {

        // Every value in the map is a string, so numbers are turned into text before they are put.
        HashMap<String, String> map = new HashMap<>();

        map.put("name", CreateChannelModel.getInstance().getChannelName());
        // Concatenating with "" turns the int type into text, e.g. 1 becomes "1".
        map.put("type", "" + CreateChannelModel.getInstance().getChannelIntType());
        map.put("description", CreateChannelModel.getInstance().getChannelDescription());
        map.put("device_type", CreateChannelModel.getInstance().getDeviceType());

        String channelAddress = CreateChannelModel.getInstance().getChannelAddress();
        String workingSince = CreateChannelModel.getInstance().getWorkingSince();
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

        // Optional fields are put only when the model holds a non-null value, so unset fields are
        // left out of the request rather than sent empty.
        if(channelAddress != null)
            map.put("address", channelAddress);
        if(workingSince != null)
            map.put("active_since", workingSince);
        if(channelContactNo != null)
            map.put("contact_telephone", channelContactNo);
        if(channelContactPerson != null)
            map.put("contact_person", channelContactPerson);
        if(workingTime != null)
            map.put("working_time", workingTime);
        if(channelWebsite != null)
            map.put("website", channelWebsite);
        if(channelMapCoordinates != null)
            map.put("map", channelMapCoordinates);
        if(channelMapLocation != null)
            map.put("map_location", channelMapLocation);
        if(channelBankName != null)
            map.put("bank_account_name", channelBankName);
        if(channelBankAccountNo != null)
            map.put("bank_account_no", channelBankAccountNo);
        if(channelIBANNo != null)
            map.put("bank_iban_no", channelIBANNo);
        if(channelBranchAddress != null)
            map.put("bank_branch_address", channelBranchAddress);
        if(channelBankCountry != null)
            map.put("bank_country_id", channelBankCountry);
        if(channelSwiftCode != null)
            map.put("bank_swift_code", channelSwiftCode);
        if(channelDaysWorking != null) {
            // Working days are sent as one comma-joined string, e.g. ["Mon","Tue"] becomes
            // "Mon,Tue".
            map.put("days_working", TextUtils.join(",", channelDaysWorking));
        }
        List<String> channelMatchTags = CreateChannelModel.getInstance().getChannelMatchTags();

        List<Country> channelCountryTags = CreateChannelModel.getInstance().getChannelCountryTags();
        List<String> countryList = new ArrayList<>();
        // Country tags are reduced to their ids; ids 3 and 7 give "3,7", and an empty tag list
        // still sends "countries" as an empty string.
        for (Country country : channelCountryTags)
            countryList.add(""+country.getCountryId());
        map.put("countries", TextUtils.join(",", countryList));

        List<City> channelCityTags = CreateChannelModel.getInstance().getChannelCityTags();
        List<String> cityList = new ArrayList<>();
        // Cities are identified by region id, already a string, and are joined the same way as
        // countries.
        for (City city : channelCityTags)
            cityList.add(city.getRegionId());
        map.put("cities", TextUtils.join(",", cityList));

        int ageFrom = CreateChannelModel.getInstance().getAgeFrom();
        int ageUpto = CreateChannelModel.getInstance().getAgeUpto();

        // Tags are joined only when the list exists; the null fallback is never put because the
        // next check skips it.
        String matchingTags = channelMatchTags != null ? TextUtils.join(",", channelMatchTags) : null;
        if(channelMatchTags != null)
            map.put("tags", matchingTags);
        // Zero counts as "not set" for both age bounds, so ageFrom 18 with ageUpto 0 sends only
        // "age_from" = "18".
        if(ageFrom != 0)
            map.put("age_from", "" + ageFrom);
        if(ageUpto != 0)
            map.put("age_upto", "" + ageUpto);

        int paymentMethod = CreateChannelModel.getInstance().getPaymentMethod();

        // Unlike the optional fields, the payment method is always sent, e.g. 2 becomes "2".
        map.put("payment_method", String.valueOf(paymentMethod));

        // payment method 2 carries the member payment packages
        if(paymentMethod == 2) {
            List<PaymentPackage> paymentPackageList = CreateChannelModel.getInstance().getPaymentPackageList();
            // Each package becomes four indexed keys, so two packages add eight entries, from
            // package[0][name] through package[1][payment_interval].
            for(int i =0; i < paymentPackageList.size(); i++) {
                map.put("package[" + i + "][name]", paymentPackageList.get(i).getPlanName());
                map.put("package[" + i + "][description]", paymentPackageList.get(i).getPlanDescription());
                map.put("package[" + i + "][amount]", paymentPackageList.get(i).getPlanAmount());
                map.put("package[" + i + "][payment_interval]", paymentPackageList.get(i).getPlanMode());
            }
        }

        final RetrofitApiInterface rai = ApiClient.getClient().create(RetrofitApiInterface.class);
        final RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        // Runs on a new background thread with results delivered on the Android main thread.
        rai.createChannel(accessToken, map)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<CreateChannelResults>() {
            @Override
            public void onNext(CreateChannelResults createChannelResults) {
                // The constructor's type travels with the server's reply so subscribers can route
                // the result.
                _rxBus.send(new ChannelCreatedEvent(type, createChannelResults));
            }

            @Override
            public void onError(Throwable e) {
                if(e instanceof HttpException) {
                    HttpException exception = ((HttpException) e);
                    SimpleResults errorBody = null;
                    try {
                        retrofit2.Response response = exception.response();
                        // The HTTP error body is parsed into SimpleResults, passing no annotations
                        // to the converter lookup.
                        errorBody = (SimpleResults) ApiClient.getClient().responseBodyConverter(SimpleResults.class, new Annotation[0]).convert(((response).errorBody()));
                        // Unlike a success, a parsed error is posted bare rather than inside
                        // ChannelCreatedEvent, so subscribers must also listen for SimpleResults.
                        _rxBus.send(errorBody);
                    } catch (IOException | RuntimeException ex) {
                        ex.printStackTrace();
                        // When the error body cannot be read or parsed, the raw HttpException is
                        // posted instead.
                        _rxBus.send(e);
                    }

                }else if(e instanceof SocketTimeoutException){
                    Log.e("Exception", "SocketTimeoutException");
                    _rxBus.send(e);

                }else if(e instanceof IllegalStateException){
                    Log.e("Exception","IllegalStateException");
                    _rxBus.send(e);
                }else if(e instanceof ConnectException){
                    Log.e("Exception","ConnectException");
                    _rxBus.send(e);
                }
                else if(e instanceof UnknownHostException) {
                    Log.e("Exception","UnknownHostException");
                    _rxBus.send(e);
                }
                else
                    Log.e("Exception",String.valueOf(e.getLocalizedMessage()));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * A non-static inner class, so each event keeps a reference to the CreateChannel instance that
     * created it.
     */
    public class ChannelCreatedEvent {
        private int type;
        private CreateChannelResults createChannelResults;
        public ChannelCreatedEvent(int type, CreateChannelResults createChannelResults) {
            this.type = type;
            this.createChannelResults = createChannelResults;
        }

        public int getType() {
            return type;
        }

        public CreateChannelResults getCreateChannelResults() {
            return createChannelResults;
        }
    }
}
