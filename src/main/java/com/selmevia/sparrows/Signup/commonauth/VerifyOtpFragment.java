/*
 * Screen where the user enters a one-time code for the phone signup stored in the CreateObj
 * argument. Tapping resend or next hides the content, shows a spinner, and creates a ResendOTPCall
 * or VerifyOTPCall with the stored country code and phone number. Results come back as events on
 * the application's RxBus, which the fragment listens to only between onStart and onStop. Each
 * event restores the content and shows a message, and a successful verification pops the whole
 * back stack.
 */
package com.selmevia.sparrows.Signup.commonauth;

import android.util.Log;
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
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.commonauth.ResendOTPCall;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.commonauth.VerifyOTPCall;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.Retrofit.Model.SignUp.CreateSignup;
import com.selmevia.sparrows.Data.Retrofit.Model.commonauth.VerifyOTP;
import com.selmevia.sparrows.Data.Retrofit.Model.commonauth.VerifyOTPData;
import com.selmevia.sparrows.Data.rxbus.RxBus;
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

@EFragment(R.layout.fragment_verification_otp)
public class VerifyOtpFragment extends BackRootFragment {

    @ViewById(R.id.progress_verify_otp)
    ProgressBar mProgress;
    @ViewById(R.id.layout_verify_otp)
    RelativeLayout LayoutContent;

    @ViewById(R.id.edit_verify_otp)
    EditText ETVerifyOtp;
    @ViewById(R.id.button_next)
    Button BtnNext;
    @ViewById(R.id.text_resend_otp)
    TextView BtnResendOtp;


    private CreateSignup createSignup;

    private RxBus _rxBus;
    private CompositeDisposable _disposables;

    private String verificationCode;

    @AfterViews
    public void onCreate() {
        afterView();
        displayBackNavigation();
        createSignup = getArguments().getParcelable("CreateObj");
        LayoutContent.setVisibility(View.VISIBLE);
        mProgress.setVisibility(View.GONE);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        KeyboardVisibilityEvent.showSoftKeyboard(ETVerifyOtp, getContext());

        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

    }

    /*Enable next only for a four digit Otp*/
    @TextChange(R.id.edit_verify_otp)
    public void onTextChangesVerifyOtp() {
        // The cached verificationCode is what onVerificationOTP sends. The length check uses the
        // field itself rather than the trimmed value: "1234" enables Next, while "123" or "12345"
        // disables it.
        verificationCode = ETVerifyOtp.getText().toString().trim();
        if (!verificationCode.isEmpty() && 4 == ETVerifyOtp.length()) {
            BtnNext.setEnabled(true);
        } else
            BtnNext.setEnabled(false);
    }

    /*Resend Otp on the Bus*/
    @Click(R.id.text_resend_otp)
    public void onResendOtp() {
        // The content stays hidden until a resend event reaches the subscriber set up in onStart,
        // or until onStop resets the views.
        LayoutContent.setVisibility(View.GONE);
        mProgress.setVisibility(View.VISIBLE);
        String countryCode = createSignup.getCountryCode();
        String phoneNo = createSignup.getPhoneNo();
        new ResendOTPCall(countryCode, phoneNo);
    }

    /*Verification Otp on the Bus*/
    @Click(R.id.button_next)
    public void onVerificationOTP() {
        // The content stays hidden until the verify event arrives on the bus or onStop resets the
        // views. The call object is not kept, so its outcome is seen only through that event.
        LayoutContent.setVisibility(View.GONE);
        mProgress.setVisibility(View.VISIBLE);
        String countryCode = createSignup.getCountryCode();
        String phoneNo = createSignup.getPhoneNo();
        new VerifyOTPCall(countryCode, phoneNo, verificationCode);

    }

    /**
     * ResendOTPEvent and verifyOtpEvent
     */
    @Override
    public void onStart() {
        super.onStart();

        // A fresh CompositeDisposable is created on each start, because onStop clears the previous
        // one.
        _disposables = new CompositeDisposable();

        // publish() shares one upstream subscription. The subscriber is attached before connect(),
        // so it is already in place when events start flowing.
        final ConnectableFlowable<Object> publisher = _rxBus.asFlowable().publish();

        Consumer<Object> eventSubscriber = new Consumer<Object>() {
            @Override
            public void accept(Object event) throws Exception {
                // For resend, an error message takes precedence over a success message. On
                // success, a fixed local string is shown rather than the server's text.
                if (event instanceof ResendOTPCall.ResendOTPEvent) {
                    LayoutContent.setVisibility(View.VISIBLE);
                    mProgress.setVisibility(View.GONE);

                    SimpleResults resOtp = ((ResendOTPCall.ResendOTPEvent) event).getResendOtpResults();
                    String errorMessage = resOtp.getError_message();
                    String successMessage = resOtp.getSuccess_message();
                    if (errorMessage != null) {
                        SparrowProgressDialog.show(getContext(), getView(), errorMessage);
                    } else if (successMessage != null) {
                        SparrowProgressDialog.show(getContext(), getView(), getActivity().getString(R.string.resend_otp_success));
                    }
                } else if (event instanceof VerifyOTPCall.OTPVerifyEvent) {
                    LayoutContent.setVisibility(View.VISIBLE);
                    mProgress.setVisibility(View.GONE);

                    VerifyOTPData otpData = ((VerifyOTPCall.OTPVerifyEvent) event).getVerifyOTPData();
                    VerifyOTP resultOtp = otpData.getVerifyData();
                    String errorMessage = otpData.getErrorMessage();
                    String successMessage = otpData.getSuccessMessage();
                    // For verify, the order is reversed and the success message is checked first.
                    // On success the entire back stack is popped, because a null name with
                    // POP_BACK_STACK_INCLUSIVE removes every entry.
                    if (successMessage != null) {
                        SparrowProgressDialog.show(getContext(), getView(), successMessage);
                        Log.e("User FilterData", "User ID: " + resultOtp.getUserId().intValue());
                        getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    } else if (errorMessage != null) {
                        SparrowProgressDialog.show(getContext(), getView(), errorMessage);
                    }
                }
            }
        };
        _disposables.add(publisher.subscribe(eventSubscriber));
        _disposables.add(publisher.connect());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing disposes both the subscription and the connection, so events arriving while
        // stopped are not delivered. The views are then reset so that a pending request does not
        // leave the spinner showing when the screen returns.
        _disposables.clear();
        LayoutContent.setVisibility(View.VISIBLE);
        mProgress.setVisibility(View.GONE);
    }
}
