/*
 * Plain holder of public string fields plus a selected flag, with no methods or logic.
 */
package com.prisalio.yhd.bean;

public class ChatCanTime {
    public String cycleId;
    public String type;
    public String type2;
    public String time;
    public String fid;
    public String image;
    public String remark;
    public String weight;
    public String name;
    public boolean selected;
}
