/*
 * Builds scale-and-fade animators without starting them. popup grows a view from nothing to full
 * size and opacity, and popout shrinks and fades a view and then hides it. Callers receive the
 * ObjectAnimator and must call start() themselves.
 */
package com.selmevia.sparrows.Utils.popupbubble;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.OvershootInterpolator;

class AnimationUtils {

    static ObjectAnimator popup(final View view, long duration) {
        // Alpha is zeroed before the view is made visible, so it doesn't flash at full opacity
        // before the animator runs.
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);

        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("alpha", 0f, 1f),
                PropertyValuesHolder.ofFloat("scaleX", 0f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 0f, 1f)
        );
        objectAnimator.setDuration(duration);
        // The overshoot makes the scale pass slightly beyond 1 before settling, which gives a
        // bounce.
        objectAnimator.setInterpolator(new OvershootInterpolator());
        return objectAnimator;
    }

    static ObjectAnimator popout(final View view, long duration, final AnimatorListenerAdapter listener) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("alpha", 1f, 0f),
                PropertyValuesHolder.ofFloat("scaleX", 1f, 0f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 0f)
        );
        objectAnimator.setDuration(duration);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // GONE is set once the animation ends so the shrunken view stops taking layout
                // space. The caller's listener, if given, is told after that.
                view.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }

            }
        });
        objectAnimator.setInterpolator(new AnticipateOvershootInterpolator());
        return objectAnimator;
    }
}
