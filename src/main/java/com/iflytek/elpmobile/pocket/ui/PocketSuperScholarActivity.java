/*
 * Shows a paged, grade-filtered list of top-student records and controls access to the
 * photo-upload screen by whether the user has bought a course. The purchase check result is cached
 * as a string in the tag of superScholarImage; initSpinner reads it and, when it is absent,
 * fetches it with a visible loader and then re-enters itself. DropdownFreshManager drives paging:
 * onRefresh and onLoadMore ask TopStudentRequest for a page, and requestListener feeds the JSON
 * reply through parseResponse into the adapter. Messages 20003 and 20012 schedule a reload on
 * resume or refresh the list at once.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.helper.TopStudentRequest;
import com.iflytek.elpmobile.pocket.manager.DropdownFreshManager;
import com.iflytek.elpmobile.pocket.network.CourseApi;
import com.iflytek.elpmobile.pocket.network.HttpRequest;
import com.iflytek.elpmobile.pocket.ui.adapter.SuperScholarAdapter;
import com.iflytek.elpmobile.pocket.ui.model.SuperScholarInfo;
import com.iflytek.elpmobile.pocket.ui.utils.StatisticsUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PocketSuperScholarActivity extends BaseGradeSelectActivity implements View.OnClickListener, DropdownFreshManager.PullRefreshListener {

    /**
     * The open event is recorded only when a context is given and the activity is started.
     */
    public static final void start(Context ctx) {
        if (ctx != null) {
            Intent intent = new Intent();
            intent.setClass(ctx, PocketSuperScholarActivity.class);
            ctx.startActivity(intent);

            StatisticsUtils.onSuperScholarOpen();
        }
    }

    private DropdownFreshManager dataManager = null;
    private SuperScholarAdapter superScholarAdapter = null;
    private TopStudentRequest requestHelper = null;
    private ImageView superScholarImage;

    /**
     * Set by message 20003 and consumed once in onResumeActivity.
     */
    private boolean needRefresh = false;

    /**
     * Shared callback for every page request; a failure calls onLoadComplete with false and 0.
     */
    private HttpRequest.RequestCallback requestListener = new HttpRequest.RequestCallback() {
        @Override
        public void onRequestSuccess(HttpRequest request, String result) {
            parseResponse(result);
        }

        @Override
        public void onRequestFailure(HttpRequest request, int errorCode, String errorReason) {
            dataManager.finishLoading(false, 0);
        }
    };

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {

        setContentView(PocketResources.Layout.activity_pocket_super_scholar);

        // Both fields are set before initViews and requestGrades, which come from the base class.
        isCenterPopup = true;
        gradeUrl = "http://www.school-app.example/apppocket/topStudent/getGrades";
        initViews();
        TextView title = (TextView) findViewById(PocketResources.Id.txt_head_title);
        title.setOnClickListener(this);

        superScholarImage = (ImageView) findViewById(PocketResources.Id.show_super_scholar);
        superScholarImage.setOnClickListener(this);

        dataManager = new DropdownFreshManager(this);
        dataManager.setPullRefreshListener(this);
        dataManager.setEmptyPrompts(PocketResources.StringRes.str_p_no_super_scholar_record, PocketResources.StringRes.str_request_data_failure);
        superScholarAdapter = new SuperScholarAdapter(this);
        dataManager.setAdapter(superScholarAdapter);

        requestHelper = new TopStudentRequest(this);
        requestHelper.setRequestCallback(requestListener);

        // A silent purchase check, so a later tap on the image usually finds the answer cached.
        requestData(false);

        showPageLoading();
        requestGrades();
    }

    private void requestData(final boolean first) {

        // With first true the check comes from a tap: a loader is shown and success calls
        // initSpinner to act on it. With false only the cached tag is refreshed. Failure leaves
        // the tag as it was, so an unset tag makes the next tap retry.
        if (first) {
            showLocalLoading(getString(PocketResources.StringRes.str_p_opering_text));
        }
        CourseApi.queryHasBoughtCourse(PocketSuperScholarActivity.this, first, new HttpRequest.RequestCallback() {
            @Override
            public void onRequestSuccess(HttpRequest request, String result) {
                superScholarImage.setTag(result);
                if (first) {
                    stopLocalLoading();
                    initSpinner();
                }
            }

            @Override
            public void onRequestFailure(HttpRequest request, int errorCode, String errorReason) {
                if (first) {
                    stopLocalLoading();
                }
            }
        });
    }

    @Override
    public void onResumeActivity() {
        // Reloads purchase state and grades once for each 20003 message.
        if (needRefresh) {
            needRefresh = false;
            requestData(false);
            requestGrades();
        }
    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onDestroyActivity() {

    }

    @Override
    protected void onGradeSelected(int gradePos) {
        // A new grade sets the filter, clears the list and restarts from the first page before
        // asking the manager to refresh.
        String gradeCode = getGradeCode();
        requestHelper.setGradeCode(gradeCode);
        superScholarAdapter.clear();
        dataManager.resetPage();
        dataManager.startRefresh();
    }

    @Override
    public void onClick(View view) {
        // Taps blocked by ToastUtils.isClickBlocked are dropped before any branch runs.
        if (ToastUtils.isClickBlocked(this)) {
            return;
        }

        int widgetId = view.getId();

        if (PocketResources.Id.show_super_scholar == widgetId) {
            initSpinner();
        } else if (PocketResources.Id.txt_head_title == widgetId) {
            PocketMySuperScholarActivity.start(this);
            StatisticsUtils.onMySuperScholarClick();
        }

    }

    private void initSpinner() {
        // The tag holds the raw response string; Boolean.parseBoolean is true only for "true" in
        // any letter case, so any other body counts as not bought. A non-string tag means no
        // answer yet, so the check is fetched with a loader.
        if (superScholarImage.getTag() instanceof String) {
            boolean isBuyCourse = Boolean.parseBoolean((String) superScholarImage.getTag());

            if (isBuyCourse) {
                PocketSunPhotoActivity.start(this);
                StatisticsUtils.onSunPhotoOpen();
            } else {
                MessageBox.createDialog(this,
                        getString(PocketResources.StringRes.str_p_kindly_reminder),
                        getString(PocketResources.StringRes.str_p_cancel),
                        getString(PocketResources.StringRes.str_p_go_to_see),
                        getString(PocketResources.StringRes.str_p_has_not_buy_course_prompt),
                        null,
                        new MessageBox.Callback2() {
                            @Override
                            public void commandHandler() {
                                PocketMainActivity.start(PocketSuperScholarActivity.this);
                            }
                        });

            }
        } else {
            requestData(true);
        }
    }

    // 解析响应
    private void parseResponse(String json) {
        List<SuperScholarInfo> infos = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            // optString gives an empty string when "list" is absent, and Gson returns null for
            // empty input, so that case also ends in the failure branch.
            String list = jsonObject.optString("list");
            Gson gson = new Gson();
            infos = gson.fromJson(list, new TypeToken<List<SuperScholarInfo>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        } catch (JSONException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        } finally {

            // The finally block handles both outcomes: parse errors leave infos null, which gives
            // a failure toast and a failed load report.
            if (infos == null) {
                ToastUtils.showLoadError(this);
                dataManager.finishLoading(false, 0);
            } else {
                ToastUtils.bindListData(this, infos, superScholarAdapter, dataManager);
            }
        }
    }

    @Override
    public void onRefresh(int delayTime) {
        // Refresh passes delayTime to requestPage, while load-more passes nextPage to the same
        // method.
        requestHelper.requestPage(delayTime);
    }

    @Override
    public void onLoadMore(int nextPage) {
        requestHelper.requestPage(nextPage);
    }

    @Override
    public boolean onMessage(Message msg) {

        if (null == msg) {
            return false;
        }
        // 20012 comes from PocketSunPhotoActivity and refreshes the list at once; this method
        // always returns false and never calls the base handler.
        switch (msg.what) {
            case 20003:
                needRefresh = true;
                break;

            case 20012:

                dataManager.startRefresh();
                break;
            default:

                break;
        }
        return false;
    }

    @Override
    public void onFragmentMessage(int what, Object... params) {

    }

}
