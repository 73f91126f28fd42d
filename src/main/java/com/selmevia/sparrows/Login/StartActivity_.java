/*
 * Subclass of StartActivity that binds its views and triggers init(), and that builds intents to
 * launch it. During onCreate it installs its own OnViewChangedNotifier, so that init_ registers
 * this activity as the listener, and then restores the previous notifier. Each setContentView
 * override then notifies that listener, which makes onViewChanged look up m_container and call
 * init(). IntentBuilder_ starts the activity from a Context, a framework fragment or a support
 * fragment, so results return to whichever caller it was built from.
 */
package com.selmevia.sparrows.Login;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;

import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StartActivity_ extends StartActivity implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, so it can be put back after
        // super.onCreate and nested activities do not share listeners.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate, so init() and its fragment transaction run
        // once the base activity has been created.
        setContentView(R.layout.activity_login_main);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // where the result is assigned.
        return (T)this.findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies after the view is attached, so onViewChanged, and
        // with it init(), runs once per call.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static StartActivity_.IntentBuilder_ intent(Context context) {
        return new StartActivity_.IntentBuilder_(context);
    }

    public static StartActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new StartActivity_.IntentBuilder_(fragment);
    }

    public static StartActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new StartActivity_.IntentBuilder_(fragment);
    }

    /**
     * Binding m_container before calling init() is required, because the snackbars and the back
     * handler use that field as their anchor view.
     */
    @Override public void onViewChanged(HasViews hasViews)
    {
        m_container = (FrameLayout) hasViews.internalFindViewById(R.id.m_container);
        init();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<StartActivity_.IntentBuilder_> {

        /**
         * Holds the framework fragment that built the intent; only one of this field and
         * fragmentSupport is set.
         */
        private Fragment fragment;

        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, StartActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), StartActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), StartActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport != null) {
                fragmentSupport.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment != null) {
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
