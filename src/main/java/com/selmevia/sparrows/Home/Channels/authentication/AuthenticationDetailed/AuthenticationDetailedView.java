/*
 * Shows one channel's authentication request and lets the user approve, reject, revoke or reapply.
 * init reads the fragment arguments. When "from" is "list", setDetails fills the views from the
 * passed AuthenticationData. Otherwise AuthenticationDetailPresenter loads the channel by
 * channelId and calls back into showLoading, hideLoading, setDetailsFromAPI or onSetErrorMessage.
 * Approve, reject and revoke create an AuthenticationVerificationCall with a status code; between
 * onStart and onStop every RxBus event is passed to the presenter's onHandleEvent. Whichever
 * detail method ran sets the shared fields channelId, channelCategory, paymentMethod, isMember,
 * isAdmin and verificationStatus, and the click handlers read them afterwards.
 */
package com.selmevia.sparrows.Home.Channels.authentication.AuthenticationDetailed;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Components.CustomView.SparrowProgressDialog;
import com.selmevia.sparrows.Components.FragmentPhotoFrame_;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.channel_authentication.AuthenticationVerificationCall;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.Channels;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.authentication.AuthenticationData;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Helper.GlobalMethods;
import com.selmevia.sparrows.Helper.ImageUtils;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.Home.Channels.authentication.AuthenticationRequest_;
import com.selmevia.sparrows.Home.Channels.details.FragmentChannelDetails;
import com.selmevia.sparrows.Home.Channels.details.FragmentChannelDetails_;
import com.selmevia.sparrows.Home.Channels.model.ChannelUserRole;
import com.selmevia.sparrows.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.functions.Consumer;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.frag_authentication_detailed)
public class AuthenticationDetailedView extends BackRootFragment implements IDetailActions.View {

    /**
     * The progress bar, the no-authentication text and the retry icon form the loading and error
     * area. showLoading, hideLoading and onSetErrorMessage switch them between states.
     */
    @ViewById(R.id.progress_authentication)
    ProgressBar atProgress;
    @ViewById(R.id.no_authentication)
    TextView txtNoAuth;
    @ViewById(R.id.img_retry)
    ImageView imgRetry;

    @ViewById(R.id.img_auth_pic)
    SimpleDraweeView imGAuthPic;
    @ViewById(R.id.img_document)
    SimpleDraweeView imGDocument;

    /**
     * viewType is colored by ownership type (individual or organisation), and viewTypeHead is
     * colored by verification status.
     */
    @ViewById(R.id.view_type)
    View viewType;
    @ViewById(R.id.view_type_head)
    View viewTypeHead;

    @ViewById(R.id.txt_name)
    TextView txTName;
    @ViewById(R.id.txt_type)
    TextView txTType;
    @ViewById(R.id.txt_address)
    TextView txTAddress;
    @ViewById(R.id.txt_passport_number)
    TextView txTPassportNumber;
    @ViewById(R.id.txt_phone_number)
    TextView txTPhone;
    @ViewById(R.id.txt_status)
    TextView txTStatus;
    @ViewById(R.id.txt_description)
    TextView txTDescription;
    /**
     * txtReason holds the reject or revert reason and txtReasonTxt is its label. Only
     * setDetailsFromAPI makes them visible, for statuses "3" and "4".
     */
    @ViewById(R.id.txt_reason)
    TextView txtReason;
    @ViewById(R.id.txt_reasonTxt)
    TextView txtReasonTxt;

    /**
     * The action bars map to statuses: accept/reject for pending ("1"), revoke for approved ("2"),
     * and reapply for rejected ("3").
     */
    @ViewById(R.id.layout_accept_reject)
    RelativeLayout layoutAcceptReject;
    @ViewById(R.id.layout_reapply)
    RelativeLayout layoutReapply;
    @ViewById(R.id.layout_organisation)
    LinearLayout layoutOrganisation;
    @ViewById(R.id.layout_individual)
    LinearLayout layoutIndividual;

    @ViewById(R.id.txt_approve)
    TextView txTApprove;
    @ViewById(R.id.txt_reject)
    TextView txTReject;
    @ViewById(R.id.txt_reapply)
    TextView txTReapplyTxt;

    @ViewById(R.id.view_separator)
    View viewSeparator;

    @ViewById(R.id.layout_revoke)
    RelativeLayout layoutRevoke;
    @ViewById(R.id.txt_revoke)
    TextView txTRevoke;
    @ViewById(R.id.txt_phone_text)
    TextView txtPhoneText;
    @ViewById(R.id.scrollView)
    ScrollView scrollView;
    @ViewById(R.id.card_view)
    CardView cardView;
    /**
     * Set only for an organisation that has verification documents; onDocumentClick passes it to
     * the photo viewer.
     */
    private String documentUrl;
    /**
     * Filled from the "data" argument, and used only when "from" is "list".
     */
    AuthenticationData authenticationData=null;
    /**
     * Holds the most recently built reject/revoke dialog so that its Proceed and Cancel listeners
     * can dismiss it.
     */
    private AlertDialog alertDialog = null;
    /**
     * _rxBus is the application-wide bus; _disposables holds the bus subscription and its
     * connection between onStart and onStop.
     */
    RxBus _rxBus;
    CompositeDisposable _disposables;
    /**
     * Starts as the "channelId" argument on the API path. setDetails and setDetailsFromAPI
     * overwrite it with the data's numeric id, and the verification, reapply, retry and
     * channel-details actions read it.
     */
    private String channelId;
    /**
     * The "list" value selects local data in init. setDetailsFromAPI compares it with
     * "notification" to decide which action bars to show.
     */
    private String from;
    boolean isMember=false;
    boolean isAdmin=false;
    String verificationStatus;
    int paymentMethod;
    private String channelCategory,userType;
    /**
     * Given to the presenter's constructor; it becomes true only when the category argument
     * matches one of the two charity spellings checked in init.
     */
    private boolean isCharity=false;

    AuthenticationDetailPresenter detailPresenter;


    @AfterViews
    public void init() {
        // Runs once the views are bound, so the view fields are usable here. onStart later depends
        // on detailPresenter and _rxBus, which are assigned in this method.
        channelCategory=getArguments().getString("channelCategory");

        // The category is compared against either of two spellings of the charity category; any
        // other value, or null, leaves isCharity false.
        if (channelCategory!=null && (channelCategory.equals("Charity") || channelCategory.equals("شيرتي"))) {
            isCharity = true;
        }

        detailPresenter = new AuthenticationDetailPresenter(getActivity(), this, isCharity);

        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        authenticationData = getArguments().getParcelable("data");
        from = getArguments().getString("from");
        userType = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_TYPE);
        // The card stays hidden until a detail method has filled it; setDetails and
        // setDetailsFromAPI both end by making it visible.
        cardView.setVisibility(View.GONE);
        // The "from" argument must be present. "list" means the caller already passed the full
        // record; any other value triggers a load.
        if(from.equals("list")){ //data already in AuthenticationData Model
            scrollView.setVisibility(View.VISIBLE);
            if (authenticationData != null) {
                setDetails(authenticationData);
            }

        }else{ // need to call api for details


            channelId = getArguments().getString("channelId");
            // The presenter fetches the channel and reports back through the IDetailActions.View
            // callbacks in this class.
            detailPresenter.onApiCall(channelId);
        }
    }


    @Click(R.id.txt_approve)
    void onApproveClick() {
        // The debounce is a static timestamp, so one accepted tap on any button in any instance
        // blocks every other button for 600 ms.
        if (isInvalidClick())
            return;

        SparrowProgressDialog.showProgressDialog(getContext());
        // Approval sends status "2" with an empty reason and needs no dialog. The progress dialog
        // opened here is dismissed in hideLoading. The call object is created only for its side
        // effect and is not kept.
        new AuthenticationVerificationCall(getContext(), channelId, "2", "",channelCategory);
    }


    @Click(R.id.txt_reject)
    void onRejectClick() {
        if (isInvalidClick())
            return;

        // "3" is the code that setDetails displays as rejected; the dialog collects a reason
        // before the call is sent.
        showVerificationDialog("3");
    }

    @Click(R.id.txt_revoke)
    void onRevokeClick() {
        if (isInvalidClick())
            return;

        // "4" is the code displayed as reverted; it also goes through the reason dialog.
        showVerificationDialog("4");
    }

    @Click(R.id.txt_reapply)
    void onReapplyClick() {
        if (isInvalidClick())
            return;

        // Opens the request form again for the same channel. The form receives the current
        // category and payment method, with fromChannelCreated set to false, and the transaction
        // is added to the back stack so Back returns here.
        AuthenticationRequest_ authenticationRequest_=new AuthenticationRequest_();
        Bundle bundle = new Bundle();
        bundle.putString("channelId",channelId);
        bundle.putString("channelCategory",channelCategory);
        bundle.putBoolean("fromChannelCreated",false);
        bundle.putInt("paymentMethod",paymentMethod);

        authenticationRequest_.setArguments(bundle);
        replaceFragment(authenticationRequest_,R.id.fragment_mainLayout,true);
    }

    @Click(R.id.img_document)
    void onDocumentClick() {
        if (isInvalidClick())
            return;

        // Opens the full-size viewer on documentUrl, adding it to the back stack.
        FragmentPhotoFrame_ fragmentPhotoFrame=new FragmentPhotoFrame_();
        Bundle bundle = new Bundle();
        bundle.putString("image_uri",documentUrl);
        fragmentPhotoFrame.setArguments(bundle);
        replaceFragment(fragmentPhotoFrame,R.id.fragment_mainLayout,true);
    }

    /**
     * The status chosen at the time of the click is captured by the Proceed listener. Only "3" and
     * "4" relabel the dialog; any other code keeps the layout's default header and button text.
     */
    private void showVerificationDialog(String status) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // The root is null because AlertDialog supplies the parent once setView attaches the
        // layout.
        View dialogView = inflater.inflate(R.layout.dialog_channel_verification, null);
        dialogBuilder.setView(dialogView);

        EditText txTReason = (EditText) dialogView.findViewById(R.id.txt_reason);
        TextView txtProceed = (TextView) dialogView.findViewById(R.id.txt_proceed);
        TextView txtCancel = (TextView) dialogView.findViewById(R.id.txt_cancel);
        TextView txTHeaderTxt = (TextView) dialogView.findViewById(R.id.txt_header_text);

        if (status.equals("3")) {
            txtProceed.setText(getActivity().getString(R.string.reject));
            txTHeaderTxt.setText(getActivity().getString(R.string.reason_reject));
        } else if (status.equals("4")) {
            txtProceed.setText(getActivity().getString(R.string.revoke));
            txTHeaderTxt.setText(getActivity().getString(R.string.reason_revoke));
        }

        txtProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This uses the same static debounce as the screen buttons, so a quick tap on
                // Proceed right after opening the dialog is ignored.
                if (isInvalidClick())
                    return;

                String reason = txTReason.getText().toString().trim();
                // The reason is trimmed first, so input of only spaces (e.g. "   " becomes "")
                // counts as empty. A message is shown and the dialog stays open.
                if (TextUtils.isEmpty(reason)) {
                    SparrowProgressDialog.show(getContext(), getView(), getActivity().getString(R.string.reason_required));
                } else {
                    SparrowProgressDialog.showProgressDialog(getContext());
                    // The status and the non-empty reason are sent with the current channelId and
                    // category, and then the dialog is closed while the progress dialog stays up.
                    new AuthenticationVerificationCall(getContext(), channelId, status, reason,channelCategory);

                    if (alertDialog != null)
                        alertDialog.dismiss();
                }
            }
        });

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null)
                    alertDialog.dismiss();
            }
        });

        // The field is assigned before show(). The listeners read alertDialog when they are
        // clicked, so by then it points at this dialog.
        alertDialog = dialogBuilder.create();
        alertDialog.show();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Clearing removes any items that other code added to the shared menu, so this screen has
        // no action items.
        menu.clear();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The title and back arrow are set again on every menu preparation, so they hold even if
        // another screen changed them.
        setTitle(getActivity().getString(R.string.authentication_details));
        displayBackNavigation();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without setHasOptionsMenu(true), onCreateOptionsMenu and onPrepareOptionsMenu would not
        // be called for this fragment.
        setHasOptionsMenu(true);
        afterView();

        setTitle(getActivity().getString(R.string.authentication_details));
        displayBackNavigation();
    }

    @Override
    public void onStart() {
        super.onStart();

        // A fresh container is created on each start; onStop clears the previous one.
        _disposables = new CompositeDisposable();
        // publish() yields a ConnectableFlowable. The consumer subscribes before connect() so that
        // no bus event emitted in between is missed. The connection's disposable is also added so
        // that onStop disconnects it.
        ConnectableFlowable<Object> flowable = _rxBus.asFlowable().publish();

        Consumer<Object> consumer = event -> detailPresenter.onHandleEvent(event);
        _disposables.add(flowable.subscribe(consumer));
        _disposables.add(flowable.connect());
    }

    @Override
    public void onStop() {
        super.onStop();

        // Disposing both the subscription and the connection stops the presenter from handling bus
        // events while the fragment is stopped.
        _disposables.clear();
    }

    /**
     * This is static, so the debounce window is shared by all instances of this fragment.
     */
    private static long mLastClickTime = 0;

    // Ignores taps that come within 600 ms of the previous accepted one
    public static boolean isInvalidClick() {

        // For example, if a tap was accepted at 10,000 ms, a tap at 10,400 ms gives a difference
        // of 400, which is under 600, so it is rejected and the timestamp stays at 10,000. A tap
        // at 10,650 ms gives 650, so it is accepted and the timestamp becomes 10,650. Rejected
        // taps never extend the window.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 600) {
            return true;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        return false;
    }


    @Override
    public void showLoading() {
        // Any exception thrown while updating these views is caught and printed, so a callback
        // that arrives when the views are unavailable does not crash the app.
        try {
            txtNoAuth.setVisibility(View.VISIBLE);
            txtNoAuth.setText(getString(R.string.loading));
            atProgress.setVisibility(View.VISIBLE);
            imgRetry.setVisibility(View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void hideLoading() {
        try {
            // Besides resetting the inline loading area, this dismisses the global progress dialog
            // that approve and Proceed opened.
            SparrowProgressDialog.hideProgressDialog(getContext());
            txtNoAuth.setVisibility(View.GONE);
            atProgress.setVisibility(View.GONE);
            imgRetry.setVisibility(View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String message) {
        // The message is shown only while the fragment still has a view. The back stack is then
        // popped to leave the details screen after a successful action.
        if (getView() != null)
            SparrowProgressDialog.show(getContext(), getView(), message);

        if (getFragmentManager() != null)
            getFragmentManager().popBackStack();
    }

    @Override
    public void onFailed(String message) {
        if (getView() != null)
            SparrowProgressDialog.show(getContext(), getView(), message);
    }

    /**
     * Fills the screen from a list record. Ownership "I" shows the individual block, "O" shows the
     * organisation block, and any other value hides every type-related view. Afterwards the name,
     * picture, status and description are filled the same way for every ownership type.
     */
    private void setDetails(AuthenticationData authenticationData) {
        channelId = String.valueOf(authenticationData.getId());
        String ownershipType = authenticationData.getOwnershipType();
        isMember= authenticationData.getIsMember();
        isAdmin=authenticationData.getIsAdmin();
        paymentMethod= authenticationData.getPaymentMethod();
        channelCategory=authenticationData.getCategoryName();
        // Appending "Type" makes the log line readable even when ownershipType is null, e.g.
        // "nullType".
        Log.e("ownershipType", ownershipType+"Type");

        if (ownershipType != null && ownershipType.equals("I")) {
            layoutIndividual.setVisibility(View.VISIBLE);
            layoutOrganisation.setVisibility(View.GONE);

            txTAddress.setText(authenticationData.getVerificationAddress());
            txTPassportNumber.setText(authenticationData.getVerificationPaasportNum());

            viewType.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_view_individual));
            txTType.setText(getActivity().getString(R.string.type_individual));

            if (!TextUtils.isEmpty(authenticationData.getVerificationMobile())) {
                // The phone is shown as country code, a space, then the number; for example, code
                // "44" and number "7000" give "44 7000". An empty number hides the phone label and
                // value together.
                txTPhone.setText(authenticationData.getVerificationMobileCountryCode() + " " + authenticationData.getVerificationMobile());
            } else {
                txtPhoneText.setVisibility(View.GONE);
                txTPhone.setVisibility(View.GONE);
            }
        } else if (ownershipType != null && ownershipType.equals("O")) {
            layoutIndividual.setVisibility(View.GONE);

            viewType.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_view_organisation));
            txTType.setText(getActivity().getString(R.string.type_organisation));

            if (!TextUtils.isEmpty(authenticationData.getVerificationMobile())) {
                txTPhone.setText(authenticationData.getVerificationMobileCountryCode() + " " + authenticationData.getVerificationMobile());
            } else {
                txtPhoneText.setVisibility(View.GONE);
                txTPhone.setVisibility(View.GONE);
            }

            // The document block appears only when a document path exists. The path is prefixed
            // with the base URL, and the same URL is kept for the full-size viewer.
            if (!TextUtils.isEmpty(authenticationData.getVerificationDocuments())) {
                layoutOrganisation.setVisibility(View.VISIBLE);
                documentUrl = "https://cdn.example/" + authenticationData.getVerificationDocuments();
                imGDocument.setImageURI(documentUrl);
            } else {
                layoutOrganisation.setVisibility(View.GONE);
            }
        } else {
            layoutIndividual.setVisibility(View.GONE);
            layoutOrganisation.setVisibility(View.GONE);
            viewType.setVisibility(View.GONE);
            txTType.setVisibility(View.GONE);
            txTPhone.setVisibility(View.GONE);

            txtPhoneText.setVisibility(View.GONE);
            viewSeparator.setVisibility(View.GONE);
        }


        // The thumbnail path is turned into an absolute URL with the same prefix and loaded
        // resized.
        String imgUrl = "https://cdn.example/" + authenticationData.getProfilePicThumb();
        ImageUtils.setResizedImageUri(imGAuthPic, Uri.parse(imgUrl));
        txTName.setText(authenticationData.getChannelName());

        // In this list path, status "1" always shows accept/reject and "2" always shows revoke,
        // with no check of from or userType. "3" and "4" only change the label and colors.
        verificationStatus = authenticationData.getVerificationStatus();
        Log.e("AUTH status", verificationStatus+" AUTh");
        if (verificationStatus.equals("1")) {
            txTStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.authentication_pending));
            viewTypeHead.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.authentication_pending));
            txTStatus.setText(getActivity().getString(R.string.pending));
            layoutAcceptReject.setVisibility(View.VISIBLE);
            layoutRevoke.setVisibility(View.GONE);

        } else if (verificationStatus.equals("2")) {
            txTStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.authentication_approved));
            viewTypeHead.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.authentication_approved));
            txTStatus.setText(getActivity().getString(R.string.approved));

            layoutAcceptReject.setVisibility(View.GONE);
            layoutRevoke.setVisibility(View.VISIBLE);

        } else if (verificationStatus.equals("3")) {
            txTStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.record_again));
            viewTypeHead.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.record_again));
            txTStatus.setText(getActivity().getString(R.string.rejected));

        } else if (verificationStatus.equals("4")) {
            txTStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.record_again));
            viewTypeHead.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.record_again));
            txTStatus.setText(getActivity().getString(R.string.reverted));

        }


        // The description is shown only when it is non-empty; GlobalMethods.addReadMore is then
        // applied to the text view.
        String description = authenticationData.getDescription();
        if (description != null && !description.isEmpty()) {
            txTDescription.setVisibility(View.VISIBLE);
            txTDescription.setText(description);
            GlobalMethods.addReadMore(description, txTDescription, getActivity());
        } else {
            txTDescription.setVisibility(View.GONE);
        }
        cardView.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the screen from a loaded channel. If the channel is null or the fragment is not
     * visible, the fields are left unfilled, but the scroll view and the card are still made
     * visible.
     */
    @Override
    public void setDetailsFromAPI(Channels channels) {
        scrollView.setVisibility(View.VISIBLE);
        if (channels != null && isVisible()) {
            channelId = String.valueOf(channels.getId());
            String ownershipType = channels.getOwnershipType();
            paymentMethod= channels.getPaymentMethod();
            isMember= channels.getIsMember();
            isAdmin=channels.getIsAdmin();
            channelCategory = channels.getCategory();

            if (ownershipType != null && ownershipType.equals("I")) {
                layoutIndividual.setVisibility(View.VISIBLE);
                layoutOrganisation.setVisibility(View.GONE);

                txTAddress.setText(channels.getVerificationAddress());
                txTPassportNumber.setText(channels.getVerificationPaasportNum());

                viewType.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_view_individual));
                txTType.setText(getActivity().getString(R.string.type_individual));
            } else if (ownershipType != null && ownershipType.equals("O")) {
                layoutIndividual.setVisibility(View.GONE);

                viewType.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_view_organisation));
                txTType.setText(getActivity().getString(R.string.type_organisation));

                if (!TextUtils.isEmpty(channels.getVerificationDocuments())) {
                    layoutOrganisation.setVisibility(View.VISIBLE);
                    documentUrl = "https://cdn.example/" + channels.getVerificationDocuments();
                    imGDocument.setImageURI(documentUrl);
                } else {
                    layoutOrganisation.setVisibility(View.GONE);
                }
            } else {
                layoutIndividual.setVisibility(View.GONE);
                layoutOrganisation.setVisibility(View.GONE);
                viewType.setVisibility(View.GONE);
                txTType.setVisibility(View.GONE);
                txTPhone.setVisibility(View.GONE);

                txtPhoneText.setVisibility(View.GONE);
                viewSeparator.setVisibility(View.GONE);
            }


            String imgUrl = "https://cdn.example/" + channels.getProfilePicThumb();
            ImageUtils.setResizedImageUri(imGAuthPic, Uri.parse(imgUrl));
            txTName.setText(channels.getChannelName());

            verificationStatus = channels.getVerificationStatus();
            Log.e("AUTH status", verificationStatus+" AUTh");
            if (verificationStatus.equals("1")) {
                txTStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.authentication_pending));
                viewTypeHead.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.authentication_pending));
                txTStatus.setText(getActivity().getString(R.string.pending));

                // Accept/reject appears only when the screen was opened from a notification and
                // the stored user type is "0"; otherwise that bar and the separator are hidden.
                if(from.equals("notification") && userType.equals("0"))
                {
                    layoutAcceptReject.setVisibility(View.VISIBLE);
                    viewSeparator.setVisibility(View.VISIBLE);
                }
                else
                {
                    layoutAcceptReject.setVisibility(View.GONE);
                    viewSeparator.setVisibility(View.GONE);
                }
                layoutRevoke.setVisibility(View.GONE);

            } else if (verificationStatus.equals("2")) {
                txTStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.authentication_approved));
                viewTypeHead.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.authentication_approved));
                txTStatus.setText(getActivity().getString(R.string.approved));

                layoutAcceptReject.setVisibility(View.GONE);

                // Revoke is offered under the same notification and user-type "0" condition;
                // otherwise only the separator is hidden.
                if(from.equals("notification") && userType.equals("0"))
                {
                    layoutRevoke.setVisibility(View.VISIBLE);
                }
                else
                {
                    viewSeparator.setVisibility(View.GONE);
                }
            } else if (verificationStatus.equals("3")) {
                // Rejected uses the pending color here and leaves viewTypeHead's color unchanged.
                txTStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.authentication_pending));
                txTStatus.setText(getActivity().getString(R.string.rejected));

                layoutAcceptReject.setVisibility(View.GONE);
                layoutRevoke.setVisibility(View.GONE);

                // The condition is the opposite of the one for accept and revoke: the notification
                // and user-type "0" case hides reapply, and every other case shows it.
                if(from.equals("notification") && userType.equals("0"))
                {
                    layoutReapply.setVisibility(View.GONE);
                    viewSeparator.setVisibility(View.GONE);
                }
                else
                {
                    layoutReapply.setVisibility(View.VISIBLE);
                }


                txtReason.setVisibility(View.VISIBLE);
                txtReasonTxt.setVisibility(View.VISIBLE);

                // The reason row is shown for rejected and reverted channels and filled with the
                // server's reason text.
                txtReason.setText(channels.getRejectOrRevertReason());

            } else if (verificationStatus.equals("4")) {
                txTStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.authentication_pending));
                txTStatus.setText(getActivity().getString(R.string.reverted));

                layoutAcceptReject.setVisibility(View.GONE);
                layoutRevoke.setVisibility(View.GONE);
                viewSeparator.setVisibility(View.GONE);

                txtReason.setVisibility(View.VISIBLE);
                txtReasonTxt.setVisibility(View.VISIBLE);

                txtReason.setText(channels.getRejectOrRevertReason());

            }

            // Unlike setDetails, this path shows the number without a country code. An empty
            // number hides both the label and the value.
            if (!TextUtils.isEmpty(channels.getVerificationMobile())) {
                txTPhone.setText(channels.getVerificationMobile());
            } else {
                txtPhoneText.setVisibility(View.GONE);
                txTPhone.setVisibility(View.GONE);
            }

            String description = channels.getDescription();
            if (description != null && !description.isEmpty()) {
                txTDescription.setVisibility(View.VISIBLE);
                txTDescription.setText(description);
                GlobalMethods.addReadMore(description, txTDescription, getActivity());
            } else {
                txTDescription.setVisibility(View.GONE);
            }
        }
        cardView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSetErrorMessage(String message) {
        // Switches to the error state: the message is shown with the retry icon, the spinner
        // stops, and the details scroll view is hidden.
        txtNoAuth.setVisibility(View.VISIBLE);
        atProgress.setVisibility(View.GONE);
        txtNoAuth.setText(message);

        imgRetry.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
    }

    @Click(R.id.img_retry)
    void onRetryClick() {
        // Reloads with the current channelId, which is the argument value unless a detail method
        // has already replaced it.
        detailPresenter.onApiCall(channelId);
    }

    @Click(R.id.img_auth_pic)
    void onAuthPicClick() {
        // Opens the channel details screen with a ChannelUserRole built from the fields that the
        // detail methods set. Integer.parseInt needs channelId to hold the numeric id text written
        // by those methods.
        FragmentChannelDetails fragmentChannelDetails_=new FragmentChannelDetails_();
        Bundle bundle = new Bundle();
        ChannelUserRole channelUserRole = new ChannelUserRole();
        channelUserRole.setAdmin(isAdmin);
        channelUserRole.setMember(isMember);
        channelUserRole.setChannelId(Integer.parseInt(channelId));
        channelUserRole.setPaymentMethod(paymentMethod);
        channelUserRole.setChannelCategory(channelCategory);
        channelUserRole.setVerificationStatus(verificationStatus);
        bundle.putParcelable("user_role",channelUserRole);
        fragmentChannelDetails_.setArguments(bundle);
        replaceFragment(fragmentChannelDetails_,R.id.fragment_mainLayout,true);
    }
}
