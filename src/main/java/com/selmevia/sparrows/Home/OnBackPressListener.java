/*
 * Contract for back handling: returning true means the press was consumed.
 */
package com.selmevia.sparrows.Home;

public interface OnBackPressListener {
    boolean onBackPressed();
}
