/*
 * Binds the broadcast-setup screen's views and click handlers to the fields and handler methods of
 * FragmentBroadcastSetup, using the AndroidAnnotations notifier pattern. onCreate registers this
 * fragment as a view-change listener, and onCreateView supplies the root view. onViewCreated then
 * fires the notifier, so onViewChanged looks up each view, wires the clicks and calls the
 * no-argument onCreate. onDestroyView clears all those references, and builder() creates instances
 * that carry an arguments bundle.
 */
package com.selmevia.sparrows.broadcast;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;

import com.selmevia.sparrows.Components.autolabelimage.AutoLabelUI;
import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentBroadcastSetup_
    extends FragmentBroadcastSetup
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view returned from onCreateView; all view lookups go through it, and it is null before
     * that call and after onDestroyView.
     */
    private View contentView_;
    /**
     * Notifier owned by this fragment; listeners that register while it is installed during
     * onCreate are told when onViewCreated runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier installs this fragment's notifier as the current one and returns the old
        // one, so the registration in init_ lands here; restoring the old one afterwards leaves
        // other components' notifiers as they were. The superclass onCreate also runs while this
        // notifier is installed.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null rather than throwing when no view exists yet or it was already destroyed,
        // which is why every listener block below checks for null. The cast is unchecked, so a
        // wrong target type only fails at the caller's assignment.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass gets the first chance to supply a view, and the layout is inflated here
        // only when it returns null. attachToRoot is false because the fragment framework adds the
        // returned view to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_broadcast_setup, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // After the superclass tears down, every view reference is dropped so the fragment does
        // not keep the old hierarchy alive until a later onCreateView; code that touches these
        // fields in that gap sees null.
        super.onDestroyView();
        contentView_ = null;
        ScrollBroadcast = null;
        txtAllChannelsSelected = null;
        txtAllCharitiesSelected = null;
        ETTitle = null;
        ETDescription = null;
        checkBoxPublic = null;
        checkBoxChannels = null;
        checkBoxCharities = null;
        layoutPublic = null;
        layoutChannels = null;
        layoutCharities = null;
        frameChannels = null;
        frameCharities = null;
        labelAddCharity = null;
        txtAddCharities = null;
        ScrollAddCharity = null;
        labelAddChannel = null;
        txtAddChannels = null;
        ScrollAddChannels = null;
        txtAddMoreChannels = null;
        txtAddMoreCharities = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which during onCreate is this fragment's
        // own.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged with this fragment as the HasViews source, so views are bound only
        // after the superclass's onViewCreated has finished.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for creating the fragment; arguments set on the builder are attached in build().
     */
    public static FragmentBroadcastSetup_ .FragmentBuilder_ builder() {
        return new FragmentBroadcastSetup_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up by id under contentView_; an id missing from the layout leaves
        // the field null, while a view of a different type throws ClassCastException here.
        ScrollBroadcast = (NestedScrollView) hasViews.internalFindViewById(R.id.scroll_broadcast_setup);
        txtAllChannelsSelected = (TextView) hasViews.internalFindViewById(R.id.txt_all_channels_selected);
        txtAllCharitiesSelected = (TextView) hasViews.internalFindViewById(R.id.txt_all_charities_selected);
        ETTitle = (AppCompatEditText) hasViews.internalFindViewById(R.id.et_broadcast_title);
        ETDescription = (AppCompatEditText) hasViews.internalFindViewById(R.id.et_broadcast_description);
        checkBoxPublic = (CheckBox) hasViews.internalFindViewById(R.id.check_broadcast_public);
        checkBoxChannels = (CheckBox) hasViews.internalFindViewById(R.id.check_broadcast_channels);
        checkBoxCharities = (CheckBox) hasViews.internalFindViewById(R.id.check_broadcast_charities);
        layoutPublic = (LinearLayout) hasViews.internalFindViewById(R.id.layout_broadcast_public);
        layoutChannels = (LinearLayout) hasViews.internalFindViewById(R.id.layout_broadcast_channels);
        layoutCharities = (LinearLayout) hasViews.internalFindViewById(R.id.layout_broadcast_charities);
        frameChannels = (FrameLayout) hasViews.internalFindViewById(R.id.frame_add_channels);
        frameCharities = (FrameLayout) hasViews.internalFindViewById(R.id.frame_add_charities);
        labelAddCharity = (AutoLabelUI) hasViews.internalFindViewById(R.id.label_view_add_charity);
        txtAddCharities = (AppCompatTextView) hasViews.internalFindViewById(R.id.text_add_charities);
        ScrollAddCharity = (NestedScrollView) hasViews.internalFindViewById(R.id.scrollview_add_charity);
        labelAddChannel = (AutoLabelUI) hasViews.internalFindViewById(R.id.label_view_add_channels);
        txtAddChannels = (AppCompatTextView) hasViews.internalFindViewById(R.id.text_add_channels);
        ScrollAddChannels = (NestedScrollView) hasViews.internalFindViewById(R.id.scrollview_add_channels);
        txtAddMoreChannels = (TextView) hasViews.internalFindViewById(R.id.txt_add_more_channels);
        txtAddMoreCharities = (TextView) hasViews.internalFindViewById(R.id.txt_add_more_charities);
        {
            // Click handlers forward to methods of the superclass; a view absent from the layout
            // is skipped and gets no handler.
            View view = hasViews.internalFindViewById(R.id.txt_all_channels_selected);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FragmentBroadcastSetup_ .this.onSelectAllChannelsClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.txt_all_charities_selected);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FragmentBroadcastSetup_ .this.onSelectAllCharitiesClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.layout_broadcast_public);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FragmentBroadcastSetup_ .this.onPublicLayoutClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.layout_broadcast_channels);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FragmentBroadcastSetup_ .this.onChannelsLayoutClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.layout_broadcast_charities);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FragmentBroadcastSetup_ .this.onCharitiesLayoutClicked();
                    }

                }
                );
            }
        }
        {
            // Both the add-channels frame and the add-more-channels text route to
            // onAddChannelsClicked, and the two charity views below likewise share
            // onAddCharitiesClicked, so each pair of entry points behaves the same.
            View view = hasViews.internalFindViewById(R.id.frame_add_channels);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FragmentBroadcastSetup_ .this.onAddChannelsClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.txt_add_more_channels);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FragmentBroadcastSetup_ .this.onAddChannelsClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.frame_add_charities);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FragmentBroadcastSetup_ .this.onAddCharitiesClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.txt_add_more_charities);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FragmentBroadcastSetup_ .this.onAddCharitiesClicked();
                    }

                }
                );
            }
        }
        // Called last, so it runs with every bound field and click listener already in place.
        onCreate();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBroadcastSetup_ .FragmentBuilder_, FragmentBroadcastSetup>
    {


        /**
         * Creates the subclass so the view binding above applies, hands it the bundle collected by
         * the builder, and returns it typed as FragmentBroadcastSetup.
         */
        @Override
        public FragmentBroadcastSetup build() {
            FragmentBroadcastSetup_ fragment_ = new FragmentBroadcastSetup_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
