/*
 * Binds a list of seasons to rows that show the season name, highlighting the row at
 * selectedPosition. A tap on a row's text records its position and hands the matching Season to
 * the view's onSeasonClicked.
 */
package com.selmevia.sparrows.Home.more.league_stats;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.Data.Retrofit.Model.LeagueStats.competitions.Season;
import com.selmevia.sparrows.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SeasonListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<Season> seasonList;
    /**
     * Static, so the selection is shared by every adapter instance and outlives a single sheet; 0
     * highlights the first row shown.
     */
    public static int selectedPosition = 0;
    ILeagueStatsActions.View actions;

    private int startYear, endYear;
    private Context context;

    public SeasonListAdapter(Context context, ILeagueStatsActions.View actions) {
        this.context = context;
        this.actions = actions;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_season, null);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        if (seasonList != null) {
            String season = seasonList.get(position).getName();
            viewHolder.txtSeason.setText(season);

            // Both branches set a colour, so a recycled row never keeps the highlight of the row
            // it showed before.
            if (position == selectedPosition)
                viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_selected_season_bg));
            else
                viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));


        }
    }

    @Override
    public int getItemCount() {
        return seasonList == null ? 0 : seasonList.size();
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {

        TextView txtSeason;

        void onSeasonClicked(View v) {
            String season = txtSeason.getText().toString();

            // Skips taps on a row whose position is no longer known to the adapter.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // Only records the choice; the highlight follows when rows are next bound.
            selectedPosition = getAdapterPosition();
            actions.onSeasonClicked(seasonList.get(getAdapterPosition()));


        }

        public BaseViewHolder(View itemView) {
            super(itemView);
            txtSeason = itemView.findViewById(R.id.txt_season);
            txtSeason.setOnClickListener(this::onSeasonClicked);
        }
    }


    /**
     * Reverses the caller's list in place, then copies it: passing [2019, 2020, 2021] leaves both
     * lists as [2021, 2020, 2019].
     */
    public void setSeasonDetails(List<Season> seasonList) {
        this.seasonList = new ArrayList<>();
        Collections.reverse(seasonList);
        this.seasonList.addAll(seasonList);
        notifyDataSetChanged();
    }
}
