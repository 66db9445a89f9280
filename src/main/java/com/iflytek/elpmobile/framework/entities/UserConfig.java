/*
 * Keeps one shared copy of the server's per-student settings: parseConfigFromJson replaces the
 * stored JSON object and the tab sub-object, and each flag getter reads its key from that object
 * on every call, so a missing key reads as false, 0 or empty. VIP state lives in the nested
 * VipInfo, filled by its own parse and cleared by restPaperVipConfig, and checkVipInfoExist
 * reports whether a parse has succeeded since the last clear. The report, companion and chat
 * fields are not parsed here; callers set them one by one.
 */
package com.iflytek.elpmobile.framework.entities;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The settings the server keeps for the current student (which screens show, report and companion
 * pages, VIP state), read by {@link #parseConfigFromJson(String)} and {@link VipInfo#parseConfigFromJson(String)}.
 */
public class UserConfig {

    /**
     * Created when the class loads, so getInstance never returns null and every caller shares the
     * same settings.
     */
    private static final UserConfig INSTANCE = new UserConfig();

    /**
     * Starts as an empty object so the getters return their defaults before any parse.
     */
    private JSONObject config = new JSONObject();
    private final TabConfigInfo tabConfigInfo = new TabConfigInfo();
    private final VipInfo vipInfo = new VipInfo();

    private int sobotFirstConfig = -1;
    private int openH5Report = -1;
    private String reportUrl = "";
    private String h5Title = "";
    private String companionUrl = "";
    private boolean openNewCompanion;
    private boolean showCompanion;

    private UserConfig() {
    }

    public static UserConfig getInstance() {
        return INSTANCE;
    }

    /** Takes the settings from their JSON text; text that is not a JSON object throws. */
    public static void parseConfigFromJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // The object is stored before the tab lookup; optJSONObject gives null when
            // "tabConfigInfo" is missing or not an object, and an empty object takes its place so
            // the tab getters return false.
            INSTANCE.config = object;
            JSONObject tabs = object.optJSONObject("tabConfigInfo");
            INSTANCE.tabConfigInfo.config = tabs == null ? new JSONObject() : tabs;
        } catch (JSONException e) {
            // Wrapped in an unchecked exception so callers need no try block; nothing has been
            // assigned when the parse fails, so the previous settings stay in place.
            throw new IllegalArgumentException(e);
        }
    }

    /** Which tabs of the VIP screens are hidden. */
    public static class TabConfigInfo {
        /**
         * Replaced as a whole by UserConfig.parseConfigFromJson, which can reach this private
         * field because the class is nested.
         */
        private JSONObject config = new JSONObject();

        public boolean isHideLearningResource() {
            return config.optBoolean("hideLearningResource");
        }

        public boolean isHideMyZhiXueBao() {
            return config.optBoolean("hideMyZhiXueBao");
        }

        public boolean isHideScoreAnalysis() {
            return config.optBoolean("hideScoreAnalysis");
        }
    }

    /**
     * The student's VIP state, as the server gives it: {"isVip":true,"vipLevel":2,
     * "vipEndTime":1767225599000,"formal":true,"schoolVipLevel":0,"coexist":false}. Levels: 0 none,
     * 1 silver, 2 gold, 3 the basic (trial) package.
     */
    public static class VipInfo {
        /**
         * Set only by a successful parse and cleared by restPaperVipConfig; read through
         * checkVipInfoExist.
         */
        private boolean exist;
        private boolean vip;
        private int vipLevel;
        private long vipEndTime;
        private boolean formal;
        private int schoolVipLevel;
        private boolean coexist;

        /** False when the text is not such an object. */
        public boolean parseConfigFromJson(String json) {
            try {
                JSONObject object = new JSONObject(json);
                // The opt getters give false or 0 for a missing key, so a partial object still
                // counts as parsed: {"isVip":true} leaves vipLevel 0 and still sets exist; a
                // numeric string such as "2" is coerced to 2.
                vip = object.optBoolean("isVip");
                vipLevel = object.optInt("vipLevel");
                vipEndTime = object.optLong("vipEndTime");
                formal = object.optBoolean("formal");
                schoolVipLevel = object.optInt("schoolVipLevel");
                coexist = object.optBoolean("coexist");
                exist = true;
                return true;
            } catch (JSONException e) {
                // Only the JSONObject constructor can throw, and it runs before any field is
                // assigned, so a failed parse leaves the earlier state, exist included, unchanged.
                return false;
            }
        }

        /** Forgets the VIP state, so that it is asked for again. */
        public void restPaperVipConfig() {
            // Resets each field to the value a fresh VipInfo has, so checkVipInfoExist reports
            // false until a new parse succeeds.
            exist = false;
            vip = false;
            vipLevel = 0;
            vipEndTime = 0;
            formal = false;
            schoolVipLevel = 0;
            coexist = false;
        }

        public boolean isVIP() {
            return vip;
        }

        public int getVipLevel() {
            return vipLevel;
        }

        public long getVipEndTime() {
            return vipEndTime;
        }

        public boolean isFormal() {
            return formal;
        }

        public int getSchoolVipLevel() {
            return schoolVipLevel;
        }

        public boolean isCoexist() {
            return coexist;
        }
    }

    public TabConfigInfo getTabConfigInfo() {
        return tabConfigInfo;
    }

    public VipInfo getVipInfo() {
        return vipInfo;
    }

    public boolean checkVipInfoExist() {
        return vipInfo.exist;
    }

    public boolean isShow_MonthVip() {
        // Like the getters below, reads the current object on each call, so the result changes as
        // soon as a new parse replaces it.
        return config.optBoolean("showMonthVip");
    }

    public boolean isShowHomeworkRank() {
        return config.optBoolean("showHomeworkRank");
    }

    public long getCacheDate() {
        return config.optLong("cacheDate");
    }

    public long getGuessTime() {
        return config.optLong("guessTime");
    }

    public boolean isForbidVipSharetoForum() {
        return config.optBoolean("forbidVipShareToForum");
    }

    public boolean isShowPayZXBVoucher() {
        return config.optBoolean("showPayZXBVoucher");
    }

    public boolean isShowNoVipIntroduce() {
        return config.optBoolean("showNoVipIntroduce");
    }

    public boolean isShowPayVIPCard() {
        return config.optBoolean("showPayVIPCard");
    }

    public boolean isHideErrorBook() {
        return config.optBoolean("hideErrorBook");
    }

    public boolean isHideExamAnalysis() {
        return config.optBoolean("hideExamAnalysis");
    }

    public boolean isShowTiFenBaoQRCode() {
        return config.optBoolean("showTiFenBaoQRCode");
    }

    public boolean isShowEBookEntry() {
        return config.optBoolean("showEBookEntry");
    }

    public boolean isShowOnlineService() {
        return config.optBoolean("showOnlineService");
    }

    public boolean isShowVipSalesLOGO() {
        return config.optBoolean("showVipSalesLOGO");
    }

    /** The graduation date ("yyyy-MM-dd"), empty when the student is not about to graduate. */
    public String getGraduateTime() {
        // The fallback makes a missing key read as empty text; the date's format is not checked
        // here.
        return config.optString("graduateTime", "");
    }

    /** The server's date ("yyyy-MM-dd") when the settings were read. */
    public String getServerCurTime() {
        return config.optString("serverCurTime", "");
    }

    public String getSkillSetId() {
        return config.optString("skillSetId", "");
    }

    public int getSobotFirstConfig() {
        return sobotFirstConfig;
    }

    public void setSobotFirstConfig(int sobotFirstConfig) {
        this.sobotFirstConfig = sobotFirstConfig;
    }

    /** -1 not read yet, 1 the H5 report, 2 the native report. */
    public int isOpenH5Report() {
        return openH5Report;
    }

    public void setOpenH5Report(int openH5Report) {
        this.openH5Report = openH5Report;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    public String getH5Title() {
        return h5Title;
    }

    public void setH5Title(String h5Title) {
        this.h5Title = h5Title;
    }

    public String getCompanionUrl() {
        return companionUrl;
    }

    public void setCompanionUrl(String companionUrl) {
        this.companionUrl = companionUrl;
    }

    public void setOpenNewCompanion(boolean openNewCompanion) {
        this.openNewCompanion = openNewCompanion;
    }

    public void setShowCompanion(boolean showCompanion) {
        this.showCompanion = showCompanion;
    }
}
