/*
 * Bottom-sheet picker for a channel's match tags. It requests the tag list, receives the results
 * over the application's RxBus, and lets the user tick tags or type a new one into
 * CreateChannelModel. The list shown by MatchTagsAdapter is the fragment's own matchTags list,
 * which the bus subscriber fills one MatchTags object at a time. Bus events are received only
 * between onStart and onStop. An error event or a Throwable switches the main button's label to
 * the retry text, and that label decides what the next press does: a retry reloads the tags, while
 * any other press adds the typed tag and posts a MatchTagsEvent.
 */
package com.selmevia.sparrows.Home.Channels.pickers;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Components.CustomView.SparrowProgressDialog;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.GetMatchTags;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.MatchTags;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Home.Channels.model.CreateChannelModel;
import com.selmevia.sparrows.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class MatchTagsFragment extends BottomSheetDialogFragment {
    private RxBus _rXBus;
    List<MatchTags> matchTags;
    MatchTagsAdapter matchTagsAdapter ;
    private Button mButtonPick;
    private TextView mTxtNoData;
    ProgressBar mProgress = null;
    private CompositeDisposable _disposables;

    @Override
    public void setupDialog(Dialog dialog, int style) {

        View contentView = View.inflate(getContext(), R.layout.fragment_channel_match_tags, null);

        RecyclerView recycler_channel_days_picker = contentView.findViewById(R.id.recycler_channel_days_picker);
        mButtonPick = contentView.findViewById(R.id.btn_add_my_tags);
        mTxtNoData = contentView.findViewById(R.id.text_no_data);
        EditText et_add_my_tags = contentView.findViewById(R.id.et_add_my_tags);
        mProgress = contentView.findViewById(R.id.progress_match_tags);

        dialog.setContentView(contentView);

        // Expands the sheet fully when the dialog is shown. The cast chain after this listener
        // also sets the expanded state straight away, through the behavior attached to the content
        // view's CoordinatorLayout parent.
        dialog.setOnShowListener(dialog1 -> {
            BottomSheetDialog d = (BottomSheetDialog) dialog1;
            FrameLayout bottomSheet = d.findViewById(com.google.android.material.R.id.design_bottom_sheet);
            BottomSheetBehavior.from(bottomSheet)
                    .setState(BottomSheetBehavior.STATE_EXPANDED);
        });


        ((BottomSheetBehavior)((CoordinatorLayout.LayoutParams)((View)contentView
                .getParent()).getLayoutParams()).getBehavior())
                .setState(BottomSheetBehavior.STATE_EXPANDED);


        _rXBus = SparrowApplication.getInstance().getRxBusSingleton();


        // Starts loading the tags; results arrive on the bus
        new GetMatchTags();
        // The spinner stays visible until the first tag arrives or an error event or Throwable
        // comes in on the bus.
        mProgress.setVisibility(View.VISIBLE);
        matchTags = new ArrayList<>();
        // The adapter shares this list, so items appended by the bus subscriber show up after
        // notifyDataSetChanged.
        matchTagsAdapter = new MatchTagsAdapter(matchTags);
        initialiseRecyclerView(recycler_channel_days_picker, false).setAdapter(matchTagsAdapter);
        // Flips the tapped tag in the model according to the flag the adapter has just copied from
        // the checkbox, then sets the row to the opposite value so that the row and the model
        // agree.
        matchTagsAdapter.setOnItemClickListener((view, position) -> {
            final MatchTags matchTag = matchTagsAdapter.getMatchTagsList().get(position);
            boolean isChecked = matchTag.isChecked();
            if (isChecked)
                CreateChannelModel.getInstance().removeMatchTag(matchTag.getInterest());
            else
                CreateChannelModel.getInstance().addMatchTag(matchTag.getInterest());
            matchTagsAdapter.setItemSelected(position, !isChecked);

        });


        mButtonPick.setOnClickListener(v -> {
            // The button's label acts as the mode state; only the exact retry string triggers a
            // reload.
            if(mButtonPick.getText().toString().equals(getActivity().getString(R.string.retry))){
                new GetMatchTags();
                // Resets the UI to the loading state so that the next press adds a tag again,
                // unless another failure arrives.
                mButtonPick.setText(getContext().getString(R.string.add));
                mTxtNoData.setVisibility(View.GONE);
                mProgress.setVisibility(View.VISIBLE);
            }else {
                // Blank or whitespace-only input adds nothing. addMatchTag returns false for a tag
                // it rejects, and that case shows the duplicate message.
                String tag = et_add_my_tags.getText().toString().trim();
                if (!tag.isEmpty()) {
                    boolean isAdded = CreateChannelModel.getInstance().addMatchTag(tag);
                    if (isAdded)
                        SparrowProgressDialog.show(getDialog().getContext(), getView(), getString(R.string.tag_added));
                    else
                        SparrowProgressDialog.show(getDialog().getContext(), getView(), getActivity().getString(R.string.duplicate_tag));
                }
                // Posted on every press in add mode, even when nothing was typed. It carries the
                // loaded tag list itself, not the typed tag.
                _rXBus.send(new MatchTagsEvent(matchTags));

            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        // A new container is made on each start because onStop clears the previous one.
        _disposables = new CompositeDisposable();
        // publish() turns the bus into a ConnectableFlowable. Subscribing before connect() ensures
        // that the consumer is attached before any events are passed along.
        ConnectableFlowable<Object> busFlowable = _rXBus.asFlowable().publish();
        Consumer<Object> onNext = o -> {
            if (o instanceof MatchTags) {
                MatchTags matchTags1 = (MatchTags) o;
                // Each bus item is one tag, appended in arrival order.
                matchTags.add(matchTags1);
                matchTagsAdapter.notifyDataSetChanged();
                mProgress.setVisibility(View.GONE);
                mTxtNoData.setVisibility(View.GONE);

            } else if (o instanceof GetMatchTags.MatchTagsErrorEvent) {
                // The error message is shown in preference to the success message. If both are
                // null, the no-data text keeps whatever it showed before.
                SimpleResults result = ((GetMatchTags.MatchTagsErrorEvent) o).getSimpleResults();
                String error = result.getError_message();
                String success = result.getSuccess_message();

                mTxtNoData.setVisibility(View.VISIBLE);
                mProgress.setVisibility(View.GONE);
                mButtonPick.setText(getActivity().getString(R.string.retry));

                if (error != null)
                    mTxtNoData.setText(error);
                else if (success != null)
                    mTxtNoData.setText(success);


            } else if (o instanceof Throwable) {
                // Any Throwable sent on the bus is shown as the network message and puts the
                // button into retry mode.
                mTxtNoData.setVisibility(View.VISIBLE);
                mProgress.setVisibility(View.GONE);
                mTxtNoData.setText(R.string.m_isNetwork);
                mButtonPick.setText(getActivity().getString(R.string.retry));

            }
        };

        _disposables.add(busFlowable.subscribe(onNext));
        _disposables.add(busFlowable.connect());

    }

    @Override
    public void onStop() {
        super.onStop();
        // clear() disposes both the subscription and the connection, so bus events sent while the
        // sheet is stopped are not handled here.
        _disposables.clear();
    }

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
     * Carries the fragment's own matchTags list, the same object the fragment keeps filling and
     * not a copy.
     */
    public class MatchTagsEvent {
        private List<MatchTags> matchTagsList;

        public MatchTagsEvent(List<MatchTags> matchTags) {
            matchTagsList = matchTags;
        }

        public List<MatchTags> getMatchTagsList() {
            return matchTagsList;
        }
    }


}
