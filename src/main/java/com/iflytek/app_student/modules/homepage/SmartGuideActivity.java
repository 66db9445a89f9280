/*
 * Four-page guide shown before an essay is photographed for smart marking, followed by a photo,
 * crop and upload chain. The ViewPager pages come from two parallel arrays of images and captions.
 * The bottom button moves to the next page or, on the last page, opens the camera.
 * onActivityResult then routes by request code: a photo path goes to cropping, a successful crop
 * goes to upload, and a failed crop or a retake result from upload reopens the camera. Any other
 * upload result closes this screen. The homework ids and submit state read in initData are passed
 * on to crop and upload.
 */
package com.iflytek.app_student.modules.homepage;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbevel.AnotherTakePhotoActivity;
import com.iflytek.app_student.AppResources;
import com.iflytek.app_student.tmp.StuConstant;
import com.iflytek.crop.CropActivity;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.SmartUploadActivity;

import java.util.List;

/**
 * 智能批改作文的引导：依次介绍拍照、识别、修改、批改，最后一页拍作文照片开始作答
 */
public class SmartGuideActivity extends BaseMvpActivity {

    /**
     * Intent extra keys written by start() and read back by initData and initView.
     */
    private static final String EXTRA_HW_ID = "hwId";
    private static final String EXTRA_STU_HW_ID = "stuHwId";
    private static final String EXTRA_SUBMIT_STATE = "submitState";
    private static final String EXTRA_ALREADY_PUB = "alreadyPub";
    private static final String EXTRA_PAGE = "page";
    /**
     * Key passed to the camera screen and used again to read its returned list of photo paths.
     */
    private static final String TAKE_PHOTO_KEY = "take_photo";
    /**
     * Distinct request codes let onActivityResult tell the camera, crop and upload results apart.
     */
    private static final int REQUEST_TAKE_PHOTO = 1001;
    private static final int REQUEST_CROP = 1002;
    private static final int REQUEST_UPLOAD = 1003;
    /**
     * 识别失败，需重新拍照
     */
    private static final int RESULT_RETAKE = 10000;

    /**
     * GUIDE_TEXTS must keep the same length and order as this array, because instantiateItem
     * indexes both with one position while the page count comes from this array alone.
     */
    private static final int[] GUIDE_IMAGES = {
            AppResources.Drawable2.smart_ic_guide_photo,
            AppResources.Drawable2.smart_ic_guide_recognize,
            AppResources.Drawable2.smart_ic_guide_modify,
            AppResources.Drawable2.smart_ic_guide_correct};
    private static final String[] GUIDE_TEXTS = {"拍下作文", "自动识别作文内容", "核对并修改识别结果", "智能批改，马上出分"};

    private String hwId;
    private String stuHwId;
    private int submitState;
    private ViewPager viewPager;
    private TextView nextButton;

    /**
     * Example: page = 3 opens directly on the last guide page, so the button already shows the
     * photo label.
     */
    public static void start(Activity activity, String hwId, String stuHwId, int submitState, boolean alreadyPub, int page) {
        Intent intent = new Intent(activity, SmartGuideActivity.class);
        intent.putExtra(EXTRA_HW_ID, hwId);
        intent.putExtra(EXTRA_STU_HW_ID, stuHwId);
        intent.putExtra(EXTRA_SUBMIT_STATE, submitState);
        intent.putExtra(EXTRA_ALREADY_PUB, alreadyPub);
        intent.putExtra(EXTRA_PAGE, page);
        activity.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return AppResources.layout.stu_activity_smart_guide;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        hwId = intent.getStringExtra(EXTRA_HW_ID);
        stuHwId = intent.getStringExtra(EXTRA_STU_HW_ID);
        // Defaults to 0 when the extra is missing.
        submitState = intent.getIntExtra(EXTRA_SUBMIT_STATE, 0);
    }

    @Override
    public void initView() {
        viewPager = $(AppResources.id.vp_guide);
        nextButton = $(AppResources.id.tv_next);
        // A page is inflated per position and removed in destroyItem. isViewFromObject can compare
        // by identity because instantiateItem returns the page view itself.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return GUIDE_IMAGES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = LayoutInflater.from(container.getContext())
                        .inflate(AppResources.layout.stu_item_smart_guide, container, false);
                ((ImageView) page.findViewById(AppResources.id.iv_guide)).setImageResource(GUIDE_IMAGES[position]);
                ((TextView) page.findViewById(AppResources.id.tv_guide)).setText(GUIDE_TEXTS[position]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // The page extra defaults to 0, and ViewPager clamps out-of-range values into 0..3. The
        // label is synced from getCurrentItem here because the page-change listener is only added
        // in initEvent.
        viewPager.setCurrentItem(getIntent().getIntExtra(EXTRA_PAGE, 0));
        updateButton(viewPager.getCurrentItem());
    }

    @Override
    public void initEvent() {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateButton(position);
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For indexes before the last (0..2 of 0..3) the button advances one page. On
                // index 3 it opens the camera for a result.
                if (viewPager.getCurrentItem() < GUIDE_IMAGES.length - 1) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                } else {
                    AnotherTakePhotoActivity.startForResult(SmartGuideActivity.this, TAKE_PHOTO_KEY, REQUEST_TAKE_PHOTO);
                }
            }
        });
    }

    private void updateButton(int position) {
        // The last page shows the photo label, and every other page shows the next-step label.
        nextButton.setText(position == GUIDE_IMAGES.length - 1 ? "拍照" : "下一步");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera result is checked by data rather than resultCode. A null intent or an empty
        // path list does nothing and leaves the guide on screen.
        if (requestCode == REQUEST_TAKE_PHOTO && data != null) {
            List<String> paths = data.getStringArrayListExtra(TAKE_PHOTO_KEY);
            if (paths != null && !paths.isEmpty()) {
                // Only the first returned photo is cropped, together with the student homework id.
                CropActivity.startWithStuHwId(this, paths.get(0), REQUEST_CROP, stuHwId);
            }
        } else if (requestCode == REQUEST_CROP && data != null && resultCode == RESULT_OK) {
            // On a successful crop, the output_path extra, the ids and the class values from
            // StuConstant go to the upload screen, which reports back under REQUEST_UPLOAD.
            SmartUploadActivity.start(this, hwId, stuHwId, StuConstant.class_id, submitState, StuConstant.end_time,
                    data.getStringExtra("output_path"), StuConstant.isAllowMakeUp, REQUEST_UPLOAD);
        } else if ((requestCode == REQUEST_CROP && resultCode != RESULT_OK && resultCode != RESULT_CANCELED)
                || (requestCode == REQUEST_UPLOAD && resultCode == RESULT_RETAKE)) {
            // A crop that neither succeeds nor is cancelled, or an upload that returns
            // RESULT_RETAKE, loops back to the camera. A cancelled crop matches no branch and
            // stays on the guide.
            AnotherTakePhotoActivity.startForResult(this, TAKE_PHOTO_KEY, REQUEST_TAKE_PHOTO);
        } else if (requestCode == REQUEST_UPLOAD) {
            // Catch-all for every other upload result. It has to stay below the RESULT_RETAKE
            // branch, or retakes would close the screen instead.
            finish();
        }
    }
}
