/*
 * An auto-complete field that writes the chosen suggestion's "description" map entry into the
 * field.
 */
package com.selmevia.sparrows.Components.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import java.util.HashMap;

public class SparrowAutoCompleteView extends AutoCompleteTextView {
    public SparrowAutoCompleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    protected CharSequence convertSelectionToString(Object selectedItem){
        // Each item must be a HashMap holding a CharSequence under "description", or the casts
        // throw.
        final HashMap<String,?> hm=(HashMap<String,?>)selectedItem;
        return (CharSequence)hm.get("description");
    }
}
