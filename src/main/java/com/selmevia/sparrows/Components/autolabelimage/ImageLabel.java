/*
 * Extends the one-line Label by inserting a 24 dp circular SimpleDraweeView as the first child,
 * ahead of the text column. It also sets the view id, so callers read the channel id back with
 * getId(). A selected chip gets the highlight colour through setChipColor.
 */
package com.selmevia.sparrows.Components.autolabelimage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selmevia.sparrows.Components.autolabel.Label;
import com.selmevia.sparrows.R;

/**
 * A label with a round picture before its text, for a channel or charity. Its view id is the
 * channel's id.
 */
@SuppressLint("ViewConstructor")
class ImageLabel extends Label {

    ImageLabel(Context context, int id, String name, String imageUrl, boolean selected) {
        super(context, name, null);
        setId(id);

        int size = (int) (24 * getResources().getDisplayMetrics().density);
        SimpleDraweeView image = new SimpleDraweeView(context);
        image.getHierarchy().setRoundingParams(RoundingParams.asCircle());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        // The gap after the picture is a quarter of its size; at density 1 the picture is 24 px
        // and the gap 6 px.
        params.setMarginEnd(size / 4);
        addView(image, 0, params);
        // With a null address no image is requested, but the circle still takes its space.
        if (imageUrl != null) {
            image.setImageURI(imageUrl);
        }

        if (selected) {
            setChipColor(ContextCompat.getColor(context, R.color.widget_selected));
        }
    }
}
