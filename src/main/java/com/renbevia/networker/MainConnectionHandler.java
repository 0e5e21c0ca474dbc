/*
 * Builds a SocketController for a host and starts its connection in one call.
 */
package com.renbevia.networker;

import android.content.Context;

import com.renbevia.networker.utils.interfaces.DataReceiver;
import com.renbevia.networker.utils.socket.SocketController;

public class MainConnectionHandler {

    /**
     * Creates the socket controller for the given host (for example "ws://127.0.0.1:8787/") and
     * starts connecting. The receiver gets the connect event, the server frames and the errors on
     * the main thread.
     */
    public SocketController initSocketController(Context context, String socketHost, DataReceiver receiver) {
        SocketController socketController = new SocketController(context, socketHost, receiver);
        // connect() only starts the attempt: the controller is returned before the socket opens,
        // and frames sent in the meantime are queued.
        socketController.connect();
        return socketController;
    }
}
