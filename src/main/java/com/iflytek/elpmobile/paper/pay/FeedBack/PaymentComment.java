/*
 * One member's comment shown on the cashier page: avatar, name, a line about them and the text.
 */
package com.iflytek.elpmobile.paper.pay.FeedBack;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PaymentComment {

    public String avatar;
    public String userName;
    public String desc;
    public String content;

    /**
     * optString yields "" for a missing key, so no field is ever null. If parsing fails, the
     * comments read so far are returned, possibly an empty list.
     */
    public static List<PaymentComment> getListFormJson(String json) {
        List<PaymentComment> list = new ArrayList<PaymentComment>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                PaymentComment comment = new PaymentComment();
                comment.avatar = obj.optString("avatar");
                comment.userName = obj.optString("userName");
                comment.desc = obj.optString("desc");
                comment.content = obj.optString("content");
                list.add(comment);
            }
        } catch (Exception e) {
            // The error is only printed, so callers cannot tell a failed parse from an empty
            // array.
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        return list;
    }
}
