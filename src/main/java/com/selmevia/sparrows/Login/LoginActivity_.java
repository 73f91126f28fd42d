/*
 * Starts and wires LoginActivity. onCreate registers the activity with its own view notifier, then
 * loads activity_login_main. Every setContentView variant fires that notifier, and its
 * onViewChanged binds m_container from the window and calls init, which adds the login fragment.
 * The static intent methods return IntentBuilder_, which aims an explicit intent at
 * LoginActivity_. For startForResult it routes the launch through whichever caller it was built
 * with, so the result comes back to that caller.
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

/**
 * Subclass to launch instead of LoginActivity. It binds m_container and runs init once the content
 * view is set.
 */
public final class LoginActivity_ extends LoginActivity implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The class-wide current notifier is swapped for this instance's one only around init_ and
        // super.onCreate. That way the registration in init_ lands on onViewChangedNotifier_, and
        // the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the content view triggers onViewChanged and with it init.
        setContentView(R.layout.activity_login_main);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        // Unchecked cast: the type is taken from the call site, so an id whose view has another
        // class fails with ClassCastException where the result is cast.
        return (T)this.findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Any later call to setContentView also notifies, which binds m_container again and reruns
        // init; its tag check keeps a second login fragment from being added.
        super.setContentView(layoutResID);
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

    public static LoginActivity_.IntentBuilder_ intent(Context context) {
        return new LoginActivity_.IntentBuilder_(context);
    }

    public static LoginActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new LoginActivity_.IntentBuilder_(fragment);
    }

    public static LoginActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new LoginActivity_.IntentBuilder_(fragment);
    }

    @Override public void onViewChanged(HasViews hasViews)
    {
        // m_container is bound before init, which adds the login fragment into it.
        m_container = (FrameLayout) hasViews.internalFindViewById(R.id.m_container);
        init();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<LoginActivity_.IntentBuilder_> {

        private Fragment fragment;

        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, LoginActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), LoginActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), LoginActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of preference is the support fragment, then the platform fragment, then an
            // activity context; a fragment caller gets the result in its own onActivityResult. A
            // context that is not an activity can only start the screen, and requestCode is
            // dropped.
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
