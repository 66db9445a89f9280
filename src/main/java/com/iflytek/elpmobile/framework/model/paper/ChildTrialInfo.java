package com.iflytek.elpmobile.framework.model.paper;

/**
 * A trial of the VIP service given to a child: how many days, and until when (as the server
 * writes it).
 */
public class ChildTrialInfo implements java.io.Serializable {

    public int effectiveDuration;
    public String mTrialTime;

    public int getEffectiveDuration() {
        return effectiveDuration;
    }
}
