/*
 * Subclass of NewsSubscribeFragment that supplies its layout, binds the annotated view fields and
 * listeners, and then calls init. onCreate registers this instance with its own
 * OnViewChangedNotifier, and onViewCreated fires that notifier. onViewChanged then looks up each
 * view through internalFindViewById against the stored content view. onDestroyView drops every
 * view reference, and FragmentBuilder_ creates instances with their arguments attached.
 */
package com.selmevia.sparrows.Home.News;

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

public final class NewsSubscribeFragment_
        extends NewsSubscribeFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier, so view binding for this fragment is not triggered by other
     * fragments.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in while init_ runs, so registerOnViewChangedListener attaches
        // to this instance's notifier; the previous one is restored afterwards so other code keeps
        // its own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, which is why every lookup in
        // onViewChanged is null-checked.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // If the parent class supplies no view, the screen's layout is inflated here without
        // attaching it to the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_channel_subscriber, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Every view reference is cleared so the destroyed hierarchy is not kept alive while the
        // fragment object lives on, for example on the back stack.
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
        // Runs after super so the content view is in place; this triggers onViewChanged, which
        // binds the views and then calls init.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tag_group = (TagContainerLayout) hasViews.internalFindViewById(R.id.tag_group);
        layout_update_footer = (RelativeLayout) hasViews.internalFindViewById(R.id.item_update_footer);
        layout_subscribe_footer = (RelativeLayout) hasViews.internalFindViewById(R.id.item_subscribe_footer);
        tag_hint_view = (RelativeLayout) hasViews.internalFindViewById(R.id.tag_hint_view);
        button_subscribe = (Button) hasViews.internalFindViewById(R.id.button_subscribe);
        button_unsubscribe = (Button) hasViews.internalFindViewById(R.id.button_unsubscribe);
        button_update = (Button) hasViews.internalFindViewById(R.id.button_update);
        text_tag = (EditText) hasViews.internalFindViewById(R.id.text_tag);
        tag_clear = (ImageView) hasViews.internalFindViewById(R.id.tag_clear);
        // Each listener is attached only when its view exists in the inflated layout.
        if (tag_clear != null) {
            tag_clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NewsSubscribeFragment_.this.tagClear();
                }
            });
        }
        {
            View view = hasViews.internalFindViewById(R.id.button_subscribe);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each button forwards to its handler, where the shared 500 ms guard is
                        // applied.
                        NewsSubscribeFragment_.this.subscribeNews();
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.button_update);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NewsSubscribeFragment_.this.updateNews();
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.button_unsubscribe);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NewsSubscribeFragment_.this.unSubscribeNews();
                    }
                });
            }
        }
        {
            final TextView textView = (TextView) hasViews.internalFindViewById(R.id.text_tag);
            if (textView != null) {
                textView.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence cs, int start, int before, int count) {
                        // Only onTextChanged is forwarded; the other two callbacks do nothing.
                        NewsSubscribeFragment_.this.editTextChanged(cs, textView, before, start, count);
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
        // init is called last, so every view field and listener is already bound when it reads
        // arguments and fills tag_group.
        init();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, NewsSubscribeFragment> {

        @Override
        public NewsSubscribeFragment build() {
            NewsSubscribeFragment_ fragment_ = new NewsSubscribeFragment_();
            // args holds the values collected by the builder; init reads them through
            // getArguments.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
