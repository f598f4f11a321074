package com.prisalio.yhd.bean;

import java.util.List;

/**
 * Recursive structure: each Reply may hold child Reply items in data, which may be null at any
 * level.
 */
public class Reply {
    //标签4个状态  如果1.2 只有自己的回复作业   如果是标签3  用户是已提交作业
    public int id;
    public String content;
    public String addTime ;
    public int type;
    //图1  作业详情 图2详细作业方法
    public List<Reply> data;
}
