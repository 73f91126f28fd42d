package com.selmevia.sparrows.Home.me.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuInflater;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.selmevia.sparrows.Base.tabcontroller.TabControllerActivity;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.SharedPreference.LanguageSharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * Settings screen for choosing the app language, English or Arabic. The choice is stored the way
 * the first-run language dialog stores it: APP_LANGUAGE in the "HAS_ONCE_LOGGED_INTO_APP"
 * preferences file and LANGUAGE_SELECTION in LanguageSharedPreference, both as "English" or
 * "Arabic". The API client is told the new language and the tab screen is started again, which
 * applies the locale (and the right-to-left layout for Arabic) in its updateLanguage.
 */
@EFragment(R.layout.fragment_change_language)
public class ChangeLanguageFragment extends BackRootFragment {

    @ViewById(R.id.radio_group_language)
    RadioGroup mRadioGroupLanguage;

    @ViewById(R.id.radio_english)
    RadioButton mRadioEnglish;

    @ViewById(R.id.radio_arabic)
    RadioButton mRadioArabic;

    private long mLastClickTime = 0;

    @AfterViews
    protected void init() {
        // The stored language decides which option starts checked. Nothing stored means English,
        // as in TabControllerActivity.updateLanguage.
        if (isArabic(getStoredLanguage())) {
            mRadioGroupLanguage.check(R.id.radio_arabic);
        } else {
            mRadioGroupLanguage.check(R.id.radio_english);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        afterView();
        setHasOptionsMenu(true);
        displayBackNavigation();
        setTitle(getString(R.string.change_language_title));
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        setTitle(getString(R.string.change_language_title));
        displayBackNavigation();
    }

    @Click(R.id.btn_save_language)
    void onSaveLanguageClicked() {
        // Taps within 500 ms of the last accepted one are dropped.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        String newLanguage = mRadioGroupLanguage.getCheckedRadioButtonId() == R.id.radio_arabic
                ? LanguageSharedPreference.ARABIC : LanguageSharedPreference.ENGLISH;

        // The same language as now: nothing to apply, the screen just closes.
        if (isArabic(getStoredLanguage()) == isArabic(newLanguage)) {
            getFragmentManager().popBackStack();
            return;
        }

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("HAS_ONCE_LOGGED_INTO_APP", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("APP_LANGUAGE", newLanguage).apply();
        LanguageSharedPreference.getInstance(getActivity().getApplicationContext())
                .setStringPreference(SharedPreferenceKeys.LANGUAGE_SELECTION, newLanguage);

        ApiClient.setLanguage(newLanguage);
        ApiClient.clearCalls();

        // Views already inflated keep the old strings and direction, so the tab screen is started
        // again from scratch; its onCreate applies the stored language before inflating.
        Intent intent = new Intent(getActivity(), TabControllerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        getActivity().finish();
        startActivity(intent);
    }

    private String getStoredLanguage() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("HAS_ONCE_LOGGED_INTO_APP", Context.MODE_PRIVATE);
        return sharedPreferences.getString("APP_LANGUAGE", LanguageSharedPreference.ENGLISH);
    }

    /**
     * "Arabic" and its Arabic-script name both count as Arabic, like in updateLanguage.
     */
    private static boolean isArabic(String language) {
        return language != null && (language.equalsIgnoreCase(LanguageSharedPreference.ARABIC) || language.equals("العربية"));
    }
}
