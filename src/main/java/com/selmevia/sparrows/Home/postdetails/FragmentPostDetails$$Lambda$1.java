/*
 * Wraps a FragmentPostDetails in an RxJava Consumer, so that each emitted item is passed, together
 * with that fragment, to the static FragmentPostDetails._lambda$onStart$0.
 */
package com.selmevia.sparrows.Home.postdetails;

import io.reactivex.functions.Consumer;

final class FragmentPostDetails$$Lambda$1 implements Consumer {
    private final FragmentPostDetails arg$1;

    private FragmentPostDetails$$Lambda$1(FragmentPostDetails fragmentPostDetails) {
        this.arg$1 = fragmentPostDetails;
    }

    public static Consumer lambdaFactory$(FragmentPostDetails fragmentPostDetails) {
        return new FragmentPostDetails$$Lambda$1(fragmentPostDetails);
    }

    /**
     * The item arrives as an untyped Object and is forwarded as is, with no cast or null check at
     * this point.
     */
    public void accept(Object obj) throws Exception {
        FragmentPostDetails._lambda$onStart$0(this.arg$1, obj);
    }
}
