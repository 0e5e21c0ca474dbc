/*
 * Wraps a Java-WebSocket client whose callbacks run on the library's threads and feed the owning
 * SocketController. A set of volatile flags tracks the life of the current attempt, so each
 * failure is reported once and with one code. connect() resets the flags, onOpen and onClose move
 * them on, and disconnect() and reconnect() mark closes that must stay silent. onError classifies
 * errors that come before an open. A close without an earlier error becomes "host not reachable",
 * and a close after an open becomes "connection closed".
 */
package com.renbevia.networker.utils.socket;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.io.IOException;
import java.net.URI;

/**
 * Holds the WebSocket client of one SocketController and turns its events into the
 * controller's connect, frame and error reports.
 */
public class SocketClient {
    private final Client client;

    SocketClient(URI uri, SocketController controller) {
        client = new Client(uri, controller);
    }

    public Client getClient() {
        return client;
    }

    public static class Client extends WebSocketClient {
        /**
         * The flags below are volatile because the library's threads set them while reconnect()
         * and disconnect() read or set them from the caller's thread.
         */
        private final SocketController controller;
        /** The current connection has been opened. */
        private volatile boolean opened;
        /** A failure of the current connection attempt has been reported already. */
        private volatile boolean errorReported;
        /** A connection attempt is under way (neither opened nor closed yet). */
        private volatile boolean connecting;
        /** reconnect() is closing the old connection: its close is not a loss. */
        private volatile boolean reconnecting;
        /** disconnect() closed the connection on purpose. */
        private volatile boolean disconnected;

        Client(URI uri, SocketController controller) {
            super(uri);
            this.controller = controller;
        }

        @Override
        public void connect() {
            // All flags are reset before each attempt, so state left by the previous connection,
            // such as disconnected or errorReported, cannot mute the new one.
            reconnecting = false;
            disconnected = false;
            opened = false;
            errorReported = false;
            connecting = true;
            super.connect();
        }

        /**
         * Closes the current connection, if any, and connects again; nothing happens while an
         * attempt is still under way. Blocks until the old connection is closed, so it must not
         * be called on the socket's own threads (the controller reports on the main thread).
         */
        @Override
        public void reconnect() {
            // Calling reconnect twice in a row while the first attempt is pending starts only one
            // connection.
            if (connecting) {
                return;
            }
            reconnecting = true;
            try {
                super.reconnect();
            } finally {
                reconnecting = false;
            }
        }

        /**
         * Closes the connection on purpose: no error is reported and nothing reconnects until
         * reconnect() is called.
         */
        public void disconnect() {
            disconnected = true;
            close();
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
            connecting = false;
            // disconnect() may come while the handshake is still running; the late open is closed
            // at once and not reported.
            if (disconnected) {
                close();
                return;
            }
            opened = true;
            controller.onConnected();
        }

        @Override
        public void onMessage(String message) {
            controller.onText(message);
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            connecting = false;
            // opened is read before it is cleared, so the report below knows whether this close
            // ends a live connection.
            boolean wasOpen = opened;
            opened = false;
            if (disconnected || reconnecting) {
                return;
            }
            if (wasOpen) {
                controller.onFailure(reason, SocketController.ERROR_CONNECTION_CLOSED);
            } else if (!errorReported) {
                // never opened and no exception told why (e.g. the handshake was refused)
                errorReported = true;
                controller.onFailure(reason, SocketController.ERROR_HOST);
            }
        }

        /**
         * Errors of an open connection are only logged: its close follows and reports the loss.
         * A failed attempt is reported once, as "no network", "host not reachable" for any
         * I/O failure, or "unknown exception".
         */
        @Override
        public void onError(Exception ex) {
            System.out.println("socket error: " + ex);
            // Example: a refused connection raises a ConnectException, which is an IOException.
            // With the network up this reports code 1, and the onClose that follows sees
            // errorReported and stays silent.
            if (disconnected || reconnecting || opened || errorReported) {
                return;
            }
            errorReported = true;
            int errorCode;
            if (!controller.isNetworkAvailable()) {
                errorCode = SocketController.ERROR_NO_NETWORK;
            } else if (ex instanceof IOException) {
                errorCode = SocketController.ERROR_HOST;
            } else {
                errorCode = SocketController.ERROR_UNKNOWN;
            }
            controller.onFailure(ex.toString(), errorCode);
        }
    }
}
