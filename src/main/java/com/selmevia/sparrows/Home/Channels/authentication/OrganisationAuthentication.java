/*
 * Fragment form for authenticating a channel as an organisation: name, address, phone number and
 * country code, plus a panel that shows an uploaded document. After the views are bound, init
 * creates an OrganisationPresenter, reads channelId and channelCategory from the arguments, fills
 * the requirement text from a stored JSON message, and switches the title for charity categories.
 * Between onStart and onStop it subscribes to the application-wide RxBus and hands every item to
 * the presenter, which calls back into this fragment's IAuthenticationActions.View methods.
 * Proceed runs the presenter's validate and then apiCall, both with mode "O".
 */
package com.selmevia.sparrows.Home.Channels.authentication;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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

@EFragment(R.layout.frag_organisation_authentication)
public class OrganisationAuthentication extends BackRootFragment implements IAuthenticationActions.View {
    /**
     * Static, so the 600 ms debounce window is shared by every instance and by every button that
     * calls isInvalidClick.
     */
    private static long mLastClickTime = 0;
    /**
     * Request code for the country picker; onActivityResult matches on it.
     */
    public static final int COUNTRY_GETTER = 101;
    OrganisationPresenter authenticationPresenter;
    private String title;
    private CompositeDisposable _disposables;
    private RxBus _rxBus;

    public static final int PICK_IMAGE_DOCUMENT = 102;
    public static final int PICK_PDF_DOCUMENT = 103;
    /**
     * Name of the last uploaded document, set by onUploadSuccess.
     */
    private String document = null;
    @ViewById(R.id.et_name)
    EditText etName;
    @ViewById(R.id.et_phone_number)
    EditText etPhoneNumber;
    @ViewById(R.id.txt_country_code)
    TextView txtCountryCode;
    @ViewById(R.id.txt_selected_document)
    TextView txtSelectedDocument;
    @ViewById(R.id.img_close)
    ImageView imgClose;
    @ViewById(R.id.layout_selected_document)
    LinearLayout layoutSelectedDocument;
    private String channelId;
    private String channelCategory;
    /**
     * Chooses the title in init; set to true when the category matches one of the charity values.
     */
    private boolean isCharity = false;
    @ViewById(R.id.et_address)
    EditText etAddress;
    /**
     * Parsed from the stored authentication message. It stays null when nothing is stored or
     * parsing yields nothing, and then the description views are left unchanged.
     */
    AuthMessageData authenticationData = null;
    @ViewById(R.id.txt_auth_desc_first)
    TextView txtAuthDescFirst;
    @ViewById(R.id.txt_auth_desc_last)
    TextView txtAuthDescLast;
    @ViewById(R.id.layout_documents_needed)
    LinearLayout LayoutDocsNeeded;
    private String authMessage;

    @AfterViews
    public void init() {
        // The default title is set first so the charity check can replace it; onAttach and
        // onPrepareOptionsMenu both push the current title to the toolbar.
        title = getActivity().getString(R.string.authenticate_channel);
        authenticationPresenter = new OrganisationPresenter(this);
        // getArguments must be non-null here, so the fragment has to be created with a Bundle
        // holding these keys.
        channelId = getArguments().getString("channelId");
        channelCategory = getArguments().getString("channelCategory");
        // Must run after the views are bound, because it writes into txtAuthDescFirst,
        // txtAuthDescLast and LayoutDocsNeeded.
        setAuthMessage();
        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        if (channelCategory != null) {
            // The category is compared against two literals and the localized charity title, so it
            // matches whichever of these forms the caller passed.
            if (channelCategory.equals("Charity") || channelCategory.equals("\u0634\u064a\u0631\u062a\u064a") || channelCategory.equals(getActivity().getString(R.string.title_channel_charity_list))) {
                isCharity = true;
            }
        }
        if (isCharity) {
            title = getActivity().getString(R.string.auth_charity);
            // Makes the host run onPrepareOptionsMenu again, so the replaced title is applied.
            getActivity().invalidateOptionsMenu();
        }
    }

    private void setAuthMessage() {
        authMessage = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.AUTHENTICATION_MESSAGE);
        // Gson returns null for a null or empty string, and the null check below handles that
        // case.
        AuthMessage msg = new Gson().fromJson(authMessage, AuthMessage.class);
        if (msg!=null){
            authenticationData = msg.getData();
        }

        if (authenticationData != null) {
            txtAuthDescFirst.setText(authenticationData.getOrganization().getDescFirst());
            List<String> docNeededList = authenticationData.getOrganization().getDocs();
            // Adds one TextView per required document, each prefixed with "* " and appended in
            // list order. The layout is never cleared, so running this twice would list every
            // document twice.
            for (int i=0; i<docNeededList.size(); i++){
                TextView textView = new TextView(getActivity());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                textView.setLayoutParams(lp);
                textView.setText("* "+docNeededList.get(i));
                textView.setPadding(20,0,20,0);
                LayoutDocsNeeded.addView(textView);
            }
            // The last description is HTML, so it is rendered through GlobalMethods.fromHtml
            // rather than set as plain text.
            txtAuthDescLast.setText(GlobalMethods.fromHtml(authenticationData.getOrganization().getDescLastAndroid()));
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes any items from the host's menu so this screen shows only its title.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        setTitle(title);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setHasOptionsMenu(true);
        // afterView and setTitle are inherited. title is still null on the first attach, because
        // init assigns it later, after the views are bound.
        afterView();
        setTitle(title);
    }

    @Click(R.id.txt_country_code)
    void onSelectCountryCode() {
        if (isInvalidClick()) {
            return;
        }
        // The chosen country comes back in onActivityResult under COUNTRY_GETTER.
        CountryListActivity_.intent(this).startForResult(COUNTRY_GETTER);
    }

    @Click(R.id.acb_proceed)
    void proceedClicked() {
        if (isInvalidClick()) {
            return;
        }
        // With mode "O", OrganisationPresenter checks no passport and sends an empty one.
        if (authenticationPresenter.validate("O")) {
            authenticationPresenter.apiCall(channelId, "O", channelCategory);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        _disposables = new CompositeDisposable();
        // publish shares one upstream subscription. connect is called only after the consumer is
        // added, so no event is emitted before a subscriber exists.
        ConnectableFlowable<Object> observable = (ConnectableFlowable<Object>) _rxBus.asFlowable().publish();


        Consumer<Object> consumer = new Consumer<Object>() {
            @Override
            public void accept(final Object item) throws Exception {
                // Every bus item goes to the presenter, which ignores types it does not handle,
                // including the string this fragment sends on success.
                authenticationPresenter.onHandleEvent(item);
            }
        };
        _disposables.add(observable.subscribe(consumer));

        _disposables.add(observable.connect());
    }

    @Override
    public void onStop() {
        super.onStop();
        // clear disposes both the subscription and the connection; onStart builds a fresh
        // container each time.
        _disposables.clear();
    }

    @Override
    public void setError(String message) {
        // Validation errors are shown the same way as server messages.
        SparrowProgressDialog.show(getContext(), getView(), message);
    }

    @Override
    public String getName() {
        return etName.getText().toString();
    }

    @Override
    public String getAddress() {
        return etAddress.getText().toString();
    }

    @Override
    public String getPhoneNumber() {
        return etPhoneNumber.getText().toString();
    }

    @Override
    public String getPassportNumber() {
        // The organisation form has no passport field, and OrganisationPresenter never reads this
        // value.
        return null;
    }

    @Override
    public String getCountryCode() {
        return txtCountryCode.getText().toString();
    }

    @Override
    public void onSuccess(String message) {
        try {
            // getView is null after onDestroyView, so a result that arrives once the view is gone
            // shows nothing. The field null checks below cover the same case, because
            // onDestroyView nulls those fields.
            if (getView() != null) {
                SparrowProgressDialog.show(getContext(), getView(), message);
            }
            if (etName != null) {
                etName.setText("");
            }
            if (etPhoneNumber != null) {
                etPhoneNumber.setText("");
            }
            if (txtCountryCode != null) {
                txtCountryCode.setText("");
            }
            if (layoutSelectedDocument != null) {
                layoutSelectedDocument.setVisibility(View.GONE);
            }
            // Broadcast on the shared bus so that a listener elsewhere can remove this screen.
            _rxBus.send("REMOVE_AUTHENTICATION_FRAGMENT");

        } catch (Exception e) {
            // Any exception while updating views is logged and swallowed, so a late result cannot
            // crash the screen.
            Log.e(OrganisationAuthentication.class.getName(), "error" + e.getMessage());
        }

    }

    @Override
    public void onFailed(String message) {
        if (getView() != null) {
            SparrowProgressDialog.show(getContext(), getView(), message);
        }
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
    public void onUploadSuccess(String document) {
        // Stored in the field and shown in the selected-document panel.
        this.document = document;
        if (layoutSelectedDocument != null) {

            layoutSelectedDocument.setVisibility(View.VISIBLE);
        }
        if (txtSelectedDocument != null) {
            txtSelectedDocument.setText(document);
        }
    }

    @Override
    public void onUploadFailed(String message) {
        try {
            if (getView() != null) {
                SparrowProgressDialog.show(getContext(), getView(), message);
            }
        } catch (Exception e1) {
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers are ignored. On RESULT_OK, data and its extras are read without a null
        // check.
        if (resultCode == Activity.RESULT_OK) {
            // Check which request we're responding to
            switch (requestCode) {
                case COUNTRY_GETTER: {
                    String countryData = data.getExtras().getString("dataName") + "  +" + data.getExtras().getString("dataCode");
                    String countryCode = data.getExtras().getString("dataCode");
                    // Only the dialling code goes into the field, and getCountryCode returns
                    // exactly this text.
                    txtCountryCode.setText(countryCode);
                    break;
                }
            }
        }
    }

    @Click(R.id.img_close)
    void removeDocument() {
        // Only hides the panel; the document field keeps its value.
        layoutSelectedDocument.setVisibility(View.GONE);
    }

    /**
     * Returns true when fewer than 600 ms have passed since the last accepted click. Only an
     * accepted click resets the timer, so rejected clicks do not extend the window. Example:
     * clicks at 1000, 1400 and 1700 ms are accepted, rejected (400 < 600) and accepted (700 ≥
     * 600).
     */
    public static boolean isInvalidClick() {
        if ((SystemClock.elapsedRealtime() - mLastClickTime) < 600) {
            return true;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        return false;
    }
}
