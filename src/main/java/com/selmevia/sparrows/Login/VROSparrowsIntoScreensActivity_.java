/*
 * Subclass of the intro-pages activity that copies the launch intent's extras into hasDataShare
 * and hasLoggedIn, binds the pager and the two buttons, and then runs the inherited init. Control
 * passes from onCreate to init_, which registers this instance as a listener and reads the extras.
 * It then goes on to setContentView, whose notification reaches onViewChanged, which binds the
 * views, attaches clicks and calls init. IntentBuilder_ writes the same two extra keys that
 * injectExtras_ reads, so callers start the screen through intent(...) with the wanted flags.
 */
package com.selmevia.sparrows.Login;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass to launch instead of VROSparrowsIntoScreensActivity. It reads the extras, binds the
 * pager and the two buttons, and runs init once the content view is set.
 */
public final class VROSparrowsIntoScreensActivity_
    extends VROSparrowsIntoScreensActivity
    implements HasViews, OnViewChangedListener
{

    public final static String HAS_DATA_SHARE_EXTRA = "has_data_share";
    public final static String HAS_LOGGED_IN_EXTRA = "has_logged_in";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so listeners registered in init_ attach here. The
        // previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are read before super.onCreate, so both flags hold their final values before the
        // layout exists and before init can reach finishIntro.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the content view fires onViewChanged, which binds the views and runs init.
        setContentView(R.layout.activity_intro_screens);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The unchecked cast means a wrong target type fails with ClassCastException where the
        // result is assigned, not here; an absent id gives null.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies only after the superclass has installed the hierarchy, so the
        // lookups in onViewChanged see the new views.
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

    public static VROSparrowsIntoScreensActivity_.IntentBuilder_ intent(Context context) {
        return new VROSparrowsIntoScreensActivity_.IntentBuilder_(context);
    }

    public static VROSparrowsIntoScreensActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new VROSparrowsIntoScreensActivity_.IntentBuilder_(supportFragment);
    }

    public static VROSparrowsIntoScreensActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new VROSparrowsIntoScreensActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All three fields are bound before init, which sets the pager adapter and calls
        // updateButtons on mBtnNext and mTxtSkip.
        mViewPager = ((ViewPager) hasViews.internalFindViewById(R.id.view_pager_intro));
        mBtnNext = ((Button) hasViews.internalFindViewById(R.id.btn_intro_next));
        mTxtSkip = ((TextView) hasViews.internalFindViewById(R.id.text_intro_skip));
        // The button listeners route to the superclass click handlers; a layout without one of
        // these views simply gets no listener for it.
        if (mBtnNext != null) {
            mBtnNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VROSparrowsIntoScreensActivity_.this.onNextClicked();
                }
            });
        }
        if (mTxtSkip != null) {
            mTxtSkip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VROSparrowsIntoScreensActivity_.this.onSkipClicked();
                }
            });
        }
        // init runs last, once the pager and buttons are assigned, and it reads the position the
        // pager reports at that moment.
        init();
    }

    /**
     * An absent extra leaves its field at the default, false.
     */
    private void injectExtras_() {
        // getExtras returns null for an intent with no extras, and then both flags stay false.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(HAS_DATA_SHARE_EXTRA)) {
                hasDataShare = extras_.getBoolean(HAS_DATA_SHARE_EXTRA);
            }
            if (extras_.containsKey(HAS_LOGGED_IN_EXTRA)) {
                hasLoggedIn = extras_.getBoolean(HAS_LOGGED_IN_EXTRA);
            }
        }
    }

    /**
     * Re-reads extras so a replacing intent also updates the fields.
     */
    @Override
    public void setIntent(Intent newIntent) {
        // super.setIntent runs first, so getIntent inside injectExtras_ already returns the new
        // intent.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<VROSparrowsIntoScreensActivity_.IntentBuilder_>
    {

        /**
         * The constructor that is used sets at most one of these; with the Context constructor
         * both stay null and startForResult falls through to the context.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, VROSparrowsIntoScreensActivity_.class);
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            // The builder's context is the fragment's host activity, and getActivity returns null
            // while the fragment is detached.
            super(fragment.getActivity(), VROSparrowsIntoScreensActivity_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), VROSparrowsIntoScreensActivity_.class);
            fragment_ = fragment;
        }

        /**
         * Prefers the support fragment, then the platform fragment, then an Activity context. A
         * plain Context cannot receive results, so it falls back to startActivity.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The starter wraps the same context so follow-up calls can be chained after the
            // launch.
            return new PostActivityStarter(context);
        }

        public VROSparrowsIntoScreensActivity_.IntentBuilder_ hasDataShare(boolean hasDataShare) {
            return super.extra(HAS_DATA_SHARE_EXTRA, hasDataShare);
        }

        /**
         * For example, intent(ctx).hasLoggedIn(true).start() puts has_logged_in=true.
         * injectExtras_ then sets hasLoggedIn, and finishIntro sends the user to the tab screen
         * instead of StartActivity_.
         */
        public VROSparrowsIntoScreensActivity_.IntentBuilder_ hasLoggedIn(boolean hasLoggedIn) {
            return super.extra(HAS_LOGGED_IN_EXTRA, hasLoggedIn);
        }
    }
}
