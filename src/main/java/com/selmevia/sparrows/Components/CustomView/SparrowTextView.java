/*
 * TextView that applies a font and optional full-text underline taken from the SparrowText
 * styleable. init reads the attributes once at construction. The setText override re-wraps every
 * text in a SpannableString and adds an UnderlineSpan over the whole text when isUnderline is set.
 */
package com.selmevia.sparrows.Components.CustomView;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import com.selmevia.sparrows.R;

public class SparrowTextView extends AppCompatTextView {
    AttributeSet attrs;
    boolean isUnderline;

    public SparrowTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.attrs = attrs;
        // Attribute parsing and font loading are skipped in the layout editor preview.
        if (!isInEditMode()) {
            init(attrs);
        }
    }

    public SparrowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attrs = attrs;
        if (!isInEditMode()) {
            init(attrs);
        }
    }

    public SparrowTextView(Context context) {
        super(context);
        // With no attributes, init changes nothing, so the default typeface is kept and there is
        // no underline.
        init(null);
    }

    private void init(AttributeSet attrs) {
        if (!isInEditMode()) {

            if (attrs != null) {
                setTextDirection(View.TEXT_DIRECTION_LTR);
                TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SparrowText);
                // Index 0 of the styleable is the font resource; -1 means none was set, and
                // poppins_regular is then used.
                int fontId=a.getResourceId(0, -1);
                if (fontId!=-1){
                    setTypeface(ResourcesCompat.getFont(getContext(), fontId));
                } else {
                    setTypeface(ResourcesCompat.getFont(getContext(), R.font.poppins_regular));
                }
                isUnderline = a.getBoolean(1, false);
                if (isUnderline) {
                    // The superclass constructor already set the XML text before isUnderline was
                    // true, so the text is set again to pass it through the underline logic.
                    setText(getText().toString());
                }
                a.recycle();
            }
        }
    }

    @Override
    public void append(CharSequence text, int start, int end) {
        // Appends the whole of text as plain characters; since super.setText dispatches to the
        // override below, existing spans are dropped and the underline is rebuilt over the
        // combined text.
        super.setText(getText().toString() + text);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null becomes empty text, so the span range 0..length stays valid.
        if (text == null) text = "";
        SpannableString spannable = new SpannableString(text);
        if (isUnderline) {
            spannable.setSpan(new UnderlineSpan(), 0, text.length(), 0);
        }
        super.setText(spannable, BufferType.SPANNABLE);
    }
}
