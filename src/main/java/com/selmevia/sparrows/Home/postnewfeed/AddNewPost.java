/*
 * Composes a new post or edits an existing one. The fragment reads edit and channel data from its
 * arguments and collects media attachments picked through a bottom sheet, a gallery activity or
 * the system document picker. It then passes the assembled field map to a PostActionListener taken
 * from its target fragment. Attachments sit in selectedImages and are shown by
 * NewPostContentsAdapter, while the static UPLOAD_TYPE records the kind of media picked so far, so
 * a pick of another kind opens a conflict dialog instead. A paid post outside a channel first
 * opens a payment fragment and is sent later, when the RxBus event subscribed in onStart arrives.
 */
package com.selmevia.sparrows.Home.postnewfeed;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.DocumentsContract;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.birbit.android.jobqueue.JobManager;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.snackbar.Snackbar;
import com.landarix.mediapicker.GalleryActivity;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Base.tabcontroller.BaseFragment;
import com.selmevia.sparrows.Components.CustomView.SparrowProgressDialog;
import com.selmevia.sparrows.Components.SparrowsSnackBar;
import com.selmevia.sparrows.Data.Database.SparrowContract;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Helper.GlobalMethods;
import com.selmevia.sparrows.KeyBoard.KeyboardVisibilityEvent;
import com.selmevia.sparrows.KeyBoard.KeyboardVisibilityEventListener;
import com.selmevia.sparrows.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_new_post)
public class AddNewPost extends BaseFragment implements OnAttachOptionsClicked,
        OnYoutubeFragmentClicked, OnAllItemsRemoved, CancelAttachmentsListener,
        AttachmentsConflictListener, KeyboardVisibilityEventListener {

    @ViewById(R.id.et_new_post_title)
    EditText ETNewPostTitle;
    @ViewById(R.id.et_new_post_content)
    EditText ETNewPostContent;

    @ViewById(R.id.btn_post_new)
    Button BtnNewPost;

    @ViewById(R.id.recycler_added_content)
    RecyclerView mRecyclerContent;
    /**
     * Read from the checkbox when post is pressed and kept in the field, because the RxBus payment
     * handler in onStart sends it again after the payment screen returns.
     */
    private boolean isPaidPost;

    @ViewById(R.id.text_add_more)
    TextView TxtAddMore;
    @ViewById(R.id.ll_recycler_added_content)
    LinearLayout mLayoutAttachments;
    List<HashMap<Uri, Integer>> selectedImages = new ArrayList<>();
    NewPostContentsAdapter contentsAdapter = null;
    private PostActionListener postActionListener = null;
    /**
     * Null title and content mean a new post. A non-empty value for either switches
     * onCreateOptionsMenu and onPostClicked to edit mode. editPostId starts as "" and is replaced
     * by the "id" argument when arguments exist.
     */
    private String editPostTitle = null, editPostContent = null, editPostId = "";
    /**
     * When set, onCreate shows the notify/promote layout, onPostClicked sends it as "channelId"
     * with privacy "2", and the checkbox fills "is_breaking" instead of "is_paid".
     */
    private String channelId = null;
    private boolean isCharity = false;
    // Permissions
    private String[] phoneStatePermission = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    /*REQUEST CODES*/
    public static final int TYPE_DEFAULT = 100;
    /**
     * These request codes double as the values stored in UPLOAD_TYPE and as the type stored next
     * to each attachment Uri, so a camera shot keeps type 1 and gallery photos keep type 2.
     */
    public static final int REQUEST_TAKE_PHOTO = 1;
    public static final int REQUEST_UPLOAD_PHOTO = 2;
    public static final int REQUEST_UPLOAD_VIDEO = 3;
    public static final int REQUEST_YOUTUBE_VIDEO = 4;
    public static final int REQUEST_UPLOAD_GIF = 5;
    public static final int REQUEST_UPLOAD_AUDIO = 6;
    /**
     * A 500 ms debounce stamp. It is written by showAttachmentsDialog and onYoutubeVideoClicked;
     * onPostClicked only compares against it.
     */
    private long mLastClickTime = 0; // prevents multiple clicking...
    /* Type of the attachments currently selected */
    private static int UPLOAD_TYPE = TYPE_DEFAULT;
    /**
     * Limits read by isAttachmentsMax and dispatchFilePick: up to seven photos, and one item for
     * every other media type.
     */
    private static final int SINGLE_ATTACHMENT = 1;
    private static final int MAX_ATTACHMENTS = 7;
    /**
     * Holds the file Uri built from the first path returned by the camera flow in
     * onActivityResult.
     */
    private Uri fileUri;
    private String postType;
    /**
     * Rebuilt as an empty list on every new-post submit and filled with the string form of each
     * attachment Uri, in adapter order.
     */
    private List<String> uriList;

    public static final String MIME_TYPE_IMAGE = "image/*";
    private static final String[] MIME_TYPE_IMAGES = new String[]{"image/png", "image/jpg", "image/jpeg"};
    private static final String MIME_TYPE_VIDEO = "video/*";
    private static final String MIME_TYPE_GIF = "image/gif";
    private static final String MIME_TYPE_AUDIO = "audio/*";
    public static InputStream audioFiles = null;

    /**
     * UPLOAD_TYPE is static, so every AddNewPost instance shares it and it outlives a single
     * fragment; onCreate and onClearAttachmentsClicked reset it to TYPE_DEFAULT.
     */
    public static int getUploadType() {
        return UPLOAD_TYPE;
    }

    public static void setUploadType(int uploadType) {
        UPLOAD_TYPE = uploadType;
    }

    public PostActionListener getPostActionListener() {
        return postActionListener;
    }

    public void setPostActionListener(PostActionListener postActionListener) {
        this.postActionListener = postActionListener;
    }

    /**
     * Runs once the injected views are bound. The paid/notify layout is hidden when arguments
     * exist, shown again when a channelId is present, and hidden once more in edit mode. For
     * example, arguments with a channelId and no title give a visible layout, while adding a title
     * hides it.
     */
    @AfterViews
    public void onCreate() {

        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        // The target fragment must implement PostActionListener, or this cast throws
        // ClassCastException.
        if (getTargetFragment() != null) {
            postActionListener = (PostActionListener) getTargetFragment();
        }

        jobManager = SparrowApplication.getInstance().getJobManager();
        BtnNewPost.setEnabled(true);
        final Bundle bundle = getArguments();
        if (bundle != null) {
            editPostTitle = bundle.getString("post_title");
            editPostContent = bundle.getString("post_content");
            editPostId = bundle.getString("id");
            channelId = bundle.getString("channelId");
            isCharity = bundle.getBoolean("is_charity");
            paidlayout.setVisibility(View.GONE);
        }

        if (channelId != null) {
            if (isCharity) {
                paidContextText.setText(getString(R.string.all_charity_members_will_be_notified));
            } else {
                paidContextText.setText(getString(R.string.all_channel_members_will_be_notified));
            }
            paidPostCheckbox.setText(getString(R.string.promote_to_members));
            paidlayout.setVisibility(View.VISIBLE);
        }

        // Null values simply leave the fields empty for a new post.
        ETNewPostTitle.setText(editPostTitle);
        ETNewPostContent.setText(editPostContent);

        if (editPostTitle != null || editPostContent != null) {
            paidlayout.setVisibility(View.GONE);
        }

        // Registers this fragment so that onVisibilityChanged hides the attachment strip while the
        // soft keyboard is open.
        KeyboardVisibilityEvent.setEventListener(activity, this);

        // Resets the shared static type, which an earlier instance may have left at a media code;
        // otherwise the first pick here could be treated as a conflict.
        setUploadType(TYPE_DEFAULT);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerContent.setLayoutManager(layoutManager);
        mRecyclerContent.setItemAnimator(new DefaultItemAnimator());
        contentsAdapter = new NewPostContentsAdapter(selectedImages, this, false);
        mRecyclerContent.setAdapter(contentsAdapter);
        // Clears temporary media left on external storage before any new attachment is created.
        removeLastAddedImagesFromLocalStorage();
    }

    /**
     * Deletes every entry in SparrowsMedia whose name contains "temp", then every file inside
     * SparrowsMedia/temp. listFiles returns null when a directory is missing or unreadable, hence
     * the null checks. Delete results are not checked, so a file that cannot be removed is
     * silently kept.
     */
    private void removeLastAddedImagesFromLocalStorage() {
        File sparrowsMedia = new File(Environment.getExternalStorageDirectory(), "SparrowsMedia");
        File[] listFiles = sparrowsMedia.listFiles();
        if (listFiles != null && listFiles.length > 0) {
            for (File file : listFiles) {
                if (file.getName().contains("temp")) {
                    file.delete();
                }
            }
        }
        File tempFile = new File(Environment.getExternalStorageDirectory(), "SparrowsMedia/temp");
        File[] files = tempFile.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * setHasOptionsMenu(true) makes the host call onCreateOptionsMenu and onPrepareOptionsMenu for
     * this fragment.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setHasOptionsMenu(true);
        afterView();
        displayBackNavigation();
        setTitle(getString(R.string.Post_title));
    }

    /**
     * The attachments menu is inflated and then cleared again in edit mode, so an edited post
     * offers no attachment action. The && pairs bind before ||, so either a non-empty title or
     * non-empty content counts as edit mode.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.add_new_post_menu, menu);
        if (editPostTitle != null && !editPostTitle.isEmpty() || (editPostContent != null && !editPostContent.isEmpty())) {
            menu.clear();
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Re-applies the post button rule each time the menu is prepared: the button is enabled
     * exactly when the trimmed title is non-empty. The catch logs any failure, such as the views
     * not being bound yet.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        displayBackNavigation();
        setTitle(getString(R.string.Post_title));
        try {
            if (!ETNewPostTitle.getText().toString().trim().isEmpty()) {
                BtnNewPost.setEnabled(true);
            } else {
                BtnNewPost.setEnabled(false);
            }
        } catch (Exception e) {
            Log.e(AddNewPost.class.getName(), "error :: " + e.getMessage());
        }
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * The soft input mode keeps the keyboard shown and resizes the window while typing. A title of
     * "   " trims to empty and disables the post button.
     */
    @TextChange(R.id.et_new_post_title)
    public void onNewPostTitleChanged() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (!ETNewPostTitle.getText().toString().trim().isEmpty()) {
            BtnNewPost.setEnabled(true);
        } else {
            BtnNewPost.setEnabled(false);
        }
    }

    /**
     * Applies the same title-based rule as onNewPostTitleChanged, so typing content alone does not
     * enable the post button.
     */
    @TextChange(R.id.et_new_post_content)
    public void onNewPostContentChanged() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (!ETNewPostTitle.getText().toString().trim().isEmpty()) {
            BtnNewPost.setEnabled(true);
        } else {
            BtnNewPost.setEnabled(false);
        }
    }

    /**
     * Below seven attachments this reopens the sheet with tag "2". The != test means the message
     * appears only when the count equals MAX_ATTACHMENTS exactly.
     */
    @Click(R.id.text_add_more)
    public void onAddMoreClicked() {
        if (selectedImages.size() != MAX_ATTACHMENTS) {
            showAttachmentsDialog(REQUEST_UPLOAD_PHOTO);
        } else {
            String message = getString(R.string.no_more_attachments);
            SparrowProgressDialog.show(getContext(), getView(), message);
        }
    }

    /**
     * Returns true and shows the limit message when no more attachments may be added. Traces: 7
     * photos → true; 1 video with type 3 → true; 3 photos with type 2 → false; 0 items of any type
     * → false.
     */
    private boolean isAttachmentsMax() {
        String message = getString(R.string.no_more_attachments);
        if (selectedImages.size() >= MAX_ATTACHMENTS) {
            SparrowProgressDialog.show(getContext(), getView(), message);
            return true;
        } else if (selectedImages.size() >= SINGLE_ATTACHMENT) {
            if (getUploadType() != REQUEST_TAKE_PHOTO && getUploadType() != REQUEST_UPLOAD_PHOTO) {
                SparrowProgressDialog.show(getContext(), getView(), message);
                return true;
            }
        }
        return false;
    }

    /**
     * Appends the Uri at the end of the list, notifies the adapter for that one new index and
     * scrolls to selectedImages.size(), which is one past the last index. The add is skipped when
     * isAttachmentsMax refuses it.
     */
    private void addNewAttachment(Uri path, int type) {
        if (!isAttachmentsMax()) {
            mRecyclerContent.setVisibility(View.VISIBLE);
            HashMap<Uri, Integer> hashMap = new HashMap<>();
            hashMap.put(path, type);
            int position = selectedImages.size();
            selectedImages.add(hashMap);
            contentsAdapter.notifyItemRangeChanged(position, SINGLE_ATTACHMENT);
            mRecyclerContent.smoothScrollToPosition(selectedImages.size());
        }
    }

    /**
     * Kept as a field and reused across submits, so keys written by an earlier press stay in the
     * map. The RxBus handler also sends this same map after payment.
     */
    private HashMap<String, String> limitMap = new HashMap<>();

    /**
     * Deletes all rows under the pending-posts content URI, then disables the button. An early
     * return, such as the debounce below or the offline paid case, leaves the button disabled
     * until a text change or a menu prepare re-enables it.
     */
    @Click(R.id.btn_post_new)
    public void onPostClicked() {
        getContext().getContentResolver().delete(SparrowContract.SparrowLinePendingPosts.CONTENT_URI, null, null);
        BtnNewPost.setEnabled(false);
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) return;
        String postTitle = "", postContent = "";
        postTitle = ETNewPostTitle.getText().toString();
        postContent = ETNewPostContent.getText().toString();
        limitMap.put("postTitle", postTitle);
        limitMap.put("postContent", postContent);
        isPaidPost = paidPostCheckbox.isChecked();
        // An offline paid post is stopped here with a message and nothing is sent.
        if (!GlobalMethods.isNetworkAvailable(getContext()) && isPaidPost) {
            SparrowProgressDialog.show(getActivity(), getView(), getString(R.string.m_isNetwork));
        } else {
            if (channelId != null && !channelId.isEmpty()) {
                limitMap.put("channelId", channelId);
            }
            // Edit mode pops this fragment first, then hands the map with "post_id" to the
            // listener. No post type, privacy or attachments are added in this branch.
            if ((editPostTitle != null && !editPostTitle.isEmpty()) || (editPostContent != null && !editPostContent.isEmpty())) {
                limitMap.put("post_id", editPostId);
                if (channelId != null && !channelId.isEmpty()) {
                    limitMap.put("channelId", channelId);
                }
                getFragmentManager().popBackStack();
                if (postActionListener != null) {
                    postActionListener.onEditPostButtonClicked(limitMap);
                }
            } else {
                postType = "";
                hideSoftKeyboard();
                uriList = new ArrayList<>();
                // set the Privacy according to Channelids
                if (channelId != null && !channelId.isEmpty()) {
                    // The privacy value depends only on whether a channelId is present: "2" with a
                    // channel and "3" without.
                    limitMap.put("privacy", "2");
                } else {
                    limitMap.put("privacy", "3");
                }

                boolean isMutliple = false;
                // The item count is read from the adapter's selectedItems. Zero items pre-set "T",
                // and more than one sets the multiple flag that the switch below turns into an "M"
                // prefix.
                int itemCount = contentsAdapter.selectedItems.size();
                // Handling Default TYPE
                if (itemCount == 0) {
                    postType = "T";
                } else if (itemCount == 1) {
                    // Single item, not multiple
                } else if (itemCount > 1) {
                    isMutliple = true;
                }
                // Maps the current upload type to a code. For example, 3 gallery photos with type
                // 2 give "MI", and one video with type 3 gives "V". TYPE_DEFAULT gives "T", and an
                // unknown type keeps the value chosen above.
                switch (getUploadType()) {
                    case REQUEST_TAKE_PHOTO:
                    case REQUEST_UPLOAD_PHOTO:
                        postType = isMutliple ? "MI" : "I";
                        break;
                    case REQUEST_UPLOAD_GIF:
                        postType = isMutliple ? "MG" : "G";
                        break;
                    case REQUEST_UPLOAD_VIDEO:
                        postType = isMutliple ? "MV" : "V";
                        break;
                    case REQUEST_UPLOAD_AUDIO:
                        postType = isMutliple ? "MA" : "A";
                        break;
                    case REQUEST_YOUTUBE_VIDEO:
                        postType = isMutliple ? "MY" : "Y";
                        break;
                    case TYPE_DEFAULT:
                        postType = "T";
                        break;
                    default:
                        break;
                }
                limitMap.put("postType", postType);
                if (!postType.equals("T")) {
                    Uri uri = null;
                    // Every entry holds a single key, so the inner loop leaves uri set to that
                    // key. Only a single YouTube post ("Y") also writes indexed postMediaFiles[i]
                    // entries; "MY" does not.
                    for (int i = 0; i < itemCount; i++) {
                        HashMap<Uri, Integer> selectedItem = contentsAdapter.selectedItems.get(i);
                        for (Uri key : selectedItem.keySet()) {
                            uri = key;
                        }
                        uriList.add(uri.toString());
                        if (postType.equals("Y")) {
                            limitMap.put("postMediaFiles" + "[" + i + "]", uri.toString());
                        }
                    }
                }
                // The checkbox is sent as "is_breaking" inside a channel and as "is_paid"
                // otherwise, but only for the post types listed here; media posts carry neither
                // key.
                if (postType.equals("T") || postType.equals("Y") || postType.equals("L")) {
                    if (channelId != null && !channelId.isEmpty()) {

                        if (isPaidPost) {
                            limitMap.put("is_breaking", "Y");
                        } else {
                            limitMap.put("is_breaking", "N");
                        }

                    } else {
                        if (isPaidPost) {
                            limitMap.put("is_paid", "Y");
                        } else {
                            limitMap.put("is_paid", "N");
                        }

                    }
                }
                // Stores the upload type in shared preferences under "upload_type", so it can be
                // read outside this fragment.
                SharedPreference.getInstance().setIntPreference("upload_type", getUploadType());

                // There are three routes. A non-paid post with a listener is sent at once and the
                // fragment is popped. Otherwise, with no channel, the payment screen opens and
                // sending waits for the RxBus event. A paid post in a channel is sent directly.
                if (postActionListener != null && !isPaidPost) {
                    postActionListener.onPostButtonClicked(limitMap, postType, uriList, isPaidPost);
                    getFragmentManager().popBackStack();
                } else if (channelId == null) {
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 500) return;

                    // The payment screen gets this fragment as its target, so it can call back
                    // into it.
                    FragmentPaidPostPaymentRedirection dialog = new FragmentPaidPostPaymentRedirection_();
                    dialog.setTargetFragment(this, 0);

                    dialog.setTargetFragment(this, 0);
                    FragmentManager manager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = manager.beginTransaction();
                    // add and not replace, keep menu, header alive :)
                    int stackCount = manager.getBackStackEntryCount();

                    fragmentTransaction.setCustomAnimations(
                            R.anim.left_in, R.anim.left_out,
                            R.anim.right_in, R.anim.right_out
                    );
                    // getTag() is still null before the fragment is added, so the back stack name
                    // takes the form "null:<count>". The custom animations cover both entering and
                    // popping.
                    fragmentTransaction.addToBackStack(String.format(Locale.US, "%s:%d", new Object[]{
                            dialog.getTag(), stackCount
                    }));
                    // The transaction uses add plus hide rather than replace, so this fragment and
                    // its fields (limitMap, postType, uriList) stay alive for the RxBus handler
                    // when payment completes.
                    fragmentTransaction.add(R.id.fragment_mainLayout, dialog).hide(this).commit();
                } else {
                    postActionListener.onPostButtonClicked(limitMap, postType, uriList, isPaidPost);
                    getFragmentManager().popBackStack();
                }
            }
        }
    }

    /**
     * An untrimmed empty title with no attachments closes the screen directly; a title of spaces
     * still counts as content. Otherwise a confirmation dialog opens with this fragment as its
     * target.
     */
    @Click(R.id.cancel_attachments)
    public void onCancelAttachmentsClicked() {
        hideSoftKeyboard();
        if (ETNewPostTitle.getText().toString().isEmpty() && selectedImages.size() <= 0) {
            getFragmentManager().popBackStack();
        } else {
            DialogFragment cancelAttachment = new CancelAttachmentsDialog();
            cancelAttachment.setTargetFragment(this, 0);
            cancelAttachment.show(getFragmentManager(), cancelAttachment.getTag());
        }
    }

    /**
     * Closes the composer without sending anything.
     */
    @Override
    public void onDiscardClicked() {
        hideSoftKeyboard();
        getFragmentManager().popBackStack();
    }

    /**
     * ADJUST_NOTHING keeps the window from resizing under the keyboard while the attachment sheet
     * is shown. Permissions are checked before the sheet opens.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_new_post_attachments) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            checkPermissionEnabled();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Counts granted permissions out of the six in phoneStatePermission. When all six are granted
     * the sheet opens; otherwise only the missing ones are requested with code 100, and
     * onRequestPermissionsResult handles the answer. Below API 23 permissions are granted at
     * install time, so the sheet opens directly.
     */
    private void checkPermissionEnabled() {
        ArrayList<String> groupPermissionsList = new ArrayList<>();
        if (customSnackbar != null) {
            customSnackbar.dismiss();
        }
        int count = 0;
        if (Build.VERSION.SDK_INT >= 23) {
            for (String permission : phoneStatePermission) {
                int hasPermissionPhone = ContextCompat.checkSelfPermission(getContext(), permission);
                if (hasPermissionPhone != PackageManager.PERMISSION_GRANTED) {
                    groupPermissionsList.add(permission);
                } else {
                    count++;
                }
            }
            if (count == 6) {
                showAttachmentsDialog(100);
            } else {
                String[] groupPermissions = new String[groupPermissionsList.size()];
                for (int i = 0; i < groupPermissionsList.size(); i++) {
                    groupPermissions[i] = groupPermissionsList.get(i);
                }
                requestPermissions(groupPermissions, 100);
            }
        } else {
            showAttachmentsDialog(100);
        }
    }

    /**
     * Calls within 500 ms of the last stamp are dropped, and the stamp is updated before the sheet
     * is shown. The request code becomes the sheet's fragment tag, and the sheet gets this
     * fragment as its target.
     */
    private void showAttachmentsDialog(int requestCode) {

        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) return;
        mLastClickTime = SystemClock.elapsedRealtime();

        BottomSheetDialogFragment alert = new AttachmentsDialogFragment();
        alert.setTargetFragment(this, 0);
        alert.show(getFragmentManager(), String.valueOf(requestCode));
    }

    /**
     * The conflict dialog also gets this fragment as its target, so it can clear the current
     * attachments or keep them.
     */
    private void showAttachmentsConflictDialog() {
        DialogFragment cancelAttachment = new AttachmentsConflictDialog();
        cancelAttachment.setTargetFragment(this, 0);
        cancelAttachment.show(getFragmentManager(), cancelAttachment.getTag());
    }

    /**
     * Camera and gallery photos form one group: types TYPE_DEFAULT, 1 and 2 may add more, and any
     * other current type opens the conflict dialog.
     */
    @Override
    public void onTakePhotoClicked() {
        // Un-Block option
        if (getUploadType() == TYPE_DEFAULT || getUploadType() == REQUEST_TAKE_PHOTO || getUploadType() == REQUEST_UPLOAD_PHOTO) {
            if (!isAttachmentsMax()) {
                dispatchTakePictureIntent();
            }
        } else {
            showAttachmentsConflictDialog();
        }
    }

    @Override
    public void onUploadPhotoClicked() {
        // Un-Block option
        if (getUploadType() == TYPE_DEFAULT || getUploadType() == REQUEST_TAKE_PHOTO || getUploadType() == REQUEST_UPLOAD_PHOTO) {
            if (!isAttachmentsMax()) {
                dispatchFilePick(MIME_TYPE_IMAGE, REQUEST_UPLOAD_PHOTO);
            }
        } else {
            showAttachmentsConflictDialog();
        }
    }

    /**
     * Video is allowed only from the default state or when videos are already the current type;
     * isAttachmentsMax then limits it to one item.
     */
    @Override
    public void onUploadVideoClicked() {
        // Un-block option
        if (getUploadType() == TYPE_DEFAULT || getUploadType() == REQUEST_UPLOAD_VIDEO) {
            if (!isAttachmentsMax()) {
                dispatchFilePick(MIME_TYPE_VIDEO, REQUEST_UPLOAD_VIDEO);
            }
        } else {
            showAttachmentsConflictDialog();
        }
    }

    /**
     * The entry screen is added over this hidden fragment, which stays on the back stack. It
     * carries its own 500 ms debounce because it does not go through showAttachmentsDialog.
     */
    @Override
    public void onYoutubeVideoClicked() {
        if (getUploadType() == TYPE_DEFAULT || getUploadType() == REQUEST_YOUTUBE_VIDEO) {
            if (!isAttachmentsMax()) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500) return;
                mLastClickTime = SystemClock.elapsedRealtime();
                FragmentYoutubeEntry dialog = new FragmentYoutubeEntry_();

                dialog.setTargetFragment(this, 0);

                dialog.setTargetFragment(this, 0);
                FragmentManager manager = getFragmentManager();
                FragmentTransaction fragmentTransaction = manager.beginTransaction();
                // add and not replace, keep menu, header alive :)
                int stackCount = manager.getBackStackEntryCount();

                fragmentTransaction.setCustomAnimations(
                        R.anim.left_in, R.anim.left_out,
                        R.anim.right_in, R.anim.right_out
                );
                fragmentTransaction.addToBackStack(String.format(Locale.US, "%s:%d", new Object[]{
                        dialog.getTag(), stackCount
                }));
                fragmentTransaction.add(R.id.fragment_mainLayout, dialog).hide(this).commit();
            }
        } else {
            showAttachmentsConflictDialog();
        }
    }

    @Override
    public void onUploadGIFClicked() {
        // Un-block option
        if (getUploadType() == TYPE_DEFAULT || getUploadType() == REQUEST_UPLOAD_GIF) {
            if (!isAttachmentsMax()) {
                dispatchFilePick(MIME_TYPE_GIF, REQUEST_UPLOAD_GIF);
            }
        } else {
            showAttachmentsConflictDialog();
        }
    }

    @Override
    public void onUploadAudioClicked() {
        // Un-block option
        if (getUploadType() == TYPE_DEFAULT || getUploadType() == REQUEST_UPLOAD_AUDIO) {
            if (!isAttachmentsMax()) {
                dispatchFilePick(MIME_TYPE_AUDIO, REQUEST_UPLOAD_AUDIO);
            }
        } else {
            showAttachmentsConflictDialog();
        }
    }

    /**
     * Opens GalleryActivity in its camera mode. The chosen path comes back under the "Data" extra
     * in onActivityResult with REQUEST_TAKE_PHOTO.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(getActivity(), GalleryActivity.class);
        takePictureIntent.putExtra("mode", 5);
        startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
    }

    /**
     * For images the gallery may select the remaining slots: with 3 already picked, maxSelection
     * is 7 − 3 = 4. Video and GIF allow one item. Audio uses the system document picker, limited
     * to local, openable documents, and its Uri returns through getData(). Other types match no
     * case and launch nothing.
     */
    public void dispatchFilePick(String type, int requestCode) {
        Intent intent = new Intent(getActivity(), GalleryActivity.class);
        intent.putExtra("isCamera", false);
        switch (type) {
            case MIME_TYPE_IMAGE:
                intent.putExtra("maxSelection", (selectedImages == null || selectedImages.size() == 0) ? MAX_ATTACHMENTS : (MAX_ATTACHMENTS - selectedImages.size()));
                intent.putExtra("mode", 1);
                startActivityForResult(intent, requestCode);
                break;
            case MIME_TYPE_VIDEO:
                intent.putExtra("maxSelection", SINGLE_ATTACHMENT);
                intent.putExtra("mode", 2);
                startActivityForResult(intent, requestCode);
                break;
            case MIME_TYPE_GIF:
                intent.putExtra("maxSelection", SINGLE_ATTACHMENT);
                intent.putExtra("mode", 3);
                startActivityForResult(intent, requestCode);
                break;
            case MIME_TYPE_AUDIO:
                intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                intent.setType(type);
                if (type.equals(MIME_TYPE_IMAGE)) {
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, MIME_TYPE_IMAGES);
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                }
                startActivityForResult(intent, requestCode);
                break;
        }
    }

    /**
     * Each success branch stores its code in UPLOAD_TYPE before adding, so isAttachmentsMax
     * already judges the new item by the new type. For example, after a first video the type is 3
     * with one item, and later adds are refused.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        if (resultCode == Activity.RESULT_OK) {
            mLayoutAttachments.setVisibility(View.VISIBLE);
            if (requestCode == REQUEST_TAKE_PHOTO) {
                setUploadType(REQUEST_TAKE_PHOTO);
                ArrayList<String> imagesList = resultIntent.getStringArrayListExtra("Data");
                fileUri = Uri.fromFile(new File(imagesList.get(0)));
                addNewAttachment(fileUri, REQUEST_TAKE_PHOTO);
                TxtAddMore.setVisibility(View.VISIBLE);
            } else if (requestCode == REQUEST_UPLOAD_PHOTO) {
                setUploadType(REQUEST_UPLOAD_PHOTO);
                ArrayList<String> imagesList = resultIntent.getStringArrayListExtra("Data");
                // Each returned path goes through addNewAttachment, so once seven items are
                // present the remaining paths are refused one by one, with the limit message shown
                // each time.
                for (int i = 0; i < imagesList.size(); i++) {
                    addNewAttachment(Uri.fromFile(new File(imagesList.get(i))), REQUEST_UPLOAD_PHOTO);
                    TxtAddMore.setVisibility(View.VISIBLE);
                }
            } else if (requestCode == REQUEST_UPLOAD_VIDEO) {
                setUploadType(REQUEST_UPLOAD_VIDEO);
                ArrayList<String> imagesList = resultIntent.getStringArrayListExtra("Data");
                addNewAttachment(Uri.fromFile(new File(imagesList.get(0))), REQUEST_UPLOAD_VIDEO);
                TxtAddMore.setVisibility(View.GONE);
            } else if (requestCode == REQUEST_UPLOAD_GIF) {
                setUploadType(REQUEST_UPLOAD_GIF);
                ArrayList<String> imagesList = resultIntent.getStringArrayListExtra("Data");
                addNewAttachment(Uri.fromFile(new File(imagesList.get(0))), REQUEST_UPLOAD_GIF);
                TxtAddMore.setVisibility(View.GONE);
            } else if (requestCode == REQUEST_YOUTUBE_VIDEO) {
                setUploadType(REQUEST_YOUTUBE_VIDEO);
                TxtAddMore.setVisibility(View.GONE);
            } else if (requestCode == REQUEST_UPLOAD_AUDIO) {
                setUploadType(REQUEST_UPLOAD_AUDIO);
                Uri Inputuri = resultIntent.getData();
                // When the document id starts with "msf:", the content is copied to a cache file
                // and that file Uri replaces the picked one; other ids keep the original Uri. The
                // extension comes from the content MIME type, or from the path for other schemes,
                // and falls back to "mp4". The fixed name means each copy overwrites the previous
                // one.
                String docId = DocumentsContract.getDocumentId(Inputuri);
                if (docId != null && docId.startsWith("msf:")) {
                    String fileExtension = null;
                    if (Inputuri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
                        fileExtension = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContext().getContentResolver().getType(Inputuri));
                    } else {
                        fileExtension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(Inputuri.getPath())).toString());
                    }
                    // Copy the picked document into a temporary file in the cache directory and use that file instead.
                    File tempFile = new File(getContext().getCacheDir(), "TEMP_FILE_" + "." + (fileExtension != null ? fileExtension : "mp4"));
                    // Try-with-resources closes both streams. If copying fails, the IOException is
                    // printed and Inputuri stays the original document Uri.
                    try (InputStream is = getContext().getContentResolver().openInputStream(Inputuri); OutputStream os = new FileOutputStream(tempFile)) {
                        byte[] b = new byte[4096];
                        int readCount = 0;
                        while ((readCount = is.read(b)) != -1) {
                            os.write(b, 0, readCount);
                        }
                        os.flush();
                        Inputuri = Uri.fromFile(tempFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                addNewAttachment(Inputuri, REQUEST_UPLOAD_AUDIO);
                TxtAddMore.setVisibility(View.GONE);
            }
        } else {
            // A cancelled or failed pick hides the attachment area only when nothing has been
            // attached yet.
            if (selectedImages.size() == 0) {
                mLayoutAttachments.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Receives the URL entered in the YouTube screen, fixes the type to REQUEST_YOUTUBE_VIDEO and
     * adds the parsed Uri as a single attachment.
     */
    @Override
    public void onYoutubeAddClicked(String youtubeUrl) {
        mLayoutAttachments.setVisibility(View.VISIBLE);
        setUploadType(REQUEST_YOUTUBE_VIDEO);
        addNewAttachment(Uri.parse(youtubeUrl), REQUEST_YOUTUBE_VIDEO);
        TxtAddMore.setVisibility(View.GONE);
    }

    /**
     * Only hides the strip and the add-more text; selectedImages itself is not changed here.
     */
    @Override
    public void onAllItemsRemoved() {
        mRecyclerContent.setVisibility(View.GONE);
        TxtAddMore.setVisibility(View.GONE);
    }

    /**
     * Drops every attachment, resets the shared type to default, and reopens the sheet so the user
     * can pick another media kind.
     */
    @Override
    public void onClearAttachmentsClicked() {
        selectedImages.clear();
        contentsAdapter.notifyDataSetChanged();
        setUploadType(TYPE_DEFAULT);
        onAllItemsRemoved();
        showAttachmentsDialog(TYPE_DEFAULT);
    }

    /**
     * Keeps the current attachments and reopens the sheet, tagged with the current type.
     */
    @Override
    public void onContinueClicked() {
        showAttachmentsDialog(getUploadType());
    }

    /**
     * An open keyboard hides the attachment area, and a closed keyboard shows it again, even when
     * it is empty. The null check covers calls that arrive before the view is bound.
     */
    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        int visibility = visible ? View.GONE : View.VISIBLE;
        if (mLayoutAttachments != null)
            mLayoutAttachments.setVisibility(visibility);
    }

    @ViewById(R.id.paid_layout)
    LinearLayout paidlayout;

    @ViewById(R.id.paid_post_content_text)
    TextView paidContextText;

    @ViewById(R.id.pay_for_post)
    CheckBox paidPostCheckbox;
    /*RxBus*/
    private RxBus _rxBus;
    /**
     * Created anew in every onStart and cleared in onStop, so the payment event is handled only
     * while the fragment is started. Hiding the fragment behind the payment screen does not stop
     * it.
     */
    private CompositeDisposable _disposables;
    private JobManager jobManager;

    /**
     * Publishes the bus and subscribes before connecting, so no event is missed between the two
     * steps. On the payment event the stored limitMap, postType, uriList and isPaidPost are sent
     * and the fragment is popped when online; offline, a message is shown instead.
     */
    @Override
    public void onStart() {
        super.onStart();
        this._disposables = new CompositeDisposable();
        ConnectableFlowable<Object> connectableFlowable = this._rxBus.asFlowable().publish();
        _disposables.add(
                connectableFlowable.subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object v) throws Exception {
                        if (v.equals("PAYMENT_SUBSCRIBE_FOR_PAID_POST")) {
                            if (GlobalMethods.isNetworkAvailable(getContext())) {
                                postActionListener.onPostButtonClicked(limitMap, postType, uriList, isPaidPost);
                                getFragmentManager().popBackStack();
                            } else {
                                SparrowProgressDialog.show(getContext(), getView(),getContext().getString(R.string.paid_post_cannot_continue_without_connection));
                            }
                        }
                    }
                }));

        // The Disposable returned by connect is also added, so clear() in onStop disconnects the
        // shared subscription as well as the consumer.
        this._disposables.add(connectableFlowable.connect());

    }

    @Override
    public void onStop() {
        super.onStop();
        if (_disposables != null)
            this._disposables.clear();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // READ_PHONE_STATE is not required but is still counted. The first other denial shows the
        // settings snackbar and stops the loop. The sheet opens only when count equals the number
        // of results, which also holds for an empty result.
        if (requestCode == 100) {
            int count = 0;
            // Trace: CAMERA granted and RECORD_AUDIO denied → count 1, the settings snackbar is
            // shown and the loop breaks; 1 ≠ 2, so the sheet stays closed.
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                if (!permission.equals(Manifest.permission.READ_PHONE_STATE)) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        showPermissionRequiredSnackbar(false);
                        break;
                    } else {
                        count++;
                    }
                } else {
                    count++;
                }
            }
            if (count == permissions.length) {
                showAttachmentsDialog(100);
            }
        }
    }

    /**
     * The most recently shown permission snackbar, dismissed by checkPermissionEnabled before
     * permissions are checked again.
     */
    private SparrowsSnackBar customSnackbar;

    /**
     * A true argument shows the "permission needed" text with an allow action whose click handler
     * is empty. A false argument shows the settings text with an action that opens this app's
     * details page in system settings.
     */
    private void showPermissionRequiredSnackbar(boolean isDenied) {
        if (isDenied) {
            // Anchored on paidlayout and indefinite, so it stays until dismissed or replaced; the
            // null check covers make returning no snackbar.
            customSnackbar = SparrowsSnackBar.make(paidlayout, Snackbar.LENGTH_INDEFINITE);
            if (customSnackbar != null) {
                customSnackbar.setText(getString(R.string.code_permission_needed));
                customSnackbar.setAction(getString(R.string.code_permission_allow), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                // Removes the default padding of the snackbar layout.
                Snackbar.SnackbarLayout sbView = (Snackbar.SnackbarLayout) customSnackbar.getView();
                sbView.setPadding(0, 0, 0, 0);
                customSnackbar.show();
            }
        } else {
            customSnackbar = SparrowsSnackBar.make(paidlayout, Snackbar.LENGTH_INDEFINITE);
            if (customSnackbar != null) {
                customSnackbar.setText(getString(R.string.code_permission_in_settings));
                customSnackbar.setAction(getString(R.string.code_permission_settings), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", "com.selmevia.sparrows", null);
                                intent.setData(uri);
                                // Request code 10 matches none of the codes handled in
                                // onActivityResult.
                                startActivityForResult(intent, 10);
                            }
                        });
                Snackbar.SnackbarLayout sbView = (Snackbar.SnackbarLayout) customSnackbar.getView();
                sbView.setPadding(0, 0, 0, 0);
                customSnackbar.show();
            }
        }

    }
}
