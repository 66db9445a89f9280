/* Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud, not served): one evaluation result, an XML text. */
package com.iflytek.cloud;

public class EvaluatorResult {

    private final String result;

    public EvaluatorResult(String result) {
        this.result = result;
    }

    public String getResultString() {
        return result;
    }
}
