/*
 * Subclass of FragmentPostSearch that binds its views through AndroidAnnotations. onCreate
 * attaches it to its own notifier, and onCreateView falls back to the fragment_home layout.
 * onViewCreated fires the notifier, and onViewChanged then finds six views, wires the
 * scroll-to-top button and calls init(). onDestroyView nulls every bound field, and builder()
 * creates instances carrying arguments.
 */
package com.selmevia.sparrows.Home.SparrowLine.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentPostSearch_
    extends FragmentPostSearch
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener inside init_ attaches to the notifier current at that
        // moment. Swapping this fragment's notifier in for the call and restoring the previous one
        // afterwards keeps the registration local to this fragment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked"
    })
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The fallback layout is fragment_home, so the ids looked up in onViewChanged must
            // exist there for the fields to be non-null.
            contentView_ = inflater.inflate(R.layout.fragment_home, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Every view field bound in onViewChanged is reset here. Code in the superclass that runs
        // after onDestroyView, such as a late network callback, will see null fields.
        contentView_ = null;
        mRecyclerFeeds = null;
        mLLProgress = null;
        mProgressDialog = null;
        mProgressSparrowsLine = null;
        mFabScrollTop = null;
        mTxtNoData = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentPostSearch_.FragmentBuilder_ builder() {
        return new FragmentPostSearch_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // internalFindViewById returns null when an id is missing from the inflated layout. Only
        // mFabScrollTop is checked before use, so the other five fields may hold null if the
        // layout changes.
        mRecyclerFeeds = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_view_feeds));
        mLLProgress = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_progress));
        mProgressDialog = ((ProgressBar) hasViews.internalFindViewById(R.id.progress_new_post));
        mProgressSparrowsLine = ((ProgressBar) hasViews.internalFindViewById(R.id.progress_sparrowsline));
        mFabScrollTop = ((FloatingActionButton) hasViews.internalFindViewById(R.id.fab_scroll_top));
        mTxtNoData = ((TextView) hasViews.internalFindViewById(R.id.no_data));
        // Without the button in the layout no click listener is set, and onScrollTopClicked is
        // then never reached from here.
        if (mFabScrollTop!= null) {
            mFabScrollTop.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentPostSearch_.this.onScrollTopClicked();
                }

            }

            );
        }
        // Runs last, after every field is assigned and the click listener is in place, so init()
        // can use all six views. It runs again whenever the view is recreated.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentPostSearch_.FragmentBuilder_, FragmentPostSearch>
    {


        @Override
        public FragmentPostSearch build() {
            // Returns the subclass so view binding happens, carrying the arguments Bundle the
            // builder collected.
            FragmentPostSearch_ fragment_ = new FragmentPostSearch_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
