package com.deao.ystar.lib_socket;

/**
 * Stand-in for the ystar lib_socket library, which no registry serves: what a sender of chat
 * frames offers (a ping and a JSON message).
 */
public interface ISocketmes {
    void sendPing();

    void sendMessage(String json);
}
