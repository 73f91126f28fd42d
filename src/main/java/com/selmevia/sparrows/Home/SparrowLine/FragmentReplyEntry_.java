/*
 * Subclass of FragmentReplyEntry that carries out the view binding its annotations describe.
 * onCreate(Bundle) registers this instance with its own notifier, onCreateView inflates
 * fragment_reply_post when the parent returns no view, and onViewCreated fires the notifier so
 * onViewChanged can look up the views, attach the click and text-change handlers and finally call
 * the no-argument onCreate. onDestroyView drops every view reference, and FragmentBuilder_ creates
 * instances with their arguments already set.
 */
package com.selmevia.sparrows.Home.SparrowLine;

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

public final class FragmentReplyEntry_
    extends FragmentReplyEntry
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in only while init_ runs, so the registration there lands
        // on this instance's notifier; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            // Before onCreateView or after onDestroyView there is no view, so lookups return null
            // instead of throwing.
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_reply_post, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references lets the old view hierarchy be released while the fragment
        // sits on the back stack; they are bound again on the next onViewCreated.
        contentView_ = null;
        ETReply = null;
        BtnReply = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // contentView_ has been set by onCreateView at this point, so the lookups in onViewChanged
        // can find the views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentReplyEntry_.FragmentBuilder_ builder() {
        return new FragmentReplyEntry_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ETReply = ((EditText) hasViews.internalFindViewById(R.id.et_sparrowline_comment_entry));
        BtnReply = ((Button) hasViews.internalFindViewById(R.id.btn_new_reply_post));
        View view_text_new_reply_cancel = hasViews.internalFindViewById(R.id.text_new_reply_cancel);
        if (BtnReply!= null) {
            BtnReply.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentReplyEntry_.this.onReplyPostClicked();
                }

            });
        }
        if (view_text_new_reply_cancel!= null) {
            view_text_new_reply_cancel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentReplyEntry_.this.onCancelClicked();
                }

            });
        }

        // The reply field is looked up again as a TextView only to attach the watcher, which calls
        // onReplyTextChanged on every edit.
        TextView textView=(TextView) hasViews.internalFindViewById(R.id.et_sparrowline_comment_entry);
        if (textView != null) {
            textView.addTextChangedListener(new TextWatcher() {


                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    FragmentReplyEntry_.this.onReplyTextChanged();
                }

                public void afterTextChanged(Editable s){}
                public void beforeTextChanged(CharSequence s, int start, int count, int after){}

            });
        }
        // Called last, after every view and handler is bound; because this runs for each new view,
        // the soft input mode and the listener are applied again when the fragment returns from
        // the back stack.
        onCreate();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentReplyEntry_.FragmentBuilder_, FragmentReplyEntry>
    {


        @Override
        public FragmentReplyEntry build() {
            // Builds this subclass so the binding above applies; the arguments must include postId
            // for onCreate to read.
            FragmentReplyEntry_ fragment_ = new FragmentReplyEntry_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
