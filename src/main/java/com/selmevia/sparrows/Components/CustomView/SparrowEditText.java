/*
 * An edit text that sets its typeface from the font named in the SparrowText XML attributes, or
 * from the bundled regular font when none is named. A view built in code without attributes keeps
 * the default typeface.
 */
package com.selmevia.sparrows.Components.CustomView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.res.ResourcesCompat;

import com.selmevia.sparrows.R;

public class SparrowEditText extends AppCompatEditText {
    public SparrowEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public SparrowEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public SparrowEditText(Context context) {
        super(context);
        init(null);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SparrowText);
            // Index 0 is the first attribute of the SparrowText styleable, and -1 marks that no
            // font resource was given.
            int fontId = a.getResourceId(0, -1);

            if(fontId != -1){
                Typeface typeface = ResourcesCompat.getFont(getContext(), fontId);
                setTypeface(typeface);
            } else {
                Typeface typeface = ResourcesCompat.getFont(getContext(), R.font.poppins_regular);
                setTypeface(typeface);
            }
            a.recycle();
        }
    }
}
