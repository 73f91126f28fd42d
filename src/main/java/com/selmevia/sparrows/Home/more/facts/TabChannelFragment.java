/*
 * Shows a pie chart of a channel's users split into admins, blocked members and plain members,
 * with the count of each group shown beside it. The channel item comes from the "channel" fragment
 * argument. init runs once the views exist and parses the item's string counts. It turns each
 * group into a percentage of the total and hands the three slices to the chart. The fragment also
 * keeps back navigation shown and clears the options menu.
 */
package com.selmevia.sparrows.Home.more.facts;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Menu;
import android.view.MenuInflater;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_tab_channel)
public class TabChannelFragment extends BackRootFragment {

    @ViewById(R.id.memberCount)
    TextView memberCount;
    @ViewById(R.id.memberText)
    TextView memberText;
    @ViewById(R.id.adminCount)
    TextView adminCount;
    @ViewById(R.id.adminText)
    TextView adminText;
    @ViewById(R.id.othersCount)
    TextView othersCount;
    @ViewById(R.id.othersText)
    TextView othersText;
    @ViewById(R.id.channel_pie_chart)
    PieChart channelPieChart;

    /**
     * Three slices in the order admin, blocked, member; that order decides which colour each one
     * gets.
     */
    private List<PieEntry> entries;
    private List<String> pieEntries;

    private PieDataSet pieDataSet;
    private PieData pieData;

    /**
     * One colour per slice, applied in slice order.
     */
    public final static int[] JOYFUL_COLORS = {
            Color.rgb(246, 0, 87), Color.rgb(255, 64, 129), Color.rgb(255, 152, 1)
    };

    /**
     * Supplied under the argument key "channel"; it must be set before init runs.
     */
    @FragmentArg("channel")
    ChannelFactChannelItem channelItem;

    @AfterViews
    public void init() {

        setUpPieChart();

    }

    private void setUpPieChart() {
        entries = new ArrayList<>();

        pieEntries = new ArrayList<>();

        // All counts arrive as strings; a value that is not a plain integer makes parseInt throw
        // NumberFormatException.
        int totalUsers=Integer.parseInt(channelItem.getTotalUsersCount());

        float blockedMemberCount=Float.parseFloat(channelItem.getBlockedMemberCount());

        // Plain members are the users that are neither admins nor blocked
        int memberUser=Integer.parseInt(channelItem.getTotalUsersCount()) - ( Integer.parseInt(channelItem.getAdminCount()) + Integer.parseInt(channelItem.getBlockedMemberCount()) );

        // Clamped at zero when admins plus blocked exceed the total. Example: total 3, admins 2,
        // blocked 2 gives -1, which is shown as 0.
        if(memberUser<0)
        {
            memberUser=0;
        }

        entries.clear();


        // Slice values are percentages of the total. Example: total 10, admins 2, blocked 1 leaves
        // 7 members, giving slices of 20, 10 and 70.
        entries.add(new PieEntry((Float.parseFloat(channelItem.getAdminCount()) /(float) totalUsers)*100f, getActivity().getString(R.string.admin)));
        entries.add(new PieEntry((blockedMemberCount /(float) totalUsers)*100f, getActivity().getString(R.string.block_member)));

        entries.add(new PieEntry(( Float.parseFloat(""+memberUser) /(float) totalUsers)*100f, getActivity().getString(R.string.member)));

        AddValuesTopieEntries();

        pieDataSet = new PieDataSet(entries, "");

        othersCount.setText("(" + Integer.parseInt(channelItem.getBlockedMemberCount())+")");
        adminCount.setText("("+channelItem.getAdminCount()+")");


        memberCount.setText("(" +memberUser+")");

        // The singular label is chosen from getMemberCount, not from the computed member number
        // shown beside it.
        if(Integer.parseInt(channelItem.getMemberCount())<2)
        {
            memberText.setText(R.string.member);
        }

        pieDataSet.setColors(JOYFUL_COLORS);

        pieDataSet.setDrawValues(true);

        // *** this is the magic that brings out the pie slice!
        pieDataSet.setSelectionShift(5f);
        // Labels and values are drawn outside the slices, joined to them by two-part lines sized
        // by the calls that follow.
        pieDataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        pieDataSet.setValueTextColor(Color.BLACK);
        pieDataSet.setValueLinePart1OffsetPercentage(80);
        pieDataSet.setValueLinePart1Length(0.2f);
        pieDataSet.setValueLinePart2Length(0.4f);
        pieDataSet.setValueTextSize(8f);

        pieData = new PieData(pieDataSet);

         pieData.setValueFormatter(new MyPercentFormatter());

        channelPieChart.setData(pieData);

        channelPieChart.setEntryLabelColor(Color.BLACK);
        channelPieChart.setEntryLabelTextSize(9f);
        channelPieChart.setEntryLabelTypeface(Typeface.DEFAULT);

        Legend legend = channelPieChart.getLegend();
        legend.setEnabled(false); //To hide the legend

        channelPieChart.animateXY(3000, 1500);
        channelPieChart.setDrawEntryLabels(true);

        //we dont want the small label ,it we dont set this,"Description lable" appears to be in the top right

        Description description = new Description();
        description.setText("");
        channelPieChart.setDescription(description);
        // Clears any highlighted slice before the chart is redrawn.
        channelPieChart.highlightValues(null);
        channelPieChart.invalidate();
    }

    public void AddValuesTopieEntries() {

        pieEntries.add("");
        pieEntries.add("");

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        afterView();
        setHasOptionsMenu(true);
        displayBackNavigation();


    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes the items already in the menu before the base implementation runs.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        displayBackNavigation();
        super.onPrepareOptionsMenu(menu);
    }


}
