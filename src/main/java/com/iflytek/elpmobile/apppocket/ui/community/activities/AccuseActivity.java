/*
 * Reporting screen. launch packs a ThreadInfo and a user name into the intent, and onCreate reads
 * them back to set up the header and the "@name" label. Submit builds the report text from the
 * checked reason and the optional detail, then sends it through the network manager. On success it
 * shows a toast and closes; on failure it shows the server message and stays open, so the user can
 * submit again.
 */
package com.iflytek.elpmobile.apppocket.ui.community.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.apppocket.AppEngine;
import com.iflytek.elpmobile.apppocket.R;
import com.iflytek.elpmobile.apppocket.ui.community.model.ThreadInfo;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;

/**
 * 举报帖子或回复：选择理由、可补充说明
 */
public class AccuseActivity extends BaseActivity implements View.OnClickListener {
    private static final String EXTRA_THREAD = "threadInfo";
    private static final String EXTRA_USER_NAME = "userName";

    private ThreadInfo thread;
    private RadioGroup reasonGroup;
    private EditText detailEdit;

    /**
     * The thread travels as a Serializable extra and is read back with getSerializableExtra in
     * onCreate, so both sides must use EXTRA_THREAD.
     */
    public static void launch(Context context, ThreadInfo threadInfo, String userName) {
        Intent intent = new Intent(context, AccuseActivity.class);
        intent.putExtra(EXTRA_THREAD, threadInfo);
        intent.putExtra(EXTRA_USER_NAME, userName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accuse);
        thread = (ThreadInfo) getIntent().getSerializableExtra(EXTRA_THREAD);
        HeadView headView = (HeadView) findViewById(R.id.head_view);
        headView.setTitle("举报");
        headView.setRightViewVisibility(View.GONE);
        headView.setOnHeadViewClickListener(new HeadView.OnHeadViewClickListener() {
            @Override
            public void onLeftViewClick() {
                finish();
            }

            @Override
            public void onRightViewClick(View rightButton, View rightText) {
            }
        });
        ((TextView) findViewById(R.id.txt_accuse_user)).setText("举报 @" + getIntent().getStringExtra(EXTRA_USER_NAME));
        reasonGroup = (RadioGroup) findViewById(R.id.group_accuse_reason);
        detailEdit = (EditText) findViewById(R.id.edit_accuse_detail);
        findViewById(R.id.btn_accuse_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With nothing checked the id is -1, and findViewById returns null for that id, so the
        // user is asked to pick a reason.
        RadioButton reason = (RadioButton) findViewById(reasonGroup.getCheckedRadioButtonId());
        if (reason == null) {
            CustomToast.show(this, "请选择举报理由", 2000);
            return;
        }
        // Example: reason "广告" with detail " spam " sends "广告：spam"; a blank detail sends only
        // "广告".
        String content = reason.getText().toString();
        String detail = detailEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(detail)) {
            content += "：" + detail;
        }
        // The thread id comes from the intent extra, so a report needs a thread passed through
        // launch.
        AppEngine.getInstance().getNetworkManager().reportPost(thread.id, true, content, new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                CustomToast.show(AccuseActivity.this, "举报成功，我们会尽快处理", 2000);
                finish();
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                CustomToast.show(AccuseActivity.this, errorMsg, 2000);
            }
        });
    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }
}
