package com.selmevia.sparrows.Components.autolabelimage;

import android.content.Context;
import android.util.AttributeSet;

import com.selmevia.sparrows.Components.autolabel.Label;

/**
 * Chips for channels and charities, each with the channel's picture and name. Unlike the text
 * AutoLabelUI, tapping a chip's cross removes the chip at once: the OnRemoveLabelListener is told
 * first (the label's getId() is the channel id), then the chip goes, and removing the last one
 * tells the OnLabelsEmptyListener.
 */
public class AutoLabelUI extends com.selmevia.sparrows.Components.autolabel.AutoLabelUI {

    public AutoLabelUI(Context context) {
        super(context);
    }

    public AutoLabelUI(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds a chip for the channel with this id, name and picture address; selected draws it in the
     * highlight colour.
     */
    public void addLabel(int id, String name, String imageUrl, boolean selected) {
        addLabelView(new ImageLabel(getContext(), id, name, imageUrl, selected));
    }

    @Override
    protected void onLabelCrossClicked(Label label) {
        int position = indexOfChild(label);
        super.onLabelCrossClicked(label);
        removeLabel(position);
    }
}
