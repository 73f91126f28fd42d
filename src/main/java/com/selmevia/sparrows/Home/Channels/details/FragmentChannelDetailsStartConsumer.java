/*
 * RxJava Consumer holding one FragmentChannelDetails. Each accept call hands that fragment and the
 * received object to the static FragmentChannelDetails._lambda$onStart$1, and any exception it
 * throws leaves accept. Built only through create.
 */
package com.selmevia.sparrows.Home.Channels.details;

import io.reactivex.functions.Consumer;

final class FragmentChannelDetailsStartConsumer implements Consumer {
    private final FragmentChannelDetails fragment;

    private FragmentChannelDetailsStartConsumer(FragmentChannelDetails fragmentChannelDetails) {
        this.fragment = fragmentChannelDetails;
    }

    public static Consumer create(FragmentChannelDetails fragmentChannelDetails) {
        return new FragmentChannelDetailsStartConsumer(fragmentChannelDetails);
    }

    public void accept(Object obj) throws Exception {
        FragmentChannelDetails._lambda$onStart$1(this.fragment, obj);
    }
}
