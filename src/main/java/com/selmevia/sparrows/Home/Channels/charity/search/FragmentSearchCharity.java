/*
 * Shows the charity channels that match a search word passed in the fragment arguments, and opens
 * a channel's details when the user picks one. The @AfterViews method reads the word and starts
 * SearchCharityChannels. Search results and channel picks both come back as events on the app-wide
 * RxBus. The consumer built in onStart turns them into a list, a no-results state or an error
 * state, or into a saved channel row plus a details screen. The bus subscription lasts only from
 * onStart to onStop.
 */
package com.selmevia.sparrows.Home.Channels.charity.search;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Database.SparrowDbUtils;
import com.selmevia.sparrows.Data.Database.contracts.ChannelsContract;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.charity.SearchCharityChannels;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.Channels;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.charity.CharityData;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.charity.MyCharityData;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.Home.Channels.details.FragmentChannelDetails_;
import com.selmevia.sparrows.Home.Channels.model.ChannelUserRole;
import com.selmevia.sparrows.Home.Channels.search.SearchChannelsAdapter;
import com.selmevia.sparrows.R;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.functions.Consumer;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@SuppressWarnings("FieldCanBeLocal")
@EFragment(R.layout.fragment_channel_members)
public class FragmentSearchCharity extends BackRootFragment {

    /**
     * Read from the "searchWord" argument in onCreate() and reused for the toolbar title; it is
     * null if that argument is absent.
     */
    private String searchWord;
    @ViewById(R.id.text_no_members) TextView mTxtNoData;
    @ViewById(R.id.recycler_list_members) RecyclerView mRecyclerMemberList;
    @ViewById(R.id.progress_members) ProgressBar mProgress;

    private CompositeDisposable _disposables;
    private RxBus _rxBus;

    /**
     * Time of the last accepted channel pick on the elapsedRealtime clock; the starting value 0
     * lets the first pick through.
     */
    private long mLastClickTime = 0;

    /**
     * This is not the lifecycle onCreate(Bundle): the no-argument hook runs from onViewChanged
     * after the views are bound, so it runs again, and starts a new search, each time the view is
     * recreated.
     */
    @AfterViews
    public void onCreate()
    {
        setHasOptionsMenu(true);
        afterView();

        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        // The fragment must be given an arguments Bundle; without one getArguments() returns null
        // and this call throws.
        searchWord = getArguments().getString("searchWord");
        // Its outcome is handled as a SearchCharityChannelsEvent by the consumer set up in
        // onStart; the instance itself is not kept.
        SearchCharityChannels searchCharityChannels = new SearchCharityChannels(getContext(),searchWord);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes items added to the menu before this fragment, so the search screen shows none of
        // them.
        menu.clear();
        super.onCreateOptionsMenu(menu,inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        displayBackNavigation();
        // The title is the search_results string, a space and the word, e.g. "<search_results>
        // food" for the word food; a missing word prints as null.
        setTitle(getActivity().getString(R.string.search_results)+" "+searchWord);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onStart() {
        super.onStart();
        _disposables = new CompositeDisposable();
        // publish() gives a ConnectableFlowable that emits nothing until connect(), so the
        // consumer is subscribed first and sees every event from the moment of connection.
        ConnectableFlowable<Object> flowable = _rxBus.asFlowable().publish();
        final Consumer<Object> allCharityChannelsEvents = new Consumer<Object>()
        {
            @Override
            public void accept(@NonNull Object event) throws Exception
            {
                if(event instanceof SearchCharityChannels.SearchCharityChannelsEvent){

                    MyCharityData myCharityData = ((SearchCharityChannels.SearchCharityChannelsEvent) event).getChannelsArray();
                    CharityData charityData = myCharityData.getData();
                    String errorMessage = myCharityData.getErrorMessage();
                    // When data and errorMessage are both null, no branch runs and the progress
                    // bar stays visible.
                    if (charityData != null) {
                        List<Channels> charityChannels = charityData.getCharity();

                        // A null list is treated the same as an empty one: both show the
                        // no-results text.
                        if (charityChannels != null && charityChannels.size() > 0){
                            mTxtNoData.setVisibility(View.GONE);
                            mRecyclerMemberList.setVisibility(View.VISIBLE);
                            mProgress.setVisibility(View.GONE);

                            // A new adapter is built for each result event, so a repeated event
                            // replaces the list rather than adding to it.
                            SearchChannelsAdapter searchChannelsAdapter = new SearchChannelsAdapter(charityChannels,"charity",getContext());
                            initialiseRecyclerView(mRecyclerMemberList,false).setAdapter(searchChannelsAdapter);

                        } else {
                            mTxtNoData.setText(getActivity().getString(R.string.no_results_available));
                            mTxtNoData.setVisibility(View.VISIBLE);
                            mProgress.setVisibility(View.GONE);
                        }
                    } else if (errorMessage!=null){
                        mTxtNoData.setText(errorMessage);
                        mTxtNoData.setVisibility(View.VISIBLE);
                        mProgress.setVisibility(View.GONE);
                    }
                } else if(event instanceof Channels) {
                    // Ignore repeated clicks within 500 ms
                    if(SystemClock.elapsedRealtime() - mLastClickTime < 500){
                        return;
                    }
                    // Only accepted picks update the time, so the window counts from the last pick
                    // that went through: picks at 1000, 1300 and 1600 ms open details at 1000 and
                    // 1600 only.
                    mLastClickTime = SystemClock.elapsedRealtime();

                    Channels channels = ((Channels) event);
                    int channelId = channels.getId();
                    String channelType = channels.getChannelType();
                    boolean isMember = channels.getIsMember();
                    boolean isAdmin = channels.getIsAdmin();
                    int paymentMethod = channels.getPaymentMethod();
                    String channelCategory = channels.getCategory();
                    String verificationStatus = channels.getVerificationStatus();

                    ContentValues channelValues;
                    // The picked channel is written to the channels table through the content
                    // resolver before the details screen opens.
                    channelValues = SparrowDbUtils.ObjectToFeaturedChannelsValues(channels,"Free");
                    Uri uri = ChannelsContract.ChannelsEntry.CONTENT_URI;
                    getContext().getContentResolver().insert(uri, channelValues);

                    FragmentChannelDetails_ fragmentChannelDetails_ = new FragmentChannelDetails_();
                    Bundle bundle = new Bundle();
                    // The details fragment receives the picked channel's role fields as a
                    // ChannelUserRole parcel under the "user_role" key.
                    ChannelUserRole userRole = new ChannelUserRole();
                    userRole.setAdmin(isAdmin);
                    userRole.setMember(isMember);
                    userRole.setChannelId(channelId);
                    userRole.setPaymentMethod(paymentMethod);
                    userRole.setChannelCategory(channelCategory);
                    userRole.setVerificationStatus(verificationStatus);
                    bundle.putParcelable("user_role",userRole);
                    fragmentChannelDetails_.setArguments(bundle);
                    replaceFragment(fragmentChannelDetails_,R.id.fragment_mainLayout,true);

                }
            }
        };
        _disposables.add(flowable.subscribe(allCharityChannelsEvents));
        _disposables.add(flowable.connect());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing disposes both the subscription and the connection, so no bus events reach this
        // fragment while it is stopped.
        _disposables.clear();
    }
}
