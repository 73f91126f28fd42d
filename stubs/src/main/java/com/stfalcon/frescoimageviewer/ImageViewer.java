// Stand-in for the FrescoImageViewer library (com.stfalcon.frescoimageviewer), which no registry
// here serves. Written from the app's calls only: a plain full-screen dialog showing the image at
// the start position through Fresco; Back closes it.
package com.stfalcon.frescoimageviewer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Arrays;
import java.util.List;

/**
 * Full-screen viewer for a list of images (URLs or URIs as text).
 */
public class ImageViewer {

    private final Dialog dialog;

    private ImageViewer(Builder<?> builder) {
        dialog = new Dialog(builder.context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        SimpleDraweeView imageView = new SimpleDraweeView(builder.context);
        imageView.setBackgroundColor(Color.BLACK);
        if (builder.startPosition >= 0 && builder.startPosition < builder.images.size()) {
            imageView.setImageURI(String.valueOf(builder.images.get(builder.startPosition)));
        }
        dialog.setContentView(imageView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void showDialog() {
        dialog.show();
    }

    public static class Builder<T> {

        private final Context context;
        private final List<T> images;
        private int startPosition = 0;

        public Builder(Context context, T[] images) {
            this(context, Arrays.asList(images));
        }

        public Builder(Context context, List<T> images) {
            this.context = context;
            this.images = images;
        }

        public Builder<T> setStartPosition(int position) {
            this.startPosition = position;
            return this;
        }

        public ImageViewer show() {
            ImageViewer viewer = new ImageViewer(this);
            viewer.showDialog();
            return viewer;
        }
    }
}
