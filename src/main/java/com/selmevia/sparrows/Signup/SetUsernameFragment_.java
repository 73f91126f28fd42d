/*
 * Provides the view wiring for SetUsernameFragment at runtime. onCreate registers this instance
 * with its own notifier, onCreateView inflates and keeps the root, and onViewCreated fires the
 * notifier, which calls onViewChanged. onViewChanged assigns the views, attaches the clear and
 * Next click listeners and the username text watcher, then calls the parent's setup. Because the
 * watcher is attached before that setup runs, the parent's pre-filling setText already triggers a
 * username check. onDestroyView nulls the root and every view field.
 */
package com.selmevia.sparrows.Signup;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selmevia.sparrows.Components.Indicators.IndicatorView;
import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SetUsernameFragment_
        extends SetUsernameFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Notifier owned by this instance; listeners registered while it is current are called from
     * onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap is temporary: init_ must register while this notifier is current, and the
        // earlier one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Looks views up only in the stored root, and returns null when there is no root, outside
        // a view lifecycle.
        return (contentView_ == null) ? null : ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to inflating the username layout when the parent class returns no view; the
        // container is used only for layout parameters.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_set_user, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each injected field is nulled so that the old hierarchy is not held while the fragment
        // waits for a new view; onViewChanged fills them again.
        contentView_ = null;
        button_next = null;
        edit_username = null;
        list_item_view = null;
        image_tick = null;
        image_close = null;
        progressIndicator = null;
        text_set_user = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged after the base class has processed the new view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SetUsernameFragment_.FragmentBuilder_ builder() {
        return new SetUsernameFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All seven views are assigned before any listener or setup runs, because the handlers
        // touch them all.
        button_next = ((Button) hasViews.internalFindViewById(R.id.button_next));
        edit_username = ((AutoCompleteTextView) hasViews.internalFindViewById(R.id.edit_username));
        list_item_view = ((ListView) hasViews.internalFindViewById(R.id.list_item_view));
        image_tick = ((ImageView) hasViews.internalFindViewById(R.id.image_tick));
        image_close = ((ImageView) hasViews.internalFindViewById(R.id.image_close));
        progressIndicator = ((IndicatorView) hasViews.internalFindViewById(R.id.progress_dialog_spinner));
        text_set_user = ((TextView) hasViews.internalFindViewById(R.id.text_set_user));
        {
            View view = hasViews.internalFindViewById(R.id.image_close);
            if (view != null) {
                {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SetUsernameFragment_.this.textClear();
                        }
                    });
                }
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.button_next);
            if (view != null) {
                {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SetUsernameFragment_.this.onSetuserCheckButton();
                        }
                    });
                }
            }
        }
        {
            // A text watcher is used rather than a click, so every edit, whether typed, cleared or
            // set from code, reaches the parent's check method.
            View view = hasViews.internalFindViewById(R.id.edit_username);
            if (view != null) {
                {
                    TextWatcher textChange = new TextWatcher() {
                        @Override
                        public void afterTextChanged(Editable s) {

                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // Only onTextChanged forwards; the other two callbacks do nothing, so
                            // the check runs once per change.
                            SetUsernameFragment_.this.onSetUsernameEditText();
                        }
                    };
                    ((TextView) view).addTextChangedListener(textChange);
                }
            }
        }
        // The parent's no-argument setup method, not the lifecycle onCreate(Bundle); it runs last
        // so its setText goes through the watcher attached above.
        onCreate();
    }

    /**
     * build() returns the subclass with the builder's argument bundle, so the parent's onCreate
     * can read "CreateObj" from it.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, SetUsernameFragment> {

        @Override
        public SetUsernameFragment build() {
            SetUsernameFragment_ fragment_ = new SetUsernameFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
