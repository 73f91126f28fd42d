/*
 * Implements LinkPreviewCallback to drive the link preview block of FragmentPostDetails. onPre
 * hides the image, title, description and link text and shows the progress bar. onPos fills those
 * views from a SourceContent, hides the progress bar again and makes the whole link frame
 * clickable. Both methods write straight into the fragment's view fields, so they do nothing when
 * getActivity() is null, and onPos also requires isVisible().
 */
package com.selmevia.sparrows.Home.postdetails;

import android.view.View;

import com.selmevia.sparrows.Data.linkparser.LinkPreviewCallback;
import com.selmevia.sparrows.Data.linkparser.SourceContent;

class FragmentPostDetails$2 implements LinkPreviewCallback {
    final FragmentPostDetails this$0;

    FragmentPostDetails$2(FragmentPostDetails fragmentPostDetails) {
        this.this$0 = fragmentPostDetails;
    }

    public void onPre() {
        if (this.this$0.getActivity() != null) {
            this.this$0.ImgLink.setVisibility(4);
            this.this$0.TxtLinkTitle.setVisibility(4);
            this.this$0.TxtLinkContent.setVisibility(8);
            this.this$0.link.setVisibility(4);
            // The values 0, 4 and 8 are View.VISIBLE, INVISIBLE and GONE. The description is set
            // to GONE so it takes no space while loading, while the other views keep their place.
            this.this$0.ProgressLink.setVisibility(0);
        }
    }

    public void onPos(SourceContent sourceContent, boolean isNull) {
        if (this.this$0.getActivity() != null) {
            if (this.this$0.isVisible()) {
                String myImg = null;
                // The first image is used only when the list is non-empty, its first entry is
                // non-null and that entry is longer than one character. Otherwise myImg stays
                // null.
                if (!(sourceContent.getImages() == null || sourceContent.getImages().size() <= 0 || sourceContent.getImages().get(0) == null)) {
                    if (((String) sourceContent.getImages().get(0)).length() > 1) {
                        myImg = (String) sourceContent.getImages().get(0);
                    }
                }
                String mTitle = sourceContent.getTitle();
                String mDesc = sourceContent.getDescription().trim();
                if (!(sourceContent == null || this.this$0.getContext() == null)) {
                    if (!(mTitle == null || this.this$0.TxtLinkTitle == null || this.this$0.TxtLinkContent == null)) {
                        this.this$0.TxtLinkTitle.setVisibility(0);
                        this.this$0.TxtLinkTitle.setText(mTitle);
                    }
                    // Because mDesc was trimmed, a description made only of whitespace counts as
                    // empty and hides the text view entirely.
                    if (mDesc == null || mDesc.isEmpty()) {
                        this.this$0.TxtLinkContent.setVisibility(8);
                    } else if (!(this.this$0.TxtLinkTitle == null || this.this$0.TxtLinkContent == null)) {
                        this.this$0.TxtLinkContent.setVisibility(0);
                        this.this$0.TxtLinkContent.setText(mDesc);
                    }
                    if (myImg != null) {
                        this.this$0.ImgLink.setVisibility(0);
                        this.this$0.ImgLink.setImageURI(myImg);
                    } else {
                        // Without an image URL, the view is still made visible and keeps whatever
                        // it already shows.
                        this.this$0.ImgLink.setVisibility(0);
                    }
                }
                this.this$0.link.setVisibility(0);
                // The link text shows the post content itself, not the preview title.
                this.this$0.link.setText(this.this$0.postContent);
                this.this$0.ProgressLink.setVisibility(8);
                // setOnClickListener replaces any earlier listener, so repeated onPos calls leave
                // just one handler on FrameLink.
                this.this$0.FrameLink.setOnClickListener(FragmentPostDetails$2$$Lambda$1.lambdaFactory$(this));
            }
        }
    }

    /**
     * Reads postContent at click time, so the value current when the frame is tapped is the one
     * that gets opened.
     */
    static void _lambda$onPos$0(FragmentPostDetails$2 this$1, View view) {
        this$1.this$0.dispatchChromeTabIntent(this$1.this$0.postContent);
    }
}
