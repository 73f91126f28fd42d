/*
 * Process-wide holder for the broadcast being viewed: stream name, finished flag ("1" means
 * finished), post id and user post id, all as strings. The fields are static, so every instance,
 * including one made by clear(), reads and writes the same values. getInstance creates the
 * instance lazily on first use.
 */
package com.selmevia.sparrows.broadcast.red5view;

public class Red5ViewModel {
    private static Red5ViewModel uniqInstance;
    private static String broadcastName;
    private static String broadcastFinished;
    private static String broadcastPostId;
    private static String broadcastUserPostId;
    private Red5ViewModel() {}

    public static void clear() {
        uniqInstance = new Red5ViewModel();
    }

    public static Red5ViewModel getInstance() {
        if (uniqInstance == null) {
            uniqInstance = new Red5ViewModel();
        }
        return uniqInstance;
    }

    public String getBroadcastUserPostId() {
        return broadcastUserPostId;
    }

    public void setBroadcastUserPostId(String broadcastUserPostId) {
        Red5ViewModel.broadcastUserPostId = broadcastUserPostId;
    }

    public String getBroadcastName() {
        return broadcastName;
    }

    public void setBroadcastName(String broadcastName) {
        Red5ViewModel.broadcastName = broadcastName;
    }

    public String getBroadcastFinished() {
        return broadcastFinished;
    }

    public void setBroadcastFinished(String broadcastFinished) {
        Red5ViewModel.broadcastFinished = broadcastFinished;
    }

    public String getBroadcastPostId() {
        return broadcastPostId;
    }

    public void setBroadcastPostId(String broadcastPostId) {
        Red5ViewModel.broadcastPostId = broadcastPostId;
    }
}
