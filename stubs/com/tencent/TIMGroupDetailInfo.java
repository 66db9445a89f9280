/*
 * Stand-in for TIM (IM SDK) group details: the group id and its owner.
 */
package com.tencent;

public class TIMGroupDetailInfo {
    private final String groupId;
    private final String groupOwner;

    TIMGroupDetailInfo(String groupId, String groupOwner) {
        this.groupId = groupId;
        this.groupOwner = groupOwner;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupOwner() {
        return groupOwner;
    }
}
