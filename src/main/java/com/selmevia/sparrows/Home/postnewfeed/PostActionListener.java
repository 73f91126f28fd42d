package com.selmevia.sparrows.Home.postnewfeed;

import java.util.HashMap;
import java.util.List;

/**
 * Receives a finished post: its parameters by name, the post type code, the attachment URIs as
 * strings and the paid flag.
 */
public interface PostActionListener {
    void onPostButtonClicked(HashMap<String, String> postParams, String postType,
                             List<String> mediaUris, boolean isPaidPost);
    void onEditPostButtonClicked(HashMap<String, String> postParams);
}
