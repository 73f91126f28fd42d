/*
 * Collects an optional email address during mobile sign-up and then sends all the collected
 * sign-up data to the server. The CreateSignup object arrives in the fragment arguments under
 * "CreateObj". Each keystroke in the email field writes into that object, and the button click
 * reads it to build the registration request. A successful reply stores the returned user id,
 * check token and username in the same object, which is then passed to SetUsernameFragment_ under
 * the same key. Server errors, request failures and lack of connectivity are shown as popups.
 */
package com.selmevia.sparrows.Signup;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.selmevia.sparrows.Components.CustomView.SparrowProgressDialog;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.API.ErrorUtils;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.SignUp.CreateSignup;
import com.selmevia.sparrows.Data.Retrofit.Model.SignUp.SignupModel;
import com.selmevia.sparrows.Helper.GlobalConstants;
import com.selmevia.sparrows.Helper.GlobalMethods;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.KeyBoard.KeyboardVisibilityEvent;
import com.selmevia.sparrows.R;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Binds the class to its layout; the AddMobileUserFragment_ subclass does the view lookup and
 * listener wiring, so that subclass is the one to instantiate.
 */
@EFragment(R.layout.fragment_optional_adduser)
public class AddMobileUserFragment extends BackRootFragment {
    /**
     * Shared sign-up state, set only in onCreate; the text-change and click handlers both
     * dereference it, so onCreate must have run before either fires.
     */
    private CreateSignup mCreateup;
    @ViewById(R.id.btn_signup)
    Button btn_signup;
    @ViewById(R.id.m_email_address)
    EditText m_email_address;
    @ViewById(R.id.mSetOptionalEmail)
    LinearLayout mSetOptionalEmail;
    @ViewById(R.id.mSetOptionalMobile)
    LinearLayout mSetOptionalMobile;
    /**
     * Trimmed copy of the email field, kept equal to the email stored in mCreateup after every
     * edit.
     */
    private String mEmail = "";

    /**
     * Runs only after the view fields are injected and the listeners attached, so every view field
     * is non-null here.
     */
    @AfterViews
    void onCreate() {
        afterView();
        displayBackNavigation();

        // The layout has both an email and a mobile section, and this step shows only the email
        // one.
        mSetOptionalEmail.setVisibility(View.VISIBLE);
        mSetOptionalMobile.setVisibility(View.GONE);

        // Signup data collected by the previous steps
        mCreateup = (CreateSignup) getArguments().getParcelable("CreateObj");
        // Asks for the keyboard to be visible on entry and for the window to resize around it
        // instead of panning.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        KeyboardVisibilityEvent.showSoftKeyboard(m_email_address, getContext());

    }

    @TextChange(R.id.m_email_address)
    void onSetMailEditText() {
        mEmail = m_email_address.getText().toString().trim();
        mCreateup.setEmailAddress(mEmail);
    }


    @Click(R.id.btn_signup)
    void mMobilesignup() {
        // Set before the request so that SetUsernameFragment later takes its "MOBILE" branch after
        // the username is saved.
        mCreateup.setType("MOBILE");
        if (GlobalMethods.isNetworkAvailable(getActivity()))
        {
            SparrowProgressDialog.showProgressDialog(getActivity());
            RetrofitApiInterface mApiService = ApiClient.getClient().create(RetrofitApiInterface.class);
            HashMap<String, Object> params = new HashMap<>();
            // Email is optional: a null address is sent as an empty string, so the "email" key
            // always carries a value.
            String Email = "";
            if (mCreateup.getEmailAddress() != null)
                Email = mCreateup.getEmailAddress();

            String PhoneNo = mCreateup.getPhoneNo();

            // Null or empty numbers are sent as they are; only a non-empty number goes through
            // GlobalMethods.removeZerosIfAny.
            if (PhoneNo != null && !PhoneNo.isEmpty())
                PhoneNo = GlobalMethods.removeZerosIfAny(PhoneNo);

            params.put("client_id", 1);
            params.put("client_secret", "YOUR_CLIENT_SECRET");
            params.put("regType", "mobile");
            params.put("fullName", mCreateup.getFullName());
            params.put("email", Email);
            params.put("password", mCreateup.getPassword());
            params.put("mobile", PhoneNo);
            params.put("countryCode", mCreateup.getCountryCode());


            // Posts the form to the "users" path; Retrofit runs these callbacks on the main thread
            // once the call finishes, possibly after the fragment has left its activity.
            Call<SignupModel> mService = mApiService.registerMobile("users", params);
            mService.enqueue(new Callback<SignupModel>() {
                @Override
                public void onResponse(Call<SignupModel> call, Response<SignupModel> response) {
                    SparrowProgressDialog.hideProgressDialog(getActivity());
                    // The progress dialog is dismissed first; if the fragment has since been
                    // detached, the method stops here, because the popup and the navigation below
                    // both need an activity.
                    if (getActivity() == null) return;
                    if (response.body() != null) {
                        SparrowProgressDialog.showPopup(getActivity(), response.body().getSuccess_message(), GlobalConstants.TOAST_LONG, 0);
                        m_email_address.getText().clear();

                        // The next step needs all three values: the id and check token go with the
                        // username save request, and the username pre-fills its input.
                        mCreateup.setUserID(response.body().getUser_id());
                        mCreateup.setUsername_checktoken(response.body().getUser_name_check_token());
                        mCreateup.setUsername(response.body().getUser_name());

                        // Continue with choosing a username
                        SetUsernameFragment_ setUsernameFragment = new SetUsernameFragment_();
                        Bundle mBundle = new Bundle();
                        mBundle.putParcelable("CreateObj", mCreateup);
                        setUsernameFragment.setArguments(mBundle);
                        replaceStartFragment(setUsernameFragment);

                    } else if (response.errorBody() != null) {
                        m_email_address.getText().clear();
                        SignupModel errorModel = ErrorUtils.parseError(response);
                        SparrowProgressDialog.showPopup(getActivity(), errorModel.getError_message(), GlobalConstants.TOAST_LONG, 0);
                    }
                }

                @Override
                public void onFailure(Call<SignupModel> call, Throwable t) {
                    SparrowProgressDialog.hideProgressDialog(getActivity());
                    if (getActivity() == null) return;
                    SparrowProgressDialog.showPopup(getActivity(), getString(R.string.m_InternalError), GlobalConstants.TOAST_LONG, 0);
                }
            });
        } else {
            // Offline: nothing is sent and no progress dialog is opened.
            SparrowProgressDialog.showPopup(getActivity(), getString(R.string.m_isNetwork), GlobalConstants.TOAST_LONG, 0);
        }
    }
}
