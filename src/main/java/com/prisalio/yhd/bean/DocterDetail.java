/*
 * Flat profile holder combining identity, a session token, department, hospital and descriptive
 * text fields.
 */
package com.prisalio.yhd.bean;

public class DocterDetail {
    public String role;
    public String headImg;
    /**
     * A long here, while LoginBean keeps userId as a String, so values need converting between the
     * two.
     */
    public long userId;
    public String userName;
    public String systemId;
    public String token;
    public String collectNum;
    public String deptId;
    public String deptName;
    public String hospitalName;
    public String jobTitle;
    public String deptDoctorId;
    public String profile;
    public String doctorCode;
    public String kpqrcode;
    public String summary;
    public String sittime;
    public String isFinish;
    // 0 是自己输入的    1是二维码带过来的
    public String isDoctorCode = "";
}
