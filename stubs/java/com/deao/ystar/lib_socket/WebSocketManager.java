package com.deao.ystar.lib_socket;

import android.os.Handler;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.util.List;

/**
 * Stand-in for the ystar lib_socket library, which no registry serves: one connection to one url
 * through the served Java-WebSocket client. Events go to the callbacks on the main-thread handler;
 * after a failed attempt or a lost connection it connects again after {@link #RECONNECT_DELAY_MS},
 * until {@link #close()} ends it on purpose.
 */
public class WebSocketManager {
    static final long RECONNECT_DELAY_MS = 3000;
    private static final int CONNECT_TIMEOUT_MS = 10000;

    private final URI uri;
    private final Handler mainHandler;
    private final List<SocketCallBack> callbacks;
    private volatile Client client;
    private volatile boolean closed;
    private boolean reconnectPending;

    WebSocketManager(String url, Handler mainHandler, List<SocketCallBack> callbacks) {
        this.uri = URI.create(url);
        this.mainHandler = mainHandler;
        this.callbacks = callbacks;
    }

    synchronized void connect() {
        if (closed) {
            return;
        }
        client = new Client();
        client.connect();
    }

    /** Sends a text frame; when the connection is not open the callbacks get onSendDataError. */
    public void send(String text) {
        Client c = client;
        try {
            if (c == null || !c.isOpen()) {
                throw new IllegalStateException("socket not open");
            }
            c.send(text);
        } catch (RuntimeException e) {
            deliver(c, SocketCallBack::onSendDataError);
        }
    }

    /** Connects again after the delay, unless the connection is open, one is already planned or it was closed. */
    public synchronized void reconnect() {
        if (closed || reconnectPending) {
            return;
        }
        reconnectPending = true;
        mainHandler.postDelayed(() -> {
            synchronized (WebSocketManager.this) {
                reconnectPending = false;
                Client old = client;
                if (closed || (old != null && old.isOpen())) {
                    return;
                }
                // The abandoned client is no longer current, so its own close reports nothing.
                client = null;
                if (old != null) {
                    old.close();
                }
                connect();
            }
        }, RECONNECT_DELAY_MS);
    }

    synchronized void close() {
        closed = true;
        if (client != null) {
            client.close();
        }
    }

    private interface Event {
        void to(SocketCallBack callBack);
    }

    /** Hands an event of the given client to the callbacks on the main thread, if that client is still the current one. */
    private void deliver(Client from, Event event) {
        mainHandler.post(() -> {
            if (closed || from != client) {
                return;
            }
            for (SocketCallBack callBack : callbacks) {
                event.to(callBack);
            }
        });
    }

    private class Client extends WebSocketClient {
        private boolean opened;

        Client() {
            super(WebSocketManager.this.uri, new Draft_6455(), null, CONNECT_TIMEOUT_MS);
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
            opened = true;
            deliver(this, SocketCallBack::onConnected);
        }

        @Override
        public void onMessage(String message) {
            deliver(this, callBack -> callBack.onMessage(message));
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            deliver(this, opened ? SocketCallBack::onDisconnect : SocketCallBack::onConnectFailed);
            if (!closed && this == client) {
                WebSocketManager.this.reconnect();
            }
        }

        @Override
        public void onError(Exception ex) {
            // Java-WebSocket follows every error with onClose, which reports it and reconnects.
        }
    }
}
