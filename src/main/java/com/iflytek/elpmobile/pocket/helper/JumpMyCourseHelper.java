/*
 * Decides where the "my courses" entry leads: straight to the purchased-course list, or to a
 * free-trial course page when the user has bought nothing. A static map shared by every instance
 * caches each user's purchase count. Once a positive count is cached, later taps open the list
 * without a network call. Without one, requestCourseNum shows a loading dialog, asks the server
 * for courseNum and branches on the answer. The context must be an Activity, because the request
 * casts it.
 */
package com.iflytek.elpmobile.pocket.helper;

import android.app.Activity;
import android.content.Context;

import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.network.CourseApi;
import com.iflytek.elpmobile.pocket.network.HttpRequest;
import com.iflytek.elpmobile.pocket.ui.MyCourseListActivity;
import com.iflytek.elpmobile.pocket.ui.SuperValueCourseActivity;
import com.iflytek.elpmobile.pocket.ui.utils.StatisticsUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 跳转到"我的课程"
 * 检验课程购买数量是否大于0
 */
public class JumpMyCourseHelper {

    private Context context;
    private LoadingDialog loadingDialog;
    /**
     * Keyed by user id, so one account never reuses another's count. Only counts of at least 1 are
     * stored, so a user with zero purchases is asked again on every tap.
     */
    private static final Map<String, Integer> courseNumCache = new HashMap<>();

    public JumpMyCourseHelper(Context ctx){
        this.context = ctx;
    }

    private void showLoading(){
        // Created on first use and reused afterwards, so repeated requests never stack more than
        // one dialog.
        if (loadingDialog == null){
            loadingDialog = new LoadingDialog(context);
            loadingDialog.setStyle(LoadingDialog.LoadingDialogStyle.SPECIALSTYLE);
        }
        loadingDialog.showLoading(context.getString(PocketResources.StringRes.str_p_loading_txt));
    }

    private void hideLoading(){
        if (loadingDialog != null)
            loadingDialog.hideLoading();
    }

    public void jumpToMyCourse(){
        // When this flag is set, both the count check and the click statistic are skipped.
        if (ToastUtils.shouldOpenCourseListDirectly()){
            MyCourseListActivity.launch(context);
        } else {
            Integer value = courseNumCache.get(UserManager.getInstance().getUserId());
            // A cached count of 3 opens the list at once. A missing or zero entry falls through to
            // a server request.
            if (value != null && value > 0){
                StatisticsUtils.logMyCourseClick();
                MyCourseListActivity.launch(context);
            } else {
                requestCourseNum();
            }
        }
    }

    private void requestCourseNum(){
        showLoading();
        // The cast throws ClassCastException if this helper was built with a non-Activity context.
        CourseApi.requestMyCourseNum((Activity) context, true, new HttpRequest.RequestCallback() {
            @Override
            public void onRequestSuccess(HttpRequest request, String responseDatas) {
                hideLoading();
                try {
                    JSONObject jsonObject = new JSONObject(responseDatas);
                    int count = jsonObject.getInt("courseNum");
                    // For example, courseNum 0 opens the free-trial tab page titled "my courses".
                    // A count of 2 is cached for this user and then opens the course list.
                    if (count < 1 ) {
                        String title = "我的课程";
                        String tab = "免费试听";
                        SuperValueCourseActivity.start(context, title, tab, 2);
                    } else {
                        courseNumCache.put(UserManager.getInstance().getUserId(), count);
                        StatisticsUtils.logMyCourseClick();
                        MyCourseListActivity.launch(context);
                    }
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
            }

            @Override
            public void onRequestFailure(HttpRequest request, int error, String message) {
                // A failed request only closes the dialog. Nothing is cached, so the next tap asks
                // again.
                hideLoading();
            }
        });
    }
}
