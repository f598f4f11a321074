/*
 * Dashboard counts as ints plus a list of per-date totals.
 */
package com.prisalio.yhd.bean;

import java.util.List;

public class KanbanBean {
    public int approveNum;
    public int orderAssessNum;
    public int patientNum;
    public int recipeNum;
    public int riskAssessNum;
    public int riskNum;
    public List<StatisticsVos> statisticsVos;

    public class StatisticsVos {
        /**
         * The date is kept as text, so ordering or parsing it is left to callers.
         */
        public String dateStr;
        public int total;
    }
}
