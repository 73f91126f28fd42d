/*
 * Lets the user link another account by phone number or email and then confirm it with an OTP.
 * While the user types, the phone field's filters and length limit change, and the link button is
 * enabled only for input that validates as a mobile number or an email. The link, verify and
 * resend clicks hand their work to LinkAccountPresenter and to request objects. Between onResume
 * and onPause the fragment subscribes to the RxBus and forwards every event to
 * presenter.handleEvents, so events sent while it is paused are not handled here. showLinkLayout
 * switches between the entry layout and the OTP layout.
 */
package com.selmevia.sparrows.Home.more.multiaccount;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Base.tabcontroller.FragmentBackListener;
import com.selmevia.sparrows.Components.CustomView.SparrowProgressDialog;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Helper.GlobalMethods;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Signup.CountryChooser.CountryListActivity_;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.functions.Consumer;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_link_account)
public class LinkAccountFragment extends BackRootFragment implements ILinkAccountPresenter.View, FragmentBackListener {
    private final String TAG = LinkAccountFragment.class.getName();
    private long mLastClickTime = 0;
    /**
     * Shared by the link, verify and resend handlers, so an accepted click on any one of them
     * blocks all three for 1000 ms.
     */
    private long mLastButtonClickTime = 0;
    LinkAccountPresenter presenter;
    @ViewById(R.id.edit_country)
    TextInputEditText ETCountryCode;

    RxBus _rxBus;
    /**
     * Created fresh in each onResume and cleared in onPause, so it holds only the bus subscription
     * of the current resumed period.
     */
    CompositeDisposable _disposables;

    @ViewById(R.id.progressView)
    FrameLayout progressView;

    @ViewById(R.id.verifyLayout)
    LinearLayout verifyLayout;
    @ViewById(R.id.linkBUtton)
    Button linkButton;

    @ViewById(R.id.link_layout)
    LinearLayout linkLayout;

    @ViewById(R.id.til_country_code)
    TextInputLayout TxtInputCountryCode;

    @ViewById(R.id.otp_vet)
    TextInputEditText otpVet;

    @ViewById(R.id.vet_phone)
    TextInputEditText phoneNumberVET;

    /**
     * Starts as the fragment argument and is overwritten with the typed text on each link click.
     * The verify and resend requests and the OTP hint all read it.
     */
    @FragmentArg("mobile")
    String number;

    /**
     * Defaults to true, so without the argument the number-entry layout is shown first.
     */
    @FragmentArg("showLinkLayout")
    boolean showLinkLayout = true;
    private AlertDialog alertDialog = null;
    private String countryCode;
    private String blockCharacterSet = "+";
    /**
     * Request code that onActivityResult matches to recognise the country picker's result.
     */
    private int COUNTRY_GETTER = 101;

    // Removes blocked characters from inserted input, so "+" cannot be typed or pasted into the phone field
    private InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            // Each inserted character is checked against blockCharacterSet and blocked ones are dropped.
            if (source != null) {
                StringBuilder kept = new StringBuilder();
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (blockCharacterSet.indexOf(c) < 0) {
                        kept.append(c);
                    }
                }
                // Returning null lets the framework accept the insertion unchanged, and the
                // filtered text is returned only when something was dropped. Pasting "+9715" gives
                // kept "9715", whose length 4 differs from 5, so "9715" is inserted.
                if (kept.length() != end - start) {
                    return kept.toString();
                }
            }
            return null;
        }
    };

    /**
     * Returns true when called within 1000 ms of the last accepted call. Only this method writes
     * mLastClickTime; the click handlers keep their own timestamp for their 1000 ms checks.
     */
    public boolean isInvalidClick() {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return true;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        return false;
    }

    @AfterViews
    void initViews() {
        // Both the bus and the presenter are set up here after the views are bound, and onResume
        // depends on _rxBus already being assigned.
        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        presenter = new LinkAccountPresenter(getContext(), this);
        showLinkLayout(showLinkLayout);
        // At first only the "+" filter applies, and onTextPhoneChanged later replaces the array
        // with a length filter plus this one.
        phoneNumberVET.setFilters(new InputFilter[]{filter});
        activity.setFragmentBackListener(this);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        String countryiso = GlobalMethods.getCountryIso(getActivity());
        if (!countryiso.isEmpty()) {
            // The code is the trimmed text after the last '+'. For "X +12" the result is "12", and
            // a string with no '+' is used whole because lastIndexOf returns -1.
            countryCode = countryiso.substring(countryiso.lastIndexOf('+') + 1).trim();
            if (!countryCode.isEmpty()) {
                ETCountryCode.setText(countryCode);
            } else {
                setCountryHint(getActivity().getString(R.string.ccd));
            }
        } else {
            // With no ISO value the field is emptied and only the hint is shown.
            ETCountryCode.getText().clear();
            setCountryHint(getActivity().getString(R.string.ccd));
        }
    }

    private void setCountryHint(String hint) {
        ETCountryCode.setHint(hint);
    }

    @Click(R.id.til_country_code)
    void onCountryCode() {
        CountryListActivity_.intent(this).startForResult(COUNTRY_GETTER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed because other results may also reach this fragment. The field and
        // the stored countryCode get the same picked value, and any earlier field error is
        // cleared.
        if (resultCode == Activity.RESULT_OK && requestCode == COUNTRY_GETTER) {
            String dataCode = data.getExtras().getString("dataCode");
            ETCountryCode.setText(dataCode);
            countryCode = data.getExtras().getString("dataCode");
            ETCountryCode.setError(null);
        }
    }

    @Click(2131363474)
    void onCountryChooserClicked() {

    }

    @Click(R.id.linkBUtton)
    void linkButton() {
        // Ignores taps within 1000 ms of the last accepted button tap.
        if (SystemClock.elapsedRealtime() - mLastButtonClickTime < 1000) {
            return;
        }
        mLastButtonClickTime = SystemClock.elapsedRealtime();
        GlobalMethods.hideKeyboard(getActivity(), phoneNumberVET);
        // The typed number is stored so that later verify and resend use the same number.
        number = phoneNumberVET.getText().toString();
        // Passes the trimmed text of the country field, which may differ from the countryCode
        // field if the user edited it.
        presenter.validatePhoneNumber(number, ETCountryCode.getText().toString().trim());
    }

    @Click(R.id.verifyButton)
    void verifyOTP() {
        if (SystemClock.elapsedRealtime() - mLastButtonClickTime < 1000) {
            return;
        }
        mLastButtonClickTime = SystemClock.elapsedRealtime();
        GlobalMethods.hideKeyboard(getActivity(), otpVet);
        String otp = otpVet.getText().toString();
        showLoading();
        // The verification request is sent only when validateOTP accepts the code.
        if (presenter.validateOTP(otp)) {
            new VerifyLinkAccountOTP(number, otp);
        }
    }

    @TextChange(R.id.vet_phone)
    void onTextPhoneChanged() {
        if (phoneNumberVET != null) {
            String phone = phoneNumberVET.getText().toString().trim();
            if (!TextUtils.isEmpty(phone) && TextUtils.isDigitsOnly(phone)) {
                TxtInputCountryCode.setVisibility(View.VISIBLE);
                ETCountryCode.setEnabled(true);
                ETCountryCode.setAlpha(1f);
            } else {
                TxtInputCountryCode.setVisibility(View.GONE);
            }
            // A valid mobile number caps the length at 12 and enables linking. A valid email
            // leaves the filters unchanged and enables linking. Anything else allows up to 50
            // characters and disables the button. Each setFilters call re-adds the "+" filter.
            if (GlobalMethods.isValidMobile(phone)) {
                phoneNumberVET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12), filter});
                linkButton.setEnabled(true);
            } else if (GlobalMethods.isValidEmail(phone)) {
                linkButton.setEnabled(true);
            } else {
                phoneNumberVET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50), filter});
                linkButton.setEnabled(false);
            }
        }
    }

    @Click(R.id.resend_otp)
    void resendOTP() {
        if (SystemClock.elapsedRealtime() - mLastButtonClickTime < 1000) {
            return;
        }
        mLastButtonClickTime = SystemClock.elapsedRealtime();
        GlobalMethods.hideKeyboard(getActivity(), getView());
        showLoading();
        // The account id is read from preferences and converted to a string. The country code
        // comes from the presenter rather than from the field, and the number is the one stored at
        // the last link click.
        String accountId = String.valueOf(SharedPreference.getInstance().getIntPreference(SharedPreferenceKeys.ACCOUNTID));
        new LinkMyAccountCall(getContext(), presenter.getCountryCode(), number, accountId, "0", "mobile", LinkMyAccountCall.LINK);
    }

    @Override
    public void onResume() {
        super.onResume();
        _disposables = new CompositeDisposable();
        // publish makes the bus stream connectable. The consumer subscribes before connect, so it
        // receives events from the moment the connection starts. Both disposables go into
        // _disposables, so clearing it in onPause ends both.
        ConnectableFlowable<Object> eventsObservable = _rxBus.asFlowable().publish();
        Consumer consumer = object -> presenter.handleEvents(object);
        _disposables.add(eventsObservable.subscribe(consumer));
        _disposables.add(eventsObservable.connect());
    }

    @Override
    public void onPause() {
        super.onPause();
        _disposables.clear();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Title and back navigation are applied here as well as in onAttach, so they are restored
        // whenever the menu is prepared again.
        setTitle(getString(R.string.my_account));
        displayBackNavigation();
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Needed so that onPrepareOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);
        afterView();
        displayBackNavigation();
        setTitle(getString(R.string.my_account));
    }

    @Override
    public void showLoading() {
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void showErrorMessage(String message) {
        SparrowProgressDialog.show(getContext(), getView(), message);
    }

    @Override
    public void showAlertDialog(String message, String successMessage) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        // Reuses the dialog_upgrade_premium layout and relabels its button to OK.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_upgrade_premium, null);
        alertDialogBuilder.setView(view);

        TextView vtvMessage = view.findViewById(R.id.vtv_message);
        vtvMessage.setText(message);

        TextView upgradeBTN = view.findViewById(R.id.vtv_upgrade_to_premium);
        upgradeBTN.setText(getActivity().getString(R.string.ok));
        upgradeBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                // Tapping OK dismisses the dialog and posts a SimpleResults with the success code
                // "LINK_EMAIL_SUCCESS_REFRESH_LIST" and the given success message on the bus, for
                // subscribers to refresh the account list.
                SimpleResults linkAccount = new SimpleResults();
                linkAccount.setSuccess("LINK_EMAIL_SUCCESS_REFRESH_LIST");
                linkAccount.setSuccess_message(successMessage);
                _rxBus.send(linkAccount);
            }
        });

        // Each call replaces alertDialog with a new dialog, and the dialog stays hidden if
        // isInvalidClick rejects this call.
        alertDialog = alertDialogBuilder.create();
        if (!alertDialog.isShowing() && !isInvalidClick()) {
            alertDialog.show();
        }
    }

    @Override
    public void setCountry(String countryCode) {
        ETCountryCode.setText(countryCode);
        ETCountryCode.setError(null);
    }

    @Override
    public void setCountryError(final String message) {
        ETCountryCode.setError(message);
    }

    @Override
    public Context getCurrentContext() {
        return getContext();
    }

    @Override
    public void showLinkLayout(boolean showLinkLayout) {
        if (showLinkLayout) {
            linkLayout.setVisibility(View.VISIBLE);
            verifyLayout.setVisibility(View.GONE);
        } else {
            linkLayout.setVisibility(View.GONE);
            verifyLayout.setVisibility(View.VISIBLE);
            // The hint is formatted with number, so number should already be set when the OTP
            // layout is shown.
            otpVet.setHint(String.format(getString(R.string.otp_hint_with_mobile), number));
        }
    }

    @Override
    public void popFragment() {
        // Pops the parent fragment's child back stack, so this fragment must be hosted as a child
        // fragment.
        getParentFragment().getChildFragmentManager().popBackStack();
    }

    @Override
    public void clearFields() {
        phoneNumberVET.setText("");
        otpVet.setText("");
    }

    /**
     * Unregisters itself as the back listener and then returns false.
     */
    @Override
    public boolean onBackFragmentCallback() {
        try {
            activity.setFragmentBackListener(null);
        } catch (Exception e) {
            activity.setFragmentBackListener(null);
        }
        return false;
    }
}
