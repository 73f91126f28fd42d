/*
 * Shows a channel's donations as a paged list with a grand total, and lets the user limit it to a
 * date range. init reads the channel id from the arguments and asks the presenter for the first
 * page; the presenter reports back through showLoading, hideLoading, setError, onSuccess and
 * onMemberClicked. The fields offset, fromDate and toDate are shared by every request, so
 * pull-to-refresh, load-more, retry, filter and clear-filter all set them before calling
 * onApiCall. Events from the app-wide RxBus are passed to the presenter only between onStart and
 * onStop.
 */
package com.selmevia.sparrows.Home.Channels.authentication.Donation;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Components.CustomView.SparrowProgressDialog;
import com.selmevia.sparrows.Components.swiprerefresh.CircleHeaderView;
import com.selmevia.sparrows.Components.swiprerefresh.FootView;
import com.selmevia.sparrows.Components.swiprerefresh.OnRefreshListener;
import com.selmevia.sparrows.Components.swiprerefresh.PowerRefreshLayout;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.donations.DonationsData;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.donations.DonationsMeta;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Helper.EndlessRecyclerViewScrollListener;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.Home.me.myprofile.FragmentUser;
import com.selmevia.sparrows.Home.me.myprofile.FragmentUser_;
import com.selmevia.sparrows.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.functions.Consumer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.frag_donations_list)
public class ViewDonationsFragment extends BackRootFragment implements IDonationsActions.View {

    @ViewById(R.id.recycler_view_items)
    RecyclerView dRecyclerView;

    /**
     * Built in setUpRecyclerView, so it is null until then; showLoading checks for that, but
     * setError and onSuccess use it directly.
     */
    DonationsAdapter donationsAdapter;

    ViewDonationsPresenter viewDonationsPresenter;

    @ViewById(R.id.layout_power_refresh)
    PowerRefreshLayout powerRefreshLayout;

    @ViewById(R.id.progressBar)
    ProgressBar progressBar;

    @ViewById(R.id.txt_error)
    TextView txtError;

    @ViewById(R.id.img_retry)
    ImageView imgRetry;

    @ViewById(R.id.layout_total)
    RelativeLayout layoutTotal;

    @ViewById(R.id.txt_total)
    TextView txtTotal;

    @ViewById(R.id.view_separator)
    View viewSeparator;

    @ViewById(R.id.txt_filter_date)
    TextView txtFilterDate;

    /**
     * Taken from the application in init and read again in each onStart to build a fresh bus
     * subscription.
     */
    RxBus _rxBus;
    private CompositeDisposable _disposables;
    /**
     * Kept as a field so onSuccess can reset its paging state after a full page arrives.
     */
    EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener;

    /**
     * Paging position sent to the presenter as text; "0" means the first page, and setError and
     * onSuccess branch on that value to choose between replacing the list and appending to it.
     */
    String offset = "0";
    String channelId;

    FootView footView;

    /**
     * Handed to the adapter at setup; onSuccess changes this same list and then notifies the
     * adapter.
     */
    List<DonationsData> donationsList = new ArrayList<>();

    private Calendar myCalendar;
    /**
     * Set only when a From date is picked, and read by showDatePickerDialog as the earliest
     * allowed To date.
     */
    private Calendar fromCalendar;
    private String selectedDate = "";
    /**
     * Either "from" or "to"; set by the click on a date field before the picker opens, and read
     * again when the picked date comes back.
     */
    private String dateType;

    private EditText eTxtFrom;
    private EditText eTxtTo;
    private AlertDialog alertDialog = null;

    /**
     * Empty strings mean no date filter; once a filter is applied they hold yyyy-MM-dd dates and
     * go with every request until the filter is cleared.
     */
    String fromDate = "", toDate = "";

    @AfterViews
    public void init() {
        offset = "0";
        viewDonationsPresenter = new ViewDonationsPresenter(getActivity(), this);
        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        // Requires the fragment to have been created with a "channelId" argument; the same id is
        // reused by every later request.
        channelId = getArguments().getString("channelId");
        // The request starts before setUpRecyclerView runs, so the adapter and scroll listener
        // exist only if the reply arrives after this method returns.
        viewDonationsPresenter.onApiCall(channelId, offset, fromDate, toDate);
        layoutTotal.setVisibility(View.VISIBLE);
        viewSeparator.setVisibility(View.VISIBLE);
        setUpRecyclerView();
    }

    private void setUpRecyclerView() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        dRecyclerView.setLayoutManager(layoutManager);
        dRecyclerView.setItemAnimator(new DefaultItemAnimator());
        dRecyclerView.setHasFixedSize(true);
        dRecyclerView.setItemViewCacheSize(20);
        dRecyclerView.setDrawingCacheEnabled(true);
        dRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        donationsAdapter = new DonationsAdapter(getContext(), donationsList);
        dRecyclerView.setAdapter(donationsAdapter);

        // Scroll paging only records where the next page starts; the request itself is made by the
        // refresh layout's onLoadMore below.
        endlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener((LinearLayoutManager) dRecyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // The next page starts after the rows already shown, so with 30 rows loaded the
                // offset becomes "30".
                offset = String.valueOf(totalItemsCount);
            }

            @Override
            public void onFabHide() {
            }

            @Override
            public void onFabShow() {
            }
        };

        dRecyclerView.addOnScrollListener(endlessRecyclerViewScrollListener);
        CircleHeaderView headerView = new CircleHeaderView(getContext());
        footView = new FootView(getContext());
        powerRefreshLayout.addHeader(headerView);
        powerRefreshLayout.addFooter(footView);
        // Footer loading is triggered automatically, and it calls the presenter with whatever
        // offset the scroll listener last set.
        powerRefreshLayout.setAutoLoadMore(true);
        powerRefreshLayout.setLoadEnable(true);

        powerRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down reload starts again from the first page, so onSuccess will replace
                // the list instead of appending to it.
                offset = "0";

                viewDonationsPresenter.onApiCall(channelId, offset, fromDate, toDate);
            }

            @Override
            public void onLoadMore() {
                footView.setFooterText(getString(R.string.loading));
                viewDonationsPresenter.onApiCall(channelId, offset, fromDate, toDate);
                // The footer is closed and re-armed after a fixed delay of one second rather than
                // when the reply arrives; the null check covers the view having been released by
                // then.
                powerRefreshLayout.postDelayed(() -> {
                    if (powerRefreshLayout != null) {
                        powerRefreshLayout.stopLoadMore(true);
                        powerRefreshLayout.setLoadEnable(true);
                    }
                }, 1000);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new container is created on each start because the one cleared in onStop is reused for
        // nothing.
        _disposables = new CompositeDisposable();
        // The bus is published as a connectable stream, and the consumer is subscribed before
        // connect is called so it receives every event from the moment the connection opens.
        ConnectableFlowable<Object> _bus = _rxBus.asFlowable().publish();
        Consumer _busConsumer;
        _busConsumer = new Consumer<Object>() {
            @Override
            public void accept(Object event) throws Exception {
                viewDonationsPresenter.onHandleEvent(event);
            }
        };
        _disposables.add(_bus.subscribe(_busConsumer));
        _disposables.add(_bus.connect());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing disposes both the subscription and the connection, so the presenter gets no bus
        // events while the fragment is stopped.
        _disposables.clear();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.donations_menu, menu);
        MenuItem menuFilterDonations = menu.findItem(R.id.menu_filter_donations);
        MenuItem menuClearFilterDonations = menu.findItem(R.id.menu_clear_filter_donations);
        // Only one of the two menu items is visible at a time: Clear while a filter is active,
        // Filter otherwise. Calling invalidateOptionsMenu after fromFilter changes rebuilds the
        // menu through this method.
        if (fromFilter) {
            menuClearFilterDonations.setVisible(true);
            menuFilterDonations.setVisible(false);
        } else {
            menuClearFilterDonations.setVisible(false);
            menuFilterDonations.setVisible(true);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @OptionsItem(R.id.menu_filter_donations)
    void onFilterDonations() {
        showFilterDialog();
    }

    /**
     * True only while a date filter applied from the dialog is in force; it decides which menu
     * item onCreateOptionsMenu shows.
     */
    boolean fromFilter = false;

    @OptionsItem(R.id.menu_clear_filter_donations)
    void onClearFilterDonations() {
        // Undoes the filter dialog: the label is hidden, the dates are emptied, and the first
        // unfiltered page is requested.
        txtFilterDate.setVisibility(View.GONE);
        fromFilter = false;
        offset = "0";
        fromDate = "";
        toDate = "";
        getActivity().invalidateOptionsMenu();
        viewDonationsPresenter.onApiCall(channelId, offset, fromDate, toDate);
    }

    private void showFilterDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View dialogLayout = getActivity().getLayoutInflater()
                .inflate(R.layout.dialog_donation_filter, null);
        builder.setView(dialogLayout);

        eTxtFrom = dialogLayout.findViewById(R.id.txt_from_date);
        eTxtTo = dialogLayout.findViewById(R.id.txt_to_date);
        // To stays disabled until From has text, and the watcher below turns it back on and off as
        // From changes.
        eTxtTo.setEnabled(false);
        AppCompatButton acb_filter = dialogLayout.findViewById(R.id.acb_filter);

        eTxtFrom.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    eTxtTo.setEnabled(true);
                } else {
                    eTxtTo.setEnabled(false);
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });

        eTxtFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateType = "from";
                showDatePickerDialog();
            }
        });

        eTxtTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateType = "to";
                showDatePickerDialog();
            }
        });

        acb_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields show dates such as 05-March-2024 style text, while requests use
                // yyyy-MM-dd, so both fields are parsed with the display pattern and formatted
                // again with the request pattern.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                SimpleDateFormat simpleDateFormatNew = new SimpleDateFormat("dd-MMMM-yyyy", Locale.ENGLISH);
                String from = eTxtFrom.getText().toString().trim();
                String to = eTxtTo.getText().toString().trim();
                try {
                    Date fromData = simpleDateFormatNew.parse(from);
                    Date toData = simpleDateFormatNew.parse(to);
                    from = simpleDateFormat.format(fromData);
                    to = simpleDateFormat.format(toData);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // An empty From is reported before To, and in either case the dialog stays open;
                // the message is shown only while the fragment has a view.
                if (TextUtils.isEmpty(from)) {
                    if (getView() != null) {
                        SparrowProgressDialog.show(getContext(), getView(), getActivity().getString(R.string.select_from_date));
                    }
                } else if (TextUtils.isEmpty(to)) {
                    if (getView() != null) {
                        SparrowProgressDialog.show(getContext(), getView(), getActivity().getString(R.string.select_to_date));
                    }
                } else {
                    fromFilter = true;
                    fromDate = from;
                    toDate = to;
                    offset = "0";
                    txtFilterDate.setVisibility(View.VISIBLE);
                    // The label keeps the display-form dates; the left-to-right mark after the
                    // "to" word holds the second date's direction in right-to-left layouts.
                    txtFilterDate.setText(eTxtFrom.getText().toString().trim() + " " + getActivity().getString(R.string.to) + "\u200E " + eTxtTo.getText().toString().trim());
                    viewDonationsPresenter.onApiCall(channelId, offset, fromDate, toDate);
                    // Rebuilding the menu swaps the Filter item for Clear now that fromFilter is
                    // true.
                    getActivity().invalidateOptionsMenu();
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                    }
                }
            }
        });
        // Kept in a field so the Filter button's click handler can dismiss this dialog once a
        // valid range is applied.
        alertDialog = builder.create();
        alertDialog.show();
    }

    private void showDatePickerDialog() {
        // The picker opens on today's date, and its upper limit keeps future dates out of both
        // fields.
        Calendar calendar = Calendar.getInstance();
        int mYear = calendar.get(Calendar.YEAR);
        int mMonth = calendar.get(Calendar.MONTH);
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                pDateSetListener, mYear, mMonth, mDay);
        // fromCalendar holds the picked From date. To stays disabled until From has text, and the
        // minimum keeps To from being earlier.
        if (dateType.equals("to")) {
            datePickerDialog.getDatePicker().setMinDate(fromCalendar.getTimeInMillis());
        }
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    private DatePickerDialog.OnDateSetListener pDateSetListener =
            new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year,
                                      int monthOfYear, int dayOfMonth) {
                    // The picker's month is zero-based like Calendar.MONTH, so the three values
                    // are copied over without adjustment.
                    myCalendar = Calendar.getInstance();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
                    myCalendar.set(Calendar.YEAR, year);
                    myCalendar.set(Calendar.MONTH, monthOfYear);
                    myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                    selectedDate = simpleDateFormat.format(myCalendar.getTime());
                    if (dateType.equals("from")) {
                        // Picking a new From also empties To, so a To date earlier than the new
                        // minimum cannot remain from an earlier pick.
                        fromCalendar = myCalendar;
                        eTxtFrom.setText(selectedDate);
                        eTxtTo.setText(null);
                    } else if (dateType.equals("to")) {
                        eTxtTo.setText(selectedDate);
                    }
                }
            };

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        setTitle(getActivity().getString(R.string.title_view_donations));
        displayBackNavigation();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without this the fragment's options menu, and with it the Filter and Clear items, would
        // not be created.
        this.setHasOptionsMenu(true);
        afterView();
        setTitle(getActivity().getString(R.string.title_view_donations));
        displayBackNavigation();
    }

    @Override
    public void showLoading() {
        // The loading text and spinner appear only when nothing is listed yet; with rows already
        // shown, the list stays visible during a reload.
        int count = donationsAdapter != null ? donationsAdapter.getItemCount() : 0;
        if (count == 0) {
            txtError.setVisibility(View.VISIBLE);
            txtError.setText(getString(R.string.loading));
            progressBar.setVisibility(View.VISIBLE);
        }
        if (powerRefreshLayout != null) {
            // Any pull-to-refresh spinner is stopped here, as the placeholder takes over the
            // loading display.
            powerRefreshLayout.stopRefresh(true);
        }
        imgRetry.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        if (txtError != null) {
            txtError.setVisibility(View.GONE);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }

        if (dRecyclerView != null) {
            dRecyclerView.setVisibility(View.VISIBLE);
        }

        if (powerRefreshLayout != null) {
            powerRefreshLayout.stopRefresh(true);
        }
        // imgRetry is not null-checked like the other views, so this method expects the views to
        // be bound.
        imgRetry.setVisibility(View.GONE);
    }

    @Override
    public void setError(String error) {
        // A failure on the first page replaces the whole list area with the message and the retry
        // image; a failure on a later page only changes the footer text.
        if (offset.equals("0")) {
            if (txtError != null) {
                txtError.setVisibility(View.VISIBLE);
                layoutTotal.setVisibility(View.GONE);
                // The exact server text "No records." (any case) is replaced by a localized
                // empty-list message; any other error text is shown as received.
                if (error.equalsIgnoreCase("No records.")) {
                    txtError.setText(getActivity().getString(R.string.no_donations_to_show));
                } else {
                    txtError.setText(error);
                }
            }
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            imgRetry.setVisibility(View.VISIBLE);
            if (dRecyclerView != null) {
                dRecyclerView.setVisibility(View.GONE);
            }
        } else {
            if (donationsAdapter.getItemCount() > 0) {
                // "No more records." is likewise mapped to a localized end-of-list message, and
                // the footer text changes only when rows are already listed.
                if (error.equalsIgnoreCase("No more records.")) {
                    footView.setFooterText(getActivity().getString(R.string.no_more_donations));
                } else {
                    footView.setFooterText(error);
                }
            }
            powerRefreshLayout.postDelayed(() -> {
                if (powerRefreshLayout != null) {
                    powerRefreshLayout.stopLoadMore(true);
                    powerRefreshLayout.setLoadEnable(true);
                }
            }, 1000);
        }
    }

    @Override
    public void onSuccess(List<DonationsData> response, DonationsMeta meta) {
        // Only a first-page reply replaces the list; any other offset appends, so a refresh,
        // filter or retry must reset offset to "0" before calling the presenter.
        if (offset.equals("0")) {
            donationsList.clear();
        }
        donationsList.addAll(response);
        // Both notifications are sent; the full data-set change that follows makes the adapter
        // rebind every row anyway.
        donationsAdapter.notifyItemRangeInserted(0, donationsList.size());
        donationsAdapter.notifyDataSetChanged();

        layoutTotal.setVisibility(View.VISIBLE);

        // A reply of 30 or more rows counts as a full page, so the scroll listener is reset to
        // allow further loading; a shorter reply leaves it as it is, which can end paging.
        if (response.size() >= 30) {
            endlessRecyclerViewScrollListener.reset(0, true);
        }

        if (meta != null) {
            // The total is shown only when the reply carries meta, with a dollar sign put in front
            // of the grand total.
            txtTotal.setText("$" + meta.getGrandTotal());
        }
    }

    @Override
    public void onMemberClicked(String id, String userName) {
        // Opens the member's profile in the main container, passing the id and user name as
        // arguments, and true adds it to the back stack.
        FragmentUser fragmentUser = new FragmentUser_();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("user_name", userName);
        fragmentUser.setArguments(bundle);
        replaceFragment(fragmentUser, R.id.fragment_mainLayout, true);
    }

    @Click(R.id.img_retry)
    void onRetryClick() {
        // Retry always starts again from the first page with the current date filter, so onSuccess
        // replaces whatever was listed.
        offset = "0";
        viewDonationsPresenter.onApiCall(channelId, offset, fromDate, toDate);
    }
}
