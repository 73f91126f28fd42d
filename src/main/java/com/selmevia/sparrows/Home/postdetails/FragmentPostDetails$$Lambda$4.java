/*
 * Click listener that holds only a FragmentPostDetails. Each click calls
 * FragmentPostDetails._lambda$onLoadFinished$3 with that fragment and the clicked View.
 */
package com.selmevia.sparrows.Home.postdetails;

import android.view.View;
import android.view.View.OnClickListener;

final class FragmentPostDetails$$Lambda$4 implements OnClickListener {
    /**
     * A strong reference, so the fragment stays reachable for as long as the view holding this
     * listener does.
     */
    private final FragmentPostDetails arg$1;

    private FragmentPostDetails$$Lambda$4(FragmentPostDetails fragmentPostDetails) {
        this.arg$1 = fragmentPostDetails;
    }

    public static OnClickListener lambdaFactory$(FragmentPostDetails fragmentPostDetails) {
        return new FragmentPostDetails$$Lambda$4(fragmentPostDetails);
    }

    public void onClick(View view) {
        FragmentPostDetails._lambda$onLoadFinished$3(this.arg$1, view);
    }
}
