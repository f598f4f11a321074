/*
 * Pairs a chat id with an int notification id; the constructor sets both.
 */
package com.prisalio.yhd.bean;

//消息通知位置保存
public class ChatNotifacation {
    public String chatId;
    public int notifactionId;

    public ChatNotifacation(String chatId, int notifactionId) {
        this.chatId = chatId;
        this.notifactionId = notifactionId;
    }
}
