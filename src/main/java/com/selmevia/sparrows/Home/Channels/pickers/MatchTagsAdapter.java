/*
 * Shows match tags as a checkable list whose ticks also reflect the tags already held in
 * CreateChannelModel. The adapter does not copy the list it is given; it displays that same list,
 * so the owner can fill it in place and then notify the adapter. On a tap, the view holder stores
 * the checkbox state in the tag object and passes the position to the listener. The listener then
 * changes the model and calls setItemSelected to redraw.
 */
package com.selmevia.sparrows.Home.Channels.pickers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.Data.Retrofit.Model.Channels.MatchTags;
import com.selmevia.sparrows.Home.Channels.model.CreateChannelModel;
import com.selmevia.sparrows.R;

import java.util.List;

class MatchTagsAdapter extends RecyclerView.Adapter<MatchTagsAdapter.MyViewHolder> {
    private List<MatchTags> matchTagList;
    private OnItemClickListener mItemClickListener;
    private List<String> selectedMatchTagList;

    MatchTagsAdapter(List<MatchTags> matchTagList) {
        // The list is kept by reference, so items the caller adds later appear only after the
        // caller triggers a notify.
        this.matchTagList = matchTagList;
        selectedMatchTagList = CreateChannelModel.getInstance().getChannelMatchTags();

    }

    @Override
    public MatchTagsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the working-days row layout and its view ids for tag rows.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_days_working_item, parent, false);
        return new MatchTagsAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MatchTagsAdapter.MyViewHolder holder, int position) {

        String interest = matchTagList.get(position).getInterest();
        boolean isChecked = matchTagList.get(position).isChecked();
        // Unlike the days adapter, this check uses exact, case-sensitive list containment. A
        // stored tag can only force a row on.
        if (selectedMatchTagList.contains(interest))
            isChecked = true;
        holder.TxtTags.setText(interest);
        holder.ChkTags.setChecked(isChecked);
    }

    /**
     * Positions equal to NO_POSITION are ignored. Otherwise the flag is set and every row is
     * rebound.
     */
    void setItemSelected(int position, boolean isChecked) {
        if (position != RecyclerView.NO_POSITION) {
            matchTagList.get(position).setChecked(isChecked);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public int getItemCount() {
        return matchTagList != null ? matchTagList.size() : 0;
    }

    List<MatchTags> getMatchTagsList() {
        return matchTagList;
    }

    interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView TxtTags;
        private CheckBox ChkTags;

        MyViewHolder(View view) {
            super(view);
            TxtTags = (TextView) view.findViewById(R.id.text_days_working);
            ChkTags = (CheckBox) view.findViewById(R.id.check_days_working);
            view.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {

            // Taps are dropped when no listener is set or when the row has no current adapter
            // position. Otherwise the drawn checkbox state is written to the tag before the
            // listener reads it.
            if (mItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                MatchTags matchTag = matchTagList.get(getAdapterPosition());
                matchTag.setChecked(ChkTags.isChecked());
                mItemClickListener.onItemClick(v, getAdapterPosition());
            }

        }
    }
}
