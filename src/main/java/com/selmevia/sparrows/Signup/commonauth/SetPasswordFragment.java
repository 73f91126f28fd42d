/*
 * Collects the password for a signup in progress and submits the registration. A CreateSignup
 * arrives under "CreateObj", and it receives the password whenever the field holds an acceptable
 * one. The next button passes the name, password, country code and phone number to
 * UserRegisterCall. The outcome comes back as a RegisterEvent on the application's RxBus, which is
 * only watched between onStart and onStop. An error message is shown on screen, while a success
 * message moves on to VerifyOtpFragment_ with the same CreateSignup.
 */
package com.selmevia.sparrows.Signup.commonauth;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Components.CustomView.SparrowProgressDialog;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.commonauth.UserRegisterCall;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.Retrofit.Model.SignUp.CreateSignup;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Helper.GlobalMethods;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.KeyBoard.KeyboardVisibilityEvent;
import com.selmevia.sparrows.R;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.functions.Consumer;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_set_password)
public class SetPasswordFragment extends BackRootFragment {

    @ViewById(R.id.button_next)
    Button BtnNext;

    @ViewById(R.id.edit_password)
    EditText ETPassword;

    @ViewById(R.id.progress_register_user)
    ProgressBar mProgress;

    @ViewById(R.id.layout_set_password)
    RelativeLayout LayoutContent;

    /**
     * Signup data from the earlier steps; the password is added here and the object is passed on.
     */
    private CreateSignup createSignup;

    /**
     * Holds the bus subscription and its connection; it is created in onStart and cleared in
     * onStop.
     */
    private CompositeDisposable _disposables;
    private RxBus _rxBus;


    @AfterViews
    public void onCreate() {

        afterView();
        displayBackNavigation();


        // Needs a Parcelable under "CreateObj", because the text watcher and the button
        // dereference it.
        createSignup = getArguments().getParcelable("CreateObj");

        LayoutContent.setVisibility(View.VISIBLE);
        mProgress.setVisibility(View.GONE);

        // The window resizes around the keyboard and asks for it to be visible; the password field
        // then requests it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        KeyboardVisibilityEvent.showSoftKeyboard(ETPassword, getContext());

        // The bus is fetched during view setup, which comes before onStart subscribes to it.
        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

    }

    @TextChange({R.id.edit_password})
    public void onSetPasswordEditText() {

        // Trimming means surrounding spaces don't count, so "  abc123  " is measured as 6
        // characters.
        String editString = ETPassword.getText().toString().trim();
        int stingLength = editString.length();

        // Accepts 6 to 20 trimmed characters that also pass isValidPassword; 5 or 21 disables the
        // button. Only accepted values are written, so an invalid edit leaves the last accepted
        // password stored but disables the button.
        if (!editString.isEmpty() && 6 <= stingLength && stingLength <= 20 && GlobalMethods.isValidPassword(editString)) {
            BtnNext.setEnabled(true);
            createSignup.setPassword(editString);

        } else {
            BtnNext.setEnabled(false);
        }
    }


    @Click(R.id.button_next)
    public void onSetPassButton() {

        // Progress is shown until a RegisterEvent arrives or onStop restores the layout.
        LayoutContent.setVisibility(View.GONE);
        mProgress.setVisibility(View.VISIBLE);

        String fullName = createSignup.getFullName();
        String password = createSignup.getPassword();
        String countryCode = createSignup.getCountryCode();
        String phoneNo = createSignup.getPhoneNo();

        // No result is returned here. The screen waits for a UserRegisterCall.RegisterEvent on the
        // bus, which the consumer set up in onStart handles.
        new UserRegisterCall(getActivity(), fullName, password, countryCode, phoneNo);

    }


    @Override
    public void onStart() {
        super.onStart();
        _disposables = new CompositeDisposable();

        Flowable<Object> _busFlowable = _rxBus.asFlowable();
        // publish gives a ConnectableFlowable. The consumer is subscribed before connect, so no
        // event emitted after the connection is missed.
        ConnectableFlowable<Object> connectableFlowable = _busFlowable.publish();
        Consumer<Object> onNext = new Consumer<Object>() {
            @Override
            public void accept(Object event) throws Exception {
                // Other event types on the shared bus are ignored.
                if (event instanceof UserRegisterCall.RegisterEvent) {

                    LayoutContent.setVisibility(View.VISIBLE);
                    mProgress.setVisibility(View.GONE);

                    SimpleResults simpleResults = ((UserRegisterCall.RegisterEvent) event).getRegisterResults();
                    String getErrorMsg = simpleResults.getError_message();
                    String getSuccessMsg = simpleResults.getSuccess_message();

                    // An error message takes precedence. The success branch is checked only when
                    // there is no error, and if both are null only the layout is restored.
                    if (getErrorMsg != null) {

                        SparrowProgressDialog.show(getContext(), getView(), getErrorMsg);

                        Log.e("Error", getErrorMsg);
                    } else {

                        if (getSuccessMsg != null) {
                            VerifyOtpFragment_ verifyOtpFragment_ = new VerifyOtpFragment_();
                            Bundle arguments = new Bundle();
                            // The same object is forwarded, so the OTP step has the phone number
                            // and password.
                            arguments.putParcelable("CreateObj", createSignup);
                            verifyOtpFragment_.setArguments(arguments);

                            replaceStartFragment(verifyOtpFragment_);
                        }
                    }
                }
            }
        };
        _disposables.add(connectableFlowable.subscribe(onNext));
        _disposables.add(connectableFlowable.connect());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Disposes the subscription and the connection, so events arriving while stopped are
        // dropped. The layout is reset so that a pending request no longer shows progress on
        // return.
        _disposables.clear();
        LayoutContent.setVisibility(View.VISIBLE);
        mProgress.setVisibility(View.GONE);
    }


}
