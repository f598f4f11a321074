/*
 * Pairs an int resource value with display text; the constructor takes the int first.
 */
package com.prisalio.yhd.bean;

public class ChatPop {
    public int res;
    public String text;

    public ChatPop(int res, String text) {
        this.res = res;
        this.text = text;
    }
}
