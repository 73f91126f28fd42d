/*
 * Subclass of VideoProofCreationFragment that inflates its layout, binds its view fields by ID and
 * connects click listeners to its handler methods. onCreate registers this instance with its own
 * OnViewChangedNotifier, and onCreateView inflates the layout when the base class supplies none.
 * onViewCreated then fires the notifier, which calls onViewChanged to bind the fields, attach
 * listeners and finally call init(). onDestroyView drops the view references again, and builder()
 * creates instances of this subclass with arguments.
 */
package com.selmevia.sparrows.Home.more.accountauthentication;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VideoProofCreationFragment_
    extends VideoProofCreationFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view from onCreateView; it is null before that and after onDestroyView, and lookups
     * then return null.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped for this instance's own, so the registration in
        // init_ lands on it; the previous notifier is then restored so any surrounding
        // registration is unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no view exists yet, which would leave every binding in onViewChanged
        // null.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class gets the first chance to supply a view; the layout is inflated only if it
        // returns null, with attachToRoot false so the container is not attached here.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_video_proof_creation, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the root and every bound view, so no views are held between onDestroyView and a
        // later onCreateView; the next onViewCreated binds them again.
        contentView_ = null;
        this.secretCode00 = null;
        this.secretCode01 = null;
        this.secretCode02 = null;
        this.secretCode03 = null;
        this.secretCode04 = null;
        this.secretCode05 = null;
        this.resetCodeText = null;
        this.recordVideoText = null;
        this.videoView = null;
        this.videoviewLayout = null;
        this.recordVideoAgainText = null;
        this.uploadVideo = null;
        this.viewLayout = null;
        this.progressLayout = null;
        this.progressBar = null;
        this.errorTextView = null;
        this.videoOverlay = null;
        this.mLLProgress = null;
        this.mUploadProgressBar = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers this fragment as the listener that its notifier calls from onViewCreated.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the base class, once the view exists, and triggers onViewChanged to bind the
        // fields.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static VideoProofCreationFragment_.FragmentBuilder_ builder() {
        return new VideoProofCreationFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is bound by the same ID declared on it in the base class; a view missing from
        // the layout leaves its field null.
        secretCode00 = ((TextView) hasViews.internalFindViewById(R.id.secretCode00));
        secretCode01 = ((TextView) hasViews.internalFindViewById(R.id.secretCode01));
        secretCode02 = ((TextView) hasViews.internalFindViewById(R.id.secretCode02));
        secretCode03 = ((TextView) hasViews.internalFindViewById(R.id.secretCode03));
        secretCode04 = ((TextView) hasViews.internalFindViewById(R.id.secretCode04));
        secretCode05 = ((TextView) hasViews.internalFindViewById(R.id.secretCode05));
        resetCodeText = ((TextView) hasViews.internalFindViewById(R.id.reset_secret_code));
        recordVideoText = ((TextView) hasViews.internalFindViewById(R.id.recordVideoText));
        videoView = ((VideoView) hasViews.internalFindViewById(R.id.videoView));
        videoviewLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.videoviewLayout));
        recordVideoAgainText = ((TextView) hasViews.internalFindViewById(R.id.record_video_again));
        uploadVideo = ((Button) hasViews.internalFindViewById(R.id.upload_video));
        viewLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.view_layout));
        progressLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.progress_layout));
        progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.progressBar));
        errorTextView = ((TextView) hasViews.internalFindViewById(R.id.errorText));
        videoOverlay = ((ImageView) hasViews.internalFindViewById(R.id.video_overlay));
        mLLProgress = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_progress));
        mUploadProgressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.progress_new_post));
        // Listeners attach only to views that were found; each one forwards the click to the base
        // class handler for that view.
        if (videoOverlay!= null) {
            videoOverlay.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VideoProofCreationFragment_.this.onOverlayClicked();
                }

            }
            );
        }
        if (uploadVideo!= null) {
            uploadVideo.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VideoProofCreationFragment_.this.uploadVideo();
                }

            }
            );
        }
        if (resetCodeText!= null) {
            resetCodeText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VideoProofCreationFragment_.this.getSecretCodeAgain();
                }

            }
            );
        }
        if (errorTextView!= null) {
            errorTextView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VideoProofCreationFragment_.this.retrySecretCode();
                }

            }
            );
        }
        if (recordVideoText!= null) {
            recordVideoText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VideoProofCreationFragment_.this.dispatchTakeVideoIntent();
                }

            }
            );
        }
        if (recordVideoAgainText!= null) {
            recordVideoAgainText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VideoProofCreationFragment_.this.recordVideoAgain();
                }

            }
            );
        }
        // Called last, after every field is bound, because init() starts the code fetch that
        // updates the progress and code views.
        init();
    }

    /**
     * Builds instances of this subclass, typed as the base class, so callers always get the view
     * binding above.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<VideoProofCreationFragment_.FragmentBuilder_, VideoProofCreationFragment>
    {


        @Override
        public VideoProofCreationFragment build() {
            VideoProofCreationFragment_ fragment_ = new VideoProofCreationFragment_();
            // Copies the builder's argument bundle onto the new fragment.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
