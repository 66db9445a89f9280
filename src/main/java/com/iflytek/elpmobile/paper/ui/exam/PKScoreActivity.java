/*
 * The score PK page (the ZXBScorePk H5 project). It reloads its data when the friend-request page
 * reports that requests were handled (message 45) or closed (46).
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.os.Message;

import com.iflytek.elpmobile.modules.webshadow.baseactivity.WebBaseActivity;

public class PKScoreActivity extends WebBaseActivity {

    private static final String URL = "file:///android_asset/zxb/H5Project/project/ZXB/ZXBScorePk/html/index.html";

    @Override
    protected void initUpperContainer() {
    }

    @Override
    protected String getHtmlPath() {
        return URL;
    }

    @Override
    public boolean onMessage(Message message) {
        if (message.what == 45 || message.what == 46) {
            mWebView.loadUrl("javascript:refreshPkData();");
            return true;
        }
        return super.onMessage(message);
    }
}
