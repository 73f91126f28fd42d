/*
 * Screen that takes a one-time code and a new password, enables Next only when both pass local
 * checks, and sends either the change or a resend request for the phone number in its CreateSignup
 * argument. Each text watcher caches its own field in verificationCode or mPassword and then
 * rechecks both cached values, so the two handlers must keep the same condition. Requests start
 * from the click handlers while the form is hidden behind a progress bar. Replies are taken off
 * the application RxBus by the subscription that onStart opens and onStop clears; the handler
 * restores the form and shows the message.
 */
package com.selmevia.sparrows.Login;

import android.os.SystemClock;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Components.CustomView.SparrowProgressDialog;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.commonauth.ChangePasswordCall;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.commonauth.ForgotPasswordCall;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.Retrofit.Model.SignUp.CreateSignup;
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

@EFragment(R.layout.fragment_forgot_pass_verify)
public class ChangePasswordFragment extends BackRootFragment {

    @ViewById(R.id.button_next)
    Button BtnNext;

    @ViewById(R.id.text_resend_otp)
    TextView BtnResendOtp;

    @ViewById(R.id.edit_verify_otp)
    EditText ETVerifyOtp;

    @ViewById(R.id.edit_new_password)
    EditText ETNewPassword;

    @ViewById(R.id.progress_verify_otp)
    ProgressBar mProgress;

    @ViewById(R.id.layout_verify_otp)
    RelativeLayout LayoutContent;

    /**
     * Trimmed copies of the two inputs, kept so each watcher can judge the other field without
     * reading it; both start empty, which keeps Next disabled until both fields have been edited.
     */
    private String verificationCode = "";
    private String mPassword = "";
    /**
     * Shared by both click handlers, so a tap on either is ignored within 500 ms of an accepted
     * tap on the other: Next at 10,000 ms then Resend at 10,300 ms drops the resend.
     */
    private long mLastClickTime = 0;
    private CompositeDisposable _disposables;
    private RxBus _rxBus;

    private CreateSignup createSignup;

    /**
     * Runs once the views are bound, which is before onStart, so _rxBus is set by the time onStart
     * subscribes; getArguments() must hold a CreateSignup under "CreateObj" because both click
     * handlers read it.
     */
    @AfterViews
    public void onCreate() {

        afterView();

        displayBackNavigation();
        setHasOptionsMenu(true);

        // signup data passed in the fragment arguments
        createSignup = getArguments().getParcelable("CreateObj");

        LayoutContent.setVisibility(View.VISIBLE);
        mProgress.setVisibility(View.GONE);

        // ADJUST_RESIZE shrinks the window above the keyboard instead of covering the fields, and
        // STATE_VISIBLE asks for the keyboard on entry, in line with the explicit show on the code
        // field.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        KeyboardVisibilityEvent.showSoftKeyboard(ETVerifyOtp, getContext());

        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        displayBackNavigation();
        setTitle(getString(R.string.settings_change_password));
        super.onPrepareOptionsMenu(menu);
    }

    @TextChange(R.id.edit_verify_otp)
    public void onTextChangesVerifyOtp() {

        verificationCode = ETVerifyOtp.getText().toString().trim();

        // validatePasswordInput gives 0 for a valid password; 0 is required to enable Next.
        int passwordError = GlobalMethods.validatePasswordInput(mPassword);

        // The raw field length must be exactly 4 while verificationCode is trimmed, so the inner
        // check still matters: " 123" has raw length 4 but trimmed length 3 and leaves Next
        // disabled. The 6 to 20 password range is also measured on the raw text, so surrounding
        // spaces count toward it but are not part of mPassword.
        if(!mPassword.isEmpty() && !verificationCode.isEmpty() && 4 == ETVerifyOtp.length() && (passwordError == 0) && (6 <= ETNewPassword.length() && ETNewPassword.length() <= 20)) {
            if(4 <= verificationCode.length()) {
                BtnNext.setEnabled(true);
            } else {
                BtnNext.setEnabled(false);
            }
        } else {
            BtnNext.setEnabled(false);
        }
    }

    @TextChange(R.id.edit_new_password)
    public void onTextChangesNewPassword() {

        mPassword = ETNewPassword.getText().toString().trim();

        int passwordError = GlobalMethods.validatePasswordInput(mPassword);

        // Same condition as the code watcher; a change to one must go into both or the button
        // state will depend on which field was edited last.
        if(!mPassword.isEmpty() && !verificationCode.isEmpty() && 4 == ETVerifyOtp.length() && (passwordError == 0) && (6 <= ETNewPassword.length() && ETNewPassword.length() <= 20)) {
            if(4 <= verificationCode.length()) {
                BtnNext.setEnabled(true);
            } else {
                BtnNext.setEnabled(false);
            }
        } else {
            BtnNext.setEnabled(false);
        }
    }

    @Click(R.id.text_resend_otp)
    public void onResendOtp() {

        if (SystemClock.elapsedRealtime() - mLastClickTime < 500){
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        // Content stays hidden until the ForgotPasswordEvent branch in onStart or onStop shows it again.
        LayoutContent.setVisibility(View.GONE);
        mProgress.setVisibility(View.VISIBLE);

        String countryCode = createSignup.getCountryCode();
        String mobile = createSignup.getPhoneNo();

        // The request object is not kept; the outcome is handled when a ForgotPasswordEvent
        // arrives on the bus.
        new ForgotPasswordCall(mobile, "", countryCode);

    }

    @Click(R.id.button_next)
    public void onVerificationOTP() {

        if (SystemClock.elapsedRealtime() - mLastClickTime < 500){
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        LayoutContent.setVisibility(View.GONE);
        mProgress.setVisibility(View.VISIBLE);

        createSignup.getCountryCode();
        String mobile = createSignup.getPhoneNo();

        // Nothing here waits for the result; the ChangePasswordEvent branch in onStart restores
        // the form and, on success, leaves the screen.
        new ChangePasswordCall(mobile, verificationCode, mPassword, mPassword);

    }

    @Override
    public void onStart() {
        super.onStart();

        _disposables = new CompositeDisposable();

        // publish() shares one upstream subscription. The consumer subscribes before connect() so
        // nothing emitted on connection is missed, and the connect disposable goes into the same
        // container so onStop's clear also cuts the upstream.
        ConnectableFlowable<Object> flowable = _rxBus.asFlowable().publish();
        Consumer consumer = new Consumer<Object>() {
            @Override
            public void accept(Object event) throws Exception {

                if (event instanceof ForgotPasswordCall.ForgotPasswordEvent) {
                    LayoutContent.setVisibility(View.VISIBLE);
                    mProgress.setVisibility(View.GONE);

                    SimpleResults simpleResults = ((ForgotPasswordCall.ForgotPasswordEvent) event).getForgotPasswordResults();
                    String errorMsg = simpleResults.getError_message();
                    String successMsg = simpleResults.getSuccess_message();

                    // An error message takes precedence; when only success is set, a local
                    // resend-success string is shown instead of the server text.
                    if (errorMsg != null) {
                        SparrowProgressDialog.show(getContext(), getView(), errorMsg);
                    } else if (successMsg != null) {
                        String msg = getActivity().getString(R.string.resend_otp_success);
                        SparrowProgressDialog.show(getContext(), getView(), msg);
                    }

                } else if (event instanceof ChangePasswordCall.ChangePasswordEvent) {
                    LayoutContent.setVisibility(View.VISIBLE);
                    mProgress.setVisibility(View.GONE);

                    SimpleResults simpleResults = ((ChangePasswordCall.ChangePasswordEvent) event).getChangePasswordResults();
                    String errorMsg = simpleResults.getError_message();
                    String successMsg = simpleResults.getSuccess_message();

                    // Success is checked first here, so a reply with both messages shows the
                    // success text and leaves the screen; a reply with neither only restores the
                    // form.
                    if (successMsg != null) {
                        SparrowProgressDialog.show(getContext(), getView(), successMsg);
                        // Clear the whole back stack
                        getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    } else if (errorMsg != null) {
                        SparrowProgressDialog.show(getContext(), getView(), errorMsg);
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

        // Once cleared, no reply is handled until the next onStart, so the form is made visible
        // again instead of staying behind the progress bar.
        _disposables.clear();
        LayoutContent.setVisibility(View.VISIBLE);
        mProgress.setVisibility(View.GONE);
    }
}
