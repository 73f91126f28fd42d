/*
 * Shows featured channels read from the local channels table, grouped by channel type, and opens
 * channel-detail or "more featured" screens from taps, push-notification data or stored navigation
 * flags. Once the views are bound, onCreate creates a GetFeaturedChannels object and attaches a
 * ChannelAdapter; onActivityCreated starts a CursorLoader whose rows onLoadFinished groups into a
 * map and swaps into the adapter. Each onStart first runs checkingForExtras, then subscribes to
 * the app-wide RxBus until onStop clears the subscription. The bus handler reacts to channel taps,
 * featured-channel errors, failures, view-all taps and channel-detail responses. The
 * shouldShowEmpty flag, set from bus events, decides which message an empty cursor shows.
 */
package com.selmevia.sparrows.Home.Channels;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Base.tabcontroller.TabControllerActivity;
import com.selmevia.sparrows.Data.Database.SparrowDbUtils;
import com.selmevia.sparrows.Data.Database.contracts.ChannelsContract;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.GetChannelDetails;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.GetFeaturedChannels;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.Channels;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.Home.Channels.details.FragmentChannelDetails_;
import com.selmevia.sparrows.Home.Channels.model.ChannelUserRole;
import com.selmevia.sparrows.Home.Channels.viewall.FragmentMoreFeatured_;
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
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.featured_channel)
public class FragmentFeaturedChannel extends BackRootFragment implements
        LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Bound by the generated subclass when the view is created and set back to null in its
     * onDestroyView, so these are usable only while the view exists.
     */
    @ViewById(R.id.recycler_list_channels)
    RecyclerView mRecyclerChannelList;

    @ViewById(R.id.progress_my_channel)
    ProgressBar mProgress;
    @ViewById(R.id.no_data_featured_channels)
    TextView mTxtNoData;

    /**
     * Created in onCreate; the Throwable handler still null-checks it before reading the item
     * count.
     */
    ChannelAdapter contentsAdapter = null;
    /**
     * Maps channel_type to the channels of that type. onLoadFinished replaces it with a new map on
     * every load and passes that map to the adapter through swapData.
     */
    HashMap<String, List<Channels>> hashMap = new HashMap<>();

    /**
     * onLoadFinished reads these columns by position, so reordering or inserting entries shifts
     * every index it uses; for example, index 6 must stay is_member and index 12 must stay
     * payment_status.
     */
    public static String[] CHANNEL_PROJECTIONS = {"channel_name",
            "description", "profile_pic_thumb",
            "channel_type", "id",
            "timeline_pic_thumb", "is_member",
            "is_admin", "category",
            "category_id", "payment_method",
            "channel_verification_status",
            "payment_status"
    };
    /**
     * Elapsed-realtime stamp of the last accepted tap, shared by the channel-tap and view-all
     * handlers. A tap at 10,000 ms is accepted, one at 10,300 ms is dropped (300 < 500), and one
     * at 10,600 ms is accepted.
     */
    private long mLastClickTime = 0;
    /**
     * Rebuilt in every onStart and cleared in onStop, so each visible period has its own
     * subscription.
     */
    private CompositeDisposable _disposables;
    private static final int FEATURED_CHANNEL_LOADER = 0;
    /**
     * Used both by the loader query and by the delete on "channels_not_found", each time with the
     * arguments Free, Paid and Suggested. Both operations therefore cover the same rows.
     */
    public static final String sChannelsBySelection =
            "channel_type = ? OR channel_type = ? OR channel_type = ?";
    /**
     * Assigned in onCreate, which runs before onStart subscribes to it.
     */
    private RxBus _rxBus;

    /**
     * Not the lifecycle onCreate(Bundle). The generated subclass calls this from onViewChanged
     * after binding the views, so the view fields are non-null here.
     */
    @AfterViews
    public void onCreate() {
        setHasOptionsMenu(true);
        afterView();

        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        new GetFeaturedChannels(getActivity());
        contentsAdapter = new ChannelAdapter(hashMap);
        initialiseRecyclerView(mRecyclerChannelList, false).setAdapter(contentsAdapter);
    }

    /**
     * Runs two independent phases, each swallowing and logging its own exceptions. The first
     * handles a pending push payload stored in SharedPreference. The second handles navigation
     * flags in a private preferences file, either opening details from a stored ChannelUserRole or
     * creating a GetChannelDetails lookup whose response the bus handler in onStart consumes.
     */
    private void checkingForExtras() {

        try {

            final SharedPreference sharedPreference = SharedPreference.getInstance();
            String pushMessage = null;
            String pushHas = sharedPreference.getStringPreference("PUSH_NOTIF");

            Log.e("onResume Channel", "pushMessage: " + pushMessage);
            Log.e("onResume Channel", "pushHas " + pushHas);

            // The null check guards the call; only the exact value "Y" proceeds, and the flag is
            // changed to "O" only when navigation happens.
            if (pushHas != null && pushHas.length() > 0
                    && pushHas.equals("Y")) {

                String content = sharedPreference.getStringPreference("CONTENT");

                try {

                    // getString throws JSONException when a key is missing; the catch below logs
                    // it and nothing opens.
                    JSONObject jsonObject = new JSONObject(content);

                    String notification_type = jsonObject.getString("notification_type");
                    String notification_data = jsonObject.getString("notification_data");

                    // notification_data holds a JSON object encoded as a string inside the outer
                    // object, so it needs a second parse.
                    JSONObject notificationDataJson = new JSONObject(notification_data);
                    String channelIdStr = notificationDataJson.getString("channel_id");
                    String channelCategoryStr = notificationDataJson.getString("channel_category");

                    ChannelUserRole channelUserRole = null;

                    if (channelIdStr != null && !channelIdStr.isEmpty()) {

                        channelUserRole = new ChannelUserRole();
                        // A non-numeric id throws NumberFormatException. That is not a
                        // JSONException, so the outer catch handles it and no screen opens.
                        channelUserRole.setChannelId(Integer.parseInt(channelIdStr));
                        // The role opened from a notification is always marked admin and member,
                        // whatever the payload says.
                        channelUserRole.setAdmin(true);
                        channelUserRole.setMember(true);
                        channelUserRole.setChannelCategory(channelCategoryStr);

                        Log.e("onResume Channel", "switch " + notification_type);

                        // Approved, rejected and reverted notifications map to the same status for
                        // channels and charities. Types not listed here leave the status as
                        // ChannelUserRole holds it.
                        switch (notification_type) {
                            case "CHANNEL_AUTH_APPROVED":
                            case "CHARITY_AUTH_APPROVED":
                                channelUserRole.setVerificationStatus("2");
                                break;
                            case "CHANNEL_AUTH_REJECTED":
                            case "CHARITY_AUTH_REJECTED":
                                channelUserRole.setVerificationStatus("3");
                                break;
                            case "CHANNEL_AUTH_REVERTED":
                            case "CHARITY_AUTH_REVERTED":
                                channelUserRole.setVerificationStatus("4");
                                break;
                            case "CHANNEL_BREAKING_NEWS":
                                channelUserRole.setVerificationStatus("-1");
                                break;
                        }

                        // Navigation happens for every status except "1".
                        if (!channelUserRole.getVerificationStatus().equals("1")) {

                            try {
                                // Pops the top entry of the parent's child back stack so the
                                // details screen replaces it rather than stacking on it. A missing
                                // parent fragment lands in the catch and is only logged.
                                FragmentManager fragmentManager = this.getParentFragment().getChildFragmentManager();

                                if (fragmentManager.getBackStackEntryCount() > 0)
                                    fragmentManager.popBackStack();
                            } catch (Exception ex) {
                                Log.e("error", "cannot remove from stack");
                            }

                            // Marks the push as handled so later onStart calls skip it.
                            sharedPreference.setStringPreference("PUSH_NOTIF", "O");

                            FragmentChannelDetails_ channelDetails = new FragmentChannelDetails_();
                            Bundle userRole = new Bundle();
                            userRole.putParcelable("user_role", channelUserRole);
                            channelDetails.setArguments(userRole);
                            replaceFragment(channelDetails, R.id.fragment_mainLayout, true);
                        }

                    }
                    // Runs whether or not a channel id was present.
                    Log.e("Exception", "notificationData::" + notification_data.toString());


                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("Exception", e.getLocalizedMessage());
                }


            }

        } catch (Exception ex) {
            Log.e(FragmentFeaturedChannel.class.getName(), "error::" + ex.getMessage());
        }

        boolean viewChannel;
        String channelId, charityId;
        try {

            SharedPreferences prefs = getContext().getSharedPreferences("VROSparrowData", Context.MODE_PRIVATE);
            viewChannel = prefs.getBoolean("VIEW_CHANNEL", false);
            boolean viewChannelWOD = prefs.getBoolean("VIEW_CHANNEL_NO_DETAILS", false);

            // VIEW_CHANNEL takes precedence; VIEW_CHANNEL_NO_DETAILS is read only when it is
            // false.
            if (viewChannel) {

                Gson gson = new Gson();
                String jsonText = prefs.getString("CHANNEL", null);

                // Gson returns null for null input, so a missing CHANNEL entry opens nothing and
                // leaves the flags in place.
                ChannelUserRole channelUserRole = gson.fromJson(jsonText, ChannelUserRole.class);

                if (channelUserRole != null) {
                    SharedPreferences.Editor editor = prefs.edit();
                    // clear() removes every key in this file, including VIEW_CHANNEL, so the
                    // request is consumed once.
                    editor.clear();
                    editor.apply();

                    FragmentChannelDetails_ channelDetails = new FragmentChannelDetails_();
                    Bundle userRole = new Bundle();
                    userRole.putParcelable("user_role", channelUserRole);
                    channelDetails.setArguments(userRole);
                    replaceFragment(channelDetails, R.id.fragment_mainLayout, true);
                }
            } else if (viewChannelWOD) {
                channelId = prefs.getString("CHANNELID", null);

                charityId = prefs.getString("CHARITYID", null);
                // A channel id is preferred over a charity id; the last argument is false for a
                // channel id and true for a charity id.
                if (channelId != null) {
                    new GetChannelDetails(getActivity(), "" + channelId, 0, false);

                } else if (charityId != null) {
                    new GetChannelDetails(getActivity(), "" + charityId, 0, true);
                }
            }


        } catch (Exception exception) {

            Log.e(TabControllerActivity.class.getName(), "couldnt get channel details" + exception.getMessage());
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the loader whose callbacks are this fragment. Results arrive in onLoadFinished.
        getLoaderManager().initLoader(FEATURED_CHANNEL_LOADER, null, this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so a pending request stored in preferences is acted on each time
        // the fragment becomes visible.
        checkingForExtras();

        _disposables = new CompositeDisposable();

        // publish() returns a ConnectableFlowable. The consumer is attached first and connect() at
        // the end starts the flow, so no event is dispatched before the handler exists.
        ConnectableFlowable<Object> events = _rxBus.asFlowable().publish();
        Consumer<Object> eventConsumer = new Consumer<Object>() {
            @Override
            public void accept(Object event) throws Exception {

                if (event instanceof Channels) {

                    // Debounce: a channel tap within 500 ms of the last accepted tap is ignored.
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();

                    Channels channels = (Channels) event;
                    int channelId = channels.getId();
                    String channelType = channels.getChannelType();
                    boolean isMember = channels.getIsMember();
                    boolean isAdmin = channels.getIsAdmin();
                    int paymentMethod = channels.getPaymentMethod();
                    String category = channels.getCategory();
                    String verStatus = channels.getVerificationStatus();
                    // Converted to text by concatenation because ChannelUserRole stores payment
                    // status as a string.
                    String paymentStatus = "" + channels.getPaymentStatus();

                    ContentValues values = SparrowDbUtils.ObjectToFeaturedChannelsValues(channels, channelType);
                    Uri insertUri = ChannelsContract.ChannelsEntry.CONTENT_URI;
                    // Writes the tapped channel into the same table and URI the loader queries.
                    getActivity().getContentResolver().insert(insertUri, values);

                    FragmentChannelDetails_ fragment = new FragmentChannelDetails_();
                    Bundle channelUserRoles = new Bundle();
                    ChannelUserRole channelUserRole = new ChannelUserRole();
                    channelUserRole.setAdmin(isAdmin);
                    channelUserRole.setMember(isMember);
                    channelUserRole.setChannelId(channelId);
                    channelUserRole.setPaymentMethod(paymentMethod);
                    channelUserRole.setChannelCategory(category);
                    channelUserRole.setVerificationStatus(verStatus);
                    channelUserRole.setPaymentStatus(paymentStatus);
                    channelUserRoles.putParcelable("user_role", channelUserRole);
                    fragment.setArguments(channelUserRoles);
                    replaceFragment(fragment, R.id.fragment_mainLayout, true);

                } else if (event instanceof GetFeaturedChannels.FeaturedChannelsEvent) {

                    SimpleResults result = ((GetFeaturedChannels.FeaturedChannelsEvent) event).getSimpleResults();
                    String errorMeg = result.getError_message();
                    String error = result.getError();

                    // Check for error cases
                    if (error.equals("channels_not_found")) {

                        // An empty cursor will now show the "not found" text instead of the
                        // loading text. Errors other than "channels_not_found" are ignored here.
                        shouldShowEmpty = true;

                        // Removes the Free, Paid and Suggested rows, the same rows the loader
                        // shows.
                        getActivity().getContentResolver().delete(
                                ChannelsContract.ChannelsEntry.CONTENT_URI,
                                sChannelsBySelection,
                                new String[]{"Free", "Paid", "Suggested"}
                        );

                        mTxtNoData.setVisibility(View.VISIBLE);
                        mRecyclerChannelList.setVisibility(View.GONE);
                        mTxtNoData.setText(errorMeg);
                        mProgress.setVisibility(View.GONE);
                    }

                } else if (event instanceof Throwable) {

                    int itemCount = 0;
                    if (contentsAdapter != null) {
                        itemCount = contentsAdapter.getItemCount();
                    }

                    // The network message replaces the list only when the adapter is empty, so
                    // channels already shown stay visible after a failure.
                    if (itemCount == 0) {
                        mTxtNoData.setVisibility(View.VISIBLE);
                        mRecyclerChannelList.setVisibility(View.GONE);
                        mTxtNoData.setText(R.string.m_isNetwork);
                        mProgress.setVisibility(View.GONE);
                    }
                } else if (event instanceof ChannelAdapter.ViewAllChannelsEvent) {

                    if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                        return;
                    }
                    // The stamp is updated before the empty-category check, so an ignored view-all
                    // tap still starts a new 500 ms window.
                    mLastClickTime = SystemClock.elapsedRealtime();

                    ChannelAdapter.ViewAllChannelsEvent channelsEvent = (ChannelAdapter.ViewAllChannelsEvent) event;
                    String categoryName = channelsEvent.getCategoryName();

                    if (categoryName.isEmpty()) {
                        return;
                    }

                    FragmentMoreFeatured_ featured = new FragmentMoreFeatured_();
                    Bundle bundle = new Bundle();
                    bundle.putString("category", categoryName);
                    featured.setArguments(bundle);
                    replaceFragment(featured, R.id.fragment_mainLayout, true);

                } else if (event.equals("FEATURED_HAS_DATA")) {

                    // Compared by equals against a string sentinel sent on the bus; it restores
                    // the loading text for an empty cursor.
                    shouldShowEmpty = false;

                } else  if (event instanceof GetChannelDetails.GetChannelDetailsEvent) {
                    GetChannelDetails.GetChannelDetailsEvent channelDetailsEvent = (GetChannelDetails.GetChannelDetailsEvent) event;
                    int reqType = channelDetailsEvent.getReqType();
                    SharedPreferences prefs = getContext().getSharedPreferences("VROSparrowData", Context.MODE_PRIVATE);
                    boolean viewChannelWOD = prefs.getBoolean("VIEW_CHANNEL_NO_DETAILS", false);

                    // Acts only on reqType 0 and only while VIEW_CHANNEL_NO_DETAILS is still set,
                    // which ties the response to the lookup started in checkingForExtras.
                    if(reqType == 0) {
                        if (viewChannelWOD) {
                            Channels channels = channelDetailsEvent.getChannelsObject().getData();
                            if (channels != null) {
                                // Check channels not null
                                boolean isAdmin = channels.getIsAdmin();
                                boolean isMember = channels.getIsMember();
                                int paymentMethod = channels.getPaymentMethod();
                                String channelName = channels.getChannelName();
                                String verStatus = channels.getVerificationStatus();
                                String category = channels.getCategory();

                                FragmentChannelDetails_ fragment = new FragmentChannelDetails_();
                                Bundle channelUserRoles = new Bundle();
                                ChannelUserRole channelUserRole = new ChannelUserRole();
                                channelUserRole.setAdmin(isAdmin);
                                channelUserRole.setMember(isMember);
                                channelUserRole.setChannelId(channels.getId());
                                channelUserRole.setPaymentMethod(paymentMethod);
                                channelUserRole.setChannelCategory(category);
                                channelUserRole.setVerificationStatus(verStatus);
                                channelUserRole.setChannelname(channelName);
                                channelUserRole.setPaymentStatus("" + channels.getPaymentStatus());
                                channelUserRoles.putParcelable("user_role", channelUserRole);
                                fragment.setArguments(channelUserRoles);
                                replaceFragment(fragment, R.id.fragment_mainLayout, true);


                            /* RESET FLAGS */
                                SharedPreferences.Editor editor = prefs.edit();
                                // Clearing this flag and CHANNELID stops checkingForExtras from
                                // starting the lookup again on the next start.
                                editor.putBoolean("VIEW_CHANNEL_NO_DETAILS", false);
                                editor.putString("CHANNELID", null);
                                editor.apply();
                            }
                        }
                    }
                }
            }
        };

        // Subscribing before connect() guarantees the consumer sees the first emission.
        _disposables.add(events.subscribe(eventConsumer));

        // Connect the Flowable to start emitting the items
        _disposables.add(events.connect());
    }

    //Show Empty only when the channels are empty, else shows loading until
    //data is retrieved from network.
    private boolean shouldShowEmpty = false;

    @Override
    public void onStop() {
        super.onStop();
        // clear() disposes both the subscription and the connection but keeps the container
        // usable; onStart builds a new one anyway.
        _disposables.clear();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri sChannelsUri = ChannelsContract.ChannelsEntry.CONTENT_URI;

        // Sort order is null, so rows arrive in the provider's default order, and that order is
        // kept within each group.
        return new CursorLoader(getActivity(),
                sChannelsUri,
                CHANNEL_PROJECTIONS,
                sChannelsBySelection,
                new String[]{"Free", "Paid", "Suggested"},
                null
        );
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        // A new map per load means groups from a previous cursor never carry over.
        hashMap = new HashMap<>();

        if (data != null && data.getCount() > 0) {

            data.moveToFirst();

            while (!data.isAfterLast()) {
                String channelName = data.getString(0);
                String channelDescription = data.getString(1);
                String thumbnail = data.getString(2);
                String categoryType = data.getString(3);
                int channelId = data.getInt(4);
                int memberState = data.getInt(6);
                int adminState = data.getInt(7);
                String stringCat = data.getString(8);
                String stringCatId = data.getString(9);
                int paymentMethod = data.getInt(10);
                String verificationStatus = data.getString(11);
                String paymentStatus = "" + data.getString(12);

                // Stored flags are integers: 1 means true and any other value means false.
                boolean isMember = (memberState == 1);
                boolean isAdmin = (adminState == 1);
                Channels channels = new Channels();
                channels.setChannelName(channelName);
                channels.setDescription(channelDescription);
                channels.setProfilePicThumb(thumbnail);
                channels.setId(channelId);
                channels.setChannelType(categoryType);
                channels.setIsMember(isMember);
                channels.setIsAdmin(isAdmin);
                channels.setCategory(stringCat);
                channels.setCategoryId(stringCatId);
                channels.setPaymentMethod(paymentMethod);
                channels.setVerificationStatus(verificationStatus);
                // The payment status read as text is parsed back to an int for the Channels model.
                channels.setPaymentStatus(Integer.parseInt(paymentStatus));



                // Groups rows by type, keeping cursor order within each list; rows (A, Free), (B,
                // Paid), (C, Free) give {Free: [A, C], Paid: [B]}.
                if (!hashMap.containsKey(categoryType)) {

                    List<Channels> featuredChannels = new ArrayList<>();
                    featuredChannels.add(channels);

                    hashMap.put(categoryType, featuredChannels);

                } else {
                    List<Channels> featuredChannel = hashMap.get(categoryType);
                    featuredChannel.add(channels);
                }

                data.moveToNext();
            }

            // The adapter receives the newly built map, not the one passed to its constructor.
            contentsAdapter.swapData(hashMap);
            mTxtNoData.setVisibility(View.GONE);
            mRecyclerChannelList.setVisibility(View.VISIBLE);
            mProgress.setVisibility(View.GONE);

        } else {

            mTxtNoData.setVisibility(View.VISIBLE);
            mRecyclerChannelList.setVisibility(View.GONE);

            // With no rows, the text reads "not found" only after a "channels_not_found" event;
            // otherwise it shows the loading text. The progress bar is hidden in both cases.
            if (shouldShowEmpty) {
                mTxtNoData.setText(getString(R.string.channels_not_found));
            } else {
                mTxtNoData.setText(getString(R.string.loading));
            }
            mProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Nothing to release, because the rows were copied into Channels objects and the cursor is not
     * held.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }
}
