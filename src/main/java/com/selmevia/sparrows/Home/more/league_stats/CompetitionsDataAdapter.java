/*
 * Inner grid adapter for one area. It shows each competition's name and, on tap, passes that
 * competition's id to the listener's setOnLeagueClick. The list is fixed in the constructor, and
 * CompetitionsAdapter builds a new instance on every bind instead of updating this one.
 */
package com.selmevia.sparrows.Home.more.league_stats;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.Data.Retrofit.Model.LeagueStats.competitions.Competition;
import com.selmevia.sparrows.R;

import java.util.List;

public class CompetitionsDataAdapter extends RecyclerView.Adapter<CompetitionsDataAdapter.BaseViewHolder>
{
    Context context;
    ICompetitionsActions.View listener;
    /**
     * May be null, in which case the grid is empty.
     */
    List<Competition> competitions;

    public CompetitionsDataAdapter(Context context, List<Competition> competitions, ICompetitionsActions.View listener)
    {
        this.context = context;
        this.competitions = competitions;
        this.listener = listener;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i)
    {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycler_competitions_list_item, null);
        return new BaseViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder baseViewHolder, int position)
    {
        if (competitions != null)
        {
            Competition competitionsData = competitions.get(position);
            baseViewHolder.txtCompetition.setText(competitionsData.getName());

        }
    }

    @Override
    public int getItemCount()
    {
        return competitions != null ? competitions.size() : 0;
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder
    {
        TextView txtCompetition;

        /**
         * The click listener is attached once per holder and reads the position at click time, so
         * a recycled holder reports the competition it currently shows.
         */
        public BaseViewHolder(@NonNull View itemView)
        {
            super(itemView);
            txtCompetition = itemView.findViewById(R.id.txt_competition);

            txtCompetition.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The position is NO_POSITION while the item is being removed or awaits
                    // layout. A tap at that moment is dropped rather than indexing the list with
                    // -1.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    listener.setOnLeagueClick(competitions.get(getAdapterPosition()).getId());
                }
            });
        }
    }

}
