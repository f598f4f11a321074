/*
 * Sends pings and JSON chat payloads as text through YstarSocketManger's WebSocket manager. If no
 * manager exists yet, either send is skipped silently.
 */
package com.prisalio.yhd.socket;

import com.deao.ystar.lib_socket.ISocketmes;
import com.deao.ystar.lib_socket.YstarSocketManger;

public class ChatSocketMessage implements ISocketmes {

    @Override
    public void sendPing(){
        // The null check lets timer pings fire safely before the socket has been set up.
        if (YstarSocketManger.getInstance().getWebSocketManager() != null)
            YstarSocketManger.getInstance().getWebSocketManager().send("ping");
    }
    @Override
    public void sendMessage(String json){
        if (YstarSocketManger.getInstance().getWebSocketManager() != null)
            YstarSocketManger.getInstance().getWebSocketManager().send(json);
    }
}
