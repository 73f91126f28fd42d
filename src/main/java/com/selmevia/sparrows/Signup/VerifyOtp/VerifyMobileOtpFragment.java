/*
 * Screen that collects a mobile OTP, asks its presenter to validate it, and sends verify or resend
 * requests through that presenter. init builds the presenter once views are bound and hands it the
 * fragment arguments. Between onStart and onStop, every object on the shared RxBus is forwarded to
 * the presenter, which calls back into the View methods here. On a successful verification, a
 * non-cancelable dialog appears. Its OK button chooses where to navigate from verifyFrom and
 * isFromMultiAccount.
 */
package com.selmevia.sparrows.Signup.VerifyOtp;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Components.CustomView.SparrowProgressDialog;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.Login.LoginActivity_;
import com.selmevia.sparrows.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.functions.Consumer;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_verify_otp)
public class VerifyMobileOtpFragment extends BackRootFragment implements IVerifyActions.View {
    @ViewById(R.id.til_enter_otp)
    TextInputLayout TxtInputOtp;
    @ViewById(R.id.edit_enter_otp)
    EditText ETEnterOtp;//to enter OTP
    private VerifyMobileOtpPresenter verifyPresenter;
    private RxBus _rxBus;
    private CompositeDisposable _disposables;
    private String verifyFrom;
    /**
     * Shared by both buttons, so a tap on either is ignored if it comes within 500 ms of the last
     * accepted tap on either.
     */
    private long mLastClickTime = 0;
    /**
     * Kept so the dialog's own OK listener can dismiss it.
     */
    private AlertDialog alertDialog = null;
    /**
     * Only consulted when verifyFrom is VERIFY_FROM_REGISTER.
     */
    boolean isFromMultiAccount = false;

    @AfterViews
    void init() {
        afterView();
        displayBackNavigation();
        setTitle(getActivity().getString(R.string.verify_mobile));
        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        // verifyFrom decides which navigation the success dialog performs.
        verifyFrom = getArguments().getString(VerifyMobileOtpPresenter.VERIFY_FROM);
        isFromMultiAccount = getArguments().getBoolean(VerifyMobileOtpPresenter.FROM_MULTI);
        // The presenter reads getVerifyContext in its constructor, so it must be built while the
        // fragment is attached. setArguments then copies the country code and mobile number that
        // every request uses.
        verifyPresenter = new VerifyMobileOtpPresenter(this);
        verifyPresenter.setArguments(getArguments());
    }

    @Click(R.id.btn_signup_verify_otp)
    void onConfirmClicked() {
        // Preventing multiple clicks, using threshold of 500 milliseconds
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        hideSoftKeyboard();
        // Validation sets or clears the input error itself; the request is sent only for a
        // non-empty OTP of at least 4 characters.
        if (verifyPresenter.validateEnteredOTP()) {
            verifyPresenter.verifyOTP();
        }
    }

    @Click(R.id.btn_resend_otp)
    void onResendOTPClicked() {
        // Preventing multiple clicks, using threshold of 500 milliseconds
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        // Resend skips validation, because it sends no OTP.
        verifyPresenter.resendOTP();
    }

    @Override
    public void showLoading() {
        SparrowProgressDialog.showProgressDialog(getContext());
    }

    @Override
    public void hideLoading() {
        SparrowProgressDialog.hideProgressDialog(getContext());
    }

    @Override
    public void setOTPError(String error) {
        TxtInputOtp.setError(error);  //shows the entered OTP is empty or length less than 4
    }

    @Override
    public void clearOTPError() {
        TxtInputOtp.setError(null);
    }

    @Override
    public Context getVerifyContext() {
        return getContext();
    }

    @Override
    public String getOTP() {
        return ETEnterOtp.getText().toString().trim();
    }

    @Override
    public void onVerifySuccess() {
        showAlertDialog();
    }

    @Override
    public void onVerifyFailure(String message) {
        // The message is shown only while the fragment still has a view.
        if (getView() != null)
            SparrowProgressDialog.show(getContext(), getView(), message);
    }

    @Override
    public void onResendEvent(String message) {
        if (getView() != null)
            SparrowProgressDialog.show(getContext(), getView(), message);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new container is needed on each start, since a disposed CompositeDisposable
        // immediately disposes anything added to it later.
        _disposables = new CompositeDisposable();

        // publish() makes the stream connectable, so the consumer is subscribed before connect()
        // starts delivery, and no event slips past it.
        ConnectableFlowable<Object> flowable = _rxBus.asFlowable().publish();

        Consumer<Object> consumer = new Consumer<Object>() {
            @Override
            public void accept(Object eventObject) throws Exception {
                // Every bus object is passed on; the presenter ignores anything that is not an OTP
                // result.
                verifyPresenter.onHandleEvent(eventObject);
            }
        };
        _disposables.add(flowable.subscribe(consumer));

        _disposables.add(flowable.connect());
    }

    @Override
    public void onStop() {
        // Bus events sent while the fragment is stopped do not reach the presenter.
        _disposables.dispose();
        super.onStop();
    }

    private void showAlertDialog() {

        // The dialog is built only when a context exists, that is, while the fragment is attached.
        if (getVerifyContext() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getVerifyContext());
            View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_upgrade_premium, null);
            builder.setView(dialogView);

            TextView mMessage = dialogView.findViewById(R.id.vtv_message);
            mMessage.setText(getString(R.string.registration_success));
            TextView okButton = dialogView.findViewById(R.id.vtv_upgrade_to_premium);
            okButton.setText(getActivity().getString(R.string.ok));
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                    }
                    // Register without multi-account: finish this activity and open login.
                    // Register with multi-account, or the multi-account flow: post a success
                    // result on the bus and pop this fragment. Login: pop the activity's back
                    // stack. Any other value only dismisses the dialog.
                    if (verifyFrom.equals(VerifyMobileOtpPresenter.VERIFY_FROM_REGISTER)) {
                        if (!isFromMultiAccount) {
                            getActivity().finish();
                            LoginActivity_.intent(getContext()).start();
                        } else {
                            SimpleResults simpleResult = new SimpleResults();
                            simpleResult.setSuccess("mobile_verified_new_account");
                            simpleResult.setSuccess_message(getActivity().getString(R.string.successful_verification));

                            // The presenter here ignores this SimpleResults, because it only
                            // handles OTPVerificationEvent objects.
                            _rxBus.send(simpleResult);
                            getFragmentManager().popBackStack();
                        }
                    } else if (verifyFrom.equals(VerifyMobileOtpPresenter.VERIFY_FROM_MULTI_ACCOUNT)) {
                        SimpleResults simpleResult = new SimpleResults();
                        simpleResult.setSuccess("mobile_verified_new_account");
                        simpleResult.setSuccess_message(getActivity().getString(R.string.successful_verification));

                        _rxBus.send(simpleResult);
                        getFragmentManager().popBackStack();
                    } else if (verifyFrom.equals(VerifyMobileOtpPresenter.VERIFY_FROM_LOGIN)) {
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                }
            });

            alertDialog = builder.create();
            alertDialog.show();
            // Back presses and outside taps cannot close the dialog, so the OK button's routing is
            // the only way out.
            alertDialog.setCancelable(false);
        }
    }


}
