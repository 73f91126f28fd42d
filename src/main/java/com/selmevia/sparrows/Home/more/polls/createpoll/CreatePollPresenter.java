/*
 * Checks a poll form read through the ICreatePollActions.View and, once it passes, submits it,
 * uploading an attached image to S3 first when there is one. validateInputs runs its checks in a
 * fixed order: title, question, start time, end time, answers A and B, the extra answers through
 * validateAnswers, then duplicates. It stops at the first failure and shows a single message
 * through the view. createPollNow reads the fields again and starts a CreatePollCall either at
 * once or only after the upload listener reports COMPLETED. The view is the only source of form
 * values, messages and the loading indicator.
 */
package com.selmevia.sparrows.Home.more.polls.createpoll;

import android.content.Context;
import android.net.Uri;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.polls.CreatePollCall;
import com.selmevia.sparrows.Data.awsutils.AWSUtils;
import com.selmevia.sparrows.Helper.ImageUtils;
import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Utils.DateUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CreatePollPresenter {
    /**
     * Every form read and every message goes through this view, which is assigned only in the
     * constructor.
     */
    private ICreatePollActions.View createPollActions;

    /**
     * Taken once from the view in the constructor, so the view must already return a context when
     * the presenter is built; it resolves most message strings and is passed to the AWS and image
     * helpers.
     */
    private Context pollContext = null;

    public CreatePollPresenter(ICreatePollActions.View createPollActions) {
        this.createPollActions = createPollActions;
        this.pollContext = createPollActions.getPollContext();
    }

    /**
     * Returns true only when every check passes; on failure it shows one message, for the first
     * rule broken in the order below, and returns false.
     */
    boolean validateInputs() {

        String poll_title = createPollActions.getPollTitle();
        String poll_question = createPollActions.getPollQuestion();
        String poll_from = createPollActions.getPollFromDuration();
        String poll_to = createPollActions.getPollToDuration();
        String poll_answer_a = createPollActions.getAnswerA();
        String poll_answer_b = createPollActions.getAnswerB();
        List<String> additionalPollAnswers = createPollActions.getAdditionalPollAnswers();

        // Answers A and B come first so the list keeps the form's order; the duplicate result is
        // computed here, before any check, but is only consulted at the very end.
        List<String> pollAnswers = new ArrayList<>();
        pollAnswers.add(poll_answer_a);
        pollAnswers.add(poll_answer_b);
        pollAnswers.addAll(additionalPollAnswers);

        boolean isDuplicate = hasDuplicates(pollAnswers);

        // Only null and isEmpty are tested, so a title of spaces passes.
        if (!(poll_title != null && !poll_title.isEmpty())) {
            createPollActions.showMessage(createPollActions.getPollContext().getString(R.string.poll_title_required));
            return false;
        } else if (!(poll_question != null && !poll_question.isEmpty())) {
            createPollActions.showMessage(createPollActions.getPollContext().getString(R.string.poll_question_required));
            return false;
        }

        //Poll start must be at least 3 minutes after the current UTC time
        if (poll_from != null) {
            // A null start skips both start checks, while an empty one is rejected. Example: with
            // now at 12:00:00 UTC, a start of 12:02:30 is 150000 ms ahead, under 180000, so it
            // fails; 12:03:00 is exactly 180000 and passes.
            if (poll_from.isEmpty()) {
                createPollActions.showMessage(pollContext.getString(R.string.poll_start_date_required));
                return false;
            } else if (!poll_from.isEmpty() && DateUtils.convertStringToLong(poll_from, "yyyy-MM-dd HH:mm:ss") - DateUtils.convertStringToLong(DateUtils.getUTCDateTimeAsString(), "yyyy-MM-dd HH:mm:ss") < 180000) {
                createPollActions.showMessage(pollContext.getString(R.string.start_date_validation));
                return false;
            }
        }

        //Poll end must be at least 15 minutes after both the current UTC time and the poll start
        if (poll_to != null) {
            if (poll_to.isEmpty()) {
                createPollActions.showMessage(pollContext.getString(R.string.poll_ending_date_required));
                return false;
            } else if (!poll_to.isEmpty()) {
                // Start (when given), end and now are all parsed with the same pattern and UTC
                // clock as the start check, so the differences are in milliseconds.
                long from_date = poll_from != null ? DateUtils.convertStringToLong(poll_from, "yyyy-MM-dd HH:mm:ss") : 0;
                long to_date = DateUtils.convertStringToLong(poll_to, "yyyy-MM-dd HH:mm:ss");
                long current_date = DateUtils.convertStringToLong(DateUtils.getUTCDateTimeAsString(), "yyyy-MM-dd HH:mm:ss");

                long to_current_date_diff = to_date - current_date;
                long from_to_date_diff = to_date - from_date;

                // 1000 * 60 * 15 is 900000 ms. Example: now 12:00, start 12:10, end 12:20: the end
                // is 1200000 ms from now and passes here, but only 600000 ms after the start, so
                // the next branch rejects it with the same message.
                if (to_current_date_diff < (1000 * 60 * 15)) {
                    createPollActions.showMessage(pollContext.getString(R.string.end_date_validation));
                    return false;
                } else if (poll_from != null && from_to_date_diff < (1000 * 60 * 15)) {
                    createPollActions.showMessage(pollContext.getString(R.string.end_date_validation));
                    return false;
                }
            }
        }

        // Answers A and B are checked here before validateAnswers runs, so a blank A or B is
        // reported by this block.
        if (!(poll_answer_a != null && !poll_answer_a.isEmpty())) {
            createPollActions.showMessage(pollContext.getString(R.string.answer_a_req));
            return false;
        } else if (!(poll_answer_b != null && !poll_answer_b.isEmpty())) {
            createPollActions.showMessage(pollContext.getString(R.string.answer_b_req));
            return false;
        }
        // Duplicates are reported only after validateAnswers has accepted every answer field it
        // checks.
        if (!validateAnswers())
            return false;
        else if (isDuplicate) {
            createPollActions.showMessage(pollContext.getString(R.string.answers_duplicated));
            return false;
        }

        return true;
    }

    /**
     * Compares every pair once with equals, so matching is exact and case-sensitive: ["Yes", "No",
     * "yes"] has no match, while ["Yes", "No", "Yes"] returns true at i = 0, j = 2. Empty and
     * single-element lists return false, and the work grows with the square of the size.
     */
    public static <T> boolean hasDuplicates(List<T> list) {

        for (int i = 0, len = list.size(); i < len; i++)
            for (int j = i + 1; j < len; j++)
                if (list.get(j).equals(list.get(i))) return true;

        return false;
    }

    /**
     * Reads the form again instead of reusing validated values, so validateInputs should pass
     * before this is called. The loading indicator is shown first. In this class it is hidden only
     * when the image cannot be compressed or the upload reports FAILED.
     */
    public void createPollNow() {
        createPollActions.showLoading();
        String poll_title = createPollActions.getPollTitle();
        String poll_question = createPollActions.getPollQuestion();
        Uri poll_image = createPollActions.getPollImage();
        String fromDuration = createPollActions.getPollFromDuration();
        String toDuration = createPollActions.getPollToDuration();
        List<String> additionalPollAnswers = createPollActions.getAdditionalPollAnswers();
        String poll_answer_a = createPollActions.getAnswerA();
        String poll_answer_b = createPollActions.getAnswerB();

        // Same order as in validateInputs: A, B, then the extra answers.
        List<String> pollAnswers = new ArrayList<>();
        pollAnswers.add(poll_answer_a);
        pollAnswers.add(poll_answer_b);
        pollAnswers.addAll(additionalPollAnswers);

        // Without an image the call is made at once with a null image name; with one, the call
        // waits for the upload to finish.
        if (poll_image != null) {
            TransferUtility transferUtility = AWSUtils.getTransferUtility(pollContext);
            String path = ImageUtils.getPath(pollContext, poll_image);
            // A null result means there is no file to upload, which the else branch below reports
            // as an upload failure.
            String compressedImageUrl = ImageUtils.compressImage(path, false);

            if (compressedImageUrl != null) {
                final File file = new File(compressedImageUrl);
                // The same key is used for the S3 object and passed to CreatePollCall, so the poll
                // refers to the uploaded object.
                final String fileName = AWSUtils.getUploadFileName(pollContext, file.getName());
                TransferObserver observer = transferUtility.upload("mediafiles-sparrows", fileName, file, new ObjectMetadata(), null, new TransferListener() {
                    @Override
                    public void onStateChanged(int id, TransferState state) {
                        // The poll values are locals read before the upload began, so edits made
                        // to the form during the upload are not sent.
                        if (state == TransferState.COMPLETED) {
                            new CreatePollCall(poll_title, poll_question, fileName, fromDuration, toDuration, pollAnswers);
                        } else if (state == TransferState.FAILED) {
                            createPollActions.hideLoading();
                            createPollActions.showMessage(createPollActions.getPollContext().getString(R.string.image_upload_failed));
                        }
                    }

                    @Override
                    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                    }

                    @Override
                    public void onError(int id, Exception ex) {
                    }
                });
            } else {
                createPollActions.hideLoading();
                createPollActions.showMessage(createPollActions.getPollContext().getString(R.string.image_upload_failed));
            }
        } else {
            new CreatePollCall(poll_title, poll_question, null, fromDuration, toDuration, pollAnswers);
        }
    }

    //Validate about answers capture
    public boolean validateAnswers() {
        // Returns true when the view reports no additional answers, without looking at the list.
        // Otherwise the list's size picks a branch and the first empty entry shows its own
        // message: index 0 gives answer_c_req, through index 5 for answer_h_req. Example: three
        // extras with the second empty gives answer_d_req.
        String poll_qn = createPollActions.getPollQuestion();
        List<String> additionalPollAnswers = createPollActions.getAdditionalPollAnswers();
        // The count only decides whether the list is checked at all; the branches below go by the
        // list's own size.
        int pollAnswersCount = createPollActions.getAdditionalAnswersCount();
        String poll_answer_a = createPollActions.getAnswerA();
        String poll_answer_b = createPollActions.getAnswerB();

        // The question and answers A and B are checked here too, in the same order and with the
        // same messages as validateInputs.
        if (!(poll_qn != null && !poll_qn.isEmpty())) {
            createPollActions.showMessage(createPollActions.getPollContext().getString(R.string.poll_question_required));
            return false;
        } else if (!(poll_answer_a != null && !poll_answer_a.isEmpty())) {
            createPollActions.showMessage(pollContext.getString(R.string.answer_a_req));
            return false;
        } else if (!(poll_answer_b != null && !poll_answer_b.isEmpty())) {
            createPollActions.showMessage(pollContext.getString(R.string.answer_b_req));
            return false;
        } else if (pollAnswersCount == 0) {
            return true;
        } else if (additionalPollAnswers.size() == 1) {
            // Extra answers are tested with isEmpty only, so each entry must be non-null.
            if (additionalPollAnswers.get(0).isEmpty()) {
                createPollActions.showMessage(pollContext.getString(R.string.answer_c_req));
                return false;
            }
        } else if (additionalPollAnswers.size() == 2) {
            if (additionalPollAnswers.get(0).isEmpty()) {
                createPollActions.showMessage(pollContext.getString(R.string.answer_c_req));
                return false;
            } else if (additionalPollAnswers.get(1).isEmpty()) {
                createPollActions.showMessage(pollContext.getString(R.string.answer_d_req));
                return false;
            }
        } else if (additionalPollAnswers.size() == 3) {
            if (additionalPollAnswers.get(0).isEmpty()) {
                createPollActions.showMessage(pollContext.getString(R.string.answer_c_req));
                return false;
            } else if (additionalPollAnswers.get(1).isEmpty()) {
                createPollActions.showMessage(pollContext.getString(R.string.answer_d_req));
                return false;
            } else if (additionalPollAnswers.get(2).isEmpty()) {
                createPollActions.showMessage(pollContext.getString(R.string.answer_e_req));
                return false;
            }
        } else if (additionalPollAnswers.size() == 4) {
            if (additionalPollAnswers.get(0).isEmpty()) {
                createPollActions.showMessage(pollContext.getString(R.string.answer_c_req));
                return false;
            } else if (additionalPollAnswers.get(1).isEmpty()) {
                createPollActions.showMessage(pollContext.getString(R.string.answer_d_req));
                return false;
            } else if (additionalPollAnswers.get(2).isEmpty()) {
                createPollActions.showMessage(pollContext.getString(R.string.answer_e_req));
                return false;
            } else if (additionalPollAnswers.get(3).isEmpty()) {
                createPollActions.showMessage(pollContext.getString(R.string.answer_f_req));
                return false;
            }
        } else if (additionalPollAnswers.size() == 5) {
            if (additionalPollAnswers.get(0).isEmpty()) {
                createPollActions.showMessage(pollContext.getString(R.string.answer_c_req));
                return false;
            } else if (additionalPollAnswers.get(1).isEmpty()) {
                createPollActions.showMessage(pollContext.getString(R.string.answer_d_req));
                return false;
            } else if (additionalPollAnswers.get(2).isEmpty()) {
                createPollActions.showMessage(pollContext.getString(R.string.answer_e_req));
                return false;
            } else if (additionalPollAnswers.get(3).isEmpty()) {
                createPollActions.showMessage(pollContext.getString(R.string.answer_f_req));
                return false;
            } else if (additionalPollAnswers.get(4).isEmpty()) {
                createPollActions.showMessage(pollContext.getString(R.string.answer_g_req));
                return false;
            }
        } else if (additionalPollAnswers.size() == 6) {
            // Six is the largest size with a branch, covering answers C through H.
            if (additionalPollAnswers.get(0).isEmpty()) {
                createPollActions.showMessage(pollContext.getString(R.string.answer_c_req));
                return false;
            } else if (additionalPollAnswers.get(1).isEmpty()) {
                createPollActions.showMessage(pollContext.getString(R.string.answer_d_req));
                return false;
            } else if (additionalPollAnswers.get(2).isEmpty()) {
                createPollActions.showMessage(pollContext.getString(R.string.answer_e_req));
                return false;
            } else if (additionalPollAnswers.get(3).isEmpty()) {
                createPollActions.showMessage(pollContext.getString(R.string.answer_f_req));
                return false;
            } else if (additionalPollAnswers.get(4).isEmpty()) {
                createPollActions.showMessage(pollContext.getString(R.string.answer_g_req));
                return false;
            } else if (additionalPollAnswers.get(5).isEmpty()) {
                createPollActions.showMessage(pollContext.getString(R.string.answer_h_req));
                return false;
            }
        }

        // Reached when every entry in the matching branch is non-empty, or when the size matches
        // no branch, such as seven or more.
        return true;
    }
}
