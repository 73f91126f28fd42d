/*
 * Runnable holding only a FragmentSparrowsLine; run passes it to
 * FragmentSparrowsLine._lambda$null$4, and instances come from lambdaFactory$ since the
 * constructor is private.
 */
package com.selmevia.sparrows.Home.SparrowLine;

// Lambda expression implementation
final /* synthetic */ class FragmentSparrowsLine$$Lambda$7 implements Runnable
{
    private final FragmentSparrowsLine fragment;

    private FragmentSparrowsLine$$Lambda$7( FragmentSparrowsLine fragment )
    {
        this.fragment = fragment;
    }

    // Factory method
    public static Runnable lambdaFactory$( FragmentSparrowsLine fragment )
    {
        return new FragmentSparrowsLine$$Lambda$7( fragment );
    }

    @Override
    public void run()
    {
        FragmentSparrowsLine._lambda$null$4( this.fragment );
    }
}
