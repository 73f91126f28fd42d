/*
 * Lets the user pick a username during sign-up, checking it with the server as they type and then
 * saving it. The CreateSignup object from the previous step arrives under "CreateObj" carrying a
 * suggested name. Putting that name into the field fires the first check straight away. Each check
 * reply marks the name accepted, lists tappable alternatives, or shows a warning and disables
 * Next. Next sends the user id, check token and the name prefixed with "@". On success it empties
 * the back stack, and mobile sign-ups then go on to login.
 */
package com.selmevia.sparrows.Signup;

import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selmevia.sparrows.Components.CustomView.SparrowProgressDialog;
import com.selmevia.sparrows.Components.Indicators.IndicatorView;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.API.ErrorUtils;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.SignUp.CreateSignup;
import com.selmevia.sparrows.Data.Retrofit.Model.SignUp.SignupModel;
import com.selmevia.sparrows.Data.Retrofit.Model.SignUp.UsernameList;
import com.selmevia.sparrows.Helper.GlobalConstants;
import com.selmevia.sparrows.Helper.GlobalMethods;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.KeyBoard.KeyboardVisibilityEvent;
import com.selmevia.sparrows.Login.LoginFragment_;
import com.selmevia.sparrows.R;

import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Both the availability check and the final save read and write createSignup, which onCreate fills
 * from the arguments.
 */
@EFragment(R.layout.fragment_set_user)
public class SetUsernameFragment extends BackRootFragment {
    private CreateSignup createSignup;
    @ViewById(R.id.button_next)
    Button button_next;
    @ViewById(R.id.edit_username)
    AutoCompleteTextView edit_username;
    @ViewById(R.id.list_item_view)
    ListView list_item_view;
    /**
     * Latest trimmed input; pending check callbacks compare their own name against it to drop
     * outdated replies.
     */
    private String mUsername;
    @ViewById(R.id.image_tick)
    ImageView image_tick;
    @ViewById(R.id.image_close)
    ImageView image_close;
    @ViewById(R.id.progress_dialog_spinner)
    IndicatorView progressIndicator;
    @ViewById(R.id.text_set_user)
    TextView text_set_user;

    @AfterViews
    void onCreate() {
        afterView();
        displayBackNavigation();

        // Must be assigned before the setText below, because by then the text watcher is attached
        // and writes into this object.
        createSignup = getArguments().getParcelable("CreateObj");

        KeyboardVisibilityEvent.showSoftKeyboard(edit_username,getContext());
        getActivity().getWindow ().setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Shows the username returned by the registration reply, and this setText also starts the
        // first availability check.
        edit_username.setText(createSignup.getUsername());

    }

    /**
     * Runs on every edit, including the setText calls in onCreate and from a tapped suggestion.
     */
    @TextChange(R.id.edit_username)
    void onSetUsernameEditText() {
        mUsername = edit_username.getText().toString().trim();
        createSignup.setUsername(mUsername);
        // Clears the tick or warning so no result from an older check stays visible while a new
        // one is pending.
        image_tick.setImageResource(0);

        // Any non-empty trimmed name is checked; input made only of spaces trims to empty and
        // takes the reset branch.
        if (!mUsername.isEmpty() && 1 <= mUsername.length()) {
            progressIndicator.setVisibility(View.VISIBLE);
            progressIndicator.show();
            text_set_user.setVisibility(View.GONE);
            list_item_view.setVisibility(View.GONE);
            image_close.setVisibility(View.VISIBLE);
            image_tick.setVisibility(View.GONE);
            // Next is enabled while the check is pending, and the reply may disable it again.
            button_next.setEnabled(true);
            RetrofitApiInterface mApiService = ApiClient.getClient().create(RetrofitApiInterface.class);
            HashMap<String, Object> params = new HashMap<>();
            params.put("user_name", createSignup.getUsername());
            // Captured per request so the callbacks can tell whether the user typed on. Typing
            // "ab" and then "abc" sends two checks; if the "ab" reply arrives last, "ab" differs
            // from mUsername "abc", so that reply is ignored.
            final String requestedName = mUsername;
            Call<UsernameList> mService = mApiService.getUserNameList("users/check_username", params);
            mService.enqueue(new Callback<UsernameList>() {
                @Override
                public void onResponse(Call<UsernameList> call, Response<UsernameList> response) {
                    if (!requestedName.equals(mUsername)) {
                        return;
                    }
                    progressIndicator.setVisibility(View.GONE);
                    progressIndicator.hide();
                    image_tick.setVisibility(View.VISIBLE);

                    // The three checks are independent and applied in order, so the last matching
                    // one sets the final state. A body with both data and an error ends with the
                    // warning, and a success field then overrides either with the tick and an
                    // enabled Next.
                    if (response.body() != null) {
                        if (response.body().getData() != null) {
                            image_tick.setImageResource(R.drawable.ic_tick);
                            button_next.setEnabled(true);
                            text_set_user.setVisibility(View.VISIBLE);
                            list_item_view.setVisibility(View.VISIBLE);
                            // The click handler casts each item to String, so the data list is
                            // treated as a list of name strings.
                            List itemList = response.body().getData();
                            ArrayAdapter adapter = new ArrayAdapter(list_item_view.getContext(), R.layout.row_custom_list, R.id.text_custom, itemList);
                            list_item_view.setAdapter(adapter);
                            list_item_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> listview, View view, int position, long id) {
                                    String itemValue = (String) listview.getItemAtPosition(position);
                                    // Setting the text fires onSetUsernameEditText, so a tapped
                                    // suggestion is checked just like typed input.
                                    edit_username.setText(itemValue);
                                }
                            });
                        }
                        if (response.body().getError() != null) {
                            button_next.setEnabled(false);
                            text_set_user.setVisibility(View.GONE);
                            list_item_view.setVisibility(View.GONE);
                            image_tick.setImageResource(R.drawable.ic_warning);
                        }
                        if (response.body().getSuccess() != null) {
                            image_tick.setImageResource(R.drawable.ic_tick);
                            button_next.setEnabled(true);
                            text_set_user.setVisibility(View.GONE);
                            list_item_view.setVisibility(View.GONE);
                        }
                    } else if (response.errorBody() != null) {
                        // The parsed error is not displayed; the warning icon and the disabled
                        // Next are the only signal.
                        ErrorUtils.parseError(response);
                        image_tick.setImageResource(R.drawable.ic_warning);
                        button_next.setEnabled(false);
                        text_set_user.setVisibility(View.GONE);
                        list_item_view.setVisibility(View.GONE);

                    }
                }

                @Override
                public void onFailure(Call<UsernameList> call, Throwable t) {
                    // Failures of outdated requests are ignored in the same way as their
                    // responses.
                    if (!requestedName.equals(mUsername)) {
                        return;
                    }
                    progressIndicator.setVisibility(View.GONE);
                    progressIndicator.hide();
                    text_set_user.setVisibility(View.GONE);
                    list_item_view.setVisibility(View.GONE);
                    image_tick.setVisibility(View.VISIBLE);
                    image_tick.setImageResource(R.drawable.ic_warning);
                    button_next.setEnabled(false);
                }
            });

        } else {
            // Empty input: no request is sent; the spinner, list, icons and clear button are
            // hidden and Next is disabled.
            progressIndicator.setVisibility(View.GONE);
            progressIndicator.hide();
            text_set_user.setVisibility(View.GONE);
            list_item_view.setVisibility(View.GONE);
            image_tick.setVisibility(View.GONE);
            image_close.setVisibility(View.GONE);
            button_next.setEnabled(false);
            image_tick.setImageResource(0);
        }
    }

    @Click(R.id.image_close)
    void textClear() {
        // Clearing fires the text watcher with an empty string, which resets the screen through
        // the empty-input branch.
        edit_username.getText().clear();

    }

    @Click(R.id.button_next)
    void onSetuserCheckButton() {
        // The keyboard is hidden before the network check, so it closes even when the device is
        // offline.
        KeyboardVisibilityEvent.hideSoftKeyboard(edit_username, getContext());
        if (GlobalMethods.isNetworkAvailable(getActivity())) {

            SparrowProgressDialog.showProgressDialog(getActivity());
            RetrofitApiInterface mApiService = ApiClient.getClient().create(RetrofitApiInterface.class);
            HashMap<String, Object> params = new HashMap<>();
            params.put("user_id", createSignup.getUserID());
            params.put("user_name_check_token", createSignup.getUsername_checktoken());
            // The server receives the name with a leading "@", so "sam" is sent as "@sam".
            params.put("user_name", "@" + createSignup.getUsername());

            // Sends the save through the same interface method used for registration, on the
            // "user_name" path, and reads the reply as a SignupModel.
            Call<SignupModel> mService = mApiService.registerMobile("user_name", params);
            mService.enqueue(new Callback<SignupModel>() {
                @Override
                public void onResponse(Call<SignupModel> call, Response<SignupModel> response) {
                    SparrowProgressDialog.hideProgressDialog(getActivity());
                    if (getActivity() == null) return;
                    if (response.body() != null) {
                        if (response.body().getSuccess() != null) {
                            // The type was set by an earlier step, for example "MOBILE" in
                            // AddMobileUserFragment; any other value leaves this screen as it is
                            // and shows no message.
                            switch (createSignup.getType()) {
                                case "MOBILE":
                                    SparrowProgressDialog.showPopup(getActivity(), response.body().getSuccess_message(), GlobalConstants.TOAST_LONG, 0);
                                    // A null name with POP_BACK_STACK_INCLUSIVE empties the whole
                                    // back stack, so the sign-up steps are gone before login is
                                    // shown.
                                    getFragmentManager().popBackStack(null, getFragmentManager().POP_BACK_STACK_INCLUSIVE);
                                    LoginFragment_ Login = new LoginFragment_();
                                    replaceFadeFragment(Login);
                                    break;
                                case "EMAIL":
                                    // Email sign-ups only clear the back stack and do not open
                                    // login.
                                    SparrowProgressDialog.showPopup(getActivity(), response.body().getSuccess_message(), GlobalConstants.TOAST_LONG, 1);
                                    getFragmentManager().popBackStack(null, getFragmentManager().POP_BACK_STACK_INCLUSIVE);
                                    break;
                            }

                        } else
                            SparrowProgressDialog.showPopup(getActivity(), response.body().getError_message(), GlobalConstants.TOAST_LONG, 0);
                    } else if (response.errorBody() != null) {
                        SignupModel errorModel = ErrorUtils.parseError(response);
                        SparrowProgressDialog.showPopup(getActivity(), errorModel.getError_message(), GlobalConstants.TOAST_LONG, 0);
                    }
                }

                @Override
                public void onFailure(Call<SignupModel> call, Throwable t) {
                    SparrowProgressDialog.hideProgressDialog(getActivity());
                }
            });
        } else {
            SparrowProgressDialog.showPopup(getActivity(), getString(R.string.m_isNetwork), GlobalConstants.TOAST_LONG, 0);
        }
    }
}
