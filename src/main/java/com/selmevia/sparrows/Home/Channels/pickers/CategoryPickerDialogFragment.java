/*
 * Fetches channel categories into a bottom-sheet picker and sends the chosen one back over the
 * application RxBus. setupDialog starts a GetChannelCategories request, whose results and failures
 * arrive on the bus. onStart subscribes to the bus for as long as the sheet is visible. The
 * subscriber fills the picker with category names, or shows a no-data or error text and turns the
 * button into a retry button. The button either restarts the request or posts a copy of the
 * selected category and dismisses.
 */
package com.selmevia.sparrows.Home.Channels.pickers;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Components.numberpicker.NumberPicker;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.GetChannelCategories;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.categories.CategoryData;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.categories.ChannelCategories;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class CategoryPickerDialogFragment extends BottomSheetDialogFragment {

    private NumberPicker categoryPicker;
    /**
     * An index into categoriesList. It stays 0, meaning the first category, if the user never
     * scrolls.
     */
    private int pickedValue = 0;
    private TextView mTxtNoData;
    private ProgressBar mProgress;
    private Button BtnPick;

    private RxBus _rXBus;
    private CompositeDisposable _disposables;

    /**
     * Filled by the bus subscriber. It stays null until a CategoryData event arrives.
     */
    List<ChannelCategories> categoriesList;


    @Override
    public void setupDialog(Dialog dialog, int style) {

        View contentView = View.inflate(getContext(), R.layout.channel_category_pick, null);
        dialog.setContentView(contentView);

        _rXBus = SparrowApplication.getInstance().getRxBusSingleton();

        // Creating the call starts loading the categories; results arrive on the bus
        new GetChannelCategories();

        categoryPicker =
                (NumberPicker) contentView.findViewById(R.id.channel_age_picker);

        mTxtNoData = (TextView) contentView.findViewById(R.id.text_no_members);
        mProgress = (ProgressBar) contentView.findViewById(R.id.progress_category);

        BtnPick = (Button) contentView.findViewById(R.id.btn_select_pick);

        categoryPicker.setTypeface(R.string.roboto_light);
        categoryPicker.setFormatter(R.string.number_picker_formatter);
        categoryPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {

            pickedValue = newVal;

        });

        BtnPick.setOnClickListener(v -> {

            // The button label doubles as the mode flag, since only the error branches switch it
            // to the retry text.
            if (BtnPick.getText().toString().equals(getActivity().getString(R.string.retry))) {

                // Retrying switches back to the loading state. The next bus event decides what is
                // shown.
                new GetChannelCategories();
                BtnPick.setText(getActivity().getString(R.string.select));
                mTxtNoData.setVisibility(View.GONE);
                mProgress.setVisibility(View.VISIBLE);
            } else {

                // A fresh ChannelCategories carrying only id, category and field set is posted,
                // rather than the list element itself.
                ChannelCategories model = new ChannelCategories();

                // If nothing has loaded, or the index is out of range, the sheet is dismissed
                // without posting anything.
                if (categoriesList != null && categoriesList.size() > pickedValue){
                    ChannelCategories channelCategories = categoriesList.get(pickedValue);
                    model.setId(channelCategories.getId());
                    model.setCategory(channelCategories.getCategory());
                    model.setFieldSet(channelCategories.getFieldSet());
                    _rXBus.send(model);
                }
                dismiss();
            }

        });

    }

    @Override
    public void onStart() {
        super.onStart();

        _disposables = new CompositeDisposable();

        // publish() makes the bus stream connectable, so the consumer is attached before connect()
        // starts the flow.
        ConnectableFlowable<Object> mFlowable = _rXBus.asFlowable().publish();

        // Only three kinds of events are handled: category data, the category error event and
        // Throwable. Every other bus object is ignored.
        Consumer consumer = o -> {

            if (o instanceof CategoryData){

                categoriesList =
                        ((CategoryData) o).getData();

                if (categoriesList != null && categoriesList.size() > 0) {

                    String[] pickCategories =
                            new String[categoriesList.size()];

                    for (int i=0; i<categoriesList.size(); i++){

                        pickCategories[i] = categoriesList.get(i).getCategory();
                    }

                    categoryPicker.setMinValue(0);
                    // Picker values are list indices. For example, three categories give the range
                    // 0..2 and labels from setDisplayedValues.
                    categoryPicker.setMaxValue(pickCategories.length-1);
                    categoryPicker.setDisplayedValues(pickCategories);
                    categoryPicker.setVisibility(View.VISIBLE);
                    mTxtNoData.setVisibility(View.GONE);
                    mProgress.setVisibility(View.GONE);

                } else {

                    mTxtNoData.setVisibility(View.VISIBLE);
                    mTxtNoData.setText(R.string.no_data_found);
                    categoryPicker.setVisibility(View.GONE);
                    mProgress.setVisibility(View.GONE);
                }

            } else if (o instanceof GetChannelCategories.ChannelCategoryErrorEvent){

                SimpleResults getCatError =
                        ((GetChannelCategories.ChannelCategoryErrorEvent) o).getSimpleResults();

                String error_message = getCatError.getError_message();
                String success_message = getCatError.getSuccess_message();

                mTxtNoData.setVisibility(View.VISIBLE);
                categoryPicker.setVisibility(View.GONE);
                mProgress.setVisibility(View.GONE);

                BtnPick.setText(getActivity().getString(R.string.retry));

                // The error message takes priority over the success message. If both are null, the
                // text view keeps whatever it showed before.
                if (error_message != null){

                    mTxtNoData.setText(error_message);

                } else if (success_message != null){
                    mTxtNoData.setText(success_message);
                }

            } else if (o instanceof Throwable){

                mTxtNoData.setVisibility(View.VISIBLE);
                categoryPicker.setVisibility(View.GONE);
                mProgress.setVisibility(View.GONE);

                mTxtNoData.setText(R.string.m_isNetwork);

                BtnPick.setText(getActivity().getString(R.string.retry));
            }

        };

        _disposables.add(mFlowable.subscribe(consumer));
        // Both the subscription and the connection go into the composite, so that clearing it in
        // onStop stops delivery while the sheet is hidden.
        _disposables.add(mFlowable.connect());
    }

    @Override
    public void onStop() {
        super.onStop();
        _disposables.clear();
    }
}
