/*
 * Shows the user's own channels, grouped by channel type, from the local channels table, and
 * reacts to app-wide bus events. A CursorLoader reads rows whose channel_type is none of Free,
 * Paid or Suggested, and onLoadFinished groups them into a map handed to ChannelAdapter. Once the
 * views are bound, onCreate sends the channel list, auth message and notification-read requests.
 * Their replies, taps from the adapter, errors and socket messages all arrive on the RxBus, which
 * onStart subscribes to and onStop releases. Channel taps and view-all taps put a new screen in
 * fragment_mainLayout in place of this one.
 */
package com.selmevia.sparrows.Home.Channels;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Components.CustomView.SparrowProgressDialog;
import com.selmevia.sparrows.Data.Database.contracts.ChannelsContract;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.DeleteChannel;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.GetMyChannels;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.channel_authentication.GetChannelAuthMessageCall;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.Channels;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.authentication.AuthMessage;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Data.socket.SocketDataUpdate;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.Home.Channels.details.FragmentChannelDetails_;
import com.selmevia.sparrows.Home.Channels.model.ChannelUserRole;
import com.selmevia.sparrows.Home.Channels.viewall.FragmentMoreMine_;
import com.selmevia.sparrows.Home.appnotifications.AppNotificationCall;
import com.selmevia.sparrows.Home.appnotifications.AppNotificationDataEvent;
import com.selmevia.sparrows.Home.appnotifications.ReadAppNotificationCall;
import com.selmevia.sparrows.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.featured_channel)
public class FragmentMyChannel extends BackRootFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    @ViewById(R.id.recycler_list_channels)
    RecyclerView mRecyclerChannelList;
    @ViewById(R.id.no_data_featured_channels)
    TextView mTxtNoData;
    @ViewById(R.id.progress_my_channel)
    ProgressBar mProgress;

    /**
     * Loader id passed to initLoader; onCreateLoader ignores the id, so this fragment runs a
     * single loader.
     */
    private static final int MY_CHANNEL_LOADER = 0;
    /**
     * Excludes three channel types. Its three placeholders are bound to Free, Paid and Suggested
     * both in onCreateLoader and in the channels_not_found delete, so any change to the
     * placeholders must be matched in both argument arrays.
     */
    public static final String sChannelsBySelection = "channel_type != ? AND channel_type != ? AND channel_type != ?";
    private ChannelAdapter contentsAdapter;
    /**
     * Initial empty map given to the adapter at construction; onLoadFinished builds its own local
     * map of the same name and swaps that in, so this field is not updated.
     */
    HashMap<String, List<Channels>> hashMap = new HashMap<>();
    /**
     * Time of the last accepted tap, shared by the channel and view-all handlers, so a tap on
     * either within 500 ms of an accepted tap on the other is dropped too.
     */
    private long mLastClickTime = 0;
    /**
     * Holds the bus subscription and its connection; replaced in each onStart and cleared in
     * onStop.
     */
    private CompositeDisposable _disposables;
    private RxBus _rxBus;
    /**
     * Per-instance flag, so the notifications-read request is sent only the first time views are
     * bound, not again when the view is recreated for the same fragment.
     */
    private boolean isFirstTime = false;


    /**
     * Runs after the three views are bound (FragmentMyChannel_.onViewChanged calls it), so
     * mRecyclerChannelList is non-null here. The request objects created here report back as bus
     * events handled in onStart's consumer.
     */
    @AfterViews
    public void onCreate() {
        new GetChannelAuthMessageCall();
        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        new GetMyChannels(getActivity());
        contentsAdapter = new ChannelAdapter(hashMap);
        RecyclerView mChannelList = initialiseRecyclerView(mRecyclerChannelList, false);
        mChannelList.setAdapter(contentsAdapter);
        if (!isFirstTime) {
            isFirstTime = true;
            // Marks channel membership and authorization notifications as read, passing the five
            // types as one comma-separated string.
            new ReadAppNotificationCall(getContext(), "CHANNEL_MEMBER_LEFT,CHANNEL_MEMBER_JOINED,CHANNEL_AUTH_APPROVED,CHANNEL_AUTH_REJECTED,CHANNEL_AUTH_REVERTED");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setHasOptionsMenu(true);
        afterView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts or reconnects to the cursor loader. Results arrive in onLoadFinished, which uses
        // the contentsAdapter created in onCreate during onViewCreated, earlier in the lifecycle.
        getLoaderManager().initLoader(MY_CHANNEL_LOADER, null, this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A fresh container each start, because onStop clears the previous one.
        _disposables = new CompositeDisposable();
        // publish() makes a hot flowable shared by the one consumer below; nothing flows until
        // connect() is called.
        @SuppressWarnings("unchecked") final ConnectableFlowable<Object> flowable = _rxBus.asFlowable().publish();
        Consumer<Object> consumer = new Consumer<Object>() {
            @Override
            public void accept(Object object) {
                if (object instanceof Channels) {
                    // ignore repeated taps within 500 ms
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                        return;
                    }
                    // Only accepted taps move the timestamp: taps at 10,000, 10,300 and 10,600 ms
                    // are accepted, dropped (300 < 500) and accepted (600 since the last accepted
                    // one).
                    mLastClickTime = SystemClock.elapsedRealtime();
                    Channels channels = (Channels) object;
                    int channelId = channels.getId();
                    channels.getChannelType();
                    boolean isMember = channels.getIsMember();
                    boolean isAdmin = channels.getIsAdmin();
                    int paymentMethod = channels.getPaymentMethod();
                    String channelCategory = channels.getCategory();
                    String verificationStatus = channels.getVerificationStatus();
                    // Converted to text because ChannelUserRole takes the payment status as a
                    // string.
                    String paymentStatus = channels.getPaymentStatus() + "";


                    FragmentChannelDetails_ fragmentChannelDetails = new FragmentChannelDetails_();
                    Bundle bundle = new Bundle();
                    ChannelUserRole channelUserRole = new ChannelUserRole();
                    channelUserRole.setAdmin(isAdmin);
                    channelUserRole.setMember(isMember);
                    channelUserRole.setChannelId(channelId);
                    channelUserRole.setPaymentMethod(paymentMethod);
                    channelUserRole.setChannelCategory(channelCategory);
                    channelUserRole.setVerificationStatus(verificationStatus);
                    channelUserRole.setPaymentStatus(paymentStatus);
                    // Passed under the key user_role as the only argument of the details fragment.
                    bundle.putParcelable("user_role", channelUserRole);
                    fragmentChannelDetails.setArguments(bundle);
                    replaceFragment(fragmentChannelDetails, R.id.fragment_mainLayout, true);
                } else if (object instanceof GetMyChannels.MyChannelEvent) {
                    SimpleResults simpleResults = ((GetMyChannels.MyChannelEvent) object).getSimpleResults();
                    String error_message = simpleResults.getError_message();
                    // Only the channels_not_found error is handled; other errors in this event
                    // change nothing on screen.
                    if (simpleResults.getError().equals("channels_not_found")) {
                        try {
                            // Clears cached rows matching the loader's selection so stale channels
                            // are not shown. onLoadFinished does nothing for an empty cursor, so
                            // the message set below stays visible.
                            getActivity().getContentResolver().delete(ChannelsContract.ChannelsEntry.CONTENT_URI, sChannelsBySelection,
                                    new String[]{"Free", "Paid", "Suggested"});
                            mTxtNoData.setVisibility(View.VISIBLE);
                            mRecyclerChannelList.setVisibility(View.GONE);
                            mTxtNoData.setText(error_message);
                            mProgress.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (object instanceof DeleteChannel.DeleteChannelEvent) {
                    DeleteChannel.DeleteChannelEvent deleteChannelEvent = (DeleteChannel.DeleteChannelEvent) object;
                    SimpleResults simpleResults1 = deleteChannelEvent.getSimpleResults();
                    int channel_id = deleteChannelEvent.getChannelId();
                    String success_message = simpleResults1.getSuccess_message();
                    String error_message = simpleResults1.getError_message();
                    // Either outcome hides the spinner and the empty-state text.
                    mProgress.setVisibility(View.GONE);
                    mTxtNoData.setVisibility(View.GONE);
                    if (success_message != null) {
                        SparrowProgressDialog.show(getContext(), getParentFragment().getView(), success_message);
                        // Removes only the deleted channel's row, matched by id, before the list
                        // is fetched again from the server.
                        getContext().getContentResolver().delete(ChannelsContract.ChannelsEntry.CONTENT_URI,
                                "id=?", new String[]{channel_id
                                        + ""});
                        new GetMyChannels(getActivity());
                        getFragmentManager().popBackStack();
                    } else if (error_message != null) {
                        SparrowProgressDialog.show(getContext(), getView(), error_message);
                    }
                } else if (object instanceof Throwable) {
                    try {
                        // With no cached items the network message replaces the list; when items
                        // are already shown, a failed request leaves them as they are.
                        int itemCount = contentsAdapter != null ? contentsAdapter.getItemCount() : 0;
                        if (itemCount == 0) {
                            mTxtNoData.setVisibility(View.VISIBLE);
                            mRecyclerChannelList.setVisibility(View.GONE);
                            mTxtNoData.setText(R.string.m_isNetwork);
                            mProgress.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (object instanceof ChannelAdapter.ViewAllChannelsEvent) {

                    if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();

                    ChannelAdapter.ViewAllChannelsEvent event = (ChannelAdapter.ViewAllChannelsEvent) object;
                    String categoryId = event.getCategoryId();
                    String categoryName = event.getCategoryName();

                    // An empty category id is ignored, but the tap has already counted toward the
                    // 500 ms window.
                    if (categoryId.isEmpty()) {
                        return;
                    }

                    FragmentMoreMine_ moreMine = new FragmentMoreMine_();

                    Bundle bundle = new Bundle();
                    // FragmentMoreMine_ receives the category under category_id and category_name.
                    bundle.putString("category_id", categoryId);
                    bundle.putString("category_name", categoryName);
                    moreMine.setArguments(bundle);

                    replaceFragment(moreMine, R.id.fragment_mainLayout, true);
                } else if (object instanceof GetChannelAuthMessageCall.ChannelAuthMessageEvent) {
                    AuthMessage authMessage = ((GetChannelAuthMessageCall.ChannelAuthMessageEvent) object).getAuthMessage();
                    if (authMessage != null) {
                        // Stored as JSON under AUTHENTICATION_MESSAGE; a null message leaves any
                        // earlier stored value in place.
                        SharedPreference.getInstance().setStringPreference(SharedPreferenceKeys.AUTHENTICATION_MESSAGE, new Gson().toJson(authMessage, AuthMessage.class));
                    }
                } else if (object instanceof AppNotificationDataEvent) {
                    // Refreshes the notification icon on the channel tabs through a static method.
                    ChannelsFragment.updateTabNotificationIcon();
                } else if (object instanceof SocketDataUpdate.Message) {
                    SocketDataUpdate.Message message = (SocketDataUpdate.Message) object;
                    // Any of these five socket message names triggers a new notification request;
                    // all other messages are ignored.
                    if (message.getMessage().equals("sparrows_user_follow") ||
                            message.getMessage().equals("sparrows_channel_auth_request") ||
                            message.getMessage().equals("sparrows_newnotification_in_list") ||
                            message.getMessage().equals("sparrows_notification_read") ||
                            message.getMessage().equals("USER_AUTH_REQUEST")) {
                        try {
                            // Failures creating the request are logged, not rethrown, so one bad
                            // message does not end the bus subscription with an error.
                            new AppNotificationCall(getContext());
                        } catch (Exception e) {
                            Log.e("AppNotificationCall", "error" + e.getMessage());
                        }
                    }
                }
            }
        };

        // Subscribing before connect() makes sure the consumer is attached before the bus starts
        // emitting into the shared flowable.
        _disposables.add(flowable.subscribe(consumer));
        _disposables.add(flowable.connect());
    }

    @Override
    public void onStop() {
        super.onStop();
        // clear() disposes the subscription and the connection, so no handler touches views while
        // the fragment is stopped.
        _disposables.clear();
    }


    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        final Uri CONTENT_URI = ChannelsContract.ChannelsEntry.CONTENT_URI;
        // Reads the same columns as the featured-channel screen. onLoadFinished reads them by
        // position, so the column order of CHANNEL_PROJECTIONS must stay as it expects. No sort
        // order is given.
        return new CursorLoader(getActivity(), CONTENT_URI,
                FragmentFeaturedChannel.CHANNEL_PROJECTIONS, sChannelsBySelection, new String[]{"Free", "Paid", "Suggested"},
                null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // A new map for each cursor; because it shadows the field, the adapter only ever sees what
        // swapData hands it.
        HashMap<String, List<Channels>> hashMap = new HashMap<>();
        // An empty, null or closed cursor leaves the current list and views unchanged.
        if (cursor != null && cursor.getCount() > 0 && !cursor.isClosed()) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String name = cursor.getString(0);
                String desc = cursor.getString(1);
                String imagePath = cursor.getString(2);
                String type = cursor.getString(3);
                int channelId = cursor.getInt(4);
                // Column 5 of the projection is skipped; member and admin flags are stored as 1
                // for true.
                int mIsMember = cursor.getInt(6);
                int mIsAdmin = cursor.getInt(7);
                String mCategory = cursor.getString(8);
                String mCategoryId = cursor.getString(9);
                int paymentMethod = cursor.getInt(10);
                String verificationStatus = cursor.getString(11);
                String paymentStatus = cursor.getString(12) + "";


                boolean isMember = mIsMember == 1;
                boolean isAdmin = mIsAdmin == 1;

                Channels channels = new Channels();
                channels.setChannelName(name);
                channels.setDescription(desc);
                channels.setProfilePicThumb(imagePath);
                channels.setId(channelId);
                channels.setChannelType(type);
                channels.setIsMember(isMember);
                channels.setIsAdmin(isAdmin);
                channels.setCategory(mCategory);
                channels.setCategoryId(mCategoryId);
                channels.setPaymentMethod(paymentMethod);
                channels.setVerificationStatus(verificationStatus);
                channels.setPaymentStatus(Integer.parseInt(paymentStatus));


                // Groups by channel type: rows typed A, B, A give {A: [first, third], B:
                // [second]}, keeping cursor order within each list. HashMap does not keep the
                // order of the types.
                if (!hashMap.containsKey(type)) {
                    List<Channels> list = new ArrayList<>();
                    list.add(channels);
                    hashMap.put(type, list);
                } else hashMap.get(type).add(channels);
                cursor.moveToNext();
            }
            // The list is swapped in and shown only when at least one row was read.
            contentsAdapter.swapData(hashMap);
            mTxtNoData.setVisibility(View.GONE);
            mRecyclerChannelList.setVisibility(View.VISIBLE);
            mProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Left empty, so the adapter keeps whatever data it last received.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }
}
