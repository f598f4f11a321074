/*
 * Groups the details of one chat into four parts: chat settings, body measurement changes, a
 * member list and the served user's details. Each part is a public field with no default, so any
 * of them stays null unless something assigns it.
 */
package com.prisalio.yhd.bean;

import java.util.List;

public class ChatDetailBean {
    public BodyWeightChangesVo bodyWeightChangesVo;

    public ChatSetDetails chatSetDetails;

    /**
     * Non-static inner class, like every nested type here, so constructing one directly in Java
     * needs an enclosing ChatDetailBean instance.
     */
    public class ChatSetDetails {
        public String addtime;
        public String chatname = "";//聊天记录名字
        public String chatid;//聊天gid
        /**
         * Kept as text even though its values are numeric, while istop below is an int, so the two
         * flags are compared in different forms.
         */
        public String disturb;//  消息免打扰： 0是不提示       1是提示
        public int istop;//istop  是否置顶    0不置顶   1是置顶

        public String id;
        /**
         * Labels and their ids are two separate strings; nothing here keeps them in step with each
         * other.
         */
        public String tags;//聊天标签
        public String tagIds;//聊天标签id
        public String uid;
    }

    public class BodyWeightChangesVo {
        /**
         * These int flags come from a comparison done elsewhere; the measured values they describe
         * are the string fields below.
         */
        public int isVarWeight;//和上一次测量的体重重量比较
        public int isVarFatWeight;//和上一次测量的脂肪重减量比较
        public int isMuscleWeight;//和上一次测量的肌肉总量比较
        public int isVarBmi;//和上一次测量的BMI比较
        public int isVarFatVisceralFatPercentage;//和上一次测量的内脏脂肪百分比比较
        /**
         * Measurements are strings, so any arithmetic or comparison on them needs parsing first.
         */
        public String weight;
        public String fatWeight;
        public String muscleWeight;
        public String bmi;
        public String visceralFatPercentage;
    }

    /**
     * Null until filled; an empty chat and an unset list are different states here.
     */
    public List<Member> memberList;

    public class Member {
        public String headImg;//用户头像
        /**
         * A string, not a boolean, so checks against it are text comparisons.
         */
        public String isServe;//不在当前服务
        public String role;
        public String uid;
        public String userName;//用户姓名
    }

    public UserDetails userDetails;

    public class UserDetails {
        /**
         * Int fields such as cycle, cycleDay and status read as 0 when never set, which is not one
         * of the listed status codes.
         */
        public int cycle;//    当前周期
        public int cycleDay;//    当前周期第几天
        public int status;//   status: 2，已完成  1:跟进中
        public String goodsType;//评分类型 'z':体重  'd':代餐大礼包 'y':营养套餐礼包 'jz':极致减脂 'l':瘦身塑形礼包 's':经典瘦身礼包 'p':普通加人陪护包 'q':欠费 'tz':体重
        public String serveId;//服务id

        public String title;
        public String endTime;
        public String lastWeight;//上次录入体重
        public String startTime;
        public String age;
        public String ysName;
        public String doctorName;
        public String dieticianName;
        public String assistantName;
        public String departmentName;
        public String hospitalName;
        public String assessWeight;
        public String weight;
        /**
         * Two gender encodings coexist: sex as an int and rsex as a letter string, and no code
         * here keeps them in agreement.
         */
        public int sex;//    1男,,,2女
        public String keyword;//     对应关键字
        public String source;
        public String weightEffect;
        public String ratioEffect;
        /**
         * Stored as the strings "1" or "0", not as a boolean.
         */
        public String isApplet;//1,,,0
        public String isOfficial;//1,,,0
        public String serveExplain;//                             // 跟随营养师可以将用户是否还在服务  如： 已停止服务    未录入信息
        public String gyhHeadimg;                             //    用户头像
        public String rsex;                             //    （用户性别） 男：m      女 ：c
        public String healthName;                             //   用户主要（问题）
        public String userId;                             //   用户id
        public String userName;                             //用户名字
        public String job;                             //    工号
        public String birth;
        public String mobile;
        public String id;
        public String stopDay;
        public String executeTime;
        public String executeEndTime;
        public String executeEndWeight;
        /**
         * Day and week counts are ints and default to 0 when never set.
         */
        public int exDay;
        public int exWeek;
    }
}
