package com.selmevia.sparrows.KeyBoard;

/**
 * Implemented by anything that must react when the soft keyboard opens or closes.
 */
public interface KeyboardVisibilityEventListener {

    /**
     * Called when the visibility of the keyboard is changed.
     *
     * @param isOpen True if the keyboard is visible, otherwise false.
     */
    void onVisibilityChanged(boolean isOpen);
}
