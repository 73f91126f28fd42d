/*
 * Runs a poll-creation form that collects a title, a question, an optional image, start and end
 * times, answers A and B and up to six extra answers, then hands validation and submission to
 * CreatePollPresenter. The presenter reads the form through the ICreatePollActions.View getters.
 * Before validating, onCreatePollClicked copies the extra answers into answerList. Chosen times
 * show local text in their fields and keep a UTC string in each field's tag, which the duration
 * getters return. While the fragment is started, it listens on the shared RxBus for picker events
 * and for the creation result. On success it pops itself and broadcasts a SimpleResults.
 */
package com.selmevia.sparrows.Home.more.polls.createpoll;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.landarix.mediapicker.GalleryActivity;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Base.tabcontroller.FragmentBackListener;
import com.selmevia.sparrows.Components.CustomView.SparrowProgressDialog;
import com.selmevia.sparrows.Components.DateTimePicker;
import com.selmevia.sparrows.Components.datetime.dialog.SingleDateAndTimePickerDialog;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.polls.CreatePollCall;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Helper.GlobalMethods;
import com.selmevia.sparrows.Helper.ImageUtils;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Utils.DateUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_create_poll)
public class FragmentCreatePoll extends BackRootFragment implements
        ICreatePollActions.View, FragmentBackListener {

    /**
     * Request code that onActivityResult matches to recognise the gallery result.
     */
    private static final int IMAGE_PICKER_REQUEST = 1000;
    /**
     * Static, and reassigned from resources every time the views are bound in onCreate.
     */
    public static String BUTTON_TEXT_CREATING;
    /**
     * 2 * 60 * 1000 = 120000 ms, that is two minutes.
     */
    public static final long START_TIME_THRESHOLD_OFFSET = 2 * 60 * 1000;
    /**
     * 5 * 60 * 1000 = 300000 ms. Both picker paths require a start time at least this far after
     * the current time.
     */
    public static final long START_TIME_THRESHOLD = 5 * 60 * 1000;
    /**
     * 15 * 60 * 1000 = 900000 ms. The minimum gap between the start and end times in both picker
     * paths.
     */
    public static final long START_END_TIME_THRESHOLD = 15 * 60 * 1000;

    @ViewById(R.id.scroll_container)
    ScrollView ScrollContainer;

    @ViewById(R.id.progress_container)
    ProgressBar ProgressContainer;

    @ViewById(R.id.et_create_poll_title)
    TextInputEditText InputPollTitle;

    @ViewById(R.id.et_create_poll_question)
    TextInputEditText InputPollQuestion;

    @ViewById(R.id.layout_upload_poll_image)
    LinearLayout ImgPollAttachment;

    @ViewById(R.id.img_poll_attached)
    SimpleDraweeView ImgPollAttached;

    @ViewById(R.id.et_create_poll_from)
    TextInputEditText InputPollFrom;

    @ViewById(R.id.et_create_poll_to)
    TextInputEditText InputPollTo;

    @ViewById(R.id.et_create_poll_answer_a)
    TextInputEditText InputPollAnswerA;

    @ViewById(R.id.et_create_poll_answer_b)
    TextInputEditText InputPollAnswerB;

    @ViewById(R.id.txt_add_another_answer)
    TextView TxtAddAnswers;

    @ViewById(R.id.layout_additional_answers)
    LinearLayout LayoutAddAnswers;

    @ViewById(R.id.btn_create_poll)
    AppCompatButton BtnCreatePoll;

    /**
     * String resource for the title, reapplied in onAttach and onPrepareOptionsMenu.
     */
    int fragmentTitle = R.string.title_create_poll;

    /**
     * Hint labels for the extra answers, indexed by the same position as answersIds.
     */
    private String[] answersAdditionalHint;
    /**
     * Ids given to the extra answer inputs in order, so position i holds the (i+1)-th extra
     * answer. Its six entries set the cap checked in addNewAnswer. Every lookup of an extra answer
     * goes through these ids.
     */
    private int[] answersIds = {R.id.answer_c, R.id.answer_d, R.id.answer_e,
            R.id.answer_f, R.id.answer_g, R.id.answer_h};
    /**
     * Number of extra answer rows on screen. It is also the index of the next id and hint to use.
     */
    private int answerAdditionalIndex = 0;
    /**
     * Snapshot of the extra answers' text, rebuilt by saveAnswers. It is what the presenter reads,
     * so it is only as current as the last save.
     */
    private List<String> answerList = new ArrayList<>();


    /**
     * Stays null until the gallery returns an image.
     */
    private Uri fileUri = null;
    private CompositeDisposable _disposables;
    private RxBus _rxBus;
    /**
     * Epoch millis set only by the RxBus DateTimePicker path. Zero means no time has been chosen
     * there.
     */
    private long selectedFromTime = 0;
    private long selectedToTime = 0;
    private CreatePollPresenter createPollPresenter = null;
    private DateTimePicker dateTimePicker = null;
    /**
     * Display text in "dd-MMM-yyyy, hh:mm a" from the dialog path. An empty string means no time
     * is chosen.
     */
    private String selectedFromDate = "";
    private String selectedToDate = "";
    /**
     * Kept in a field so onBackFragmentCallback can close it if it is showing.
     */
    private SingleDateAndTimePickerDialog
            singleDateAndTimePickerDialog = null;

    public FragmentCreatePoll() {
        // Required empty public constructor
    }

    @AfterViews
    public void onCreate() {

        BUTTON_TEXT_CREATING = getActivity().getString(R.string.creating_poll);
        answersAdditionalHint = getResources().getStringArray(R.array.alphabet_options_labels);

        // With resize mode the layout shrinks when the soft keyboard opens, so lower fields can
        // scroll into view.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setHasOptionsMenu(true);
        this._rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        // Routes back presses to onBackFragmentCallback.
        activity.setFragmentBackListener(FragmentCreatePoll.this);
        createPollPresenter = new CreatePollPresenter(FragmentCreatePoll.this);
        // The end time stays disabled until a start time is picked in the dialog listener.
        // manageViews(true) also enables it.
        InputPollTo.setEnabled(false);
    }


    @Click({R.id.img_poll_attached, R.id.layout_upload_poll_image})
    public void onPollImageClicked() {
        // Asks for at most one image with the camera allowed. The chosen path arrives in
        // onActivityResult.
        Intent intent = new Intent(getActivity(), GalleryActivity.class);
        intent.putExtra("maxSelection", 1);
        intent.putExtra("mode", 1);
        intent.putExtra("isCamera", true);
        startActivityForResult(intent, IMAGE_PICKER_REQUEST);
    }

    @Click({R.id.et_create_poll_from})
    public void onPollFromClicked(){
        // An empty stored zone falls back to the device's default time zone.
        String timeZoneId = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_TIMEZONE);

        if (timeZoneId.isEmpty()) {
            timeZoneId = TimeZone.getDefault().getID();
        }
        // Current time as the wall clock of the user's zone, parsed to millis. With a wall clock
        // of 10:00, both the earliest and the default start become 10:05.
        Long timeNow = DateUtils.convertStringToLong(DateUtils.getUTCToLocal(DateUtils.getGMTTimeNow(), timeZoneId,
                "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss");
        Long timeNow5Min = timeNow + START_TIME_THRESHOLD;
        Date date = new Date(timeNow5Min);
        int color = getPollContext().getResources().getColor(R.color.colorPrimary);
        singleDateAndTimePickerDialog = new SingleDateAndTimePickerDialog.Builder(getPollContext())
                .bottomSheet()
                .minutesStep(1)
                .minDateRange(date)
                .defaultDate(date)
                .mainColor(color)
                .listener(pickedDate -> {
                    // Picking a start unlocks the end field.
                    InputPollTo.setEnabled(true);

                        // The field shows local text, while its tag holds the same moment
                        // converted to UTC as "yyyy-MM-dd HH:mm:ss". getPollFromDuration returns
                        // that tag.
                        selectedFromDate = DateUtils.convertDateToString(pickedDate);
                        String utcAnswerFrom = DateUtils.convertBetweenFormats(DateUtils.getLocalToUTC(selectedFromDate,
                                "dd-MMM-yyyy, hh:mm a"),
                                "dd-MMM-yyyy, hh:mm a", "yyyy-MM-dd HH:mm:ss");
                        InputPollFrom.setText(selectedFromDate);
                        InputPollFrom.setTag(utcAnswerFrom);

                        // Clears an already chosen end that is now less than 15 minutes after the
                        // new start. For example, with a start of 10:00 and an end of 10:10, 10:00
                        // + 15 min = 10:15 is later than 10:10, so the end is cleared.
                        if (!selectedFromDate.isEmpty() && !selectedToDate.isEmpty()) {
                            if ((DateUtils.convertStringToLong(selectedFromDate,
                                    "dd-MMM-yyyy, hh:mm a") + START_END_TIME_THRESHOLD) > DateUtils.convertStringToLong(selectedToDate,
                                    "dd-MMM-yyyy, hh:mm a")) {
                                selectedToDate = "";
                                InputPollTo.setText(selectedToDate);
                                InputPollTo.setTag(selectedToDate);
                            }
                        }

                })
                .curved()
                .build();
        singleDateAndTimePickerDialog.display();




    }

    @Click({R.id.et_create_poll_to})
    public void onPollToClicked(){


        String timeZoneId = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_TIMEZONE);

        if (timeZoneId.isEmpty()) {
            timeZoneId = TimeZone.getDefault().getID();
        }
        Long timeNow = DateUtils.convertStringToLong(DateUtils.getUTCToLocal(DateUtils.getGMTTimeNow(), timeZoneId, "yyyy-MM-dd HH:mm:ss"),
                "yyyy-MM-dd HH:mm:ss");
        Date date;
        // The earliest end is the chosen start plus 15 minutes. Without a start, the earliest end
        // is now, with no five-minute lead.
        if (!selectedFromDate.isEmpty()) {
            Long timeFrom15Min = DateUtils.convertStringToLong(selectedFromDate, "dd-MMM-yyyy, hh:mm a") + START_END_TIME_THRESHOLD;
            date = new Date(timeFrom15Min);
        } else {
            date = new Date(timeNow);
        }

        int color = getPollContext().getResources().getColor(R.color.colorPrimary);
        singleDateAndTimePickerDialog = new SingleDateAndTimePickerDialog.Builder(getPollContext())
                .bottomSheet()
                .minutesStep(1)
                .minDateRange(date)
                .defaultDate(date)
                .mainColor(color)
                .listener(pickedDate -> {

                        // Stores text and a UTC tag the same way as the start. Apart from the
                        // dialog's minimum date, nothing here compares the end against the start.
                        selectedToDate = DateUtils.convertDateToString(pickedDate);
                        String utcAnswerTo = DateUtils.convertBetweenFormats(DateUtils.getLocalToUTC(selectedToDate, "dd-MMM-yyyy, hh:mm a"),
                                "dd-MMM-yyyy, hh:mm a", "yyyy-MM-dd HH:mm:ss");
                        InputPollTo.setText(selectedToDate);
                        InputPollTo.setTag(utcAnswerTo);


                })
                .curved()
                .build();

        singleDateAndTimePickerDialog.display();


    }

    @Click({R.id.btn_create_poll})
    public void onCreatePollClicked() {
        hideSoftKeyboard();
        // Offline, no save or validation runs. The back listener is removed and a message is shown
        // instead.
        if (GlobalMethods.isNetworkAvailable(getPollContext())) {
            activity.setFragmentBackListener(FragmentCreatePoll.this);
            //Saving Prev answers
            saveAnswers(false, 0);

            // While loading, manageViews(false) sets the button to the creating label. Matching
            // that label blocks a second submit while one is in flight.
            String buttonText = BtnCreatePoll.getText().toString().trim();
            if (!buttonText.equals(getActivity().getString(R.string.creating_poll)) && createPollPresenter.validateInputs()) {
                createPollPresenter.createPollNow();
            }
        } else {
            activity.setFragmentBackListener(null);
            showMessage(getPollContext().getString(
                    R.string.no_connection_please_try_again));
        }
    }

    @Click(R.id.txt_add_another_answer)
    public void addAnotherAnswerClicked() {
        addNewAnswer(this.answerAdditionalIndex);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        afterView();
        displayBackNavigation();
        setTitle(getString(this.fragmentTitle));
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        displayBackNavigation();
        setTitle(getString(this.fragmentTitle));

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items left by other screens before the menu is built for this one.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onStart() {
        super.onStart();

        // A new container is made on each start. onStop clears it, which ends both the
        // subscription and the bus connection.
        _disposables = new CompositeDisposable();
        // publish() makes the stream connectable. The consumer is subscribed first and connect()
        // comes after, so no event passes before the consumer is attached.
        ConnectableFlowable<Object> flowableInstance = _rxBus.asFlowable().publish();
        Consumer<Object> objectConsumer = object -> {

            // Events come from the DateTimePicker component, tagged "from_date" or "to_date".
            if (object instanceof DateTimePicker.DateTimePickedEvent) {
                DateTimePicker.DateTimePickedEvent pickedEvent = (DateTimePicker.DateTimePickedEvent) object;


                String tagFrom = pickedEvent.getTagFrom();
                String resultDate = pickedEvent.getDateTime();
                View pickerView = pickedEvent.getView();
                String timeZoneId = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_TIMEZONE);

                if (timeZoneId.isEmpty()) {
                    timeZoneId = TimeZone.getDefault().getID();
                }
                // The picked local text is converted to UTC, which is stored as the tag, and then
                // back into the user's zone for the checks and the display.
                String utcDate = DateUtils.getLocalToUTC(resultDate, "yyyy-MM-dd HH:mm:ss");


                resultDate = DateUtils.getUTCToLocal(utcDate, timeZoneId,
                        "yyyy-MM-dd HH:mm:ss");
                // The picked time is parsed from the user-zone wall clock but compared with
                // System.currentTimeMillis().
                long currentTime = System.currentTimeMillis();
                long pickedTime = DateUtils.parseDateToLong(resultDate);
                // Besides formatting, this call assigns selectedFromTime or selectedToTime from
                // the parsed value, before the checks below run.
                String dateString = parseDateToReadable(resultDate, tagFrom);
                switch (tagFrom) {
                    case "from_date":
                        // A start needs a five-minute lead and must fall at least 15 minutes
                        // before any chosen end. For example, with now at 10:00, a pick of 10:03
                        // is earlier than 10:05 and is rejected.
                        if (pickedTime < currentTime + START_TIME_THRESHOLD) {

                            String errorMessage = getString(R.string.validation_failed_end_date);
                            SparrowProgressDialog.show(getContext(), pickerView, errorMessage);
                        } else if (selectedToTime != 0 && selectedToTime < pickedTime + START_END_TIME_THRESHOLD) {
                            String errorMessage = getString(R.string.validation_failed_end_date);
                            SparrowProgressDialog.show(getContext(), pickerView, errorMessage);
                        } else {
                            selectedFromTime = pickedTime;

                            InputPollFrom.setText(dateString);
                            InputPollFrom.setTag(utcDate);

                            if (dateTimePicker != null) dateTimePicker.dismiss();
                        }
                        break;
                    case "to_date":
                        // The end must be strictly more than 15 minutes after selectedFromTime.
                        // With a 10:00 start, 10:15 fails and 10:16 passes. When the start is
                        // zero, almost any pick passes.
                        if (pickedTime > selectedFromTime + START_END_TIME_THRESHOLD) {
                            selectedToTime = pickedTime;


                            InputPollTo.setText(dateString);
                            InputPollTo.setTag(utcDate);
                            if (dateTimePicker != null) dateTimePicker.dismiss();
                        } else {

                            String errorMessage = getPollContext().getString(R.string.validation_failed_end_date);
                            SparrowProgressDialog.show(getContext(), pickerView, errorMessage);
                        }

                        break;
                }
            } else if (object instanceof CreatePollCall.CreatePollEvent) {
                hideLoading();
                SimpleResults simpleResults = ((CreatePollCall.CreatePollEvent) object).getResults();
                String errorMessage = simpleResults.getError_message();
                String successMessage = simpleResults.getSuccess_message();
                if (errorMessage != null) {
                    showMessage(errorMessage);
                } else if (successMessage != null) {
                    showMessage(successMessage);
                    onCreatePollSuccess();
                }
            }
        };
        _disposables.add(flowableInstance
                .subscribe(objectConsumer));
        _disposables.add(flowableInstance.connect());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing disposes the subscription and the connection, so bus events sent while the
        // fragment is stopped are not received here.
        _disposables.clear();
    }

    /**
     * Reformats "yyyy-MM-dd HH:mm:ss" as "MMMM dd, yyyy, HH:mm" in English. On a parse failure it
     * returns the input unchanged and leaves both times untouched.
     */
    private String parseDateToReadable(String time, String tagFrom) {

        try {
            SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                    Locale.ENGLISH);
            SimpleDateFormat outputDateFormat = new SimpleDateFormat("MMMM dd, yyyy, HH:mm",
                    Locale.ENGLISH);
            Date date = inputDateFormat.parse(time);

            if (tagFrom.equals("from_date"))
                selectedFromTime = date.getTime();
            else if (tagFrom.equals("to_date"))
                selectedToTime = date.getTime();


            time = outputDateFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return time;
    }

    /**
     * Used to disable activity touches and
     * displays a loading progress bar
     */
    @Override
    public void showLoading() {
        // Also switches the button to the creating label that onCreatePollClicked checks.
        manageViews(false);
        ScrollContainer.setAlpha(.2f);
        ProgressContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Used to enable activity touches and
     * hides the loading progress bar
     */
    @Override
    public void hideLoading() {
        manageViews(true);
        ScrollContainer.setAlpha(1f);
        ProgressContainer.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(String message) {
        SparrowProgressDialog.show(getPollContext(), getView(), message);
    }

    @Override
    public void onCreatePollSuccess() {
        // Unregisters from back handling and leaves the screen. It then broadcasts a SimpleResults
        // carrying the success marker so other bus subscribers can react.
        this.activity.setFragmentBackListener(null);
        getFragmentManager().popBackStack();
        SimpleResults simpleResults = new SimpleResults();
        simpleResults.setSuccess("SUCCESS_POLL_CREATION");
        simpleResults.setSuccess_message("SUCCESS_POLL_CREATION");
        this._rxBus.send(simpleResults);
    }

    @Override
    public String getPollTitle() {
        return InputPollTitle.getText().toString().trim();
    }

    @Override
    public String getPollQuestion() {
        return InputPollQuestion.getText().toString().trim();
    }

    @Override
    public Uri getPollImage() {
        return fileUri;
    }

    @Override
    public String getPollFromDuration() {
        // Returns the UTC tag set by a picker, or an empty string when none is set.
        Object tag = InputPollFrom.getTag();
        return tag != null ? tag.toString() : "";
    }

    @Override
    public String getPollToDuration() {
        Object tag = InputPollTo.getTag();
        return tag != null ? tag.toString() : "";
    }

    @Override
    public String getAnswerA() {
        return InputPollAnswerA.getText().toString().trim();
    }

    @Override
    public String getAnswerB() {
        return InputPollAnswerB.getText().toString().trim();
    }

    @Override
    public List<String> getAdditionalPollAnswers() {
        // Reflects the last saveAnswers call, not the live fields.
        return answerList;
    }

    @Override
    public int getAdditionalAnswersCount() {
        return answerAdditionalIndex;
    }


    @Override
    public Context getPollContext() {
        // getActivity() returns null while the fragment is not attached.
        return getActivity();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a successful pick is handled. The first path under the "Data" extra becomes the
        // image.
        if (requestCode == IMAGE_PICKER_REQUEST && resultCode == Activity.RESULT_OK) {
            ArrayList<String> selectedImages = data.getStringArrayListExtra("Data");
            File file = new File(selectedImages.get(0));
            fileUri = Uri.fromFile(file);
            ImgPollAttached.setVisibility(View.VISIBLE);
            // Shows the image scaled to 400 by 225.
            ImageUtils.setResizedImageUriWithWidthAndHeight(ImgPollAttached, fileUri, 400, 225);
            // Hides the upload placeholder. Both views share the click handler, so tapping the
            // image picks again.
            ImgPollAttachment.setVisibility(View.GONE);
        }
    }


    /**
     * Enabling turns the end field back on even if no start has been picked yet.
     */
    public void manageViews(boolean enable) {
        InputPollTitle.setEnabled(enable);
        InputPollQuestion.setEnabled(enable);
        ImgPollAttached.setEnabled(enable);
        InputPollFrom.setEnabled(enable);
        InputPollTo.setEnabled(enable);
        InputPollAnswerA.setEnabled(enable);
        InputPollAnswerB.setEnabled(enable);
        ScrollContainer.setEnabled(enable);
        manageAdditionalAnswer(enable);
        if (enable) {
            BtnCreatePoll.setText(getActivity().getString(R.string.create_poll));
        } else {

            BtnCreatePoll.setText(getActivity().getString(R.string.creating_poll));
        }
    }

    /**
     * index is the current row count. Answers are saved first so validateAnswers sees the current
     * text. With six rows, index 6 shows the limit message instead of adding a row.
     */
    private void addNewAnswer(int index) {

        saveAnswers(false, 0);
        if (index >= 6) {
            showMessage(getString(R.string.max_num_answers));
            return;
        }

        if (createPollPresenter.validateAnswers()) {

            LayoutInflater layoutInflater = getLayoutInflater();
            View answerView = layoutInflater.inflate(R.layout.layout_additional_answer,
                    null, false);
            TextInputEditText additionalAnswerInput = answerView.findViewById(R.id.et_create_poll_answer_add);
            additionalAnswerInput.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
            TextInputLayout additionalAnswerInputHint = answerView.findViewById(R.id.til_create_poll_answer_add);
            // The id and the hint come from the same position, which ties this row to slot index
            // in answerList.
            additionalAnswerInput.setId(answersIds[index]);
            additionalAnswerInputHint.setHint(answersAdditionalHint[index]);

            ImageView removeImageView = answerView.findViewById(R.id.img_remove_answer);
            // Saves the list without this row's slot, then removes the last row view, not the
            // clicked one. setAnswers then rewrites the remaining rows by id. For example, with
            // rows C, D and E, removing D leaves [C, E]; the E row view is dropped and the D field
            // receives E's text.
            removeImageView.setOnClickListener(view -> {
                saveAnswers(true, index);
                answerAdditionalIndex--;
                LayoutAddAnswers.removeViewAt(answerAdditionalIndex);
                setAnswers();
            });

            answerAdditionalIndex++;
            LayoutAddAnswers.addView(answerView);
        }
    }

    private void setAnswers() {
        // Searches the whole window's view tree by id, not only this layout.
        View layout = LayoutAddAnswers.getRootView();

        for (int i = 0; i < answerAdditionalIndex; i++) {
            TextInputEditText additionalAnswer = layout.findViewById(answersIds[i]);
            if (additionalAnswer != null) {
                additionalAnswer.setText(answerList.get(i));
            }
        }
    }
    /**
     * Rebuilds the list from every answer id found, in answersIds order, and skips ids that are
     * absent. List positions match row positions because rows are only ever added or removed at
     * the end. removeItem drops slot nIndex.
     */
    private void saveAnswers(boolean removeItem, int nIndex) {
        answerList = new ArrayList<>();
        View layout = LayoutAddAnswers.getRootView();
        for (int answerId : answersIds) {
            TextInputEditText additionalAnswer = layout.findViewById(answerId);
            if (additionalAnswer != null) {
                answerList.add(additionalAnswer.getText().toString().trim());
            }
        }

        if (removeItem)
            answerList.remove(nIndex);

    }

    private void manageAdditionalAnswer(boolean enable) {
        // The null check guards calls made before the views are injected.
        if (LayoutAddAnswers != null) {
            View layout = LayoutAddAnswers.getRootView();
            for (int answerId : answersIds) {
                TextInputEditText additionalAnswer = layout.findViewById(answerId);
                if (additionalAnswer != null) {
                    additionalAnswer.setEnabled(enable);
                }
            }
            TxtAddAnswers.setEnabled(enable);
        }
    }


    /**
     * Closes an open time dialog first. Otherwise it unregisters and pops the screen. On any
     * exception it logs, pops and unregisters. It always returns true, so the press counts as
     * handled.
     */
    @Override
    public boolean onBackFragmentCallback() {
        try {
            if (singleDateAndTimePickerDialog != null && singleDateAndTimePickerDialog.isDisplaying()) {
                singleDateAndTimePickerDialog.dismiss();
            } else {
                this.activity.setFragmentBackListener(null);
                getFragmentManager().popBackStack();
            }
        } catch (Exception e) {
            Log.e(FragmentCreatePoll.class.getName(), "CreatePoll " + e.getMessage());
            getFragmentManager().popBackStack();
            this.activity.setFragmentBackListener(null);
        }
        return true;
    }
}
