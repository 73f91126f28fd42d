/*
 * Click listener that fixes a FragmentSparrowsLine, an EditText and a position when lambdaFactory$
 * builds it, and on each click passes all three plus the clicked view to
 * FragmentSparrowsLine._lambda$reportDialog$7. The fields are final, so a listener keeps the
 * EditText and position it was created with, and a different position needs a new instance.
 */
package com.selmevia.sparrows.Home.SparrowLine;

import android.view.View;
import android.widget.EditText;

// Lambda expression implementation
final /* synthetic */ class FragmentSparrowsLine$$Lambda$4 implements View.OnClickListener
{
    private final FragmentSparrowsLine fragment;
    private final EditText             editText;
    private final int                  position;

    private FragmentSparrowsLine$$Lambda$4( FragmentSparrowsLine fragment, EditText editText, int position )
    {
        this.fragment = fragment;
        this.editText = editText;
        this.position = position;
    }

    // Factory method
    public static View.OnClickListener lambdaFactory$( FragmentSparrowsLine fragment, EditText editText, int position )
    {
        return new FragmentSparrowsLine$$Lambda$4( fragment, editText, position );
    }

    @Override
    public void onClick( View view )
    {
        FragmentSparrowsLine._lambda$reportDialog$7( this.fragment, this.editText, this.position, view );
    }
}
