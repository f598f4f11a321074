/*
 * A label and value string pair, the same shape as HospitalBean.Hospital.
 */
package com.prisalio.yhd.bean;

public class SelectDocter {
    public String label;
    public String value;
}
