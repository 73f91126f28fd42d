/*
 * Extends FragmentAnsweredPoll to supply its arguments, view lookup, click wiring and builder.
 * During onCreate the arguments are read into pollsId and fromList. onCreateView inflates the
 * layout when the base class returns no view. After onViewCreated, the notifier calls
 * onViewChanged, which binds every view field, attaches the click handlers and then calls init().
 * onDestroyView clears the same fields, and FragmentBuilder_ creates instances with their
 * arguments set.
 */
package com.selmevia.sparrows.Home.more.polls;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.github.mikephil.charting.charts.BarChart;
import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentAnsweredPoll_
        extends FragmentAnsweredPoll
        implements HasViews, OnViewChangedListener {

    /**
     * Bundle keys used both by the builder, which writes them, and by injectFragmentArguments_,
     * which reads them.
     */
    public static final String POLLS_ID_ARG = "pollsId";

    public static final String FROM_LIST_ARG = "fromList";


    /**
     * Notifier owned by this fragment; it is made current only during onCreate, so this fragment's
     * listener registration lands on it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    /**
     * Root view from onCreateView; it is null before creation and after onDestroyView, and then
     * every lookup returns null.
     */
    private View contentView_;


    @Override

    public void onCreate(Bundle savedInstanceState) {

        // Order matters here. The notifier must be current before init_ registers the listener,
        // and arguments are injected before the base onCreate runs. The previous notifier is
        // restored last.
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

        // A view from the base class is kept; only when it returns null is fragment_answered_poll
        // inflated, without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);

        if (contentView_ == null) {

            contentView_ = inflater.inflate(R.layout.fragment_answered_poll, container, false);

        }

        return contentView_;

    }


    @Override

    public void onDestroyView() {

        super.onDestroyView();

        // Drops the root and every bound view, so the fragment holds no views between
        // onDestroyView and the next onCreateView.
        contentView_ = null;

        txtPollTitle = null;

        txtDate = null;

        txtQuestion = null;

        txtEndHrs = null;

        txtCreated = null;

        layoutLoading = null;

        txtMessage = null;

        scrollView = null;

        progressLoading = null;

        imgRetry = null;

        layoutAnswers = null;

        barChart = null;

        txtNoData = null;

        powerRefreshLayout = null;

        imgPoll = null;

    }


    private void init_(Bundle savedInstanceState) {

        OnViewChangedNotifier.registerOnViewChangedListener(this);

        injectFragmentArguments_();

    }


    @Override

    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // Triggers onViewChanged with this fragment as the lookup source, after the base class has
        // handled the new view.
        onViewChangedNotifier_.notifyViewChanged(this);

    }


    public static FragmentBuilder_ builder() {

        return new FragmentBuilder_();

    }


    @Override

    public void onViewChanged(HasViews hasViews) {

        // Each field is looked up in the current root view; an id missing from the layout leaves
        // its field null.
        txtPollTitle = hasViews.internalFindViewById(R.id.txt_poll_title);

        txtDate = hasViews.internalFindViewById(R.id.txt_date);

        txtQuestion = hasViews.internalFindViewById(R.id.txt_question);

        txtEndHrs = hasViews.internalFindViewById(R.id.txt_end_hrs);

        txtCreated = hasViews.internalFindViewById(R.id.txt_created);

        layoutLoading = hasViews.internalFindViewById(R.id.layout_loading);

        txtMessage = hasViews.internalFindViewById(R.id.txt_message);

        scrollView = hasViews.internalFindViewById(R.id.scrollView);

        progressLoading = hasViews.internalFindViewById(R.id.progress_loading);

        imgRetry = hasViews.internalFindViewById(R.id.img_retry);

        layoutAnswers = hasViews.internalFindViewById(R.id.layout_answers);

        barChart = hasViews.internalFindViewById(R.id.bar_chart);

        txtNoData = hasViews.internalFindViewById(R.id.txt_no_data);

        powerRefreshLayout = hasViews.internalFindViewById(R.id.layout_power_refresh);

        imgPoll = hasViews.internalFindViewById(R.id.img_poll);

        // Listeners are attached only to views that were found, so a layout without the retry
        // image or the creator text does not throw.
        if (imgRetry != null) {

            imgRetry.setOnClickListener(new View.OnClickListener() {

                @Override

                public void onClick(View view) {

                    FragmentAnsweredPoll_.this.onRetryClick();

                }

            });

        }

        if (txtCreated != null) {

            txtCreated.setOnClickListener(new View.OnClickListener() {

                @Override

                public void onClick(View view) {

                    FragmentAnsweredPoll_.this.showUser();

                }

            });

        }

        // Runs only after all fields and listeners are set, so init() can use any bound view.
        init();

    }


    private void injectFragmentArguments_() {

        // A field changes only when its key is present, so a missing key keeps the field's current
        // value; a null bundle changes nothing.
        Bundle args = getArguments();

        if (args != null) {

            if (args.containsKey(POLLS_ID_ARG)) {

                pollsId = args.getString(POLLS_ID_ARG);

            }

            if (args.containsKey(FROM_LIST_ARG)) {

                fromList = args.getBoolean(FROM_LIST_ARG);

            }

        }

    }


    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, FragmentAnsweredPoll> {

        @Override

        public FragmentAnsweredPoll build() {

            // Builds the subclass rather than the base fragment, so the wiring above applies. For
            // example, builder().pollsId("7").fromList(true).build() gives arguments that are read
            // back as pollsId "7" and fromList true.
            FragmentAnsweredPoll_ fragment_ = new FragmentAnsweredPoll_();

            fragment_.setArguments(args);

            return fragment_;

        }


        /**
         * Each setter writes one key into the shared argument bundle and returns the builder for
         * chaining.
         */
        public FragmentBuilder_ pollsId(String pollsId) {

            args.putString(POLLS_ID_ARG, pollsId);

            return this;

        }


        public FragmentBuilder_ fromList(boolean fromList) {

            args.putBoolean(FROM_LIST_ARG, fromList);

            return this;

        }


    }

}
