/*
 * Write-only message bean: it has setters but no getters, so its values are read back only through
 * the Gson field serialization that the class comment describes. Every field is a String, time
 * included, so a millisecond timestamp goes out as a quoted JSON string and not as a number.
 * Fields that are never set stay null, and Gson leaves null fields out of the JSON unless the Gson
 * instance is built with serializeNulls.
 */
package com.prisalio.yhd.socket;

/**
 * 通过socket发送的一条消息，Gson 按字段名序列化成 JSON，所以字段名就是消息里的键名。
 */
public class SendMsg {
    private String chatType;
    private String ext;
    private String chatId;
    private String formUserHeadImg;
    private String formUserName;
    private String from;
    private String to;
    //服务器保存消息后返回的id
    private String msgId;
    //发送时间（毫秒）
    private String time;
    //text image voice video
    private String type;
    private String sessionId;
    //文字内容或文件地址
    private String msg;

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public void setFormUserHeadImg(String formUserHeadImg) {
        this.formUserHeadImg = formUserHeadImg;
    }

    public void setFormUserName(String formUserName) {
        this.formUserName = formUserName;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
