/*
 * Subclass of FragmentBasicChannelDetails that carries out what its annotations ask for. It
 * inflates the layout, fills the @ViewById fields, attaches the click and text-change listeners,
 * then calls the parent's @AfterViews onCreate(). The sequence runs through an
 * OnViewChangedNotifier: onCreate(Bundle) registers this fragment, onCreateView inflates the view,
 * onViewCreated notifies, and onViewChanged does the lookups. onDestroyView drops every view
 * reference, so the parent's code sees null fields between view lifetimes. Instances are made
 * directly or through builder().
 */
package com.selmevia.sparrows.Home.Channels.charity.create;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentBasicChannelDetails_ extends FragmentBasicChannelDetails
        implements HasViews, OnViewChangedListener {

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this instance's own while init_ registers the
        // listener, then restored, so the registration lands on this fragment's notifier only.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view is created or after it is destroyed, so onViewChanged may
        // leave fields null.
        return (T) (contentView_ == null ? null : contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The @EFragment layout is inflated only when the superclass supplies no view. The false
        // argument leaves attaching to the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_basic_channel_details, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        ETChannelName = null;
        ETChannelDesc = null;
        BtnProceed = null;
        ImgChannelNameStatus = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged once the view exists, which is when the field lookups can succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ETChannelName = hasViews.internalFindViewById(R.id.create_channel_name);
        ETChannelDesc = hasViews.internalFindViewById(R.id.create_channel_desc);
        BtnProceed = hasViews.internalFindViewById(R.id.rl_bottom_proceed);
        ImgChannelNameStatus = hasViews.internalFindViewById(R.id.img_channel_name_status);
        if (BtnProceed != null) {
            BtnProceed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentBasicChannelDetails_.this.onProceedClicked();
                }
            });
        }
        {
            TextView textView = ((TextView) hasViews.internalFindViewById(R.id.create_channel_name));
            if (textView != null) {
                // Every text change, including each typed character, calls onChannelNameChanged,
                // which resets the availability flag and starts a new check or hide.
                textView.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        FragmentBasicChannelDetails_.this.onChannelNameChanged();
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
            }
        }
        // Called last, so the parent's setup runs with all view fields already bound.
        onCreate();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, FragmentBasicChannelDetails> {

        @Override
        public FragmentBasicChannelDetails build() {
            FragmentBasicChannelDetails_ fragment_ = new FragmentBasicChannelDetails_();
            // args holds the arguments gathered by the builder.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
