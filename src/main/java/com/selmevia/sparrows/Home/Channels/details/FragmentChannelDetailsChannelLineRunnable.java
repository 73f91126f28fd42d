/*
 * Runnable that holds one FragmentChannelDetails and, when run, passes it to the static
 * FragmentChannelDetails._lambda$getChannelLineWithHandler$2. The constructor is private, so
 * create is the only way to build one.
 */
package com.selmevia.sparrows.Home.Channels.details;

final class FragmentChannelDetailsChannelLineRunnable implements Runnable {
    private final FragmentChannelDetails fragment;

    private FragmentChannelDetailsChannelLineRunnable(FragmentChannelDetails fragmentChannelDetails) {
        this.fragment = fragmentChannelDetails;
    }

    public static Runnable create(FragmentChannelDetails fragmentChannelDetails) {
        return new FragmentChannelDetailsChannelLineRunnable(fragmentChannelDetails);
    }

    public void run() {
        FragmentChannelDetails._lambda$getChannelLineWithHandler$2(this.fragment);
    }
}
