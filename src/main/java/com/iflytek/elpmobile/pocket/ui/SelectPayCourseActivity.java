/*
 * Shows the payable courses for one course id and starts payment for the course the user selects.
 * The paging base class drives loading: createLoader supplies a presenter carrying the course id
 * from the intent, parseData turns the response into rows and reveals the pay button, and onClick
 * reads the selection back from the adapter. The pay button stays invisible until a response
 * parses, so it cannot be tapped before any data is shown. Message 3004 closes the screen.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.base.BasePresenter2;
import com.iflytek.elpmobile.pocket.helper.SelectPayCoursePresenter;
import com.iflytek.elpmobile.pocket.ui.adapter.SelectPayCourseAdapter;
import com.iflytek.elpmobile.pocket.ui.base.adapter.BaseListAdapter;
import com.iflytek.elpmobile.pocket.ui.model.SelectPayCourse;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.pay.PocketClassPayActivity;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import com.iflytek.elpmobile.pocket.ui.utils.StatisticsUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class SelectPayCourseActivity extends BasePagingActivity<SpecialCourseInfo> {

    private View payButton;

    /**
     * Does nothing when context is null; otherwise it passes the course id and share URL as extras
     * and logs a page-open statistic.
     */
    public static final void start(Context context, String courseId, String shareUrl) {
        if (context != null) {
            Intent intent = new Intent();
            intent.putExtra("courseId", courseId);
            intent.putExtra("shareUrl", shareUrl);
            intent.setClass(context, SelectPayCourseActivity.class);
            context.startActivity(intent);
            StatisticsUtils.logSelectPayCoursePageOpen();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Refresh is limited to the HEAD drop mode.
        pagingManager.getDropdownFreshView().setDropMode(DropdownFreshView.DropMode.HEAD);
        payButton = findViewById(PocketResources.Id.txt_pay);//结算按钮
        payButton.setOnClickListener(this);
        payButton.setVisibility(View.INVISIBLE);
        // The first load is started only after payButton is found, because parseData makes it
        // visible.
        pagingManager.startRefresh();
    }

    @Override
    protected void addHeaderDivider() {
    }

    @Override
    protected int getLayoutId() {
        return PocketResources.Layout.activity_pocket_select_pay_course_layout;
    }

    @Override
    protected int getTitleResId() {
        return PocketResources.Strings.str_p_select_course;
    }

    @Override
    protected int getErrorResId() {
        return 0;
    }

    @Override
    protected BaseListAdapter createAdapter() {
        return new SelectPayCourseAdapter(this);
    }

    @Override
    protected BasePresenter2 createLoader() {
        SelectPayCoursePresenter presenter = new SelectPayCoursePresenter(this);
        presenter.setCourseId(getIntent().getStringExtra("courseId"));
        return presenter;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == PocketResources.Id.txt_pay) {// 结算
            // Taps are ignored while the loader is busy, so the selection is read only from a
            // settled list.
            if (!dataLoader.isLoading()) {
                SelectPayCourseAdapter adapter = (SelectPayCourseAdapter) pagingAdapter;
                SpecialCourseInfo item = adapter.getSelectedCourse();
                if (item != null) {
                    if (!TextUtils.isEmpty(item.getId())) {
                        // The payment screen gets the selected id, an amount of 0.0F, the
                        // "unionPay" tag and the share URL forwarded from the starting intent. A
                        // selected course with an empty id starts nothing, but it is still logged
                        // if it is a union course.
                        PocketClassPayActivity.start(this, item.getId(),
                                0.0F, "unionPay", getIntent().getStringExtra("shareUrl"));
                    }
                    if (item.isUnionCourse()) {
                        StatisticsUtils.logUnionCoursePayClick();
                    }
                }
            }
        }
    }

    @Override
    protected List<SpecialCourseInfo> parseData(String data) throws JsonSyntaxException, JSONException {
        Gson gson = new Gson();
        SelectPayCourse selectPayCourse = gson.fromJson(data, SelectPayCourse.class);
        List<SpecialCourseInfo> dataSet = new ArrayList<>();
        if (selectPayCourse.getCourse() != null) {
            dataSet.add(selectPayCourse.getCourse());
        }
        if (!ListUtils.isEmpty(selectPayCourse.getPCourses())) {
            for (SpecialCourseInfo info : selectPayCourse.getPCourses()) {
                info.setUnionCourse(true);
            }
            dataSet.addAll(selectPayCourse.getPCourses());
        }
        SelectPayCourseAdapter adapter = (SelectPayCourseAdapter) pagingAdapter;
        // The adapter receives the whole parsed object as well as the rows.
        adapter.setPayCourse(selectPayCourse);
        payButton.setVisibility(View.VISIBLE);
        return dataSet;
    }

    @Override
    public boolean onMessage(Message msg) {
        if (msg == null) {
            return false;
        }
        // 3004 finishes the activity; every message, handled or not, still goes on to the base
        // class.
        switch (msg.what) {
            case 3004:
                finish();
                break;
            default:
                break;
        }
        return super.onMessage(msg);
    }

}
