package com.selmevia.sparrows.Components.autolabel;

import android.content.Context;
import android.util.AttributeSet;

import com.selmevia.sparrows.Components.TagGroup.TagContainerLayout;

/**
 * Shows labels (chips) in rows that wrap like words. A label's cross only reports the label to
 * the OnRemoveLabelListener; the listener decides and calls removeLabel. Removing the last label
 * with removeLabel tells the OnLabelsEmptyListener; clear() does not.
 */
public class AutoLabelUI extends TagContainerLayout {

    public interface OnRemoveLabelListener {
        void onRemoveLabel(Label label, int position);
    }

    public interface OnLabelsEmptyListener {
        void onLabelsEmpty();
    }

    private OnRemoveLabelListener onRemoveLabelListener;
    private OnLabelsEmptyListener onLabelsEmptyListener;

    public AutoLabelUI(Context context) {
        this(context, null);
    }

    public AutoLabelUI(Context context, AttributeSet attrs) {
        super(context, attrs, 6);
    }

    public void setOnRemoveLabelListener(OnRemoveLabelListener listener) {
        this.onRemoveLabelListener = listener;
    }

    public void setOnLabelsEmptyListener(OnLabelsEmptyListener listener) {
        this.onLabelsEmptyListener = listener;
    }

    /**
     * Adds a one-line label.
     */
    public void addLabel(String text) {
        addLabelView(new Label(getContext(), text, null));
    }

    /**
     * Adds a label showing title, with subtitle followed by extra as its second line, tagged with
     * id (e.g. "Pizza" over "Food", or "Dubai" over "Dubai, UAE").
     */
    public void addLabels(String title, String subtitle, String extra, String id) {
        String second = (subtitle == null ? "" : subtitle) + (extra == null ? "" : extra);
        Label label = new Label(getContext(), title, second);
        label.setTag(id);
        addLabelView(label);
    }

    /**
     * Removes the label at the position (0 is first).
     */
    public void removeLabel(int position) {
        if (position < 0 || position >= getChildCount()) {
            return;
        }
        removeViewAt(position);
        if (getChildCount() == 0 && onLabelsEmptyListener != null) {
            onLabelsEmptyListener.onLabelsEmpty();
        }
    }

    /**
     * Removes all labels.
     */
    public void clear() {
        removeAllViews();
    }

    protected void addLabelView(final Label label) {
        label.setOnCrossClickListener(v -> onLabelCrossClicked(label));
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * A label's cross was tapped: reports it with its position.
     */
    protected void onLabelCrossClicked(Label label) {
        int position = indexOfChild(label);
        if (position >= 0 && onRemoveLabelListener != null) {
            onRemoveLabelListener.onRemoveLabel(label, position);
        }
    }
}
