/*
 * Web fragment that loads a bundled HTML sample page and passes it state. After the first page
 * load it calls the page's setGlobalProperty with the sample type, the membership level and
 * several "1"/"0" flags. pushToSubscribeMember opens payment and startRobot opens an online chat,
 * and back closes the host activity.
 */
package com.iflytek.elpmobile.paper.pay;

import android.text.TextUtils;

import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.utils.sobot.SobotApiHelper;
import com.iflytek.elpmobile.modules.webshadow.basefragment.XZXWebBaseFragment;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.utils.CommonUserInfo;
import com.iflytek.elpmobile.utils.applog.AppLogUtils;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;

/**
 * 为了H5页面定制的 新的样题Fragment
 */
public class NewSampleFragment extends XZXWebBaseFragment {

    private String mURL = "file:///android_asset/zxb/H5Project/project/ZXB/ZXBExample/homepage.html";
    private boolean isFirstLoad = true;

    @Override
    public void backAction() {
        getActivity().finish();
    }

    /**
     * Only the first argument matters. "365" records "1" and launches payment with 1, and "120"
     * records "0" and launches with 0. Any other value, or a null or empty list, does nothing.
     */
    public final void pushToSubscribeMember(ArrayList args) {
        if (args != null && args.size() > 0) {
            String data = (String) args.get(0);
            if (TextUtils.equals(data, "365")) {
                OperateRecord.recordSampleSubscribe("1");
                PaymentActivity.launch(getActivity(), "FROM_NEW_SAMPLE", 1);
            } else if (TextUtils.equals(data, "120")) {
                OperateRecord.recordSampleSubscribe("0");
                PaymentActivity.launch(getActivity(), "FROM_NEW_SAMPLE", 0);
            }
        }
    }

    /**
     * Logs the start, initializes the chat helper, then opens a chat using the user info, the
     * first-message config and the skill set id from UserConfig.
     */
    public final void startRobot() {
        AppLogUtils.PaperLog.onStartRobot(mContext);

        SobotApiHelper.init(mContext);
        SobotApiHelper sobotApiHelper = new SobotApiHelper(mContext);
        sobotApiHelper.setDefaultInfo().setFirstConfig(UserConfig.getInstance().getSobotFirstConfig()).setSkillSet(UserConfig.getInstance().getSkillSetId(), null).start();
    }

    @Override
    protected void pageDoneLoading(WebView webView, String s) {
        super.pageDoneLoading(webView, s);
        // Runs only on the first finished load, so later page loads don't push the values again.
        if (isFirstLoad) {

            String type = getArguments().getString("SAMPLE_TYPE");
            String tag = getArguments().getString("SAMPLE_TAG_NAME","");

            // The level goes in unquoted as a number and the rest as quoted strings. A missing
            // SAMPLE_TYPE is formatted as the text null, and a missing tag as an empty string. For
            // example, type "A", level 2, no coexist, graduating, robot shown and no tag give
            // setGlobalProperty('A',2,'0','1','1','').
            webView.loadUrl(String.format("javascript:setGlobalProperty('%s',%s,'%s','%s','%s','%s')",
                    type,
                    getVipLevel4Js(), isBothArea(), isGraduate(), isShowRobt(), tag));
            isFirstLoad = isFirstLoad ? false : true;
        }
    }

    @Override
    protected void initUpperContainer() {

    }

    private String isShowRobt() {
        // "0" hides the robot entry on that channel, or when online service is switched off in
        // UserConfig; otherwise "1".
        return (AppInfo.isZhiKeChannel() || !isShowOnlineService()) ? "0" : "1";
    }

    private boolean isShowOnlineService() {
        return UserConfig.getInstance().isShowOnlineService();
    }

    private String isGraduate() {
        return CommonUserInfo.isGraduateGrade() ? "1" : "0";
    }

    private String isBothArea() {
        return CommonUserInfo.isCoexist() ? "1" : "0";
    }

    private int getVipLevel4Js() {
        return Integer.valueOf(CommonUserInfo.getVipLevel());
    }


    @Override
    protected String getHtmlPath() {
        return mURL;
    }


}
