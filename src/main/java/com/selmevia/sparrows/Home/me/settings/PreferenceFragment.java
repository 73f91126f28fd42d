/*
 * Shows the settings preference screen and hooks each entry. The language, password and
 * deactivation entries swap a fragment into a grandparent fragment's container. The privacy and
 * terms entries open web pages in a Custom Tab, and the cache entry opens the system's details
 * page for this app. The default-news switch is loaded from shared preferences, stores its new
 * flag when toggled and sends an update request. Between onStart and onStop the fragment listens
 * on the application's RxBus for that request's result, and mLastClickTime is shared by fragment
 * replacement and tab launching to drop taps that come within 500 ms.
 */
package com.selmevia.sparrows.Home.me.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.Preference;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;

import androidx.appcompat.app.AlertDialog;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Components.CustomView.SparrowProgressDialog;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.more.UpdateDefaultNews;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.functions.Consumer;

import java.util.Locale;

public class PreferenceFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceClickListener {

    /**
     * Created anew in each onStart and cleared in onStop, so bus subscriptions exist only while
     * the fragment is started.
     */
    CompositeDisposable _disposables;
    RxBus _rxBus;
    private AlertDialog mLogoutDialog;
    /**
     * Milliseconds of SystemClock.elapsedRealtime; starting at 0 lets the first tap through once
     * the device has been up longer than 500 ms.
     */
    private long mLastClickTime = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These lookups succeed in onCreate because PreferenceFragmentCompat.onCreate calls
        // onCreatePreferences, which loads the XML, before returning.
        androidx.preference.Preference changeLanguagePref = findPreference(getString(R.string.key_change_language));
        androidx.preference.Preference changePasswordPref = findPreference(getString(R.string.key_change_password));
        androidx.preference.Preference deactivatePref = findPreference(getString(R.string.deactivate));
        androidx.preference.Preference privacy = findPreference(getString(R.string.key_privacy_policy));
        androidx.preference.Preference terms = findPreference(getString(R.string.key_terms));
        androidx.preference.Preference cache = findPreference(getString(R.string.key_cache));
        SwitchPreferenceCompat default_news = (SwitchPreferenceCompat) findPreference(getString(R.string.default_news));
        _rxBus=SparrowApplication.getInstance().getRxBusSingleton();
        // The switch's checked state and summary text are both set from the stored flag; the
        // change listener below later reads the summary to decide the new value.
        if(SharedPreference.getInstance().getBooleanPreference(SharedPreferenceKeys.DEFAULT_NEWS_ENABLED)){
            default_news.setSummary(getString(R.string.on));
            default_news.setChecked(true);
        }
        else{
            default_news.setSummary(getString(R.string.off));
            default_news.setChecked(false);
        }
        changeLanguagePref.setOnPreferenceClickListener(pref -> {
            replaceFragment(new ChangeLanguageFragment_(), R.id.container);
            // Returning false lets the preference continue its default click handling after the
            // listener runs.
            return false;
        });
        changePasswordPref.setOnPreferenceClickListener(pref -> {
            replaceFragment(new ResetPasswordFragment_(), R.id.container);
            return false;
        });
        deactivatePref.setOnPreferenceClickListener(pref -> {
            replaceFragment(new DeactivateUserFragment_(), R.id.container);
            return false;
        });
        privacy.setOnPreferenceClickListener(pref -> {
            // The page address is the configured web base URL with a relative path appended.
            dispatchChromeTabIntent(getString(R.string.web_base_url) + "agreements/sparrows_privacy.html");
            return false;
        });
        terms.setOnPreferenceClickListener(pref -> {
            dispatchChromeTabIntent(getString(R.string.web_base_url) + "agreements/sparrows_terms_and_conditions.html");
            return false;
        });
        cache.setOnPreferenceClickListener(pref -> {
            // Opens this app's details page in system settings, where its storage and cache can be
            // cleared; if starting that fails, the general application list is opened instead.
            final String appPackageName =  getActivity().getPackageName(); // getPackageName() from Context or Activity object
            try {
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + appPackageName));
                startActivity(intent);
            }
            catch (Exception e) {
                Log.e("Exception",e.toString());
                startActivity(new Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
            }
            return false;
        });

        default_news.setOnPreferenceChangeListener(new androidx.preference.Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(androidx.preference.Preference preference, Object newValue) {
                // The new value is derived from the current summary rather than from newValue: a
                // summary equal to the off string means the switch is being turned on. Example:
                // summary off, so the flag becomes true and the summary becomes on.
                if(String.valueOf(preference.getSummary()).equals(getString(R.string.off))){
                    SharedPreference.getInstance().setBooleanPreference(SharedPreferenceKeys.DEFAULT_NEWS_ENABLED,true);
                    default_news.setSummary(getString(R.string.on));
                }
                else{
                    SharedPreference.getInstance().setBooleanPreference(SharedPreferenceKeys.DEFAULT_NEWS_ENABLED,false);
                    default_news.setSummary(getString(R.string.off));
                }
                // Sends the summary as it stands after the update, e.g. the on string when just
                // enabled; the result returns as an UpdateDefaultNewsEvent on the bus handled in
                // onStart. Returning true lets the switch commit its checked state.
                new UpdateDefaultNews(getActivity(),String.valueOf(preference.getSummary()));
                return true;
            }
        });


    }
    private void dispatchChromeTabIntent(String url) {
        // A tap within 500 ms is dropped but still moves the timestamp, so a run of quick taps
        // stays suppressed until a 500 ms gap occurs.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            mLastClickTime = SystemClock.elapsedRealtime();
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();
        intentBuilder.setStartAnimations(getActivity(), R.anim.left_in, R.anim.left_out);
        intentBuilder.setExitAnimations(getActivity(), R.anim.right_in, R.anim.right_out);
        // set toolbar color before invoking build()
        intentBuilder.setToolbarColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        // Once ready, call CustomTabsIntent.Builder.build() to create a CustomTabsIntent
        CustomTabsIntent customTabsIntent = intentBuilder.build();

        customTabsIntent.launchUrl(getActivity(),Uri.parse(url));
    }


    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.settings_preference);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes the items the host has already placed in the menu, so none of them show while
        // this screen is active.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without this call the fragment's onCreateOptionsMenu would not be invoked.
        setHasOptionsMenu(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        _disposables = new CompositeDisposable();
        // publish shares one upstream subscription; the consumer is subscribed before connect so
        // no event is missed, and both disposables are added so onStop ends them together.
        ConnectableFlowable<Object> flowable = _rxBus.asFlowable().publish();

        Consumer<Object> consumer =o->{
            // Other event types on the bus are ignored, and a null error message counts as success
            // and leaves the stored flag and switch unchanged.
            if(o instanceof UpdateDefaultNews.UpdateDefaultNewsEvent){
                String message=((UpdateDefaultNews.UpdateDefaultNewsEvent) o).getResults().getError_message();
                // A non-null error message means the update failed. The stored flag, switch state
                // and summary are flipped back to undo the earlier switch change.
                if(!(message==null)){
                    SparrowProgressDialog.show(getContext(),getView(),message);
                    SwitchPreferenceCompat default_news = (SwitchPreferenceCompat) findPreference(getString(R.string.default_news));
                    if(SharedPreference.getInstance().getBooleanPreference(SharedPreferenceKeys.DEFAULT_NEWS_ENABLED)){
                        SharedPreference.getInstance().setBooleanPreference(SharedPreferenceKeys.DEFAULT_NEWS_ENABLED,false);
                        default_news.setChecked(false);
                        default_news.setSummary(getString(R.string.off));
                    }
                    else{
                        SharedPreference.getInstance().setBooleanPreference(SharedPreferenceKeys.DEFAULT_NEWS_ENABLED,true);
                        default_news.setChecked(true);
                        default_news.setSummary(getString(R.string.on));
                    }
                }
            }

        };
        _disposables.add(flowable.subscribe(consumer));
        _disposables.add(flowable.connect());

    }

    @Override
    public void onStop() {
        super.onStop();
        // clear disposes both the subscription and the connection; onStart builds a fresh
        // container next time.
        _disposables.clear();
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Always returns false, so this fragment-level listener consumes no clicks.
        return false;
    }

    public void replaceFragment(Fragment fragment, int containerViewId) {
        // Unlike dispatchChromeTabIntent, a dropped tap here leaves the timestamp where it is.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        // The transaction runs on the grandparent fragment's child manager, so containerViewId
        // must belong to the grandparent's view and this fragment must be nested two levels deep.
        FragmentManager fragmentManager = getParentFragment().getParentFragment().getChildFragmentManager();
        int count = fragmentManager.getBackStackEntryCount();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(containerViewId, fragment);
        // The back stack name joins the fragment's tag and the current entry count; a fresh
        // fragment has no tag yet, so with two entries the name is null:2.
        transaction.addToBackStack(String.format(Locale.US, "%s:%d", fragment.getTag(), count));
        // Allowing state loss lets the commit go through even after the activity state is saved,
        // and executePendingTransactions applies the replacement before this method returns.
        transaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

}
