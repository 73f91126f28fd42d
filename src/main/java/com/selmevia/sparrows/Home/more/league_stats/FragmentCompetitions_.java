/*
 * Subclass of FragmentCompetitions run by the AndroidAnnotations API. It inflates
 * frag_competitions, binds the @ViewById fields once the view exists, wires the retry click and
 * then calls init. Instances are made through builder(), so this wired subclass is the one that
 * gets used. The view fields are nulled when the view is destroyed, which the null checks in
 * FragmentCompetitions handle.
 */
package com.selmevia.sparrows.Home.more.league_stats;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentCompetitions_
        extends FragmentCompetitions
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Swaps in this instance's notifier so that the registration in init_ lands on it, then
        // restores the previous notifier after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        // Returns null before onCreateView has run and after onDestroyView.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Uses the superclass's view if it makes one. Otherwise it inflates frag_competitions
        // without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null)
        {
            contentView_ = inflater.inflate(R.layout.frag_competitions, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Drops every view reference, so later calls find null and skip those views.
        contentView_ = null;
        mRecyclerViewCompetitions = null;
        progressBar = null;
        txtError = null;
        imgRetry = null;
        txtNoMore = null;
    }

    private void init_(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged each time a view is created, which rebinds the fields and runs
        // init again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentCompetitions_.FragmentBuilder_ builder()
    {
        return new FragmentCompetitions_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        // Fields are looked up in the new view and set before init runs, because init uses the
        // recycler view.
        mRecyclerViewCompetitions = (RecyclerView) hasViews.internalFindViewById(R.id.recycler_view_competitions);
        progressBar = (ProgressBar) hasViews.internalFindViewById(R.id.progress_competitions);
        txtError = (TextView) hasViews.internalFindViewById(R.id.txt_error);
        imgRetry = (ImageView) hasViews.internalFindViewById(R.id.img_retry);
        txtNoMore = (TextView) hasViews.internalFindViewById(R.id.text_no_more);
        if (imgRetry != null)
        {
            // Routes retry taps to onRetryClick only when the layout has that view.
            imgRetry.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    FragmentCompetitions_.this.onRetryClick();
                }
            });
        }
        init();
    }

    /**
     * build() returns a FragmentCompetitions_ carrying the arguments collected in args.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentCompetitions_.FragmentBuilder_, FragmentCompetitions>
    {

        @Override
        public FragmentCompetitions build()
        {
            FragmentCompetitions_ fragment_ = new FragmentCompetitions_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
