/*
 * Shows one poll's results: its title, question, image, dates, per-option counts and percentages,
 * and a bar chart. It also offers share, report and delete actions from the menu. Details are
 * requested with PollDetailsCall on setup, on pull-to-refresh, on retry and every 10 seconds.
 * Results and errors come back through the IAnswerPollActions.View callbacks that
 * AnswerPollPresenter invokes; the presenter gets bus events only between onStart and onStop.
 * Sharing a poll with media first downloads its image asynchronously, then builds one share intent
 * per capable app. Sharing without media builds text-only intents immediately.
 */
package com.selmevia.sparrows.Home.more.polls;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Components.CustomView.SparrowProgressDialog;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.polls.PollDetailsCall;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.Retrofit.Model.coupon.CouponDetails;
import com.selmevia.sparrows.Data.Retrofit.Model.poll.PollAnswers;
import com.selmevia.sparrows.Data.Retrofit.Model.poll.PollDatum;
import com.selmevia.sparrows.Data.Retrofit.Model.poll.PollMedia;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Helper.GlobalMethods;
import com.selmevia.sparrows.Helper.ImageUtils;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.Home.SparrowLine.DeleteConfirmationListener;
import com.selmevia.sparrows.Home.SparrowLine.DeletePostConfirmationDialog;
import com.selmevia.sparrows.Home.me.myprofile.FragmentUser;
import com.selmevia.sparrows.Home.me.myprofile.FragmentUser_;
import com.selmevia.sparrows.Home.me.myprofile.ReportFragment_;
import com.selmevia.sparrows.Home.more.polls.polllist.DeletePollCall;
import com.selmevia.sparrows.Home.more.polls.polllist.IImageDownloadCompleteListener;
import com.selmevia.sparrows.Home.more.polls.polllist.Media;
import com.selmevia.sparrows.Home.more.polls.polllist.PollItem;
import com.selmevia.sparrows.Home.more.polls.polllist.PollMoreOptionsBottomSheet;
import com.selmevia.sparrows.Home.more.polls.polllist.ReportPollCall;
import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Utils.DateUtils;
import com.selmevia.sparrows.Utils.LanguageUtils;
import com.selmevia.sparrows.Utils.UIUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_answered_poll)
public class FragmentAnsweredPoll extends BackRootFragment implements IAnswerPollActions.View, OnPollDetailedViewMoreClicked, DeleteConfirmationListener, IImageDownloadCompleteListener {

    /**
     * This id is sent with every PollDetailsCall and is handed to the presenter through
     * getPollsID.
     */
    @FragmentArg
    String pollsId;

    /**
     * This flag picks the container that showUser replaces: frame_filter when true,
     * fragment_mainLayout otherwise.
     */
    @FragmentArg
    boolean fromList;

    @ViewById(R.id.layout_power_refresh)
    SwipeRefreshLayout powerRefreshLayout;

    @ViewById(R.id.layout_answers)
    LinearLayout layoutAnswers;

    @ViewById(R.id.bar_chart)
    BarChart barChart;

    @ViewById(R.id.scrollView)
    ScrollView scrollView;

    @ViewById(R.id.txt_poll_title)
    TextView txtPollTitle;

    @ViewById(R.id.img_poll)
    SimpleDraweeView imgPoll;

    @ViewById(R.id.txt_question)
    TextView txtQuestion;

    @ViewById(R.id.txt_date)
    TextView txtDate;

    @ViewById(R.id.txt_end_hrs)
    TextView txtEndHrs;
    @ViewById(R.id.txt_created)
    TextView txtCreated;

    @ViewById(R.id.layout_loading)
    LinearLayout layoutLoading;

    @ViewById(R.id.progress_loading)
    ProgressBar progressLoading;

    @ViewById(R.id.txt_message)
    TextView txtMessage;

    @ViewById(R.id.img_retry)
    ImageView imgRetry;

    @ViewById(R.id.txt_no_data)
    TextView txtNoData;

    /**
     * setPollOptions adds each option's answered count to this field. setPollDetails then reads it
     * to choose between the chart and the no-data text.
     */
    private int answerTotal = 0;

    AnswerPollPresenter answerPollPresenter;
    /**
     * The bus comes from the application singleton. onStart subscribes to it and onStop publishes
     * a list-refresh signal on it.
     */
    private RxBus _rxBus;
    /**
     * onStart creates a new container each time and onStop clears it, so each start/stop pair owns
     * its own subscription.
     */
    private CompositeDisposable _disposables;
    /**
     * This field holds the poll only while the storage permission request is pending, so
     * onRequestPermissionsResult can share it afterwards.
     */
    private PollDatum pollDatum;

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the fragment. It drives the periodic reload started in init.
     */
    final Handler handler = new Handler();
    private View progressViewDialog;
    /**
     * reportDialog and showProcessDialog both store their dialog here. The download callbacks
     * dismiss whichever one was stored last.
     */
    private AlertDialog alertDialog = null;
    /**
     * Static, so the 600 ms debounce in isInvalidClick is shared by every caller of that method,
     * not kept per fragment instance.
     */
    private static long mLastClickTime;
    /**
     * Filled by setPollDetails and read by showUser. It stays null until the first poll data
     * arrives.
     */
    private String createdById;
    private String createdByName;
    private String answerId;

    @AfterViews
    void init(){
        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        answerPollPresenter = new AnswerPollPresenter(this);
        scrollView.setVisibility(View.GONE);
        showLoading();
        new PollDetailsCall(getActivity(), pollsId, false);
        powerRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh sends the same request as the first load. Its spinner is stopped
                // later by showPollData or showPollDataMessage.
                new PollDetailsCall(getActivity(), pollsId, false);
            }
        });

        // reload the poll details every 10 seconds while the network is available
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (GlobalMethods.isNetworkAvailable(getActivity())) {
                    new PollDetailsCall(getActivity(), pollsId, false);
                }
                // The runnable reposts itself whether or not the network is up. Checks keep
                // running every 10000 ms, and fetching resumes as soon as the network returns.
                handler.postDelayed(this, 10000);
            }
        }, 10000);
    }

    @Override
    public void showPollData(List<PollDatum> pollDatumList) {
        scrollView.setVisibility(View.VISIBLE);
        if (powerRefreshLayout != null && powerRefreshLayout.isRefreshing()){
            powerRefreshLayout.setRefreshing(false);
        }
        setPollDetails(pollDatumList.get(0));
    }

    @Override
    public void showPollDataMessage(String message) {
        if (powerRefreshLayout != null && powerRefreshLayout.isRefreshing()){
            powerRefreshLayout.setRefreshing(false);
        }else {
            layoutLoading.setVisibility(View.VISIBLE);
            progressLoading.setVisibility(View.GONE);
            imgRetry.setVisibility(View.VISIBLE);
            txtMessage.setText(message);
            scrollView.setVisibility(View.GONE);
        }
    }

    @Override
    public void sendMessageToPollList(String title) {

    }

    @Override
    public String getPollsID() {
        return pollsId;
    }

    @Override
    public Context getAnswerPollContext() {
        return getContext();
    }

    @Override
    public void showToastMessage(final String message) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getView() != null)
                    SparrowProgressDialog.show(getContext(), getView(), message);
                getFragmentManager().popBackStack();
            }
        });
    }

    @Override
    public void showSuccessMessage(String message) {

    }

    @Override
    public void showErrorMessage(String message) {

    }

    @Override
    public void showReportSuccess(int pollId) {
        SparrowProgressDialog.show(getContext(), getView(), getActivity().getString(R.string.poll_reported));
        getFragmentManager().popBackStack();
    }

    @Override
    public void showReportFailed() {
        SparrowProgressDialog.show(getContext(), getView(), getActivity().getString(R.string.failed_report_poll));
    }

    @Override
    public void showDeleteSuccess(int pollId) {
        SparrowProgressDialog.show(getContext(), getView(), getActivity().getString(R.string.poll_deleted));
        getFragmentManager().popBackStack();
    }

    /**
     * This method fills the header first, then the option rows, then chooses the chart.
     * setPollOptions must run before the answerTotal check because it is the step that accumulates
     * the counts.
     */
    private void setPollDetails(PollDatum pollDatum) {
        List<PollAnswers> pollAnswersList = pollDatum.getAnswers();
        String title = pollDatum.getTitle();
        String created = pollDatum.getStartedAt();
        String question = pollDatum.getQuestion();
        createdByName = pollDatum.getCreatedByName();
        createdById = String.valueOf(pollDatum.getCreatedById());
        String ended = pollDatum.getEndedAt();
        String status = pollDatum.getStatus();
        String imgUrl = null;

        txtPollTitle.setText(title);
        txtQuestion.setText(question);
        // The creator's name is shortened by UIUtil.shrinkedText to 10 and wrapped in
        // left-to-right marks inside a colored font tag. The marks keep the name's direction
        // intact in right-to-left text, and fromHtml renders the tag.
        txtCreated.setText(GlobalMethods.fromHtml(getActivity().getString(R.string.created_by) + " <font color='#4A7EF4'>\u200e" + UIUtil.shrinkedText(createdByName, 10) + "\u200e</font>"));

        // Only the first media item is displayed. Its stored path is appended to the fixed media
        // base address.
        if (pollDatum.getMedia() != null && pollDatum.getMedia().size() > 0) {
            imgUrl = "https://mediafiles-sparrows.s3.amazonaws.com/" + pollDatum.getMedia().get(0).getMediaUrl();
        }
        if (imgUrl != null) {
            imgPoll.setVisibility(View.VISIBLE);
            ImageUtils.setResizedImageUri(imgPoll, Uri.parse(imgUrl));
            // Width is set to 1.77 times height, so the image box keeps a wide shape whatever size
            // the source image has.
            imgPoll.setAspectRatio(1.77f);
        } else {
            imgPoll.setVisibility(View.GONE);
        }

        // A start time made of all zeros means no start time is set, and the date view is left as
        // it was.
        if (!created.equals("0000-00-00 00:00:00")) {
            txtDate.setText(DateUtils.getStartTime(created, "dd-MMM-yyyy"));
        }

        // Status E shows the expired label in the reject color without looking at the end time at
        // all.
        if (status.equals("E")) {
            txtEndHrs.setText(getActivity().getString(R.string.expired));
            txtEndHrs.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_reject));
        }else {
            if (!ended.equals("0000-00-00 00:00:00")) {
                // getPollEndTime returns either the expired string or display text. The
                // comparisons below choose the wording from that text.
                String ends = DateUtils.getPollEndTime(getActivity(), ended);
                if (ends.equals(getActivity().getString(R.string.expired))) {
                    txtEndHrs.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_reject));
                    txtEndHrs.setText(ends);
                } else {
                    // Text that matches the date pattern gets the "ends at" prefix. Any other
                    // text, such as a remaining time from DateUtils, gets the "end in" prefix.
                    if (checkIfDateFormat(ends)) {
                        txtEndHrs.setText(getActivity().getString(R.string.ends_at) + " " + ends);
                        txtEndHrs.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_opacity_54));
                    } else {
                        txtEndHrs.setText(getActivity().getString(R.string.end_in) + " " + ends);
                        txtEndHrs.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_opacity_54));
                    }
                }
            }
        }


        setPollOptions(pollAnswersList);

        if (answerTotal == 0) {
            txtNoData.setVisibility(View.VISIBLE);
            barChart.setVisibility(View.GONE);
        } else {
            txtNoData.setVisibility(View.GONE);
            barChart.setVisibility(View.VISIBLE);
            setBarChart(pollAnswersList);
        }
    }

    private boolean checkIfDateFormat(String ends) {
        // matches() requires the whole string to fit: two digits, three word characters, then four
        // digits, joined by dashes. \w also accepts digits and underscores, so the middle part is
        // not restricted to letters.
        Pattern pattern = Pattern.compile("\\d{2}-\\w{3}-\\d{4}");
        return pattern.matcher(ends).matches();
    }

    /**
     * Bar heights are percentages, not counts. Both y axes are fixed to the range 0..101, so a
     * 100% bar and its value label stay inside the range and bars keep the same scale across
     * refreshes. Zoom, highlight, legend and axis lines are turned off to give a static summary.
     */
    private void setBarChart(List<PollAnswers> pollAnswersList) {

        barChart.setDrawGridBackground(false);
        barChart.setDrawValueAboveBar(true);
        barChart.setFitBars(true);

        barChart.setDescription(null);
        barChart.setPinchZoom(false);
        barChart.setScaleEnabled(false);
        barChart.setDrawBarShadow(false);

        barChart.getAxisLeft().setAxisMaximum(101f);
        barChart.getAxisLeft().setAxisMinimum(0f);

        barChart.getAxisRight().setAxisMaximum(101f);
        barChart.getAxisRight().setAxisMinimum(0f);

        // The x labels come from alphabet_label. IndexAxisValueFormatter maps each bar's x value,
        // which is the option index, to the matching string.
        final String[] options = getResources().getStringArray(R.array.alphabet_label);

        ArrayList<BarEntry> entries = new ArrayList<>();

        for (int i = 0; i < pollAnswersList.size(); i++) {
            float percentage = pollAnswersList.get(i).getPercentage();
            // x is the option index, so bar 0 is labelled options[0] and matches the first row
            // built by setPollOptions.
            entries.add(new BarEntry(i, percentage));
        }

        BarDataSet set1;
        set1 = new BarDataSet(entries, "A");
        set1.setValues(entries);
        // The Context overload resolves these color resource ids. The order is the same as
        // colorCodes in setPollOptions, so each bar's color matches the color of that option's
        // percentage text.
        set1.setColors(new int[]{R.color.colorPrimary, R.color.authentication_pending, R.color.color_dark_blue,
                R.color.authentication_approved, R.color.color_char_optionE, R.color.color_char_optionF, R.color.color_char_optionG, R.color.color_char_optionH}, getContext());

        BarData data = new BarData(set1);
        // MyValueFormatter drops the decimal point only for exactly 0 and exactly 100.
        data.setValueFormatter(new MyValueFormatter());
        data.setBarWidth(.4F);
        barChart.setData(data);

        data.setValueTextColor(ContextCompat.getColor(getActivity(), R.color.black_opacity_54));
        data.setValueTextSize(10);

        // invalidate forces a redraw with the new data. The calls after it change highlight and
        // axis settings on the chart that has just been redrawn.
        barChart.invalidate();

        (barChart.getData()).setHighlightEnabled(false);
        barChart.getAxisRight().setEnabled(false);
        barChart.getAxisLeft().setEnabled(false);


        barChart.getLegend().setEnabled(false);

        XAxis xAxis = barChart.getXAxis();
        xAxis.setGranularity(1f);
        xAxis.setGranularityEnabled(true);
        xAxis.setCenterAxisLabels(false);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_opacity_54));
        xAxis.setTextSize(10);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // The label count equals the number of options, and granularity 1 stops the axis from
        // adding fractional positions. Each bar gets exactly one label.
        xAxis.setLabelCount(pollAnswersList.size());
        xAxis.setValueFormatter(new IndexAxisValueFormatter(options));
    }

    @SuppressLint("RestrictedApi")
    private void setPollOptions(List<PollAnswers> pollAnswersList) {

        layoutAnswers.removeAllViews();

        String[] options = getResources().getStringArray(R.array.alphabet_options);
        int[] colorCodes = new int[]{R.color.colorPrimary, R.color.authentication_pending, R.color.color_dark_blue,
                R.color.authentication_approved, R.color.color_char_optionE, R.color.color_char_optionF, R.color.color_char_optionG, R.color.color_char_optionH};

        for (int i = 0; i < pollAnswersList.size(); i++) {
            View pollAnswerView = getLayoutInflater().inflate(R.layout.layout_options, null, false);
            TextView txtOption = pollAnswerView.findViewById(R.id.txt_option);
            TextView txtOptionContent = pollAnswerView.findViewById(R.id.txt_option_content);
            TextView txtCount = pollAnswerView.findViewById(R.id.txt_count);
            txtOption.setText(options[i]);
            int colorCode = ContextCompat.getColor(getActivity(), colorCodes[i]);
            String add;
            String percentage;
            float per = pollAnswersList.get(i).getPercentage();
            // Exact 0 and 100 are cast to int, giving "(0%)" and "(100%)" instead of "(100.0%)".
            // Any other value is printed with float formatting, so 33.3f gives "(33.3%)".
            if (per == 100.0) {
                percentage = " ("+(int)per+"%)";
            } else if (per == 0.0) {
                percentage = " ("+(int)per+"%)";
            } else {
                percentage = " ("+per+"%)";
            }

            // When isSetToArabic is true, the colored percentage is placed before the answer text
            // instead of after it.
            if (LanguageUtils.isSetToArabic()) {
                add = ("<font color=" + colorCode + ">" + percentage + "</font>") + pollAnswersList.get(i).getAnswer();
            } else {
                add = pollAnswersList.get(i).getAnswer() + ("<font color=" + colorCode + ">" + percentage + "</font>");
            }

            txtOptionContent.setText(GlobalMethods.fromHtml(add));
            // Locale.ENGLISH keeps the count in ASCII digits whatever locale the app uses.
            txtCount.setText(String.format(Locale.ENGLISH, "%d", pollAnswersList.get(i).getAnswered()));
            layoutAnswers.addView(pollAnswerView);
            answerTotal += pollAnswersList.get(i).getAnswered();

        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is cleared first, so only detailed_poll_more_menu items show while this
        // fragment owns the menu.
        menu.clear();
        inflater.inflate(R.menu.detailed_poll_more_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {

            case R.id.poll_more:
                // The tap is debounced. The bottom sheet gets the presenter's poll item as the
                // "datum" parcelable and the "polldatum" flag, and this fragment receives its
                // share, report and delete clicks.
                if (!isInvalidClick()) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("datum", answerPollPresenter.getPollItem());
                    bundle.putBoolean("polldatum", true);
                    PollMoreOptionsBottomSheet bottomSheetDialogFragment = new PollMoreOptionsBottomSheet();
                    bottomSheetDialogFragment.setOnPollDetailedViewMoreClicked(this);
                    bottomSheetDialogFragment.setArguments(bundle);
                    bottomSheetDialogFragment.show(getFragmentManager(), bottomSheetDialogFragment.getTag());
                }
                return true;

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        displayBackNavigation();
        setTitle(getString(R.string.view_poll));
    }

    @Override
    public void onStart() {
        super.onStart();
        _disposables = new CompositeDisposable();
        // publish() turns the bus into a ConnectableFlowable. The presenter subscribes before
        // connect() starts the flow, so no event slips through between the two calls. The connect
        // disposable is kept too, so clear() in onStop also disconnects from the bus.
        final ConnectableFlowable<Object> flowable = _rxBus.asFlowable().publish();
        _disposables.add(
                flowable.subscribe(o -> answerPollPresenter.onHandleEvent(o)));

        _disposables.add(flowable.connect());
    }

    @Override
    public void onStop() {
        super.onStop();
        // A SimpleResults carrying REFRESH_POLL_LIST goes onto the bus whenever this screen stops,
        // so subscribers listening for it can reload the poll list. The subscriptions are then
        // dropped, and the presenter gets no more events until the next onStart.
        SimpleResults results = new SimpleResults();
        results.setSuccess("REFRESH_POLL_LIST");
        results.setSuccess_message("REFRESH_POLL_LIST");
        _rxBus.send(results);
        _disposables.clear();
    }

    @Override
    public void onDestroyView() {
        // The periodic reload is scheduled again in init when the view is recreated.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // setHasOptionsMenu(true) is what makes the framework call onCreateOptionsMenu and
        // onOptionsItemSelected on this fragment.
        setHasOptionsMenu(true);
        afterView();
        displayBackNavigation();
        setTitle(getString(R.string.view_poll));
    }

    @Click(R.id.img_retry)
    void onRetryClick() {
        imgRetry.setVisibility(View.GONE);
        showLoading();
        new PollDetailsCall(getActivity(), pollsId, false);
    }

    @Override
    public void showLoading() {
        layoutLoading.setVisibility(View.VISIBLE);
        progressLoading.setVisibility(View.VISIBLE);
        txtMessage.setText(getString(R.string.loading));
    }

    @Override
    public void hideLoading() {
        layoutLoading.setVisibility(View.GONE);
    }

    @Override
    public void onShareClicked(PollDatum pollDatum) {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                && pollDatum != null && (pollDatum.getMedia() != null && pollDatum.getMedia().size() != 0)) {
            this.pollDatum = pollDatum;
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
        } else {
            sharePollItem(pollDatum);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 102:
                // An empty grantResults array, which can come from a cancelled request, is treated
                // the same as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    sharePollItem(pollDatum);
                } else {
                    SparrowProgressDialog.show(getContext(), getView(), getString(R.string.code_allow_storage_share_poll));
                }
                break;
        }
    }

    /**
     * Polls with media are copied into a PollItem that holds only the first media item, and the
     * image download is started. onImageDownloadSuccess or onImageDownloadFailed later finish the
     * share and close the blocking dialog. Polls without media are shared as plain text right
     * away.
     */
    private void sharePollItem(PollDatum pollDatum) {
        if (isClickedInvalid()) return;

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        if (pollDatum != null) {
            if (pollDatum.getMedia() != null && pollDatum.getMedia().size() != 0) {

                PollItem pollItem = new PollItem();
                pollItem.setStartedAt(pollDatum.getStartedAt());
                pollItem.setId(pollDatum.getId());
                pollItem.setTitle(pollDatum.getTitle());
                pollItem.setQuestion(pollDatum.getQuestion());
                pollItem.setEndedAt(pollDatum.getEndedAt());
                Media media = new Media();
                media.setId(pollDatum.getMedia().get(0).getId());
                media.setMediaUrl(pollDatum.getMedia().get(0).getMediaUrl());
                media.setPollsId(pollDatum.getMedia().get(0).getPollsId());
                List<Media> mediaList = new ArrayList<>();
                mediaList.add(media);
                pollItem.setMedia(mediaList);

                // The download runs asynchronously. The process dialog opened next stays up until
                // a download callback dismisses it.
                String imgUrl = "https://mediafiles-sparrows.s3.amazonaws.com/" + pollItem.getMedia().get(0).getMediaUrl();
                new ImageUtils.DownloadFromServer(this, pollItem).execute(imgUrl);

                showProcessDialog();
            } else {
                Intent shareIntent;
                // Server timestamps in yyyy-MM-dd HH:mm:ss form are reformatted to dd-MMM-yyyy,
                // hh:mm a on a 12-hour clock. Both formats use English, so month abbreviations and
                // the AM/PM marker are English. If parsing fails, the failure is only logged and
                // sd or ed stay null, which concatenation prints as null.
                DateFormat dfm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                DateFormat dfme = new SimpleDateFormat("dd-MMM-yyyy, hh:mm a", Locale.ENGLISH);
                String till = null;
                String startTime = pollDatum.getStartedAt();
                String endTime = pollDatum.getEndedAt();
                if (startTime != null && endTime != null && !endTime.equals("0000-00-00 00:00:00") && !startTime.equals("0000-00-00 00:00:00")) {
                    String sd = null;
                    String ed = null;
                    try {
                        Date startDate = dfm.parse(startTime);
                        Date endDate = dfm.parse(endTime);
                        sd = dfme.format(startDate);
                        ed = dfme.format(endDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Left-to-right marks surround each date so that its digits and separators
                    // keep their order inside right-to-left text.
                    till = getActivity().getString(R.string.from) + "\u200e " + sd + " \u200e" + getActivity().getString(R.string.gmt) + " " + getActivity().getString(R.string.to) + "\u200e " + ed + " \u200e" + getActivity().getString(R.string.gmt) + " ";
                }
                String content = getActivity().getString(R.string.vro_poll) + " - " + pollDatum.getTitle() + "\n"
                        + pollDatum.getQuestion() + "\n" + (till != null ? till : "");

                List<Intent> targetedShareIntents = new ArrayList<>();
                shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                final PackageManager packageManager = getContext().getPackageManager();
                // Each activity that can take a plain-text send gets its own intent with
                // setPackage, except the app's own package. That way this app is not offered as a
                // share target.
                final List<ResolveInfo> activityInfoList = packageManager.queryIntentActivities(createShareIntent(content), 0);
                if (!activityInfoList.isEmpty()) {
                    for (ResolveInfo resInfo : activityInfoList) {
                        Intent intentShare = createShareIntent(content);
                        String packageName = resInfo.activityInfo.packageName;
                        if (!packageName.equalsIgnoreCase("com.selmevia.sparrows")) {
                            intentShare.setPackage(packageName);
                            targetedShareIntents.add(intentShare);
                        }
                    }
                    // the first targeted intent becomes the chooser target, the rest are initial intents
                    Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), getActivity().getString(R.string.select_app_share));
                    // EXTRA_INITIAL_INTENTS adds the remaining targeted intents to the chooser
                    // alongside the one passed to createChooser.
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                            targetedShareIntents.toArray(new Parcelable[targetedShareIntents.size()]));
                    startActivity(chooserIntent);
                }
            }
        }
    }

    private Intent createShareIntent(String content) {
        // A new intent is built for every call, because each copy receives a different setPackage
        // in the loops above.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, content);
        sendIntent.setType("text/plain");
        return sendIntent;
    }

    @Override
    public void onReportClicked(PollDatum pollDatum) {
        if (isClickedInvalid()) return;

        new ReportFragment_();
        replaceFragment(ReportFragment_.builder()
                .pageTitle(getResources().getString(R.string.report))
                .pollID(pollDatum.getId() + "")
                .build(), R.id.fragment_mainLayout, true);
    }

    /**
     * The Report button stays disabled until the trimmed reason is non-empty. The dialog is stored
     * in alertDialog so the click handler can dismiss it before ReportPollCall is sent with the
     * poll id and the reason.
     */
    private void reportDialog(int pollId) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_report_coupon, null);
        dialogBuilder.setView(dialogView);
        final EditText textReason = dialogView.findViewById(R.id.etxt_reason);
        final TextView txtReport = dialogView.findViewById(R.id.txt_report);
        progressViewDialog = dialogView.findViewById(R.id.progressView_dialog);

        txtReport.setEnabled(false);
        textReason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (textReason.getText().toString().trim().length() > 0) {
                    txtReport.setEnabled(true);
                } else {
                    txtReport.setEnabled(false);
                }
            }
        });

        txtReport.setOnClickListener(v -> {
            GlobalMethods.hideKeyboard(getContext(), textReason);
            String reason = textReason.getText().toString();
            if (reason != null && reason.length() > 0) {
                if (alertDialog != null) alertDialog.dismiss();
                progressViewDialog.setVisibility(View.VISIBLE);
                new ReportPollCall(pollId, reason);
            } else {
                if (alertDialog != null) alertDialog.dismiss();
                textReason.setError(getActivity().getString(R.string.field_required));
            }
        });

        alertDialog = dialogBuilder.create();
        alertDialog.show();
    }

    @Override
    public void onDeleteClicked(PollDatum pollDatum) {
        if (isClickedInvalid()) return;

        DialogFragment dialogFragment = new DeletePostConfirmationDialog();
        dialogFragment.setTargetFragment(this, 0);
        Bundle bundle = new Bundle();
        bundle.putString("id", String.valueOf(pollDatum.getId()));
        dialogFragment.setArguments(bundle);
        dialogFragment.show(getFragmentManager(), "from_polls");
    }

    @Override
    public void onDeleteButtonClicked(String pollId, String from) {
        // The id arrives as text and is parsed back to an int. Parsing throws
        // NumberFormatException if the text is not a whole number.
        new DeletePollCall(Integer.parseInt(pollId));
    }

    @Click(R.id.txt_created)
    public void showUser() {
        if (isInvalidClick()) return;
        FragmentUser fragmentUser = new FragmentUser_();
        Bundle bundle = new Bundle();
        bundle.putString("id",createdById);
        bundle.putString("user_name",createdByName);
        fragmentUser.setArguments(bundle);
        if (fromList)
            replaceFragment(fragmentUser, R.id.frame_filter, true);
        else
            replaceFragment(fragmentUser, R.id.fragment_mainLayout, true);
    }

    /**
     * Returns true when less than 600 ms have passed since the last accepted click. Only accepted
     * clicks update the timestamp. So with taps at 0, 300 and 650 ms, the first and third are
     * accepted and the second is rejected.
     */
    public static boolean isInvalidClick() {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 600) {
            return true;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        return false;
    }

    private void showProcessDialog() {
        // The dialog cannot be cancelled by the user. It stays until onImageDownloadSuccess or
        // onImageDownloadFailed dismisses it through alertDialog.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_image_process, null);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setView(dialogView);
        alertDialog = dialogBuilder.create();
        alertDialog.show();
    }

    @Override
    public void onImageDownloadSuccess(String filePath, PollItem pollItem) {
        if (alertDialog != null && alertDialog.isShowing()) alertDialog.dismiss();
        Intent shareIntent;
        DateFormat dfm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        DateFormat dfme = new SimpleDateFormat("dd-MMM-yyyy, hh:mm a", Locale.ENGLISH);
        String till = null;
        String startTime = pollItem.getStartedAt();
        String endTime = pollItem.getEndedAt();
        if (startTime != null && endTime != null && !endTime.equals("0000-00-00 00:00:00") && !startTime.equals("0000-00-00 00:00:00")) {
            String sd = null;
            String ed = null;
            try {
                Date startDate = dfm.parse(startTime);
                Date endDate = dfm.parse(endTime);
                sd = dfme.format(startDate);
                ed = dfme.format(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            till = getActivity().getString(R.string.from) + "\u200e " + sd + "\u200e " + getActivity().getString(R.string.gmt) + " " + getActivity().getString(R.string.to) + "\u200e " + ed + "\u200e " + getActivity().getString(R.string.gmt) + " ";
        }

        String content = getActivity().getString(R.string.vro_poll) + " - " + pollItem.getTitle() + "\n" + getActivity().getString(R.string.question) + ": "
                + pollItem.getQuestion() + "\n" + (till != null ? till + "." : "");

        List<Intent> targetedShareIntents = new ArrayList<>();
        shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        final PackageManager packageManager = getContext().getPackageManager();
        final List<ResolveInfo> activityInfoList = packageManager.queryIntentActivities(createShareMediaIntent(content, filePath), 0);
        if (!activityInfoList.isEmpty()) {
            for (ResolveInfo resInfo : activityInfoList) {
                Intent intentShare = createShareMediaIntent(content, filePath);
                String packageName = resInfo.activityInfo.packageName;
                if (!packageName.equalsIgnoreCase("com.selmevia.sparrows")) {
                    intentShare.setPackage(packageName);
                    targetedShareIntents.add(intentShare);
                }
            }
            // the first targeted intent becomes the chooser target, the rest are initial intents
            Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), getActivity().getString(R.string.select_app_share));
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                    targetedShareIntents.toArray(new Parcelable[targetedShareIntents.size()]));
            startActivity(chooserIntent);
        }
    }

    @Override
    public void onImageDownloadFailed() {
        // On failure the blocking dialog is closed and a message is shown. Nothing is shared.
        if (alertDialog != null && alertDialog.isShowing()) alertDialog.dismiss();
        SparrowProgressDialog.show(getContext(), getView(), getActivity().getString(R.string.failed_to_process_image));
    }

    @Override
    public void onImageDownloadSuccess(String filePath, CouponDetails couponDetails) {

    }

    /**
     * The URI authority is the package name plus .fileprovider, so it must match the FileProvider
     * declared for the app. The read-grant flag lets the receiving app open the content URI.
     */
    private Intent createShareMediaIntent(String content, String filePath) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, content);
        sendIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", new File(filePath)));
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sendIntent.setType("image/*");
        return sendIntent;
    }

    /**
     * Bar labels follow the same rule as the option rows: value 100 shows "100%" instead of
     * "100.0%", 0 shows "0%", and 42.5 shows "42.5%".
     */
    public class MyValueFormatter implements IValueFormatter {
        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            String values;
            if (value == 100.0) {
                values = (int) value + "%";
            } else if (value == 0.0) {
                values = (int) value + "%";
            } else {
                values = value + "%";
            }
            return values;
        }
    }

}
