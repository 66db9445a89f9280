/*
 * One VIP level this school can buy ("level" 1 basic, 2 full package, with its name), as the
 * available-levels answer lists them.
 */
package com.iflytek.elpmobile.paper.pay.paymentfragment;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class VipLevel {

    private int level;
    private String name;

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    /**
     * Reads a JSON array of objects. A missing "level" gives 0 and a missing "name" gives an empty
     * string. On malformed input the error is printed and the levels read so far are returned, so
     * the list is never null but may be empty.
     */
    public static List<VipLevel> getListFormJson(String json) {
        List<VipLevel> list = new ArrayList<VipLevel>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                VipLevel vipLevel = new VipLevel();
                vipLevel.level = obj.optInt("level");
                vipLevel.name = obj.optString("name");
                list.add(vipLevel);
            }
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        return list;
    }
}
