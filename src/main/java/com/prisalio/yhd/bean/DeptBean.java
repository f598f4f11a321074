/*
 * Holds a department's id and name with its hospital name, all as strings.
 */
package com.prisalio.yhd.bean;

public class DeptBean {
    public String deptId;
    public String deptName;
    public String hospitalName;
}
