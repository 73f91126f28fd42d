/*
 * Extends FragmentNotAnsweredPoll with argument injection, view binding, click handling and a
 * builder. onCreate reads pollsId, pollStatus and fromList from the arguments before the base
 * onCreate runs. onCreateView falls back to inflating fragment_not_answered_poll. onViewCreated
 * then fires onViewChanged, which binds the option group, confirm button and other fields, wires
 * confirm, retry and creator clicks, and finally calls init(). onDestroyView releases every bound
 * view, and FragmentBuilder_ is how instances get their arguments.
 */
package com.selmevia.sparrows.Home.more.polls;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentNotAnsweredPoll_
        extends FragmentNotAnsweredPoll
        implements HasViews, OnViewChangedListener {

    /**
     * Argument keys; the builder setters write them and injectFragmentArguments_ reads them back
     * under the same names.
     */
    public static final String POLLS_ID_ARG = "pollsId";

    public static final String POLL_STATUS_ARG = "pollStatus";

    public static final String FROM_LIST_ARG = "fromList";


    /**
     * Notifier private to this fragment; it is swapped in as current only while onCreate runs, so
     * the listener registers here.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    /**
     * Inflated root; while it is null, internalFindViewById returns null for every id.
     */
    private View contentView_;


    @Override

    public void onCreate(Bundle savedInstanceState) {

        // The sequence matters: install this notifier, register and inject arguments, run the base
        // onCreate with those fields set, then restore whichever notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);

        init_(savedInstanceState);

        super.onCreate(savedInstanceState);

        OnViewChangedNotifier.replaceNotifier(previousNotifier);

    }


    @Override

    public <T extends View> T internalFindViewById(int id) {

        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);

    }


    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Uses the base class's view if it supplies one; otherwise it inflates the layout without
        // attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);

        if (contentView_ == null) {

            contentView_ = inflater.inflate(R.layout.fragment_not_answered_poll, container, false);

        }

        return contentView_;

    }


    @Override

    public void onDestroyView() {

        super.onDestroyView();

        // Clearing the root and all bound views leaves no stale views once the view is destroyed,
        // including the radio group and confirm button.
        contentView_ = null;

        txtPollTitle = null;

        txtDate = null;

        txtQuestion = null;

        txtEndHrs = null;

        txtCreated = null;

        radioGroupOptions = null;

        layoutLoading = null;

        txtMessage = null;

        scrollView = null;

        progressLoading = null;

        imgRetry = null;

        acbConfirm = null;

        imgPoll = null;

    }


    private void init_(Bundle savedInstanceState) {

        OnViewChangedNotifier.registerOnViewChangedListener(this);

        injectFragmentArguments_();

    }


    @Override

    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // Hands this fragment to the notifier so onViewChanged binds fields against the newly
        // created root.
        onViewChangedNotifier_.notifyViewChanged(this);

    }


    public static FragmentBuilder_ builder() {

        return new FragmentBuilder_();

    }


    @Override

    public void onViewChanged(HasViews hasViews) {

        // Each lookup returns null for an id that is not in the layout, leaving that field null.
        txtPollTitle = hasViews.internalFindViewById(R.id.txt_poll_title);

        txtDate = hasViews.internalFindViewById(R.id.txt_date);

        txtQuestion = hasViews.internalFindViewById(R.id.txt_question);

        txtEndHrs = hasViews.internalFindViewById(R.id.txt_end_hrs);

        txtCreated = hasViews.internalFindViewById(R.id.txt_created);

        radioGroupOptions = hasViews.internalFindViewById(R.id.radio_group_options);

        layoutLoading = hasViews.internalFindViewById(R.id.layout_loading);

        txtMessage = hasViews.internalFindViewById(R.id.txt_message);

        scrollView = hasViews.internalFindViewById(R.id.scrollView);

        progressLoading = hasViews.internalFindViewById(R.id.progress_loading);

        imgRetry = hasViews.internalFindViewById(R.id.img_retry);

        acbConfirm = hasViews.internalFindViewById(R.id.acb_confirm);

        imgPoll = hasViews.internalFindViewById(R.id.img_poll);

        // The confirm, retry and creator listeners are each attached only when their view exists;
        // each one forwards the tap to the base class's handler.
        if (acbConfirm != null) {

            acbConfirm.setOnClickListener(new View.OnClickListener() {

                @Override

                public void onClick(View view) {

                    FragmentNotAnsweredPoll_.this.onConfirmClick();

                }

            });

        }

        if (imgRetry != null) {

            imgRetry.setOnClickListener(new View.OnClickListener() {

                @Override

                public void onClick(View view) {

                    FragmentNotAnsweredPoll_.this.onRetryClick();

                }

            });

        }

        if (txtCreated != null) {

            txtCreated.setOnClickListener(new View.OnClickListener() {

                @Override

                public void onClick(View view) {

                    FragmentNotAnsweredPoll_.this.showUser();

                }

            });

        }

        // Called last, once every field and listener is in place.
        init();

    }


    private void injectFragmentArguments_() {

        // Only keys that are present overwrite a field, so pollsId, pollStatus and fromList keep
        // their current values when absent; a null bundle changes nothing.
        Bundle args = getArguments();

        if (args != null) {

            if (args.containsKey(POLLS_ID_ARG)) {

                pollsId = args.getString(POLLS_ID_ARG);

            }

            if (args.containsKey(POLL_STATUS_ARG)) {

                pollStatus = args.getString(POLL_STATUS_ARG);

            }

            if (args.containsKey(FROM_LIST_ARG)) {

                fromList = args.getBoolean(FROM_LIST_ARG);

            }

        }

    }


    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, FragmentNotAnsweredPoll> {

        @Override

        public FragmentNotAnsweredPoll build() {

            // Returns the subclass with the builder's bundle as arguments. For example,
            // pollsId("9").pollStatus(s).fromList(false) yields pollsId "9", pollStatus s and
            // fromList false after onCreate.
            FragmentNotAnsweredPoll_ fragment_ = new FragmentNotAnsweredPoll_();

            fragment_.setArguments(args);

            return fragment_;

        }


        public FragmentBuilder_ pollsId(String pollsId) {

            args.putString(POLLS_ID_ARG, pollsId);

            return this;

        }


        /**
         * Like the other setters, it stores one key in the shared bundle and returns this builder
         * for chaining.
         */
        public FragmentBuilder_ pollStatus(String pollStatus) {

            args.putString(POLL_STATUS_ARG, pollStatus);

            return this;

        }


        public FragmentBuilder_ fromList(boolean fromList) {

            args.putBoolean(FROM_LIST_ARG, fromList);

            return this;

        }


    }

}
