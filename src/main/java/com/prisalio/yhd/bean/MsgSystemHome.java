package com.prisalio.yhd.bean;

public class MsgSystemHome {
    public String name;
    public String shortName;
    //      msgType  :    3 日程消息    5  系统消息    7  客户状态变化    9  将被回收
    public String msgType;
    public int unRead;
}
