/*
 * Adapts a FragmentSparrowsLine to View.OnClickListener: the constructor is private, so instances
 * come from lambdaFactory$, and each click calls FragmentSparrowsLine._lambda$onCreateView$0 with
 * the stored fragment and the clicked view.
 */
package com.selmevia.sparrows.Home.SparrowLine;

import android.view.View;

// Lambda expression implementation
final /* synthetic */ class FragmentSparrowsLine$$Lambda$1 implements View.OnClickListener
{
    private final FragmentSparrowsLine fragment;

    private FragmentSparrowsLine$$Lambda$1( FragmentSparrowsLine fragment )
    {
        this.fragment = fragment;
    }

    // Factory method
    public static View.OnClickListener lambdaFactory$( FragmentSparrowsLine fragment )
    {
        return new FragmentSparrowsLine$$Lambda$1( fragment );
    }

    @Override
    public void onClick( View view )
    {
        FragmentSparrowsLine._lambda$onCreateView$0( this.fragment, view );
    }
}
