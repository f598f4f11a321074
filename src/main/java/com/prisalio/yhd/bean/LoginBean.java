/*
 * Login result fields; isfinish starts at -1, distinct from both 1 and 0, so an unset value can be
 * told apart.
 */
package com.prisalio.yhd.bean;

public class LoginBean {
    public String collectNum;
    public String headImg;
    public String role;
    public String systemId;
    public String token;
    public String userId;
    public String userName;
    //1 表示成功 0 表示失败
    public int isfinish = -1;
}
