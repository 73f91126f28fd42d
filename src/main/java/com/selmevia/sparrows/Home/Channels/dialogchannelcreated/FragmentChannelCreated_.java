/*
 * Binds the views of FragmentChannelCreated and wires its clicks. In onCreate it registers itself
 * with its own view-change notifier. onCreateView inflates layout_channel_created when the parent
 * returns no view, and onViewCreated fires the notifier. The notifier looks up the button and
 * text, attaches click listeners, then runs the parent's setup in onCreate(). onDestroyView drops
 * the view references, and the builder creates instances with their arguments set.
 */
package com.selmevia.sparrows.Home.Channels.dialogchannelcreated;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentChannelCreated_
    extends FragmentChannelCreated
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so init_ registers with it, then restores the previous
        // one after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null until onCreateView has stored a view, and again after onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container.
            contentView_ = inflater.inflate(R.layout.layout_channel_created, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these fields releases the old view hierarchy; they are bound again on the next
        // onViewChanged.
        contentView_ = null;
        BtnChannelAction = null;
        TxtGotoChannel = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentChannelCreated_ .FragmentBuilder_ builder() {
        return new FragmentChannelCreated_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each view is wired only if the layout has it; the parent's onCreate() runs last so that
        // it sees the bound fields.
        BtnChannelAction = ((Button) hasViews.internalFindViewById(R.id.btn_channel_created_goto));
        TxtGotoChannel = ((TextView) hasViews.internalFindViewById(R.id.txt_go_to_channel));
        if (TxtGotoChannel!= null) {
            TxtGotoChannel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onGoToChannelTxtClicked();
                }

            });
        }
        if (BtnChannelAction!= null) {
            BtnChannelAction.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onActionClicked();
                }

            });
        }
        onCreate();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentChannelCreated_ .FragmentBuilder_, FragmentChannelCreated>
    {


        @Override
        public FragmentChannelCreated build() {
            // args holds the values put through the builder before build is called.
            FragmentChannelCreated_ fragment_ = new FragmentChannelCreated_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
