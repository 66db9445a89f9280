/*
 * Stand-in for the TIM (IM SDK) group manager: asks the stand-in IM server for the groups' details
 * (each classroom is a group owned by its teacher).
 */
package com.tencent;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    private TIMGroupManager() {
    }

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    public void getGroupDetailInfo(List<String> groupIds, final TIMValueCallBack<List<TIMGroupDetailInfo>> callBack) {
        JSONObject body = new JSONObject();
        try {
            body.put("groupIds", new JSONArray(groupIds));
        } catch (Exception e) {
            callBack.onError(-1, String.valueOf(e));
            return;
        }
        IMConnection.call("group_info", body, new IMConnection.Reply() {
            @Override
            public void onSuccess(JSONObject reply) {
                List<TIMGroupDetailInfo> infos = new ArrayList<>();
                JSONArray groups = reply.optJSONArray("groups");
                for (int i = 0; groups != null && i < groups.length(); i++) {
                    JSONObject group = groups.optJSONObject(i);
                    // Only the group id and owner are read from the reply, whereas the TIM SDK's
                    // group details also carry the group's name, type, member count and other
                    // fields.
                    infos.add(new TIMGroupDetailInfo(group.optString("groupId"), group.optString("owner")));
                }
                callBack.onSuccess(infos);
            }

            @Override
            public void onError(int code, String desc) {
                callBack.onError(code, desc);
            }
        });
    }
}
