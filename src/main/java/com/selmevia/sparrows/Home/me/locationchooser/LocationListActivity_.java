/*
 * Subclass that performs the view binding and startup the parent's annotations declare, plus a
 * builder for starting the screen. onCreate swaps in this activity's OnViewChangedNotifier just
 * long enough to register itself, then setContentView fires notifyViewChanged, which lands in
 * onViewChanged. There the four view fields are looked up, a TextWatcher forwards edits to
 * onUserLocation, and only then is onInit called. IntentBuilder_ picks which component starts the
 * activity for a result.
 */
package com.selmevia.sparrows.Home.me.locationchooser;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LocationListActivity_ extends LocationListActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and super.onCreate so the registration in
        // init_ targets this instance's notifier; the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout triggers onViewChanged, so the annotated fields are null before
        // this line and onInit cannot run earlier.
        setContentView(R.layout.activity_location_list);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's declared type must match the view found for the id.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each setContentView overload notifies after inflating, so views are rebound and onInit runs
     * again whenever the content is replaced.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static LocationListActivity_.IntentBuilder_ intent(Context context) {
        return new LocationListActivity_.IntentBuilder_(context);
    }

    public static LocationListActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new LocationListActivity_.IntentBuilder_(fragment);
    }

    public static LocationListActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new LocationListActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        search_location = hasViews.internalFindViewById(R.id.search_location);
        recycler_view = hasViews.internalFindViewById(R.id.recycler_view);
        progress_dialog = hasViews.internalFindViewById(R.id.shimmer_layout);
        no_data = hasViews.internalFindViewById(R.id.no_data);
        {
            // Looked up again as a TextView only to attach the watcher; a missing view skips it
            // rather than throwing.
            TextView view = hasViews.internalFindViewById(R.id.search_location);
            if (view != null) {
                view.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Only onTextChanged forwards; the text passed is the whole current field
                        // content, not just the changed range.
                        onUserLocation(s);
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable arg0) {
                    }
                });
            }
        }
        // Runs last so onInit sees bound views; it also comes after the watcher is attached.
        onInit();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<LocationListActivity_.IntentBuilder_> {

        private Fragment fragment_;

        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, LocationListActivity_.class);
        }

        /**
         * The context comes from the fragment's activity, so the fragment must be attached when
         * the builder is made.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), LocationListActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), LocationListActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }
    }
}
