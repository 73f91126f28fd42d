/*
 * Extends MultiAccountListFragment to bind its views and click handlers during the fragment
 * lifecycle. onCreate registers this instance with its own notifier, and onCreateView keeps the
 * parent's view or inflates fragment_multiaccount. onViewCreated then notifies, which runs
 * onViewChanged: it assigns the parent's view fields, wires the four click actions and finally
 * calls initView. onDestroyView drops those references, and builder() creates instances that carry
 * arguments.
 */
package com.selmevia.sparrows.Home.more.multiaccount;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.Components.swiprerefresh.PowerRefreshLayout;
import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MultiAccountListFragment_
        extends MultiAccountListFragment
        implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; this fragment registers itself on it during onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view for internalFindViewById; null before onCreateView and after onDestroyView.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it displaced, which is restored afterwards, so the
        // registration in init_ lands on this fragment's own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null whenever no view exists, so lookups outside the view lifecycle yield null
        // rather than throwing.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is kept when it supplies one; the layout is inflated unattached only
        // when it returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_multiaccount, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // References are cleared after super, so the parent's teardown can still reach the views.
        super.onDestroyView();
        contentView_ = null;
        swipeRefreshLayout= null;
        multiAccountRecyclerView= null;
        logoutFromAllText= null;
        retryText= null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the parent's onViewCreated and triggers onViewChanged through the notifier.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the layout yields null, so each listener below is attached only to
        // views that were found.
        swipeRefreshLayout = ((PowerRefreshLayout) hasViews.internalFindViewById(R.id.swipe_refresh_layout));
        multiAccountRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.multiaccount_list));
        logoutFromAllText = ((TextView) hasViews.internalFindViewById(R.id.logout_from_all));
        retryText = ((TextView) hasViews.internalFindViewById(R.id.retry_list));
        // These two views are used only to attach listeners and are not stored.
        View createNewAccount = hasViews.internalFindViewById(R.id.create_account);
        View addAccount = hasViews.internalFindViewById(R.id.link_account);
        if (retryText!= null) {
            retryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    retryGettingMultiAccountList();
                }
            });
        }
        if (logoutFromAllText!= null) {
            logoutFromAllText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    logoutFromAll();
                }
            });
        }
        if (createNewAccount!= null) {
            createNewAccount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    createNewAccount();
                }
            });
        }
        if (addAccount!= null) {
            addAccount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addAccount();
                }
            });
        }
        // initView is called last, once every field has been assigned and every listener wired.
        initView();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, MultiAccountListFragment>
    {


        @Override
        public MultiAccountListFragment build() {
            // Builds this subclass, typed as MultiAccountListFragment, so the binding above runs
            // for it, and attaches the collected arguments.
            MultiAccountListFragment_ fragment_ = new MultiAccountListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
