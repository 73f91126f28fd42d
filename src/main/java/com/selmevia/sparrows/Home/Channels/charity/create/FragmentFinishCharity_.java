/*
 * Binds the layout's views into the parent class's fields and wires their click handlers. During
 * onCreate it temporarily installs its own OnViewChangedNotifier, so that init_ registers this
 * fragment on that notifier. onViewCreated then fires it, which runs onViewChanged to look up the
 * views, attach the click listeners and call the parent's no-argument onCreate. onDestroyView
 * drops the view references, and FragmentBuilder_ produces instances with their arguments set.
 */
package com.selmevia.sparrows.Home.Channels.charity.create;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentFinishCharity_
    extends FragmentFinishCharity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after super.onCreate, so the registration made in
        // init_ goes only to this instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null while no view exists, that is before onCreateView or after onDestroyView.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating fragment_finish_charity when the superclass supplies no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_finish_charity, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these references lets the destroyed view hierarchy be collected;
        // setUserVisibleHint checks the layout fields for null.
        contentView_ = null;
        LayoutCreateLoading = null;
        LayoutCreateSuccess = null;
        BtnAuthenticate = null;
        BtnToChannel = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifies after super so the view already exists for the lookups in onViewChanged.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        LayoutCreateLoading = ((RelativeLayout) hasViews.internalFindViewById(R.id.viewgroup_create_loading));
        LayoutCreateSuccess = ((RelativeLayout) hasViews.internalFindViewById(R.id.viewgroup_create_success));
        BtnAuthenticate = ((Button) hasViews.internalFindViewById(R.id.btn_channel_authenticate));
        BtnToChannel = ((TextView) hasViews.internalFindViewById(R.id.txt_go_to_channel));
        {
            View view = BtnToChannel;
            // A listener is attached only when the view was found; a missing id leaves the field
            // null and the click unhandled.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        FragmentFinishCharity_.this.onGoToChannelClicked();
                    }

                }
                );
            }
        }
        {
            View view = BtnAuthenticate;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        FragmentFinishCharity_.this.onAuthenticateClicked();
                    }

                }
                );
            }
        }
        // The parent's @AfterViews method is called last, after all fields are bound and listeners
        // set.
        onCreate();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, FragmentFinishCharity>
    {


        @Override
        public FragmentFinishCharity build() {
            // Builds the binding subclass rather than the parent, so view binding and click wiring
            // take effect; args holds whatever the builder accumulated.
            FragmentFinishCharity_ fragment_ = new FragmentFinishCharity_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }
}
