package com.deao.ystar.lib_socket;

import android.content.Context;
import android.os.Handler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the ystar lib_socket library, which no registry serves: the app-wide socket
 * manager. It keeps the registered callbacks and one {@link WebSocketManager} (a connection to one
 * url, on the served Java-WebSocket client) and hands every socket event to the callbacks on the
 * main thread.
 */
public class YstarSocketManger {
    private static YstarSocketManger instance;

    private final List<SocketCallBack> callbacks = new CopyOnWriteArrayList<>();
    private WebSocketManager webSocketManager;

    public static synchronized YstarSocketManger getInstance() {
        if (instance == null) {
            instance = new YstarSocketManger();
        }
        return instance;
    }

    public void addCallback(SocketCallBack callBack) {
        if (!callbacks.contains(callBack)) {
            callbacks.add(callBack);
        }
    }

    /** Closes any previous connection and connects to url. */
    public synchronized void initwebsocket(Context context, String url, SocketCallBack callBack) {
        realseSocket();
        addCallback(callBack);
        webSocketManager = new WebSocketManager(url, new Handler(context.getMainLooper()), callbacks);
        webSocketManager.connect();
    }

    /** The current connection, or null before initwebsocket and after realseSocket. */
    public synchronized WebSocketManager getWebSocketManager() {
        return webSocketManager;
    }

    /** Closes the connection on purpose: no reconnect, and the callbacks it served are dropped. */
    public synchronized void realseSocket() {
        if (webSocketManager != null) {
            webSocketManager.close();
            webSocketManager = null;
        }
        callbacks.clear();
    }
}
