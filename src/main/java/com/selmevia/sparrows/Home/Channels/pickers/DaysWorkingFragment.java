/*
 * Bottom-sheet picker that lets the user choose working days for a channel being created. Each tap
 * on a row flips that day in the CreateChannelModel singleton and redraws the list through
 * DaysWorkingAdapter. The done button posts a DaysWorkingEvent on the application's RxBus, so
 * whoever listens on the bus can read the chosen days from the model.
 */
package com.selmevia.sparrows.Home.Channels.pickers;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.DaysWorking;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Home.Channels.model.CreateChannelModel;
import com.selmevia.sparrows.R;

import java.util.List;

public class DaysWorkingFragment extends BottomSheetDialogFragment {
    private RxBus _rXBus;
    private List<DaysWorking> daysWorkingList;

    @Override
    public void setupDialog(Dialog dialog, int style) {

        View contentView = View.inflate(getContext(), R.layout.channel_days_pick, null);
        dialog.setContentView(contentView);

        _rXBus = SparrowApplication.getInstance().getRxBusSingleton();

        Button btn_done_picking = contentView.findViewById(R.id.btn_select_pick);
        RecyclerView recycler_channel_days_picker = contentView.findViewById(R.id.recycler_channel_days_picker);

        final DaysWorkingAdapter daysWorkingAdapter = new DaysWorkingAdapter(getContext());
        initialiseRecyclerView(recycler_channel_days_picker, false).setAdapter(daysWorkingAdapter);
        // Toggles the tapped day using the flag the adapter has just copied from the checkbox. For
        // example, with an unticked row the flag is false, so the day is added to the model and
        // the row is set to true; with a ticked row the day is removed and the row is set to
        // false.
        daysWorkingAdapter.setOnItemClickListener((view, position) -> {
            final DaysWorking daysWorking = daysWorkingAdapter.getDayWorkingList().get(position);
            boolean isChecked = daysWorking.isChecked();
            if (isChecked)
                CreateChannelModel.getInstance().removeDaysWorking(daysWorking.getDay());
            else
                CreateChannelModel.getInstance().addDaysWorking(daysWorking.getDay());
            // Uses the negated value so that the row's flag ends up matching the model change made
            // just above.
            daysWorkingAdapter.setItemSelected(position, !isChecked);

        });


        // The event carries no data; receivers must take the selection from CreateChannelModel.
        btn_done_picking.setOnClickListener(v -> _rXBus.send(new DaysWorkingEvent()));

    }

    /**
     * A vertical layout is the default and is replaced only when isHorizontal is true. Fixed size
     * and a cache of 20 item views suit a short list whose size does not change with its content.
     */
    public RecyclerView initialiseRecyclerView(RecyclerView recyclerView, boolean isHorizontal) {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        if (isHorizontal)
            mLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        return recyclerView;
    }

    /**
     * Marker type whose only meaning is that the done button was pressed.
     */
    public class DaysWorkingEvent {
    }


}
