/*
 * Click listener that keeps a FragmentPostDetails$2. Each click calls
 * FragmentPostDetails$2._lambda$onPos$0, which opens the fragment's postContent through
 * dispatchChromeTabIntent.
 */
package com.selmevia.sparrows.Home.postdetails;

import android.view.View;
import android.view.View.OnClickListener;

final class FragmentPostDetails$2$$Lambda$1 implements OnClickListener {
    private final FragmentPostDetails$2 arg$1;

    private FragmentPostDetails$2$$Lambda$1(FragmentPostDetails$2 callback) {
        this.arg$1 = callback;
    }

    public static OnClickListener lambdaFactory$(FragmentPostDetails$2 callback) {
        return new FragmentPostDetails$2$$Lambda$1(callback);
    }

    public void onClick(View view) {
        FragmentPostDetails$2._lambda$onPos$0(this.arg$1, view);
    }
}
