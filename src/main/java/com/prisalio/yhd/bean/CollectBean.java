/*
 * Holds one page of saved items in data, with a separate total in dataTotal that is not derived
 * from data's size.
 */
package com.prisalio.yhd.bean;

import java.util.List;

public class CollectBean {

    public List<Collect> data;
    public int dataTotal;

    public class Collect {
        public String addtime;
        public String id;
        //  资源地址(图片地址，视频地址，语音地址，文章地址，网页地址)
        public String imgPath;
        /**
         * isdel is a string here, while HomeFollow keeps its isdel as an int.
         */
        public String isdel;
        //链接描述
        public String linkDescription;
        public String linkTitle;
        // 链接地址
        public String linkUrl;
        public String msg;
        //msg存储的id
        public String msgId;
        /**
         * 消息类型 0文字消息 1图片消息 2语音 3视频 4地理位置 5卡片消息 6文章 7 网页
         */
        public String msgtype;
        /**
         * 收藏人
         */
        public String uid;
        /**
         * The video, thumbnail and voice fields hold separate resource values; which one is filled
         * depends on msgtype.
         */
        public String video;

        public String videoThumbPath;
        public String voice;


    }
}
