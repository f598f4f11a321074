/*
 * Runs a chat WebSocket through YstarSocketManger. It registers itself as the socket callback and
 * keeps a ping timer running. Outgoing chat messages are built from the ChatInitModel plus the
 * last sessionId seen, and incoming frames become LiveDataBus events. Sends and pings go through a
 * ChatSocketMessage. A connection failure, a disconnect or a send error each asks the manager's
 * WebSocket manager to reconnect. initSekot restarts the ping timer around socket setup, and
 * stopSocket releases the socket and stops the timer.
 */
package com.prisalio.yhd.socket;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.GsonUtils;
import com.deao.ystar.lib_socket.ISocketmes;
import com.deao.ystar.lib_socket.SocketCallBack;
import com.deao.ystar.lib_socket.YstarSocketManger;
import com.prisalio.yhd.MyApplication;
import com.prisalio.yhd.utils.LiveDataBus;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class ChatSocketController implements SocketCallBack {
    Activity mActivity;
    ChatInitModel chatInitModel;
    ISocketmes iSocketmes;

    /**
     * chatInitModel stays null here; setChatInitModel must be called
     * before any send method.
     */
    public ChatSocketController(Activity activity) {
        this.mActivity = activity;
        // The ping timer starts here, before any URL is given. Pings sent before the socket exists
        // are dropped by ChatSocketMessage's null check.
        iSocketmes = new ChatSocketMessage();
        YstarSocketManger.getInstance().addCallback(this);
        startObservable();
    }

    public void setChatInitModel(ChatInitModel chatInitModel) {
        this.chatInitModel = chatInitModel;
    }

    public void initSekot(String url) {
        // Stopping and restarting the timer keeps a single interval subscription, and its count
        // restarts with the new connection.
        stopObservable();
        YstarSocketManger.getInstance().initwebsocket(MyApplication.getInstance(), url, this);
        startObservable();
    }

    /**
     * No pings are sent after this until initSekot runs again.
     */
    public void stopSocket() {
        YstarSocketManger.getInstance().realseSocket();
        stopObservable();
    }

    //发送ping
    public void sendPing() {
        iSocketmes.sendPing();
    }

    public void sendTextMessage(String msg, String msgid) {
        // The four send methods differ only in the type string: "text", "image", "voice" or
        // "video". The time field is System.currentTimeMillis() written as a decimal string.
        SendMsg msgobj = new SendMsg();
        msgobj.setChatType(chatInitModel.getChatType());
        msgobj.setExt("");
        msgobj.setChatId(chatInitModel.getChatId());

        msgobj.setFormUserHeadImg(chatInitModel.getFormUserHeadImg());
        msgobj.setFormUserName(chatInitModel.getFormUserName());

        msgobj.setFrom(chatInitModel.getFrom());
        msgobj.setTo(chatInitModel.getTo());
        msgobj.setMsgId(msgid);
        msgobj.setTime(System.currentTimeMillis() + "");
        msgobj.setType("text");
        // sessionId is the value the server last sent through onMessage; it is empty before the
        // first such frame.
        msgobj.setSessionId(sessionId);
        msgobj.setMsg(msg);

        iSocketmes.sendMessage(GsonUtils.toJson(msgobj));
    }

    public void sendImgMessage(String msg, String msgid) {
        SendMsg msgobj = new SendMsg();
        msgobj.setChatType(chatInitModel.getChatType());
        msgobj.setExt("");
        msgobj.setChatId(chatInitModel.getChatId());

        msgobj.setFormUserHeadImg(chatInitModel.getFormUserHeadImg());
        msgobj.setFormUserName(chatInitModel.getFormUserName());

        msgobj.setFrom(chatInitModel.getFrom());
        msgobj.setTo(chatInitModel.getTo());
        msgobj.setMsgId(msgid);
        msgobj.setTime(System.currentTimeMillis() + "");
        msgobj.setType("image");
        msgobj.setSessionId(sessionId);
        msgobj.setMsg(msg);

        iSocketmes.sendMessage(GsonUtils.toJson(msgobj));
    }

    public void sendAudioMessage(String msg, String msgid) {
        SendMsg msgobj = new SendMsg();
        msgobj.setChatType(chatInitModel.getChatType());
        msgobj.setExt("");
        msgobj.setChatId(chatInitModel.getChatId());

        msgobj.setFormUserHeadImg(chatInitModel.getFormUserHeadImg());
        msgobj.setFormUserName(chatInitModel.getFormUserName());

        msgobj.setFrom(chatInitModel.getFrom());
        msgobj.setTo(chatInitModel.getTo());
        msgobj.setMsgId(msgid);
        msgobj.setTime(System.currentTimeMillis() + "");
        msgobj.setType("voice");
        msgobj.setSessionId(sessionId);
        msgobj.setMsg(msg);

        iSocketmes.sendMessage(GsonUtils.toJson(msgobj));
    }

    public void sendVedioMessage(String msg, String msgid) {
        SendMsg msgobj = new SendMsg();
        msgobj.setChatType(chatInitModel.getChatType());
        msgobj.setExt("");
        msgobj.setChatId(chatInitModel.getChatId());

        msgobj.setFormUserHeadImg(chatInitModel.getFormUserHeadImg());
        msgobj.setFormUserName(chatInitModel.getFormUserName());

        msgobj.setFrom(chatInitModel.getFrom());
        msgobj.setTo(chatInitModel.getTo());
        msgobj.setMsgId(msgid);
        msgobj.setTime(System.currentTimeMillis() + "");
        msgobj.setType("video");
        msgobj.setSessionId(sessionId);
        msgobj.setMsg(msg);

        iSocketmes.sendMessage(GsonUtils.toJson(msgobj));
    }





    //定时发送ping


    Disposable disposable;
    /**
     * Ping period in seconds. It serves as both the initial delay and the period, so the first
     * ping comes 60 s after the timer starts.
     */
    int intervaltime = 60;

    private void startObservable() {
        // Observable.interval emits on RxJava's computation scheduler by default, so sendPing is
        // called off the main thread.
        disposable = Observable.interval(intervaltime, intervaltime, TimeUnit.SECONDS)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long along) throws Exception {
                        sendPing();
                    }
                });
    }

    private void stopObservable() {
        if (disposable != null) {
            disposable.dispose();
            // Nulled so that a repeated stop does nothing.
            disposable = null;
        }
    }


    @Override
    public void onConnected() {
        Log.e("", "======链接成功");
        LiveDataBus.get().with("newmsg").setValue(true);
    }

    @Override
    public void onConnectFailed() {
        Log.e("", "======onConnectFailed");
        // Each of the three failure callbacks reconnects at once; this class sets no delay and no
        // retry limit.
        YstarSocketManger.getInstance().getWebSocketManager().reconnect();
    }

    @Override
    public void onDisconnect() {
        YstarSocketManger.getInstance().getWebSocketManager().reconnect();

    }

    @Override
    public void onSendDataError() {
        YstarSocketManger.getInstance().getWebSocketManager().reconnect();
    }

    public String sessionId = "";

    //接收到消息会执行该回调
    long time = 0;

    @Override
    public void onMessage(String msg) {
        Log.e("====33333====", "======msg:" + msg);
        // Frames that do not start with '{', such as plain text, are ignored before any JSON
        // parsing.
        if (msg == null || !msg.startsWith("{"))
            return;
        JSONObject json = JSONObject.parseObject(msg);
        // Any frame with a non-empty sessionId updates it, even if the frame is then discarded for
        // lacking a chatType.
        if (!TextUtils.isEmpty(json.getString("sessionId"))) {
            sessionId = json.getString("sessionId");
        }
        if (TextUtils.isEmpty(json.getString("chatType"))) {
            return;
        }
        // Withdraw frames post their msgId on "delmsg" so listeners can remove that message.
        if (json.getString("chatType").equals("withdraw")) {//撤销 刪除消
            LiveDataBus.get().with("delmsg").setValue(json.getString("msgId"));
            return;
        }
        // For system frames, SYSTEM_REMIND posts only "newmsg", TASK_REMIND posts both "newmsg"
        // and "newmsgsystem", and any other or missing type posts only "newmsgsystem".
        if (json.getString("chatType").equals("system")) {//系统消息 如果有
            if (!TextUtils.isEmpty(json.getString("type")) && json.getString("type").equals("SYSTEM_REMIND")) {//通用通知提醒
                LiveDataBus.get().with("newmsg").setValue(true);
            } else
            if (!TextUtils.isEmpty(json.getString("type")) && json.getString("type").equals("TASK_REMIND")) {//消息系统模块任务提醒
                LiveDataBus.get().with("newmsg").setValue(true);
                LiveDataBus.get().with("newmsgsystem").setValue(true);
            }else{
                LiveDataBus.get().with("newmsgsystem").setValue(true);
            }

            return;
        }
        // Other chat frames are throttled: at most one "newmsg" post is scheduled per 3-second
        // window, and it fires 3 s later. For example, frames at 0 s, 1 s and 3.5 s schedule posts
        // at 3 s and 6.5 s, and the 1 s frame is absorbed.
        if (System.currentTimeMillis() - time >= 3000) {
            time = System.currentTimeMillis();
            // new Handler() binds to the calling thread's Looper, so this thread must have one,
            // and the delayed post runs on that thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LiveDataBus.get().with("newmsg").setValue(true);
                }
            }, 3000);
        }
    }

}
