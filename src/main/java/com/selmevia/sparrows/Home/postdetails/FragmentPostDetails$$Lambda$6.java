/*
 * Click listener that holds a FragmentPostDetails, four Strings and an int, all fixed at creation.
 * Each click forwards them, in that order and with the clicked View, to
 * FragmentPostDetails._lambda$onLoadFinished$5.
 */
package com.selmevia.sparrows.Home.postdetails;

import android.view.View;
import android.view.View.OnClickListener;

final class FragmentPostDetails$$Lambda$6 implements OnClickListener {
    private final FragmentPostDetails arg$1;
    private final String arg$2;
    private final String arg$3;
    private final String arg$4;
    private final String arg$5;
    /**
     * The int sits last, after the four Strings, and is passed to the target in that same final
     * position.
     */
    private final int arg$6;

    private FragmentPostDetails$$Lambda$6(FragmentPostDetails fragmentPostDetails, String str, String str2, String str3, String str4, int i) {
        this.arg$1 = fragmentPostDetails;
        this.arg$2 = str;
        this.arg$3 = str2;
        this.arg$4 = str3;
        this.arg$5 = str4;
        this.arg$6 = i;
    }

    public static OnClickListener lambdaFactory$(FragmentPostDetails fragmentPostDetails, String str, String str2, String str3, String str4, int i) {
        return new FragmentPostDetails$$Lambda$6(fragmentPostDetails, str, str2, str3, str4, i);
    }

    public void onClick(View view) {
        // The four Strings are positional and share one type, so reordering them would compile but
        // pass wrong values.
        FragmentPostDetails._lambda$onLoadFinished$5(this.arg$1, this.arg$2, this.arg$3, this.arg$4, this.arg$5, this.arg$6, view);
    }
}
