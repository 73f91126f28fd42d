/*
 * Individual channel-verification form. It shows instructions and a required-documents list read
 * from a cached JSON message, then collects name, address, passport, phone and country code for an
 * IndividualPresenter through the View getters. Proceed validates with type "I" and then calls the
 * API, and the presenter reports back through the View callbacks. On success the form is cleared
 * and REMOVE_AUTHENTICATION_FRAGMENT is sent on the RxBus for the host screen. While started,
 * every bus event is forwarded to the presenter.
 */
package com.selmevia.sparrows.Home.Channels.authentication;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Components.CustomView.SparrowProgressDialog;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.authentication.AuthMessage;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.authentication.AuthMessageData;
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

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.frag_individual_authentication)
public class IndividualAuthentication extends BackRootFragment implements IAuthenticationActions.View{

    /**
     * Static, so the 600 ms debounce in isInvalidClick is shared by every instance and by both
     * click handlers.
     */
    private static long mLastClickTime = 0;

    @ViewById(R.id.et_name)
    EditText etName;

    @ViewById(R.id.et_address)
    EditText eAddress;

    @ViewById(R.id.et_passport_number)
    EditText etPassportNumber;

    @ViewById(R.id.et_phone_number)
    EditText etPhoneNumber;

    @ViewById(R.id.txt_country_code)
    TextView txtCountryCode;

    @ViewById(R.id.layout_documents_needed)
    LinearLayout LayoutDocsNeeded;

    @ViewById(R.id.txt_auth_desc_first)
    TextView txtAuthDescFirst;

    @ViewById(R.id.txt_auth_desc_last)
    TextView txtAuthDescLast;

    /**
     * Request code that matches the country picker's result in onActivityResult.
     */
    private int COUNTRY_GETTER = 101;

    private CompositeDisposable _disposables;
    IndividualPresenter authenticationPresenter;
    private String channelId, channelCategory, authMessage;
    AuthMessageData authenticationData = null;
    private RxBus _rxBus;

    /**
     * Sets up the presenter and _rxBus that onStart uses. Both are set when the view is created,
     * which comes before onStart in the fragment lifecycle.
     */
    @AfterViews
    public void init() {

        authenticationPresenter = new IndividualPresenter(this);

        channelId = getArguments().getString("channelId");
        channelCategory = getArguments().getString("channelCategory");
        setAuthMessage();
        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
    }

    /**
     * Parses the JSON stored under AUTHENTICATION_MESSAGE. If nothing is stored, or the data part
     * is missing, the texts and list keep their layout defaults. Otherwise it sets the first
     * description and adds one padded TextView per document, prefixed with "* ", so two docs give
     * two rows. The last description is rendered as HTML. When data is present, its individual
     * section and docs list must be non-null.
     */
    private void setAuthMessage() {

        authMessage = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.AUTHENTICATION_MESSAGE);
        Gson gson = new Gson();
        AuthMessage authenticationMsg = gson.fromJson(authMessage, AuthMessage.class);
        if (authenticationMsg != null)
            authenticationData = authenticationMsg.getData();

        if (authenticationData != null) {
            txtAuthDescFirst.setText(authenticationData.getIndividual().getDescFirst());
            List<String> docsList = authenticationData.getIndividual().getDocs();
            for (int i = 0; i < docsList.size(); i++) {
                TextView docTxt = new TextView(getActivity());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                docTxt.setLayoutParams(layoutParams);
                docTxt.setText("* " + docsList.get(i));
                docTxt.setPadding(20, 0, 20, 0);
                LayoutDocsNeeded.addView(docTxt);
            }
            txtAuthDescLast.setText(GlobalMethods.fromHtml(
                    authenticationData.getIndividual().getDescLastAndroid()));

        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * setHasOptionsMenu(true) lets the menu callbacks above run; they only delegate to the base
     * class.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setHasOptionsMenu(true);
        afterView();

    }

    /**
     * Opens the country list for a result; the chosen code comes back in onActivityResult.
     */
    @Click(R.id.txt_country_code)
    void onSelectCountryCode() {
        if (isInvalidClick())
            return;

        CountryListActivity_.intent(this).startForResult(COUNTRY_GETTER);
    }

    /**
     * apiCall runs only when validate("I") returns true.
     */
    @Click(R.id.acb_proceed)
    void proceedClicked() {
        if (isInvalidClick())
            return;

        if (authenticationPresenter.validate("I"))
            authenticationPresenter.apiCall(channelId, "I", channelCategory);
    }

    /**
     * Publishes the bus and connects only after subscribing. Every event, of any type, goes to the
     * presenter's onHandleEvent.
     */
    @Override
    public void onStart() {
        super.onStart();
        _disposables = new CompositeDisposable();

        ConnectableFlowable<Object> rxBusFlowable = _rxBus.asFlowable().publish();
        Consumer<Object> action1 = o -> authenticationPresenter.onHandleEvent(o);
        _disposables.add(rxBusFlowable.subscribe(action1));
        _disposables.add(rxBusFlowable.connect());
    }

    /**
     * Clearing disposes both the subscription and the connection, so the presenter gets no events
     * while stopped.
     */
    @Override
    public void onStop() {
        super.onStop();
        _disposables.clear();
    }


    /**
     * Shows the message only while a view exists, since getView() is passed to the dialog.
     */
    @Override
    public void setError(String error) {
        if (getView() != null)
            SparrowProgressDialog.show(getContext(), getView(), error);


    }

    @Override
    public String getName() {
        return etName.getText().toString();
    }

    @Override
    public String getAddress() {
        return eAddress.getText().toString();
    }

    @Override
    public String getPassportNumber() {
        return etPassportNumber.getText().toString();
    }

    @Override
    public String getPhoneNumber() {
        return etPhoneNumber.getText().toString();
    }

    /**
     * Upload results are not acted on in this form.
     */
    @Override
    public void onUploadSuccess(String message) {

    }

    @Override
    public void onUploadFailed(String message) {

    }

    @Override
    public String getCountryCode() {
        return txtCountryCode.getText().toString();
    }

    /**
     * Shows the message and clears each input that is still bound; the null checks cover a
     * destroyed view. It then signals the host over the bus to close this screen.
     */
    @Override
    public void onSuccess(String message) {
        if (getView() != null)
            SparrowProgressDialog.show(getContext(), getView(), message);

        if (etName != null)
            etName.setText("");
        if (eAddress != null)
            eAddress.setText("");
        if (etPassportNumber != null)
            etPassportNumber.setText("");
        if (etPhoneNumber != null)
            etPhoneNumber.setText("");
        if (txtCountryCode != null)
            txtCountryCode.setText("");

        _rxBus.send("REMOVE_AUTHENTICATION_FRAGMENT");
    }

    @Override
    public void onFailed(String message) {
        if (getView() != null)
            SparrowProgressDialog.show(getContext(), getView(), message);

    }

    @Override
    public void showLoading() {
        SparrowProgressDialog.showProgressDialog(getContext());
    }

    @Override
    public void hideLoading() {
        SparrowProgressDialog.hideProgressDialog(getContext());

    }

    /**
     * Only a successful result for COUNTRY_GETTER is handled, and then data and its extras must be
     * non-null. The dataCode extra, with no plus sign, becomes the text that getCountryCode
     * returns.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == COUNTRY_GETTER) {

            String countryName = data.getExtras().getString("dataName")
                    + "  +" + data.getExtras().getString("dataCode");
            String countryCode = data.getExtras().getString("dataCode");

            txtCountryCode.setText(countryCode);
        }
    }


    /**
     * Returns true if the last accepted click was under 600 ms ago; a rejected click doesn't move
     * the timestamp. Example: after a click accepted at 1000 ms, one at 1400 ms (400 < 600) is
     * rejected. One at 1700 ms (700) is accepted and becomes the new mark.
     */
    public static boolean isInvalidClick() {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 600) {
            return true;
        }

        mLastClickTime = SystemClock.elapsedRealtime();
        return false;
    }

}
