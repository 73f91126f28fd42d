/*
 * Supplies the view plumbing for AddNewPost. It inflates fragment_new_post when the parent returns
 * no view, binds the parent's view fields by id, and wires click and text-change handlers to the
 * parent's methods. During onCreate it installs its own notifier, so init_ registers this instance
 * as a view-changed listener. onViewCreated then fires that notifier, which runs onViewChanged to
 * bind fields and finally calls the parent's no-argument onCreate. onDestroyView clears every
 * bound field, and FragmentBuilder_ creates instances carrying the builder's argument bundle.
 */
package com.selmevia.sparrows.Home.postnewfeed;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddNewPost_
    extends AddNewPost
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view of this fragment. It is null before onCreateView and after onDestroyView, and
     * internalFindViewById relies on that to return null instead of searching.
     */
    private View contentView_;
    /**
     * Notifier owned by this instance; listeners registered while it is installed are called back
     * when onViewCreated runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier installs this fragment's notifier and returns the one that was current.
        // init_ must run while it is installed so the registration lands here, and the previous
        // notifier is restored after super.onCreate so the swap lasts only for this call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Because lookups made with no view yield null, onViewChanged null-checks every view
        // before attaching a listener.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent wins; the layout is inflated only when the parent returns
        // null. attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_new_post, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing the root and every bound widget means nothing here keeps views from a
        // destroyed layout; they are bound again on the next onViewCreated.
        contentView_ = null;
        ETNewPostTitle = null;
        ETNewPostContent = null;
        mRecyclerContent = null;
        mLayoutAttachments = null;
        BtnNewPost = null;
        TxtAddMore = null;
        paidlayout = null;
        paidPostCheckbox = null;
        paidContextText = null;
    }

    /**
     * Registers against whichever notifier is current, so it must only be called from onCreate
     * while onViewChangedNotifier_ is installed.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the parent's onViewCreated, so onViewChanged binds fields only once the view
        // hierarchy exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AddNewPost_.FragmentBuilder_ builder() {
        return new AddNewPost_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup is cast to the field's widget type. An id absent from the layout leaves the
        // field null, and a different widget type with that id makes the cast throw.
        ETNewPostTitle = ((EditText) hasViews.internalFindViewById(R.id.et_new_post_title));
        ETNewPostContent = ((EditText) hasViews.internalFindViewById(R.id.et_new_post_content));
        mRecyclerContent = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_added_content));
        mLayoutAttachments = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_recycler_added_content));
        BtnNewPost = ((Button) hasViews.internalFindViewById(R.id.btn_post_new));
        TxtAddMore = ((TextView) hasViews.internalFindViewById(R.id.text_add_more));
        paidlayout = ((LinearLayout) hasViews.internalFindViewById(R.id.paid_layout));
        paidPostCheckbox = ((CheckBox) hasViews.internalFindViewById(R.id.pay_for_post));
        paidContextText = ((TextView) hasViews.internalFindViewById(R.id.paid_post_content_text));
        // The cancel view is only needed for its click listener, so it is kept in a local variable
        // rather than a field.
        View view_text_new_post_cancel = hasViews.internalFindViewById(R.id.text_new_post_cancel);
        {
            if (TxtAddMore!= null) {
                TxtAddMore.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        AddNewPost_.this.onAddMoreClicked();
                    }

                }
                );
            }
            if (BtnNewPost!= null) {
                BtnNewPost.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        AddNewPost_.this.onPostClicked();
                    }

                }
                );
            }
            if (view_text_new_post_cancel!= null) {
                view_text_new_post_cancel.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        AddNewPost_.this.onCancelAttachmentsClicked();
                    }

                }
                );
            }
            // The title is looked up again as a TextView because addTextChangedListener is
            // declared there; it is the same view as ETNewPostTitle. onTextChanged fires on every
            // change, including text set from code.
            TextView view_et_new_post_title = hasViews.internalFindViewById(R.id.et_new_post_title);
            if (view_et_new_post_title!= null) {
                view_et_new_post_title.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        AddNewPost_.this.onNewPostTitleChanged();
                    }

                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                    }

                }
                );
            }
            // As with the title, every edit of the content field calls onNewPostContentChanged;
            // the before and after hooks do nothing.
            TextView view_et_new_post_content = hasViews.internalFindViewById(R.id.et_new_post_content);
            if (view_et_new_post_content!= null) {
                view_et_new_post_content.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        AddNewPost_.this.onNewPostContentChanged();
                    }

                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }

                }
                );
            }
        }
        // Calls the parent's no-argument onCreate, not the lifecycle onCreate(Bundle). It runs
        // last, so all fields and listeners are already in place when it executes.
        onCreate();
    }

    /**
     * Creates AddNewPost_ instances typed as AddNewPost, so callers get the subclass that carries
     * this wiring.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<AddNewPost_.FragmentBuilder_, AddNewPost>
    {


        @Override
        public AddNewPost build() {
            AddNewPost_ fragment_ = new AddNewPost_();
            // args is the bundle collected by the FragmentBuilder base class. Setting it as the
            // fragment's arguments lets the values survive recreation of the fragment.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
