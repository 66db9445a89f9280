/*
 * Previews a list of images, opening at a chosen index. The static start method packs the path
 * list and the position into the Intent, and initData reads them back into fields. initView then
 * puts a RealSizePreviewFragment built from those fields into fl_container, so initData must run
 * before initView. The back button just finishes the activity.
 */
package com.iflytek.app_student.modules.punchHomework;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.iflytek.app_student.AppResources;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;

import java.util.ArrayList;

public class ImagePreviewActivity extends BaseMvpActivity {

    /**
     * Launch helper for callers. position is the index in imgList to show first, and both values
     * travel as Intent extras under the keys below.
     */
    public static void start(Context context, ArrayList<String> imgList, int position) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra(EXTRA_POSITION_KEY, position);
        intent.putStringArrayListExtra(EXTRA_IMG_KEY, imgList);
        context.startActivity(intent);
    }

    private static final String EXTRA_POSITION_KEY = "EXTRA_POSITION";
    private static final String EXTRA_IMG_KEY = "EXTRA_IMG";


    private int position;
    private ArrayList<String> imageList;

    @Override
    public int layoutId() {
        return AppResources.layout.activity_punch_preview;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // A missing position falls back to 0, the first image. A missing list makes
        // getStringArrayListExtra return null.
        position = intent.getIntExtra(EXTRA_POSITION_KEY, 0);
        imageList = intent.getStringArrayListExtra(EXTRA_IMG_KEY);
    }

    @Override
    public void initView() {
        // replace rather than add, so fl_container holds a single preview fragment.
        getSupportFragmentManager().beginTransaction()
                .replace(AppResources.id.fl_container, RealSizePreviewFragment.newInstance2(imageList, position))
                .commit();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        $(AppResources.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
