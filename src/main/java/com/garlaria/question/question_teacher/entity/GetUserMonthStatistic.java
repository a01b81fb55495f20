/*
 * Wraps a list of GetUserMonthStatisticDetail entries, which the constructor creates as an empty
 * ArrayList rather than leaving null.
 */
package com.garlaria.question.question_teacher.entity;

import java.util.ArrayList;

public class GetUserMonthStatistic {
    public ArrayList<GetUserMonthStatisticDetail> AppendData;

    public GetUserMonthStatistic() {
        AppendData = new ArrayList<>();
    }
}
