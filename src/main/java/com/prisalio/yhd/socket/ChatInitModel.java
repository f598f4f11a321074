/*
 * Mutable bean with one getter and one setter per field and no checks, so every field stays null
 * until its setter is called. Its chatId, chatType, formUserHeadImg, formUserName, from and to
 * fields have the same names as the fields of SendMsg in this package, so a value read from one
 * can be set on the other field by field.
 */
package com.prisalio.yhd.socket;

/**
 * 当前会话的信息，发送socket消息时填入每条消息。
 */
public class ChatInitModel {
    private String chatId;
    //single 单聊  group 群聊
    private String chatType;
    private String formUserHeadImg;
    private String formUserName;
    private String from;
    private String to;

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getChatType() {
        return chatType;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    public String getFormUserHeadImg() {
        return formUserHeadImg;
    }

    public void setFormUserHeadImg(String formUserHeadImg) {
        this.formUserHeadImg = formUserHeadImg;
    }

    public String getFormUserName() {
        return formUserName;
    }

    public void setFormUserName(String formUserName) {
        this.formUserName = formUserName;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }
}
