package com.selmevia.sparrows.Home.postnewfeed;

import java.util.HashMap;
import java.util.List;

/**
 * Receives a finished post; attachments are keyed by strings, not Uris.
 */
public interface PostActionListener {
    void onPostButtonClicked(HashMap<String, String> imageUris, String postDescription,
                             List<String> tagList, boolean publicPost);
    void onEditPostButtonClicked(HashMap<String, String> imageUris);
}
