// Stand-in for the Alipay SDK's PayTask: no payment service, every payment answers "not paid" (6001).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile Map<String, String> answerForTests;

    public PayTask(Activity activity) {
    }

    /** Only tests call this; null restores the default "not paid" answer. */
    public static void setAnswerForTests(Map<String, String> answer) {
        answerForTests = answer;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> answer = answerForTests;
        if (answer != null) {
            return new HashMap<>(answer);
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "payment service not available");
        return result;
    }
}
