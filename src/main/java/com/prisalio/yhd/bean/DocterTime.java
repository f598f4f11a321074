/*
 * Holds two string fields, days and type, with no logic.
 */
package com.prisalio.yhd.bean;

public class DocterTime {
    public String days;
    public String type;

}
