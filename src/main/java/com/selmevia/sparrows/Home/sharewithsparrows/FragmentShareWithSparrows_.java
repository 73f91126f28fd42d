/*
 * Wires the share fragment through AndroidAnnotations: it copies arguments into the annotated
 * fields, inflates the layout, looks up each view by id, attaches the click and text listeners,
 * and then calls init. onCreate registers this instance with its own notifier, and onViewCreated
 * fires that notifier, so view binding and init run only after the view exists. onDestroyView
 * clears every bound view field. FragmentBuilder_ collects the arguments and creates this
 * subclass.
 */
package com.selmevia.sparrows.Home.sharewithsparrows;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentShareWithSparrows_
        extends FragmentShareWithSparrows
        implements HasViews, OnViewChangedListener {

    /**
     * Argument keys used by injectFragmentArguments_ and by the builder; init reads other keys
     * ("content", "image") from the same bundle.
     */
    public final static String SHARE_TEXT_CONTENT_ARG = "shareTextContent";
    public final static String SHARE_IMAGE_ARG = "shareImage";
    /**
     * Per-instance notifier; onViewCreated fires it, and that call reaches onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current while init_ registers the listener, then restores
        // the previous one, so the registration lands on this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // Arguments are injected before the base onCreate runs, so the fields already hold them
        // there.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView; the null checks in
        // onViewChanged allow for that.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // Uses the base class's view when it returns one; otherwise inflates the share layout
        // without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_share_with_sparrows, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the view references once the view is destroyed, so the fragment does not keep the
        // old hierarchy; the preview callback checks getView() before touching them.
        contentView_ = null;
        shareRoot = null;
        postTitle = null;
        postContent = null;
        cancelText = null;
        postButton = null;
        mediaContentLayout = null;
        shareImageContent = null;
        linkProgress = null;
        linkContentLayout = null;
        linkContentImage = null;
        linkTitle = null;
        linkContent = null;
        link = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding and init run each time a view is created, so a recreated view gets new listeners
        // and init runs again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Order matters: all fields are bound and listeners attached before init, which reads and
     * writes these views.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        shareRoot = (LinearLayout) hasViews.internalFindViewById(R.id.share_root);
        postTitle = (EditText) hasViews.internalFindViewById(R.id.et_new_post_title);
        postContent = (EditText) hasViews.internalFindViewById(R.id.et_new_post_content);
        cancelText = (TextView) hasViews.internalFindViewById(R.id.text_new_post_cancel);
        postButton = (Button) hasViews.internalFindViewById(R.id.btn_post_new);
        mediaContentLayout = (LinearLayout) hasViews.internalFindViewById(R.id.media_content);
        shareImageContent = (SimpleDraweeView) hasViews.internalFindViewById(R.id.share_image);
        linkProgress = (ProgressBar) hasViews.internalFindViewById(R.id.link_progress);
        linkContentLayout = (LinearLayout) hasViews.internalFindViewById(R.id.link_content);
        linkContentImage = (SimpleDraweeView) hasViews.internalFindViewById(R.id.content_image);
        linkTitle = (TextView) hasViews.internalFindViewById(R.id.link_content_title);
        linkContent = (TextView) hasViews.internalFindViewById(R.id.link_content_text);
        link = (TextView) hasViews.internalFindViewById(R.id.link);
        View view_cancel_text = hasViews.internalFindViewById(R.id.text_new_post_cancel);
        if (view_cancel_text != null) {
            view_cancel_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentShareWithSparrows_.this.onCancelTextClicked();
                }
            });
        }
        View view_btn_post_new = hasViews.internalFindViewById(R.id.btn_post_new);
        if (view_btn_post_new != null) {
            view_btn_post_new.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentShareWithSparrows_.this.post();
                }
            });
        }
        View view_et_new_post_title = hasViews.internalFindViewById(R.id.et_new_post_title);
        if (view_et_new_post_title != null) {
            ((TextView) view_et_new_post_title).addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {

                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    FragmentShareWithSparrows_.this.onTitleChanged();
                }
            });
        }
        View view_et_new_post_content = hasViews.internalFindViewById(R.id.et_new_post_content);
        if (view_et_new_post_content != null) {
            ((TextView) view_et_new_post_content).addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {

                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    FragmentShareWithSparrows_.this.onContentChanged();
                }
            });
        }
        // init runs last, once every view field it uses is set.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no bundle or no matching key, the fields keep their null defaults.
        if (args_ != null) {
            if (args_.containsKey(SHARE_TEXT_CONTENT_ARG)) {
                shareTextContent = args_.getString(SHARE_TEXT_CONTENT_ARG);
            }
            if (args_.containsKey(SHARE_IMAGE_ARG)) {
                shareImage = args_.getString(SHARE_IMAGE_ARG);
            }
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, FragmentShareWithSparrows> {


        @Override
        public FragmentShareWithSparrows build() {
            // Always builds this subclass, so the injection and binding above take place; the
            // collected argument bundle is attached before it is returned.
            FragmentShareWithSparrows_ fragment_ = new FragmentShareWithSparrows_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Chainable setter that stores the value in the builder's bundle under the same key
         * injectFragmentArguments_ reads.
         */
        public FragmentBuilder_ shareTextContent(String shareTextContent) {
            args.putString(SHARE_TEXT_CONTENT_ARG, shareTextContent);
            return this;
        }

        public FragmentBuilder_ shareImage(String shareImage) {
            args.putString(SHARE_IMAGE_ARG, shareImage);
            return this;
        }
    }

}
