/*
 * Runnable that stores a FragmentSparrowsLine and a String given to lambdaFactory$ and, when run,
 * passes both to FragmentSparrowsLine._lambda$null$2; the text is fixed at creation, so each
 * different text needs its own instance.
 */
package com.selmevia.sparrows.Home.SparrowLine;

// Lambda expression implementation
final /* synthetic */ class FragmentSparrowsLine$$Lambda$5 implements Runnable
{
    private final FragmentSparrowsLine fragment;
    private final String               text;

    private FragmentSparrowsLine$$Lambda$5( FragmentSparrowsLine fragment, String text )
    {
        this.fragment = fragment;
        this.text = text;
    }

    // Factory method
    public static Runnable lambdaFactory$( FragmentSparrowsLine fragment, String text )
    {
        return new FragmentSparrowsLine$$Lambda$5( fragment, text );
    }

    @Override
    public void run()
    {
        FragmentSparrowsLine._lambda$null$2( this.fragment, this.text );
    }
}
