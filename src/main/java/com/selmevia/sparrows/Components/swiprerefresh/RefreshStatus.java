/*
 * Names thirteen states: DEFAULT plus matching six-step REFRESH_ and LOAD_ sets, visible only
 * within this package.
 */
package com.selmevia.sparrows.Components.swiprerefresh;

enum RefreshStatus {
    DEFAULT,
    REFRESH_BEFORE,
    REFRESH_AFTER,
    REFRESH_READY,
    REFRESH_DOING,
    REFRESH_COMPLETE,
    REFRESH_CANCEL,
    LOAD_BEFORE,
    LOAD_AFTER,
    LOAD_READY,
    LOAD_DOING,
    LOAD_COMPLETE,
    LOAD_CANCEL
}
