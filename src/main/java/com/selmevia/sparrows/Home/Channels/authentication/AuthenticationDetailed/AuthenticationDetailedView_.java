/*
 * Fragment subclass that supplies the authentication detail layout, binds the parent's view fields
 * and click handlers by resource id, and drops those references when the view is destroyed. In
 * onCreate it registers itself on its own OnViewChangedNotifier. onCreateView stores the root in
 * contentView_, and onViewCreated then fires the notifier, which calls onViewChanged.
 * onViewChanged looks every id up through internalFindViewById against that root. The order
 * matters: contentView_ must be set before onViewCreated, or every lookup returns null and the
 * fields stay empty.
 */
package com.selmevia.sparrows.Home.Channels.authentication.AuthenticationDetailed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AuthenticationDetailedView_ extends AuthenticationDetailedView
        implements HasViews, OnViewChangedListener {

    /**
     * Root of the current view hierarchy. It is null before onCreateView and after onDestroyView,
     * and internalFindViewById returns null for every id during those windows.
     */
    private View contentView_;

    /**
     * One notifier per fragment instance, so the onViewChanged callback is tied to this fragment
     * and not to others built at the same time.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped for this instance's one, so that
        // registerOnViewChangedListener inside init_ attaches to onViewChangedNotifier_. It is
        // restored after super.onCreate so other objects keep their own notifier.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The unchecked cast means the caller's target type must match the widget in the layout,
        // otherwise a ClassCastException surfaces at the assignment in onViewChanged.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent takes precedence; the default layout is inflated only when
        // the parent returns null. attachToRoot is false because the fragment framework adds the
        // returned view to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.frag_authentication_detailed, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The fragment can outlive its view, for example on the back stack, so every bound widget
        // is cleared to stop it holding a detached hierarchy. The fields are rebound in
        // onViewChanged when a new view is created.
        super.onDestroyView();
        contentView_ = null;
        imGAuthPic = null;
        txTName = null;
        txTStatus = null;
        txTType = null;
        txTAddress = null;
        txTPassportNumber = null;
        txTPhone = null;
        txTApprove = null;
        txTReject = null;
        txTRevoke = null;
        layoutIndividual = null;
        layoutOrganisation = null;
        imGDocument = null;
        cardView = null;
        layoutAcceptReject = null;
        layoutRevoke = null;
        txTDescription = null;
        viewType = null;
        viewTypeHead = null;
        layoutReapply = null;
        txTReapplyTxt = null;
        viewSeparator = null;
        txtReasonTxt = null;
        txtReason = null;
        txtNoAuth = null;
        atProgress = null;
        scrollView = null;
        imgRetry = null;
        txtPhoneText = null;
    }

    /**
     * Runs during onCreate while this instance's notifier is the current one, which is what makes
     * the registration land on onViewChangedNotifier_.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Fires after the parent's onViewCreated, so onViewChanged and init() run once for each
        // view creation, including re-creation after onDestroyView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for creating the fragment with arguments. build() returns this subclass, so the
     * view binding above takes effect.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null when the id is not in the inflated layout. Parent code using a
        // field must tolerate that case.
        imGAuthPic = hasViews.internalFindViewById(R.id.img_auth_pic);
        txTName = hasViews.internalFindViewById(R.id.txt_name);
        txTStatus = hasViews.internalFindViewById(R.id.txt_status);
        txTType = hasViews.internalFindViewById(R.id.txt_type);
        txTAddress = hasViews.internalFindViewById(R.id.txt_address);
        txTPassportNumber = hasViews.internalFindViewById(R.id.txt_passport_number);
        txTPhone = hasViews.internalFindViewById(R.id.txt_phone_number);
        txTApprove = hasViews.internalFindViewById(R.id.txt_approve);
        txTReject = hasViews.internalFindViewById(R.id.txt_reject);
        txTRevoke = hasViews.internalFindViewById(R.id.txt_revoke);
        layoutIndividual = hasViews.internalFindViewById(R.id.layout_individual);
        layoutOrganisation = hasViews.internalFindViewById(R.id.layout_organisation);
        imGDocument = hasViews.internalFindViewById(R.id.img_document);
        cardView = hasViews.internalFindViewById(R.id.card_view);
        layoutAcceptReject = hasViews.internalFindViewById(R.id.layout_accept_reject);
        layoutRevoke = hasViews.internalFindViewById(R.id.layout_revoke);
        txTDescription = hasViews.internalFindViewById(R.id.txt_description);
        viewType = hasViews.internalFindViewById(R.id.view_type);
        viewTypeHead = hasViews.internalFindViewById(R.id.view_type_head);
        layoutReapply = hasViews.internalFindViewById(R.id.layout_reapply);
        txTReapplyTxt = hasViews.internalFindViewById(R.id.txt_reapply);
        viewSeparator = hasViews.internalFindViewById(R.id.view_separator);
        txtReasonTxt = hasViews.internalFindViewById(R.id.txt_reasonTxt);
        txtReason = hasViews.internalFindViewById(R.id.txt_reason);
        txtNoAuth = hasViews.internalFindViewById(R.id.no_authentication);
        atProgress = hasViews.internalFindViewById(R.id.progress_authentication);
        scrollView = hasViews.internalFindViewById(R.id.scrollView);
        imgRetry = hasViews.internalFindViewById(R.id.img_retry);
        txtPhoneText = hasViews.internalFindViewById(R.id.txt_phone_text);
        {
            // Each click block fetches the widget again and attaches a listener only if the widget
            // exists. The listener forwards the tap to the matching handler in
            // AuthenticationDetailedView.
            View view = hasViews.internalFindViewById(R.id.txt_approve);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onApproveClick();
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.txt_reject);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onRejectClick();
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.txt_revoke);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onRevokeClick();
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.txt_reapply);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onReapplyClick();
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.img_document);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onDocumentClick();
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.img_retry);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onRetryClick();
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.img_auth_pic);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onAuthPicClick();
                    }
                });
            }
        }
        // Called last, after every field and listener is in place, so init() in the parent can
        // rely on the bound views.
        init();
    }

    /**
     * Builder whose args bundle is attached to the new fragment in build().
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, AuthenticationDetailedView> {

        @Override
        public AuthenticationDetailedView build() {
            AuthenticationDetailedView_ fragment_ = new AuthenticationDetailedView_();
            // Arguments gathered by the builder become the fragment's arguments, readable by the
            // parent through getArguments() once the fragment is created.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
