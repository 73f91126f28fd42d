/*
 * Loads one poll's details, shows its answers as radio buttons, submits the chosen answer, and
 * offers share, report and delete through a bottom sheet. The network calls keep no reference
 * here. onStart subscribes to the app-wide RxBus and hands every event to AnswerPollPresenter, and
 * the view callbacks below render loading, data, messages and results. onStop drops that
 * subscription and, unless an answer succeeded, broadcasts a refresh for the poll list. Sharing a
 * poll with media needs storage permission, downloads the image asynchronously and builds an image
 * share chooser; without media a text-only chooser is built.
 */
package com.selmevia.sparrows.Home.more.polls;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Components.CustomView.SparrowProgressDialog;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.polls.AnswerPollCall;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.polls.PollDetailsCall;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.Retrofit.Model.coupon.CouponDetails;
import com.selmevia.sparrows.Data.Retrofit.Model.poll.PollAnswers;
import com.selmevia.sparrows.Data.Retrofit.Model.poll.PollDatum;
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
import com.selmevia.sparrows.Utils.UIUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_not_answered_poll)
public class FragmentNotAnsweredPoll extends BackRootFragment implements IAnswerPollActions.View, OnPollDetailedViewMoreClicked, DeleteConfirmationListener, IImageDownloadCompleteListener {

    @ViewById(R.id.txt_message)
    TextView txtMessage;
    @ViewById(R.id.layout_loading)
    LinearLayout layoutLoading;
    @ViewById(R.id.progress_loading)
    ProgressBar progressLoading;
    @ViewById(R.id.img_retry)
    ImageView imgRetry;
    @ViewById(R.id.img_poll)
    SimpleDraweeView imgPoll;
    @ViewById(R.id.scrollView)
    ScrollView scrollView;
    @ViewById(R.id.txt_created)
    TextView txtCreated;
    @ViewById(R.id.radio_group_options)
    RadioGroup radioGroupOptions;
    @ViewById(R.id.acb_confirm)
    AppCompatButton acbConfirm;
    @ViewById(R.id.txt_poll_title)
    TextView txtPollTitle;

    /**
     * Poll id from the fragment arguments; it is used for the details request, for retries and for
     * submitting the answer.
     */
    @FragmentArg
    String pollsId;

    public String getPollsId() {
        return pollsId;
    }

    public void setPollsId(String pollsId) {
        this.pollsId = pollsId;
    }

    @ViewById(R.id.txt_end_hrs)
    TextView txtEndHrs;
    /**
     * Holds the checked radio button's view id as a string, which setPollOptions makes equal to
     * the answer id. It stays null until the user picks an option, and onConfirmClick checks for
     * that.
     */
    private String answerId;
    private String createdById, createdByName;

    /**
     * When true, the creator's profile replaces the R.id.frame_filter container; otherwise it
     * replaces R.id.fragment_mainLayout.
     */
    @FragmentArg
    boolean fromList;

    AnswerPollPresenter answerPollPresenter;
    /**
     * Created anew in each onStart and cleared in onStop, so each visible period has its own bus
     * subscription.
     */
    private CompositeDisposable _disposables;
    private RxBus _rxBus;

    @ViewById(R.id.txt_question)
    TextView txtQuestion;
    @ViewById(R.id.txt_date)
    TextView txtDate;

    @FragmentArg
    String pollStatus;

    /**
     * Keeps the poll being shared across the storage-permission request, so
     * onRequestPermissionsResult can share it afterwards.
     */
    private PollDatum pollDatum;
    /**
     * Holds the image-processing dialog. The download callbacks dismiss it only when it is still
     * showing.
     */
    private AlertDialog alertDialog = null;

    @AfterViews
    void init() {
        // Content stays hidden behind the loading panel until showPollData makes the scroll view
        // visible.
        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        answerPollPresenter = new AnswerPollPresenter(this);
        scrollView.setVisibility(View.GONE);
        showLoading();
      // No reference to the call is kept; the details reach this screen later through the view
      // callbacks.
      new PollDetailsCall(getActivity(), pollsId, false);

        radioGroupOptions.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (getView() != null) {
                    // Reads the group's checked id rather than the callback argument and looks the
                    // button up in the fragment's view. That lookup is skipped when the view is
                    // already gone.
                    int radioButtonID = group.getCheckedRadioButtonId();
                    AppCompatRadioButton radioButton = getView().findViewById(radioButtonID);
                    if (radioButton != null) {
                        String radioTag = (String) radioButton.getTag();
                        // The view id is the answer id. For example, an answer with id 42 becomes
                        // a button with id 42, so answerId becomes "42". A cleared group reports
                        // -1, the lookup returns null, and answerId keeps its previous value.
                        answerId = String.valueOf(radioButtonID);
                    }
                }
            }
        });
    }

    @Click(R.id.acb_confirm)
    void onConfirmClick() {

        // With no option picked, the user gets a prompt and no request is sent. Otherwise the
        // loading panel stays up until the result callback arrives.
        if (TextUtils.isEmpty(answerId)) {
            if (getView() != null)
                SparrowProgressDialog.show(getContext(), getView(), getString(R.string.choose_poll_answer));
        } else {
            showLoading();
            new AnswerPollCall(pollsId, answerId);
        }
    }

    @Click(R.id.img_retry)
    void onRetryClick() {
        // Hides the retry icon and repeats the same details request that init makes.
        imgRetry.setVisibility(View.GONE);
        showLoading();
      new PollDetailsCall(getActivity(), pollsId, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        // A fresh container is needed because onStop clears the previous one.
        _disposables = new CompositeDisposable();

        // RxBus handling
        ConnectableFlowable<Object> rxEvents = _rxBus.asFlowable().publish();
        // The subscriber is attached before connect(), so no event emitted after the connection is
        // missed. Each event goes to the presenter unchanged.
        _disposables.add(rxEvents.subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object object) throws Exception {
                answerPollPresenter.onHandleEvent(object);
            }
        }));
        // Adding the connection disposable means clear() in onStop also disconnects the shared
        // upstream, not just this subscriber.
        _disposables.add(rxEvents.connect());
    }

    /**
     * Flag with two values: 0 until an answer succeeds, then 1, set by sendMessageToPollList.
     */
    private int listUpdate = 0;

    @Override
    public void onStop() {
        super.onStop();

        //UPDATE ONLY WHEN THERE IS NO SUCCESS RESULT
        if (listUpdate == 0) {
            SimpleResults results = new SimpleResults();
            results.setSuccess("REFRESH_POLL_LIST");
            results.setSuccess_message("REFRESH_POLL_LIST");
            _rxBus.send(results);
        }

        // Ends the bus subscription so events arriving while stopped are not forwarded to the
        // presenter.
        _disposables.clear();
    }

    @Override
    public void showPollData(List<PollDatum> pollData) {
        scrollView.setVisibility(View.VISIBLE);
        // Only the first element is rendered, since the request was for a single poll id.
        setPollDetails(pollData.get(0));
    }

    @Override
    public void showPollDataMessage(String message) {
        // The loading panel doubles as the error panel: spinner hidden, retry icon and message
        // shown, content hidden.
        layoutLoading.setVisibility(View.VISIBLE);
        progressLoading.setVisibility(View.GONE);
        imgRetry.setVisibility(View.VISIBLE);
        txtMessage.setText(message);
        scrollView.setVisibility(View.GONE);
    }

    @Override
    public void sendMessageToPollList(String successMessage) {
        // Marks success so onStop does not also send the generic refresh. The list receives the
        // server's message with the SUCCESS_POLL_ANSWER marker.
        listUpdate = 1;
        SimpleResults results = new SimpleResults();
        results.setSuccess("SUCCESS_POLL_ANSWER");
        results.setSuccess_message(successMessage);
        _rxBus.send(results);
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
        // Posted through runOnUiThread so callers on other threads can use it. When the view still
        // exists it shows the message and then leaves the screen by popping the back stack.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getView() != null) {
                    SparrowProgressDialog.show(getContext(), getView(), message);
                    if (getFragmentManager() != null) {
                        getFragmentManager().popBackStack();
                    }
                }
            }
        });
    }

    @Override
    public void showReportSuccess(int code) {
        // Shows the confirmation and leaves the screen; the code argument is not used.
        SparrowProgressDialog.show(getContext(), getView(), getActivity().getString(R.string.poll_reported));
        getFragmentManager().popBackStack();
    }

    @Override
    public void showReportFailed() {
        SparrowProgressDialog.show(getContext(), getView(), getActivity().getString(R.string.failed_report_poll));
    }

    @Override
    public void showDeleteSuccess(int code) {
        // Same pattern as report success: message, then pop this screen off the back stack.
        SparrowProgressDialog.show(getContext(), getView(), getActivity().getString(R.string.poll_deleted));
        getFragmentManager().popBackStack();
    }

    private void setPollDetails(PollDatum pollDatum) {
        // Status "C" hides the confirm button; every other status shows it.
        if (pollDatum.getStatus().equals("C")) {
            acbConfirm.setVisibility(View.GONE);
        } else {
            acbConfirm.setVisibility(View.VISIBLE);
        }
        List<PollAnswers> answers = pollDatum.getAnswers();
        String title = pollDatum.getTitle();
        String date = pollDatum.getStartedAt();
        String question = pollDatum.getQuestion();
        createdByName = pollDatum.getCreatedByName();
        txtPollTitle.setText(title);
        String endedAt = pollDatum.getEndedAt();
        String status = pollDatum.getStatus();
        // Stored with createdByName for showUser, which passes both to the profile screen.
        createdById = String.valueOf(pollDatum.getCreatedById());
        txtQuestion.setText(question);
        txtCreated.setText(GlobalMethods.fromHtml(getActivity().getString(R.string.created_by) + " <font color='#4A7EF4'>\u200e" + UIUtil.shrinkedText(createdByName, 10) + "\u200e</font>"));

        // Only the first media entry is used. Its relative path is appended to the fixed CDN base,
        // and with no media the image view is hidden.
        String mediaURL = null;
        if (pollDatum.getMedia() != null) {
            if (pollDatum.getMedia().size() > 0)
                mediaURL = "https://cdn.example/" + pollDatum.getMedia().get(0).getMediaUrl();
        }
        if (mediaURL != null) {
            imgPoll.setVisibility(View.VISIBLE);
            ImageUtils.setResizedImageUri(imgPoll, Uri.parse(mediaURL));
            // An aspect ratio of 1.77 is roughly 16:9, so the height follows the view's width.
            imgPoll.setAspectRatio(1.77f);
        } else {
            imgPoll.setVisibility(View.GONE);
        }

        // An all-zero timestamp means no start date, and the date text is then left as it is.
        if (!(date.equals("0000-00-00 00:00:00"))) {
            txtDate.setText(DateUtils.getStartTime(date, "dd-MMM-yyyy"));
        }

        // Status "E" wins over any end date. Otherwise a non-zero endedAt goes through
        // DateUtils.getPollEndTime, and a zero one leaves the text untouched.
        if (status.equals("E")) {
            txtEndHrs.setText(getActivity().getString(R.string.expired));
        } else if (!(endedAt.equals("0000-00-00 00:00:00"))) {
            String endTime = DateUtils.getPollEndTime(getActivity(), endedAt);
            {
                // If getPollEndTime returned the localized "expired" string, it is shown in the
                // reject colour. Any other result is prefixed with "ends at" in the muted colour.
                if (endTime.equals(getActivity().getString(R.string.expired))) {
                    txtEndHrs.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_reject));
                    txtEndHrs.setText(endTime);

                } else if (checkIfDateFormat(endTime)) {
                    txtEndHrs.setText(getActivity().getString(R.string.ends_at) + " " + endTime);
                    txtEndHrs.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_opacity_54));
                } else {
                    txtEndHrs.setText(getActivity().getString(R.string.ends_at) + " " + endTime);
                    txtEndHrs.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_opacity_54));
                }
            }
        }
        // Rebuilds the options last, after every header field is set.
        setPollOptions(answers);
    }

    private boolean checkIfDateFormat(String endTime) {
        // String.matches requires the whole string to fit: two digits, a dash, three word
        // characters, a dash, four digits, the dd-MMM-yyyy shape. A value with a time part
        // appended does not match.
        return endTime.matches("\\d{2}-\\w{3}-\\d{4}");
    }

    @SuppressLint("RestrictedApi")
    private void setPollOptions(List<PollAnswers> answers) {
        // Clears earlier buttons so a second showPollData does not duplicate the options.
        radioGroupOptions.removeAllViews();
        for (int i = 0; i < answers.size(); i++) {
            AppCompatRadioButton radioButton = new AppCompatRadioButton(getActivity());
            radioButton.setText(answers.get(i).getAnswer().trim());
            // setPadding takes pixels, so the spacing does not scale with screen density.
            radioButton.setPadding(8, 30, 8, 30);
            radioButton.setTextSize(18f);
            radioButton.setMaxLines(3);
            // The answer id becomes the view id, which the checked-change listener turns into
            // answerId. The tag keeps the untrimmed answer text.
            radioButton.setId(answers.get(i).getId());
            radioButton.setTag(answers.get(i).getAnswer());
            radioButton.setTypeface(Typeface.create("sans-serif-regular", Typeface.NORMAL));
            radioButton.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.radio_text_selector));
            // setSupportButtonTintList is a restricted support API, which is why the method
            // carries SuppressLint("RestrictedApi").
            radioButton.setSupportButtonTintList(ContextCompat.getColorStateList(getActivity(), R.color.radio_button_selector));
            radioGroupOptions.addView(radioButton);
        }
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items contributed by other fragments or the activity, so only the poll menu
        // remains.
        menu.clear();
        inflater.inflate(R.menu.detailed_poll_more_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The bottom sheet gets the presenter's current poll item under "datum" plus the
        // "polldatum" flag. This fragment is registered as its listener, so share, report and
        // delete come back through the OnPollDetailedViewMoreClicked methods below.
        if (item.getItemId() == R.id.poll_more) {
            if (!isInvalidClick()) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("datum", answerPollPresenter.getPollItem());
                bundle.putBoolean("polldatum", true);
                PollMoreOptionsBottomSheet pollMoreOptions = new PollMoreOptionsBottomSheet();
                pollMoreOptions.setOnPollDetailedViewMoreClicked(this);
                pollMoreOptions.setArguments(bundle);
                pollMoreOptions.show(getFragmentManager(), pollMoreOptions.getTag());
            }
            // The item is consumed even when the tap is debounced, so the superclass never handles
            // it.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        displayBackNavigation();
        setTitle(getString(R.string.participate_poll));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Opting in here makes the framework call onCreateOptionsMenu and onPrepareOptionsMenu for
        // this fragment.
        setHasOptionsMenu(true);
        afterView();
        displayBackNavigation();
        setTitle(getString(R.string.participate_poll));
    }

    @Override
    public void showLoading() {
        // Resets the shared panel to its loading state, showing the spinner and restoring the
        // loading text after an earlier error.
        layoutLoading.setVisibility(View.VISIBLE);
        progressLoading.setVisibility(View.VISIBLE);
        txtMessage.setText(getString(R.string.loading));
    }

    @Override
    public void hideLoading() {
        layoutLoading.setVisibility(View.GONE);
    }

    @Override
    public void showSuccessMessage(String message) {
        // The message needs a live view, but the back-stack pop happens either way, so the screen
        // closes after a successful answer.
        if (getView() != null)
            SparrowProgressDialog.show(getContext(), getView(), message);
        getFragmentManager().popBackStack();
    }

    @Override
    public void showErrorMessage(String message) {
        if (getView() != null)
            SparrowProgressDialog.show(getContext(), getView(), message);
    }

    @Click(R.id.txt_created)
    public void showUser() {
        // A second tap within the debounce window is ignored, so the profile opens once.
        if (isInvalidClick()) return;
        // The profile screen receives the creator's id and display name under "id" and
        // "user_name", which setPollDetails filled in.
        FragmentUser fragmentUser_ = new FragmentUser_();
        Bundle bundle = new Bundle();
        bundle.putString("id", createdById);
        bundle.putString("user_name", createdByName);
        fragmentUser_.setArguments(bundle);
        // The container depends on how this screen was opened: frame_filter from the list,
        // fragment_mainLayout otherwise.
        if (fromList) {
            replaceFragment(fragmentUser_, R.id.frame_filter, true);
        } else {
            replaceFragment(fragmentUser_, R.id.fragment_mainLayout, true);
        }
    }


    /**
     * Static, so all instances share one debounce timestamp: a tap accepted on one poll screen
     * blocks taps on another for the window. It starts at 0, so the first tap is normally
     * accepted.
     */
    private static long mLastClickTime;


    /**
     * Returns true within 600 ms of the last accepted tap. It updates the timestamp only on
     * accepted taps. For example, accepted at 10000 ms, a tap at 10400 is rejected, and a tap at
     * 10700 is accepted and becomes the new reference.
     */
    public static boolean isInvalidClick() {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 600) {
            return true;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        return false;
    }

    @Override
    public void onShareClicked(PollDatum pollDatum) {
        // Storage permission is requested only when the poll has media to download. Text-only
        // polls are shared right away, as are all polls once permission is granted.
        if ((ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED)) {
            if (pollDatum != null && (pollDatum.getMedia() != null && pollDatum.getMedia().size() != 0)) {
                this.pollDatum = pollDatum;
                // Request code 102 is what onRequestPermissionsResult matches. The poll is stored
                // first so it is available when the result arrives.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
            } else {
                sharePollItem(pollDatum);
            }
        } else {
            sharePollItem(pollDatum);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 102) {
            // An empty result array, as when the request is interrupted, is treated like a denial
            // and shows the storage hint.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                sharePollItem(pollDatum);
            } else {
                SparrowProgressDialog.show(getContext(), getView(), getString(R.string.code_allow_storage_share_poll));
            }
        }
    }

    private void sharePollItem(PollDatum pollDatum) {
        // Two debounce checks run. The second returns when fewer than 500 ms have passed since the
        // last tap accepted by isInvalidClick, such as the menu tap that opened the sheet.
        if (isClickedInvalid()) return;
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) return;

        // Stops the window from resizing for the keyboard while the share flow runs.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        if (pollDatum != null) {
            if (pollDatum.getMedia() != null && pollDatum.getMedia().size() != 0) {
                // A PollItem copy with only the first media entry is handed to the download task.
                // This fragment is its listener, so the result arrives in onImageDownloadSuccess
                // or onImageDownloadFailed.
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
                List<Media> list = new ArrayList<>();
                list.add(media);
                pollItem.setMedia(list);
                String imgPath = ("https://cdn.example/" + pollItem.getMedia().get(0).getMediaUrl());
                ImageUtils.DownloadFromServer asyncTask = new ImageUtils.DownloadFromServer(this, pollItem);
                asyncTask.execute(imgPath);
                // The non-cancelable progress dialog stays up until one of those callbacks
                // dismisses it.
                showProcessDialog();
            } else {
                String response = "";
                String shareIntentMessage = "";
                String shareFormattedStartTime = null;
                String shareFormattedEndTime = null;
                // Timestamps in "yyyy-MM-dd HH:mm:ss" are reformatted as "dd-MMM-yyyy, hh:mm a".
                // English locale keeps month names and AM/PM stable whatever the device language.
                DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                DateFormat arFormat = new SimpleDateFormat("dd-MMM-yyyy, hh:mm a", Locale.ENGLISH);
                String startTime = pollDatum.getStartedAt();
                String endTime = pollDatum.getEndedAt();
                // The date range is added only when both timestamps are present and non-zero;
                // otherwise the message has no range.
                if (startTime != null && endTime != null && !endTime.equals("0000-00-00 00:00:00") && !startTime.equals("0000-00-00 00:00:00")) {
                    Date utcStartDate, utcEndDate;
                    try {
                        utcStartDate = inputFormat.parse(startTime);
                        utcEndDate = inputFormat.parse(endTime);
                        shareFormattedStartTime = arFormat.format(utcStartDate);
                        shareFormattedEndTime = arFormat.format(utcEndDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Each formatted time is wrapped in left-to-right marks and labelled GMT, so
                    // the range reads correctly in right-to-left text.
                    response = getActivity().getString(R.string.from) + "\u200e " + shareFormattedStartTime + "\u200e " + getActivity().getString(R.string.gmt) + " " + getActivity().getString(R.string.to) + "\u200e " + shareFormattedEndTime + "\u200e " + getActivity().getString(R.string.gmt) + " ";
                }
                shareIntentMessage = getActivity().getString(R.string.vro_poll) + " - " + pollDatum.getTitle() + "\n" + pollDatum.getQuestion() + "\n" + response + ".\n";
                List<Intent> targetShareIntents = new ArrayList<Intent>();
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // Finds every activity that accepts a text share and builds a separate
                // package-targeted intent for each one, skipping this app's own package.
                List<ResolveInfo> resolveInfo = getContext().getPackageManager().queryIntentActivities(createShareIntent(shareIntentMessage), 0);
                if (!resolveInfo.isEmpty()) {
                    for (ResolveInfo resInfo : resolveInfo) {
                        Intent intent = createShareIntent(shareIntentMessage);
                        String packageName = resInfo.activityInfo.packageName;
                        if (!packageName.equalsIgnoreCase("com.selmevia.sparrows")) {
                            intent.setPackage(packageName);
                            targetShareIntents.add(intent);
                        }
                    }
                    // The first targeted intent becomes the chooser's main target, and the
                    // remaining ones go in as EXTRA_INITIAL_INTENTS, so the chooser lists only the
                    // filtered apps.
                    Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), getActivity().getString(R.string.select_app_share));
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[targetShareIntents.size()]));
                    startActivity(chooserIntent);
                }
            }
        }
    }

    private void showProcessDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_image_process, null);
        builder.setCancelable(false);
        builder.setView(view);
        alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public void onImageDownloadSuccess(String path, PollItem pollItem) {
        // Closes the progress dialog before building the share, so it does not stay over the
        // chooser.
        if (alertDialog != null)
            if (alertDialog.isShowing())
                alertDialog.dismiss();
        String response = "";
        String shareIntentMessage = "";
        String shareFormattedStartTime = null;
        String shareFormattedEndTime = null;
        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        DateFormat arFormat = new SimpleDateFormat("dd-MMM-yyyy, hh:mm a", Locale.ENGLISH);
        String startTime = pollItem.getStartedAt();
        String endTime = pollItem.getEndedAt();
        if (startTime != null && endTime != null && !endTime.equals("0000-00-00 00:00:00") && !startTime.equals("0000-00-00 00:00:00")) {
            Date utcStartDate, utcEndDate;
            try {
                utcStartDate = inputFormat.parse(startTime);
                utcEndDate = inputFormat.parse(endTime);
                shareFormattedStartTime = arFormat.format(utcStartDate);
                shareFormattedEndTime = arFormat.format(utcEndDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            response = getActivity().getString(R.string.from) + "\u200e " + shareFormattedStartTime + "\u200e " + getActivity().getString(R.string.gmt) + " " + getActivity().getString(R.string.to) + "\u200e " + shareFormattedEndTime + "\u200e " + getActivity().getString(R.string.gmt) + " ";
        }
        // This path adds a localized "Question:" label before the question, unlike the text-only
        // message.
        shareIntentMessage = getActivity().getString(R.string.vro_poll) + " - " + pollItem.getTitle() + "\n" + getActivity().getString(R.string.question) + ": " + pollItem.getQuestion() + "\n" + response + ".";
        List<Intent> targetShareIntents = new ArrayList<Intent>();
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // Same per-package filtering as the text path, but every intent carries the downloaded
        // image as a stream.
        List<ResolveInfo> resolveInfo = getContext().getPackageManager().queryIntentActivities(createShareMediaIntent(shareIntentMessage, path), 0);
        if (!resolveInfo.isEmpty()) {
            for (ResolveInfo resInfo : resolveInfo) {
                Intent intent = createShareMediaIntent(shareIntentMessage, path);
                String packageName = resInfo.activityInfo.packageName;
                if (!packageName.equalsIgnoreCase("com.selmevia.sparrows")) {
                    intent.setPackage(packageName);
                    targetShareIntents.add(intent);
                }
            }
            Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), getActivity().getString(R.string.select_app_share));
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[targetShareIntents.size()]));
            startActivity(chooserIntent);
        }
    }

    @Override
    public void onImageDownloadSuccess(String path, CouponDetails pollItem) {

    }

    @Override
    public void onImageDownloadFailed() {
        // Closes the progress dialog and reports that the image could not be processed. No share
        // is attempted.
        if (alertDialog != null)
            if (alertDialog.isShowing())
                alertDialog.dismiss();
        SparrowProgressDialog.show(getContext(), getView(), getActivity().getString(R.string.failed_to_process_image));
    }

    private Intent createShareMediaIntent(String shareIntentMessage, String path) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, shareIntentMessage);
        // The authority is the package name plus ".fileprovider", which must match the provider
        // declared by the app. The read-grant flag lets the receiving app open the file through
        // that content URI.
        Uri uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", new File(path));
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("image/*");
        return intent;
    }

    private Intent createShareIntent(String shareIntentMessage) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, shareIntentMessage);
        intent.setType("text/plain");
        return intent;
    }

    @Override
    public void onReportClicked(PollDatum pollItem) {
        if (isClickedInvalid()) {
            return;
        }
        ReportFragment_ reportFragment_;
        reportFragment_ = new ReportFragment_();
        // The report screen gets the localized title and the poll id as a string. It always
        // replaces fragment_mainLayout, whatever fromList is.
        reportFragment_ = ReportFragment_.builder().pageTitle(getResources().getString(R.string.report)).pollID(pollItem.getId() + "").build();
        replaceFragment(reportFragment_, R.id.fragment_mainLayout, true);
    }

    private View progressViewDialog;

    private void reportDialog(final int pollID) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_report_coupon, null);
        builder.setView(view);
        final EditText textReason = view.findViewById(R.id.etxt_reason);
        final TextView txtReport = view.findViewById(R.id.txt_report);
        progressViewDialog = view.findViewById(R.id.progressView_dialog);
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
        txtReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                GlobalMethods.hideKeyboard(getContext(), textReason);
                String reason = textReason.getText().toString();
                if (reason != null && reason.length() > 0) {
                    if (alertDialog != null)
                        alertDialog.dismiss();
                    progressViewDialog.setVisibility(View.VISIBLE);
                    new ReportPollCall(pollID, reason);
                } else {
                    if (alertDialog != null)
                        alertDialog.dismiss();
                    textReason.setError(getActivity().getString(R.string.field_required));
                }
            }
        });
        alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public void onDeleteClicked(PollDatum pollItem) {
        if (isClickedInvalid()) {
            return;
        }
        DialogFragment confirmationDialog = new DeletePostConfirmationDialog();
        // The target fragment link is how the confirmation dialog finds this listener and calls
        // onDeleteButtonClicked. The poll id travels as a string under "id".
        confirmationDialog.setTargetFragment(this, 0);
        Bundle bundle = new Bundle();
        bundle.putString("id", String.valueOf(pollItem.getId()));
        confirmationDialog.setArguments(bundle);
        confirmationDialog.show(getFragmentManager(), "from_polls");
    }

    @Override
    public void onDeleteButtonClicked(String id, String from) {
        // The id arrives as the string put into the dialog's bundle and is parsed back to an int
        // for the delete request.
        new DeletePollCall(Integer.parseInt(id));
    }
}
