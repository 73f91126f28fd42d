/*
 * Shows a tabbed list of competitions with a Tables/Goals/Fixtures switcher and a season picker,
 * driven by LeagueStatsPresenter through the ILeagueStatsActions.View callbacks. When the views
 * are bound, init either reuses the static competitionsData cache or asks the presenter to fetch
 * it; onSuccess fills that cache, and both paths hand the list to addTabs. Selecting a tab stores
 * the competition id in shared preferences and requests its seasons, which onSeasonSuccess shows
 * in reversed order. RxBus events are forwarded to the presenter only between onStart and onStop,
 * and goToLeague sets leagueId so that the next tab selection uses that id instead of the tab's
 * position.
 */
package com.selmevia.sparrows.Home.more.league_stats;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Base.tabcontroller.BaseFragment;
import com.selmevia.sparrows.Components.CustomView.SparrowProgressDialog;
import com.selmevia.sparrows.Data.Retrofit.Model.LeagueStats.competitions.Competition;
import com.selmevia.sparrows.Data.Retrofit.Model.LeagueStats.competitions.Season;
import com.selmevia.sparrows.Data.Retrofit.Model.LeagueStats.competitions.SeasonData;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.frag_league_stats)
public class FragmentLeagueStats extends BaseFragment implements TabLayout.OnTabSelectedListener, ILeagueStatsActions.View {

    /**
     * Static, so it outlives this instance: a later instance that finds it non-empty builds its
     * tabs from it without a network call.
     */
    public static List<Competition> competitionsData;
    public static HashMap<String, List<Competition>> leagueHashMap;

    /**
     * Static, so one reference is shared by every instance; it is nulled when the view is
     * destroyed, which is why most uses check it for null first.
     */
    @ViewById(R.id.tabs_stats)
    public static TabLayout mTabLayoutStats;

    @ViewById(R.id.txt_tables)
    TextView txtTables;

    @ViewById(R.id.txt_goals)
    TextView txtGoals;

    @ViewById(R.id.txt_fixtures)
    TextView txtFixtures;

    @ViewById(R.id.txt_season)
    TextView txtSeason;

    @ViewById(R.id.fragment_mainLayout)
    FrameLayout frameLayout;

    @ViewById(R.id.progressBar)
    ProgressBar progressBar;

    @ViewById(R.id.txt_error)
    TextView txtError;

    @ViewById(R.id.regular_season)
    TextView regularSeason;

    @ViewById(R.id.img_retry)
    ImageView imgRetry;

    @ViewById(R.id.layout_league)
    LinearLayout layoutLeague;

    RxBus _rxBus;
    /**
     * In the cached path this is assigned the same list object as competitionsData rather than a
     * copy, so appending to one also changes the other.
     */
    List<Competition> competitions;

    SeasonData seasonData;
    /**
     * Reversed copy of the last season response; index 0 is the season shown by default.
     */
    List<Season> seasonsList;

    /**
     * One of "tables", "goals" or "fixtures"; reset to "tables" whenever a competition tab is
     * selected.
     */
    private String currentTab = "tables";
    LeagueStatsPresenter leagueStatsPresenter;
    private String season, seasonId, competitionsId, competitionsArea;

    CompositeDisposable _disposable;

    /**
     * Index found by goToTab; keeps its previous value (initially 0) when no competition matches.
     */
    private int tabSearchedPosition = 0;
    /**
     * Number of seasons in the last successful response; 0 makes the season picker show a message
     * instead of the dialog.
     */
    private int seasonSize = 0;
    private LeagueSeasonDialog leagueSeasonDialog;
    /**
     * Batch progress for addTabs: tabCount is the number of tabs already in the layout, and
     * tabLimit is the exclusive end of the current batch, equal to the list size once every tab
     * has been added.
     */
    private int tabCount = 0;
    private int tabLimit = 0;

    /**
     * Non-zero means a league to preselect: the next onTabSelected uses it instead of the tab
     * position and then resets it to 0.
     */
    @FragmentArg
    int leagueId;

    @AfterViews
    void init() {
        // Registered before any tab is added, so the selection TabLayout makes when the first tab
        // is added reaches onTabSelected and loads that competition's seasons.
        FragmentLeagueStats.mTabLayoutStats.addOnTabSelectedListener(this);
        // Counters are reset so a newly bound view starts adding tabs from index 0.
        tabCount = 0;
        tabLimit = 0;
        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        competitions = new ArrayList<>();
        seasonsList = new ArrayList<>();
        leagueStatsPresenter = new LeagueStatsPresenter(getActivity(), this);
        if (competitionsData != null && competitionsData.size() != 0) {
            layoutLeague.setVisibility(View.VISIBLE);
            competitions = FragmentLeagueStats.competitionsData;
            // The first competition is the default until a tab is selected, and its id is
            // persisted under COMPETITION_ID.
            competitionsId = String.valueOf(competitions.get(0).getId());
            SharedPreference.getInstance().setStringPreference(SharedPreferenceKeys.COMPETITION_ID, competitionsId);
            competitionsArea = competitions.get(0).getArea().getName();
            addTabs(competitions);

        } else {
            // Results come back through onSuccess, or through setError on failure.
            leagueStatsPresenter.apiCall();
        }

    }

    @Click(R.id.img_retry)
    void onRetryClick() {
        leagueStatsPresenter.apiCall();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        afterView();
        displayBackNavigation();
        setHasOptionsMenu(true);
        setTitle(getString(R.string.title_league_stats));
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The title is applied again every time the menu is prepared, not only on attach.
        super.onPrepareOptionsMenu(menu);
        setTitle(getString(R.string.title_league_stats));
    }

    // Adds the competition tabs in batches of 100, one batch every 800 ms
    private void addTabs(final List<Competition> competitions) {
        // The Handler runs the posted Runnable on the thread that creates it, so tabs are added on
        // the UI thread.
        final Handler handler = new Handler();

        // With no tab layout nothing is scheduled, and no tabs are added for this list.
        if (mTabLayoutStats != null) {
            final int competitionsSize = competitions.size();
            handler.postDelayed(new Runnable() {
                public void run() {
                    // The Runnable stops once tabLimit equals the list size. For 250 competitions
                    // it adds tabs 0–99 at 200 ms, 100–199 at 1000 ms and 200–249 at 1800 ms, then
                    // stops at 2600 ms.
                    if (tabLimit != competitionsSize) {

                        tabLimit = tabCount + 100;

                        // Caps the final batch so the loop never indexes past the end of the list.
                        if (tabLimit > competitionsSize)
                            tabLimit = competitionsSize;


                        for (int i = tabCount; i < tabLimit; i++) {
                            final String competitionName = competitions.get(i).getName();
                            // Checked on every tab because the view can be destroyed between
                            // delayed runs.
                            if (mTabLayoutStats != null)
                                mTabLayoutStats.addTab(mTabLayoutStats.newTab().setText(competitionName));

                        }
                        // tabCount is read back from the layout, so the next batch starts after
                        // whatever tabs the layout actually holds.
                        if (mTabLayoutStats != null)
                            tabCount = mTabLayoutStats.getTabCount();

                    } else {
                        // Returning without posting again ends the batching.
                        handler.removeCallbacks(this);
                        return;
                    }

                    handler.postDelayed(this, 800);
                }

            }, 200);

        }

    }

    @Override
    public void onTabSelected(final TabLayout.Tab tab) {

        // A pending leagueId takes priority over the tab's position. For example, goToLeague(42)
        // followed by this selection uses "42", and leagueId then drops back to 0.
        if (leagueId != 0)
            competitionsId = String.valueOf(leagueId);
        else if (competitions != null && competitions.size() > 0)
            competitionsId = String.valueOf(competitions.get(tab.getPosition()).getId());

        SharedPreference.getInstance().setStringPreference(SharedPreferenceKeys.COMPETITION_ID, competitionsId);
        // The season response arrives in onSeasonSuccess or setSeasonError.
        leagueStatsPresenter.callSeasonApi(competitionsId);

        // Every competition change returns the sub-view to Tables; each view is null-checked
        // because selections can arrive while the view is gone.
        if (txtTables != null) {
            txtTables.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_stats_tab_selected));
            txtTables.setTextColor(ContextCompat.getColor(getActivity(), R.color.white_opacity_100));
            regularSeason.setText(getString(R.string.regular_season));
        }

        if (txtGoals != null) {
            txtGoals.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_square_blue));
            txtGoals.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_stats_text));
        }

        if (txtFixtures != null) {
            txtFixtures.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_square_blue));
            txtFixtures.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_stats_text));
        }

        currentTab = "tables";
        SeasonListAdapter.selectedPosition = 0;
        // Cleared so that later selections go by tab position again.
        leagueId = 0;
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * The three sub-tab handlers follow the same pattern: highlight the clicked view with the
     * selected colour, restore the square blue background on the other two, and record the choice
     * in currentTab.
     */
    @Click(R.id.txt_tables)
    void onTablesClick() {
        regularSeason.setText(getString(R.string.regular_season));
        txtTables.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_stats_tab_selected));
        txtTables.setTextColor(ContextCompat.getColor(getContext(), R.color.white_opacity_100));

        txtGoals.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_square_blue));
        txtGoals.setTextColor(ContextCompat.getColor(getContext(), R.color.color_stats_text));

        txtFixtures.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_square_blue));
        txtFixtures.setTextColor(ContextCompat.getColor(getContext(), R.color.color_stats_text));
        currentTab = "tables";
    }

    @Click(R.id.txt_goals)
    void onGoalsClick() {
        regularSeason.setText(getString(R.string.regular_season));
        txtGoals.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_stats_tab_selected));
        txtGoals.setTextColor(ContextCompat.getColor(getContext(), R.color.white_opacity_100));

        txtTables.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_square_blue));
        txtTables.setTextColor(ContextCompat.getColor(getContext(), R.color.color_stats_text));

        txtFixtures.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_square_blue));
        txtFixtures.setTextColor(ContextCompat.getColor(getContext(), R.color.color_stats_text));
        currentTab = "goals";
    }

    @Click(R.id.txt_fixtures)
    void onFixturesClick() {
        // Only Fixtures changes the heading to the upcoming-fixtures text; the other two show the
        // regular-season text.
        regularSeason.setText(getString(R.string.upcoming_fixtures));
        txtFixtures.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_stats_tab_selected));
        txtFixtures.setTextColor(ContextCompat.getColor(getContext(), R.color.white_opacity_100));

        txtTables.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_square_blue));
        txtTables.setTextColor(ContextCompat.getColor(getContext(), R.color.color_stats_text));

        txtGoals.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_square_blue));
        txtGoals.setTextColor(ContextCompat.getColor(getContext(), R.color.color_stats_text));
        currentTab = "fixtures";
    }

    @Click(R.id.txt_season)
    void onClickChooseSeason() {
        // seasonSize is 0 until a season response with entries arrives, so the user gets a message
        // instead of an empty dialog.
        if (seasonsList != null && seasonSize == 0) {
            SparrowProgressDialog.show(getContext(), getView(), getActivity().getString(R.string.no_seasons_available));
        } else {
            layoutLeague.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
            leagueSeasonDialog = new LeagueSeasonDialog();
            // This fragment receives the dialog's callbacks, onSeasonClicked and
            // onDismissSeasonDialog.
            leagueSeasonDialog.setOnItemClicked(this);
            leagueSeasonDialog.setTargetFragment(this, 0);
            Bundle b = new Bundle();
            // The dialog receives the whole SeasonData response under the key "seasonsList", not
            // the reversed seasonsList.
            b.putParcelable("seasonsList", seasonData);
            leagueSeasonDialog.setArguments(b);
            leagueSeasonDialog.show(getFragmentManager(), "season_dialog");
        }
    }

    @Click(R.id.img_choose_season)
    void onStatsClick() {
        try {
            // Pops one entry only when the parent's child back stack holds more than one, so the
            // first entry always remains; any exception, such as a missing parent fragment, is
            // ignored.
            FragmentManager manager = getParentFragment().getChildFragmentManager();
            if (manager.getBackStackEntryCount() > 1) {
                manager.popBackStack();
            }
        } catch (Exception exception) {

        }

    }

    /**
     * Adds newFragment on top of container_stats rather than replacing what is there, and records
     * it on the back stack so Back removes it.
     */
    public void replaceLeagueFragment(final Fragment newFragment) {
        FragmentManager childFragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        transaction.add(R.id.container_stats, newFragment);
        // The count taken before commit is the new entry's position: with two entries already
        // present, the name ends in ":2".
        int count = childFragmentManager.getBackStackEntryCount();
        // Back stack entry named after the fragment tag and its position in the stack
        transaction.addToBackStack(
                String.format(Locale.US, "%s:%d", newFragment.getTag(), count)
        );
        transaction.commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The layout may already be null after the view was destroyed, in which case no listener
        // is removed.
        if (null != mTabLayoutStats) {
            FragmentLeagueStats.mTabLayoutStats.removeOnTabSelectedListener(this);
        }
    }

    @Override
    public void showLoading() {
        // Errors while changing visibility are printed rather than thrown, so a loading update
        // never crashes the screen.
        try {
            if (txtError != null)
                txtError.setVisibility(View.GONE);
            if (progressBar != null)
                progressBar.setVisibility(View.VISIBLE);
            if (imgRetry != null)
                imgRetry.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideLoading() {
        try {
            if (txtError != null)
                txtError.setVisibility(View.GONE);
            if (progressBar != null)
                progressBar.setVisibility(View.GONE);
            if (imgRetry != null)
                imgRetry.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(List<Competition> competitions) {
        try {
            // The cache is replaced with a fresh empty list only while the error view exists,
            // before the new competitions are appended to it below.
            if (txtError != null) {
                txtError.setVisibility(View.GONE);
                if (imgRetry != null)
                    imgRetry.setVisibility(View.GONE);
                FragmentLeagueStats.competitionsData = new ArrayList<>();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null or empty response leaves the screen unchanged; otherwise the results are appended
        // to the instance list, not swapped in.
        if (this.competitions != null && competitions != null && !competitions.isEmpty()) {
            this.competitions.addAll(competitions);
            // As in init, the first competition of the response becomes the default id.
            competitionsId = String.valueOf(competitions.get(0).getId());
            SharedPreference.getInstance().setStringPreference(SharedPreferenceKeys.COMPETITION_ID, competitionsId);
            competitionsArea = competitions.get(0).getArea().getName();
            layoutLeague.setVisibility(View.VISIBLE);

            // Fills the static cache so that a later instance can build its tabs without fetching
            // again.
            if (FragmentLeagueStats.competitionsData != null && competitions != null) {
                FragmentLeagueStats.competitionsData.addAll(competitions);
            }

            addTabs(this.competitions);

        }
    }

    @Override
    public void setError(String errorMessage) {
        // The error is shown only when no competitions are cached; with cached data it is ignored
        // and the existing tabs stay visible.
        if (FragmentLeagueStats.competitionsData == null || FragmentLeagueStats.competitionsData.size() == 0) {
            layoutLeague.setVisibility(View.GONE);
            try {
                if (txtError != null) {
                    txtError.setVisibility(View.VISIBLE);
                    // This exact network message is replaced by the localized slow-connection
                    // text; any other message is shown as received.
                    if (errorMessage.equalsIgnoreCase("unexpected end of stream"))
                        txtError.setText(getString(R.string.error_connection_slow));
                    else
                        txtError.setText(errorMessage);
                }

                if (imgRetry != null) {
                    imgRetry.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                    imgRetry.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onSeasonSuccess(SeasonData seasonData) {
        // Loading is hidden whether or not data arrived.
        hideLoading();
        // A null response keeps the previous seasonsList and seasonSize, so the earlier
        // competition's seasons stay in place.
        if (seasonData != null) {
            this.seasonData = seasonData;
            this.seasonsList.clear();
            this.seasonsList.addAll(seasonData.getSeasons());
            // Reversing makes the last season of the response the default. For example, a response
            // listing A, B, C shows C.
            Collections.reverse(this.seasonsList);
            seasonSize = this.seasonsList.size();
        }
        if (this.seasonsList != null && seasonSize != 0) {
            season = this.seasonsList.get(0).getName();
            seasonId = String.valueOf(this.seasonsList.get(0).getId());
            txtSeason.setText(getString(R.string.season) + " " + season);
            // The season name, not its id, is what is persisted under SEASON.
            SharedPreference.getInstance().setStringPreference(SharedPreferenceKeys.SEASON, season);
        }

    }

    @Override
    public void setSeasonError(String errorMessage) {
        hideLoading();
        SparrowProgressDialog.show(getContext(), getView(), errorMessage);
    }

    /**
     * Season Item click inteface
     */
    @Override
    public void onSeasonClicked(Season season) {
        if (leagueSeasonDialog != null) {
            leagueSeasonDialog.dismiss();
        }
        this.season = season.getName();
        seasonId = String.valueOf(season.getId());
        txtSeason.setText(getString(R.string.season) + " " + this.season);
        SharedPreference.getInstance().setStringPreference(SharedPreferenceKeys.SEASON, this.season);
    }

    @Override
    public void onDismissSeasonDialog() {
        if (leagueSeasonDialog != null) {
            leagueSeasonDialog.dismiss();
        }
    }

    @Override
    public void goToLeague(int leagueId) {
        // Stored first so that the tab selection goToTab triggers picks up this id in
        // onTabSelected.
        this.leagueId = leagueId;
        goToTab(competitions);
    }


    private void goToTab(final List<Competition> competitions) {
        if (FragmentLeagueStats.mTabLayoutStats != null) {
            final int competitionsSize = competitions.size();
            // A linear scan over the loaded competitions in which the last match wins; with no
            // match, tabSearchedPosition keeps its old value.
            for (int i = 0; i < competitionsSize; i++) {
                final String competitionName = competitions.get(i).getName();
                final int competitionId = competitions.get(i).getId();

                if (leagueId != 0 && leagueId == competitionId) {
                    tabSearchedPosition = i;
                }

            }

            if (leagueId != 0 && FragmentLeagueStats.mTabLayoutStats != null) {
                // The strip scrolls to the tab at once, and the tab itself is selected 100 ms
                // later.
                mTabLayoutStats.setSelected(true);
                mTabLayoutStats.setScrollPosition(tabSearchedPosition, 0f, true);
                // If batching has not yet added a tab at that index, getTabAt returns null and
                // nothing is selected.
                final TabLayout.Tab tab = mTabLayoutStats.getTabAt(tabSearchedPosition);
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (tab != null)
                            tab.select();
                    }
                }, 100);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new container on every start, because onStop clears the previous one.
        _disposable = new CompositeDisposable();
        Consumer<Object> onNext = new Consumer<Object>() {
            @Override
            public void accept(Object event) throws Exception {
                leagueStatsPresenter.onHandleEvent(event);
            }
        };
        // publish makes the flowable connectable: the presenter's consumer subscribes before
        // connect starts the flow, so no event is delivered before it is attached.
        ConnectableFlowable<Object> busConnectableFlowable = _rxBus.asFlowable().publish();
        _disposable.add(busConnectableFlowable.subscribe(onNext));
        _disposable.add(busConnectableFlowable.connect());

    }

    @Override
    public void onStop() {
        super.onStop();
        // Disposing both the subscription and the connection stops bus events from reaching the
        // presenter while the fragment is stopped.
        _disposable.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
