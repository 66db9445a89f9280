/*
 * Shows one big question during correction: for each small question it lists the earlier answer
 * pictures and lets the student add correction pictures by taking a photo and cropping it.
 * initData splits each small question's answer resources, collecting those of the correction type
 * into an ImgModel row, and initView hands the rows to CorrectTopicAdapter, whose callbacks
 * delete, preview or add pictures. A cropped picture is appended to the selected row, numbered
 * after the highest existing sortOrder, and passed to UploadHelper. getMainListBean writes the
 * rows back onto mainListBean, merging the non-correction resources with the current correction
 * pictures.
 */
package com.iflytek.app_student.modules.free_problem.fragment;

import java.util.List;
import java.util.ArrayList;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_imgpreview.activity.ImagePreviewActivity;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_base.net.upload.UploadHelper;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.crop.CropActivity;
import com.iflytek.app_student.modules.free_problem.model.response.CustomTopicResponse;
import com.iflytek.app_student.modules.free_problem.adapter.CorrectTopicAdapter;
import com.iflytek.app_student.AppResources;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;
import com.fenbevel.AnotherTakePhotoActivity;
import com.jude.easyrecyclerview.EasyRecyclerView;

/**
 * 自由练习订正：一道大题的各小题，订正前的作答图片及新拍的订正图片
 */
public class StuCorrectFragment extends BaseMvpFragment implements CorrectTopicAdapter.OnCorrectTopicListener {

    /**
     * The same extra key is given when starting the photo screen and used to read its returned
     * path list.
     */
    private static final String TAKE_PHOTO_KEY = "take_photo";
    private static final String STU_HW_ID_KEY = "stu_hw_id";
    private static final String DATA_KEY = "data";
    /**
     * These request codes tell onActivityResult which screen answered, so the two must differ.
     */
    private static final int REQUEST_TAKE_PHOTO = 1001;
    private static final int REQUEST_CROP = 1002;
    /**
     * 订正图片的资源类型
     */
    private static final int RESOURCE_TYPE_CORRECTION = 6;

    /**
     * Set directly by newInstance and otherwise restored from the arguments in initData; while the
     * fragment is not recreated, getMainListBean changes the very object the caller passed in.
     */
    private CustomTopicResponse.ResultBean.MainListBean mainListBean;
    private String stuHwId;
    /**
     * One row per small question, in optionList order; resPosition and selectedPosition from the
     * adapter are indexes into this list.
     */
    private final List<ImgModel> imgModels = new ArrayList<>();
    private CorrectTopicAdapter adapter;
    /**
     * Row that asked for a photo; it is kept across the photo and crop screens so the result lands
     * on that row.
     */
    private int selectedPosition;

    public static StuCorrectFragment newInstance(String stuHwId, CustomTopicResponse.ResultBean.MainListBean mainListBean) {
        Bundle args = new Bundle();
        args.putString(STU_HW_ID_KEY, stuHwId);
        args.putSerializable(DATA_KEY, mainListBean);
        StuCorrectFragment fragment = new StuCorrectFragment();
        fragment.setArguments(args);
        // Held as a field as well as in the Bundle so initData uses this very object; the argument
        // copy is read only when the field is null, for example after the fragment is recreated.
        fragment.mainListBean = mainListBean;
        return fragment;
    }

    /**
     * 订正后的大题：每道小题的作答资源为原作答图片加上订正图片
     */
    public CustomTopicResponse.ResultBean.MainListBean getMainListBean() {
        // The list is rebuilt on every call: old correction-type entries are dropped and the row's
        // current pictures appended, so repeated calls do not duplicate. With originals A, B and
        // an old correction C, and a row now holding C and D, the result is A, B, C, D.
        for (ImgModel imgModel : imgModels) {
            List<CustomTopicResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean> answers = new ArrayList<>();
            if (imgModel.mOptionListBean.getAnswerResList() != null) {
                for (CustomTopicResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean answer : imgModel.mOptionListBean.getAnswerResList()) {
                    if (answer.getResourceType() != RESOURCE_TYPE_CORRECTION) {
                        answers.add(answer);
                    }
                }
            }
            answers.addAll(imgModel.newAnsweresList);
            imgModel.mOptionListBean.setAnswerResList(answers);
            // Each row's reviseStatus is copied even if no picture was added to it.
            imgModel.mOptionListBean.setReviseStatus(imgModel.reviseStatus);
        }
        // If imgModels is empty, the bean comes back unchanged.
        return mainListBean;
    }

    @Override
    public int layoutId() {
        return AppResources.layout.stu_fragment_answer_topic;
    }

    @Override
    public void initData() {
        // stuHwId always comes from the arguments; the bean only when the field is still null.
        Bundle arguments = getArguments();
        if (arguments != null) {
            stuHwId = arguments.getString(STU_HW_ID_KEY);
            if (mainListBean == null) {
                mainListBean = (CustomTopicResponse.ResultBean.MainListBean) arguments.getSerializable(DATA_KEY);
            }
        }
        // Cleared first so that initData running again on the same instance does not duplicate
        // rows.
        imgModels.clear();
        // Every small question becomes a row, even one without answers, so rows stay index-aligned
        // with optionList.
        if (mainListBean != null && mainListBean.getOptionList() != null) {
            for (CustomTopicResponse.ResultBean.MainListBean.OptionListBean option : mainListBean.getOptionList()) {
                ImgModel imgModel = new ImgModel(option);
                if (option.getAnswerResList() != null) {
                    for (CustomTopicResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean answer : option.getAnswerResList()) {
                        // Only correction pictures enter the editable list; the earlier pictures
                        // stay in the option's own answerResList, which the preview reads when
                        // isAnswer is false.
                        if (answer.getResourceType() == RESOURCE_TYPE_CORRECTION) {
                            imgModel.newAnsweresList.add(answer);
                        }
                    }
                }
                imgModels.add(imgModel);
            }
        }
    }

    @Override
    public void initView() {
        TextView titleTv = $(AppResources.id.tv_title);
        TextView scoreTv = $(AppResources.id.tv_score);
        EasyRecyclerView recyclerView = $(AppResources.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new CorrectTopicAdapter(mActivity, this);
        if (mainListBean != null) {
            titleTv.setText(StringUtils.num2Chinese(mainListBean.getSort()) + "、" + mainListBean.getSortTitle());
            // The count is the number of rows, that is, of small questions, not of those still
            // lacking a correction picture.
            scoreTv.setText("(共" + imgModels.size() + "题需订正)");
        }
        // Rows are later edited in place through imgModels and redrawn by index with
        // notifyItemChanged.
        adapter.addAll(imgModels);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initEvent() {
    }

    @Override
    public void onClickClose(int position, int resPosition) {
        ImgModel imgModel = imgModels.get(resPosition);
        // Only correction pictures can be removed; a picture index past the list end is ignored
        // instead of throwing.
        if (position < imgModel.newAnsweresList.size()) {
            CustomTopicResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean answer = imgModel.newAnsweresList.remove(position);
            // The upload is dropped by path, question id and sortOrder, the same three values it
            // was started with in onActivityResult; sortOrders of the remaining pictures are not
            // renumbered.
            UploadHelper.deleteUploadEntity(answer.getResourcePath(), answer.getQuestionId(), answer.getSortOrder());
            adapter.notifyItemChanged(resPosition);
        }
    }

    @Override
    public void onClickImage(int imagePosition, int resPosition, boolean isAnswer) {
        ImgModel imgModel = imgModels.get(resPosition);
        ArrayList<String> paths = new ArrayList<>();
        // isAnswer picks the row's correction pictures; otherwise the option's answerResList as it
        // currently stands.
        List<CustomTopicResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean> shown =
                isAnswer ? imgModel.newAnsweresList : imgModel.mOptionListBean.getAnswerResList();
        if (!CommonUtils.isEmpty(shown)) {
            for (CustomTopicResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean answer : shown) {
                // Entries without a path are left out of the preview list.
                if (!StringUtils.isEmpty(answer.getResourcePath())) {
                    paths.add(answer.getResourcePath());
                }
            }
        }
        ImagePreviewActivity.actionStart(getActivity(), imagePosition, paths);
    }

    @Override
    public void onClickAdd(int size, int position) {
        // The row is remembered before the limit check, so a refused add still changes
        // selectedPosition.
        selectedPosition = position;
        // size is the picture count the caller reports for the row; at 9 or more a toast is shown
        // and no camera starts.
        if (size >= 9) {
            ToastHelper.showCommonToast(getActivity(), "最多支持添加9张图片");
            return;
        }
        AnotherTakePhotoActivity.startForResult(this, TAKE_PHOTO_KEY, REQUEST_TAKE_PHOTO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branch order matters: crop results carrying a retake or error code are caught before the
        // last branch, which would otherwise take them as a finished crop whenever data is
        // present.
        if (requestCode == REQUEST_TAKE_PHOTO && data != null) {
            List<String> paths = data.getStringArrayListExtra(TAKE_PHOTO_KEY);
            if (!CommonUtils.isEmpty(paths)) {
                // Any resultCode is accepted as long as data is present; only the first returned
                // path is cropped.
                CropActivity.startWithStuHwId(this, paths.get(0), REQUEST_CROP, stuHwId);
            }
        } else if (requestCode == REQUEST_CROP && (resultCode == CropActivity.RESULT_RETAKE_DIRECT
                || resultCode == CropActivity.RESULT_RETAKE || resultCode == CropActivity.RESULT_ERROR)) {
            // Retake or crop error sends the student straight back to the camera for the same row,
            // since selectedPosition is unchanged.
            AnotherTakePhotoActivity.startForResult(this, TAKE_PHOTO_KEY, REQUEST_TAKE_PHOTO);
        } else if (requestCode == REQUEST_CROP && data != null) {
            String path = data.getStringExtra("output_path");
            // A missing output path or a row index no longer inside imgModels drops the result
            // without any message.
            if (path != null && selectedPosition < imgModels.size()) {
                ImgModel imgModel = imgModels.get(selectedPosition);
                CustomTopicResponse.ResultBean.MainListBean.OptionListBean option = imgModel.mOptionListBean;
                CustomTopicResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean answer =
                        new CustomTopicResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean();
                answer.setResourcePath(path);
                // The new sortOrder is one above the highest among the row's correction pictures,
                // starting at 1: with 1 and 3 present it is 4, with none it is 1, and after
                // deleting 3 from 1 and 3 it is 2.
                int sortOrder = 1;
                for (CustomTopicResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean added : imgModel.newAnsweresList) {
                    sortOrder = Math.max(sortOrder, added.getSortOrder() + 1);
                }
                answer.setSortOrder(sortOrder);
                answer.setQuestionId(option.getId());
                // The correction type lets getMainListBean and a later initData tell this entry
                // apart from the original answers.
                answer.setResourceType(RESOURCE_TYPE_CORRECTION);
                imgModel.newAnsweresList.add(answer);
                // The row is redrawn before the upload starts, so the picture shows from the
                // cropped file's path at once.
                adapter.notifyItemChanged(selectedPosition);
                // The sortOrder and option id sent here are the values onClickClose later passes
                // to deleteUploadEntity.
                UploadHelper.startUpload(getActivity(), path, UserManager.INSTANCE.getToken(), RESOURCE_TYPE_CORRECTION,
                        answer.getSortOrder(), "123", UserManager.INSTANCE.getUserId(), stuHwId, 3, option.getId());
            }
        }
    }

    /**
     * 一道需订正的小题
     */
    public static class ImgModel {
        /**
         * The small question this row edits; getMainListBean writes the merged resources and the
         * revise status back onto it.
         */
        public CustomTopicResponse.ResultBean.MainListBean.OptionListBean mOptionListBean;
        /**
         * Correction-type pictures only, in the order added: first those found in initData, then
         * each new crop.
         */
        public List<CustomTopicResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean> newAnsweresList = new ArrayList<>();
        /**
         * 2 待订正，3 已订正
         */
        public int reviseStatus = 2;

        public ImgModel(CustomTopicResponse.ResultBean.MainListBean.OptionListBean optionListBean) {
            this.mOptionListBean = optionListBean;
        }
    }
}
