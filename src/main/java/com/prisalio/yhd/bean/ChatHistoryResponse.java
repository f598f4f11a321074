package com.prisalio.yhd.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A paged chat history. It is Serializable so it can be passed around as a whole. hx_map is a
 * static nested class and carries no outer reference.
 */
public class ChatHistoryResponse implements Serializable {

    public List<ChatHistory> data;
    public GroupMsg hx_map;

    /**
     * This is a non-static inner class. Serializing a ChatHistory on its own also serializes its
     * enclosing ChatHistoryResponse, so that object must stay serializable.
     */
    public class ChatHistory implements Serializable {

        /**
         * Defaults to "" so code comparing message ids does not meet null before the id is set.
         */
        public String msgId = "";
        public String chatId;
        public String msgType;
        public String formUserHeadImg;//        用户头像
        public String formUserName;//订阅号:名称    工作人员:员工名称    用户:用户entname
        public String formUserId;//订阅号:公众号id    工作人员:员工id    用户:外部用户id

        public String voice;//        语音地址
        /**
         * Defaults to "" so the voice length can be shown as text before it is set.
         */
        public String voiceLen = "";
        public String video;//        视频文件名
        public String videoThumb;//        视频缩略图
        public String imgId;//        图片id

        public String sendTimeFormat;
        /**
         * The meaning of content depends on msgType: it may be text, a voice id, an address, an
         * image address, a video id or a card title.
         */
        public String content;//    消息内容    文本消息:文本内容    语音消息:语音id    位置消息:xx地址    图片消息:图片地址    视频消息:视频id    卡片消息:标题
        public String times;
        public String read;
        public String sendTime;
        public List<FoodImg> foodImgVos;//打卡图片数据
        public String imgContent;//        图片内容
        /**
         * isdel is inverted: 0 means deleted and 1 means not deleted.
         */
        public int isdel;// 是否删除 0，是删除 1不是删除
        public String richTextMsg;// 富文本内容
        /**
         * 链接标题
         */
        public String linkTitle;
        /**
         * 链接描述
         */
        public String linkDescription;
        /**
         * 链接地址
         */
        public String linkUrl;
        /**
         * 封面链接
         */
        public String linkCover;
        /**
         * 角标图
         */
        public String cornerUrl;
        /**
         * 背景图
         */
        public String backdropUrl;
        /**
         * 链接类型 0普通网页 1文章 2打卡 3 饮食计划
         */
        public int linkType;
        /**
         * 发送是否成功
         */
        public int isSend = 0;
        /**
         * 引用聊天内容
         */
        public ChatHistory citeUserChat;

        /**
         * This class is nested two levels deep, so it carries a hidden reference to both its
         * ChatHistory and the response that contains it.
         */
        public class FoodImg implements Serializable {
            public String userId;//    用户id
            public String dateTime;//    时间     时间戳    GMT
            public int type;//    类型     1:早餐 2:午餐 3:下午加餐 4:晚餐
            public String score;//    评分
            public String time;//    打卡时间
            public List<String> foodImageList;//    图片     图片名
        }
    }

    /**
     * Static, so it can be created and serialized without an enclosing response.
     */
    public static class GroupMsg implements Serializable {
        public String create_time;
        public String des;
        //群组标识
        public String group_id;
        //群组id
        public String groupid;
        //群组名称
        public String groupname;
        public String members;
        public String owner;
    }
}
