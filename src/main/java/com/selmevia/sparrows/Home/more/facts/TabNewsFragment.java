/*
 * Fragment for the news-channel facts tab that draws a two-slice pie chart from a
 * FactsNewsChannelsModel passed as the news_channel argument. Annotations bind the chart and the
 * count labels. Once the views exist, init() calls setUpPieChart, which splits the channel total
 * into subscribed and other shares, writes the counts into the labels and styles the chart. On
 * attach it turns on its options menu and back navigation, and it empties the options menu when
 * that menu is created.
 */
package com.selmevia.sparrows.Home.more.facts;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Menu;
import android.view.MenuInflater;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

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

@EFragment(R.layout.fragment_tab_news)
public class TabNewsFragment extends BackRootFragment {

    @FragmentArg("news_channel")
    FactsNewsChannelsModel newsChannelModel;

    @ViewById(R.id.news_pie_chart)
    PieChart newsPieChart;

    @ViewById(R.id.othersCount)
    TextView othersCount;

    @ViewById(R.id.othersText)
    TextView othersText;


    @ViewById(R.id.subscribeCount)
    TextView subscribeCount;

    @ViewById(R.id.subscribeText)
    TextView subscribeText;

    private PieDataSet pieDataSet;
    private PieData pieData;

    private List<String> pieEntries;
    private List<PieEntry> entries;


    /**
     * Colors are applied by entry index, so the first goes to the others slice and the second to
     * the subscribed slice.
     */
    public static final int[] JOYFUL_COLORS = {
            Color.rgb(74, 196, 250),
            Color.rgb(255,64,129)
    };

    @AfterViews
    public void init(){
        setUpPieChart();

    }


    private void setUpPieChart(){

        // Both lists are recreated on each call, so running setup again for a new view does not
        // keep entries from an earlier one.
        entries = new ArrayList<>();
        pieEntries = new ArrayList<>();

        // Slice values are percentages of the total: with total 10 and 3 subscribed, others is 7
        // and the slices are 70 and 30.
        float total = newsChannelModel.getTotal();
        float others = total-(newsChannelModel.getSubscribedByMe());

        entries.clear();

        entries.add(new PieEntry((others/total)*100f, getActivity().getString(R.string.others)));
        entries.add(new PieEntry((newsChannelModel.getSubscribedByMe()/total)*100f, getActivity().getString(R.string.subscribed)));

        AddValuesTopieEntries();

        pieDataSet = new PieDataSet(entries,"");

        //setting text
        othersCount.setText("("+(int) others+")");

        // Others is cast to int above so its count prints without a decimal, for example (7); the
        // subscribed count is printed exactly as the model returns it.
        subscribeCount.setText("("+newsChannelModel.getSubscribedByMe()+")");

        //data set styling
        pieDataSet.setColors(JOYFUL_COLORS);
        pieDataSet.setDrawValues(true);
        pieDataSet.setSelectionShift(5f);
        // Entry labels sit outside their slices, joined to them by value lines whose shape the
        // next three calls set and whose color comes from colorPrimary.
        pieDataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        pieDataSet.setValueTextColor(Color.BLACK);
        pieDataSet.setValueLinePart1OffsetPercentage(80.f);
        pieDataSet.setValueLinePart1Length(0.2f);
        pieDataSet.setValueLinePart2Length(0.4f);
        pieDataSet.setValueLineColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        pieDataSet.setValueTextSize(9f);

        pieData = new PieData(pieDataSet);
        pieData.setValueFormatter(new MyPercentFormatter());
        newsPieChart.setData(pieData);
        newsPieChart.setEntryLabelColor(Color.BLACK);
        newsPieChart.setEntryLabelTextSize(9f);
        newsPieChart.setEntryLabelTypeface(Typeface.DEFAULT);

        //hide additional legend
        Legend legend = newsPieChart.getLegend();
        legend.setEnabled(false);
        newsPieChart.animateXY(3000, 1500);

        //display labels
        newsPieChart.setDrawEntryLabels(true);

        //hide chart default description
        Description description = new Description();
        // An empty-text Description replaces the chart's default one so no caption is drawn under
        // the chart.
        description.setText("");
        newsPieChart.setDescription(description);

        //clear any highlighted values
        newsPieChart.highlightValues(null);

        //refresh
        newsPieChart.invalidate();
    }

    public void AddValuesTopieEntries(){
        pieEntries.add("");
        pieEntries.add("");
    }

    @Override
    public void onAttach(Context context) {
        // setHasOptionsMenu(true) is what makes onCreateOptionsMenu and onPrepareOptionsMenu below
        // get called for this fragment.
        super.onAttach(context);
        afterView();
        setHasOptionsMenu(true);
        displayBackNavigation();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removing the existing items first leaves the menu empty before the call to super.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu (Menu menu) {
        // Back navigation is applied again each time the menu is prepared, not only on attach.
        displayBackNavigation();
        super.onPrepareOptionsMenu(menu);
    }

}
