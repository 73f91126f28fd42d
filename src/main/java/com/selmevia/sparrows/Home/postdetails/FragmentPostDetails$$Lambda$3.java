/*
 * Click listener with the same captured shape as FragmentPostDetails$$Lambda$2: a fragment, an int
 * and seven Strings, all fixed at creation. Each click forwards them, with the clicked View, to
 * _lambda$onLoadFinished$2 instead of $1.
 */
package com.selmevia.sparrows.Home.postdetails;

import android.view.View;
import android.view.View.OnClickListener;

final class FragmentPostDetails$$Lambda$3 implements OnClickListener {
    private final FragmentPostDetails arg$1;
    private final int arg$2;
    private final String arg$3;
    private final String arg$4;
    private final String arg$5;
    private final String arg$6;
    private final String arg$7;
    private final String arg$8;
    private final String arg$9;

    private FragmentPostDetails$$Lambda$3(FragmentPostDetails fragmentPostDetails, int i, String str, String str2, String str3, String str4, String str5, String str6, String str7) {
        this.arg$1 = fragmentPostDetails;
        this.arg$2 = i;
        this.arg$3 = str;
        this.arg$4 = str2;
        this.arg$5 = str3;
        this.arg$6 = str4;
        this.arg$7 = str5;
        this.arg$8 = str6;
        this.arg$9 = str7;
    }

    /**
     * The private constructor makes this the only way to build the listener. Parameters map
     * one-to-one, in order, onto arg$1 through arg$9.
     */
    public static OnClickListener lambdaFactory$(FragmentPostDetails fragmentPostDetails, int i, String str, String str2, String str3, String str4, String str5, String str6, String str7) {
        return new FragmentPostDetails$$Lambda$3(fragmentPostDetails, i, str, str2, str3, str4, str5, str6, str7);
    }

    public void onClick(View view) {
        // The seven Strings are positional and share one type, so a reordering here would go
        // unnoticed by the compiler.
        FragmentPostDetails._lambda$onLoadFinished$2(this.arg$1, this.arg$2, this.arg$3, this.arg$4, this.arg$5, this.arg$6, this.arg$7, this.arg$8, this.arg$9, view);
    }
}
