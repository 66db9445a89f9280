/*
 * Stand-in for the maker's update SDK (com.iflytek.lib_update), which can't be had: the screen
 * that would fetch and install the new version. Here it shows which app and version the update is
 * for and that it must be installed from the official site; a forced update leaves no way back
 * into the old version but closing.
 */
package com.iflytek.lib_update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class UpdateActivity extends Activity {

    private static final String EXTRA_VERSION_CODE = "version_code";
    private static final String EXTRA_VERSION_NAME = "version_name";
    private static final String EXTRA_APP_NAME = "app_name";
    private static final String EXTRA_OTHER_APP = "other_app";

    public static void start(Context context, int type, int versionCode, String versionName, String appName, boolean otherApp) {
        Intent intent = new Intent(context, UpdateActivity.class);
        intent.putExtra(EXTRA_VERSION_CODE, versionCode);
        intent.putExtra(EXTRA_VERSION_NAME, versionName);
        intent.putExtra(EXTRA_APP_NAME, appName);
        intent.putExtra(EXTRA_OTHER_APP, otherApp);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        String target = intent.getBooleanExtra(EXTRA_OTHER_APP, false)
                ? intent.getStringExtra(EXTRA_APP_NAME)
                : intent.getStringExtra(EXTRA_APP_NAME) + " " + intent.getStringExtra(EXTRA_VERSION_NAME)
                + " (" + intent.getIntExtra(EXTRA_VERSION_CODE, 0) + ")";
        text.setText("请前往官网下载安装 " + target);
        root.addView(text);
        Button close = new Button(this);
        close.setText("关闭");
        close.setOnClickListener(v -> finish());
        root.addView(close);
        setContentView(root);
    }
}
