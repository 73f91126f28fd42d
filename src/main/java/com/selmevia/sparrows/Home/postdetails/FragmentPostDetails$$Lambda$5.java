/*
 * Click listener that captures a FragmentPostDetails, a Cursor, eleven Strings and a trailing int,
 * all fixed when lambdaFactory$ runs. Each click forwards every one of them, in declaration order
 * and followed by the clicked View, to FragmentPostDetails._lambda$onLoadFinished$4.
 */
package com.selmevia.sparrows.Home.postdetails;

import android.database.Cursor;
import android.view.View;
import android.view.View.OnClickListener;

final class FragmentPostDetails$$Lambda$5 implements OnClickListener {
    private final FragmentPostDetails arg$1;
    /**
     * Only the Cursor reference is stored, not its data. The target therefore sees the Cursor's
     * position and open state as they are at click time, not as they were when the listener was
     * built.
     */
    private final Cursor arg$2;
    private final String arg$3;
    private final String arg$4;
    private final String arg$5;
    private final String arg$6;
    private final String arg$7;
    private final String arg$8;
    private final String arg$9;
    private final String arg$10;
    private final String arg$11;
    private final String arg$12;
    private final String arg$13;
    /**
     * Unlike FragmentPostDetails$$Lambda$2, the int comes last here, after all eleven Strings.
     */
    private final int arg$14;

    private FragmentPostDetails$$Lambda$5(FragmentPostDetails fragmentPostDetails, Cursor cursor, String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9, String str10, String str11, int i) {
        this.arg$1 = fragmentPostDetails;
        this.arg$2 = cursor;
        this.arg$3 = str;
        this.arg$4 = str2;
        this.arg$5 = str3;
        this.arg$6 = str4;
        this.arg$7 = str5;
        this.arg$8 = str6;
        this.arg$9 = str7;
        this.arg$10 = str8;
        this.arg$11 = str9;
        this.arg$12 = str10;
        this.arg$13 = str11;
        this.arg$14 = i;
    }

    /**
     * The parameters are assigned one-to-one, in order, to arg$1 through arg$14.
     */
    public static OnClickListener lambdaFactory$(FragmentPostDetails fragmentPostDetails, Cursor cursor, String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9, String str10, String str11, int i) {
        return new FragmentPostDetails$$Lambda$5(fragmentPostDetails, cursor, str, str2, str3, str4, str5, str6, str7, str8, str9, str10, str11, i);
    }

    public void onClick(View view) {
        // Eleven Strings of one type are passed by position, so their order must stay in step with
        // the constructor and the target's parameter list.
        FragmentPostDetails._lambda$onLoadFinished$4(this.arg$1, this.arg$2, this.arg$3, this.arg$4, this.arg$5, this.arg$6, this.arg$7, this.arg$8, this.arg$9, this.arg$10, this.arg$11, this.arg$12, this.arg$13, this.arg$14, view);
    }
}
