/*
 * Lets the user report a user, post, poll, coupon or news post. The screen offers a list of
 * reasons chosen by which id argument was supplied, an optional free-text reason, and up to five
 * image attachments. Attachments come back from a picker activity and are added to a list shown in
 * a horizontal RecyclerView, then sent with the reason through ReportCall. The outcome does not
 * come back from that call: it arrives later as a ReportEvent on the application RxBus, which
 * onStart subscribes to, and that event hides the progress view, shows the message and leaves the
 * screen.
 */
package com.selmevia.sparrows.Home.me.myprofile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.landarix.mediapicker.GalleryActivity;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Components.CustomView.SparrowProgressDialog;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.ReportCall;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.Home.postnewfeed.AttachmentsConflictDialog;
import com.selmevia.sparrows.Home.postnewfeed.NewPostContentsAdapter;
import com.selmevia.sparrows.Home.postnewfeed.OnAllItemsRemoved;
import com.selmevia.sparrows.Home.postnewfeed.OnAttachOptionsClicked;
import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Utils.UIUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_report)
public class ReportFragment extends BackRootFragment implements OnAttachOptionsClicked, OnAllItemsRemoved {

    /**
     * Upload type meaning no source has been chosen yet; the camera result sets 1 and the gallery
     * result sets 2.
     */
    public final static int TYPE_DEFAULT = 100;


    /**
     * Used both as the type code stored for a camera photo and as the attachment count from which
     * isAttachmentsMax starts checking the upload type.
     */
    private final static int SINGLE_ATTACHMENT = 1;
    /**
     * Static, so the value outlives this fragment and is shared by all instances. Any value other
     * than 100, 1 or 2 makes the photo actions show the conflict dialog instead.
     */
    private static int UPLOAD_TYPE = TYPE_DEFAULT;

    @ViewById(R.id.ll_recycler_added_content)
    LinearLayout mLayoutAttachments;

    private Uri fileUri;

    @ViewById(R.id.recycler_added_content)
    RecyclerView mRecyclerContent;
    @ViewById
    TextInputEditText report_reason;
    @ViewById
    FrameLayout progressView;
    @ViewById(R.id.optionLayout)
    TextInputLayout optionLayout;
    @ViewById(R.id.reportListGroup)
    RadioGroup reportListGroup;
    @ViewById(R.id.reasoning_text)
    TextView reasoningText;

    @ViewById(R.id.text_add_more)
    TextView TxtAddMore;

    @FragmentArg
    String pageTitle;

    @FragmentArg
    public String userID = null;
    @FragmentArg
    public String postID = null;
    @FragmentArg
    public String pollID = null;
    @FragmentArg
    public String couponID = null;
    @FragmentArg
    public String newsPostID = null;

    private RxBus _rxBus;
    private CompositeDisposable _disposables;
    /**
     * Starts at zero, so the first tap is never treated as a repeat.
     */
    private long mLastClickTime = 0;
    private static final int MAX_ATTACHMENTS = 5;
    /**
     * Each entry is a one-element map from a file Uri to its type code (1 for camera, 2 for
     * gallery). The same list is handed to the adapter in afterViews.
     */
    List<HashMap<Uri, Integer>> selectedImages = new ArrayList<>();
    NewPostContentsAdapter contentsAdapter = null;

    public static int getUploadType() {
        return UPLOAD_TYPE;
    }

    public static void setUploadType(int uploadType) {
        UPLOAD_TYPE = uploadType;
    }

    private ArrayList<String> suggestedReportReason = new ArrayList<>();
    private String selectedReason = null;

    @AfterViews
    public void afterViews() {
        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerContent.setLayoutManager(layoutManager);
        mRecyclerContent.setItemAnimator(new DefaultItemAnimator());

        contentsAdapter = new NewPostContentsAdapter(selectedImages, this, true);
        mRecyclerContent.setAdapter(contentsAdapter);

        // Only the first non-null id picks the list, checked in this order: postID or newsPostID,
        // then poll, coupon and user. With no id at all the list stays empty and no radio buttons
        // appear. Every list ends with the 'other' option.
        if (postID != null || newsPostID != null) {
            suggestedReportReason.add(getString(R.string.not_interested_in_post));
            suggestedReportReason.add(getString(R.string.suspicious_post));
            suggestedReportReason.add(getString(R.string.abusive_harmful));
            suggestedReportReason.add(getString(R.string.selfharm_suicide));
            suggestedReportReason.add(getString(R.string.private_information));
            suggestedReportReason.add(getString(R.string.hurts_religion_race));
            suggestedReportReason.add(getString(R.string.other_report_option));

        } else if (pollID != null) {

            // Post and news reports keep the layout's default prompt; the other kinds replace it.
            reasoningText.setText(getString(R.string.help_us_understand_the_problem_what_is_going_on_with_this_poll));
            suggestedReportReason.add(getString(R.string.not_interested_poll));
            suggestedReportReason.add(getString(R.string.suspicious_post));
            suggestedReportReason.add(getString(R.string.abusive_harmful));
            suggestedReportReason.add(getString(R.string.selfharm_suicide));
            suggestedReportReason.add(getString(R.string.private_information));
            suggestedReportReason.add(getString(R.string.hurts_religion_race));
            suggestedReportReason.add(getString(R.string.other_report_option));


        } else if (couponID != null) {

            reasoningText.setText(getString(R.string.help_us_understand_the_problem_what_is_going_on_with_this_coupon));
            suggestedReportReason.add(getString(R.string.not_interested_coupon));
            suggestedReportReason.add(getString(R.string.suspicious_post));
            suggestedReportReason.add(getString(R.string.abusive_harmful));
            suggestedReportReason.add(getString(R.string.selfharm_suicide));
            suggestedReportReason.add(getString(R.string.private_information));
            suggestedReportReason.add(getString(R.string.hurts_religion_race));
            suggestedReportReason.add(getString(R.string.other_report_option));

        } else if (userID != null) {

            reasoningText.setText(getString(R.string.help_us_understand_the_problem_what_is_going_on_with_this_user));
            suggestedReportReason.add(getString(R.string.not_interested_user));
            suggestedReportReason.add(getString(R.string.fake_accounts));
            suggestedReportReason.add(getString(R.string.inappropriate_picture));
            suggestedReportReason.add(getString(R.string.misleading_post));
            suggestedReportReason.add(getString(R.string.abusive_user));
            suggestedReportReason.add(getString(R.string.selfharm_user));
            suggestedReportReason.add(getString(R.string.user_promote_violence));
            suggestedReportReason.add(getString(R.string.other_report_option));
        }


        for (int i = 0; i < suggestedReportReason.size(); i++) {
            String rb = suggestedReportReason.get(i);
            RadioButton radioButton = new RadioButton(getContext(), null);
            radioButton.setText(rb);
            // The button id equals its index, so a checked id reads directly as an index into
            // suggestedReportReason. For a post, ids 0 to 6 map to seven reasons, and 6 is the
            // last, free-text one.
            radioButton.setId(i);

            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);

            reportListGroup.addView(radioButton, params);
        }

        reportListGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                UIUtil.hideKeyboard(getActivity());
                // The last option lets the user type a custom reason
                if (radioGroup.getCheckedRadioButtonId() == suggestedReportReason.size() - 1) {
                    optionLayout.setVisibility(View.VISIBLE);
                    // Clearing the stored choice makes the report use the typed text instead.
                    selectedReason = null;
                } else {
                    // A suggested reason is stored lowercased, and the free-text field is hidden
                    // and emptied so typed text cannot be sent alongside it.
                    selectedReason = suggestedReportReason.get(radioGroup.getCheckedRadioButtonId()).toLowerCase();
                    optionLayout.setVisibility(View.GONE);
                    report_reason.setText("");
                }
            }
        });


    }

    @Click(R.id.text_add_more)
    public void onAddMoreClicked() {

        // Blocks only when exactly five are attached; the argument 2 becomes the sheet's tag.
        if (selectedImages.size() != MAX_ATTACHMENTS) {
            showAttachmentsDialog(2);
        } else {
            String allErrors = getString(R.string.no_more_attachments);
            SparrowProgressDialog.show(getContext(), getView(), allErrors);

        }
    }

    @Click(R.id.report_item)
    public void onReportItemClicked() {

        hideSoftKeyboard();
        if (isParamsValid()) {
            progressView.setVisibility(View.VISIBLE);
            // The reason is the chosen suggestion if there is one, otherwise the trimmed typed
            // text. The boolean is true only for user reports, and each kind sends its own type
            // string. The checks run in the order user, post, poll, coupon, news. Nothing is
            // returned here; the progress view stays until the ReportEvent arrives in onStart.
            if (userID != null) {
                new ReportCall(getContext(), userID, true, "user", selectedReason == null ? report_reason.getText().toString().trim() : selectedReason, selectedImages);
            } else if (postID != null) {
                new ReportCall(getContext(), postID, false, "post", selectedReason == null ? report_reason.getText().toString().trim() : selectedReason, selectedImages);
            } else if (pollID != null) {
                new ReportCall(getContext(), pollID, false, "polls", selectedReason == null ? report_reason.getText().toString().trim() : selectedReason, selectedImages);
            } else if (couponID != null) {
                new ReportCall(getContext(), couponID, false, "coupons", selectedReason == null ? report_reason.getText().toString().trim() : selectedReason, selectedImages);
            } else if (newsPostID != null) {
                new ReportCall(getContext(), newsPostID, false, "news", selectedReason == null ? report_reason.getText().toString().trim() : selectedReason, selectedImages);
            }
        }
    }

    private boolean isParamsValid() {
        // Fails only when no suggested reason is chosen and the typed text is empty after
        // trimming, so whitespace alone counts as empty. The error message is shown from here.
        if (selectedReason == null)
            if (report_reason.getText().toString().trim().length() <= 0) {
                SparrowProgressDialog.show(getContext(), getView(), getString(R.string.mention_reason_to_report));
                return false;
            }
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first leaves only this screen's menu items in the menu.
        menu.clear();
        inflater.inflate(R.menu.add_new_post_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @OptionsItem(R.id.attachment)
    public void onAttachmentClicked() {
        // Tag 0 is used for the toolbar action, whereas the add-more text passes 2.
        showAttachmentsDialog(0);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        displayBackNavigation();
        setTitle(pageTitle);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        afterView();
        // Enables this fragment's menu so that onCreateOptionsMenu and the attachment item take
        // effect.
        setHasOptionsMenu(true);
        displayBackNavigation();
        setTitle(pageTitle);
    }

    private void showAttachmentsDialog(int attachTypes) {
        // Ignore repeated taps within 500 ms
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        // elapsedRealtime is a monotonic clock, so wall-clock changes cannot break the check. For
        // example, after a tap at 10,000 ms, a tap at 10,200 ms is dropped and one at 10,600 ms
        // opens the sheet.
        mLastClickTime = SystemClock.elapsedRealtime();

        BottomSheetDialogFragment bottomSheetDialogFragment = new AttachOptions();
        // Setting this fragment as target lets the sheet reach it through getTargetFragment.
        // attachTypes is passed only as the sheet's tag string.
        bottomSheetDialogFragment.setTargetFragment(this, 0);
        bottomSheetDialogFragment.show(getFragmentManager(), String.valueOf(attachTypes));
    }

    @SuppressWarnings("ConstantConditions")
    private void showAttachmentsConflictDialog() {
        DialogFragment dialog = new AttachmentsConflictDialog();
        dialog.setTargetFragment(this, 0);
        dialog.show(getFragmentManager(), dialog.getTag());
    }

    @Override
    public void onTakePhotoClicked() {
        // The conflict check runs before the limit check; isAttachmentsMax shows its own message
        // when it refuses.
        if ((getUploadType() != TYPE_DEFAULT && getUploadType() != 1 && getUploadType() != 2)) {
            showAttachmentsConflictDialog();
        } else if (!isAttachmentsMax()) {
            dispatchTakePictureIntent();
        }
    }

    @Override
    public void onUploadPhotoClicked() {

        if ((getUploadType() != TYPE_DEFAULT && getUploadType() != 1 && getUploadType() != 2)) {
            showAttachmentsConflictDialog();
        } else if (!isAttachmentsMax()) {
            dispatchFilePick("image/*", 2);
        }
    }

    /**
     * The video, audio, GIF and YouTube choices do nothing on this screen.
     */
    @Override
    public void onUploadVideoClicked() {

    }

    @Override
    public void onUploadAudioClicked() {

    }

    @Override
    public void onUploadGIFClicked() {

    }

    @Override
    public void onYoutubeVideoClicked() {

    }


    private void dispatchTakePictureIntent() {
        Intent cameraIntent = new Intent(getActivity(), GalleryActivity.class);
        // Request code 1 routes the result to the camera branch of onActivityResult.
        cameraIntent.putExtra("mode", 5);
        startActivityForResult(cameraIntent, 1);
    }

    public void dispatchFilePick(String fileType, int pickType) {
        Intent intent;
        intent = new Intent(getActivity(), GalleryActivity.class);
        intent.putExtra("isCamera", false);

        switch (fileType) {

            case "image/*":
                // Asks the picker only for the remaining slots: with 2 attached it allows 3, and
                // with none it allows 5.
                intent.putExtra("maxSelection", selectedImages == null || selectedImages.size() == 0 ? MAX_ATTACHMENTS : MAX_ATTACHMENTS - selectedImages.size());
                intent.putExtra("mode", 1);
                startActivityForResult(intent, pickType);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The picker returns the chosen paths as a string list under "Data".
        if (resultCode == Activity.RESULT_OK) {

            mLayoutAttachments.setVisibility(View.VISIBLE);
            // Only the first path is used for a camera result, and it is stored as type 1.
            if (requestCode == 1) {
                setUploadType(1);

                ArrayList<String> filesList = data.getStringArrayListExtra("Data");
                fileUri = Uri.fromFile(new File(filesList.get(0)));
                addNewAttachment(fileUri, SINGLE_ATTACHMENT);
                TxtAddMore.setVisibility(View.VISIBLE);

            } else if (requestCode == 2) {
                // The type is set before adding, so the upload-type check in isAttachmentsMax
                // passes for the second and later files.
                setUploadType(2);

                ArrayList<String> filesList = data.getStringArrayListExtra("Data");
                // Each file goes through addNewAttachment, which drops it with a message once five
                // are attached. For example, with 4 attached and 3 returned, one is added and two
                // are rejected.
                for (int i = 0; i < filesList.size(); i++) {
                    addNewAttachment(Uri.fromFile(new File(filesList.get(i))), 2);
                    TxtAddMore.setVisibility(View.VISIBLE);

                }

            }


        } else {
            // On cancel the strip is hidden only when it is empty; INVISIBLE keeps its space in
            // the layout.
            if (selectedImages.size() == 0)
                mLayoutAttachments.setVisibility(View.INVISIBLE);


        }


    }

    /**
     * Adding the new Attachment to the adapter
     *
     * @param uri          Resource Path
     * @param attachmentType Type of the attachment
     */
    private void addNewAttachment(Uri uri, int attachmentType) {
        if (!isAttachmentsMax()) {
            mRecyclerContent.setVisibility(View.VISIBLE);

            HashMap<Uri, Integer> toBeAdded = new HashMap<>();
            toBeAdded.put(uri, attachmentType);
            // The size before adding is the index of the new item, which is the position
            // notifyItemInserted needs.
            int initialCount = selectedImages.size();
            selectedImages.add(toBeAdded);
            contentsAdapter.notifyItemInserted(initialCount);
            mRecyclerContent.smoothScrollToPosition(selectedImages.size());
        }
    }

    /**
     * Checking whether the current attachments are count has reached the maximum or not
     *
     * @return true if maximum, else false
     */
    private boolean isAttachmentsMax() {
        String allErrors = getString(R.string.no_more_attachments);
        // Shows the message as a side effect whenever it returns true.
        if (selectedImages.size() >= MAX_ATTACHMENTS) {
            SparrowProgressDialog.show(getContext(), getView(), allErrors);
            return true;
        }
        // Once one attachment exists, more are allowed only when the upload type is 1 or 2. With
        // type 100 and one item, it reports the list as full.
        if (selectedImages.size() >= SINGLE_ATTACHMENT && getUploadType() != 1 && getUploadType() != 2) {
            SparrowProgressDialog.show(getContext(), getView(), allErrors);
            return true;
        }
        return false;
    }

    @Override
    public void onAllItemsRemoved() {
        // The outer attachments strip keeps its current visibility.
        mRecyclerContent.setVisibility(View.GONE);
        TxtAddMore.setVisibility(View.GONE);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Any previous subscription is disposed so that a restart does not leave two consumers
        // handling each event.
        if (_disposables != null) {
            _disposables.dispose();
        }
        _disposables = new CompositeDisposable();
        final ConnectableFlowable<Object> eventsFlowable = _rxBus.asFlowable().publish();

        Consumer<Object> eventsConsumer = new Consumer<Object>() {
            @Override
            public void accept(Object event) throws Exception {
                // Reacts to any ReportEvent on the bus and ignores all other events.
                if (event instanceof ReportCall.ReportEvent) {
                    // The view may already be gone when the event arrives, so the progress view is
                    // checked for null.
                    if (progressView != null) {
                        progressView.setVisibility(View.GONE);
                    }
                    SimpleResults simpleResults = ((ReportCall.ReportEvent) event).getSimpleResults();
                    // A non-empty error message wins; otherwise the success message is shown.
                    if (simpleResults.getError_message() != null && simpleResults.getError_message().length() > 0) {
                        SparrowProgressDialog.show(getContext(), getView(), simpleResults.getError_message());
                    } else {
                        SparrowProgressDialog.show(getContext(), getView(), simpleResults.getSuccess_message());
                    }
                    // Leaves the screen whatever the outcome. Any exception is logged rather than
                    // thrown back into the bus.
                    try {
                        if (getFragmentManager() != null)
                            getFragmentManager().popBackStack();
                    } catch (Exception e) {
                        Log.e("Excep when hitting back", e.getMessage());
                    }


                }
            }
        };

        // Subscribing before connect makes sure the consumer is attached when the published stream
        // starts emitting.
        _disposables.add(eventsFlowable.subscribe(eventsConsumer));
        _disposables.add(eventsFlowable.connect());
    }

    @Override
    public void onDestroy() {
        // Disposed before super, so bus events no longer reach this fragment once it is destroyed.
        if (_disposables != null) {
            _disposables.dispose();
        }
        super.onDestroy();
    }


}
