/*
 * Bridges the socket library and the app. SocketClient calls onConnected, onText and onFailure
 * from the library's threads, and each is reposted to the main Looper so the receiver runs on one
 * thread in arrival order. Outgoing frames go through sendData, which either writes to the open
 * socket or queues the frame under a lock; the queue is drained after each connect event. A new
 * connect() replaces the client, so getSocketClient returns the latest one.
 */
package com.renbevia.networker.utils.socket;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.renbevia.networker.utils.ConnectionChecker;
import com.renbevia.networker.utils.interfaces.DataReceiver;
import com.renbevia.networker.utils.interfaces.DataSender;

import org.java_websocket.exceptions.WebsocketNotConnectedException;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * Owns the WebSocket to the server. Socket events arrive on the socket's own threads and are
 * handed to the receiver on the main thread, in the order they came: the connect event as
 * onMessage("", 200), every text frame as onMessage(text, 0), failures as onError(text, code).
 * Frames sent while the socket is not open are kept and sent, in order, right after the
 * receiver has handled the next connect event.
 */
public class SocketController implements DataSender {
    /**
     * These are the ids DataReceiver.onMessage receives: 200 for the connect event, 0 for every
     * server frame.
     */
    public static final int CALL_ID_CONNECTED = 200;
    public static final int CALL_ID_MESSAGE = 0;

    /** The connection was closed or lost after it had been open. */
    public static final int ERROR_CONNECTION_CLOSED = 0;
    /** The host could not be reached (unknown host, refused, handshake failed). */
    public static final int ERROR_HOST = 1;
    /** The device has no network. */
    public static final int ERROR_NO_NETWORK = 2;
    /** Any other exception. */
    public static final int ERROR_UNKNOWN = 4;

    /**
     * The receiver reconnects on "no network", so that report waits a little: without a network
     * every attempt fails at once.
     */
    private static final long NO_NETWORK_REPORT_DELAY = 3000;

    private final Context context;
    private final String socketHost;
    private final DataReceiver receiver;
    /**
     * Handler posts to one Looper run in post order, which keeps the receiver's events in the
     * order the socket produced them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ConnectionChecker connectionChecker = new ConnectionChecker();
    /**
     * Also the lock for every check-and-send, since sendData can be called from any thread.
     */
    private final List<String> pendingFrames = new ArrayList<String>();
    private SocketClient socketClient;

    public SocketController(Context context, String socketHost, DataReceiver receiver) {
        this.context = context;
        this.socketHost = socketHost;
        this.receiver = receiver;
    }

    /**
     * Creates the client for the host and starts connecting. A host that is not a valid URI is
     * reported as error 1, and no client is created.
     */
    public void connect() {
        try {
            // The URI is parsed here, so a bad host fails before any socket thread starts.
            socketClient = new SocketClient(new URI(socketHost), this);
        } catch (URISyntaxException e) {
            onFailure(e.toString(), ERROR_HOST);
            return;
        }
        socketClient.getClient().connect();
    }

    public SocketClient getSocketClient() {
        return socketClient;
    }

    /**
     * Sends the frame when the socket is open, otherwise keeps it for the next connect event.
     */
    @Override
    public void sendData(String data) {
        synchronized (pendingFrames) {
            if (socketClient != null && socketClient.getClient().isOpen()) {
                try {
                    socketClient.getClient().send(data);
                    return;
                } catch (WebsocketNotConnectedException e) {
                    // closed in the meantime: keep the frame below
                }
            }
            pendingFrames.add(data);
        }
    }

    void onConnected() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The receiver runs first, so any frames it sends here go out directly on the open
                // socket, ahead of the frames queued while it was closed.
                receiver.onMessage("", CALL_ID_CONNECTED);
                sendPendingFrames();
            }
        });
    }

    void onText(final String text) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                receiver.onMessage(text, CALL_ID_MESSAGE);
            }
        });
    }

    void onFailure(final String message, final int errorCode) {
        Runnable report = new Runnable() {
            @Override
            public void run() {
                receiver.onError(message, errorCode);
            }
        };
        // Only the no-network report is delayed, so a report posted later without delay can reach
        // the receiver before it.
        if (errorCode == ERROR_NO_NETWORK) {
            mainHandler.postDelayed(report, NO_NETWORK_REPORT_DELAY);
        } else {
            mainHandler.post(report);
        }
    }

    boolean isNetworkAvailable() {
        return connectionChecker.isConnectionExist(context);
    }

    private void sendPendingFrames() {
        List<String> frames;
        synchronized (pendingFrames) {
            // The queue is copied and cleared under the lock, and the frames are sent outside it.
            // If the socket closes again midway, sendData queues the rest once more, in the same
            // order.
            frames = new ArrayList<String>(pendingFrames);
            pendingFrames.clear();
        }
        for (String frame : frames) {
            sendData(frame);
        }
    }
}
