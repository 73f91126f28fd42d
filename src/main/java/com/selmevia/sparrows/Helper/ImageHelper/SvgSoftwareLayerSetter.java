/*
 * Glide request listener that changes the layer type of the target's ImageView when a load ends:
 * it sets software (constant 1) once a resource is ready and none (constant 0) when the load
 * fails. Both callbacks return false, so Glide still runs its usual result or error handling on
 * the target. The target must be an ImageViewTarget, since both callbacks cast it to one to reach
 * the view.
 */
package com.selmevia.sparrows.Helper.ImageHelper;

import android.annotation.TargetApi;
import android.os.Build;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;

@TargetApi(11)
public class SvgSoftwareLayerSetter<T> implements RequestListener<T> {
    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<T> target, boolean isFirstResource) {
        ImageView view = (ImageView) ((ImageViewTarget) target).getView();
        if (11 <= Build.VERSION.SDK_INT) {
            view.setLayerType(0, null);
            return false;
        }
        return false;
    }

    @Override
    public boolean onResourceReady(T resource, Object model, Target<T> target, DataSource dataSource, boolean isFirstResource) {
        ImageView view = (ImageView) ((ImageViewTarget) target).getView();
        if (11 <= Build.VERSION.SDK_INT) {
            view.setLayerType(1, null);
            return false;
        }
        return false;
    }
}
