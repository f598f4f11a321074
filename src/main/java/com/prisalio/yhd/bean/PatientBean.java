/*
 * One page of patient rows in data plus a separate total count.
 */
package com.prisalio.yhd.bean;

import java.util.List;

public class PatientBean {
    public int dataTotal;
    public List<Patient> data;

    public class Patient {
        public String addtime;
        public String userName;
        public String userId;
        public String headImg;
        public String isOfficial;
        public String isApplet;
        public String serveId;
        public String role;
        /**
         * age is an int here, while ChatDetailBean keeps age as a String, so the same value has
         * two types across beans.
         */
        public int age;
        public String recipeId;
        // 1  是男     2是女  0未知
        public int sex;
        public String mobile;
    }

}
