/*
 * Runnable carrying a FragmentSparrowsLine and a String captured at construction; run hands both
 * to FragmentSparrowsLine._lambda$null$3, and instances come only from lambdaFactory$ because the
 * constructor is private.
 */
package com.selmevia.sparrows.Home.SparrowLine;

// Lambda expression implementation
final /* synthetic */ class FragmentSparrowsLine$$Lambda$6 implements Runnable
{
    private final FragmentSparrowsLine fragment;
    private final String               text;

    private FragmentSparrowsLine$$Lambda$6( FragmentSparrowsLine fragment, String text )
    {
        this.fragment = fragment;
        this.text = text;
    }

    // Factory method
    public static Runnable lambdaFactory$( FragmentSparrowsLine fragment, String text )
    {
        return new FragmentSparrowsLine$$Lambda$6( fragment, text );
    }

    @Override
    public void run()
    {
        FragmentSparrowsLine._lambda$null$3( this.fragment, this.text );
    }
}
