/*
 * Holds a total as text and a list of income entries, each with a type, content, date and float
 * amount.
 */
package com.torvolin.sample.fuguizhuan.entity;

import com.torvolin.sample.fuguizhuan.utils.http.BaseResult;

import java.util.List;

public class IncomeInfo extends BaseResult {

    public String total;
    public List<Income> lates;

    public class Income {
        public String ptype;
        public String content;
        public String date;
        public float amount;
    }
}
