// Stand-in for the live-streaming SDK's video view (com.veldano.streaming), which no registry
// serves. Written from the app's calls only: a plain View that can be placed in layouts; it shows
// no video.
package com.veldano.streaming.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.veldano.streaming.R5Stream;

/**
 * Shows the video of the stream attached to it (a published stream's preview or a played stream).
 */
public class R5VideoView extends View {

    private R5Stream stream;

    public R5VideoView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public R5VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public R5VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
    }

    public void attachStream(R5Stream stream) {
        this.stream = stream;
    }
}
