/*
 * Subclass of FragmentCreatePoll that binds its views and click handlers through the
 * AndroidAnnotations notifier. onCreate installs this fragment's own notifier, registers the
 * fragment with it through init_, and then restores the previous notifier. onCreateView keeps the
 * parent's view or inflates fragment_create_poll. onViewCreated fires the notifier, whose
 * onViewChanged call looks up each view by id, attaches click handlers and then calls the
 * no-argument onCreate. onDestroyView clears every view reference, and FragmentBuilder_ creates
 * instances carrying arguments.
 */
package com.selmevia.sparrows.Home.more.polls.createpoll;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.textfield.TextInputEditText;
import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentCreatePoll_ extends FragmentCreatePoll
    implements HasViews, OnViewChangedListener
{

    /**
     * One notifier per fragment; only listeners registered while it is current are told when this
     * fragment's view is ready.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to whichever notifier is current, so swapping this one in
        // first makes the fragment listen to its own view; the previous notifier is put back
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups made then find
        // nothing.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The parent's view is used when it returns one; otherwise the layout is inflated without
        // attaching, since the framework adds the returned view to the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_create_poll, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root and every bound view means the fragment holds no views after
        // destruction; they are bound again on the next onViewCreated.
        contentView_ = null;
        LayoutAddAnswers = null;
        TxtAddAnswers = null;
        InputPollTitle = null;
        InputPollQuestion = null;
        ImgPollAttachment = null;
        ImgPollAttached = null;
        InputPollFrom = null;
        InputPollTo = null;
        InputPollAnswerA = null;
        InputPollAnswerB = null;
        ScrollContainer = null;
        ProgressContainer = null;
        BtnCreatePoll = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must follow super.onViewCreated, once contentView_ is set, because onViewChanged finds
        // views through internalFindViewById.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup gives null when the id is absent from the root, and the null checks below then
        // skip that view's handler.
        LayoutAddAnswers = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_additional_answers));
        TxtAddAnswers = ((TextView) hasViews.internalFindViewById(R.id.txt_add_another_answer));
        InputPollTitle = ((TextInputEditText) hasViews.internalFindViewById(R.id.et_create_poll_title));
        InputPollQuestion = ((TextInputEditText) hasViews.internalFindViewById(R.id.et_create_poll_question));
        ImgPollAttachment = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_upload_poll_image));
        ImgPollAttached = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.img_poll_attached));
        InputPollFrom = ((TextInputEditText) hasViews.internalFindViewById(R.id.et_create_poll_from));
        InputPollTo = ((TextInputEditText) hasViews.internalFindViewById(R.id.et_create_poll_to));
        InputPollAnswerA = ((TextInputEditText) hasViews.internalFindViewById(R.id.et_create_poll_answer_a));
        InputPollAnswerB = ((TextInputEditText) hasViews.internalFindViewById(R.id.et_create_poll_answer_b));
        ScrollContainer = ((ScrollView) hasViews.internalFindViewById(R.id.scroll_container));
        ProgressContainer = ((ProgressBar) hasViews.internalFindViewById(R.id.progress_container));
        BtnCreatePoll = ((AppCompatButton) hasViews.internalFindViewById(R.id.btn_create_poll));
        if (ImgPollAttachment!= null) {
            ImgPollAttachment.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentCreatePoll_.this.onPollImageClicked();
                }

            });
        }
        // Both the upload area and the attached image route to onPollImageClicked.
        if (ImgPollAttached!= null) {
            ImgPollAttached.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentCreatePoll_.this.onPollImageClicked();
                }

            });
        }
        if (InputPollFrom!= null) {
            InputPollFrom.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentCreatePoll_.this.onPollFromClicked();
                }

            });
        }
        if (InputPollTo!= null) {
            InputPollTo.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentCreatePoll_.this.onPollToClicked();
                }

            });
        }
        if (BtnCreatePoll!= null) {
            BtnCreatePoll.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentCreatePoll_.this.onCreatePollClicked();
                }

            });
        }
        if (TxtAddAnswers!= null) {
            TxtAddAnswers.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentCreatePoll_.this.addAnotherAnswerClicked();
                }

            });
        }
        // Runs after every field is bound and every handler is attached, so code there can use the
        // views.
        onCreate();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, FragmentCreatePoll>
    {


        @Override
        public FragmentCreatePoll build() {
            // Always returns this subclass, so the binding above applies, with the builder's
            // arguments set before it is returned.
            FragmentCreatePoll_ fragment_ = new FragmentCreatePoll_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
