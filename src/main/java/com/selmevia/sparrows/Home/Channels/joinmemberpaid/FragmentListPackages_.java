/*
 * Concrete form of FragmentListPackages used at run time: it inflates the layout, finds the
 * annotated views, attaches the select button's click handler and then calls the parent's
 * no-argument onCreate(). The steps are tied together by a notifier: onCreate registers this
 * fragment with it, and onViewCreated fires it so that onViewChanged does the binding. Views are
 * dropped again in onDestroyView, and builder() makes instances carrying the arguments the parent
 * reads.
 */
package com.selmevia.sparrows.Home.Channels.joinmemberpaid;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentListPackages_
        extends FragmentListPackages
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in around init_ so that registerOnViewChangedListener attaches
        // this fragment to its own notifier, and the previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no view exists, which leaves the bound fields null.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Falls back to inflating fragment_list_packages when the parent supplies no view.
            contentView_ = inflater.inflate(R.layout.fragment_list_packages, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Nulling the bound views keeps the fragment from holding the destroyed view tree; they
        // are found again on the next onViewChanged.
        mTxtNoData = null;
        mRecyclerMemberList = null;
        mProgress = null;
        BtnSelectPakg = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs the binding in onViewChanged once the view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mTxtNoData = (TextView) hasViews.internalFindViewById(R.id.text_no_data);
        mRecyclerMemberList = (RecyclerView) hasViews.internalFindViewById(R.id.recycler_channel_list_packages);
        mProgress = (ProgressBar) hasViews.internalFindViewById(R.id.progress_list_packages);
        BtnSelectPakg = (Button) hasViews.internalFindViewById(R.id.btn_select_package);
        if (BtnSelectPakg != null) {
            BtnSelectPakg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentListPackages_.this.onPackageSelected();
                }
            });
        }
        // Called last so that the parent's onCreate() sees every view field bound and the click
        // handler attached.
        onCreate();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, FragmentListPackages> {

        @Override
        public FragmentListPackages build() {
            FragmentListPackages_ fragment_ = new FragmentListPackages_();
            // These arguments are the ones the parent's onCreate() reads "channelId" from.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
