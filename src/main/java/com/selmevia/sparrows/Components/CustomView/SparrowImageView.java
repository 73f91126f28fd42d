/*
 * An image view that draws its image and then a 5-pixel stroke rounded rectangle, in the primary
 * colour, around its full measured bounds.
 */
package com.selmevia.sparrows.Components.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.selmevia.sparrows.R;

public class SparrowImageView extends ImageView {
    /**
     * Static, so every instance shares one paint, and each new instance replaces it with the same
     * settings.
     */
    private static Paint paint;

    public SparrowImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setStrokeWidth(5f);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int h = getMeasuredHeight();
        int w = getMeasuredWidth();
        canvas.drawRoundRect(new RectF(0, 0, w, h), 20, 20, paint);
    }
}
