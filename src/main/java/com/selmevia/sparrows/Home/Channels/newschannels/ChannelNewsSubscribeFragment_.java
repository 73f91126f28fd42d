/*
 * Subclass that binds the layout's views to the parent's fields and routes view events to the
 * parent's handlers. onCreate registers this instance with its notifier. onCreateView inflates
 * fragment_channel_subscriber when the parent returns no view. onViewCreated fires onViewChanged,
 * which looks up each view by id, attaches click and text listeners, then calls init.
 * onDestroyView nulls the view fields, and FragmentBuilder_ creates instances with their arguments
 * set.
 */
package com.selmevia.sparrows.Home.Channels.newschannels;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selmevia.sparrows.Components.TagGroup.TagContainerLayout;
import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChannelNewsSubscribeFragment_
    extends ChannelNewsSubscribeFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered during onCreate; notifyViewChanged calls them once the view
     * exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is current only around init_, so registerOnViewChangedListener adds this
        // instance to it. The previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null before onCreateView and after onDestroyView. onViewChanged then gets null for
     * each view and skips attaching its listener.
     */
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the parent is kept; the layout is inflated only when the parent
        // returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_channel_subscriber, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The view fields are cleared after the parent's teardown, so this fragment does not keep
        // the old view tree alive.
        super.onDestroyView();
        contentView_ = null;
        tag_group = null;
        layout_update_footer = null;
        layout_subscribe_footer = null;
        tag_hint_view = null;
        button_subscribe = null;
        button_unsubscribe = null;
        button_update = null;
        text_tag = null;
        tag_clear = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ChannelNewsSubscribeFragment_.FragmentBuilder_ builder() {
        return new ChannelNewsSubscribeFragment_.FragmentBuilder_();
    }

    /**
     * Runs on each onViewCreated. A recreated view is bound and given listeners again, and init
     * runs again with the same arguments.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        tag_group = ((TagContainerLayout) hasViews.internalFindViewById(R.id.tag_group));
        layout_update_footer = ((RelativeLayout) hasViews.internalFindViewById(R.id.item_update_footer));
        layout_subscribe_footer = ((RelativeLayout) hasViews.internalFindViewById(R.id.item_subscribe_footer));
        tag_hint_view = ((RelativeLayout) hasViews.internalFindViewById(R.id.tag_hint_view));
        button_subscribe = ((Button) hasViews.internalFindViewById(R.id.button_subscribe));
        button_unsubscribe = ((Button) hasViews.internalFindViewById(R.id.button_unsubscribe));
        button_update = ((Button) hasViews.internalFindViewById(R.id.button_update));
        text_tag = ((EditText) hasViews.internalFindViewById(R.id.text_tag));
        tag_clear = ((ImageView) hasViews.internalFindViewById(R.id.tag_clear));
        if (tag_clear!= null) {
            tag_clear.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChannelNewsSubscribeFragment_.this.tagClear();
                }

            });
        }
        if (button_subscribe!= null) {
            button_subscribe.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChannelNewsSubscribeFragment_.this.subscribeNews();
                }

            });
        }
        if (button_update!= null) {
            button_update.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChannelNewsSubscribeFragment_.this.updateNews();
                }

            });
        }
        if (button_unsubscribe!= null) {
            button_unsubscribe.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChannelNewsSubscribeFragment_.this.unSubscribeNews();
                }

            });
        }
        // text_tag is looked up again as a TextView to attach the watcher.
        TextView view = hasViews.internalFindViewById(R.id.text_tag);
        if (view != null) {
            view.addTextChangedListener(new TextWatcher() {


                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    // editTextChanged reads text_tag directly, so only the call itself matters and
                    // not the forwarded argument values.
                    ChannelNewsSubscribeFragment_.this.editTextChanged(charSequence, view, before, start, count);
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }

            });
        }
        // init runs last, so every view field and listener is in place before it reads the
        // arguments.
        init();
    }

    /**
     * build creates the subclass and sets the collected args as its arguments, which init later
     * reads with keys such as is_subscribe and tags.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<ChannelNewsSubscribeFragment_.FragmentBuilder_, ChannelNewsSubscribeFragment>
    {


        @Override
        public ChannelNewsSubscribeFragment build() {
            ChannelNewsSubscribeFragment_ fragment_ = new ChannelNewsSubscribeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }
}
