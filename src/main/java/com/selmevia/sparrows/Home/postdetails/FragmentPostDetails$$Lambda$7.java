/*
 * Click listener that holds a FragmentPostDetails and one String, both fixed when it is built.
 * Each click forwards them, plus the clicked View, to
 * FragmentPostDetails._lambda$onLoadFinished$6.
 */
package com.selmevia.sparrows.Home.postdetails;

import android.view.View;
import android.view.View.OnClickListener;

final class FragmentPostDetails$$Lambda$7 implements OnClickListener {
    private final FragmentPostDetails arg$1;
    /**
     * Final and set once, so every click passes the same String reference that was given to
     * lambdaFactory$.
     */
    private final String arg$2;

    private FragmentPostDetails$$Lambda$7(FragmentPostDetails fragmentPostDetails, String str) {
        this.arg$1 = fragmentPostDetails;
        this.arg$2 = str;
    }

    public static OnClickListener lambdaFactory$(FragmentPostDetails fragmentPostDetails, String str) {
        return new FragmentPostDetails$$Lambda$7(fragmentPostDetails, str);
    }

    public void onClick(View view) {
        FragmentPostDetails._lambda$onLoadFinished$6(this.arg$1, this.arg$2, view);
    }
}
