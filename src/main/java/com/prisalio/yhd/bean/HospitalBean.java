package com.prisalio.yhd.bean;

import java.util.List;

/**
 * A list of label and value pairs plus a total count.
 */
public class HospitalBean {
    public List<Hospital> data;
    public class  Hospital{
        /**
         * The shown text and its id are kept as separate strings.
         */
        public String label;
        public String value;//机构id
    }
    public int dataTotal;
}
