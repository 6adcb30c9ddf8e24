/* Stand-in for the Youdao SDK, written from the app's calls (RecordUtils, EvaluateFromServer): an evaluation answer, its "errorCode" (string or number) and "overall" score. */
package com.youdao.speechEvaluator;

import org.json.JSONObject;

public class SpEvaResult {
    private int errorCode;
    private double overAll;

    public SpEvaResult(String json) {
        try {
            JSONObject root = new JSONObject(json);
            Object code = root.get("errorCode");
            errorCode = code instanceof Number ? ((Number) code).intValue() : Integer.parseInt(code.toString().trim());
            overAll = root.optDouble("overall", 0);
        } catch (Exception e) {
            errorCode = SpEvaErrorCode.UNREADABLE_RESULT;
        }
    }

    public int getErrorCode() {
        return errorCode;
    }

    public double getOverAll() {
        return overAll;
    }
}
