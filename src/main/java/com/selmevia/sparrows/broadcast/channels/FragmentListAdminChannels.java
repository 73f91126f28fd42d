/*
 * Shows the channels the user administers, with a search box, pull-to-refresh and automatic
 * load-more paging. Every request goes through GetMyAdminChannels with the current search word and
 * offset. The reply comes back later as a GetMyAdminChannelsEvent on the shared RxBus, which
 * onStart subscribes to and onStop releases. The offsetToSend field links the two sides: zero
 * means a fresh request whose reply replaces the list, while a nonzero value (the current item
 * count) means the reply is appended. Destroying the fragment posts an AdminChannelsEvent on the
 * same bus.
 */
package com.selmevia.sparrows.broadcast.channels;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Components.swiprerefresh.CircleHeaderView;
import com.selmevia.sparrows.Components.swiprerefresh.FootView;
import com.selmevia.sparrows.Components.swiprerefresh.OnRefreshListener;
import com.selmevia.sparrows.Components.swiprerefresh.PowerRefreshLayout;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.broadcast.GetMyAdminChannels;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.Channels;
import com.selmevia.sparrows.Data.Retrofit.Model.broadcast.MyAdminChannelData;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_admin_charities)
public class FragmentListAdminChannels extends BackRootFragment {
  /**
   * Created in onCreate and used to show "loading" or the server's error text in the load-more
   * footer.
   */
  FootView footView;
  @ViewById(R.id.text_no_charities)
  TextView mTxtNoData;
  @ViewById(R.id.recycler_list_charities)
  RecyclerView mRecyclerCharityList;
  @ViewById(R.id.progress_charities)
  ProgressBar mProgress;
  @ViewById(R.id.layout_power_refresh)
  PowerRefreshLayout powerRefreshLayout;
  @ViewById(R.id.btn_search)
  Button btnSearch;
  @ViewById(R.id.et_search_channels)
  AppCompatEditText ETSearch;

  private ChannelsAdminAdapter channelsAdminAdapter;
  private CompositeDisposable _disposables;
  private RxBus _rxBus;
  /**
   * String resource used for the toolbar title in both onAttach and onPrepareOptionsMenu.
   */
  private int fragmentTitle = R.string.my_channel;
  private List<Channels> channelsList = new ArrayList<>();
  /**
   * Trimmed query sent with every request; it is reset to an empty string when the search box is
   * cleared.
   */
  String searchWord = "";
  /**
   * Offset of the latest request: 0 for the first load, a search or a refresh, and the adapter's
   * item count for load-more. The event handler reads it to decide between clearing and appending.
   */
  int offsetToSend = 0;

  /**
   * Runs once the views are bound. The first request is fired before the adapter exists, but its
   * reply is handled by the bus subscription, which reads the adapter only when the event arrives.
   */
  @AfterViews
  public void onCreate() {
    // Makes the window resize when the keyboard opens, so the keyboard does not cover the search
    // box and list.
    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    setHasOptionsMenu(true);
    _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
    mProgress.setVisibility(View.VISIBLE);
    new GetMyAdminChannels(getContext(), searchWord, offsetToSend);
    // The adapter is built over channelsList, and the event handler appends each loaded page to
    // that list.
    channelsAdminAdapter = new ChannelsAdminAdapter(channelsList);
    initialiseRecyclerView(mRecyclerCharityList, false).setAdapter(channelsAdminAdapter);
    channelsAdminAdapter.clearData();
    // The keyboard's search action behaves like the search button. Returning true consumes only
    // IME_ACTION_SEARCH, and any other action is left to the default handling.
    ETSearch.setOnEditorActionListener((editText, action, event) -> {
      if (action == EditorInfo.IME_ACTION_SEARCH) {
        searchWord = ETSearch.getText().toString().trim();

        hideSoftKeyboard();
        offsetToSend = 0;
        new GetMyAdminChannels(getContext(), searchWord, offsetToSend);
        return true;
      }
      return false;
    });
    CircleHeaderView circleHeaderView = new CircleHeaderView(getContext());
    footView = new FootView(getContext());
    powerRefreshLayout.addHeader(circleHeaderView);
    powerRefreshLayout.addFooter(footView);
    powerRefreshLayout.setAutoLoadMore(true);
    powerRefreshLayout.setLoadEnable(true);

    // Refresh restarts from offset 0. Load-more uses the item count as the offset, so with 20
    // items shown the next request asks for offset 20.
    powerRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh() {
        offsetToSend = 0;
        new GetMyAdminChannels(getContext(), searchWord, offsetToSend);
      }

      @Override
      public void onLoadMore() {
        footView.setFooterText(getString(R.string.loading));
        offsetToSend = getChannelCount();
        new GetMyAdminChannels(getContext(), searchWord, offsetToSend);
        // Hides the load-more spinner after one second whether or not a reply has arrived. The
        // null check covers the view being torn down, which sets powerRefreshLayout to null.
        powerRefreshLayout.postDelayed(() -> {
          if (powerRefreshLayout != null) {
            powerRefreshLayout.stopLoadMore(true);
            powerRefreshLayout.setLoadEnable(true);
          }

        }, 1000);
      }
    });


  }

  @Click(R.id.btn_search)
  public void onSearchClicked() {
    searchWord = ETSearch.getText().toString().trim();
    hideSoftKeyboard();
    offsetToSend = 0;
    new GetMyAdminChannels(getContext(), searchWord, offsetToSend);
  }

  /**
   * Acts only when the trimmed text becomes empty. Clearing "abc", for example, reloads the
   * unfiltered list from offset 0, while typing new text waits for an explicit search.
   */
  @TextChange(R.id.et_search_channels)
  public void onSearchTextChanged() {
    String searchString = ETSearch.getText().toString().trim();
    if (searchString.isEmpty()) {
      searchWord = "";
      hideSoftKeyboard();
      offsetToSend = 0;
      new GetMyAdminChannels(getContext(), searchWord, offsetToSend);
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    afterView();
    displayBackNavigation();
    setTitle(getString(fragmentTitle));
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    switch (item.getItemId()) {
      // The done item pops this fragment off the back stack. Every item, this one included, is
      // then passed on to the superclass.
      case R.id.menu_done_channel_selection:
        if (getFragmentManager() != null) {
          getFragmentManager().popBackStack();
        }
        break;
      default:
        break;
    }

    return super.onOptionsItemSelected(item);

  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // Removes items already placed in the menu before adding this screen's menu, so only these
    // items are shown.
    menu.clear();
    inflater.inflate((R.menu.menu_select_channel), menu);
    super.onCreateOptionsMenu(menu, inflater);
  }


  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    displayBackNavigation();

    setTitle(getString(fragmentTitle));


    super.onPrepareOptionsMenu(menu);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Tells bus listeners that this screen has closed, using the marker event class declared
    // below.
    _rxBus.send(new AdminChannelsEvent());

  }

  /**
   * The item count serves two purposes: it is the next load-more offset, and it decides whether an
   * error goes to the footer or to the empty-list text.
   */
  final int getChannelCount() {
    return channelsAdminAdapter.getItemCount();
  }

  @Override
  public void onStart() {
    super.onStart();
    _disposables = new CompositeDisposable();
    // publish() makes the bus flow connectable. Events reach the subscriber only after connect()
    // is called at the end of this method.
    final ConnectableFlowable<Object> publisher = _rxBus.asFlowable().publish();
    _disposables.add(publisher
      .subscribe((Object event) -> {
        if (event instanceof GetMyAdminChannels.GetMyAdminChannelsEvent) {
          // Stops both refresh indicators one second after any reply. The null check guards
          // against the view having been destroyed in the meantime.
          powerRefreshLayout.postDelayed(() -> {
            if (powerRefreshLayout != null) {
              powerRefreshLayout.stopRefresh(true);
              powerRefreshLayout.stopLoadMore(true);
              powerRefreshLayout.setLoadEnable(true);
            }
          }, 1000);

          mProgress.setVisibility(View.GONE);
          MyAdminChannelData channelsArray = ((GetMyAdminChannels.GetMyAdminChannelsEvent) event).getChannelsArray();

          List<Channels> data = channelsArray.getData();
          channelsArray.getMeta();
          String message = channelsArray.getErrorMessage();
          // When an error message comes back and items are already shown, the message goes into
          // the footer and load-more is stopped as unsuccessful. With an empty list, the no-data
          // text replaces the whole refresh layout.
          if (message != null) {
            if (getChannelCount() > 0) {
              if (footView != null) {
                footView.setFooterText(message);
                powerRefreshLayout.stopLoadMore(false);
                powerRefreshLayout.setLoadEnable(true);
              }
            } else {
              mTxtNoData.setVisibility(View.VISIBLE);
              powerRefreshLayout.setVisibility(View.GONE);
            }
          } else {
            if (data != null) {
              // a fresh request (offset 0) replaces the list instead of appending
              if (offsetToSend == 0) {
                channelsAdminAdapter.clearData();
              }
              mTxtNoData.setVisibility(View.GONE);
              powerRefreshLayout.setVisibility(View.VISIBLE);
              mRecyclerCharityList.setVisibility(View.VISIBLE);
              mProgress.setVisibility(View.GONE);
              // The page is appended to the backing list and also passed to the adapter, and the
              // full redraw then shows it.
              channelsList.addAll(data);
              channelsAdminAdapter.setData(data);
              channelsAdminAdapter.notifyDataSetChanged();
            }

          }
        }
      }));
    // Keeping the connection in the same CompositeDisposable lets onStop end both the subscription
    // and the connection.
    _disposables.add(publisher.connect());
  }

  @Override
  public void onStop() {
    super.onStop();
    // clear() disposes both the subscription and the connection but keeps the container usable. A
    // fresh container is still created in the next onStart.
    _disposables.clear();
  }


  /**
   * Marker event with no fields, posted on the bus from onDestroy.
   */
  public class AdminChannelsEvent {


  }

}
