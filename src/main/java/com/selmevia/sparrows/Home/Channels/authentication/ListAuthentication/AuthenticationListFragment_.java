/*
 * Subclass that binds views and arguments and runs init at the right point in the lifecycle.
 * onCreate registers this instance as the view-change listener and copies the isCharityChannel
 * argument into the field. onCreateView inflates the layout, and onViewCreated triggers
 * onViewChanged, which looks up the views, wires the retry click and then calls init.
 * onDestroyView nulls every bound view, which is why the parent's late callbacks check for null.
 * FragmentBuilder_ creates instances that carry the argument.
 */
package com.selmevia.sparrows.Home.Channels.authentication.ListAuthentication;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.Components.swiprerefresh.PowerRefreshLayout;
import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AuthenticationListFragment_
    extends AuthenticationListFragment
    implements HasViews, OnViewChangedListener
{

    public static final String IS_CHARITY_CHANNEL_ARG = "isCharityChannel";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is made current only while init_ runs, so registration attaches
        // to it; the previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so a lookup outside that span
        // yields null views.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass is kept; otherwise the list layout is inflated without
        // attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.frag_authentication_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these fields stops later asynchronous callbacks from touching a destroyed view
        // hierarchy.
        contentView_ = null;
        atRecyclerView = null;
        atRefreshLayout = null;
        txtNoAuth = null;
        atProgress = null;
        imgRetry = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged and so init, which runs before onStart; the bus subscription in
        // onStart therefore finds _rxBus and the presenter already set.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AuthenticationListFragment_.FragmentBuilder_ builder() {
        return new AuthenticationListFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        atRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_view_items));
        atRefreshLayout = ((PowerRefreshLayout) hasViews.internalFindViewById(R.id.layout_power_refresh));
        txtNoAuth = ((TextView) hasViews.internalFindViewById(R.id.txt_error));
        atProgress = ((ProgressBar) hasViews.internalFindViewById(R.id.progressBar));
        imgRetry = ((ImageView) hasViews.internalFindViewById(R.id.img_retry));
        {
            if (imgRetry!= null) {
                imgRetry.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // The retry icon's click goes to the parent's onRetryClick, which reloads
                        // from page "0".
                        AuthenticationListFragment_.this.onRetryClick();
                    }

                }
                );
            }
        }
        // Called only after every field above is bound, because init and setUpRecyclerView use
        // these views directly.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // The field is overwritten only if the key is present; otherwise it keeps its default
            // of false.
            if (args_.containsKey(AuthenticationListFragment_.IS_CHARITY_CHANNEL_ARG)) {
                isCharityChannel = args_.getBoolean(AuthenticationListFragment_.IS_CHARITY_CHANNEL_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<AuthenticationListFragment_.FragmentBuilder_, AuthenticationListFragment>
    {


        @Override
        public AuthenticationListFragment build() {
            // Builds this subclass rather than the plain fragment, so the view binding and init
            // above take place.
            AuthenticationListFragment_ fragment_ = new AuthenticationListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public AuthenticationListFragment_.FragmentBuilder_ isCharityChannel(boolean isCharityChannel) {
            // The key matches IS_CHARITY_CHANNEL_ARG, which injectFragmentArguments_ reads back in
            // onCreate.
            args.putBoolean("isCharityChannel", isCharityChannel);
            return this;
        }

    }

}
