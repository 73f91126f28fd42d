/*
 * Callback told that a fragment was popped, with its request code.
 */
package com.selmevia.sparrows.Home.postnewfeed;

public interface OnParentFragmentPopped {
    void onFragmentPopped(int requestCode);
}
