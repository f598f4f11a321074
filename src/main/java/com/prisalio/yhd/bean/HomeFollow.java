/*
 * One page of follow entries in data, plus a separate total count in dataTotal.
 */
package com.prisalio.yhd.bean;

import java.util.List;

public class HomeFollow {

    public List<Follow> data;
    public int dataTotal;

    public class Follow {
        public String addtime;
        public String doctorid;
        public String fromid;
        public String headImg;
        public String id;
        /**
         * An int here, so it defaults to 0 when not set.
         */
        public int isdel;
        public String realName;
        public String timeFormat;
        public String title;
        public int type;
        public String userid;
    }
}
