/*
 * Subclass of StartMainFragment that inflates activity_landing, binds the login and sign-up views,
 * attaches their click handlers and then calls init(). onCreate registers this fragment with a
 * temporarily installed notifier. onViewCreated fires that notifier, which leads to onViewChanged.
 * contentView_ lives only between onCreateView and onDestroyView, and view lookups return null
 * outside that window. FragmentBuilder_ creates instances carrying an arguments bundle.
 */
package com.selmevia.sparrows.Login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StartMainFragment_ extends StartMainFragment implements HasViews, OnViewChangedListener
{
    /**
     * Root of the current view hierarchy, used by internalFindViewById; it is null before
     * onCreateView and after onDestroyView.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent class may supply a view; only when it returns null is activity_landing
        // inflated here, without attaching it to the container.
        contentView_  = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.activity_landing, container, false);
        }
        return contentView_ ;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping both references lets the old views be released while the fragment instance
        // lives on, for example on the back stack.
        contentView_ = null;
        login = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying after super.onViewCreated means the view hierarchy is complete when
        // onViewChanged looks up the buttons.
        onViewChangedNotifier_.notifyViewChanged(this);
    }


    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override public void onViewChanged(HasViews hasViews)
    {
        // Missing views are tolerated: a null button simply gets no listener, but init() still
        // runs and uses login directly.
        login = (TextView) hasViews.internalFindViewById(R.id.but_login);
        View signup = hasViews.internalFindViewById(R.id.but_sign_up);
        // If Event View is not Null then set OnClickListener
        if (login != null) {
            login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StartMainFragment_.this.onLogin();
                }
            });
        }
        // If Event View is not Null then set OnClickListener
        if (signup != null) {
            signup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StartMainFragment_.this.onSignUp();
                }
            });
        }
        init();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, StartMainFragment>
    {

        @Override
        public StartMainFragment build() {
            StartMainFragment_ fragment_ = new StartMainFragment_();
            // args is the bundle collected by the FragmentBuilder base class and becomes the
            // fragment's arguments.
            fragment_.setArguments(args);
            return fragment_ ;
        }
    }

}
