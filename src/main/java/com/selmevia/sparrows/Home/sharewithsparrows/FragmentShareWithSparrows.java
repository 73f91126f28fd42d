/*
 * Builds a post from text or an image shared into the app and hands it to the target fragment.
 * init reads the argument bundle and picks a post type: "T" for text, "I" once an image is
 * present, "L" once a URL is found, each later choice replacing the earlier one. It fills the
 * title and previews, and for a URL it starts one crawl whose callback stores the page title,
 * description and image in fields. post then packs the title, content, type, image URI and those
 * link fields into a map for the PostActionListener taken from the target fragment. The text
 * handlers enable the post button only while the trimmed title is non-empty.
 */
package com.selmevia.sparrows.Home.sharewithsparrows;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selmevia.sparrows.Components.CustomView.SparrowProgressDialog;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.linkparser.LinkPreviewCallback;
import com.selmevia.sparrows.Data.linkparser.SourceContent;
import com.selmevia.sparrows.Data.linkparser.TextCrawler;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.Home.postnewfeed.AddNewPost;
import com.selmevia.sparrows.Home.postnewfeed.PostActionListener;
import com.selmevia.sparrows.KeyBoard.KeyboardVisibilityEvent;
import com.selmevia.sparrows.KeyBoard.KeyboardVisibilityEventListener;
import com.selmevia.sparrows.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_share_with_sparrows)
public class FragmentShareWithSparrows extends BackRootFragment implements KeyboardVisibilityEventListener {

    public static final Pattern urlPattern = Pattern.compile(
            "(?:^|[\\W])((ht|f)tp(s?):\\/\\/|www\\.)"
                    + "(([\\w\\-]+\\.){1,}?([\\w\\-.~]+\\/?)*"
                    + "[\\p{Alnum}.,%_=?&#\\-+()\\[\\]\\*$~@!:/{};']*)",
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL);
    /**
     * Filled from the arguments under "shareTextContent" and "shareImage" before the views exist,
     * then overwritten in init with the bundle's "content" and "image" values.
     */
    @FragmentArg
    String shareTextContent = null;
    @FragmentArg
    String shareImage = null;
    @ViewById(R.id.share_root)
    LinearLayout shareRoot;
    @ViewById(R.id.et_new_post_title)
    EditText postTitle;
    @ViewById(R.id.et_new_post_content)
    EditText postContent;
    @ViewById(R.id.text_new_post_cancel)
    TextView cancelText;
    @ViewById(R.id.btn_post_new)
    Button postButton;
    @ViewById(R.id.media_content)
    LinearLayout mediaContentLayout;
    @ViewById(R.id.share_image)
    SimpleDraweeView shareImageContent;
    @ViewById(R.id.link_progress)
    ProgressBar linkProgress;
    @ViewById(R.id.link_content)
    LinearLayout linkContentLayout;
    @ViewById(R.id.content_image)
    SimpleDraweeView linkContentImage;
    @ViewById(R.id.link_content_title)
    TextView linkTitle;
    @ViewById(R.id.link_content_text)
    TextView linkContent;
    @ViewById(R.id.link)
    TextView link;
    /**
     * Set by init to "T", "I" or "L"; post sends it both inside the map and as a separate
     * argument, and onVisibilityChanged acts only for "I".
     */
    String postType = null;
    TextCrawler textCrawler = new TextCrawler();
    /**
     * File URI built from the shared image path; post sends its string form.
     */
    private Uri imageUri;
    /**
     * Set by the preview callback and sent by post as link_title, link_content and link_image;
     * they are still null if the user posts before a preview arrives.
     */
    private String linkDescription;
    private String linkHeading;
    private String linkPicture;
    private PostActionListener postActionListener;
    /**
     * Static, so the one-second click window is shared by every instance of this fragment; it
     * starts at 0.
     */
    private static long mLastClickTime;

    @TextChange(R.id.et_new_post_title)
    void onTitleChanged() {

        // Keeps the window resizing for the keyboard and the keyboard shown while the user types.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        String title = postTitle.getText().toString().trim();
        String description = postContent.getText().toString().trim();
        // Only the trimmed title decides whether posting is allowed.
        if (title == null || title.isEmpty()) {
            //if title is null or empty than its not a valid post

            postButton.setEnabled(false);
        } else {
            postButton.setEnabled(true);
        }


    }

    /**
     * Editing the content re-runs the same title check, so the button state always follows the
     * title alone.
     */
    @TextChange(R.id.et_new_post_content)
    void onContentChanged() {

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        String title = postTitle.getText().toString().trim();
        if (title == null || title.isEmpty()) {
            //if title is null or empty than its not a valid post
            postButton.setEnabled(false);
        } else {
            postButton.setEnabled(true);
        }
    }

    @Click(R.id.text_new_post_cancel)
    void onCancelTextClicked() {
        // Cancel finishes the whole hosting activity, not just this fragment.
        getActivity().finish();
    }

    @Click(R.id.btn_post_new)
    void post() {
        // Drops taps that come within one second of the last accepted tap, so a double tap sends
        // one post.
        if (isInvalidClick()) {
            return;
        }
        hideSoftKeyboard();
        HashMap<String, String> postDataMap = new HashMap<>();
        List<String> postImageUris = new ArrayList<>();
        postDataMap.put("postTitle", postTitle.getText().toString().trim());

        // Only link posts send the content text, which init sets to the last URL found; other
        // types send an empty content.
        if (postType.equals("L")) {
            postDataMap.put("postContent", postContent.getText().toString().trim());

        } else {
            postDataMap.put("postContent", "");
        }
        postDataMap.put("privacy", "3");
        postDataMap.put("postType", postType);

        // At most one image: its URI goes both under "postMediaFiles[0]" and into postImageUris.
        // This still happens for a link post when an image was also shared.
        if (shareImage != null) {
            postDataMap.put("postMediaFiles[0]", imageUri.toString());
            postImageUris.add(imageUri.toString());
        }
        if (postType.equals("L")) {

            postDataMap.put("link_title", linkHeading);
            postDataMap.put("link_content", linkDescription);
            postDataMap.put("link_image", linkPicture);
        }

        // The listener is the target fragment cast at the end of init; after handing the data off,
        // the fragment pops itself from the back stack.
        postActionListener.onPostButtonClicked(postDataMap, postType, postImageUris, false);
        getFragmentManager().popBackStack();


    }

    @AfterViews
    public void init() {
        // Reads the "content" and "image" keys. With neither present it shows a message and pops
        // the back stack, and the rest of the method still runs.
        Bundle shareContent = this.getArguments();
        String sharedText = shareContent.getString("content");
        String sharedImagePath = shareContent.getString("image");
        KeyboardVisibilityEvent.setEventListener(activity, this);
        if (sharedText == null && sharedImagePath == null) {
            //this is not a valid share content
            SparrowProgressDialog.show(getContext(), getView(), getActivity().getString(R.string.sorry_content_cannot_copied));

            this.getFragmentManager().popBackStack();
        } else {
            shareTextContent = sharedText;
            shareImage = sharedImagePath;
            postTitle.setText(shareTextContent);
            postTitle.setVisibility(View.VISIBLE);
            postType = "T";
        }
        // An image overrides text: the type goes from "T" to "I", the media preview shows, and the
        // photo upload type is recorded on AddNewPost and in shared preferences under
        // "upload_type".
        if (shareImage != null) {
            imageUri = Uri.fromFile(new File(shareImage));
            //share image has an high priority than normal share content
            postType = "I";
            mediaContentLayout.setVisibility(View.VISIBLE);
            shareImageContent.setImageURI(imageUri);
            SparrowProgressDialog.show(getActivity(), shareRoot, getActivity().getString(R.string.add_title_description));
            AddNewPost.setUploadType(AddNewPost.REQUEST_UPLOAD_PHOTO);
            SharedPreference.getInstance().setIntPreference("upload_type", AddNewPost.REQUEST_UPLOAD_PHOTO);

        }


        // Text that contains a fixed marker phrase (compared in lower case) is not scanned for
        // links, so it stays a text or image post.
        if (sharedText != null) {
            String shareContentLower = sharedText;
            shareContentLower = shareContentLower.toLowerCase();
            if (!shareContentLower.contains("news shared from vro sparrows.")) {
                String text = sharedText;
                Matcher m = urlPattern.matcher(text);
                postContent.setVisibility(View.GONE);

                // Every match overwrites the title, content and link text. The last URL in the
                // text is what gets posted, and only that URL is previewed.
                String lastLinkUrl = null;
                while (m.find()) {

                    // start(1) skips the non-word character the pattern may match before the URL;
                    // end() equals the end of group 1, because that group closes the pattern.
                    int matchStart = m.start(1);
                    int matchEnd = m.end();
                    // now you have the offsets of a URL match
                    String link = text.substring(matchStart, matchEnd);
                    Log.e(FragmentShareWithSparrows.class.getName(), "link" + link);
                    String linkUrl = sharedText.substring(matchStart, matchEnd);
                    if (linkUrl != null) {
                        // Any match makes this a link post, replacing "I" even when an image was
                        // shared, and hides the image preview.
                        postType = "L";
                        mediaContentLayout.setVisibility(View.GONE);
                        postTitle.setText(linkUrl);
                        postTitle.setVisibility(View.VISIBLE);
                        postContent.setText(linkUrl);
                        linkProgress.setVisibility(View.VISIBLE);
                        linkContentLayout.setVisibility(View.GONE);
                        this.link.setText(linkUrl);
                        lastLinkUrl = linkUrl;
                    } else {
                        linkContentLayout.setVisibility(View.GONE);
                    }
                }
                // The preview card stays hidden until the callback's onPos shows it.
                linkContentLayout.setVisibility(View.GONE);
                if (lastLinkUrl != null) {
                    // Only one crawl is started, after the loop, so several URLs do not start
                    // parallel previews.
                    textCrawler.makePreview(linkPreviewCallback, lastLinkUrl);
                }
            }
        }
        // The target fragment must implement PostActionListener, or this cast throws
        // ClassCastException.
        postActionListener = (PostActionListener) getTargetFragment();

    }

    /**
     * Each callback touches views only while getView() is non-null, so a result arriving after the
     * view is gone is ignored.
     */
    LinkPreviewCallback linkPreviewCallback = new LinkPreviewCallback() {


        @Override
        public void onPre() {
            if (getView() != null) {
                postContent.setVisibility(View.GONE);
                linkProgress.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPos(SourceContent sourceContent, boolean isNull) {
            if (getView() != null) {
                postContent.setVisibility(View.GONE);
                linkProgress.setVisibility(View.GONE);
                if (sourceContent != null) {
                    // Title, image and description are filled in only when the page has both a
                    // title and a description.
                    if (sourceContent.getTitle() != null && sourceContent.getDescription() != null) {
                        // The first image is used only when it is non-null and longer than one
                        // character; otherwise the image view is hidden and linkPicture stays
                        // null.
                        if (sourceContent.getImages() != null && sourceContent.getImages().size() > 0 && sourceContent.getImages().get(0) != null && sourceContent.getImages().get(0).length() > 1) {

                            linkContentImage.setImageURI(sourceContent.getImages().get(0));
                            linkPicture = sourceContent.getImages().get(0);
                        } else {
                            linkContentImage.setVisibility(View.GONE);
                        }
                        if (sourceContent.getTitle() != null) {
                            linkTitle.setText(sourceContent.getTitle());
                            linkHeading = sourceContent.getTitle();

                        } else {
                            linkTitle.setVisibility(View.GONE);
                        }
                        if (sourceContent.getDescription() != null) {
                            linkContent.setVisibility(View.VISIBLE);
                            linkContent.setText(sourceContent.getDescription());
                            linkDescription = sourceContent.getDescription();
                        } else {
                            linkContent.setVisibility(View.GONE);
                        }
                    }

                }
                // The link line shows the content field, which init set to the last URL. The card
                // becomes visible even when the crawl found nothing.
                link.setText(postContent.getText().toString());
                linkContentLayout.setVisibility(View.VISIBLE);
            }
        }
    };


    /**
     * Example: a tap at 5000 ms is accepted and stored, and one at 5800 ms is rejected (800 <
     * 1000) without moving the stored time, so the next tap is accepted at 6000 ms or later.
     */
    public static boolean isInvalidClick() {
        boolean result;
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            result = true;
        } else {
            result = false;
            mLastClickTime = SystemClock.elapsedRealtime();
        }
        return result;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        afterView();
        setHasOptionsMenu(true);
        displayBackNavigation();
        setTitle(getString(R.string.share));

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Back navigation and the title are set again on every menu preparation, not only in
        // onAttach.
        displayBackNavigation();
        setTitle(getString(R.string.share));
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // For image posts the image preview hides while the keyboard is open and comes back when
        // it closes, leaving room for the text fields.
        if (postType.equals("I")) {
            int visibility = visible ? View.GONE : View.VISIBLE;
            if (mediaContentLayout != null) {
                mediaContentLayout.setVisibility(visibility);
            }
        }
    }

    public static HashMap<String, String> getQueryString(String appLinkUrl) {
        Uri uri = Uri.parse(appLinkUrl);
        HashMap<String, String> queryString = new HashMap<>();

        for (String name : uri.getQueryParameterNames()) {
            if (name != null) {
                String value = uri.getQueryParameter(name);
                if (value != null) {
                    queryString.put(name, value);
                }
            }
        }
        return queryString;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        linkHeading = null;
        linkDescription = null;
        linkPicture = null;
    }
}
