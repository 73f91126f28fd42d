/*
 * Shows channel statistics: counts of active users, channels, news channels and charities, a line
 * chart of joined users per month, and a child tab with the channel's member breakdown. Loading
 * starts in init through initialSetUp, which hides the content, shows the progress layout and
 * constructs a GetUsersJoinedCall for channelID. Results arrive only as events on the application
 * RxBus, which is subscribed in onStart and dropped in onStop. A GetFactsEvent fills the counters
 * and stores the facts model, and a JoinedUsersEvent fills the chart and swaps in a
 * TabChannelFragment. The news tab built in onTabSelected later reads the stored facts model.
 */
package com.selmevia.sparrows.Home.more.facts;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.google.android.material.tabs.TabLayout;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

/**
 * The annotated views below are bound by id once the layout exists and set back to null when the
 * view is destroyed, so they are only usable between those points.
 */
@EFragment(R.layout.fragment_sparrow_facts)
public class SparrowsFactsFragment extends BackRootFragment implements TabLayout.OnTabSelectedListener {

    @ViewById(R.id.userCount)
    TextView userCount;
    @ViewById(R.id.userText)
    TextView userText;
    @ViewById(R.id.channelCount)
    TextView channelCount;
    @ViewById(R.id.channelText)
    TextView channelText;
    @ViewById(R.id.newsCount)
    TextView newsCount;
    @ViewById(R.id.newsText)
    TextView newsText;
    @ViewById(R.id.view_layout)
    LinearLayout viewLayout;
    @ViewById(R.id.progress_layout)
    LinearLayout progressLayout;
    @ViewById(R.id.progressBar)
    ProgressBar progressBar;
    @ViewById(R.id.errorText)
    TextView errorTextView;

    @ViewById(R.id.line_chart)
    LineChart lineChart;
    @ViewById(R.id.charityCount)
    TextView charityCount;
    @ViewById(R.id.charityText)
    TextView charityText;

    @ViewById(R.id.layout_charity)
    LinearLayout layoutCharity;
    @ViewById(R.id.view_charity)
    View viewCharity;

    @ViewById(R.id.retry_joined_users)
    TextView retry_joined_users;
    @ViewById(R.id.retry)
    ImageView retryImageview;

    /**
     * Created anew in each onStart and cleared in onStop, so bus events are only handled while the
     * fragment is started.
     */
    private CompositeDisposable _disposables;
    private RxBus _rxBus;

    /**
     * Filled from the "channelID" argument when that key is present, otherwise stays null; passed
     * as is to every GetUsersJoinedCall.
     */
    @FragmentArg
    String channelID = null;

    /**
     * Facts model from the latest GetFactsEvent; null until one arrives, and onTabSelected reads
     * it.
     */
    private UserFactsDataModel dataModel;

    /**
     * Holds the joined-user list the chart is built from; its item is set once in init and only
     * the list inside it is replaced per event.
     */
    private JoinedUserDataModel userDataModel=new JoinedUserDataModel();
    private ChannelFactDataItem channelFactDataItem=new ChannelFactDataItem();

    @AfterViews
    void init() {

        // Must run before any JoinedUsersEvent is handled, since the handler writes into
        // userDataModel.getItem().
        userDataModel.setItem(channelFactDataItem);

        // Fetched here, before onStart subscribes to the bus.
        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();


        initialSetUp();

    }

    /**
     * Puts the screen back into its loading state and requests the joined-user data again; used on
     * first show and when the error text is tapped.
     */
    private void initialSetUp() {

        viewLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        retryImageview.setVisibility(View.GONE);

        errorTextView.setText(getString(R.string.loading));

        // The instance is not kept; this fragment reacts only to JoinedUsersEvent and
        // GetFactsEvent arriving on the bus.
        new GetUsersJoinedCall(getActivity(), channelID);


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        afterView();

        setHasOptionsMenu(true);

        displayBackNavigation();
        setTitle(getString(R.string.menu_channel_stats));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes the items already in the menu before the base implementation runs.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Repeated on every menu preparation, so the back arrow and the stats title are set again
        // each time, not only on attach.
        displayBackNavigation();
        setTitle(getString(R.string.menu_channel_stats));
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Only position 1 is handled; it builds the news tab from the facts model stored by the
        // last GetFactsEvent, so that event must have arrived first.
        int tabPosition = tab.getPosition();

        switch (tabPosition) {

            case 1:

                TabNewsFragment tabNewsFragment = TabNewsFragment_.builder().newsChannelModel(dataModel.getUserFactsModel().getNewChannels()).build();
                replaceTabFragment(tabNewsFragment);
        }

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Retries only the joined-user request; the counters are not reloaded here.
     */
    @Click(R.id.retry_joined_users)
    void retryJoinedUsersCall() {

        retry_joined_users.setText(getString(R.string.loading));


        new GetUsersJoinedCall(getActivity(), channelID);

    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("APPSFragment", "onStart");

        // A fresh container each time, since onStop clears the previous one.
        _disposables = new CompositeDisposable();

        // publish gives a connectable flowable that emits nothing until connect is called, so the
        // consumer is subscribed first and the connection is made after it.
        final ConnectableFlowable<Object> flowable = _rxBus.asFlowable().publish();

        Consumer<Object> oConsumer = o -> {

            // Facts event: with no error it fills the counters and reveals the content, otherwise
            // it shows the error message and the retry image.
            if (o instanceof GetFactsCall.GetFactsEvent) {

                dataModel = ((GetFactsCall.GetFactsEvent) o).getDataModel();

                if (dataModel.getError() == null) {

                    // The empty-string prefix makes the count a String; an int passed to setText
                    // would be taken as a string resource id.
                    userCount.setText("" + dataModel.getUserFactsModel().getUsers().getActiveUsersCount());

                    // Only switches the label to the singular form for 0 or 1; for 2 or more the
                    // text from the layout stays.
                    if (dataModel.getUserFactsModel().getUsers().getActiveUsersCount() < 2) {
                        userText.setText(R.string.user);
                    }

                    channelCount.setText("" + dataModel.getUserFactsModel().getChannels().getTotal());


                    if (dataModel.getUserFactsModel().getChannels().getTotal() < 2) {
                        channelText.setText(getActivity().getString(R.string.channel));
                    }

                    newsCount.setText("" + dataModel.getUserFactsModel().getNewChannels().getTotal());

                    // Charity data is optional: when it is absent, the charity block and the view
                    // next to it are hidden.
                    if (dataModel.getUserFactsModel().getCharity() != null) {
                        charityCount.setText("" + dataModel.getUserFactsModel().getCharity().getTotal());

                        if (dataModel.getUserFactsModel().getCharity().getTotal() < 2) {
                            charityText.setText(getActivity().getString(R.string.title_charity_channels));
                        } else {
                            charityText.setText(getActivity().getString(R.string.charities));
                        }

                    } else {
                        layoutCharity.setVisibility(View.GONE);

                        viewCharity.setVisibility(View.GONE);
                    }


                    viewLayout.setVisibility(View.VISIBLE);
                    progressLayout.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);

                } else {


                    // The spinner is hidden only when there is a message to show in its place; the
                    // retry image is shown either way.
                    if (dataModel.getErrorMessage() != null) {

                        progressBar.setVisibility(View.GONE);

                    }

                    retryImageview.setVisibility(View.VISIBLE);

                    errorTextView.setText(dataModel.getErrorMessage());

                }


            } else if (o instanceof GetUsersJoinedCall.JoinedUsersEvent) {


                // This local shadows the facts field of the same name for the rest of the branch.
                JoinedUserDataModel dataModel = ((GetUsersJoinedCall.JoinedUsersEvent) o).getJoinedUserModels();

                // The list is copied into userDataModel's item. The chart loop and the empty check
                // read from there. An error event has no item, so its list counts as empty.
                userDataModel.getItem().setJoinedUserModelArrayList(dataModel.getItem() != null ? dataModel.getItem().getJoinedUserModelArrayList() : null);


                // Hidden first; shown again below only when there is nothing to plot.
                retry_joined_users.setVisibility(View.GONE);


                lineChart.setVisibility(View.VISIBLE);

                if (userDataModel.getItem().getJoinedUserModelArrayList() != null && userDataModel.getItem().getJoinedUserModelArrayList().size() > 0) {
                    // Both are cleared before refilling so a repeated event neither appends points
                    // nor keeps stale labels. Example: three months with counts 4, 7, 2 give
                    // entries (0,4), (1,7), (2,2) and labels at keys 0 to 2.
                    entries.clear();
                    axisMap.clear();
                    for (int i = 0; i < userDataModel.getItem().getJoinedUserModelArrayList().size(); i++) {

                        JoinedUserModel joinedUserModel = userDataModel.getItem().getJoinedUserModelArrayList().get(i);

                        // The last label is written without a space
                        if (i == userDataModel.getItem().getJoinedUserModelArrayList().size()-1) {
                            axisMap.put(i, joinedUserModel.getMonthLabel() + joinedUserModel.getYear());
                        } else {
                            axisMap.put(i, joinedUserModel.getMonthLabel() + " " + joinedUserModel.getYear());
                        }

                        entries.add(new Entry(i, joinedUserModel.getCount()));

                    }

                    setJoinUser();

                } else {
                    // Empty or missing list: the chart view stays visible, and the retry text is
                    // shown with the failure message.
                    retry_joined_users.setText(getActivity().getString(R.string.couldnt_get_user_try_again));
                    retry_joined_users.setVisibility(View.VISIBLE);
                }


                // The channel tab is rebuilt from each JoinedUsersEvent that has an item, even when
                // the list is empty.
                if (dataModel.getItem() != null) {
                    TabChannelFragment tabChannelFragment = TabChannelFragment_.builder().channelItem(dataModel.getItem().getChannel()).build();
                    replaceTabFragment(tabChannelFragment);
                }

                // Reveals the content whether or not the list had data.
                viewLayout.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);

            }


        };

        _disposables.add(flowable.subscribe(oConsumer));


        _disposables.add(flowable.connect());
    }


    /**
     * Maps each chart x index to its month label; read by the x-axis formatter.
     */
    final HashMap<Integer, String> axisMap = new HashMap<>();
    /**
     * Chart points, with the list index as x and the joined count as y.
     */
    ArrayList<Entry> entries = new ArrayList<>();

    /**
     * Builds and styles the line chart from entries and axisMap, which must already be filled for
     * the same list.
     */
    private void setJoinUser() {

        LineDataSet dataSet = new LineDataSet(entries, getActivity().getString(R.string.joined_users));
        // Fill alpha is on a 0 to 255 scale, so 110 is a little under half opaque.
        dataSet.setFillAlpha(110);

        dataSet.setFillColor(Color.WHITE);
        dataSet.setColor(ResourcesCompat.getColor(getResources(), R.color.colorPrimary, null));
        dataSet.setCircleColor(ResourcesCompat.getColor(getResources(), R.color.colorPrimary, null));

        // Line properties

        dataSet.setLineWidth(2.0f);
        dataSet.setCircleRadius(4.0f);
        dataSet.setDrawCircleHole(false);
        // Size zero keeps the per-point numbers from being readable.
        dataSet.setValueTextSize(0f);
        dataSet.setDrawFilled(true);

        LineData lineData = new LineData(dataSet);

        lineChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {


            @Override
            public String getFormattedValue(float value, AxisBase axis) {

                // Casts the axis position to an int key; with granularity 1 the labels fall on
                // whole positions, which are the list indexes.
                return axisMap.get((int) value);
            }
        });

        lineChart.setData(lineData);

        lineChart.setDrawGridBackground(false);


        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setDrawZeroLine(false);
        leftAxis.setDrawLimitLinesBehindData(false);
        leftAxis.setAxisLineColor(ContextCompat.getColor(getActivity(), R.color.transparent));


        XAxis xAxis = lineChart.getXAxis();
        xAxis.setTextSize(8f);
        xAxis.setDrawAxisLine(true);
        // Granularity 1 stops labels between points, whose positions would have no key in axisMap.
        xAxis.setGranularityEnabled(true);
        xAxis.setGranularity(1f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisLineColor(ContextCompat.getColor(getActivity(), R.color.transparent));
        xAxis.enableAxisLineDashedLine(0f, 0f, 0f);
        xAxis.setDrawLimitLinesBehindData(false);

         /* Remove the description */
        Description description = new Description();
        description.setText("");

        lineChart.getXAxis().setEnabled(true);

        lineChart.getAxisLeft().setEnabled(true);

        lineChart.getAxisRight().setEnabled(false);


        lineChart.animateX(500, Easing.EasingOption.EaseInOutQuart);

        lineChart.getAxisLeft().setTextColor(ContextCompat.getColor(getActivity(),R.color.black_opacity_20));
        lineChart.getXAxis().setTextColor(ContextCompat.getColor(getActivity(),R.color.black_opacity_20));

        lineChart.setDescription(description);


          /* Enable Touch */

        lineChart.setTouchEnabled(true);


          /* Show at most six points and scroll to the latest ones */

        lineChart.setVisibleXRangeMaximum(6);
        // Example: with 10 entries the view starts at x 4, so points 4 to 9 are shown.
        lineChart.moveViewToX(entries.size() - 6);


    }

    @Override
    public void onStop() {
        super.onStop();
        // Disposes both the subscription and the bus connection made in onStart.
        _disposables.clear();
    }

    @Click(R.id.errorText)
    public void tryAgain() {
        initialSetUp();
    }

    /**
     * Replaces whatever is in the tab container and runs the transaction at once through
     * executePendingTransactions, so the new tab is in place when this returns.
     */
    public void replaceTabFragment(Fragment fragment) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.replace(R.id.tab_container, fragment);
        transaction.commit();
        fragmentManager.executePendingTransactions();
    }

}
