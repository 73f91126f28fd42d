/*
 * Callback pair for a link preview: onPre before it loads, onPos with its result.
 */
package com.selmevia.sparrows.Data.linkparser;

public interface LinkPreviewCallback {
    void onPre();

    void onPos(SourceContent sourceContent, boolean isNull);
}
