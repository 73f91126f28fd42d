/*
 * Subclass of FragmentLeagueStats that carries out its annotations. During onCreate it registers
 * itself to be told when views are bound and copies the leagueId argument into the field. Once the
 * view exists, onViewChanged looks up each annotated view, attaches the click handlers and then
 * calls init. onDestroyView nulls those references again, and FragmentBuilder_ creates instances
 * with their arguments already set.
 */
package com.selmevia.sparrows.Home.more.league_stats;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentLeagueStats_
    extends FragmentLeagueStats
    implements HasViews, OnViewChangedListener
{

    public final static String LEAGUE_ID_ARG = "leagueId";
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Listeners registered while this notifier is current, including this fragment in init_,
        // attach to it; the previous notifier is restored afterwards so other objects are
        // unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so that leagueId is already set when the base class starts.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when there is no view, which leaves the bound fields null in onViewChanged.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Used only when the base class supplies no view. attachToRoot is false because the
            // fragment system attaches the returned view itself.
            contentView_ = inflater.inflate(R.layout.frag_league_stats, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // mTabLayoutStats is static, so clearing it here clears it for every instance.
        mTabLayoutStats = null;
        txtTables = null;
        txtGoals = null;
        txtFixtures = null;
        txtSeason = null;
        frameLayout = null;
        progressBar = null;
        txtError = null;
        regularSeason = null;
        layoutLeague = null;
        imgRetry = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding is triggered only after the base onViewCreated has run.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentLeagueStats_.FragmentBuilder_ builder() {
        return new FragmentLeagueStats_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null when the layout lacks that id, and the listeners below are
        // attached only to views that were found.
        mTabLayoutStats = ((TabLayout) hasViews.internalFindViewById(R.id.tabs_stats));
        txtTables = ((TextView) hasViews.internalFindViewById(R.id.txt_tables));
        txtGoals = ((TextView) hasViews.internalFindViewById(R.id.txt_goals));
        txtFixtures = ((TextView) hasViews.internalFindViewById(R.id.txt_fixtures));
        txtSeason = ((TextView) hasViews.internalFindViewById(R.id.txt_season));
        frameLayout = ((FrameLayout) hasViews.internalFindViewById(R.id.fragment_mainLayout));
        progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.progressBar));
        txtError = ((TextView) hasViews.internalFindViewById(R.id.txt_error));
        regularSeason = ((TextView) hasViews.internalFindViewById(R.id.regular_season));
        layoutLeague = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_league));
        imgRetry = ((ImageView) hasViews.internalFindViewById(R.id.img_retry));
        View view_img_choose_season = hasViews.internalFindViewById(R.id.img_choose_season);
        if (imgRetry!= null) {
            imgRetry.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentLeagueStats_.this.onRetryClick();
                }

            });
        }
        if (txtTables!= null) {
            txtTables.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentLeagueStats_.this.onTablesClick();
                }

            });
        }
        if (txtGoals!= null) {
            txtGoals.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentLeagueStats_.this.onGoalsClick();
                }

            });
        }
        if (txtFixtures!= null) {
            txtFixtures.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentLeagueStats_.this.onFixturesClick();
                }

            });
        }
        if (txtSeason!= null) {
            txtSeason.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentLeagueStats_.this.onClickChooseSeason();
                }

            });
        }
        if (view_img_choose_season!= null) {
            view_img_choose_season.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentLeagueStats_.this.onStatsClick();
                }

            });
        }
        // init runs last, after every field and click listener is in place.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // Without this key leagueId stays 0, which means no league is preselected.
            if (args_.containsKey(LEAGUE_ID_ARG)) {
                leagueId = args_.getInt(LEAGUE_ID_ARG);
            }
        }
    }

    /**
     * Usage: builder().leagueId(42).build() returns a FragmentLeagueStats_ whose arguments hold 42
     * under LEAGUE_ID_ARG, so the binding above applies to it.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentLeagueStats_.FragmentBuilder_, FragmentLeagueStats>
    {


        @Override
        public FragmentLeagueStats build() {
            FragmentLeagueStats_ fragment_ = new FragmentLeagueStats_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentLeagueStats_.FragmentBuilder_ leagueId(int leagueId) {
            args.putInt(LEAGUE_ID_ARG, leagueId);
            return this;
        }

    }

}
