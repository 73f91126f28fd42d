/*
 * Extends AccountAuthDetailedViewFragment with the wiring it relies on: reading fragment arguments
 * into its fields, inflating its layout, binding its view fields, attaching click handlers and
 * clearing those bindings when the view goes away. The lifecycle fixes the order. onCreate
 * registers this object with its own notifier and injects the arguments, onCreateView keeps the
 * root view, and onViewCreated fires the notifier, which calls onViewChanged to look up each view
 * and finally initView. FragmentBuilder_ writes the same argument keys that
 * injectFragmentArguments_ reads, and the list screen fills a Bundle with these keys directly.
 */
package com.selmevia.sparrows.Home.more.listaccountauth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AccountAuthDetailedViewFragment_
    extends AccountAuthDetailedViewFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Argument keys. Code that opens this screen with a plain Bundle must use these exact strings,
     * or the matching field keeps its default.
     */
    public final static String ACCOUNT_AUTH_LIST_MODEL_ARG = "accountAuthListModel";
    public final static String FROM_ARG = "from";
    public final static String USER_ID_ARG = "userId";

    /**
     * Root view returned by onCreateView. It is null before that call and after onDestroyView, so
     * internalFindViewById returns null outside that span.
     */
    private View contentView_;
    /**
     * Each instance has its own notifier, so listeners registered during this fragment's onCreate
     * are notified only about this fragment's views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener in init_ adds to whichever notifier is current. This one
        // is swapped in first and the previous one is restored afterwards, so creating another
        // fragment inside this call cannot mix up listeners.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the argument fields are already set when the base class's
        // onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        // Unchecked cast: the caller's expected type must match the view's real class, or a
        // ClassCastException surfaces at the caller's assignment.
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class may supply its own view. Only when it returns null is the detail layout
        // inflated, with attachToRoot false because the fragment manager adds the view to the
        // container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_acc_auth_detailed_view, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping every view reference lets the old hierarchy be garbage collected while the
        // fragment instance survives, for example on the back stack. onViewChanged rebinds all of
        // them the next time a view is created.
        contentView_ = null;
        userProfilePic = null;
        username = null;
        sparrowsid = null;
        mobileEmail = null;
        location = null;
        status = null;
        authenticationCode = null;
        imageUrl = null;
        videoUrl = null;
        userRemarks = null;
        approve = null;
        reject = null;
        backgroundColor = null;
        viewContainer = null;
        txtNoAuth = null;
        progressBar = null;
        imgRetry = null;
        layoutAcceptReject = null;
        viewSeparator = null;
        scrollView = null;
        txtRemaraksHead = null;
        layoutReapply = null;
        layoutAuthenticationDetails = null;
        txtReasonHead = null;
        txtReason = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged with this fragment as the view source. Because it comes after
        // super.onViewCreated, the base method runs before any view field is bound.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for a configured instance: chain the argument setters, then call build.
     */
    public static AccountAuthDetailedViewFragment_.FragmentBuilder_ builder() {
        return new AccountAuthDetailedViewFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup yields null when the layout lacks that id. The field is then left null, and
        // code in initView and the handlers must tolerate it.
        userProfilePic = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.user_profile_pic));
        username = ((TextView) hasViews.internalFindViewById(R.id.userName));
        sparrowsid = ((TextView) hasViews.internalFindViewById(R.id.sparrowsid));
        mobileEmail = ((TextView) hasViews.internalFindViewById(R.id.mobile_email));
        location = ((TextView) hasViews.internalFindViewById(R.id.location));
        status = ((TextView) hasViews.internalFindViewById(R.id.status));
        authenticationCode = ((TextView) hasViews.internalFindViewById(R.id.authentication_code));
        imageUrl = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.imageUrl));
        videoUrl = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.videoUrl));
        userRemarks = ((TextView) hasViews.internalFindViewById(R.id.user_remarks));
        approve = ((TextView) hasViews.internalFindViewById(R.id.approve));
        reject = ((TextView) hasViews.internalFindViewById(R.id.reject));
        backgroundColor = ((LinearLayout) hasViews.internalFindViewById(R.id.secret_code_background_color));
        viewContainer = hasViews.internalFindViewById(R.id.view_container);
        txtNoAuth = ((TextView) hasViews.internalFindViewById(R.id.no_authentication));
        progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.progress_authentication));
        imgRetry = ((ImageView) hasViews.internalFindViewById(R.id.img_retry));
        layoutAcceptReject = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_accept_reject));
        viewSeparator = hasViews.internalFindViewById(R.id.view_separator);
        scrollView = ((ScrollView) hasViews.internalFindViewById(R.id.scrollView));
        txtRemaraksHead = ((TextView) hasViews.internalFindViewById(R.id.txt_remaraks_head));
        layoutReapply = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_reapply));
        layoutAuthenticationDetails = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_authenticationdetails));
        txtReasonHead = ((TextView) hasViews.internalFindViewById(R.id.txt_reason_head));
        txtReason = ((TextView) hasViews.internalFindViewById(R.id.txt_reason));
        // The reapply text is used only to attach a listener, so it is kept as a local instead of
        // a field.
        View view_txt_reapply = hasViews.internalFindViewById(R.id.txt_reapply);
        {
            // Each listener is attached only when its view exists. A layout without the id simply
            // gets no handler, with no NullPointerException.
            View view = hasViews.internalFindViewById(R.id.approve);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        AccountAuthDetailedViewFragment_.this.approveAuthentication();
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.imageUrl);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        AccountAuthDetailedViewFragment_.this.showUrl();
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.reject);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        AccountAuthDetailedViewFragment_.this.rejectAuthentication();
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.userName);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        AccountAuthDetailedViewFragment_.this.showDetails();
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.user_profile_pic);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        AccountAuthDetailedViewFragment_.this.showUser();
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.videoUrl);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        AccountAuthDetailedViewFragment_.this.showVideo();
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.img_retry);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        AccountAuthDetailedViewFragment_.this.onRetryClick();
                    }

                });
            }
        }
        if (view_txt_reapply!= null) {
            view_txt_reapply.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    AccountAuthDetailedViewFragment_.this.onReapplyClick();
                }

            });
        }
        // Called last, once every field and handler is in place. It runs again for each recreated
        // view, since onViewChanged follows every onViewCreated.
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // With no arguments at all, all three fields keep their defaults.
        if (args!= null) {
            // The key is checked, not the value, so a key stored with null assigns null. The
            // notification path in the list screen does this for the model.
            if (args.containsKey(ACCOUNT_AUTH_LIST_MODEL_ARG)) {
                accountAuthListModel = ((AccountAuthListModel) args.getParcelable(ACCOUNT_AUTH_LIST_MODEL_ARG));
            }
            if (args.containsKey(FROM_ARG)) {
                from = ((String) args.getString(FROM_ARG));
            }
            if (args.containsKey(USER_ID_ARG)) {
                userId = ((String) args.getString(USER_ID_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<AccountAuthDetailedViewFragment_.FragmentBuilder_, AccountAuthDetailedViewFragment>
    {


        @Override
        public AccountAuthDetailedViewFragment build() {
            // The instance is always this subclass, so the wiring above runs. args is the
            // builder's Bundle, which the setters below fill.
            AccountAuthDetailedViewFragment_ fragment_ = new AccountAuthDetailedViewFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each setter writes one key and returns the builder for chaining. Setting the same key
         * twice keeps the last value.
         */
        public AccountAuthDetailedViewFragment_.FragmentBuilder_ accountAuthListModel(AccountAuthListModel accountAuthListModel) {
            args.putParcelable(ACCOUNT_AUTH_LIST_MODEL_ARG, accountAuthListModel);
            return this;
        }

        public AccountAuthDetailedViewFragment_.FragmentBuilder_ from(String from) {
            args.putString(FROM_ARG, from);
            return this;
        }

        public AccountAuthDetailedViewFragment_.FragmentBuilder_ userId(String userId) {
            args.putString(USER_ID_ARG, userId);
            return this;
        }

    }

}
