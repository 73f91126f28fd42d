/*
 * Shows news filter choices in three tabs (category, country, language), lets the user tick them
 * one by one or all at once, and opens the filtered news list. Filter data is requested through
 * GetNewsFilters. The load result and each item toggle are handled as events from the shared RxBus
 * by the consumer subscribed in onStart and cleared in onStop. Chosen filters and the per-tab
 * check-all flags live in the NewsFilterModel singleton, so rebuilding newsFiltersList for a tab
 * does not lose them. Tab badge counts and the apply button are refreshed from that model after
 * each change.
 */
package com.selmevia.sparrows.Home.News.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;

import com.google.android.material.tabs.TabLayout;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Components.CustomView.SparrowProgressDialog;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.newsfilters.GetNewsFilters;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.filters.FilterCategory;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.filters.FilterCountry;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.filters.FilterData;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.filters.FilterLanguage;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.filters.NewsFilterData;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * The layout must define at least three tabs, because onCreate sets custom views on positions 0, 1
 * and 2 without null checks.
 */
@EFragment(R.layout.fragment_news_filter)
public class FragmentNewsFilter extends BackRootFragment implements TabLayout.OnTabSelectedListener {

        @ViewById(R.id.tabs_news_filter)
        TabLayout mTabNewsFilter;
        @ViewById(R.id.btn_news_filter_apply)
        Button BtnApplyFilter;
        private CompositeDisposable _disposables;
        private RxBus _rxBus;
        /**
         * Last filter data received; it stays null until a load succeeds, and while it is null
         * every tab selection starts a new request.
         */
        private FilterData data;
        /**
         * Title and badge views taken from the three inflated custom tab views; they are only set
         * in onCreate.
         */
        private TextView TxtTabOneTitle, TxtTabTwoTitle, TxtTabThreeTitle;
        private TextView TxtTabOneCount, TxtTabTwoCount, TxtTabThreeCount;
        @ViewById(R.id.progress_news_filter)
        ProgressBar mProgress;
        @ViewById(R.id.recycler_news_filter)
        RecyclerView mRecyclerFilter;
        @ViewById(R.id.fragment_mainLayout)
        FrameLayout frameLayout;
        @ViewById(R.id.layout_content)
        CardView layoutContainer;
        @ViewById(R.id.text_error)
        TextView TxtError;
        @ViewById(R.id.chk_item_all)
        CheckBox CheckAll;
        /**
         * Shared by reference with filterAdapter; it is cleared and refilled in place and the
         * adapter is then notified, so the adapter never needs a new list.
         */
        private List<NewsFilter> newsFiltersList;
        private FilterAdapter filterAdapter;

/**
 * Runs after the annotated views are bound; tab views, the list and the adapter are set up before
 * getNewsFilters starts the load, because the load result writes to all of them.
 */
@AfterViews
public void onCreate() {
    mTabNewsFilter.addOnTabSelectedListener(this);
    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    setHasOptionsMenu(true);
    _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
    // Each tab gets its own inflated copy of the badge layout, so titles and counts can be set per
    // tab.
    View tabOne = LayoutInflater.from(getActivity()).inflate(R.layout.layout_news_filter_tab_badge, null);
    View tabTwo = LayoutInflater.from(getActivity()).inflate(R.layout.layout_news_filter_tab_badge, null);
    View tabThree = LayoutInflater.from(getActivity()).inflate(R.layout.layout_news_filter_tab_badge, null);
    TxtTabOneTitle = (TextView) tabOne.findViewById(R.id.txt_news_filter_tab);
    TxtTabTwoTitle = (TextView) tabTwo.findViewById(R.id.txt_news_filter_tab);
    TxtTabThreeTitle = (TextView) tabThree.findViewById(R.id.txt_news_filter_tab);
    TxtTabOneCount = (TextView) tabOne.findViewById(R.id.txt_filter_tab_count);
    TxtTabTwoCount = (TextView) tabTwo.findViewById(R.id.txt_filter_tab_count);
    TxtTabThreeCount = (TextView) tabThree.findViewById(R.id.txt_filter_tab_count);
    TxtTabOneTitle.setText(getActivity().getString(R.string.category));
    TxtTabTwoTitle.setText(getActivity().getString(R.string.country));
    TxtTabThreeTitle.setText(getActivity().getString(R.string.language));
    // Only tab one starts highlighted; onTabSelected recolours all three titles on later switches.
    int colorOne = ContextCompat.getColor(getActivity(), R.color.colorPrimary);
    TxtTabOneTitle.setTextColor(colorOne);
    mTabNewsFilter.getTabAt(0).setCustomView(tabOne);
    mTabNewsFilter.getTabAt(1).setCustomView(tabTwo);
    mTabNewsFilter.getTabAt(2).setCustomView(tabThree);
    newsFiltersList = new ArrayList<>();
    filterAdapter = new FilterAdapter(newsFiltersList);
    initialiseRecyclerView(mRecyclerFilter).setAdapter(filterAdapter);
    getNewsFilters();
        CheckAll.setOnCheckedChangeListener((buttonView, isChecked) -> {
            String text = isChecked ? getActivity().getString(R.string.uncheck_all) : getActivity().getString(R.string.check_all);
            CheckAll.setText(text);
            // The tab position is stored as a string, e.g. the country tab at position 1 is kept
            // as "1", the same form that onTabSelected and the load handler look up.
            String checkedTab = String.valueOf(mTabNewsFilter.getSelectedTabPosition());
            if (isChecked) {
                NewsFilterModel.getInstance().addCheckAllTypes(checkedTab);
            } else {
                NewsFilterModel.getInstance().removeCheckAllTypes(checkedTab);
            }
            // Select or deselect every filter belonging to the current tab
            for (int i = 0; i < newsFiltersList.size(); i++) {
                NewsFilter filter = newsFiltersList.get(i);
                // A filter belongs to the tab when its type equals the tab position, so the type
                // constants and the tab order have to line up.
                if (filter.getFilterType() == mTabNewsFilter.getSelectedTabPosition()) {
                    if (isChecked) {
                        NewsFilterModel.getInstance().addNewsFilter(filter);
                    } else {
                        NewsFilterModel.getInstance().removeNewsFilter(filter);
                    }
                }
            }
            // The loop changed only the model, so the badges, the apply button and the adapter's
            // shown selection are refreshed from it afterwards.
            handleTabFilterCount();
            handleApplyButtonState(false);
            filterAdapter.setSelectedData();
        });
    }

    /**
     * Shows the spinner and hides the content and error views while the request runs; the
     * GetNewsFiltersEvent branch of the onStart consumer hides the spinner again.
     */
    private void getNewsFilters() {
        TxtError.setVisibility(View.GONE);
        mProgress.setVisibility(View.VISIBLE);
        layoutContainer.setVisibility(View.GONE);
        new GetNewsFilters(getActivity());
    }

@Override
public void onAttach(Context context) {
    super.onAttach(context);
    afterView();
    displayBackNavigation();
    setTitle(getString(R.string.title_news_filter));;
}

@Override
public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // Removes items added by other screens before inflating this screen's menu, so only the filter
    // menu shows.
    menu.clear();
    inflater.inflate(R.menu.news_filter_menu, menu);
    super.onCreateOptionsMenu(menu,inflater);
}

@Override
public boolean onOptionsItemSelected(MenuItem item) {
    // Clearing resets the whole model only when the list has items; with an empty list it shows
    // the no-connection message and falls through to the superclass.
    if (item.getItemId() == R.id.menu_filter_clear_news) {
        if (filterAdapter != null && filterAdapter.getItemCount() > 0) {
            NewsFilterModel.clear();
            // Unchecking fires the check-all listener only if the box was checked; the listener
            // then removes the current tab's flag and filters from the already cleared model.
            CheckAll.setChecked(false);
            if (filterAdapter != null) {
                filterAdapter.setSelectedData();
            }
            handleApplyButtonState(false);
            handleTabFilterCount();
            return true;
        } else {
            SparrowProgressDialog.show(getContext(),getView(),getContext().getString(R.string.no_internet_connection));
        }
    }
    return super.onOptionsItemSelected(item);
}

@Override
public void onPrepareOptionsMenu(Menu menu) {
    // Back navigation and the title are set again each time the menu is prepared, as well as in
    // onAttach.
    displayBackNavigation();
    setTitle(getString(R.string.title_news_filter));;
    super.onPrepareOptionsMenu(menu);
}

@Click(R.id.btn_news_filter_apply)
public void onApplyFilterClicked(){
    // The button's label selects the action: the label set after a successful load opens the
    // filtered news screen in the main layout, the retry label set after an error reloads the
    // filters, and any other label does nothing.
    if(BtnApplyFilter.getText().toString().equals(getActivity().getString(R.string.title_coupon_filter))){
        replaceFragment(new FragmentFilteredNews_(),R.id.fragment_mainLayout,true);
    }else if (BtnApplyFilter.getText().toString().equals(getActivity().getString(R.string.retry))){
        getNewsFilters();
    }
}
@Override
public void onStart() {
    super.onStart();
    // A new container is made on each start because onStop clears the previous one.
    _disposables = new CompositeDisposable();
    Consumer consumer = o -> {
        if (o instanceof GetNewsFilters.GetNewsFiltersEvent) {
            NewsFilterData filters = ((GetNewsFilters.GetNewsFiltersEvent) o).getFilters();
            data = filters.getData();
            String error = filters.getErrorMessage();
            mProgress.setVisibility(View.GONE);
            // Data takes priority over an error message; when both are null only the spinner is
            // hidden, and the content and error views stay hidden.
            if (data != null) {
                BtnApplyFilter.setText(getActivity().getString(R.string.title_coupon_filter));
                layoutContainer.setVisibility(View.VISIBLE);
                // If tab 0 is not yet selected, select() also fires onTabSelected, which rebuilds
                // the same list; the list is filled here as well because reselecting an already
                // selected tab does not call onTabSelected.
                mTabNewsFilter.getTabAt(0).select();
                newsFiltersList.clear();
                List<FilterCategory> categories = data.getCategories();
                for (int i = 0; i < categories.size(); i++) {
                    NewsFilter filter = new NewsFilter();
                    FilterCategory category = categories.get(i);
                    String strCategory = category.getCategory();
                    filter.setFilterName(strCategory);
                    filter.setFilterState(false);
                    filter.setFilterType(NewsFilterModel.TYPE_CATEGORY);
                    newsFiltersList.add(filter);
                }
                filterAdapter.notifyDataSetChanged();
                // Passing true animates the button change.
                handleApplyButtonState(true);
                handleTabFilterCount();
                List<String> checkedTabs = NewsFilterModel.getInstance().getCheckAllTypes();
                String typeCurrentTab = String.valueOf(mTabNewsFilter.getSelectedTabPosition());
                // Every stored check-all type is compared with the current tab.
                if (checkedTabs.contains(typeCurrentTab)) {
                    CheckAll.setChecked(true);
                } else {
                    CheckAll.setChecked(false);
                }
            } else if (error != null) {
                // Animates the retry button and the error text into view; the content card stays
                // hidden from getNewsFilters.
                TransitionManager.beginDelayedTransition(frameLayout);
                BtnApplyFilter.setVisibility(View.VISIBLE);
                BtnApplyFilter.setText(getActivity().getString(R.string.retry));
                TxtError.setVisibility(View.VISIBLE);
                TxtError.setText(error);
            }
        } else if (o instanceof FilterAdapter.FilterClickedEvent) {
            // The event's filter already carries its new state, so the model just follows it: true
            // adds it, false removes it.
            NewsFilter filter = ((FilterAdapter.FilterClickedEvent) o).getNewsFilter();
            boolean state = filter.getFilterState();
            NewsFilterModel statesModel = NewsFilterModel.getInstance();
            if (state) {
                statesModel.addNewsFilter(filter);
            } else {
                statesModel.removeNewsFilter(filter);
            }
            handleTabFilterCount();
            handleApplyButtonState(true);
        }
    };
    // publish makes the bus stream connectable; subscribing before connect attaches the consumer
    // before any item is relayed, and both the subscription and the connection are kept so onStop
    // can clear them.
    ConnectableFlowable connectableFlowable = _rxBus.asFlowable().publish();
    _disposables.add(connectableFlowable.subscribe(consumer));
    Disposable disposable = connectableFlowable.connect();
    _disposables.add(disposable);
}

/**
 * Hides the apply button but keeps its space when the model has no selected filters, and shows it
 * otherwise; passing true animates the change.
 */
private void handleApplyButtonState(boolean state) {
    List<NewsFilter> arrayList = NewsFilterModel.getInstance().getNewsFilterList();
    if (state) {
        TransitionManager.beginDelayedTransition(frameLayout);
    }
    if (arrayList.size() == 0) {
        BtnApplyFilter.setVisibility(View.INVISIBLE);
    } else {
        if (arrayList.size() == 1) {
            BtnApplyFilter.setVisibility(View.VISIBLE);
        } else {
            BtnApplyFilter.setVisibility(View.VISIBLE);
        }
    }
}

/**
 * Counts the model's selected filters by type and shows each count on its tab badge, hiding a
 * badge at zero; filters of other types are ignored. Example: two categories and one country
 * selected give badges 2 and 1, and the language badge is hidden. Only the list sizes matter, so
 * gathering categories by name and the others by code does not change the counts.
 */
private void handleTabFilterCount() {
    List<String> categories = new ArrayList<>();
    List<String> langCodes = new ArrayList<>();
    List<String> countryCodes = new ArrayList<>();
    List<NewsFilter> selectedFilters = NewsFilterModel.getInstance().getNewsFilterList();
    for (int i = 0; i < selectedFilters.size(); i++) {
        NewsFilter filter = selectedFilters.get(i);
        int type = filter.getFilterType();
        String code = filter.getFilterCode();
        String name = filter.getFilterName();
        if (type == NewsFilterModel.TYPE_CATEGORY) {
            categories.add(name);
        } else if (type == NewsFilterModel.TYPE_COUNTRY) {
            countryCodes.add(code);
        } else if (type == NewsFilterModel.TYPE_LANGUAGE) {
            langCodes.add(code);
        }
    }
    int categoryCount = categories.size();
    int countryCount = countryCodes.size();
    int langCount = langCodes.size();
    if (categoryCount > 0) {
        TxtTabOneCount.setVisibility(View.VISIBLE);
        TxtTabOneCount.setText(String.valueOf(categoryCount));
    } else {
        TxtTabOneCount.setVisibility(View.GONE);
    }
    if (countryCount > 0) {
        TxtTabTwoCount.setVisibility(View.VISIBLE);
        TxtTabTwoCount.setText(String.valueOf(countryCount));
    } else {
        TxtTabTwoCount.setVisibility(View.GONE);
    }
    if (langCount > 0) {
        TxtTabThreeCount.setVisibility(View.VISIBLE);
        TxtTabThreeCount.setText(String.valueOf(langCount));
    } else {
        TxtTabThreeCount.setVisibility(View.GONE);
    }
}

@Override
public void onStop() {
    super.onStop();
    // Clearing disposes the bus subscription and its connection, so events stop reaching these
    // views once the fragment stops.
    _disposables.clear();
}

/**
 * Highlights the selected tab's title, syncs check-all with the model's stored flag for that
 * position, and requests data if none has loaded. Otherwise it rebuilds the shared list from the
 * matching part of the cached data and scrolls to the top. Categories carry only a name, while
 * countries and languages also carry a code.
 */
@Override
public void onTabSelected(TabLayout.Tab tab) {
    int colorA = ContextCompat.getColor(getActivity(), R.color.colorPrimary);
    int colorB = ContextCompat.getColor(getActivity(), R.color.black_opacity_38);
    int tabPosition = tab.getPosition();
    switch (tabPosition) {
        case 0:
            TxtTabOneTitle.setTextColor(colorA);
            TxtTabTwoTitle.setTextColor(colorB);
            TxtTabThreeTitle.setTextColor(colorB);
            List<String> selectedTabs = NewsFilterModel.getInstance().getCheckAllTypes();
            String selectedType = String.valueOf(tabPosition);
            if (selectedTabs.contains(selectedType)) {
                CheckAll.setChecked(true);
            } else {
                CheckAll.setChecked(false);
            }
            // Example: selecting the language tab before any data exists starts a load and leaves
            // the old list showing; a successful load then selects tab 0 again and shows
            // categories.
            if (data == null) {
                getNewsFilters();
            }
            if (data != null) {
                newsFiltersList.clear();
                List<FilterCategory> categories = data.getCategories();
                for (int i = 0; i < categories.size(); i++) {
                    NewsFilter filter = new NewsFilter();
                    FilterCategory category = categories.get(i);
                    String strCategory = category.getCategory();
                    filter.setFilterName(strCategory);
                    filter.setFilterState(false);
                    filter.setFilterType(NewsFilterModel.TYPE_CATEGORY);
                    newsFiltersList.add(filter);
                }
                filterAdapter.notifyDataSetChanged();
                mRecyclerFilter.smoothScrollToPosition(0);
            }
            break;
        case 1:
            TxtTabOneTitle.setTextColor(colorB);
            TxtTabTwoTitle.setTextColor(colorA);
            TxtTabThreeTitle.setTextColor(colorB);
            List<String> selectedTypes = NewsFilterModel.getInstance().getCheckAllTypes();
            String selectedT = String.valueOf(tabPosition);
            if (selectedTypes.contains(selectedT)) {
                CheckAll.setChecked(true);
            } else {
                CheckAll.setChecked(false);
            }
            if (data == null) {
                getNewsFilters();
            }
            if (data != null) {
                newsFiltersList.clear();
                List<FilterCountry> countries = data.getCountries();
                for (int i = 0; i < countries.size(); i++) {
                    NewsFilter filter = new NewsFilter();
                    FilterCountry country = countries.get(i);
                    String strCountry = country.getCountryName();
                    String code = country.getCountryCode();
                    filter.setFilterName(strCountry);
                    filter.setFilterState(false);
                    filter.setFilterType(NewsFilterModel.TYPE_COUNTRY);
                    filter.setFilterCode(code);
                    newsFiltersList.add(filter);
                }
                filterAdapter.notifyDataSetChanged();
                mRecyclerFilter.smoothScrollToPosition(0);
            }
            break;
        case 2:
            TxtTabOneTitle.setTextColor(colorB);
            TxtTabTwoTitle.setTextColor(colorB);
            TxtTabThreeTitle.setTextColor(colorA);
            List<String> types = NewsFilterModel.getInstance().getCheckAllTypes();
            String filterType = String.valueOf(tabPosition);
            if (types.contains(filterType)) {
                CheckAll.setChecked(true);
            } else {
                CheckAll.setChecked(false);
            }
            if (data == null) {
                getNewsFilters();
            }
            if (data != null) {
                newsFiltersList.clear();
                List<FilterLanguage> languages = data.getFilterLanguages();
                for (int i = 0; i < languages.size(); i++) {
                    NewsFilter filter = new NewsFilter();
                    FilterLanguage language = languages.get(i);
                    String strLanguage = language.getName();
                    String code = language.getCode();
                    filter.setFilterName(strLanguage);
                    filter.setFilterState(false);
                    filter.setFilterType(NewsFilterModel.TYPE_LANGUAGE);
                    filter.setFilterCode(code);
                    newsFiltersList.add(filter);
                }
                filterAdapter.notifyDataSetChanged();
                mRecyclerFilter.smoothScrollToPosition(0);
            }
            break;
    }
}

@Override
public void onTabUnselected(TabLayout.Tab tab) {

}

/**
 * Reselecting a tab does nothing, so its list is not rebuilt.
 */
@Override
public void onTabReselected(TabLayout.Tab tab) {

}

/**
 * Sets up a vertical list with a fixed size and a 20-item view cache, and returns the same view so
 * the caller can chain setAdapter.
 */
public RecyclerView initialiseRecyclerView(RecyclerView recyclerView) {
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    recyclerView.setHasFixedSize(true);
    recyclerView.setItemViewCacheSize(20);
    recyclerView.setDrawingCacheEnabled(true);
    recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
    return recyclerView;
}
}
