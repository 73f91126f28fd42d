/*
 * A snackbar built on the material library's transient bottom bar with a custom layout. make()
 * inflates the layout and wraps it in a callback that animates its vertical scale, and it is the
 * only way to create one because the constructor is private. Chained setters then fill in the
 * text, show an action button, or pin the bar to the bottom of a RelativeLayout parent with a
 * white background, before the caller shows it.
 */
package com.selmevia.sparrows.Components;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.selmevia.sparrows.R;

public class SparrowsSnackBar extends BaseTransientBottomBar<SparrowsSnackBar> {

    public static SparrowsSnackBar make(ViewGroup parent, int duration) {
        // Returns null instead of a bar when the parent or its context is missing, so callers must
        // check the result.
        if (parent ==null || parent.getContext ()==null)
            return null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View content = inflater.inflate(R.layout.snackbar_view, parent, false);
        ContentViewCallback contentViewCallback=new ContentViewCallback(content);

        SparrowsSnackBar sparrowsSnackBar=new SparrowsSnackBar(parent,content,contentViewCallback);

        sparrowsSnackBar.setDuration(duration);
        return sparrowsSnackBar;
    }
    public SparrowsSnackBar setText(CharSequence message) {
        final TextView textView = (TextView) getView().findViewById(R.id.snackbar_text);
        // The text is aligned to the start edge.
        textView.setGravity(Gravity.START);
        textView.setText(message);
        return this;
    }

    public SparrowsSnackBar setAction(CharSequence text, final View.OnClickListener listener) {
        Button actionButton = (Button) getView().findViewById(R.id.snackbar_action);
        actionButton.setText(text);
        // The action button becomes visible only when an action is set.
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The caller's listener runs first and the bar then dismisses itself, so tapping
                // the action always closes it.
                listener.onClick(view);
                dismiss();
            }
        });
        return this;
    }

    public SparrowsSnackBar setGravity(){
        getView().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_white));

        // This cast works only when the bar's view carries RelativeLayout params, meaning the
        // parent is a RelativeLayout; other parents throw ClassCastException.
        RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams) getView().getLayoutParams();
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        getView().setLayoutParams(lp);
        return this;
    }


    private SparrowsSnackBar(ViewGroup parent, View content, BaseTransientBottomBar.ContentViewCallback contentViewCallback) {
        super(parent, content, contentViewCallback);
    }

    private static class ContentViewCallback implements BaseTransientBottomBar.ContentViewCallback{
        private View content;

        public ContentViewCallback(View content) {
            this.content = content;
        }

        @Override
        public void animateContentIn(int delay, int duration) {
            // The scale starts at 0, so the content grows vertically to full height, beginning
            // after the given delay and lasting the given duration.
            ViewCompat.setScaleY(content,0f);
            ViewCompat.animate(content)
                    .scaleY(1f)
                    .setDuration(duration)
                    .setStartDelay(delay);
        }

        @Override
        public void animateContentOut(int delay, int duration) {
            // The reverse of the entry animation: the content shrinks from full height to 0 with
            // the same delay and duration handling.
            ViewCompat.setScaleY(content,1f);
            ViewCompat.animate(content)
                    .scaleY(0f)
                    .setDuration(duration)
                    .setStartDelay(delay);
        }
    }

}
