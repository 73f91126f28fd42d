/*
 * A MediaController subclass with no added behavior. Both constructors pass straight through, and
 * the (Context, AttributeSet) one lets it be inflated from XML layouts.
 */
package com.selmevia.sparrows.Home.more.accountauthentication;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.MediaController;

public class Controller extends MediaController {
    public Controller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Controller(Context context) {
        super(context);
    }
}
