/*
 * Shows a season list in a bottom sheet, built in setupDialog from a SeasonData parcel in the
 * fragment arguments. SeasonListAdapter renders the rows. Both a row tap and a title tap go to the
 * ILeagueStatsActions.View held in actions, which decides what happens next.
 */
package com.selmevia.sparrows.Home.more.league_stats;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.selmevia.sparrows.Data.Retrofit.Model.LeagueStats.competitions.Season;
import com.selmevia.sparrows.Data.Retrofit.Model.LeagueStats.competitions.SeasonData;
import com.selmevia.sparrows.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet that lists the seasons. setOnItemClicked must be called before setupDialog runs,
 * because both the adapter and the title click use that view and would otherwise get null. When
 * the system recreates the sheet, the view is taken again from the target fragment.
 */
public class LeagueSeasonDialog extends BottomSheetDialogFragment {
    List<Season> seasonsList;
    /**
     * Receives season taps and the dismiss request, and is set either by setOnItemClicked or by
     * onAttach.
     */
    ILeagueStatsActions.View actions;

    public void setOnItemClicked(ILeagueStatsActions.View fragment) {
        this.actions = fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Replaces actions only when the target fragment implements the view interface, so a value
        // set through setOnItemClicked survives otherwise.
        if (getTargetFragment() instanceof ILeagueStatsActions.View)
            actions = (ILeagueStatsActions.View) getTargetFragment();
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        View view = View.inflate(getContext(), R.layout.league_season_popup, null);
        dialog.setContentView(view);

        seasonsList = new ArrayList<>();
        // getArguments must be non-null here and carry the parcel under "seasonsList"; a missing
        // parcel just leaves the list empty.
        SeasonData seasonData = getArguments().getParcelable("seasonsList");
        if (seasonData != null)
            seasonsList.addAll(seasonData.getSeasons());
        // The adapter reverses seasonsList in place before copying it, so rows appear in the
        // reverse of the order SeasonData returned.
        SeasonListAdapter listAdapter = new SeasonListAdapter(getContext(), actions);
        listAdapter.setSeasonDetails(seasonsList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        TextView txtChooseSeason = view.findViewById(R.id.txt_choose_season);
        RecyclerView recyclerSeason = view.findViewById(R.id.recycler_season);
        recyclerSeason.setLayoutManager(layoutManager);
        recyclerSeason.setItemAnimator(new DefaultItemAnimator());
        recyclerSeason.setAdapter(listAdapter);

        // The extra measuring runs only for more than three seasons and only when the fragment has
        // a view; width is capped at the view's width and height is left unbounded.
        if (seasonsList.size() > 3 && getView() != null) {
            recyclerSeason.offsetChildrenVertical(3);

            recyclerSeason.measure(View.MeasureSpec.makeMeasureSpec(getView().getWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            txtChooseSeason.measure(View.MeasureSpec.makeMeasureSpec(getView().getWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        }

        // The title does not dismiss the sheet itself; it asks the view to do it.
        txtChooseSeason.setOnClickListener(view1 -> actions.onDismissSeasonDialog());

    }

    /**
     * Dismisses the fragment once the sheet reaches the hidden state; slide progress is ignored.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View view, float v) {
        }
    };

}
