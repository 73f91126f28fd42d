/*
 * Callback through which the host receives the emoji edit text when the emoji control is clicked.
 */
package com.selmevia.sparrows.broadcast.comments;

import com.vanniktech.emoji.EmojiEditText;

public interface BroadcastCommentListener {
    void onEmojiLayoutClicked(EmojiEditText broadcastReplyEditText);
}
