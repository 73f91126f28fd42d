/*
 * Callbacks the stream controller uses for its context and for bus data.
 */
package com.selmevia.sparrows.broadcast.red5view;

import android.content.Context;

public interface Red5ViewCoreMvc {
    Context getRed5Context();

    void handleApiData(Object data);
}
