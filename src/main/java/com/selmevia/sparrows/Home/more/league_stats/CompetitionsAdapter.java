/*
 * Outer list of the competitions screen. It shows one row per area, and each row holds its own
 * three-column grid of that area's competitions. The map it shows comes either from
 * FragmentCompetitions' static map through setData or from a search result through setSearchData,
 * and both replace the whole map and redraw every row. Row order comes from sorting the map keys
 * on each bind, and each row builds a fresh CompetitionsDataAdapter that receives the same click
 * listener.
 */
package com.selmevia.sparrows.Home.more.league_stats;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.Data.Retrofit.Model.LeagueStats.competitions.Competition;
import com.selmevia.sparrows.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class CompetitionsAdapter extends RecyclerView.Adapter<CompetitionsAdapter.BaseViewHolder>
{
    Context context;
    ICompetitionsActions.View listener;
    /**
     * Maps area name to its competitions. It is null until setData or setSearchData runs, and
     * while it is null the list has no rows.
     */
    HashMap<String, List<Competition>> hashMap;

    public CompetitionsAdapter(Context context, ICompetitionsActions.View listener)
    {
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i)
    {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycler_competitions_item, null);
        return new BaseViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder baseViewHolder, int position)
    {
        if (hashMap != null)
        {
            // The keys are copied and sorted on every bind (case-sensitive String.compareTo), so
            // each position maps to a fixed order that a HashMap key set does not give. Example:
            // keys {Spain, England, Africa} sort to [Africa, England, Spain], so position 1 binds
            // England.
            List<String> arrayList = new ArrayList<>(hashMap.keySet());

            Collections.sort(arrayList, new Comparator<String>()
            {
                @Override
                public int compare(String s, String t1)
                {
                    return s.compareTo(t1);
                }
            });

            String area = arrayList.get(position);
            List<Competition> competitions = hashMap.get(area);

            baseViewHolder.txtArea.setText(area);
            // A new inner adapter and grid manager are built on each bind, replacing whatever the
            // recycled row held before.
            CompetitionsDataAdapter competitionsDataAdapter = new CompetitionsDataAdapter(context, competitions, listener);
            baseViewHolder.mRecyclerListItem.setHasFixedSize(true);

            // Three competitions per grid row.
            GridLayoutManager verticalLayoutManager = new GridLayoutManager(context, 3);
            baseViewHolder.mRecyclerListItem.setLayoutManager(verticalLayoutManager);
            baseViewHolder.mRecyclerListItem.setAdapter(competitionsDataAdapter);
        }

    }

    @Override
    public int getItemCount()
    {
        return hashMap != null ? hashMap.size() : 0;
    }

    /**
     * Reads FragmentCompetitions.hashMap at call time, so onSuccess must have built it first. A
     * later replacement of that static field does not reach the adapter until setData is called
     * again.
     */
    public void setData()
    {
        hashMap = FragmentCompetitions.hashMap;
        notifyDataSetChanged();
    }

    /**
     * Shows a search result map without touching the static full map, so setData can restore the
     * full list afterwards.
     */
    public void setSearchData(HashMap<String, List<Competition>> newHashMap)
    {
        hashMap = newHashMap;
        notifyDataSetChanged();
    }

    /**
     * Holds the area title and the nested grid for that area.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder
    {
        RecyclerView mRecyclerListItem;
        TextView txtArea;

        public BaseViewHolder(@NonNull View itemView)
        {
            super(itemView);
            txtArea = itemView.findViewById(R.id.txt_area);
            mRecyclerListItem = itemView.findViewById(R.id.recycler_list_item_competitions);
        }
    }

}
