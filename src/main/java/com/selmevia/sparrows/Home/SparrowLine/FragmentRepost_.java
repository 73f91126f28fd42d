/*
 * Subclass of FragmentRepost that carries out its annotated view binding. onCreate(Bundle)
 * registers this instance on its own notifier, onCreateView inflates fragment_repost if the parent
 * supplies no view, and onViewCreated triggers onViewChanged, which finds the text field, button
 * and cancel view, attaches the click handlers and then calls the no-argument onCreate.
 * onDestroyView clears the view references, and FragmentBuilder_ builds instances with their
 * arguments.
 */
package com.selmevia.sparrows.Home.SparrowLine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentRepost_
    extends FragmentRepost
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap covers only init_, tying the registration to this instance, after
        // which the previous static notifier is put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // With no content view yet, or after it is destroyed, lookups return null rather than
        // fail.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Passing false for attachToRoot leaves attaching the view to the fragment manager.
            contentView_ = inflater.inflate(R.layout.fragment_repost, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing these lets the destroyed view be collected while the fragment stays on the
        // back stack.
        contentView_ = null;
        ETRepost = null;
        BtnRepost = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentRepost_.FragmentBuilder_ builder() {
        return new FragmentRepost_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ETRepost = ((EditText) hasViews.internalFindViewById(R.id.et_sparrowline_repost_title));
        BtnRepost = ((Button) hasViews.internalFindViewById(R.id.btn_repost));
        View view_text_repost_cancel = hasViews.internalFindViewById(R.id.text_repost_cancel);
        // The null checks skip wiring for any view the layout does not contain.
        if (BtnRepost!= null) {
            BtnRepost.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentRepost_.this.onRePostClicked();
                }

            });
        }
        if (view_text_repost_cancel!= null) {
            view_text_repost_cancel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentRepost_.this.onCancelClicked();
                }

            });
        }
        // Runs after the fields and click handlers are bound, so the no-argument onCreate sees a
        // ready view.
        onCreate();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentRepost_.FragmentBuilder_, FragmentRepost>
    {


        @Override
        public FragmentRepost build() {
            // Returns this subclass so the binding applies; the arguments must carry postId.
            FragmentRepost_ fragment_ = new FragmentRepost_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
