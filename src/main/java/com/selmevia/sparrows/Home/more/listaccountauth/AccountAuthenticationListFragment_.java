/*
 * Hosts the account authentication list screen by extending AccountAuthenticationListFragment with
 * view binding and a builder. During onCreate it installs its own notifier, registers itself as
 * the listener, then restores the previous notifier. onCreateView keeps or inflates the content
 * view, and onViewCreated fires the notifier, which makes onViewChanged look up every view field,
 * attach the retry click and call initViews. onDestroyView clears the content view and all bound
 * fields so lookups after that return null.
 */
package com.selmevia.sparrows.Home.more.listaccountauth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.Components.swiprerefresh.PowerRefreshLayout;
import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AccountAuthenticationListFragment_
    extends AccountAuthenticationListFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; it only reaches this fragment because onCreate registers the fragment
     * against it while it is the current notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the static registerOnViewChangedListener call in init_ attach to this
        // fragment's notifier; restoring the previous one afterwards leaves any outer registration
        // undisturbed.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Returns null instead of throwing when no view exists yet or after onDestroyView, so
        // onViewChanged can run against a missing layout and leave its fields null.
        return ((contentView_ == null) ? null :((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the superclass takes precedence; the fragment_account_auth_list
        // layout is inflated only when the parent returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_account_auth_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references after the view is torn down keeps the fragment from holding a
        // dead hierarchy; the fields are filled again in the next onViewChanged.
        contentView_ = null;
        progressBar = null;
        errorTextView = null;
        viewLayout = null;
        progressLayout = null;
        refreshLayout = null;
        accountAuthRecycler = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AccountAuthenticationListFragment_ .FragmentBuilder_ builder() {
        return new AccountAuthenticationListFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up by id in the content view and may be null if that id is absent
        // from the layout.
        progressBar = hasViews.internalFindViewById(R.id.progressBar);
        errorTextView = hasViews.internalFindViewById(R.id.errorText);
        viewLayout = hasViews.internalFindViewById(R.id.view_layout);
        progressLayout = hasViews.internalFindViewById(R.id.progress_layout);
        refreshLayout = hasViews.internalFindViewById(R.id.swipe_refresh_layout);
        accountAuthRecycler = hasViews.internalFindViewById(R.id.acc_auth_list);
        // The error text serves as a retry button, so tapping it calls tryAgain.
        if (errorTextView!= null) {
            errorTextView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AccountAuthenticationListFragment_ .this.tryAgain();
                }

            }
            );
        }
        // Runs last so initViews sees every bound field already assigned.
        initViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<AccountAuthenticationListFragment_.FragmentBuilder_, AccountAuthenticationListFragment>
    {


        @Override
        public AccountAuthenticationListFragment build() {
            AccountAuthenticationListFragment_ fragment_ = new AccountAuthenticationListFragment_();
            // Arguments collected through the inherited builder methods are attached before the
            // fragment is handed back.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
