/*
 * Pairs an int resource value with a name; the constructor takes the int first.
 */
package com.prisalio.yhd.bean;

public class ChatCaozuo {
    public String name;
    public int res;

    public ChatCaozuo(int res, String name) {
        this.res = res;
        this.name = name;
    }
}
