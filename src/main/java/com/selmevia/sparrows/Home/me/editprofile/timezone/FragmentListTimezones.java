/*
 * Shows a bottom sheet, opened at full height, that lists time zones and lets the user narrow the
 * list by name. setupDialog inflates the layout, builds the list, shows the progress bar and
 * creates a GetTimeZonesCall. onStart subscribes to the RxBus obtained from SparrowApplication,
 * and any TimeZoneEvent arriving there goes to populateRegionData, which fills timeZoneList and
 * the adapter or shows the error text. Typing in the search field filters timeZoneList into a
 * separate list for the adapter, while emptying the search clears the list and fetches again. The
 * bus subscription lasts only from onStart to onStop.
 */
package com.selmevia.sparrows.Home.me.editprofile.timezone;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.textfield.TextInputEditText;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.me.GetTimeZonesCall;
import com.selmevia.sparrows.Data.Retrofit.Model.Me.timezones.TimeZone;
import com.selmevia.sparrows.Data.Retrofit.Model.Me.timezones.TimeZoneData;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class FragmentListTimezones extends BottomSheetDialogFragment implements TextWatcher {
    private RecyclerView mRecyclerMatchTags;
    private TextInputEditText mETSearch;
    private ProgressBar mProgress = null;
    private TextView mTxtNoData;
    private AppCompatTextView mTxtSearchClear;
    private AppCompatTextView mTxtNoMore;
    /**
     * Full result of the last fetch and the source every filter works from. After a fetch the
     * adapter holds this same list, but during a search it holds a separate filtered list.
     */
    private List<TimeZone> timeZoneList = null;
    private TimezoneAdapter timezoneAdapter;
    private RxBus _rXBus;
    /**
     * Holds the bus subscription and its connection; a new one is created in each onStart and
     * cleared in onStop.
     */
    private CompositeDisposable _disposables;

    @Override
    public void setupDialog(Dialog dialog, int style) {
        View contentView = View.inflate(getContext(), R.layout.fragment_list_timezones, null);

        // Keeps the soft keyboard hidden when the sheet opens, even though the sheet contains a
        // search field.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        mRecyclerMatchTags = contentView.findViewById(R.id.recycler_coupon_tags);
        mTxtNoData = contentView.findViewById(R.id.text_no_data);
        TextView mTxtTitle = contentView.findViewById(R.id.text_title);
        mProgress = contentView.findViewById(R.id.progress_coupon_tags);
        mETSearch = contentView.findViewById(R.id.edit_search_region);
        mTxtSearchClear = contentView.findViewById(R.id.txt_search_clear);
        mTxtNoMore = contentView.findViewById(R.id.txt_no_more_data);

        // Must run before the bottom-sheet behavior lookup below, since contentView has no parent
        // until the dialog holds it.
        dialog.setContentView(contentView);

        // The sheet is expanded twice: once through this show listener, and once right away
        // through the layout params of contentView's parent, which carry the BottomSheetBehavior.
        // Either way it opens at full height rather than at its peek height.
        dialog.setOnShowListener(dialog1 -> {
            FrameLayout bottomSheet = ((BottomSheetDialog) dialog1).findViewById(R.id.design_bottom_sheet);
            BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
        });

        ((BottomSheetBehavior) ((CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams()).getBehavior()).setState(BottomSheetBehavior.STATE_EXPANDED);

        mTxtTitle.setOnClickListener(view -> dismiss());

        // makeApiCall only shows the progress bar and creates the call. The list and adapter
        // created below exist before onStart subscribes to the bus, and that subscription is where
        // the result is handled.
        makeApiCall();

        _rXBus = SparrowApplication.getInstance().getRxBusSingleton();

        initialiseRecyclerView(mRecyclerMatchTags);

        timeZoneList = new ArrayList<>();

        timezoneAdapter = new TimezoneAdapter(timeZoneList);
        mRecyclerMatchTags.setAdapter(timezoneAdapter);

        mETSearch.addTextChangedListener(this);

        mTxtSearchClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires onTextChanged, which already resets the list and starts
                // a new fetch; the lines after it then reset the views and the list once more.
                mETSearch.setText("");
                mTxtNoData.setVisibility(View.GONE);
                mTxtSearchClear.setVisibility(View.GONE);
                timeZoneList = new ArrayList<>();
                timezoneAdapter.setData(timeZoneList);//clear list data if any
            }
        });

        mTxtTitle.setText(getActivity().getString(R.string.select_timezone));

    }

    private void makeApiCall() {

        mProgress.setVisibility(View.VISIBLE);
        // The created object is not kept; this fragment gets its result only from the bus, as a
        // TimeZoneEvent handled in onStart's consumer.
        new GetTimeZonesCall();

    }

    @Override
    public void onStart() {
        super.onStart();
        _disposables = new CompositeDisposable();
        // publish() gives a ConnectableFlowable, so the consumer can subscribe before connect()
        // starts bus events flowing to it.
        ConnectableFlowable<Object> connectableFlowable = _rXBus.asFlowable().publish();
        Consumer<Object> eventConsumer = o -> {

            if (o instanceof GetTimeZonesCall.TimeZoneEvent) {
                populateRegionData(((GetTimeZonesCall.TimeZoneEvent) o).getTimeZoneData());
            }

        };

        _disposables.add(connectableFlowable.subscribe(eventConsumer));
        // The connection's Disposable is added as well, so clearing in onStop ends both the
        // subscription and the connection.
        _disposables.add(connectableFlowable.connect());
    }

    @Override
    public void onStop() {
        super.onStop();
        _disposables.clear();
    }

    private void populateRegionData(TimeZoneData timeZoneData) {

        List<TimeZone> timeZones = timeZoneData.getData();
        String errorMessage = timeZoneData.getErrorMessage();

        // An error message takes precedence: if both an error and data are present, only the error
        // is shown. If both are null, nothing changes and the progress bar stays visible.
        if (errorMessage != null) {
            mProgress.setVisibility(View.GONE);
            mTxtNoData.setVisibility(View.VISIBLE);
            mTxtNoData.setText(errorMessage);
            mRecyclerMatchTags.setVisibility(View.GONE);
        } else if (timeZones != null) {
            // Replaces the current contents, so overlapping refetches do not produce duplicate
            // rows.
            timeZoneList.clear();
            timeZoneList.addAll(timeZones);
            // The adapter may already hold this same list, so clearing and refilling it in place
            // changes the adapter's data too; setData then redraws the rows.
            timezoneAdapter.setData(timeZoneList);
            mRecyclerMatchTags.setVisibility(View.VISIBLE);
            mRecyclerMatchTags.scrollToPosition(0);

            mProgress.setVisibility(View.GONE);
            mTxtNoData.setVisibility(View.GONE);
        }
    }

    public RecyclerView initialiseRecyclerView(RecyclerView mRecyclerCountries) {

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        mRecyclerCountries.setLayoutManager(layoutManager);

        mRecyclerCountries.setItemAnimator(new DefaultItemAnimator());

        // Fixed size tells RecyclerView that adapter changes do not alter its own size. Up to 20
        // off-screen rows are kept ready to reattach without rebinding.
        mRecyclerCountries.setHasFixedSize(true);
        mRecyclerCountries.setItemViewCacheSize(20);
        mRecyclerCountries.setDrawingCacheEnabled(true);
        mRecyclerCountries.setDrawingCacheQuality(RecyclerView.DRAWING_CACHE_QUALITY_HIGH);

        mRecyclerCountries.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Position just past the last visible row. For example, first visible position 6
                // with 4 rows on screen gives 10, and with 10 items 10 >= 10 shows the no-more
                // text.
                final int lastItem = layoutManager.getChildCount() + layoutManager.findFirstVisibleItemPosition();
                int itemCount = layoutManager.getItemCount();
                if (lastItem >= itemCount) {

                    mTxtNoMore.setVisibility(View.VISIBLE);

                } else {
                    mTxtNoMore.setVisibility(View.GONE);
                }
            }
        });

        return mRecyclerCountries;
    }

    /**
     * Case-insensitive substring match against the full timeZoneList, so "paris" matches
     * "Europe/Paris". Because it never filters the previous result, deleting characters widens the
     * matches again.
     */
    private void filter(String text) {
        //new array list that will hold the filtered data
        List<TimeZone> filterdNames = new ArrayList<>();

        //looping through existing elements
        for (TimeZone s : timeZoneList) {
            //if the existing elements contains the search input
            if (s.getName().toLowerCase().contains(text.toLowerCase())) {
                //adding the element to filtered list
                filterdNames.add(s);
            }
        }

        // When nothing matches, the adapter keeps its previous data, but the list is hidden behind
        // the no-results text.
        if (filterdNames.size() == 0) {
            mProgress.setVisibility(View.GONE);
            mTxtNoData.setVisibility(View.VISIBLE);
            mTxtNoData.setText(getActivity().getString(R.string.no_results_available));
            mRecyclerMatchTags.setVisibility(View.GONE);
        } else {
            mProgress.setVisibility(View.GONE);
            mTxtNoData.setVisibility(View.GONE);
            mRecyclerMatchTags.setVisibility(View.VISIBLE);

            //calling a data update method in your adapter and pass the filtered list
            timezoneAdapter.setData(filterdNames);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field itself rather than s, and trims it, so text made only of spaces takes
        // the empty branch and triggers a refetch.
        String text = mETSearch.getText().toString().trim();
        //if the text is empty
        if (text.isEmpty()) {

            mTxtNoData.setVisibility(View.GONE);
            mTxtSearchClear.setVisibility(View.GONE);

            //set data to adapter
            timeZoneList = new ArrayList<>();
            timezoneAdapter.setData(timeZoneList);

            // Each time the search becomes empty, the full list is fetched again rather than
            // restored from memory.
            makeApiCall();


        } else {
            //filtering the data by name
            mTxtSearchClear.setVisibility(View.VISIBLE);
            filter(text);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
