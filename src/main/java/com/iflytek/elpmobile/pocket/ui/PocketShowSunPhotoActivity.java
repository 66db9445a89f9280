/*
 * Full-screen viewer for a single image whose location arrives as the "uri" extra and is decoded
 * with BitmapUtils2. The back button simply closes the screen. The right header image sends a
 * message with code 20011 and no payload to PocketSunPhotoActivity, then closes the screen.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.utils.BitmapUtils2;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.app.AppContext;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;

/**
 * 查看大图
 *
 */
public class PocketShowSunPhotoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 图片地址
     */
    private static final String EXTRA_URI = "uri";

    /**
     * 跳转过去，uri-加载大图图片的地址
     *
     * @param context 上下文
     */
    public final static void start(Context context, String uri) {
        if (context != null) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_URI, uri);
            intent.setClass(context, PocketShowSunPhotoActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PocketResources.Layout.activity_pocket_show_sun_photo);

        findViewById(PocketResources.Id.img_head_back).setOnClickListener(this);
        findViewById(PocketResources.Id.img_head_right_img).setOnClickListener(this);
        TextView title = (TextView) findViewById(PocketResources.Id.txt_head_title);
        title.setText(PocketResources.StringRes.str_p_see_photo);
        try {
            // Decoding happens on the main thread inside onCreate. Only OutOfMemoryError is
            // caught: it shows a failure toast and calls finish, which closes the screen once
            // onCreate returns.
            Bitmap myBitmap = BitmapUtils2.loadBitmap(getIntent().getStringExtra(EXTRA_URI));
            ImageView showImg = (ImageView) findViewById(PocketResources.Id.img_show);
            showImg.setImageBitmap(myBitmap);
        } catch (OutOfMemoryError o) {
            ToastUtils.showToast(this, getString(PocketResources.StringRes.str_p_show_pic_failure));
            finish();
        }
    }

    /**
     * 通知PocketSunPhotoActivity并关闭页面
     */
    private void notifySunPhotoActivity() {
        Message m = Message.obtain();
        // Only the code is set; obj stays empty, so the receiver learns nothing about which image
        // was shown.
        m.what = 20011;
        AppContext.getInstance().getMessageDispatcher().sendMessage(PocketSunPhotoActivity.class, m);
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == PocketResources.Id.img_head_back) {
            finish();
        } else if (id == PocketResources.Id.img_head_right_img) {
            // The activity is registered only for the back and right header images; any other id
            // falls through and nothing happens.
            notifySunPhotoActivity();
        }
    }
}
