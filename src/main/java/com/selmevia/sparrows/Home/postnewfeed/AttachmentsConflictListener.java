/*
 * Callbacks for the two choices offered by AttachmentsConflictDialog, implemented by its target
 * fragment.
 */
package com.selmevia.sparrows.Home.postnewfeed;

public interface AttachmentsConflictListener {
     void onContinueClicked();
     void onClearAttachmentsClicked();
}
