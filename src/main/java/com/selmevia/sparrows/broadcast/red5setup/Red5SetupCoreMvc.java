/*
 * Callbacks through which the broadcast core reports post, finish and data results to its host and
 * obtains a Context.
 */
package com.selmevia.sparrows.broadcast.red5setup;

import android.content.Context;

public interface Red5SetupCoreMvc {

    void onPostSuccess();

    void onPostFailed(String message);

    void onMarkBroadcastFinishSuccess();

    void handleApiData(Object data);

    Context getRed5Context();
}
