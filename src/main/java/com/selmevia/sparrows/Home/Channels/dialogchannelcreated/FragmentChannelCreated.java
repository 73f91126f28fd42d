/*
 * Shows the screen that follows creating a channel. It reads the channel's id, type, payment and
 * category values from the fragment arguments. It then decides whether the action button appears
 * and what it says, using the channel type, the payment status, the stored user type and the
 * channel's verification status in the local channels table. Tapping the text opens the channel
 * details; tapping the button either sends an authentication request or opens a separate request
 * screen. Network results come back as events on the app-wide RxBus, which is subscribed in
 * onStart and released in onStop.
 */
package com.selmevia.sparrows.Home.Channels.dialogchannelcreated;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Components.CustomView.SparrowProgressDialog;
import com.selmevia.sparrows.Data.Database.contracts.ChannelsContract;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.channel_authentication.GetChannelAuthMessageCall;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.channel_authentication.RequestAuthenticationCall;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.authentication.AuthMessage;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Helper.GlobalConstants;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.Home.Channels.authentication.AuthenticationRequest_;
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

@EFragment(R.layout.layout_channel_created)
public class FragmentChannelCreated extends BackRootFragment {

    /**
     * Holds both the bus subscription and the connection of the published flowable; a new one is
     * made in each onStart and cleared in onStop.
     */
    private CompositeDisposable _disposables;
    /**
     * Set in onCreate(), which runs from onViewCreated, so it is assigned before onStart
     * subscribes to it.
     */
    private RxBus _rxBus;

    @ViewById(R.id.txt_go_to_channel)
    TextView TxtGotoChannel;

    @ViewById (R.id.btn_channel_created_goto)
    Button BtnChannelAction;

    /**
     * Copied from the arguments in onCreate(); gotoChannelDetails needs channelId to parse as an
     * integer.
     */
    private String channelId;
    private int channelType;
    private int paymentMethod;
    private String channelCategory;
    private String paymentStatus;

    /**
     * Runs once the views are bound rather than at the lifecycle onCreate(Bundle), and expects an
     * arguments bundle carrying all five keys.
     */
    @AfterViews
    public void onCreate() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        setHasOptionsMenu(true);

        channelType = getArguments().getInt("channelType");
        channelId = getArguments().getString("channelId");
        paymentMethod = getArguments().getInt("paymentMethod");
        channelCategory = getArguments().getString("channelCategory");
        paymentStatus = getArguments().getString("payment_status");

        // For types 37 and 46 both the text and the action button appear, but the button is hidden
        // when payment_status is "PAYMENT_FAILED", and its label depends on whether USER_TYPE is
        // "0"; any other type gets only the text.
        if (channelType == 37 || channelType == 46) {
            TxtGotoChannel.setVisibility(View.VISIBLE);

           if (paymentStatus.equals("PAYMENT_FAILED"))
               BtnChannelAction.setVisibility(View.GONE);
           else
               BtnChannelAction.setVisibility(View.VISIBLE);

            if (SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_TYPE).equals("0")) {
                BtnChannelAction.setText(getActivity().getString(R.string.authenticate_this_channel));
            } else {
                BtnChannelAction.setText(getActivity().getString(R.string.request_authentiction));
            }
        }
        else {
            TxtGotoChannel.setVisibility(View.VISIBLE);
            BtnChannelAction.setVisibility(View.GONE);
        }


        // If the flag is set, this screen closes at once; resetting it first stops the next visit
        // from popping as well.
        if (GlobalConstants.channelDeleted) {
            GlobalConstants.channelDeleted = false;
            getFragmentManager().popBackStack();
        }

        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();


        // The call object is not kept; the consumer in onStart handles ChannelAuthMessageEvent and
        // stores its message.
        new GetChannelAuthMessageCall();

        // Reads only this channel's verification status by id; a value of "1" hides the action
        // button even where the type checks above showed it, while a missing row or a null value
        // leaves the button as set above.
        Uri uri = ChannelsContract.ChannelsEntry.CONTENT_URI;
        String[] channelsProjection = {"channel_verification_status"};
        String WHERE_FILTER = "id=?";
        String[] selection = {channelId};
        Cursor disposableCursor = getActivity().getContentResolver().query
                (uri, channelsProjection, WHERE_FILTER, selection, null);
        if (disposableCursor != null && disposableCursor.moveToFirst()) {

            int verificationColumnIndex = disposableCursor.getColumnIndexOrThrow(
                    "channel_verification_status");
            String verificationStatus = disposableCursor.getString(verificationColumnIndex);

            // "1" marks an already verified channel
            if (verificationStatus != null) {
                if (verificationStatus.equals("1")) {
                    if(BtnChannelAction!= null)
                        BtnChannelAction.setVisibility(View.GONE);
                }
            }
        }
        // Closed whether or not a row was found.
        if (disposableCursor != null) {
            disposableCursor.close();
        }

    }


    /**
     * Opens the details with verification status "0".
     */
    @Click(R.id.txt_go_to_channel)
    public void onGoToChannelTxtClicked() {
        gotoChannelDetails("0");
    }

    @Click(R.id.btn_channel_created_goto)
    public void onActionClicked() {
        // Ignores a second tap within 500 ms; because mLastClickTime is static, every instance of
        // this fragment shares the same window.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();


        // With USER_TYPE "0" the request is sent straight away for this channel with the fixed
        // arguments shown, and a progress dialog stays up until the AuthenticationRequestEvent
        // hides it; otherwise types 37 and 46 open the request screen with the business or charity
        // title string as category, and other types go to the details.
        if (SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_TYPE).equals("0")) {
            SparrowProgressDialog.showProgressDialog(getContext());

            new RequestAuthenticationCall("", channelId,
                    "", "O", "", "", "");
        } else {
            if (channelType == 37) {
                if (SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_TYPE).equals("0")) {
                    gotoChannelDetails("2");
                }
                else {
                    onRequesForAuthentication(channelId, getString(R.string.business));
                }

            }
            else if (channelType==46){
                if (SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_TYPE).equals("0")) {
                    gotoChannelDetails("2");
                }
                else {
                    onRequesForAuthentication(channelId, getString(R.string.title_charity_channels));
                }

            }
            else {
                gotoChannelDetails("0");
            }

        }

    }


    /**
     * Opens the channel details with the user marked as admin and member, carrying the stored
     * payment and category values plus the given verification status ("0" or "2" at the callers).
     * Integer.parseInt throws NumberFormatException for a non-numeric channelId, and the
     * replacement goes onto the back stack.
     */
    private void gotoChannelDetails(String verificationStatus) {

        FragmentChannelDetails_ fragmentChannelDetails = new FragmentChannelDetails_();
        Bundle bundle = new Bundle();
        ChannelUserRole userRole = new ChannelUserRole();
        userRole.setAdmin(true);
        userRole.setMember(true);
        userRole.setChannelId(Integer.parseInt(channelId));
        userRole.setPaymentMethod(paymentMethod);
        userRole.setChannelCategory(channelCategory);
        userRole.setVerificationStatus(verificationStatus);
        userRole.setPaymentStatus(paymentStatus);

        bundle.putParcelable("user_role", userRole);
        fragmentChannelDetails.setArguments(bundle);

        replaceFragment(fragmentChannelDetails, R.id.fragment_mainLayout, true);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        afterView();

        displayBackNavigation();
        setTitle(getString(R.string.title_channel_created));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes existing items so this screen adds none of its own.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Resets the back arrow and title each time the menu is prepared, so they reappear when
        // this screen shows again.
        displayBackNavigation();
        setTitle(getString(R.string.title_channel_created));
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onStart() {
        super.onStart();

        _disposables = new CompositeDisposable();
        // publish() shares one bus subscription; the consumer subscribes before connect() so it
        // receives every event emitted after connecting.
        ConnectableFlowable<Object> connectableFlowable = _rxBus.asFlowable().publish();

        Consumer<Object> consumer = new Consumer<Object>() {
            @Override
            public void accept(Object event) throws Exception {
                // Hides the progress dialog shown in onActionClicked. On success it leaves this
                // screen and opens the details with status "2". Success and error messages are
                // each shown when non-null, so both can appear.
                if (event instanceof RequestAuthenticationCall.AuthenticationRequestEvent) {
                    RequestAuthenticationCall.AuthenticationRequestEvent authenticationEvent =
                            (RequestAuthenticationCall.AuthenticationRequestEvent) event;

                    SimpleResults simpleResults = authenticationEvent.getSimpleResults();
                    String successMessage = simpleResults.getSuccess_message();
                    String errorMessage = simpleResults.getError_message();

                    SparrowProgressDialog.hideProgressDialog(getContext());

                    if (successMessage != null) {
                        getFragmentManager().popBackStack();
                        SparrowProgressDialog.show(getContext(), getView(), successMessage);

                        gotoChannelDetails("2");
                    }
                    if (errorMessage != null) {
                        SparrowProgressDialog.show(getContext(), getView(), errorMessage);
                    }
                } else if (event instanceof GetChannelAuthMessageCall.ChannelAuthMessageEvent) {
                    GetChannelAuthMessageCall.ChannelAuthMessageEvent messageEvent =
                            (GetChannelAuthMessageCall.ChannelAuthMessageEvent) event;
                    AuthMessage authMessage = messageEvent.getAuthMessage();
                    // Saves the message as JSON under AUTHENTICATION_MESSAGE; a null message
                    // leaves the stored value unchanged.
                    if (authMessage != null) {
                        Gson gson = new Gson();
                        String authMessageStr = gson.toJson(authMessage, AuthMessage.class);
                        SharedPreference.getInstance().setStringPreference(SharedPreferenceKeys.AUTHENTICATION_MESSAGE,
                                authMessageStr);
                    }

                }
            }
        };

        _disposables.add(connectableFlowable.subscribe(consumer));


        // Adding the connection's Disposable lets clear() in onStop also disconnect from the bus.
        _disposables.add(connectableFlowable.connect());

    }

    @Override
    public void onStop() {
        super.onStop();
        _disposables.clear();                // CompositeDisposable.clear() will do unsubscribe of observer
    }

    /**
     * Starts at 0 and is shared by every instance through onActionClicked.
     */
    private static long mLastClickTime;

    /**
     * Opens the authentication request screen with fromChannelCreated set, passing the payment
     * method and status on; isClickedInvalid can stop it first.
     */
    public void onRequesForAuthentication(String channelId, String channelCategory) {

        if (isClickedInvalid()) return;

        AuthenticationRequest_ authenticationRequest = new AuthenticationRequest_();

        Bundle bundle = new Bundle();
        bundle.putString("channelId", channelId);
        bundle.putString("channelCategory", channelCategory);
        bundle.putBoolean("fromChannelCreated", true);
        bundle.putInt("paymentMethod", paymentMethod);
        bundle.putString("payment_status", paymentStatus);

        authenticationRequest.setArguments(bundle);
        replaceFragment(authenticationRequest, R.id.fragment_mainLayout, true);
    }

  @Override
  public void onResume() {
    super.onResume();
    // Logs at error level on every resume.
    Log.e(FragmentChannelCreated.class.getName(), "Hellooo");
  }
}
