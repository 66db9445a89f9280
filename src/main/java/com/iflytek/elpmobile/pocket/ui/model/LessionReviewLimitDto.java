/*
 * Reports whether review is allowed, plus the remaining play count, unbound device count and valid
 * time. All are read-only, and an unfilled instance reads as not allowed with zero left.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

public class LessionReviewLimitDto implements Serializable {
    private boolean allowed;
    private int leftPlayCount;
    private int leftUnboundDeviceCount;
    private int leftValidTime;

    public boolean isAllowed() {
        return allowed;
    }

    public int getLeftPlayCount() {
        return leftPlayCount;
    }

    public int getLeftUnboundDeviceCount() {
        return leftUnboundDeviceCount;
    }

    public int getLeftValidTime() {
        return leftValidTime;
    }
}
