/*
 * Callback contract between the socket layer and its user; SocketController calls both methods on
 * the main thread, in event order.
 */
package com.renbevia.networker.utils.interfaces;

/**
 * Receives what the socket brings. onMessage gets callId 200 when the socket has connected (data
 * is empty then) and any other id for a server frame; onError gets the error text and its code
 * (0 connection closed or lost, 1 host not reachable, 2 no network, 4 unknown exception).
 */
public interface DataReceiver {

    void onMessage(String data, int callId);

    void onError(String data, int errorCode);
}
