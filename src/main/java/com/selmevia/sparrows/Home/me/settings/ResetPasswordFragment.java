/*
 * Collects a phone number or email plus the old and new password, checks them when the reset
 * button is tapped, and starts a ResetPasswordCall while a progress bar replaces the form.
 * Text-change handlers keep the three string fields current and adjust the phone field's length
 * cap, and the click handler rereads all three before validating. The reply is taken from the
 * application RxBus, which is subscribed in onStart and released in onStop. The reply restores the
 * form, shows the error or success message, and on success pops the back stack. init must run
 * before onStart because it fetches the bus.
 */
package com.selmevia.sparrows.Home.me.settings;

import android.content.Context;
import android.os.SystemClock;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Components.CustomView.SparrowProgressDialog;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.commonauth.ResetPasswordCall;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Helper.GlobalMethods;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.KeyBoard.KeyboardVisibilityEvent;
import com.selmevia.sparrows.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.functions.Consumer;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_reset_password)
public class ResetPasswordFragment extends BackRootFragment {

    @ViewById(R.id.m_phone_email)
    EditText ETPhone;

    @ViewById(R.id.m_old_password)
    EditText ETOldPassword;

    @ViewById(R.id.m_new_password)
    EditText ETNewPassword;

    @ViewById(R.id.progress_reset)
    ProgressBar mProgress;

    @ViewById(R.id.btn_reset_password)
    Button BtnReset;

    @ViewById(R.id.layout_reset)
    RelativeLayout LayoutContent;

    /**
     * Holds the bus subscription and its connection from onStart; cleared in onStop and recreated
     * on each start.
     */
    private CompositeDisposable _disposables;
    private RxBus _rxBus;

    private String mPhoneNumber = "";
    private String mOldPassword = "";
    private String mNewPassword = "";
    /**
     * Uptime of the last accepted reset click, used to drop repeated taps; starts at zero.
     */
    private long mLastClickTime = 0;

    @AfterViews
    protected void init() {
        // Runs once the views are bound, which happens before onStart, so the bus is ready when
        // onStart subscribes to it.
        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        LayoutContent.setVisibility(View.VISIBLE);
        mProgress.setVisibility(View.GONE);
        // Keeps the keyboard shown and resizes the window around it, so the form stays visible
        // while typing.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        KeyboardVisibilityEvent.showSoftKeyboard(ETPhone, getContext());
    }


    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        afterView();
        setHasOptionsMenu(true);
        displayBackNavigation();
        setTitle(getString(R.string.m_change_password));
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        // Removes any items already in the menu before the base class handles it.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        super.onPrepareOptionsMenu(menu);
        // Reapplies the title and back arrow each time the menu is prepared, not only at attach.
        setTitle(getString(R.string.m_change_password));
        displayBackNavigation();
    }

    @TextChange(R.id.m_phone_email)
    void onTextPhoneChanged() {
        mPhoneNumber = ETPhone.getText().toString().trim();

        // Text that GlobalMethods.isValidMobile accepts caps the field at 12 characters; anything
        // else, such as an email, may run to 50. The new filter array replaces the previous one.
        if (GlobalMethods.isValidMobile(mPhoneNumber)) {
            ETPhone.setFilters(new InputFilter[] { new InputFilter.LengthFilter(12) });
        } else {
            ETPhone.setFilters(new InputFilter[] { new InputFilter.LengthFilter(50) });
        }
    }

    @TextChange(R.id.m_old_password)
    void onTextOldPasswordChanged() {
        mOldPassword = ETOldPassword.getText().toString().trim();
    }

    @TextChange(R.id.m_new_password)
    void onTextNewPasswordChanged() {
        mNewPassword = ETNewPassword.getText().toString().trim();
    }

    @Click(R.id.btn_reset_password)
    public void onResetPasswordClicked() {

        // Prevent multiple clicks on the "Reset Password" button within a short span of time
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        // Rereads all fields instead of relying on the watchers, so the values match what is on
        // screen at the moment of the click.
        mPhoneNumber = ETPhone.getText().toString().trim();
        mOldPassword = ETOldPassword.getText().toString().trim();
        mNewPassword = ETNewPassword.getText().toString().trim();

        // Only the mobile branch sends this stored country code.
        String signUpCountryCode = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_MOBILE_COUNTRY_CODE);

        boolean validEmail = GlobalMethods.isValidEmail(mPhoneNumber);

        boolean validMobile = GlobalMethods.isValidMobile(mPhoneNumber);

        // Checks run in order, and the first failure shows its message and stops: empty contact,
        // empty old password, old password outside 6 to 20 characters, then the same two checks
        // for the new password. Example: an old password "abc12" has length 5, so the third check
        // fires. The strings come from trim(), so the null tests always pass.
        if (mPhoneNumber != null && mPhoneNumber.isEmpty()) {
            SparrowProgressDialog.show(getContext(), getView(), getString(R.string.error_email_phone));
            return;
        } else if (mOldPassword != null && mOldPassword.isEmpty()) {
            SparrowProgressDialog.show(getContext(), getView(), getString(R.string.error_password_empty));
            return;
        } else if (mOldPassword  != null && (mOldPassword.length() < 6 || mOldPassword.length() > 20)) {
            SparrowProgressDialog.show(getContext(), getView(), getString(R.string.m_help_password_new));
            return;
        } else if (mNewPassword != null && mNewPassword.isEmpty()) {
            SparrowProgressDialog.show(getContext(), getView(), getString(R.string.error_password_empty));
            return;
        } else if (mNewPassword != null && (mNewPassword.length() < 6 || mNewPassword.length() > 20)) {
            SparrowProgressDialog.show(getContext(), getView(), getString(R.string.m_help_password_new));
            return;
        } else if (validEmail) {
            hideSoftKeyboard();
            LayoutContent.setVisibility(View.GONE);
            mProgress.setVisibility(View.VISIBLE);
            // For an email the text goes in the second argument, with empty first and last
            // arguments; the mobile branch puts it in the first and adds the country code. The
            // progress bar stays until the reply event arrives or the fragment stops.
            new ResetPasswordCall(getActivity(), "", mPhoneNumber, mOldPassword, mNewPassword, "");
        } else if (validMobile) {
            LayoutContent.setVisibility(View.GONE);
            mProgress.setVisibility(View.VISIBLE);
            new ResetPasswordCall(getActivity(), mPhoneNumber, "", mOldPassword, mNewPassword, signUpCountryCode);
        } else {
            // Reached for non-empty text that is neither an email nor a mobile number.
            SparrowProgressDialog.show(getContext(), getView(), getString(R.string.error_email_phone));
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        _disposables = new CompositeDisposable();

        Consumer<Object> consumer = new Consumer<Object>() {
            @Override
            public void accept(Object event) throws Exception {
                // Other event types on the shared bus are ignored.
                if (event instanceof ResetPasswordCall.ResetPasswordEvent) {

                    LayoutContent.setVisibility(View.VISIBLE);
                    mProgress.setVisibility(View.GONE);

                    SimpleResults resetPasswordResults = ((ResetPasswordCall.ResetPasswordEvent) event).getResetPasswordResults();
                    String error_message = resetPasswordResults.getError_message();
                    String success_message = resetPasswordResults.getSuccess_message();

                    // An error message takes priority over a success message; if both are null,
                    // only the form is restored.
                    if (error_message != null) {
                        SparrowProgressDialog.show(getContext(), getView(), error_message);
                    } else if (success_message != null) {
                        SparrowProgressDialog.show(getContext(), getView(), success_message);
                        // Leaves this screen after a successful reset.
                        getFragmentManager().popBackStack();
                    }

                }
            }
        };

        // publish shares one upstream subscription; the consumer subscribes before connect so it
        // receives every event from connect on. Both disposables go into the composite, so clear()
        // stops delivery and disconnects.
        ConnectableFlowable<Object> flowable = _rxBus.asFlowable().publish();
        _disposables.add(flowable.subscribe(consumer));
        _disposables.add(flowable.connect());
    }

    @Override
    public void onStop() {
        super.onStop();
        _disposables.clear();
        // A reply posted while stopped is not received, so the form is shown again for a retry.
        LayoutContent.setVisibility(View.VISIBLE);
        mProgress.setVisibility(View.GONE);
    }

}
