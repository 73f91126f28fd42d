/*
 * Raw RxJava Consumer bound to one FragmentSparrowsLine: each accepted event, of any type, goes
 * with that fragment to FragmentSparrowsLine._lambda$onStart$6, and any Exception thrown there
 * leaves accept as the Consumer signature allows.
 */
package com.selmevia.sparrows.Home.SparrowLine;

import io.reactivex.functions.Consumer;

// Lambda expression implementation
final /* synthetic */ class FragmentSparrowsLine$$Lambda$3 implements Consumer
{
    private final FragmentSparrowsLine fragment;

    private FragmentSparrowsLine$$Lambda$3( FragmentSparrowsLine fragment )
    {
        this.fragment = fragment;
    }

    // Factory method
    public static Consumer lambdaFactory$( FragmentSparrowsLine fragment )
    {
        return new FragmentSparrowsLine$$Lambda$3( fragment );
    }

    @Override
    public void accept( final Object event ) throws Exception
    {
        FragmentSparrowsLine._lambda$onStart$6( this.fragment, event );
    }
}
