/*
 * Callback that receives a downloaded bitmap with its target ImageView and source URL.
 */
package com.selmevia.sparrows.Data.linkparser;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface DowloadImageCallback {

    void onLoaded(ImageView imageView, Bitmap bitmap, String url);

}
