/*
 * Subclass that wires the annotated CountryListActivity to its views and offers a builder for
 * starting it. During onCreate it makes its own notifier current so that init_ registers this
 * activity as a view listener, then restores the previous one. Every setContentView overload
 * notifies that listener, and onViewChanged looks up the four views, assigns the parent's fields
 * and runs onInit. Because onCreate ends with setContentView, onInit runs once the layout is
 * inflated and before onCreate returns. The nested IntentBuilder_ picks how to launch the activity
 * for a result from the support fragment, platform fragment or context it was given.
 */
package com.selmevia.sparrows.Signup.CountryChooser;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.selmevia.sparrows.Components.Indicators.IndicatorView;
import com.selmevia.sparrows.Components.SparrowFastScroller;
import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CountryListActivity_
    extends CountryListActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener in init_ goes to whichever notifier is current, so this
        // one must be installed before init_ and the previous one put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers onViewChanged through the override below, which binds the fields and calls
        // onInit.
        setContentView(R.layout.activity_country_list);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Serves onViewChanged through the HasViews interface; an id absent from the layout yields
        // null.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Must follow super.setContentView so the views exist when the listener looks them up.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CountryListActivity_.IntentBuilder_ intent(Context context) {
        return new CountryListActivity_.IntentBuilder_(context);
    }

    public static CountryListActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new CountryListActivity_.IntentBuilder_(fragment);
    }

    public static CountryListActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new CountryListActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are assigned before onInit runs, because onInit dereferences fastScroller,
        // recycler_view and shimmerFrameLayout.
        fastScroller = ((SparrowFastScroller) hasViews.internalFindViewById(R.id.fastscroller));
        recycler_view = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_view));
        progress_dialog = ((IndicatorView) hasViews.internalFindViewById(R.id.progress_dialog));
        shimmerFrameLayout = ((ShimmerFrameLayout) hasViews.internalFindViewById(R.id.shimmerlayout));
        onInit();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<CountryListActivity_.IntentBuilder_>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, CountryListActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the builder's context, so the fragment must be
            // attached when the builder is created.
            super(fragment.getActivity(), CountryListActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), CountryListActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The support fragment wins when set, then the platform fragment, then an Activity
            // context; a plain Context cannot receive a result, so it gets a normal startActivity
            // and the request code is dropped.
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
