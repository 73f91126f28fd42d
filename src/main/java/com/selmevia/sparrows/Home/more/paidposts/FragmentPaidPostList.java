/*
 * Shows the user's paid posts from the local content provider and refreshes them through network
 * calls whose results come back on the app's RxBus. init and onResume start a GetPaidPostList
 * request and show a loading state. The bus consumer, subscribed in onStart and cleared in onStop,
 * reads each PaidPostEvent to set offset and hasMoreDataToLoad, clears isApiCallGoing, and then
 * starts the cursor loader, whose onLoadFinished fills the adapter or shows the empty text. The
 * "complete payment" action requests a payment URL, opens it in a payment web view, and reloads
 * the list when that view reports success.
 */
package com.selmevia.sparrows.Home.more.paidposts;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Components.CustomView.SparrowProgressDialog;
import com.selmevia.sparrows.Components.swiprerefresh.CircleHeaderView;
import com.selmevia.sparrows.Components.swiprerefresh.FootView;
import com.selmevia.sparrows.Components.swiprerefresh.OnRefreshListener;
import com.selmevia.sparrows.Components.swiprerefresh.PowerRefreshLayout;
import com.selmevia.sparrows.Data.Database.SparrowContract;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.GeneratePaymentUrlCall;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.GetPaidPostList;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Helper.EndlessRecyclerViewScrollListener;
import com.selmevia.sparrows.Helper.GlobalConstants;
import com.selmevia.sparrows.Helper.GlobalMethods;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.Home.Channels.joinmemberpaid.PaymentWebViewFragment;
import com.selmevia.sparrows.Home.Channels.joinmemberpaid.PaymentWebViewFragment_;
import com.selmevia.sparrows.Home.SparrowLine.OnItemClicked;
import com.selmevia.sparrows.Home.me.myprofile.FragmentUser;
import com.selmevia.sparrows.Home.me.myprofile.FragmentUser_;
import com.selmevia.sparrows.Home.more.polls.polllist.PollItem;
import com.selmevia.sparrows.Home.postdetails.FragmentPostDetails_;
import com.selmevia.sparrows.R;
import com.stfalcon.frescoimageviewer.ImageViewer;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.functions.Consumer;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_home)
public class FragmentPaidPostList extends BackRootFragment implements OnItemClicked, LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Shared app-wide bus, taken from the application singleton in init; onStart subscribes to it,
     * so init must run before onStart.
     */
    private RxBus _rxBus;
    /**
     * Holds the bus subscription. It is created in each onStart and cleared in onStop, so events
     * only reach this fragment while it is started.
     */
    private CompositeDisposable _disposables;

    @ViewById(R.id.recycler_view_feeds)
    RecyclerView mRecyclerFeeds;

    @ViewById(R.id.progress_sparrowsline)
    ProgressBar mProgressSparrowsLine;

    @ViewById(R.id.fab_scroll_top)
    FloatingActionButton mFabScrollTop;

    @ViewById(R.id.no_data)
    TextView mTxtNoData;

    @ViewById(R.id.power_refresh_sparrowsline)
    PowerRefreshLayout mRefreshLayout;

    private PaidPostListAdapter paidPostListAdapter;

    /**
     * Loader id passed to initLoader; the same id lets repeated initLoader calls reuse one
     * CursorLoader.
     */
    private int SPARROW_PAID_POST = 1;

    /**
     * Time of the last accepted list-item click, from SystemClock.elapsedRealtime, used to drop
     * taps that come less than 500 ms apart.
     */
    private long mLastClickTime = 0;

    FootView footView;

    //Pagination
    String offset = "0";
    /**
     * Gates onLoadFinished. While it is true, any cursor is shown as "no data", so rows already
     * stored locally stay hidden until a PaidPostEvent clears it.
     */
    private boolean isApiCallGoing = true;
    /**
     * Set from the size of the last page. When it is false, onLoadMore shows the end-of-list
     * footer instead of requesting more.
     */
    boolean hasMoreDataToLoad = true;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes every item already in the menu before the superclass adds its own, so this
        // screen shows none of the items inflated by other fragments.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener = null;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Needed so the framework calls onCreateOptionsMenu and onPrepareOptionsMenu for this
        // fragment.
        setHasOptionsMenu(true);
        afterView();
        displayBackNavigation();
        setTitle(getString(R.string.title_paid_post_list));

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Re-applies the back arrow and title each time the menu is prepared, e.g. after returning
        // from a detail screen that set its own title.
        displayBackNavigation();
        setTitle(getString(R.string.title_paid_post_list));
        super.onPrepareOptionsMenu(menu);
    }


    /**
     * Runs from the subclass's onViewChanged once the annotated views are bound. It fires the
     * first page request and wires the list and the pull-to-refresh layout.
     */
    @AfterViews
    void init() {
        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        // First page request with offset "0". The reply is delivered later as a PaidPostEvent on
        // the bus, not returned here.
        new GetPaidPostList(getActivity(), offset);
        isApiCallGoing = true;

        mProgressSparrowsLine.setVisibility(View.VISIBLE);
        mRecyclerFeeds.setVisibility(View.GONE);
        mTxtNoData.setVisibility(View.VISIBLE);
        mTxtNoData.setText(getString(R.string.m_Loading));

        paidPostListAdapter = new PaidPostListAdapter(getContext(), this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerFeeds.setLayoutManager(linearLayoutManager);
        mRecyclerFeeds.setAdapter(paidPostListAdapter);
        mRecyclerFeeds.setItemAnimator(new DefaultItemAnimator());
        mRecyclerFeeds.setHasFixedSize(true);
        mRecyclerFeeds.setItemViewCacheSize(20);
        mRecyclerFeeds.setDrawingCacheEnabled(true);
        mRecyclerFeeds.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // The callbacks are left empty. Paging is driven by the refresh layout's onLoadMore, and
        // this listener is kept so onRefresh can reset it.
        endlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {

            }

            @Override
            public void onFabShow() {

            }

            @Override
            public void onFabHide() {

            }
        };
        mRecyclerFeeds.addOnScrollListener(endlessRecyclerViewScrollListener);

        CircleHeaderView circleHeaderView = new CircleHeaderView(getContext());
        footView = new FootView(getContext());
        mRefreshLayout.addHeader(circleHeaderView);
        mRefreshLayout.addFooter(footView);
        // Auto load-more makes the layout call onLoadMore when the footer comes into view.
        mRefreshLayout.setAutoLoadMore(true);
        mRefreshLayout.setLoadEnable(true);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (footView != null) {
                    footView.setFooterText(getString(R.string.m_Loading));
                }

                if (endlessRecyclerViewScrollListener != null) {
                    // Resets the scroll listener's page count to zero, so its state matches the
                    // first page refetched below.
                    endlessRecyclerViewScrollListener.reset(0, true);
                }

                // A pull-to-refresh always restarts from the first page.
                offset = "0";


                new GetPaidPostList(getActivity(), offset);
            }

            @Override
            public void onLoadMore() {
                // Requests the next page using the offset stored from the last event's meta
                // timestamp. Without more data it shows the end text, then after 1 s stops
                // load-more with false and re-enables loading, so a later pull can try again.
                if (hasMoreDataToLoad) {
                    new GetPaidPostList(getActivity(), offset);
                } else {
                    if (footView != null) {
                        footView.setFooterText(getActivity().getString(R.string.no_more_post_available));
                    }
                    mRefreshLayout.postDelayed(() -> {
                        mRefreshLayout.stopLoadMore(false);
                        mRefreshLayout.setLoadEnable(true);
                    }, 1000);
                }
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to the screen restarts from the first page and the loading state, and
        // refetches.
        offset = "0";
        isApiCallGoing = true;
        mProgressSparrowsLine.setVisibility(View.VISIBLE);
        mRecyclerFeeds.setVisibility(View.GONE);
        mTxtNoData.setVisibility(View.VISIBLE);
        mTxtNoData.setText(getString(R.string.m_Loading));

        new GetPaidPostList(getActivity(), offset);
    }

    @Override
    public void onStart() {
        super.onStart();

        _disposables = new CompositeDisposable();

        Flowable<Object> _busFlowable = _rxBus.asFlowable();
        // publish() turns the bus stream into a ConnectableFlowable. The consumer subscribes first
        // and connect() runs last, so it is attached before any event flows.
        ConnectableFlowable<Object> flowable = _busFlowable.publish();
        Consumer<Object> consumer;

        consumer = new Consumer<Object>() {

            @Override
            public void accept(@NonNull Object object) throws Exception {
                if (object instanceof GetPaidPostList.PaidPostEvent) {
                    if (mRefreshLayout != null) {
                        // Stops the footer spinner and re-enables loading after 1 s. The repeated
                        // null checks matter because onDestroyView in the subclass sets
                        // mRefreshLayout to null, and the delayed task can run after that.
                        mRefreshLayout.postDelayed(() -> {
                            if (mRefreshLayout != null) {
                                mRefreshLayout.stopLoadMore(true);
                            }
                            if (mRefreshLayout != null) {
                                mRefreshLayout.setLoadEnable(true);
                            }
                        }, 1000);
                    }

                    // Lets onLoadFinished show rows once the loader delivers them below.
                    isApiCallGoing = false;

                    try {
                        if (((GetPaidPostList.PaidPostEvent) object).getSparrowLineData() != null && ((GetPaidPostList.PaidPostEvent) object).getSparrowLineData().getData() != null) {
                            // 30 is the full page size. A full page keeps paging on, e.g. 30 items
                            // gives hasMoreDataToLoad true, while 12 items gives false. Either
                            // way, the next request starts from the meta timestamp.
                            if (((GetPaidPostList.PaidPostEvent) object).getSparrowLineData().getData().size() == 30) {
                                offset = ((GetPaidPostList.PaidPostEvent) object).getSparrowLineData().getMeta().getTimestamp();
                                hasMoreDataToLoad = true;
                            } else if (((GetPaidPostList.PaidPostEvent) object).getSparrowLineData().getData().size() < 30) {
                                hasMoreDataToLoad = false;
                                offset = ((GetPaidPostList.PaidPostEvent) object).getSparrowLineData().getMeta().getTimestamp();
                            }
                        } else {
                            // A reply with no data body resets paging to the start and stops
                            // further load-more.
                            offset = "0";
                            hasMoreDataToLoad = false;
                        }
                    } catch (Exception e) {
                        // A failure while reading the event, e.g. a null meta, resets offset to
                        // "0" but leaves paging enabled.
                        offset = "0";
                        hasMoreDataToLoad = true;
                        Log.e(FragmentPaidPostList.class.getName(), "Error" + e.getMessage());
                    }
                    // The first call creates the CursorLoader. Later calls reuse it, and an
                    // existing loader re-delivers its last cursor, so onLoadFinished runs again
                    // now that isApiCallGoing is false.
                    getLoaderManager().initLoader(SPARROW_PAID_POST, null, FragmentPaidPostList.this);

                } else if (object instanceof GeneratePaymentUrlCall.GeneratePaymentUrlEvent) {
                    // Closes the progress dialog opened in onCompletePaymentClicked.
                    SparrowProgressDialog.hideProgressDialog(getContext());
                    GeneratePaymentUrlCall.GeneratePaymentUrlEvent event = (GeneratePaymentUrlCall.GeneratePaymentUrlEvent) object;

                    if (event.getPaymentUrl() != null) {
                        String paymentUrl = event.getPaymentUrl();
                        PaymentWebViewFragment paymentWebViewFragment = new PaymentWebViewFragment_();
                        paymentWebViewFragment.setTargetFragment(FragmentPaidPostList.this, 0);
                        // The "PAID_POST" tag passed here is what the PaymentEvent branch below
                        // matches, so the two strings must stay equal.
                        enterActionFragment(PaymentWebViewFragment_.builder().url(paymentUrl).from("PAID_POST").fromFragment("FragmentPaidPostList").build(), GlobalConstants.FRAGMENT_TRANSIT_NONE, 5);
                    }

                }

                else if (object instanceof PaymentWebViewFragment.PaymentEvent) {
                    PaymentWebViewFragment.PaymentEvent paymentEvent = (PaymentWebViewFragment.PaymentEvent) object;
                    // Only results tagged "PAID_POST" are handled. On success the first page is
                    // refetched with "0", while the offset field keeps its value until the next
                    // PaidPostEvent sets it.
                    if (paymentEvent.getPaymentFrom().equals("PAID_POST") && paymentEvent.getPaymentStatus().equals("PAYMENT_SUCCESS")) {
                        SparrowProgressDialog.show(getContext(),getView(),getString(R.string.payment_success));
                        new GetPaidPostList(getContext(), "0");

                    } else if (paymentEvent.getPaymentFrom().equals("PAID_POST") && paymentEvent.getPaymentStatus().equals("PAYMENT_FAILED")) {
                        SparrowProgressDialog.show(getContext(),getView(),getString(R.string.payment_failed));
                    }

                }

            }
        };

        _disposables.add(flowable.subscribe(consumer));
        _disposables.add(flowable.connect());
    }

    @Override
    public void onStop() {
        super.onStop();
        if (_disposables != null) {
            _disposables.clear();
        }
    }

    @Override
    public void onSparrowLineItemClicked(Cursor cursor, int position) {
        // Debounce: a click within 500 ms of the last accepted one is dropped.
        if ((SystemClock.elapsedRealtime() - mLastClickTime) < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        // moveToPosition must succeed before any column is read. A false return, e.g. a position
        // past the end, ignores the click.
        if (cursor != null && cursor.moveToPosition(position)) {
            if (!cursor.isClosed()) {

                // Column numbers index into GlobalConstants.SPARROWLINE_FEEDS_COLUMNS, the
                // projection set in onCreateLoader, so that array's order must not change without
                // updating these indexes.
                String isPaid = cursor.getString(44);
                String paymentStatus = cursor.getString(46);

                // When isPaid is "1", details open only if paymentStatus is "S"; otherwise the
                // click does nothing. Only this path adds redirected_from.
                if (isPaid.equals("1")) {
                    if (paymentStatus.equals("S")) {
                        String postType = cursor.getString(3);

                        FragmentPostDetails_ fragmentPostDetails = new FragmentPostDetails_();
                        Bundle bundle = new Bundle();
                        // Column 8 supplies the post id that the details screen loads.
                        bundle.putString("postId", cursor.getString(8));
                        bundle.putString("from", "sparrowline");
                        bundle.putString("redirected_from", "paidpostlist");
                        fragmentPostDetails.setArguments(bundle);
                        replaceFragment(fragmentPostDetails, R.id.fragment_mainLayout, true);

                    }

                } else {
                    String postType = cursor.getString(3);

                    FragmentPostDetails_ fragmentPostDetails = new FragmentPostDetails_();
                    Bundle bundle = new Bundle();
                    bundle.putString("postId", cursor.getString(8));
                    bundle.putString("from", "sparrowline");
                    fragmentPostDetails.setArguments(bundle);
                    replaceFragment(fragmentPostDetails, R.id.fragment_mainLayout, true);

                }


            }
        }
    }

    @Override
    public void onLikeClicked(String postId) {

    }

    @Override
    public void onShareClicked(Cursor cursor, int position) {

    }

    @Override
    public void onImageClicked(String postImage) {
        // Uses the same 500 ms window as list-item clicks but does not update mLastClickTime
        // itself.
        if ((SystemClock.elapsedRealtime() - mLastClickTime) < 500) {
            return;
        }
        String[] images = new String[1];
        images[0] = postImage;
        // Opens a full-screen viewer holding just the one image, starting at it.
        new ImageViewer.Builder<>(getActivity(), images)
                .setStartPosition(0)
                .show();
    }

    @Override
    public void onFeedOptionsClicked(Cursor cursor, int position) {

    }

    @Override
    public void onUserClicked(String fullName, String id) {
        // The profile opens only with a network connection; otherwise a no-connection message is
        // shown on this view.
        if (GlobalMethods.isNetworkAvailable(getContext())) {
            FragmentUser userProfile = new FragmentUser_();
            Bundle bundle = new Bundle();
            bundle.putString("id", id);
            bundle.putString("user_name", fullName);
            userProfile.setArguments(bundle);
            replaceFragment(userProfile, R.id.fragment_mainLayout, true);
        } else {
            SparrowProgressDialog.show(getContext(), getView(), getContext().getString(R.string.no_internet_connection));
        }
    }

    @Override
    public void onPollMoreClicked(PollItem pollItem) {

    }

    @Override
    public void onAudioVideoClicked(String audioVideoUrl) {

    }

    @Override
    public void onChannelClicked(Cursor cursor, int position) {

    }

    @Override
    public void onAdRedirectionClicked(Cursor cursor, int position) {

    }

    @Override
    public void onBroadcastPlayClicked(String title, String url, String fileType, String imageUrl) {

    }

    @Override
    public void onRepostItemClicked(Cursor cursor, int position) {

    }

    @Override
    public void onCompletePaymentClicked(Cursor cursor, int position) {
        // Checks that the row exists and the cursor is open before reading the post id from column
        // 8.
        if (cursor != null && cursor.moveToPosition(position) && !cursor.isClosed()) {
            SparrowProgressDialog.showProgressDialog(getContext());
            // The payment URL is not returned here. It arrives as a GeneratePaymentUrlEvent on the
            // bus, and that handler closes the dialog shown above.
            new GeneratePaymentUrlCall("10", "PAIDPOST", "", "", "",String.valueOf(cursor.getString(8)));
        }
    }

    @Override
    public void onYoutubeVideoClicked(String youtubeUrl) {

    }

    @Override
    public void onReplyItemClicked(String postId) {

    }

    @NonNull
    @Override
    public Loader onCreateLoader(int i, @Nullable Bundle bundle) {

        Uri sparrowLineQueryUri = SparrowContract.SparrowLineEntry.CONTENT_URI;

        // Matches rows whose type is "paid_post" or whose is_paid column is "Y", newest update
        // first. The CursorLoader watches this URI, so database writes after a fetch trigger a new
        // onLoadFinished.
        String selection = "type = ? OR is_paid = ?";
        String[] selectionArguments = {"paid_post", "Y"};
        String sortOrder = "updated_at DESC";

        return new CursorLoader(getActivity(),
                sparrowLineQueryUri,
                GlobalConstants.SPARROWLINE_FEEDS_COLUMNS,
                selection,
                selectionArguments,
                sortOrder);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        // Rows are shown only when the cursor has data and no request is pending. For example, a
        // cursor with 5 rows while isApiCallGoing is true still takes the empty branch.
        if (cursor != null && cursor.getCount() > 0 && !cursor.isClosed() && !isApiCallGoing) {
            Log.e("onLoadFinished", "Has Data ");
            mRecyclerFeeds.setVisibility(View.VISIBLE);
            paidPostListAdapter.swapCursor(cursor);
            mTxtNoData.setVisibility(View.GONE);
            mProgressSparrowsLine.setVisibility(View.GONE);
            mRefreshLayout.stopRefresh(true);


        } else {
            Log.e("onLoadFinished", "No Data");


            mRecyclerFeeds.setVisibility(View.GONE);
            // Passing null to swapCursor clears the adapter, and notifyDataSetChanged makes the
            // empty list redraw.
            paidPostListAdapter.swapCursor(null);
            paidPostListAdapter.notifyDataSetChanged();
            mTxtNoData.setVisibility(View.VISIBLE);
            mProgressSparrowsLine.setVisibility(View.GONE);
            mTxtNoData.setText(getString(R.string.no_more_post_available));
            mRefreshLayout.stopRefresh(false);
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        // The loader's cursor is about to be closed, so the adapter must drop its reference to it.
        paidPostListAdapter.swapCursor(null);

    }
}
