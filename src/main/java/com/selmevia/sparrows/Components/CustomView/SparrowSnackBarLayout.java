/*
 * CoordinatorLayout behavior that slides a FrameLayout child upward while a Snackbar is on screen,
 * so the snackbar does not cover it.
 */
package com.selmevia.sparrows.Components.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

public class SparrowSnackBarLayout extends CoordinatorLayout.Behavior<FrameLayout> {
    /**
     * The (Context, AttributeSet) constructor lets CoordinatorLayout create this behavior from an
     * XML layout_behavior attribute.
     */
    public SparrowSnackBarLayout(Context context, AttributeSet attrs) {
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, FrameLayout child, View dependency) {
        return dependency instanceof Snackbar.SnackbarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, FrameLayout child, View dependency) {
        // Snackbar 120 px tall and fully shown (translationY 0) gives -120; while it slides in
        // from translationY 120 this gives 0; min keeps the offset from ever going positive.
        float translateY = Math.min(0, dependency.getTranslationY() - dependency.getHeight());
        child.setTranslationY(translateY);
        return true;
    }
}
