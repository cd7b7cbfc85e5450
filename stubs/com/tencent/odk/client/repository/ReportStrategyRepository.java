// Stand-in for the ODK statistics SDK internals (com.tencent.odk.client, not served): the report strategy in force (INSTANT until set).
package com.tencent.odk.client.repository;

import android.content.Context;

import com.tencent.odk.client.repository.vo.ReportStrategy;

public class ReportStrategyRepository {
    private static volatile ReportStrategy strategy = ReportStrategy.INSTANT;

    public static ReportStrategy getReportStrategy(Context context) {
        return strategy;
    }

    public static void setReportStrategy(Context context, ReportStrategy reportStrategy) {
        strategy = reportStrategy;
    }
}
