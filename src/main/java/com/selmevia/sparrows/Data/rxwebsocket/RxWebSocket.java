package com.selmevia.sparrows.Data.rxwebsocket;

/**
 * FragmentSparrowsLine declares a field of this type but never creates or calls it; realtime
 * updates go through Data.socket.VROSocket. The class only has to exist.
 */
public class RxWebSocket {
}
