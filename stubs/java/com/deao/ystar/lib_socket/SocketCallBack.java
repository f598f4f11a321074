package com.deao.ystar.lib_socket;

/**
 * Stand-in for the ystar lib_socket library, which no registry serves: the socket events, all
 * delivered on the Android main thread by {@link YstarSocketManger}.
 */
public interface SocketCallBack {
    void onConnected();

    /** A connection attempt did not open. */
    void onConnectFailed();

    /** An open connection closed without being released on purpose. */
    void onDisconnect();

    /** A frame could not be sent because the connection is not open. */
    void onSendDataError();

    void onMessage(String msg);
}
