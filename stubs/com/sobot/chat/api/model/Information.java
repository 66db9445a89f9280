/*
 * Stand-in for the Sobot SDK's session settings (com.sobot.chat.api.model.Information).
 */
package com.sobot.chat.api.model;

/**
 * Holds only these seven session settings, as plain fields with no checks on what is set; the
 * SDK's Information class carries many more.
 */
public class Information {
    private String appkey;
    private String uid;
    private String uname;
    private String tel;
    private String skillSetId;
    private String skillSetName;
    private int initModeType;

    public String getAppkey() { return appkey; }
    public void setAppkey(String appkey) { this.appkey = appkey; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getUname() { return uname; }
    public void setUname(String uname) { this.uname = uname; }
    public String getTel() { return tel; }
    public void setTel(String tel) { this.tel = tel; }
    public String getSkillSetId() { return skillSetId; }
    public void setSkillSetId(String skillSetId) { this.skillSetId = skillSetId; }
    public String getSkillSetName() { return skillSetName; }
    public void setSkillSetName(String skillSetName) { this.skillSetName = skillSetName; }
    public int getInitModeType() { return initModeType; }
    public void setInitModeType(int initModeType) { this.initModeType = initModeType; }
}
