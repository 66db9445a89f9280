/*
 * Shows the free-practice answer card and either sends the user back to a big question or submits
 * the homework. startForResult packs the submit model, the big-question list, the state code and
 * the make-up flag into the intent, and initData reads them before initView uses mainList. Tapping
 * any number in a group returns that group's index as "position". The submit button checks the
 * deadline, counts unsubmitted items and asks for confirmation. Submitting then fills submitModel
 * from mainList, hands the serialized model to UploadHelper, clears the cached answers and the
 * timer, and returns -1.
 */
package com.iflytek.app_student.modules.free_problem.activity;

import java.util.List;
import java.util.ArrayList;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.iflytek.icola.lib_utils.disk_cache.DiskCacheManager;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.icola.lib_base.views.CommonDialog;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.net.upload.model.HwSubmitModel;
import com.iflytek.icola.lib_base.net.upload.model.HwSubModel;
import com.iflytek.icola.lib_base.net.upload.model.HwMainModel;
import com.iflytek.icola.lib_base.net.upload.UploadHelper;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.helpers.DialogHelper;
import com.iflytek.icola.lib_base.helpers.DialogFragmentHelper;
import com.iflytek.app_student.tmp.StuConstant;
import com.iflytek.app_student.modules.free_problem.widget.QuestionGridView;
import com.iflytek.app_student.modules.free_problem.model.response.CustomTopicResponse;
import com.iflytek.app_student.modules.free_problem.model.CustomTopicCache;
import com.iflytek.app_student.modules.free_problem.adapter.OptionCardAdapter;
import com.iflytek.app_student.AppResources;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.io.IOException;

/**
 * 自由练习答题卡：各大题的作答情况，点题号回到该题，交卷后上传作答并提交作业
 */
public class FreeProblemAnswerCardActivity extends BaseMvpActivity {

    /**
     * Private extra keys, written only by startForResult and read only by initData.
     */
    private static final String EXTRA_SUBMIT_MODEL = "submit_model";
    private static final String EXTRA_MAIN_LIST = "main_list";
    private static final String EXTRA_HW_STATE_CODE = "hw_state_code";
    private static final String EXTRA_ALLOW_MAKE_UP = "allow_make_up";

    /**
     * Arrives through the intent. Its stuMainQuesList is overwritten from mainList on every
     * submit.
     */
    private HwSubmitModel submitModel;
    private ArrayList<CustomTopicResponse.ResultBean.MainListBean> mainList;
    /**
     * Code 5 is one of the three conditions checked together with the deadline in confirmSubmit.
     */
    private int hwStateCode;
    private boolean isAllowMakeUp;

    /**
     * The model and the list are put as Serializable extras, matching the getSerializableExtra
     * casts in initData.
     */
    public static void startForResult(Activity activity, HwSubmitModel submitModel,
                                      ArrayList<CustomTopicResponse.ResultBean.MainListBean> mainList,
                                      int hwStateCode, int requestCode, boolean isAllowMakeUp) {
        Intent intent = new Intent(activity, FreeProblemAnswerCardActivity.class);
        intent.putExtra(EXTRA_SUBMIT_MODEL, submitModel);
        intent.putExtra(EXTRA_MAIN_LIST, mainList);
        intent.putExtra(EXTRA_HW_STATE_CODE, hwStateCode);
        intent.putExtra(EXTRA_ALLOW_MAKE_UP, isAllowMakeUp);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int layoutId() {
        return AppResources.layout.stu_activity_free_answer_card;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void initData() {
        Intent intent = getIntent();
        submitModel = (HwSubmitModel) intent.getSerializableExtra(EXTRA_SUBMIT_MODEL);
        mainList = (ArrayList<CustomTopicResponse.ResultBean.MainListBean>) intent.getSerializableExtra(EXTRA_MAIN_LIST);
        // A missing code becomes 0, which never matches the value 5 checked in confirmSubmit.
        hwStateCode = intent.getIntExtra(EXTRA_HW_STATE_CODE, 0);
        isAllowMakeUp = intent.getBooleanExtra(EXTRA_ALLOW_MAKE_UP, false);
    }

    @Override
    public void initView() {
        LinearLayout container = $(AppResources.id.ll_answer_card);
        LayoutInflater inflater = LayoutInflater.from(this);
        // One inflated group per big question, in list order, so a group's index equals its index
        // in mainList.
        for (int i = 0; i < mainList.size(); i++) {
            CustomTopicResponse.ResultBean.MainListBean topic = mainList.get(i);
            View group = inflater.inflate(AppResources.layout.stu_question_type_list_item, container, false);
            TextView typeView = group.findViewById(AppResources.id.tv_question_type);
            // The heading is the sort number converted by StringUtils.num2Chinese, then "、", then
            // the section title.
            typeView.setText(StringUtils.num2Chinese(topic.getSort()) + "、" + topic.getSortTitle());
            QuestionGridView gridView = group.findViewById(AppResources.id.aqi_report_answer_condition);
            OptionCardAdapter adapter = new OptionCardAdapter(this, true, topic.getOptionList());
            // A final copy of i is needed because the anonymous listener cannot capture the loop
            // variable. Every option in the group returns this same index, and the tapped position
            // is ignored.
            final int bigIndex = i;
            adapter.setListener(new OptionCardAdapter.OnOptionClickListener() {
                @Override
                public void onClick(int position) {
                    backTo(bigIndex);
                }
            });
            gridView.setAdapter(adapter);
            container.addView(group);
        }
    }

    @Override
    public void initEvent() {
        $(AppResources.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        $(AppResources.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSubmit();
            }
        });
    }

    /**
     * Returns RESULT_OK with "position": a big-question index after a tap, or -1 after a submit.
     */
    private void backTo(int position) {
        Intent data = new Intent();
        data.putExtra("position", position);
        setResult(RESULT_OK, data);
        finish();
    }

    private void confirmSubmit() {
        // 过期作业不允许补交且已过截止时间
        if (hwStateCode == 5 && !isAllowMakeUp && StuConstant.end_time < System.currentTimeMillis()) {
            ToastHelper.showCommonToast(this, getString(AppResources.string.stu_end_time_hint));
            return;
        }
        // Counts unsubmitted sub-items across all big questions. With 2 big questions of 3 and 4
        // items where 2 are unsubmitted, the dialog asks "还有2道题未作答，确定交卷吗？".
        int unanswered = 0;
        for (CustomTopicResponse.ResultBean.MainListBean topic : mainList) {
            for (CustomTopicResponse.ResultBean.MainListBean.OptionListBean option : topic.getOptionList()) {
                if (!option.getIsSubmitted()) {
                    unanswered++;
                }
            }
        }
        String message = unanswered > 0 ? "还有" + unanswered + "道题未作答，确定交卷吗？" : "确定交卷吗？";
        // Only the right button ("确定交卷") has an action; the left button's handler is empty.
        CommonDialog dialog = DialogHelper.newInstanceTwoKey("温馨提示", message, "继续作答", "确定交卷");
        dialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
            @Override
            public void onLeftClicked() {
            }

            @Override
            public void onRightClicked() {
                submit();
            }
        });
        DialogFragmentHelper.showFragmentDialog(dialog, getSupportFragmentManager(), "free_answer_card");
    }

    private void submit() {
        String userId = UserManager.INSTANCE.getUserId();
        // Rebuilt from mainList on each submit, so the uploaded answers match the list this screen
        // received.
        submitModel.stuMainQuesList = buildMainModels();
        String stuHwId = submitModel.stuSubmitModel.stuHwId;
        try {
            // If serialization throws, the method returns before the cache and timer are touched,
            // so the saved answers survive for another try.
            UploadHelper.submitStuHw(this, stuHwId, userId, StringUtils.serializeObject(submitModel));
        } catch (IOException e) {
            ToastHelper.showCommonToast(this, "生成作业数据失败，请稍后重试");
            return;
        }
        // 已交卷：清除作答缓存和计时
        DiskCacheManager.getInstance().deleteFile(CustomTopicCache.class, stuHwId);
        // The timer preference key is userId concatenated with hwId, and it is reset to 0.
        SharedPreferencesHelper.putInt(this, userId + submitModel.stuSubmitModel.hwId, 0);
        ToastHelper.showCommonToast(this, "作业提交中");
        // -1 is never a big-question index, so it sets a submit apart from a tap on a question.
        backTo(-1);
    }

    /**
     * Maps each big question and its items one to one, in order. The big question's id fills both
     * id and sourceQuestionId.
     */
    private List<HwMainModel> buildMainModels() {
        List<HwMainModel> mainModels = new ArrayList<>();
        for (CustomTopicResponse.ResultBean.MainListBean topic : mainList) {
            HwMainModel mainModel = new HwMainModel();
            mainModel.setId(topic.getId());
            mainModel.setSort(topic.getSort());
            mainModel.setSourceQuestionId(topic.getId());
            mainModel.setIsObject(topic.isIsObject());
            List<HwSubModel> subModels = new ArrayList<>();
            for (CustomTopicResponse.ResultBean.MainListBean.OptionListBean option : topic.getOptionList()) {
                HwSubModel subModel = new HwSubModel();
                subModel.setId(option.getId());
                subModel.setSort(option.getSort());
                subModel.setType(option.getType());
                subModel.setStuAnswer(option.getStuAnswer());
                subModel.setSubmitted(option.getIsSubmitted());
                subModels.add(subModel);
            }
            mainModel.setOptionList(subModels);
            mainModels.add(mainModel);
        }
        return mainModels;
    }
}
