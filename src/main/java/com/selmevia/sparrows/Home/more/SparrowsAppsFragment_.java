/*
 * Subclass of SparrowsAppsFragment that binds six views from frag_sparrows_app into the parent's
 * fields, attaches the retry click, and then runs the parent's init. onCreate registers this
 * object with a private notifier. onCreateView inflates the layout when the parent supplies no
 * view. onViewCreated fires the notifier, which calls onViewChanged. onDestroyView nulls the
 * content view and every bound field, so the parent's view-touching methods must run only while a
 * view exists. builder() creates instances with the collected arguments attached.
 */
package com.selmevia.sparrows.Home.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SparrowsAppsFragment_
    extends SparrowsAppsFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so init_ registers on it, then restores the previous
        // notifier after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // No content view exists before onCreateView or after onDestroyView, so lookups return
        // null.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation happens only when the parent returns no view, with attachToRoot false because
        // the fragment manager attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.frag_sparrows_app, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Runs after super; the fields stay null until the next onViewCreated assigns them again.
        super.onDestroyView();
        contentView_ = null;
        txtLabel = null;
        recyclerViewApps = null;
        swipeRefreshLayout = null;
        layoutLoading = null;
        progressBar = null;
        imageRetry = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fired after super so the parent's onViewCreated finishes before the fields are bound and
        // init runs.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SparrowsAppsFragment_ .FragmentBuilder_ builder() {
        return new SparrowsAppsFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        txtLabel = ((TextView) hasViews.internalFindViewById(R.id.label));
        recyclerViewApps = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_view_Apps));
        swipeRefreshLayout = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipe_refresh_layout));
        layoutLoading = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_loading));
        progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.progress_apps));
        imageRetry = ((ImageView) hasViews.internalFindViewById(R.id.img_retry));
        // The click listener is attached only if the layout contains the retry image; a tap calls
        // onRetryClick, which fetches again.
        if (imageRetry != null) {
            imageRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SparrowsAppsFragment_.this.onRetryClick();
                }
            });
        }
        // Called last because init uses swipeRefreshLayout and recyclerViewApps directly, and its
        // first fetch uses the loading views, all assigned above.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SparrowsAppsFragment_ .FragmentBuilder_ , SparrowsAppsFragment>
    {


        @Override
        public SparrowsAppsFragment build() {
            // The subclass is instantiated so that the view binding above takes effect, and the
            // builder's arguments become the fragment's arguments.
            SparrowsAppsFragment_ fragment_ = new SparrowsAppsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
