/*
 * One page of notice items, with pageNo, pageSize and dataTotal describing the paging next to the
 * list.
 */
package com.prisalio.yhd.bean;

import java.util.List;

public class MsgHint {
    public List<MsgHintData> data;
    public int pageNo;
    public int pageSize;
    public int dataTotal;

    public class MsgHintData {
        public String title;
        /**
         * The int fields sex and isread default to 0 when absent, while other numbers such as age
         * and bmi stay text.
         */
        public int sex;
        public String fatRate;
        public String username;
        public String rid;
        public String age;
        public String serveId;
        public String subject;
        public String bmi;
        public String source;
        public String sourceName;
        public String schemeName;
        public String createTime;
        public String mid;
        public String content;
        public String formatDate;
        public String weight;
        public String realname;
        public String birth;
        public int isread;
        /**
         * The target is given both as a URL string and as the structured skipParam below; they are
         * separate fields.
         */
        public String skipUrl;
        public String titleBar;
        public SkipParam skipParam;

        /**
         * Inner class of MsgHintData, so constructing it directly needs an enclosing MsgHintData
         * instance.
         */
        public class SkipParam {
            public String chatId;
            public String patientId;
            public String recipeId;
            public String chatName;
        }
    }
}
