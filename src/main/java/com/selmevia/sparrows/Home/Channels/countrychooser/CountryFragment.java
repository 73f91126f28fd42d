/*
 * Bottom sheet that lists country tags and lets the user search them. setupDialog builds the view,
 * opens the sheet fully expanded and starts GetCountryTags with an empty word. The bus consumer
 * subscribed in onStart appends each Country event to the list the adapter shares, or shows an
 * error. The keyboard's search key clears the list and asks again with the typed word, and erasing
 * the text asks again with an empty word.
 */
package com.selmevia.sparrows.Home.Channels.countrychooser;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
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
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.GetCountryTags;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.citytags.Country;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.R;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class CountryFragment extends BottomSheetDialogFragment implements TextView.OnEditorActionListener {

    /**
     * Set in setupDialog, which runs before the fragment starts, so the bus is ready when onStart
     * subscribes.
     */
    private RxBus _rXBus;
    /**
     * The same list object the adapter holds, so adds and clears made here show after
     * notifyDataSetChanged.
     */
    private List<Country> countryTags;
    private CompositeDisposable _disposables;
    private CountryAdapter countryAdapter;
    private TextView mTxtNoData;
    private ProgressBar mProgress = null;

    @Override
    public void setupDialog(Dialog dialog, int style) {
        View contentView = View.inflate(getContext(), R.layout.fragment_channel_country, null);
        RecyclerView RecyclerChannelCountryTagList = contentView.findViewById(R.id.recycler_channel_country_tags);
        mTxtNoData = contentView.findViewById(R.id.text_no_data);
        EditText EtCountryTag = contentView.findViewById(R.id.et_search_country_tags);
        EtCountryTag.setOnEditorActionListener(this);
        mProgress = contentView.findViewById(R.id.progress_country_tags);

        dialog.setContentView(contentView);
        // Expands the sheet again each time the dialog is shown, in addition to the direct expand
        // below.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                BottomSheetDialog d = (BottomSheetDialog) dialogInterface;
                @SuppressLint("RestrictedApi")
                BottomSheetBehavior<FrameLayout> mBehavior = BottomSheetBehavior.from((FrameLayout) d.findViewById(R.id.design_bottom_sheet));
                mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        // This works only after setContentView above: the content view's parent is the sheet
        // container, and its layout params carry the BottomSheetBehavior.
        View parent = (View) contentView.getParent();
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) behavior;
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        _rXBus = SparrowApplication.getInstance().getRxBusSingleton();
        GetCountryTags getCountryTags = new GetCountryTags(getActivity(),"");
        mProgress.setVisibility(View.VISIBLE);
        // The list starts empty with the progress bar showing; the first Country event hides the
        // bar.
        countryTags = new ArrayList<>();
        countryAdapter = new CountryAdapter(countryTags);
        initialiseRecyclerView(RecyclerChannelCountryTagList).setAdapter(countryAdapter);

        EtCountryTag.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Only empty text triggers a reload: typing "  " trims to "" and asks again with
                // an empty word, while non-empty text waits for the search key.
                String searchWord = charSequence.toString().trim();
                if (searchWord.isEmpty()){
                    countryTags.clear();
                    countryAdapter.notifyDataSetChanged();
                    mProgress.setVisibility(View.VISIBLE);
                    GetCountryTags getCountryTags = new GetCountryTags(getActivity(),"");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Handles only the search action; other actions return false and are left to the default
        // handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            EditText EtCountryTag = ((EditText) v);
            // The typed text is sent as is, without the trimming that the text watcher applies.
            String searchWord = EtCountryTag.getText().toString();
            countryTags.clear();
            countryAdapter.notifyDataSetChanged();
            mProgress.setVisibility(View.VISIBLE);
            setHideSoftKeyboard(EtCountryTag);
            GetCountryTags getCountryTags = new GetCountryTags(getActivity(),searchWord);
            return true;
        }
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();

        _disposables = new CompositeDisposable();
        ConnectableFlowable<Object> countryTagsFlowable = _rXBus.asFlowable().publish();
        final Consumer<Object> countryTagsEvents = new Consumer<Object>()
        {
            @Override
            public void accept(@NonNull Object event) throws Exception
            {
                // Countries arrive one per event; each one is appended and the list refreshed, so
                // the sheet fills in as they come, with no check for duplicates.
                if(event instanceof Country){
                    countryTags.add(((Country) event));
                    countryAdapter.notifyDataSetChanged();
                    mProgress.setVisibility(View.GONE);
                    mTxtNoData.setVisibility(View.GONE);
                } else if (event instanceof GetCountryTags.CountryTagsErrorEvent){
                    // The no-data text shows the event's error_message; if that message is null,
                    // the text keeps whatever it held before.
                    SimpleResults simpleResults = ((GetCountryTags.CountryTagsErrorEvent) event).getSimpleResults();
                    mTxtNoData.setVisibility(View.VISIBLE);
                    mProgress.setVisibility(View.GONE);
                    simpleResults.getError();
                    String errorMessage = simpleResults.getError_message();
                    if (errorMessage!=null){
                        mTxtNoData.setText(errorMessage);
                    }
                } else if (event instanceof Throwable) {
                    // Any Throwable posted on the bus is shown as the m_isNetwork string.
                    mTxtNoData.setVisibility(View.VISIBLE);
                    mProgress.setVisibility(View.GONE);
                    mTxtNoData.setText(R.string.m_isNetwork);
                }
            }
        };
        _disposables.add(countryTagsFlowable.subscribe(countryTagsEvents));
        // Connecting after subscribing means the consumer sees every event from the connection
        // onward; onStop clears both.
        _disposables.add(countryTagsFlowable.connect());
    }

    @Override
    public void onStop()
    {
        super.onStop();
        _disposables.clear();
    }

    /**
     * Sets up a vertical list that keeps up to 20 off-screen row views cached, and returns the
     * same RecyclerView so setAdapter can be chained.
     */
    public RecyclerView initialiseRecyclerView(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false);
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(itemAnimator);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        return recyclerView;
    }

    private void setHideSoftKeyboard(EditText searchEditText){
        InputMethodManager inputManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the search field's window token, so the keyboard is hidden for that window.
        inputManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
    }

}
