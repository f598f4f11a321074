package com.prisalio.yhd.bean;

import java.util.List;

/**
 * One page of saved items. dataTotal is the server-side count.
 */
public class MyCollectBean {

    public int dataTotal;
    public List<Patient> data;
    public class Patient {
        //收藏事件id
        public String id;
        /*    消息类型 0文字消息 1图片消息 2语音 3视频 4地理位置 5卡片消息 6文章 7 网页   8本地消息*/
        public String msgtype;
        //        收藏人
        public String uid;
        //        添加收藏时间中的语音文件名
        public String voice;
        //        链接地址
        public String linkUrl;
        //        链接标题
        public String linkTitle;
        //        链接描述
        public String linkDescription;
        //        添加收藏时间中的视频文件名
        public String video;
        public String imgPath;
        public String videoThumbPath;
        //        收藏聊天记录的时候得聊天记录id
        public String msgId;
        //        收藏聊天记录的时候得聊天内容
        public String msg;
        //        收藏时间
        public String addtime;
        public int isdel;
    }
}
