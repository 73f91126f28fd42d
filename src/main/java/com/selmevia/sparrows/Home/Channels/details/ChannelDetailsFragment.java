/*
 * Loads one channel's details by id and keeps the returned flags and statuses in fields. onCreate
 * runs once the views exist: it reads the "channelId" argument and starts a GetChannelDetails
 * request with request type 0. onStart subscribes to the app-wide RxBus through a published
 * flowable, and onStop clears that subscription, so events arriving while the fragment is stopped
 * are not handled. Only GetChannelDetailsEvent events with request type 0 are read. An error
 * message is shown in a dialog; otherwise the channel data is copied into the fields and logged.
 */
package com.selmevia.sparrows.Home.Channels.details;

import android.content.Context;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.WindowManager;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Components.CustomView.SparrowProgressDialog;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.GetChannelDetails;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.Channels;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.ChannelsObject;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.layout_channel_created)
public class ChannelDetailsFragment extends BackRootFragment {

    /**
     * Set in onCreate and read in onStart, so onCreate must have run before the first onStart or
     * the subscription there fails on null.
     */
    private RxBus _rxBus;
    /**
     * Replaced with a new container on each onStart and cleared in onStop, so every start/stop
     * cycle owns its own subscriptions.
     */
    private CompositeDisposable _disposables;
    /**
     * The fields below are filled only from a response with no error message and non-null data;
     * until then they hold Java defaults (false, 0, null).
     */
    private String channelId;
    private boolean isAdmin;
    private boolean isMember;
    private int paymentStatus;
    private String verificationStatus;
    private String categoryId;
    private String category;
    private int channelStatus;

    @AfterViews
    public void onCreate() {
        // Resizes the activity window instead of panning it when the soft keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setHasOptionsMenu(true);
        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        // Needs an arguments bundle with a "channelId" entry; with no bundle getArguments()
        // returns null and this line throws.
        channelId = getArguments().getString("channelId");

        // The 0 is the request type the onStart subscriber accepts; the constructed object is not
        // kept, so any result can only come back as a bus event.
        new GetChannelDetails(getActivity(), channelId, 0, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Back navigation and title are set at attach time; onPrepareOptionsMenu repeats both so
        // they are restored whenever the menu is prepared again.
        afterView();
        displayBackNavigation();
        setTitle(getString(R.string.title_view_channel));
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Drops items already in the menu, such as those of a previous screen, before the
        // superclass runs, so only what the superclass adds remains.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        displayBackNavigation();
        setTitle(getString(R.string.title_view_channel));
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onStart() {
        super.onStart();
        _disposables = new CompositeDisposable();
        // publish() returns a ConnectableFlowable that emits nothing until connect(), so the
        // subscriber below is attached before any event can flow and none are missed in between.
        ConnectableFlowable<Object> flowable = _rxBus.asFlowable()
                .publish();

        _disposables.add(flowable
                .subscribe(event -> {
                    if (event instanceof GetChannelDetails.GetChannelDetailsEvent) {
                        GetChannelDetails.GetChannelDetailsEvent detailsEvent = (GetChannelDetails.GetChannelDetailsEvent) event;
                        // Other request types of the same event class are ignored here.
                        if (detailsEvent.getReqType() == 0) {
                            ChannelsObject channelsObject = detailsEvent.getChannelsObject();
                            Channels data = channelsObject.getData();
                            String errorMessage = channelsObject.getErrorMessage();

                            // An error message wins over data; when both are null the event is
                            // dropped without any feedback.
                            if (errorMessage != null) {
                                SparrowProgressDialog.show(getActivity(), getView(), errorMessage);
                            } else if (data != null) {
                                isAdmin = data.getIsAdmin();
                                isMember = data.getIsMember();
                                paymentStatus = data.getPaymentStatus();
                                verificationStatus = data.getVerificationStatus();
                                categoryId = data.getCategoryId();
                                category = data.getCategory();
                                channelStatus = data.getStatus();

                                Log.e("ChannelData", "Admin: " + isAdmin);
                                Log.e("ChannelData", "Member: " + isMember);
                                Log.e("ChannelData", "PaymentStatus: " + paymentStatus);
                                Log.e("ChannelData", "VerificationStatus: " + verificationStatus);
                                Log.e("ChannelData", "CategoryId: " + categoryId);
                                Log.e("ChannelData", "FilterCategory: " + category);
                                Log.e("ChannelData", "Status: " + channelStatus);
                            }
                        }
                    }
                }));

        // connect() returns a Disposable kept in the same container, so onStop's clear() both ends
        // the subscriber and disconnects the shared upstream.
        _disposables.add(flowable.connect());
    }

    @Override
    public void onStop() {
        super.onStop();
        // clear() disposes everything but leaves the container reusable; onStart still builds a
        // new one.
        _disposables.clear();
    }
}
