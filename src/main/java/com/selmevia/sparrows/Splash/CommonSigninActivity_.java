/*
 * Subclass of CommonSigninActivity that inflates the common sign-in layout, binds its views into
 * the parent's fields, wires their click handlers and provides intent builders for starting it.
 * During onCreate it makes its own OnViewChangedNotifier the current one, so that registering
 * itself lands there, and restores the previous notifier after the parent's onCreate. The later
 * setContentView call fires that notifier, which runs onViewChanged. There the fields are bound
 * and the listeners attached, and only then is the parent's init called. When a result is
 * requested, IntentBuilder_ picks the launcher: support fragment, then platform fragment, then
 * context.
 */
package com.selmevia.sparrows.Splash;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CommonSigninActivity_
    extends CommonSigninActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Belongs to this instance. Each setContentView overload fires it after the layout is set, so
     * views are rebound whenever the content is replaced.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must surround both init_ and super.onCreate. registerOnViewChangedListener adds
        // to whatever notifier is current, so without the swap this activity would register on the
        // previously current notifier instead of its own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, so the parent's onCreate runs before any view
        // field is bound. This call is what triggers onViewChanged.
        setContentView(R.layout.activity_common_singin);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Lets the notifier look views up through this activity. The return type is inferred from
        // the caller's cast.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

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

    public static CommonSigninActivity_.IntentBuilder_ intent(Context context) {
        return new CommonSigninActivity_.IntentBuilder_(context);
    }

    public static CommonSigninActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new CommonSigninActivity_.IntentBuilder_(fragment);
    }

    public static CommonSigninActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new CommonSigninActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null. The listener blocks below check for
        // null; these assignments do not.
        m_container = ((RelativeLayout) hasViews.internalFindViewById(R.id.m_layout_top));
        TxtContinueAs = ((TextView) hasViews.internalFindViewById(R.id.text_continue_as_other_user));
        BtnNotMe = ((Button) hasViews.internalFindViewById(R.id.btn_common_not_me));
        ImgAnotherUser = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.img_another_user));
        {
            View view = hasViews.internalFindViewById(R.id.text_continue_as_other_user);
            // Both the text and the image lead to onContinueClicked, so tapping either one
            // continues as the shown user.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        CommonSigninActivity_.this.onContinueClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.img_another_user);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        CommonSigninActivity_.this.onContinueClicked();
                    }

                }
                );
            }
        }
        {
            // Only this button leads to onNotMeClicked.
            View view = hasViews.internalFindViewById(R.id.btn_common_not_me);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        CommonSigninActivity_.this.onNotMeClicked();
                    }

                }
                );
            }
        }
        // topLayout gets the same container instance as m_container before init runs, so init sees
        // both set.
        topLayout = m_container;
        // init runs last, so every field and listener above is already in place when it reads
        // them.
        this.init();
    }

    /**
     * Builder returned by the intent factories. Its extras and start calls come from
     * ActivityIntentBuilder, and the target class is always this activity.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<CommonSigninActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CommonSigninActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The context is the fragment's host activity, taken once when the builder is made.
            // The fragment is kept so that a result goes back to it.
            super(fragment.getActivity(), CommonSigninActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), CommonSigninActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launchers are tried in order: support fragment, platform fragment, then an Activity
            // context. A plain Context has no result channel, so the request code is dropped. For
            // example, intent(getApplicationContext()).startForResult(5) ends in
            // context.startActivity, and no result arrives.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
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
