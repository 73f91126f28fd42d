/*
 * Downloads the country list from the API and writes it into the local content provider's
 * countries table with one bulk insert. The constructor stores the Context and starts the request
 * at once. The download runs on a new thread, and the insert runs on the main thread where results
 * are observed.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.sparrowsline;

import android.content.ContentValues;
import android.content.Context;

import com.selmevia.sparrows.Data.Database.SparrowContract;
import com.selmevia.sparrows.Data.Database.SparrowDbUtils;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.SignUp.CountryData;
import com.selmevia.sparrows.Helper.GlobalMethods;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class GetCountriesCall extends BaseCall
{
    /**
     * Kept for the lifetime of the request so that the content resolver can still be reached when
     * the response arrives.
     */
    private Context context;

    public GetCountriesCall(Context context) {
        this.context = context;
        onRun();
    }

    @Override
    public void onRun() {

        Observable<List<CountryData>> call
                = ApiClient.getClient().create(RetrofitApiInterface.class)
                .getCountryList();

        //noinspection ConstantConditions
        call.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<List<CountryData>>() {
                    @Override
                    public void onNext(@NonNull List<CountryData> countryList) {
                        // Insert in DB

                        GlobalMethods.sortListOrder(countryList);
                        // There is one ContentValues per country, and index j matches the list
                        // position after sorting, so the sorted order is the order handed to
                        // bulkInsert. An empty list gives a zero-length array.
                        ContentValues[] countryValues  = new ContentValues[countryList.size()];

                        for (int j = 0; j < countryList.size(); j++) {
                            CountryData countryData = countryList.get(j);
                            countryValues[j] = SparrowDbUtils.ObjectToCountryValues(countryData);
                        }
                        // All rows go through a single bulkInsert call against the countries URI
                        // rather than one insert per row.
                        context.getContentResolver().bulkInsert(SparrowContract.SparrowCountriesEntry.CONTENT_URI,countryValues);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

}
