/*
 * Adapts a FragmentSparrowsLine to PopupBubble.PopupBubbleClickListener, keeping the fragment
 * passed to lambdaFactory$ and handing it, with the Context the bubble supplies, to
 * FragmentSparrowsLine._lambda$onCreateView$1 each time bubbleClicked fires; the private
 * constructor leaves lambdaFactory$ as the way to build one.
 */
package com.selmevia.sparrows.Home.SparrowLine;

import android.content.Context;

import com.selmevia.sparrows.Utils.popupbubble.PopupBubble;

// Lambda expression implementation
final /* synthetic */ class FragmentSparrowsLine$$Lambda$2 implements PopupBubble.PopupBubbleClickListener
{
    private final FragmentSparrowsLine fragment;

    private FragmentSparrowsLine$$Lambda$2( FragmentSparrowsLine fragment )
    {
        this.fragment = fragment;
    }

    // Factory method
    public static PopupBubble.PopupBubbleClickListener lambdaFactory$( FragmentSparrowsLine fragment )
    {
        return new FragmentSparrowsLine$$Lambda$2( fragment );
    }

    @Override
    public void bubbleClicked( Context context )
    {
        FragmentSparrowsLine._lambda$onCreateView$1( this.fragment, context );
    }
}
