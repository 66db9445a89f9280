/*
 * Fetches the app's remote settings into the UserConfig singleton and keeps copies in preferences
 * so they can be restored when a request fails. getConfig starts the VIP, robot, report and
 * companion product-config requests, then asks for the per-child user config. Each callback writes
 * UserConfig and child-keyed preferences, and falls back to the last cached JSON on failure. The
 * static mListener and mChildrenId are shared by all callbacks. The report callback clears
 * mListener once it has run; the user-config request keeps the listener it started with, so its
 * outcome is reported whichever response is handled first.
 */
package com.iflytek.elpmobile.paper.utils;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.NetworkUtils;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.utils.CommonUserInfo;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigGetter {

    /**
     * Outcome callback for a single fetch; getVipConfig reports through it, and getConfig uses it
     * for the user-config result.
     */
    public interface BaseConfigListener {

        public void onSuccess();

        public void onFailed();
    }

    /**
     * Adds the report-config outcome, which getReportConfig fires before it clears the stored
     * listener.
     */
    public interface ConfigListener extends BaseConfigListener {
        void onReportSuccess();

        void onReportFailed();
    }

    //机器人配置
    private static final String TAG_FOR_STU_SOBOT = "STU_ZXB_SOBOT";

    //报告配置

    private static final String TAG_FOR_STU_REPORT = "STU_APP_REPORT";

    //陪伴课配置
    private static final String TAG_FOR_STU_COMPANION = "PAR_COMPANION_STUDY";

    /**
     * Single static slot: a later getConfig(context, listener) replaces an earlier listener, and
     * the report callback resets it to null.
     */
    private static ConfigListener mListener;

    /**
     * Suffix for every per-child preference key; keeps its previous value (null at first) when
     * getChildId throws.
     */
    private static String mChildrenId;

    /**
     * The listener is stored before any request starts so that every callback can see it.
     */
    public static void getConfig(Context context, final ConfigListener listener) {
        mListener = listener;
        getConfig(context);
    }

    /**
     * Leaves mListener unchanged, so a listener from an earlier two-argument call that was never
     * cleared is still notified.
     */
    public static void getConfig(final Context context) {
        final ConfigListener configListener = mListener;
        // A null listener means the VIP outcome is reported to no one, though a no-network failure
        // still shows a toast.
        getVipConfig(context, null);
        getRobotConfig(context);
        getReportConfig(context);
        getCompanionConfig(context);
        try {
            mChildrenId = CommonUserInfo.getInstance().getChildId();
        } catch (CommonUserInfo.UserInfoException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        // The callbacks below read mChildrenId when they run, not when the request is made.
        PaperEngine.getInstance().getNetworkManager().requestSysConfig(mChildrenId, new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object result) {

                Date date = new Date(System.currentTimeMillis());
                try {
                    // Parsing comes first; if it throws, none of the keys below are written and
                    // control passes to onFailed, which restores the cached copy.
                    UserConfig.parseConfigFromJson((String) result);
                    Logger.error("getUserConfig", (String) result);
                    // Success timestamp that isGetIn1Hours compares against.
                    PreferenceUtils.putLong("last_get_" + mChildrenId, date.getTime());
                    PreferenceUtils.putBoolean("KEY_SHOW_MONTH_VIP", UserConfig.getInstance().isShow_MonthVip());
                    // Raw JSON cached per child so onFailed can rebuild UserConfig from it.
                    PreferenceUtils.putString("last_get_config" + mChildrenId, (String) result);
                    PreferenceUtils.putBoolean("KEY_IS_HOME_WORK", UserConfig.getInstance().isShowHomeworkRank());
                    PreferenceUtils.putLong("KEY_REPORT_CACHE_TIME" + mChildrenId, UserConfig.getInstance().getCacheDate());
                    PreferenceUtils.putLong("KEY_GUESS_FREEZE_TIME" + mChildrenId, UserConfig.getInstance().getGuessTime());
                    PreferenceUtils.putBoolean("FORBID_VIP_SHARE_TO_FORUM" + mChildrenId, UserConfig.getInstance().isForbidVipSharetoForum());
                    PreferenceUtils.putBoolean("KEY_SHOW_PAY_ZXB_VOUCHER " + mChildrenId, UserConfig.getInstance().isShowPayZXBVoucher());
                    PreferenceUtils.putBoolean("SHOW_NOVIP_INTRODUCTION" + mChildrenId, UserConfig.getInstance().isShowNoVipIntroduce());
                    PreferenceUtils.putBoolean("SHOW_PAY_VIP_CARD" + mChildrenId, UserConfig.getInstance().isShowPayVIPCard());
                    PreferenceUtils.putBoolean("IS_HIDE_ERRORBOOK" + mChildrenId, UserConfig.getInstance().isHideErrorBook());
                    PreferenceUtils.putBoolean("IS_HIDE_EXAM_ANALYSIS" + mChildrenId, UserConfig.getInstance().isHideExamAnalysis());
                    PreferenceUtils.putBoolean("IS_SHOW_TIFENBAO_QRCODE" + mChildrenId, UserConfig.getInstance().isShowTiFenBaoQRCode());
                    PreferenceUtils.putBoolean("IS_SHOW_EBOOK_ENTRY" + mChildrenId, UserConfig.getInstance().isShowEBookEntry());
                    PreferenceUtils.putBoolean("IS_SHOW_ONLINE_SERVICE" + mChildrenId, UserConfig.getInstance().isShowOnlineService());
                    // The captured context is only checked for null here; a null context
                    // suppresses the notification.
                    if (configListener != null && context != null) {
                        configListener.onSuccess();
                    }
                } catch (Exception e) {
                    // Sends parse errors down the same path as network errors, so the cached
                    // config is tried next.
                    onFailed(7340033, "");
                }

            }

            @Override
            public void onFailed(int errorCode, String errorInfo) {
                try {
                    // With no cache the empty default is parsed. If parsing throws, the listener
                    // gets onFailed; otherwise it gets onSuccess even though the data came from
                    // cache.
                    UserConfig.parseConfigFromJson(PreferenceUtils.getString("last_get_config" + mChildrenId, ""));
                    if (configListener != null && context != null) {
                        configListener.onSuccess();
                    }
                } catch (Exception e) {
                    if (configListener != null && context != null) {
                        configListener.onFailed();
                    }
                }
            }
        });
    }

    /**
     * 请求机器人配置
     */
    private static void getRobotConfig(Context context) {
        // Failures are ignored and parseData is not called, so the robot setting in UserConfig
        // keeps whatever value it already had.
        PaperEngine.getInstance().getNetworkManager().requestMenu(context, TAG_FOR_STU_SOBOT, new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                // Results that are not Strings are skipped without resetting anything.
                if (result instanceof String) {
                    parseData(result.toString(), TAG_FOR_STU_SOBOT);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorInfo) {

            }
        });
    }

    /**
     * 请求陪伴课配置
     */
    private static void getCompanionConfig(Context context) {
        // Like the robot request, a failure here leaves the companion settings untouched.
        PaperEngine.getInstance().getNetworkManager().requestMenu(context, TAG_FOR_STU_COMPANION, new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                if (result instanceof String) {
                    parseData(result.toString(), TAG_FOR_STU_COMPANION);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorInfo) {

            }
        });
    }

    /**
     * 只有为空的时候才去请求Vip会员接口
     */
    public static void getVipConfig(Context context) {
        // Refetches only when no VIP info is present; the listener is null, so the caller is never
        // told the outcome.
        if (!UserConfig.getInstance().checkVipInfoExist()) {
            getVipConfig(context, null);
        }
    }

    /***
     * 获取VIP购买信息配置
     */
    public static void getVipConfig(final Context context, final BaseConfigListener listener) {
        // RequestCallback2 adds onTokenAccess, which is used below to retry after
        // re-authentication.
        PaperEngine.getInstance().getNetworkManager().requestVipConfig(context, new HttpClient.RequestCallback2() {
            @Override
            public void onSuccess(Object result) {
                // A null result, or a parse that returns false, counts as failure.
                boolean success = false;

                if (result != null) {
                    String json = result.toString();
                    success = UserConfig.getInstance().getVipInfo().parseConfigFromJson(json);
                }
                if (success) {
                    if (listener != null) {
                        listener.onSuccess();
                    }
                } else {
                    if (listener != null) {
                        listener.onFailed();
                    }
                }
            }

            @Override
            public void onFailed(int errorCode, String errorInfo) {
                // The context is dereferenced here before any null check, so callers must pass a
                // non-null context. With no network, only a toast is shown and the VIP info is
                // kept.
                if (!NetworkUtils.isNetworkAvailable(context.getApplicationContext())) {
                    CustomToast.show(context.getApplicationContext(), "网络未连接，请检查网络设置", 2000);
                } else {
                    // Error code 3001 leaves the stored VIP config in place; any other code resets
                    // it.
                    if (errorCode != 3001) {
                        UserConfig.getInstance().getVipInfo().restPaperVipConfig();
                    }
                }

                // The server's errorInfo is shown as a toast only when a listener was supplied.
                if (listener != null) {
                    listener.onFailed();
                    if (context != null) {
                        CustomToast.show(context.getApplicationContext(), errorInfo, 0);
                    }
                }
            }

            @Override
            public void onTokenAccess(boolean b, String token) {
                // When b is true, the whole request is repeated with the same listener. When b is
                // false, the listener is told of the failure.
                if (b) {
                    //登陆成功的回调
                    getVipConfig(context, listener);
                } else if (listener != null) {
                    listener.onFailed();
                }
            }
        });

    }


    /**
     * 请求报告配置
     */
    private static void getReportConfig(final Context context) {
        PaperEngine.getInstance().getNetworkManager().requestMenu(context, TAG_FOR_STU_REPORT, new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                if (result instanceof String) {
                    parseData(result.toString(), TAG_FOR_STU_REPORT);
                    // Caches the raw text so onFailed can restore the report settings.
                    PreferenceUtils.putString("last_get_report_config" + mChildrenId, (String) result);
                    if (mListener != null && context != null) {
                        mListener.onReportSuccess();
                    }
                    // Clearing happens only for String results, so a non-String success leaves
                    // mListener set.
                    mListener = null;
                }
            }

            @Override
            public void onFailed(int errorCode, String errorInfo) {
                // With no cache, new JSONArray("") throws and parseData's catch keeps the reset
                // values: OpenH5Report -1 and ReportUrl "".
                parseData(PreferenceUtils.getString("last_get_report_config" + mChildrenId, ""), TAG_FOR_STU_REPORT);
                if (mListener != null && context != null) {
                    // Reported as failed even when the cached settings were restored.
                    mListener.onReportFailed();
                }
                mListener = null;
            }
        });
    }

    /**
     * Resets the fields for the given tag first, so values from an earlier response do not
     * survive. Array elements are then scanned, and the first one with a non-empty otherInfo
     * decides the result and ends the loop.
     */
    private static void parseData(String result, String tag) {
        if (TAG_FOR_STU_SOBOT.equals(tag)) {
            UserConfig.getInstance().setSobotFirstConfig(-1);
        } else if (TAG_FOR_STU_REPORT.equals(tag)) {
            UserConfig.getInstance().setOpenH5Report(-1);
            UserConfig.getInstance().setReportUrl("");
        } else if (TAG_FOR_STU_COMPANION.equals(tag)) {
            UserConfig.getInstance().setOpenNewCompanion(false);
        }
        try {
            JSONArray jsonArray = new JSONArray(result);
            // For an empty array, only the companion tag changes state (ShowCompanion becomes
            // false). The robot and report fields keep their reset values.
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Elements that are not objects, or that have no otherInfo, are skipped and
                    // the scan moves on to the next element.
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    if (jsonObject != null) {
                        String otherInfo = jsonObject.optString("otherInfo");
                        if (!TextUtils.isEmpty(otherInfo)) {
                            JSONObject otherInfoJson = new JSONObject(otherInfo);
                            if (TAG_FOR_STU_SOBOT.equals(tag)) {
                                // Defaults to -1, the same value as the reset, when the key is
                                // missing.
                                int fistCofig = otherInfoJson.optInt("fistCofig", -1);
                                UserConfig.getInstance().setSobotFirstConfig(fistCofig);
                                break;
                            } else if (TAG_FOR_STU_REPORT.equals(tag)) {
                                String openMode = otherInfoJson.optString("openMode");
                                // getJSONObject throws when productParams is missing; the
                                // exception is caught at the end and the reset values stay.
                                JSONObject productParams = otherInfoJson.getJSONObject("productParams");

                                //模块名称
                                String module = productParams.optString("module");
                                //标题
                                String title = productParams.optString("title");
                                // Example: openMode "h5" with module zxb_entry_exam_report, url
                                // "u" and title "t" gives OpenH5Report 1, ReportUrl "u" and
                                // H5Title "t". The same otherInfo with openMode "native" gives 2,
                                // and url and title are ignored. A different module leaves -1.
                                if ("zxb_entry_exam_report".equals(module)) {
                                    if ("native".equals(openMode)) {
                                        UserConfig.getInstance().setOpenH5Report(2);
                                    } else {
                                        //H5地址
                                        String url = productParams.optString("url");
                                        if (!TextUtils.isEmpty(url)) {
                                            UserConfig.getInstance().setOpenH5Report(1);
                                            UserConfig.getInstance().setReportUrl(url);
                                        }

                                        if (!TextUtils.isEmpty(title)) {
                                            UserConfig.getInstance().setH5Title(title);
                                        }
                                    }
                                }
                                // Breaks even when the module did not match, so later elements are
                                // never read.
                                break;
                            } else if (TAG_FOR_STU_COMPANION.equals(tag)) {
                                JSONObject productParams = otherInfoJson.getJSONObject("productParams");
                                String module = productParams.optString("module");
                                if ("zxb_companion_study".equals(module)) {
                                    String url = productParams.optString("url");
                                    // optInt yields 0 when version is absent, so the new companion
                                    // is enabled only when version is exactly 1 and the url is
                                    // non-empty.
                                    int version = productParams.optInt("version");
                                    if (version == 1 && !TextUtils.isEmpty((url))) {
                                        UserConfig.getInstance().setCompanionUrl(url);
                                        UserConfig.getInstance().setOpenNewCompanion(true);
                                    } else {
                                        UserConfig.getInstance().setOpenNewCompanion(false);
                                    }
                                    // Shown whenever the module matches, whether or not the new
                                    // companion is enabled.
                                    UserConfig.getInstance().setShowCompanion(true);

                                }
                                break;
                            } else {
                                break;
                            }
                        }
                    }
                }
            } else {
                if (TAG_FOR_STU_COMPANION.equals(tag)) {
                    UserConfig.getInstance().setShowCompanion(false);
                }
            }
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * True when the last successful user-config fetch for the current child was less than
     * 3,600,000 ms (one hour) ago. With no stored time, the default 0 makes the difference huge,
     * so the result is false.
     */
    private static boolean isGetIn1Hours() {
        long now = new Date(System.currentTimeMillis()).getTime();
        return now - PreferenceUtils.getLong("last_get_" + mChildrenId, 0L) < 3600000;
    }
}
