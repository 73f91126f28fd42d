/*
 * Shows a bottom sheet of delete, share and report actions for one poll and forwards the tapped
 * action to a listener. setupDialog reads the poll from the fragment arguments and decides which
 * actions are visible from the creator flag and the stored user type. It then routes each tap
 * either to the detailed-view listener with the PollDatum or to the list listener with the
 * PollItem, depending on a boolean argument. The matching listener must be set through its setter
 * before the sheet is shown, and every tap dismisses the sheet.
 */
package com.selmevia.sparrows.Home.more.polls.polllist;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Components.CustomView.SparrowProgressDialog;
import com.selmevia.sparrows.Data.Retrofit.Model.poll.PollDatum;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Home.more.polls.OnPollDetailedViewMoreClicked;
import com.selmevia.sparrows.R;

public class PollMoreOptionsBottomSheet extends BottomSheetDialogFragment{

    /**
     * Receives taps when the sheet was opened from the detailed view; it must be non-null before
     * any tap in that mode.
     */
    private OnPollDetailedViewMoreClicked onPollDetailedViewMoreClicked;
    public OnPollDetailedViewMoreClicked getOnPollDetailedViewMoreClicked() {
        return onPollDetailedViewMoreClicked;
    }
    public void setOnPollDetailedViewMoreClicked(OnPollDetailedViewMoreClicked onPollDetailedViewMoreClicked) {
        this.onPollDetailedViewMoreClicked = onPollDetailedViewMoreClicked;
    }


    /**
     * Receives taps when the sheet was opened from the list; it must be non-null before any tap in
     * list mode.
     */
    private IPollListPresenter.MoreOptionsClicked moreOptionsClicked;
    PollItem pollItem;
    PollDatum pollDatum;
    /**
     * Chooses both the listener and the payload; it comes from the "polldatum" argument, not from
     * which payload happens to be present.
     */
    boolean is_fromDetailedView =false;

    public IPollListPresenter.MoreOptionsClicked getMoreOptionsClicked() {
        return moreOptionsClicked;
    }
    public void setMoreOptionsClicked(IPollListPresenter.MoreOptionsClicked moreOptionsClicked) {
        this.moreOptionsClicked = moreOptionsClicked;
    }

    public PollMoreOptionsBottomSheet() {

    }

    private RxBus rxBus;

    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback
            = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };



    @Override
    public void setupDialog(Dialog dialog, int style) {
        View contentView = View.inflate(getContext(), R.layout.bottom_sheet_poll_more, null);
        dialog.setContentView(contentView);

        TextView tvDelete, tvShare, tvReport;
        View ViewDelete, ViewShare, ViewReport;

        tvDelete = contentView.findViewById(R.id.vtv_delete);
        tvShare = contentView.findViewById(R.id.vtv_share);
        tvReport = contentView.findViewById(R.id.vtv_report);

        ViewDelete = contentView.findViewById(R.id.view_delete);
        ViewShare = contentView.findViewById(R.id.view_share);
        ViewReport = contentView.findViewById(R.id.view_report);

        rxBus=SparrowApplication.getInstance().getRxBusSingleton();

        // Arguments: "data" holds a PollItem, "datum" holds a PollDatum, and "polldatum" holds the
        // detailed-view flag.
        Bundle args = getArguments();
        pollItem =args.getParcelable("data");
        pollDatum =args.getParcelable("datum");
        is_fromDetailedView = args.getBoolean("polldatum");

        // With neither payload there is no creator flag to decide visibility from, so a failure
        // message is shown and the sheet closes before any listener is wired.
        if(pollItem ==null&& pollDatum ==null)
        {
            SparrowProgressDialog.show(getContext(),getView(),getActivity().getString(R.string.failed_load_options));
            this.dismiss();
            return;
        }

        // In detailed mode the visibility checks below still read pollItem, so one is created if
        // absent purely to carry the creator flag copied from the datum.
        if(is_fromDetailedView){
            if(pollDatum !=null){
                if(pollItem ==null)
                    pollItem =new PollItem();
                pollItem.setIsCreator(pollDatum.isIsCreator());
            }
        }

            String usertype = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_TYPE);

            // Delete and report are mutually exclusive. A creator, or a user whose stored type is
            // "0", sees delete and not report, and anyone else sees report and not delete; for
            // example, isCreator false with type "1" hides delete and shows report.
            if(!pollItem.getIsCreator()&&!usertype.equals("0")) {
                tvDelete.setVisibility(View.GONE);
                ViewDelete.setVisibility(View.GONE);
            }else{
                tvDelete.setVisibility(View.VISIBLE);
                ViewDelete.setVisibility(View.VISIBLE);
            }

            if(!pollItem.getIsCreator()&&!usertype.equals("0")){
                tvReport.setVisibility(View.VISIBLE);
                ViewReport.setVisibility(View.VISIBLE);
            }else{
                tvReport.setVisibility(View.GONE);
                ViewReport.setVisibility(View.GONE);
            }

            // Share is offered in every case.
            tvShare.setVisibility(View.VISIBLE);
            ViewShare.setVisibility(View.VISIBLE);


        // Each handler passes the payload that matches the mode, pollDatum in detailed mode and
        // pollItem otherwise, then dismisses so the sheet never stays open after an action.
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(is_fromDetailedView) {
                    onPollDetailedViewMoreClicked.onDeleteClicked(pollDatum);
                }else {
                    moreOptionsClicked.onDeleteClicked(pollItem);
                }
                dismiss();
            }
        });

        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(is_fromDetailedView) {
                    onPollDetailedViewMoreClicked.onShareClicked(pollDatum);
                }else{
                    moreOptionsClicked.onShareClicked(pollItem);
                }
                dismiss();
            }
        });

        tvReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(is_fromDetailedView) {
                    onPollDetailedViewMoreClicked.onReportClicked(pollDatum);
                }else{
                    moreOptionsClicked.onReportClicked(pollItem);
                }
                dismiss();
            }
        });

    }







}
