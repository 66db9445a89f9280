/*
 * Hosts a bundled H5 page that shows 3+X rank data. initUpperContainer reads from the intent which
 * rank kinds to show, forcing all of them off for non-VIP users, and also reads the
 * subject-selection name and the exam id. Every completed page load then calls the page's initData
 * with these values. Commands from the page are handled in dispatch.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.webkit.WebView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.modules.webshadow.baseactivity.WebBaseActivity;

public class ThreePlusXActivity extends WebBaseActivity {

    protected static final String URL_PREFIX = "file:///android_asset/";
    protected static final String sLocalHtmlPath = "zxb/H5Project/project/ZXB/ThreeAndX/html/index.html";
    protected static final String JS_PREFIX = "javascript:";


    private boolean mIsClassRank = false;//班级排名 true有 false无
    private boolean mIsSchoolDeptRank = false;//学校选科内排名 true有 false无

    private boolean mIsSchoolRank = false;//学校排名 true有 false无
    private boolean mIsSchoolElectiveRank = false;//学校文科或者理科排名 true有 false无

    private boolean mIsUnionRank = false;//联考排名 true有 false无
    private String mDeptName = "Arts";//选科名称
    private String mExamId = "";//考试Id


    @Override
    protected String getHtmlPath()
    {
        return URL_PREFIX + sLocalHtmlPath;
    }

    @Override
    protected void initUpperContainer() {

        // Rank flags come from the intent only for VIP users; for everyone else all five stay
        // false whatever the intent holds, while mDeptName and mExamId are read in both cases.
        if (UserConfig.getInstance().getVipInfo().isVIP()) {

            mIsClassRank = getIntent().getBooleanExtra("mIsClassRank", false);
            mIsSchoolElectiveRank = getIntent().getBooleanExtra("mIsSchoolElectiveRank", false);
            mIsSchoolDeptRank = getIntent().getBooleanExtra("mIsSchoolDeptRank", false);

            mIsSchoolRank = getIntent().getBooleanExtra("mIsSchoolRank", false);
            mIsUnionRank = getIntent().getBooleanExtra("mIsUnionRank", false);

        } else {
            mIsClassRank = false;
            mIsSchoolElectiveRank = false;
            mIsSchoolDeptRank = false;

            mIsSchoolRank = false;
            mIsUnionRank = false;
        }
        // getStringExtra returns null when the extra is missing, which overwrites the "Arts" and
        // "" defaults; toJsString then renders that null as the text "null".
        mDeptName = getIntent().getStringExtra("mDeptName");
        mExamId = getIntent().getStringExtra("mExamId");
    }

    @Override
    protected void pageDoneLoading(WebView loadedUrl, String title) {
        super.pageDoneLoading(loadedUrl, title);
        // Runs on every finished load, not only the first. The flags are formatted with %b inside
        // quotes, so the page receives the strings 'true' or 'false' rather than booleans, e.g.
        // initData('true','false','false','true','false',"Arts","123").
        mWebView.loadUrl(JS_PREFIX + String.format("initData('%b','%b','%b','%b','%b',%s,%s)", mIsClassRank, mIsSchoolElectiveRank,
                mIsSchoolDeptRank, mIsSchoolRank, mIsUnionRank, toJsString(mDeptName), toJsString(mExamId)));
    }

    private static String toJsString(String value) {
        return new Gson().toJson(String.valueOf(value)).replace("%", "\\u0025");
    }

    /**
     * 处理H5发来的指令
     */
    @Override
    public void dispatch(String cmd) {
        // The base class sees every command first; afterwards only the exact text
        // backLastViewController&& closes the page, and any other command shows the 数据请求失败 toast.
        super.dispatch(cmd);
        if ("backLastViewController&&".equals(cmd)) {
            ThreePlusXActivity.this.finish();
        }else {
            Toast.makeText(ThreePlusXActivity.this,"数据请求失败",Toast.LENGTH_SHORT).show();
        }
    }
}
