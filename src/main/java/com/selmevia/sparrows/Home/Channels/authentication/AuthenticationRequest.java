/*
 * Hosts the channel authentication screen. It shows a two-tab layout and swaps an individual or an
 * organisation form into a child container, passing each form the channel id and category from its
 * own arguments. Organisation-type categories go straight to the organisation form. While started,
 * it listens on the application-wide RxBus for the REMOVE_AUTHENTICATION_FRAGMENT event that a
 * form sends on success. It then either pops itself, or, when reached right after channel
 * creation, marks the channel verified in the channels content provider and opens the channel
 * details screen.
 */
package com.selmevia.sparrows.Home.Channels.authentication;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Database.contracts.ChannelsContract;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.GetMyChannels;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.Home.Channels.details.FragmentChannelDetails_;
import com.selmevia.sparrows.Home.Channels.model.ChannelUserRole;
import com.selmevia.sparrows.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.functions.Consumer;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.frag_authentication_request)
public class AuthenticationRequest extends BackRootFragment implements TabLayout.OnTabSelectedListener{

    @ViewById(R.id.tabs_authentication)
    TabLayout mTabAuthentication;


    private CompositeDisposable _disposables;


    /**
     * Set true when the second tab is chosen and false for the first.
     */
    boolean isOrganisation = false;

    private String channelId, channelCategory = "";
    private RxBus _rxBus;
    private boolean fromChannelCreated = false;
    private int paymentMethod;
    private String paymentStatus;

    /**
     * Runs once the views are bound, and needs non-null arguments. A category equal to the
     * business or charity string resources, or to the literal category string, counts as an
     * organisation. That case starts a GetMyChannels call, hides child 0 of the tab layout and
     * shows the organisation form. Any other category, including null, shows the individual form.
     */
    @AfterViews
    public void init() {
        mTabAuthentication.addOnTabSelectedListener(this);
        channelId = getArguments().getString("channelId");
        channelCategory = getArguments().getString("channelCategory");
        fromChannelCreated = getArguments().getBoolean("fromChannelCreated");
        paymentMethod = getArguments().getInt("paymentMethod");
        paymentStatus = getArguments().getString("payment_status");
        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        if ((channelCategory != null && (channelCategory.equals(getString(R.string.business) )||
                channelCategory.equals(getString(R.string.title_charity_channels)) ||
                channelCategory.equals("شيرتي")) )){
            new GetMyChannels(getActivity());

            mTabAuthentication.getChildAt(0).setVisibility(View.GONE);
            replaceAuthenticationFragment(new OrganisationAuthentication_());
        } else {
            replaceAuthenticationFragment(new IndividualAuthentication_());
        }


    }

    /**
     * Clears the menu before delegating to the base class, so items left by other fragments don't
     * show on this screen.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        displayBackNavigation();

        setTitle(getString(R.string.authenticate_channel));
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * setHasOptionsMenu(true) is what makes the two menu callbacks above run. Title and back
     * navigation are also set here, before the menu is first prepared.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setHasOptionsMenu(true);
        afterView();

        displayBackNavigation();

        setTitle(getString(R.string.authenticate_channel));
    }

    /**
     * Position 0 is the individual form and 1 the organisation form; any other position changes
     * nothing. Each selection builds a fresh form, so input typed into the previous form is
     * discarded.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        switch (tab.getPosition()) {
            case 0:
                isOrganisation = false;
                replaceAuthenticationFragment(new IndividualAuthentication_());
                break;
            case 1:
                isOrganisation = true;
                replaceAuthenticationFragment(new OrganisationAuthentication_());
                break;
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Replaces whatever is in the child container with the given form. It passes channelId and
     * channelCategory under the same keys the forms read in their init, replacing any arguments
     * the fragment already had. commit() schedules the swap rather than running it at once.
     */
    public void replaceAuthenticationFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("channelId", channelId);
        bundle.putString("channelCategory", channelCategory);
        fragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.authentication_container, fragment);
        fragmentTransaction.commit();
    }
    /**
     * A fresh CompositeDisposable is made on each start because onStop clears it. The bus stream
     * is published and subscribed before connect(), so the subscriber is in place when events
     * begin to flow.
     */
    @Override
    public void onStart() {
        super.onStart();
        _disposables = new CompositeDisposable();

        ConnectableFlowable<Object> rxBusFlowable = _rxBus.asFlowable().publish();
        Consumer<Object> action1 = o -> {
            // Only the string REMOVE_AUTHENTICATION_FRAGMENT is acted on; any other bus event is
            // ignored.
            if(o.equals("REMOVE_AUTHENTICATION_FRAGMENT")) {

                if (fromChannelCreated){

                    // Marks this channel's row as verified ("1") in the channels provider, matched
                    // on its id, before leaving the screen.
                    Uri uri = ChannelsContract.ChannelsEntry.CONTENT_URI;
                    String selection = "id=?";
                    String[] selectionArgs = {channelId};
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("channel_verification_status", "1");
                    getActivity().getContentResolver().update(uri, contentValues, selection, selectionArgs);
                    // Pops this screen, then pushes channel details with a role saying the user is
                    // admin and member of a verified channel.
                    getFragmentManager().popBackStack();
                    // need to open the Channel Details page.
                    FragmentChannelDetails_ channelDetails = new FragmentChannelDetails_();

                    Bundle args = new Bundle();
                    ChannelUserRole userRole = new ChannelUserRole();

                    userRole.setAdmin(true);
                    userRole.setMember(true);
                    // channelId must be a decimal integer string here, or parseInt throws
                    // NumberFormatException.
                    userRole.setChannelId(Integer.parseInt(channelId));
                    userRole.setPaymentMethod(paymentMethod);
                    userRole.setChannelCategory(channelCategory);
                    userRole.setVerificationStatus("1");
                    userRole.setPaymentStatus(paymentStatus);

                    args.putParcelable("user_role", userRole);
                    channelDetails.setArguments(args);

                    replaceFragment(channelDetails, R.id.fragment_mainLayout, true);
                } else {
                    this.getFragmentManager().popBackStack();
                }

            }
        };

        _disposables.add(rxBusFlowable.subscribe(action1));
        _disposables.add(rxBusFlowable.connect());
    }

    /**
     * clear() disposes both the subscription and the connection, so no bus events reach this
     * fragment while it is stopped.
     */
    @Override
    public void onStop() {
        super.onStop();
        _disposables.clear();
    }


}
