/*
 * One page of conversation rows in data with a separate total, each row carrying its last message,
 * unread counts and member list.
 */
package com.prisalio.yhd.bean;

import java.util.List;

public class MsgHomeBean {

    public int dataTotal;
    public List<MsgHome> data;
    public class MsgHome {
        //是否置顶  1    置顶     0   不置顶
        public int isTop;
        //历史标签
        public String keywords;
        public String lastMsgcontent;

        public String sendTimeFormat;
        /**
         * The numeric timestamp lastTimes sits beside the text forms sendTimeFormat and
         * lastSendTime; none of them is derived from another here.
         */
        public long lastTimes;

        public String msgType;//消息类型

        public String lastSendTime;//消息发送时间
        public String userName;//姓名

        public String cover;//头像
       /**
        * An int, so it reads as 0 when not set.
        */
       public int type;

        //进入聊天页面 删除未读消息接口里需要用
        public String serveId;
        public String rid;
        public String title;
        public String userId;
        public String recipeId;
        public String tags;
        public String chatId;
        public String tagsId;
        public String groupid;
        public String groupname;
        /**
         * Unread counts are ints and default to 0 when absent.
         */
        public int unRead;
        //随访未读数量
        public int wdTotal;
        //    聊天成员
        public List<UserChatMember> userChatMember;

    }

    /**
     * Declared on MsgHomeBean, not inside MsgHome, so constructing one directly in Java needs a
     * MsgHomeBean instance.
     */
    public class UserChatMember {
        //   用户成员名称     是不在服务
        //    权限   YS营养师     LX管理员    LZ老中
       public String userName;
       public String isServe;
       public String role;
       public String headImg;
       public String userId;
    }
}
