/*
 * Shows competitions grouped by area, with search, loading and error states, and sends a tapped
 * competition's id out over the app bus. init fills competitions from FragmentLeagueStats' stored
 * data and passes it to onSuccess. onSuccess groups the list into the static hashMap that
 * CompetitionsAdapter reads through setData. A submitted search filters competitionsFiltered and
 * pushes a separate map through setSearchData, and the close button restores the full map. Retry
 * starts a load through the presenter, and the bus subscription opened in onStart and cleared in
 * onStop routes results back to it, which then calls the view methods here.
 */
package com.selmevia.sparrows.Home.more.league_stats;

import android.app.SearchManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.Model.LeagueStats.competitions.Competition;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Helper.GlobalMethods;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.frag_competitions)
public class FragmentCompetitions extends BackRootFragment implements ICompetitionsActions.View
{
    @ViewById(R.id.recycler_view_competitions)
    RecyclerView mRecyclerViewCompetitions;

    @ViewById(R.id.progress_competitions)
    ProgressBar progressBar;

    @ViewById(R.id.txt_error)
    TextView txtError;

    @ViewById(R.id.img_retry)
    ImageView imgRetry;

    @ViewById(R.id.text_no_more)
    TextView txtNoMore;

    CompetitionsPresenter competitionsPresenter;
    /**
     * Full area-to-competitions map built by onSuccess. It is static so
     * CompetitionsAdapter.setData can read it, which also means every instance of this fragment
     * shares and overwrites the same map.
     */
    public static HashMap<String, List<Competition>> hashMap;
    RxBus _rxBus;
    CompositeDisposable _disposable;
    Handler handler = new Handler();
    /**
     * competitions holds the full list, and competitionsFiltered is the base that searchData
     * filters. After a matching search it holds only the hits, so the next search narrows those
     * further. An empty submit, the close button or onSuccess refills it.
     */
    List<Competition> competitions, competitionsFiltered;
    CompetitionsAdapter competitionsAdapter;
    /**
     * Set when a non-empty query is submitted. The close button restores the full list only while
     * this is true.
     */
    private boolean isSearchActive = false;

    /**
     * Runs once the views are bound. setUpRecyclerView must come before onSuccess, because the
     * delayed runnable there calls competitionsAdapter.setData.
     */
    @AfterViews
    void init()
    {
        // With ADJUST_RESIZE the window shrinks to fit above the soft keyboard while a search is
        // typed.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        competitionsPresenter = new CompetitionsPresenter(getContext(), this);

        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        competitions = new ArrayList<>();
        competitionsFiltered = new ArrayList<>();

        setUpRecyclerView();

        // Starts from the competitions FragmentLeagueStats already holds. If it has none,
        // onSuccess gets an empty list and shows an empty list without making a request.
        if (FragmentLeagueStats.competitionsData != null)
            competitions.addAll(FragmentLeagueStats.competitionsData);

        // Passing competitions itself makes onSuccess skip its clear-and-copy step.
        onSuccess(competitions);
    }

    /**
     * Re-requests the data through the presenter, which shows the loading text first.
     */
    @Click(R.id.img_retry)
    void onRetryClick()
    {
        competitionsPresenter.apiCall();
    }

    /**
     * Vertical list of area rows. The adapter starts with no rows (its map is null) until setData
     * or setSearchData gives it one.
     */
    private void setUpRecyclerView()
    {
        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerViewCompetitions.setLayoutManager(verticalLayoutManager);
        mRecyclerViewCompetitions.setHasFixedSize(true);
        mRecyclerViewCompetitions.setItemAnimator(new DefaultItemAnimator());

        // Keeps up to 20 off-screen rows cached. Rebinding a row re-sorts the keys and builds a
        // new inner grid adapter.
        mRecyclerViewCompetitions.setItemViewCacheSize(20);
        mRecyclerViewCompetitions.setDrawingCacheEnabled(true);
        mRecyclerViewCompetitions.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        competitionsAdapter = new CompetitionsAdapter(getContext(), this);
        mRecyclerViewCompetitions.setAdapter(competitionsAdapter);
    }

    /**
     * Sets up back navigation, the options menu and the title as soon as the fragment is attached,
     * before its views exist.
     */
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        afterView();
        displayBackNavigation();
        setHasOptionsMenu(true);
        setTitle(getString(R.string.title_league_stats));

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        super.onPrepareOptionsMenu(menu);
        setTitle(getString(R.string.title_league_stats));
    }

    /**
     * Configures the SearchView: expanded and focused, white start-aligned text, a close button
     * that also resets the list, and filtering on submit only.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // Clearing first removes the items already in the menu, so only the search menu remains.
        menu.clear();
        inflater.inflate(R.menu.search_menu, menu);

        final MenuItem searchItem = menu.findItem(R.id.searchView);
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        final SearchView finalSearchView = (SearchView) searchItem.getActionView();

        finalSearchView.setFocusable(true);
        finalSearchView.setIconified(false);
        finalSearchView.requestFocus();

        finalSearchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));

        finalSearchView.setOnSearchClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

            }
        });

        finalSearchView.setOnCloseListener(new SearchView.OnCloseListener()
        {
            @Override
            public boolean onClose()
            {
                return false;
            }
        });

        // search_src_text and search_close_btn are the SearchView's own inner views. They are
        // looked up here to restyle the text and to take over the close button.
        TextView mSearchTextView = finalSearchView.findViewById(R.id.search_src_text);
        mSearchTextView.setTextColor(Color.WHITE);
        mSearchTextView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        ImageView mCloseButton = finalSearchView.findViewById(R.id.search_close_btn);
        // Setting this listener replaces the SearchView's own close handling. Instead it hides the
        // keyboard, collapses the item and, if a search had filtered the list, brings back the
        // full list.
        mCloseButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                GlobalMethods.hideKeyboard(getContext(), finalSearchView);
                try
                {
                    if (!finalSearchView.isIconified())
                    {
                        finalSearchView.setIconified(true);
                    }
                    searchItem.collapseActionView();
                } catch (Exception ex)
                {
                    ex.printStackTrace();
                }

                if (isSearchActive)
                {
                    isSearchActive = false;
                    // Resets the search base to the full list. The loading text then stays until
                    // showData's delayed runnable restores the full static map.
                    competitionsFiltered = new ArrayList<>(competitions);
                    showLoading();
                    showData(competitions);
                }

            }
        });

        finalSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {
            @Override
            public boolean onQueryTextSubmit(String query)
            {
                GlobalMethods.hideKeyboard(getContext(), finalSearchView);
                // Submissions are ignored while there is no data. A blank query restores the full
                // list without changing isSearchActive. Any other query is trimmed and searched.
                if (competitions != null && competitions.size() != 0)
                {
                    if (query.trim().isEmpty())
                    {
                        competitionsFiltered = new ArrayList<>(competitions);
                        showData(competitions);
                    } else
                    {
                        isSearchActive = true;
                        searchData(query.trim());
                    }
                }
                // Returning false leaves the submit to the SearchView's own handling as well.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText)
            {
                // Typing alone never filters; only a submit does.
                return false;
            }
        });

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Case-insensitive substring match on area name or competition name, run over
     * competitionsFiltered. Example: query "lig" keeps "Ligue 1" in area "France". With no match,
     * the no-data message shows with retry hidden and competitionsFiltered is left unchanged. With
     * matches, they replace competitionsFiltered and are regrouped by area for the adapter, and
     * the static map is left untouched.
     */
    private void searchData(String query)
    {
        List<Competition> filteredCompetitions = new ArrayList<>();

        for (Competition competition : competitionsFiltered)
        {
            // match on area name or competition name
            if ((competition.getArea().getName() != null && competition.getArea().getName().toLowerCase().contains(query.toLowerCase())) || competition.getName().toLowerCase().contains(query.toLowerCase()))
            {
                filteredCompetitions.add(competition);
            }
        }

        if (filteredCompetitions.isEmpty())
        {
            if (mRecyclerViewCompetitions != null)
                mRecyclerViewCompetitions.setVisibility(View.GONE);

            setError(getString(R.string.no_data_found), true);

            if (txtNoMore != null)
                txtNoMore.setVisibility(View.GONE);
        } else
        {
            competitionsFiltered = filteredCompetitions;
            if (competitionsFiltered != null)
            {
                HashMap<String, List<Competition>> hashMap = new HashMap<>();
                for (int i = 0; i < competitionsFiltered.size(); i++)
                {
                    // Groups the matches the same way as onSuccess.
                    String area = String.valueOf(competitionsFiltered.get(i).getArea().getName());
                    if (!hashMap.containsKey(area))
                    {
                        List<Competition> areaCompetitions = new ArrayList<>();
                        areaCompetitions.add(competitionsFiltered.get(i));
                        hashMap.put(area, areaCompetitions);
                    } else
                    {
                        hashMap.get(area).add(competitionsFiltered.get(i));
                    }
                }

                competitionsAdapter.setSearchData(hashMap);
                hideLoading();
            }
        }
    }

    /**
     * After 100 ms, puts the adapter back on the full static map through setData. The list passed
     * in only decides the footer, which shows at 8 or more items. Nothing happens when the static
     * map is null or empty.
     */
    public void showData(final List<Competition> competitionDataFiltered)
    {
        if (hashMap != null && hashMap.size() != 0)
        {
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    competitionsAdapter.setData();
                    if (competitionDataFiltered.size() >= 8)
                    {
                        if (txtNoMore != null)
                            txtNoMore.setVisibility(View.VISIBLE);
                    } else
                    {
                        if (txtNoMore != null)
                            txtNoMore.setVisibility(View.GONE);
                    }
                    hideLoading();
                }
            }, 100);
        }
    }

    /**
     * Hides the list, retry icon and footer, and shows the loading string in txtError; the
     * progress bar is also left hidden. Every view is null-checked because they are nulled when
     * the view is destroyed, and delayed runnables can still run after that.
     */
    @Override
    public void showLoading()
    {
        try
        {
            if (mRecyclerViewCompetitions != null)
                mRecyclerViewCompetitions.setVisibility(View.GONE);

            if (txtError != null)
            {
                txtError.setVisibility(View.VISIBLE);
                txtError.setText(getString(R.string.loading));
            }

            if (progressBar != null)
            {
                progressBar.setVisibility(View.GONE);
            }

            if (imgRetry != null)
                imgRetry.setVisibility(View.GONE);

            if (txtNoMore != null)
                txtNoMore.setVisibility(View.GONE);

        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the list and hides the text, progress bar and retry icon. The footer is left as the
     * caller set it.
     */
    @Override
    public void hideLoading()
    {
        try
        {
            if (mRecyclerViewCompetitions != null)
                mRecyclerViewCompetitions.setVisibility(View.VISIBLE);

            if (txtError != null)
                txtError.setVisibility(View.GONE);

            if (progressBar != null)
                progressBar.setVisibility(View.GONE);

            if (imgRetry != null)
                imgRetry.setVisibility(View.GONE);

        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Stores the new list and rebuilds the static area map. After 200 ms it hands the map to the
     * adapter, sets the footer and shows the list. Any current search result is replaced, because
     * competitionsFiltered is refilled and setData reads the full map.
     */
    @Override
    public void onSuccess(final List<Competition> competitionsData)
    {
        try
        {
            if (imgRetry != null)
                imgRetry.setVisibility(View.GONE);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }

        // This compares references, not contents. When competitionsData is competitions itself (as
        // in init), clearing it would empty the list being copied from.
        if (competitionsData != competitions)
        {
            competitions.clear();
            competitions.addAll(competitionsData);
        }

        competitionsFiltered.clear();
        competitionsFiltered.addAll(competitionsData);

        // Groups competitions by area name in list order. Example: [A(England), B(Spain),
        // C(England)] gives {England: [A, C], Spain: [B]}.
        hashMap = new HashMap<>();
        for (int i = 0; i < competitionsData.size(); i++)
        {
            // String.valueOf turns a null area name into the key "null", so such competitions
            // still get a group.
            String area = String.valueOf(competitionsData.get(i).getArea().getName());
            if (!hashMap.containsKey(area))
            {
                List<Competition> areaCompetitions = new ArrayList<>();
                areaCompetitions.add(competitionsData.get(i));
                hashMap.put(area, areaCompetitions);
            } else
            {
                hashMap.get(area).add(competitionsData.get(i));
            }
        }

        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                competitionsAdapter.setData();
                // The footer counts competitions, not area rows: 8 or more shows it.
                if (competitionsData.size() >= 8)
                {
                    if (txtNoMore != null)
                        txtNoMore.setVisibility(View.VISIBLE);
                } else
                {
                    if (txtNoMore != null)
                        txtNoMore.setVisibility(View.GONE);
                }
                hideLoading();
            }
        }, 200);

    }

    /**
     * Shows the message in txtError. hideRetry false also shows the retry icon, while true leaves
     * the icon as it was. The list is not hidden here.
     */
    @Override
    public void setError(String error, boolean hideRetry)
    {
        try
        {
            if (txtError != null)
            {
                txtError.setVisibility(View.VISIBLE);
                txtError.setText(error);
            }

            if (!hideRetry)
                if (imgRetry != null)
                    imgRetry.setVisibility(View.VISIBLE);

        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Pops the top entry of the parent fragment's child back stack when there is one, swallowing
     * any exception, such as when there is no parent. It then posts the id on the bus and pops
     * this fragment's own child back stack right away.
     */
    @Override
    public void setOnLeagueClick(Integer leagueId)
    {
        try
        {
            FragmentManager manager = getParentFragment().getChildFragmentManager();
            if (manager.getBackStackEntryCount() > 0)
            {
                manager.popBackStack();
            }
        } catch (Exception ex)
        {
        }

        _rxBus.send(new CompetitionsEvent(leagueId));
        getChildFragmentManager().popBackStackImmediate();
    }

    /**
     * Subscribes to the app-wide bus while the fragment is started, and every object posted goes
     * to the presenter. Subscribing before connect() attaches the consumer before publish() starts
     * forwarding. onStop clears both subscriptions, and the next onStart builds a new disposable.
     */
    @Override
    public void onStart()
    {
        super.onStart();
        _disposable = new CompositeDisposable();

        ConnectableFlowable<Object> flowable = _rxBus.asFlowable().publish();
        Consumer consumer = new Consumer<Object>()
        {
            @Override
            public void accept(Object o) throws Exception
            {
                competitionsPresenter.onHandleEvent(o);
            }
        };
        _disposable.add(flowable.subscribe(consumer));
        _disposable.add(flowable.connect());
    }

    @Override
    public void onStop()
    {
        super.onStop();
        _disposable.clear();
    }


    /**
     * Bus message carrying the chosen competition id. The Integer is unboxed into an int, so a
     * null id throws in the constructor.
     */
    public class CompetitionsEvent
    {
        int leagueId;

        public CompetitionsEvent(Integer leagueId)
        {
            this.leagueId = leagueId;
        }

        public int getLeagueId()
        {
            return leagueId;
        }
    }
}
