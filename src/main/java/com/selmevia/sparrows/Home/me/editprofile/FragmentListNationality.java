/*
 * Shows a bottom sheet listing nationalities and lets the user narrow the list by typing.
 * setupDialog builds the views and starts a fetch through GetNationalityCall, but the reply is not
 * returned directly: it arrives as a NationalityEvent on the shared RxBus, which onStart
 * subscribes to and onStop releases. populateRegionData stores each reply in nationalityData and
 * shows it, filter() matches the search text against that stored list, and clearing the search
 * empties the list and fetches again. NationalityAdapter draws the rows.
 */
package com.selmevia.sparrows.Home.me.editprofile;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.me.GetNationalityCall;
import com.selmevia.sparrows.Data.Retrofit.Model.Me.Nationality;
import com.selmevia.sparrows.Data.Retrofit.Model.Me.NationalityData;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class FragmentListNationality extends BottomSheetDialogFragment implements TextWatcher {

    private RecyclerView mRecyclerMatchTags;
    private TextView mTxtNoData;
    private AppCompatTextView mTxtNoMore;
    private AppCompatTextView mTxtSearchClear;
    private ProgressBar mProgress = null;
    private AppCompatEditText mETSearch;
    /**
     * The adapter starts out holding this same list object. Clearing the search replaces it with a
     * fresh empty list, and populateRegionData refills whichever list is current in place.
     */
    private List<NationalityData> nationalityData = null;
    /**
     * A new instance is created in each onStart and cleared in onStop, so bus events are handled
     * only while the sheet is started.
     */
    private CompositeDisposable _disposables;
    private RxBus _rXBus;

    private NationalityAdapter nationalityAdapter;


    @Override
    public void setupDialog(final Dialog dialog, int style) {

        View view = View.inflate(getContext(), R.layout.fragment_list_timezones, null);

        // Keeps the soft keyboard hidden when the sheet gets focus, even though the search field
        // is on screen.
        getDialog().getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        mRecyclerMatchTags = view.findViewById(R.id.recycler_coupon_tags);
        mTxtNoData=view.findViewById(R.id.text_no_data);
        TextView txtTitle = view.findViewById(R.id.text_title);
        mProgress=view.findViewById(R.id.progress_coupon_tags);
        mETSearch =  view.findViewById(R.id.edit_search_region);
        mTxtSearchClear=view.findViewById(R.id.txt_search_clear);
        mTxtNoMore=view.findViewById(R.id.txt_no_more_data);


        dialog.setContentView(view);

        // Expands the sheet once it is shown, so the list opens at full height rather than at the
        // collapsed peek height.
        dialog.setOnShowListener(dialog1 -> {

            BottomSheetDialog d = (BottomSheetDialog) dialog1;

            FrameLayout frameLayout = d.findViewById(R.id.design_bottom_sheet);

            BottomSheetBehavior.from(frameLayout)
                            .setState(BottomSheetBehavior.STATE_EXPANDED);
        });


        ((BottomSheetBehavior) ((CoordinatorLayout.LayoutParams) ((View) view.getParent())
                        .getLayoutParams())
                        .getBehavior()).setState(BottomSheetBehavior.STATE_EXPANDED);

        txtTitle.setOnClickListener(view1 -> dismiss());


        // The spinner shown by this call is hidden again only by populateRegionData or filter().
        // The result is received by the bus subscription made in onStart, not by this call.
        makeApiCall();
        _rXBus=SparrowApplication.getInstance().getRxBusSingleton();
        initialiseRecyclerView(mRecyclerMatchTags);

        // This is the full list that filter() searches. Each result from the bus replaces its
        // contents.
        nationalityData =new ArrayList<>();
        nationalityAdapter =new NationalityAdapter(nationalityData);
        mRecyclerMatchTags.setAdapter(nationalityAdapter);

        mETSearch.addTextChangedListener(this);

        // Setting empty text also fires onTextChanged, which repeats this reset and starts a new
        // fetch, so clearing always reloads the list.
        mTxtSearchClear.setOnClickListener(v -> {
            mETSearch.setText("");
            mTxtNoData.setVisibility(View.GONE);
            mTxtSearchClear.setVisibility(View.GONE);
            nationalityData =new ArrayList<>();
            nationalityAdapter.setData(nationalityData);
        });

        txtTitle.setText(getActivity().getString(R.string.choose_nationality));

    }


    /**
     * Creates a GetNationalityCall with the context and keeps no reference to it, so the bus is
     * the only path for its outcome.
     */
    private void makeApiCall() {
        mProgress.setVisibility(View.VISIBLE);
        new GetNationalityCall(getContext());
    }



    @Override
    public void onStart() {
        super.onStart();

        _disposables = new CompositeDisposable();

        // publish() gives a connectable stream. The consumer is subscribed first and connect() is
        // called second, so it is in place before anything flows. Both disposables go into
        // _disposables, so onStop ends the stream.
        ConnectableFlowable<Object> busObservable = _rXBus.asFlowable().publish();

        Consumer<Object> eventConsumer = o -> {

            // Other bus traffic, including NationalityClickedEvent sent by the adapter, is ignored
            // here.
            if (o instanceof GetNationalityCall.NationalityEvent)
                populateRegionData(((GetNationalityCall.NationalityEvent) o).getNationalityEvent());
        };

        _disposables.add(busObservable.subscribe(eventConsumer));
        _disposables.add(busObservable.connect());

    }

    @Override
    public void onStop() {
        super.onStop();
        // clear() disposes both the subscription and the connection. The next onStart builds new
        // ones.
        _disposables.clear();
    }


    /**
     * An error message wins over data: if both are present, only the message is shown. If both are
     * null, nothing changes and the spinner stays visible.
     */
    private void populateRegionData(Nationality eventCountries) {
            List<NationalityData> nationalityCountries = eventCountries.getData();
            String message = eventCountries.getErrorMessage();

            if (message != null) {
                mProgress.setVisibility(View.GONE);
                mTxtNoData.setVisibility(View.VISIBLE);
                mTxtNoData.setText(message);
                mRecyclerMatchTags.setVisibility(View.GONE);

            } else if (nationalityCountries != null) {

                // Replaces the full list, so each reply holds only its own entries even when
                // several reloads are in flight.
                nationalityData.clear();
                nationalityData.addAll(nationalityCountries);

                // The adapter gets the event's list, while filter() later reads the full list
                // filled above.
                nationalityAdapter.setData(nationalityCountries);
                mRecyclerMatchTags.setVisibility(View.VISIBLE);
                mRecyclerMatchTags.scrollToPosition(0);
                mProgress.setVisibility(View.GONE);
                mTxtNoData.setVisibility(View.GONE);

            }
    }



    public RecyclerView initialiseRecyclerView(RecyclerView recyclerView) {

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // Shows the "no more data" hint once the end of the list is visible
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                // Example: first visible position 40, 10 children, 50 items gives 50 >= 50, so the
                // hint shows. On an empty list the first position is NO_POSITION (-1), so -1 + 0
                // >= 0 fails and the hint stays hidden.
                if (pastVisiblesItems + visibleItemCount >= totalItemCount) {
                    mTxtNoMore.setVisibility(View.VISIBLE);
                }
                else {
                    mTxtNoMore.setVisibility(View.GONE);
                }
            }
            });

        return recyclerView;

    }

    /**
     * Does a case-insensitive substring match over the stored list, lowercasing with the default
     * locale. For the text "an", an item "Indian" matches. When nothing matches, the adapter keeps
     * its previous rows, but the RecyclerView is hidden behind the no-results message.
     */
    private void filter(String text) {
        List<NationalityData> filteredList = new ArrayList<>();
        for (NationalityData item :nationalityData){
             if (item.getNationality().toLowerCase().contains(text.toLowerCase()))
                 filteredList.add(item);
        }

        if (filteredList.size()==0){
            mProgress.setVisibility(View.GONE);
            mTxtNoData.setVisibility(View.VISIBLE);
            mTxtNoData.setText(getActivity().getString(R.string.no_results_available));
            mRecyclerMatchTags.setVisibility(View.GONE);

        } else{
            mProgress.setVisibility(View.GONE);
            mTxtNoData.setVisibility(View.GONE);
            mRecyclerMatchTags.setVisibility(View.VISIBLE);
            nationalityAdapter.setData(filteredList);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Reads the field rather than s and trims it, so input of only spaces counts as empty and
        // triggers a reload.
        String text = mETSearch.getText().toString().trim();

        if (text.isEmpty() ) {

            mTxtNoData.setVisibility(View.GONE);
            mTxtSearchClear.setVisibility(View.GONE);
            // Hands a fresh empty list to both the filter source and the adapter, so the list
            // stays blank until the new fetch replies.
            nationalityData =new ArrayList<>();
            nationalityAdapter.setData(nationalityData);
            makeApiCall();

        }
        else{
            mTxtSearchClear.setVisibility(View.VISIBLE);
            filter(text);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }


}
