/*
 * Shows each news filter as a row with a name and a checkbox, and reports taps over the app-wide
 * RxBus. Rows come from the list passed to the constructor. Checked state comes from the selection
 * list held by the NewsFilterModel singleton, matched by filter name. A tap flips the row's
 * checkbox, writes the new state into that NewsFilter and sends a FilterClickedEvent.
 * setSelectedData re-reads the singleton's list and rebinds every row.
 */
package com.selmevia.sparrows.Home.News.filter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.R;

import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.MyViewHolder> {

    /**
     * Rows shown, in order; may be null, which getItemCount treats as zero rows.
     */
    private List<NewsFilter> newsFilterList;
    /**
     * Source of checked state; setSelectedData replaces it rather than merging into it.
     */
    private List<NewsFilter> selectedNewsFilterList;
    private RxBus _RxBus;

    /**
     * Bus payload carrying the same NewsFilter instance whose state onClick just changed.
     */
    public class FilterClickedEvent {
        private NewsFilter newsFilter;
        public FilterClickedEvent(NewsFilter newsFilter) {
            this.newsFilter = newsFilter;
        }
        public NewsFilter getNewsFilter() {
            return newsFilter;
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView TxtFilterName;
        private CheckBox ChkFilterState;
        MyViewHolder(View view) {
            super(view);
            TxtFilterName = (TextView) view.findViewById(R.id.text_name);
            ChkFilterState = (CheckBox) view.findViewById(R.id.chk_item);
            view.setOnClickListener(this);
            // Both the row and its name text forward to onClick, so a tap on either toggles the
            // row.
            TxtFilterName.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION (-1) appears while the row is being removed or laid out; indexing the
            // list with it would throw.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            NewsFilter newsFilter = newsFilterList.get(getAdapterPosition());
            // Set toggle of the state of selected filter (checked/ un-checked)
            ChkFilterState.setChecked(!ChkFilterState.isChecked());
            // The model object takes the checkbox's new value, so the filter sent in the event
            // already carries the toggled state.
            newsFilter.setFilterState(ChkFilterState.isChecked());
            _RxBus.send(new FilterClickedEvent(newsFilter));
        }
    }

    public FilterAdapter(List<NewsFilter> newsFilterList) {
        this.newsFilterList = newsFilterList;
        // Initial checked state; a row is ticked when any entry here has the same name.
        selectedNewsFilterList = NewsFilterModel.getInstance().getNewsFilterList();
        _RxBus = SparrowApplication.getInstance().getRxBusSingleton();
    }

    public void setSelectedData() {
        selectedNewsFilterList = NewsFilterModel.getInstance().getNewsFilterList();
        // Rebinds all rows because any number of checked states may have changed.
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_check_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        String filterName = newsFilterList.get(position).getFilterName();
        //DisplayFilterName
        String displayFilterName = filterName.substring(0, 1).toUpperCase() + filterName.substring(1);
        boolean filterChecked = ifFilterChecked(selectedNewsFilterList, filterName);

        holder.TxtFilterName.setText(displayFilterName);
        holder.ChkFilterState.setChecked(filterChecked);
    }
    public void onAttachedToRecyclerView(RecyclerView rv)
    {
        super.onAttachedToRecyclerView(rv);

    }
    @Override
    public int getItemCount() {
        return newsFilterList != null ? newsFilterList.size() : 0;
    }

    // Check if the filter is selected
    private boolean ifFilterChecked(List<NewsFilter> selectedFilters, String filterName) {
        // Linear scan by exact, case-sensitive name; an empty list gives false, and duplicate
        // names still give true.
        for(int i=0; i < selectedFilters.size(); i++) {
            if (filterName.equals(selectedFilters.get(i).getFilterName())) {
                return true;
            }
        }
        return false;
    }
}
