/*
 * Shows a searchable, paged bottom-sheet list of cities that the user ticks as tags for a channel
 * being created. Constructing GetCityTags with an offset and a search word starts a load, and the
 * RxBus subscriber built in onStart turns each City, CityTagsErrorEvent or Throwable into list
 * rows, progress and empty-state changes and a button label. Ticking a row adds or removes that
 * City in the CreateChannelModel singleton. The pick button doubles as retry, and in select mode
 * it posts a CityTagsEvent on the same bus. The subscriber uses the list, adapter and views that
 * setupDialog assigns, so setupDialog must have run first.
 */
package com.selmevia.sparrows.Home.Channels.pickers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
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
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.GetCityTags;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.citytags.City;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Helper.EndlessRecyclerViewScrollListener;
import com.selmevia.sparrows.Home.Channels.model.CreateChannelModel;
import com.selmevia.sparrows.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;

import java.util.ArrayList;
import java.util.List;

public class CityTagsFragment extends BottomSheetDialogFragment implements TextView.OnEditorActionListener {

    /**
     * The application-wide bus. The subscriber reads City results from it, and the pick button
     * sends CityTagsEvent on it.
     */
    private RxBus _rXBus;
    /**
     * Created anew in each onStart and cleared in onStop, so bus events update the views only
     * while the sheet is started.
     */
    private CompositeDisposable _disposables;
    /**
     * Never reassigned in this class, so the first load and every keyboard search ask from "0".
     */
    private String offset = "0";
    private CityTagsAdapter cityTagAdapter;
    /**
     * Loaded cities, appended one City per bus event and handed to the adapter and to
     * CityTagsEvent.
     */
    private List<City> cityList;
    private ProgressBar mProgress = null;
    private TextView mTxtNoData;
    /**
     * The button's label is also its mode flag. The retry string makes a click reload, and any
     * other label makes it post the list.
     */
    private Button mButtonPick;

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {


        View contentView = View.inflate(getContext(), R.layout.fragment_channel_city_tags, null);
        RecyclerView recyclerViewCategory = contentView.findViewById(R.id.recycler_channel_city_tags);
        mButtonPick = contentView.findViewById(R.id.btn_select_pick);
        mTxtNoData = contentView.findViewById(R.id.text_no_data);
        EditText mSearch = contentView.findViewById(R.id.et_search_city_tags);

        mSearch.setOnEditorActionListener(this);
        mProgress = contentView.findViewById(R.id.progress_city_tags);
        dialog.setContentView(contentView);

        // Expands the sheet once it is shown, so the list opens at full height.
        dialog.setOnShowListener(dialogInterface -> {
            BottomSheetDialog d = (BottomSheetDialog) dialogInterface;
            FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);
            BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);

        });


        // Relies on setContentView having placed contentView inside the sheet container, whose
        // CoordinatorLayout params hold the BottomSheetBehavior. Before that call the parent is
        // null.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();

        ((BottomSheetBehavior) behavior).setState(BottomSheetBehavior.STATE_EXPANDED);

        _rXBus = SparrowApplication.getInstance().getRxBusSingleton();

        // Requests the first page with no search word. The progress bar stays visible until
        // onStart's subscriber gets a City or an error.
        new GetCityTags(offset, "");

        mProgress.setVisibility(View.VISIBLE);



        cityList = new ArrayList<>();


        cityTagAdapter = new CityTagsAdapter(cityList);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);

        recyclerViewCategory.setLayoutManager(linearLayoutManager);

        initialiseRecyclerView(recyclerViewCategory).setAdapter(cityTagAdapter);


        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Only a field that is blank after trimming reloads: the list is emptied and the
                // unfiltered first page is requested. Non-blank typing waits for the keyboard
                // search action, and each keystroke that leaves the field blank, such as a typed
                // space, reloads again.
                if (charSequence.toString().trim().isEmpty()) {
                    cityList.clear();
                    cityTagAdapter.notifyDataSetChanged();
                    mProgress.setVisibility(View.VISIBLE);
                    new GetCityTags("0", "");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        recyclerViewCategory.addOnScrollListener(new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {


                // totalItemsCount, the number of rows already loaded, becomes the next offset, and
                // the current search text is sent with it. For example, with 20 cities shown the
                // request is GetCityTags("20", text). An empty list requests nothing.
                if (totalItemsCount == 0) {
                    // No more pages to load
                } else {

                    new GetCityTags(String.valueOf(totalItemsCount), mSearch.getText().toString());

                }
            }

            @Override
            public void onFabShow() {

            }

            @Override
            public void onFabHide() {

            }
        });

        // Reads the row's flag before flipping it. The CreateChannelModel update depends on that
        // old value, and setItemSelected then stores the opposite.
        cityTagAdapter.setOnItemClickListener((itemView, position) -> {


            City cityTagModel = cityTagAdapter.getCityList().get(position);
            boolean isSelected = cityTagModel.isChecked();

            // flip isSelected
            if (isSelected) {
                CreateChannelModel.getInstance().removeCityTag(cityTagModel);
            } else {
                CreateChannelModel.getInstance().addCityTag(cityTagModel);
            }

            cityTagAdapter.setItemSelected(position, !isSelected);
        });


        mButtonPick.setOnClickListener(view -> {

            // Retry clears the list and reloads from "0" with no search word, ignoring any text in
            // the search field. It then restores the select label and shows the progress bar.
            if (mButtonPick.getText().toString().equals(getActivity().getString(R.string.retry))) {

                cityList.clear();
                cityTagAdapter.notifyDataSetChanged();
                new GetCityTags("0", "");


                mButtonPick.setText(getActivity().getString(R.string.select));
                mTxtNoData.setVisibility(View.GONE);
                mProgress.setVisibility(View.VISIBLE);

            } else {

                // Posts every loaded row, checked or not. Each City's isChecked flag tells which
                // rows were picked.
                _rXBus.send(new CityTagsEvent(cityList));
            }

        });
    }

    @Override
    public boolean onEditorAction(TextView v, int i, KeyEvent keyEvent) {

        // Only the search action is handled and consumed. Returning false leaves other actions to
        // default handling. A search replaces the whole list.
        if (i == EditorInfo.IME_ACTION_SEARCH) {
            EditText txt = ((EditText) v);
            String searchWord = txt.getText().toString();

            cityList.clear();
            cityTagAdapter.notifyDataSetChanged();
            mProgress.setVisibility(View.VISIBLE);
            setHideSoftKeyboard(txt);
            new GetCityTags(offset, searchWord);

            return true;
        }

        return false;

    }

    @Override
    public void onStart() {
        super.onStart();
        _disposables = new CompositeDisposable();

        // publish() makes the bus stream connectable. connect() runs only after the handler
        // subscribes, and both handles go into _disposables so that onStop detaches them.
        ConnectableFlowable<Object> _events = _rXBus.asFlowable().publish();

        _disposables.add(_events.subscribe(eventNext -> {
            if (eventNext instanceof City) {


                // Each City appends one row and rebinds all rows. The first City also hides the
                // progress bar and the empty text.
                cityList.add((City) eventNext);
                cityTagAdapter.notifyDataSetChanged();
                mProgress.setVisibility(View.GONE);
                mTxtNoData.setVisibility(View.GONE);

                mButtonPick.setText(getActivity().getString(R.string.select));

            } else if (eventNext instanceof GetCityTags.CityTagsErrorEvent) {

                SimpleResults mResults = ((GetCityTags.CityTagsErrorEvent) eventNext).getSimpleResults();
                mTxtNoData.setVisibility(View.VISIBLE);
                mProgress.setVisibility(View.GONE);
                String error = mResults.getError();
                String error_message = mResults.getError_message();
                // A null error, or any error other than "no_cities", switches the button to retry.
                // "no_cities" leaves the label as it was. A null error_message keeps the empty
                // view's previous text.
                if (error != null) {

                    if (!error.equals("no_cities")) {
                        mButtonPick.setText(getActivity().getString(R.string.retry));

                    }

                } else {
                    mButtonPick.setText(getActivity().getString(R.string.retry));

                }
                if (error_message != null) {
                    mTxtNoData.setText(error_message);
                }

            }
            // Networks Failure
            else if (eventNext instanceof Throwable) {
                // A Throwable shows the network message and the retry label, so the next click
                // reloads.
                mTxtNoData.setVisibility(View.VISIBLE);
                mProgress.setVisibility(View.GONE);
                mTxtNoData.setText(R.string.m_isNetwork);
                mButtonPick.setText(getActivity().getString(R.string.retry));

            }


        }));
        _disposables.add(_events.connect());

    }


    @Override
    public void onStop() {
        super.onStop();
        _disposables.clear();
    }


    /**
     * The caller sets the layout manager before this call. Returning the view lets setupDialog
     * chain setAdapter.
     */
    public RecyclerView initialiseRecyclerView(RecyclerView recyclerView) {

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        return recyclerView;
    }

    private void setHideSoftKeyboard(EditText editText) {

        // Uses the search field's window token to close the keyboard after a search.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

    }

    /**
     * Holds the fragment's own list, not a copy, so later clears or loads here change what
     * receivers see.
     */
    public class CityTagsEvent {

        private List<City> cityTagsList;

        CityTagsEvent(List<City> cityTagsList) {
            this.cityTagsList = cityTagsList;
        }

        public List<City> getCityTagsList() {
            return cityTagsList;
        }
    }


}
