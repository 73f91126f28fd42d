/*
 * Subclass of FragmentYoutubeEntry that inflates fragment_youtube_post and wires its views.
 * onCreate attaches this fragment to its own OnViewChangedNotifier, and onViewCreated fires that
 * notifier once the view exists. onViewChanged then fills ETYoutubeUrl and BtnPostYoutubeUrl and
 * sends post and cancel clicks to onYoutubeUrlAddClicked and onCancelClicked. It also adds a text
 * watcher that calls onYoutubeUrlAdded on each edit, and finally calls the parent's @AfterViews
 * onCreate(). onDestroyView clears the view references so old views are no longer held.
 */
package com.selmevia.sparrows.Home.postnewfeed;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentYoutubeEntry_
    extends FragmentYoutubeEntry
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's notifier is installed only while init_ and super.onCreate run, then the
        // previous one is restored. This ties the listener registration to this instance.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the parent is kept; otherwise the YouTube layout is inflated
        // without attaching it to the container, since the fragment manager adds it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_youtube_post, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        ETYoutubeUrl = null;
        BtnPostYoutubeUrl = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ETYoutubeUrl = ((EditText) hasViews.internalFindViewById(R.id.et_new_youtube_url_title));
        BtnPostYoutubeUrl = ((Button) hasViews.internalFindViewById(R.id.btn_new_youtube_url_post));
        // The cancel control is looked up as a plain View, so any view type with that id works as
        // long as it takes clicks.
        View view_text_new_youtube_url_cancel = hasViews.internalFindViewById(R.id.text_new_youtube_url_cancel);
        if (BtnPostYoutubeUrl!= null) {
            BtnPostYoutubeUrl.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentYoutubeEntry_.this.onYoutubeUrlAddClicked();
                }

            });
        }
        if (view_text_new_youtube_url_cancel!= null) {
            view_text_new_youtube_url_cancel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentYoutubeEntry_.this.onCancelClicked();
                }

            });
        }
        // The URL field is looked up again as a TextView. The watcher forwards only onTextChanged,
        // so validation reruns on every edit.
        TextView textView = (TextView) hasViews.internalFindViewById(R.id.et_new_youtube_url_title);
        if (textView!= null) {
            textView.addTextChangedListener(new TextWatcher() {


                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    FragmentYoutubeEntry_.this.onYoutubeUrlAdded();
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }

            });
        }
        // This runs last, so the fields and listeners are set before the parent sets the keyboard
        // mode and reads the target fragment.
        onCreate();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, FragmentYoutubeEntry>
    {


        @Override
        public FragmentYoutubeEntry build() {
            FragmentYoutubeEntry_ fragment_ = new FragmentYoutubeEntry_();
            // The builder's args become the fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
