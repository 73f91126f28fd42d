/*
 * Runnable that keeps one FragmentSparrowsLine from lambdaFactory$ and passes it to
 * FragmentSparrowsLine._lambda$null$5 each time it is run.
 */
package com.selmevia.sparrows.Home.SparrowLine;

// Lambda expression implementation
final /* synthetic */ class FragmentSparrowsLine$$Lambda$8 implements Runnable
{
    private final FragmentSparrowsLine fragment;

    private FragmentSparrowsLine$$Lambda$8( FragmentSparrowsLine fragment )
    {
        this.fragment = fragment;
    }

    // Factory method
    public static Runnable lambdaFactory$( FragmentSparrowsLine fragment )
    {
        return new FragmentSparrowsLine$$Lambda$8( fragment );
    }

    @Override
    public void run()
    {
        FragmentSparrowsLine._lambda$null$5( this.fragment );
    }
}
