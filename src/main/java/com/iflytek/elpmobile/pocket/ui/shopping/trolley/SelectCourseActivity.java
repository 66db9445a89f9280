/*
 * Shows a tabbed pager of subject pages, filtered by grade, where the user picks courses, and
 * passes cart events on to the subject fragments. onCreateActivity registers with the CartManager
 * singleton as a trolley observer and builds the header, which ends by requesting grades.
 * onGradeSelected creates the pager adapter the first time and only resets it after that. Cart
 * callbacks with request code 200 drive the loading dialog and the error toast, and added courses
 * are forwarded through MessageDispatcher to TrolleySubjectFragment. The registration made on
 * create is removed in onDestroyActivity, so the two calls must stay paired.
 */
package com.iflytek.elpmobile.pocket.ui.shopping.trolley;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.manager.CartManager;
import com.iflytek.elpmobile.pocket.manager.MessageDispatcher;
import com.iflytek.elpmobile.pocket.ui.BaseGradeSelectActivity;
import com.iflytek.elpmobile.pocket.ui.adapter.SelectCoursePagerAdapter;
import com.iflytek.elpmobile.pocket.ui.fragment.TrolleySubjectFragment;
import com.iflytek.elpmobile.pocket.ui.model.PocketConstants;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;
import com.iflytek.elpmobile.pocket.ui.widget.PagerSlidingTabStrip;

import java.util.Set;

public class SelectCourseActivity extends BaseGradeSelectActivity implements View.OnClickListener, CartManager.TrolleyObserver {

    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private SelectCoursePagerAdapter pagerAdapter;

    private TextView priceTotalText;
    private TextView discountText;
    private TextView operationButton;
    private TextView descText;

    public static final void start(Context context) {
        if (null != context) {
            Intent intent = new Intent();
            intent.setClass(context, SelectCourseActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(PocketResources.Layout.activity_pocket_trolley_select_course);
        // Registering before initViews means cart events raised while grades are still loading
        // already reach this observer.
        CartManager.getInstance().registerObserver(this);
        initViews();
    }

    @Override
    public void onResumeActivity() {

    }

    @Override
    protected void initViews() {
        super.initViews();
        // Set before requestGrades runs at the end of this method, so the flag is already in place
        // when grades are requested.
        useCache = true;
        TextView title = (TextView) findViewById(PocketResources.Id.txt_head_title);
        title.setText(PocketResources.StringRes.str_p_select_course);

        tabStrip = (PagerSlidingTabStrip) findViewById(PocketResources.Id.pst_tab);
        tabStrip.setTypeface(null, Typeface.NORMAL);
        tabStrip.setTextColorResource(PocketResources.ColorRes.pocket_main_text_tab_normal_color);
        tabStrip.setSelectedTextColorResource(PocketResources.ColorRes.subject_color);
        tabStrip.setTextSize(OSUtils.dpToPx(PocketConstants.TAB_SUBJECT_TEXT_SIZE));
        tabStrip.setDividerWidth(0);
        tabStrip.setDividerPadding(0);
        tabStrip.setTabPaddingLeftRight(OSUtils.dpToPx(32.0F));
        tabStrip.setTabBackground(android.R.color.transparent);
        tabStrip.setSelectedTabBackground(android.R.color.transparent);
        viewPager = (ViewPager) findViewById(PocketResources.Id.vp_sub_content);

        priceTotalText = (TextView) findViewById(PocketResources.Id.txt_price_total);
        discountText = (TextView) findViewById(PocketResources.Id.txt_price_discount_des);
        operationButton = (TextView) findViewById(PocketResources.Id.txt_operation);
        operationButton.setOnClickListener(this);
        descText = (TextView) findViewById(PocketResources.Id.txt_des);

        // Must stay last, because onGradeSelected uses the viewPager and tabStrip fields that are
        // assigned above.
        requestGrades();
    }

    @Override
    protected void onGradeSelected(int gradeIndex) {

        // The first selection builds the adapter and binds the tab strip to the pager. Later
        // selections reuse the same adapter through resetPager instead of attaching a new one.
        if (pagerAdapter == null) {
            pagerAdapter = new SelectCoursePagerAdapter(this, getSupportFragmentManager());
            pagerAdapter.setSubjects(getSelectedGradeSubjects());
            pagerAdapter.setGradeCode(getGradeCode());
            viewPager.setAdapter(pagerAdapter);
            tabStrip.setViewPager(viewPager);
        } else {
            resetPager();
        }
        // The limit equals the page count, so no subject page is destroyed when tabs change. For
        // example, 5 subjects give a limit of 5, which is more than the 4 other pages.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
    }

    private void resetPager() {
        // Jumps back to the first tab before the data is swapped, so the current index stays valid
        // when the new grade has fewer subjects.
        viewPager.setCurrentItem(0);
        pagerAdapter.setSubjects(getSelectedGradeSubjects());
        pagerAdapter.setGradeCode(getGradeCode());
        pagerAdapter.notifyDataSetChanged();
        tabStrip.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        if (PocketResources.Id.txt_operation == id) {
            // Closes this picker before the order screen opens, so pressing back on the order
            // screen does not return here.
            finish();
            SelectCourseOrderActivity.start(this);
        }
    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onDestroyActivity() {
        CartManager.getInstance().unregisterObserver(this);
    }

    @Override
    public boolean onMessage(Message msg) {

        boolean succeed = true;

        if (null == msg) {
            succeed = false;
        } else {

            // Only code 3004 is handled here, and it is forwarded to TrolleySubjectFragment. Every
            // non-null message returns true, whether or not it was handled.
            switch (msg.what) {
                case 3004:
                    MessageDispatcher.getInstance().sendMessage(TrolleySubjectFragment.class, msg);
                    break;
            }
        }
        return succeed;
    }

    @Override
    public void onFragmentMessage(int msgTag, Object... params) {

    }

    @Override
    public void onOperationTrolleyStart(String mode, int requestCode) {
        // Only operations tagged 200 show the dialog. onOperationTrolleyFinish dismisses it for
        // the same code.
        if (200 == requestCode) {
            mLoadingDialog.show(mode, false);
        }
    }

    @Override
    public void onNeedRefresh(Activity activity, int requestCode) {

    }

    @Override
    public void onAddToTrolley(Set<SpecialCourseInfo> addedCourses) {
        Message msg = new Message();
        // Code 20014 carries the set of added courses to the TrolleySubjectFragment instances
        // through MessageDispatcher.
        msg.what = 20014;
        msg.obj = addedCourses;
        MessageDispatcher.getInstance().sendMessage(TrolleySubjectFragment.class, msg);
    }

    @Override
    public void onRemoveFromTrolley(Set<SpecialCourseInfo> deletedCourses) {

    }

    @Override
    public void onBuyFromTrolley(Set<SpecialCourseInfo> boughtCourses) {

    }

    @Override
    public void onOperationTrolleyFinish(boolean isSucceed, String message, int requestCode) {
        if (200 == requestCode) {
            mLoadingDialog.dismiss();
            // A toast appears only on failure. A success changes nothing visible here.
            if (!isSucceed) {
                ToastUtils.showToast(this, message);
            }
        }
    }
}
