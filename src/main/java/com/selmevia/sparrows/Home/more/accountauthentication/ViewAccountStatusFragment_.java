/*
 * Sets up a ViewAccountStatusFragment by copying its arguments into fields, finding its views and
 * calling afterViews once they are found. onCreate makes this fragment's own notifier the current
 * one, registers the fragment on it and reads the "userStatus" and "reason" arguments, then puts
 * back the previous notifier. onCreateView keeps the parent's view or inflates
 * fragment_view_account_status. onViewCreated then fires the notifier, which runs onViewChanged to
 * look up the views and attach the reapply click. onDestroyView drops the view references, and
 * FragmentBuilder_ puts the two strings into the argument bundle of a new instance.
 */
package com.selmevia.sparrows.Home.more.accountauthentication;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ViewAccountStatusFragment_ extends ViewAccountStatusFragment implements HasViews, OnViewChangedListener {

    public static final String REASON_ARG = "reason";
    public static final String USER_STATUS_ARG = "userStatus";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // init_ runs before super.onCreate, so userStatus and reason already hold their argument
        // values when the parent's onCreate runs.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Gives null before onCreateView and after onDestroyView, so a lookup at those times
        // leaves the bound fields null.
        return (contentView_ == null) ? null : ((T) contentView_.findViewById(id));
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated only when the parent class returns no view of its own.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_view_account_status, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view fields are cleared once the view is destroyed, so the fragment holds no
        // reference to the old view tree while it has no view.
        contentView_ = null;
        accountStatus = null;
        reasonTitle = null;
        reasonToReject = null;
        bottomlayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged through the notifier that init_ registered, after the parent's
        // onViewCreated has finished.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ViewAccountStatusFragment_.FragmentBuilder_ builder() {
        return new ViewAccountStatusFragment_.FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        accountStatus = ((TextView) hasViews.internalFindViewById(R.id.account_status));
        reasonTitle = ((TextView) hasViews.internalFindViewById(R.id.reason_title));
        reasonToReject = ((TextView) hasViews.internalFindViewById(R.id.reason_to_reject));
        bottomlayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.bottom_layout));
        // The reapply view is looked up without a field; if the layout has no such id, no click
        // handler is attached.
        View view_reapply = hasViews.internalFindViewById(R.id.reapply);
        if (view_reapply != null) {
            view_reapply.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ViewAccountStatusFragment_.this.reapplyAuthentication();
                }
            });
        }
        // afterViews is called last, after all four fields are assigned.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // With no argument bundle, or with a key absent, the field keeps its current value; a key
        // that is present but holds null sets the field to null.
        if (args != null) {
            if (args.containsKey(USER_STATUS_ARG)) {
                userStatus = args.getString(USER_STATUS_ARG);
            }
            if (args.containsKey(REASON_ARG)) {
                reason = args.getString(REASON_ARG);
            }
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, ViewAccountStatusFragment> {


        public FragmentBuilder_() {
        }

        public ViewAccountStatusFragment build() {
            ViewAccountStatusFragment_ fragment_ = new ViewAccountStatusFragment_();
            // args is the Bundle held by the FragmentBuilder base class, filled by the userStatus
            // and reason calls made before build.
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * For example, builder().userStatus("a").reason("b").build() gives a fragment whose
         * arguments hold both keys; onCreate copies them into userStatus and reason.
         */
        public FragmentBuilder_ userStatus(String userStatus) {
            args.putString(USER_STATUS_ARG, userStatus);
            return this;
        }

        public FragmentBuilder_ reason(String reason) {
            args.putString(REASON_ARG, reason);
            return this;
        }

    }

}
