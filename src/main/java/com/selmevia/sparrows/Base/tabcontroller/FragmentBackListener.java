/*
 * Contract with a single boolean method for fragment back handling.
 */
package com.selmevia.sparrows.Base.tabcontroller;

public interface FragmentBackListener {
    boolean onBackFragmentCallback();
}
