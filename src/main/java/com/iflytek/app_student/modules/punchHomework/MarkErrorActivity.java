/*
 * Lets a student flag which questions of a punch homework were wrong. loadDataAsync asks
 * MarkErrorPresenter for the questions by student homework id. onQuestionsLoaded then rebuilds one
 * row per question, with its answer images and a toggle, and keeps one QModel per row in
 * questions. Tapping a toggle flips that model's isMark, and Save sends the whole list back. After
 * a successful save the activity returns RESULT_OK to its caller; load and save failures only show
 * a toast.
 */
package com.iflytek.app_student.modules.punchHomework;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app_student.AppResources;
import com.iflytek.app_student.modules.punchHomework.iview.MarkErrorView;
import com.iflytek.app_student.modules.punchHomework.presenter.MarkErrorPresenter;
import com.iflytek.app_student.modules.punchHomework.vo.MModel;
import com.iflytek.app_student.modules.punchHomework.vo.MarkErrorQuestionDetailResponse;
import com.iflytek.app_student.modules.punchHomework.vo.QModel;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_utils.img_loader.ImgLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 打卡作业标记错题：每道题显示作答图片，点击切换是否为错题，保存后返回报告页
 */
public class MarkErrorActivity extends BaseMvpActivity implements MarkErrorView {

    /**
     * Intent extra keys written by startForResult; initData reads the student homework id.
     */
    private static final String EXTRA_HW_ID = "extra_hwId";
    private static final String EXTRA_STU_HW_ID = "extra_stuHwId";

    private String stuHwId;
    private MarkErrorPresenter presenter;
    private LinearLayout questionContainer;
    /**
     * Models for the rows currently shown, in display order. The toggle listeners change these
     * same objects, so saveMarks always sends the latest states.
     */
    private final List<QModel> questions = new ArrayList<>();

    /**
     * Started for a result so the caller can react when onMarkSaved sets RESULT_OK. The back
     * button finishes without setting a result.
     */
    public static void startForResult(Activity activity, String hwId, String stuHwId, int requestCode) {
        Intent intent = new Intent(activity, MarkErrorActivity.class);
        intent.putExtra(EXTRA_HW_ID, hwId);
        intent.putExtra(EXTRA_STU_HW_ID, stuHwId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int layoutId() {
        return AppResources.layout.activity_mark_error;
    }

    @Override
    public void initData() {
        // Null if the extra is missing; the value goes to the presenter unchanged for both loading
        // and saving.
        stuHwId = getIntent().getStringExtra(EXTRA_STU_HW_ID);
        presenter = new MarkErrorPresenter(this);
    }

    @Override
    public void initView() {
        questionContainer = $(AppResources.id.ll_questions);
    }

    @Override
    public void initEvent() {
        $(AppResources.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        $(AppResources.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping Save before the questions load sends an empty list.
                presenter.saveMarks(stuHwId, questions);
            }
        });
    }

    @Override
    protected void loadDataAsync() {
        presenter.loadQuestions(stuHwId);
    }

    @Override
    public void onQuestionsLoaded(MarkErrorQuestionDetailResponse response) {
        // Both the models and the views are cleared, so a repeated load replaces the rows instead
        // of appending to them.
        questions.clear();
        questionContainer.removeAllViews();
        // With no result or no question list, the page stays empty, and a save would send an empty
        // list.
        if (response.result == null || response.result.questionList == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        for (MarkErrorQuestionDetailResponse.MarkErrorResult.MarkErrorQuestion question : response.result.questionList) {
            // final so the toggle listener below can capture it; each row owns its own model.
            final QModel model = new QModel();
            model.questionId = question.questionId;
            model.questionOrder = question.questionOrder;
            model.isMark = question.isMark;
            // The model's image list is never null, even when the question has no images. Gson
            // therefore writes an empty array for it instead of omitting the field.
            model.imageList = new ArrayList<>();
            View item = inflater.inflate(AppResources.layout.item_mark_error_question, questionContainer, false);
            ((TextView) item.findViewById(AppResources.id.tv_question_order)).setText("第" + question.questionOrder + "题");
            LinearLayout images = item.findViewById(AppResources.id.ll_images);
            if (question.imageList != null) {
                for (MarkErrorQuestionDetailResponse.MarkErrorResult.MarkErrorQuestion.MarkErrorImage image : question.imageList) {
                    model.imageList.add(new MModel(image.resourceId, image.resourceType, image.sortOrder, image.resourcePath));
                    ImageView imageView = new ImageView(this);
                    // Each image gets a fixed square of dimen_156 pixels and is added to the row
                    // in list order.
                    images.addView(imageView, new LinearLayout.LayoutParams(
                            getResources().getDimensionPixelSize(AppResources.Dimen.dimen_156),
                            getResources().getDimensionPixelSize(AppResources.Dimen.dimen_156)));
                    ImgLoader.INSTANCE.loadImage(image.resourcePath, imageView);
                }
            }
            final TextView markView = item.findViewById(AppResources.id.tv_mark);
            // The initial toggle state comes from the server's isMark value.
            showMark(markView, model.isMark);
            markView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the in-memory model changes here; nothing is sent until Save is tapped.
                    model.isMark = !model.isMark;
                    showMark(markView, model.isMark);
                }
            });
            questions.add(model);
            questionContainer.addView(item);
        }
    }

    private void showMark(TextView markView, boolean isMark) {
        // The selected state lets a selector drawable style marked toggles, while the text
        // switches between the marked and unmarked labels.
        markView.setSelected(isMark);
        markView.setText(isMark ? "已标记为错题" : "标记为错题");
    }

    @Override
    public void onMarkSaved() {
        ToastHelper.showCommonToast(this, "标记已保存");
        // An empty Intent is returned with RESULT_OK, so the caller learns only that the marks
        // were saved.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void onMarkError(ApiException e) {
        // Used for both load and save errors; the page stays open, so the user can tap Save again.
        ToastHelper.showCommonToast(this, e.getDisplayMessage());
    }
}
