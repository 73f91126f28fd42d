/*
 * Subclass that carries out what the annotations on PermissionRequestActivity ask for, and the
 * class actually started at runtime. During onCreate it makes its own notifier current, registers
 * itself on it and copies the from extra in. It then restores the old notifier and sets the
 * layout, which fires onViewChanged to bind the container and the enable button. IntentBuilder_
 * builds the launching intent with the from-activity extra and starts it from a context or a
 * fragment.
 */
package com.selmevia.sparrows.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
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

public final class PermissionRequestActivity_
    extends PermissionRequestActivity
    implements HasViews, OnViewChangedListener
{

    public final static String FROM_EXTRA = "from-activity";
    /**
     * Per-instance notifier that collects view listeners and fires them each time a content view
     * is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * The order matters. The notifier is swapped in before init_ so registration lands on this
     * instance's notifier. Extras are injected before super.onCreate so from is already set there.
     * The previous notifier is restored before the layout is set, and setting the layout triggers
     * onViewChanged.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_permission);
    }

    /**
     * The unchecked cast lets callers receive any View subtype from a single lookup.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Runs while onViewChangedNotifier_ is current, so this activity is registered as its
     * listener.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Each setContentView overload notifies, so views and listeners are rebound whichever overload
     * is used.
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

    public static PermissionRequestActivity_.IntentBuilder_ intent(Context context) {
        return new PermissionRequestActivity_.IntentBuilder_(context);
    }

    public static PermissionRequestActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new PermissionRequestActivity_.IntentBuilder_(supportFragment);
    }

    public static PermissionRequestActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new PermissionRequestActivity_.IntentBuilder_(fragment);
    }

    /**
     * Binds viewContainer and routes the enable button's clicks to enablePermission; if the layout
     * has no such button, no listener is set.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        viewContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.container));
        {
            View view = hasViews.internalFindViewById(R.id.permission_enable_ok);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        PermissionRequestActivity_.this.enablePermission();
                    }

                });
            }
        }
    }

    /**
     * Leaves from unchanged when the intent has no extras or no from-activity key.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(FROM_EXTRA)) {
                from = extras_.getString(FROM_EXTRA);
            }
        }
    }

    /**
     * Re-reads the extras so a replacement intent also updates from.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Builds the intent for this activity; chained setters such as from return the same builder.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<PermissionRequestActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PermissionRequestActivity_.class);
        }

        /**
         * Uses the fragment's host activity as the context and keeps the fragment, so
         * startForResult delivers the result to it.
         */
        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), PermissionRequestActivity_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PermissionRequestActivity_.class);
            fragment_ = fragment;
        }

        /**
         * Starts from the support fragment if one was given, then the platform fragment, then an
         * Activity context; the result goes to whichever of these started it.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive a result, so the request code is
                        // dropped and the activity is simply started.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stores the value under FROM_EXTRA, which the activity reads back into its from field.
         */
        public PermissionRequestActivity_.IntentBuilder_ from(String from) {
            return super.extra(FROM_EXTRA, from);
        }

    }

}
