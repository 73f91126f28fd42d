/*
 * Runnable that keeps one FragmentChannelDetails and, on run, passes it to the static method
 * _lambda$null$0 of that class; instances come only from create, as the constructor is private.
 */
package com.selmevia.sparrows.Home.Channels.details;

final class FragmentChannelDetailsPostRunnable implements Runnable {
    private final FragmentChannelDetails fragment;

    private FragmentChannelDetailsPostRunnable(FragmentChannelDetails fragmentChannelDetails) {
        this.fragment = fragmentChannelDetails;
    }

    public static Runnable create(FragmentChannelDetails fragmentChannelDetails) {
        return new FragmentChannelDetailsPostRunnable(fragmentChannelDetails);
    }

    public void run() {
        FragmentChannelDetails._lambda$null$0(this.fragment);
    }
}
