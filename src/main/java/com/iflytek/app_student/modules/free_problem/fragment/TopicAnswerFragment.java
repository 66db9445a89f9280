/*
 * Lets a student answer the sub-questions of one big question by photographing answers. initData
 * reads the homework id, the topic and the can-do flag from the arguments, and initView lists each
 * sub-question in a TopicAdapter. The adapter calls back for add, remove and preview. onClickAdd
 * stores selectedPosition, then opens the crop screen on the last photo in the history or opens
 * the camera. onActivityResult chains camera, then crop, then appends the cropped image to that
 * sub-question, saves the source path to the SharedPreferences history and starts the upload. Each
 * option's sortOrder tracks its highest image number, so every new image gets the next one.
 */
package com.iflytek.app_student.modules.free_problem.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;

import com.iflytek.app_student.AppResources;
import com.iflytek.app_student.modules.free_problem.adapter.TopicAdapter;
import com.iflytek.app_student.modules.free_problem.model.response.CustomTopicResponse;
import com.iflytek.app_student.tmp.photo.PhotoHistoryKeys;
import com.iflytek.crop.CropActivity;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.upload.UploadHelper;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_imgpreview.activity.ImagePreviewActivity;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.fenbevel.AnotherTakePhotoActivity;

import java.util.ArrayList;
import java.util.List;

public class TopicAnswerFragment extends BaseMvpFragment implements TopicAdapter.OnTopicActionListener {


    /**
     * Used both as the extra that holds the camera result list and as the tag passed to the camera
     * activity.
     */
    private static final String TAKE_PHOTO_KEY = "take_photo";
    private static final String STU_HW_ID_KEY = "stu_hw_id";
    private static final String DATA_KEY = "data";
    private static final String IS_CAN_DO_KEY = "is_can_do";

    /**
     * Public and also reachable through getTopic/setTopic; initData overwrites it with the
     * argument copy.
     */
    public CustomTopicResponse.ResultBean.MainListBean topic;

    private EasyRecyclerView recyclerView;
    /**
     * Written by onClickAdd and read in onActivityResult, so the cropped image is attached to the
     * sub-question whose add button was tapped.
     */
    private int selectedPosition;
    private TopicAdapter adapter;
    /**
     * The two request codes tell camera results apart from crop results in onActivityResult.
     */
    public static final int REQUEST_CROP = 1002;
    private static final int REQUEST_TAKE_PHOTO = 1001;
    private String stuHwId;
    private List<CustomTopicResponse.ResultBean.MainListBean.OptionListBean> optionList;
    private boolean canDo;


    /**
     * The topic is stored as Serializable and read back in initData together with the id and flag.
     */
    public static TopicAnswerFragment newInstance(String stuHwId, boolean isCanDo, CustomTopicResponse.ResultBean.MainListBean topic) {
        Bundle args = new Bundle();
        args.putString(STU_HW_ID_KEY, stuHwId);
        args.putSerializable(DATA_KEY, topic);
        args.putBoolean(IS_CAN_DO_KEY, isCanDo);
        TopicAnswerFragment fragment = new TopicAnswerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public CustomTopicResponse.ResultBean.MainListBean getTopic() {
        return topic;
    }

    public void setTopic(CustomTopicResponse.ResultBean.MainListBean topic) {
        this.topic = topic;
    }

    @Override
    public int layoutId() {
        return AppResources.layout.stu_fragment_answer_topic;
    }

    @Override
    public void initData() {
        // Without arguments the fields keep their defaults: topic is null and canDo is false.
        Bundle arguments = getArguments();
        if (arguments != null) {
            stuHwId = arguments.getString(STU_HW_ID_KEY);
            topic = (CustomTopicResponse.ResultBean.MainListBean) arguments.getSerializable(DATA_KEY);
            canDo = arguments.getBoolean(IS_CAN_DO_KEY);
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void initView() {
        TextView titleTv = $(AppResources.id.tv_title);
        TextView scoreTv = $(AppResources.id.tv_score);
        optionList = topic.getOptionList();
        if (!CommonUtils.isEmpty(optionList)) {
            //每小题的分数
            double score = optionList.get(0).getScore();
            titleTv.setText(StringUtils.num2Chinese(topic.getSort())+"、"+topic.getSortTitle());
            // Example: 3 sub-questions at 2.5 each give 7.5, which the int cast shows as "满分7分".
            scoreTv.setText("(共" + topic.getOptionList().size() + "题，满分" + (int) (score * optionList.size()) + "分)");
            recyclerView = $(AppResources.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
            // The option count and the canDo flag are handed to the adapter, which decides how
            // each item can be edited.
            adapter = new TopicAdapter(mActivity, this, topic.getOptionCount(), canDo);
            if (!CommonUtils.isEmpty(optionList)) {
                for (CustomTopicResponse.ResultBean.MainListBean.OptionListBean optionListBean : optionList) {
                    adapter.add(optionListBean);
                    //每次加载，对optionList对象的sortOrder字段进行更新
                    List<CustomTopicResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean> answerResList = optionListBean.getAnswerResList();
                    if (!CommonUtils.isEmpty(answerResList)) {
                        for (int i = 0; i < answerResList.size(); i++) {
                            CustomTopicResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean answerResListBean = answerResList.get(i);
                            // Raises the option's sortOrder to its highest image number; images
                            // numbered 1, 4, 2 with sortOrder 0 leave it at 4, so the next crop
                            // gets 5.
                            if (answerResListBean.getSortOrder() > optionListBean.getSortOrder()) {
                                optionListBean.setSortOrder(answerResListBean.getSortOrder());
                            }
                        }
                    }
                }
            }
            recyclerView.setAdapterWithProgress(adapter);
        }
    }

    @Override
    public void initEvent() {


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera returns a list, and only its first path is sent to cropping.
        if (requestCode == REQUEST_TAKE_PHOTO && data != null) {
            List<String> imgCompressPathList = data.getStringArrayListExtra(TAKE_PHOTO_KEY);
            String imgCompressPath = imgCompressPathList.get(0);
            CropActivity.start(this, imgCompressPath, REQUEST_CROP);
        } else if (requestCode == REQUEST_CROP && resultCode == CropActivity.RESULT_RETAKE) {
            // Each of these three crop result codes sends the student back to the camera rather
            // than attaching an image.
            AnotherTakePhotoActivity.startForResult(this, TAKE_PHOTO_KEY, REQUEST_TAKE_PHOTO);
        } else if (requestCode == REQUEST_CROP && resultCode == CropActivity.RESULT_RETAKE_DIRECT) {
            AnotherTakePhotoActivity.startForResult(this, TAKE_PHOTO_KEY, REQUEST_TAKE_PHOTO);
        } else if (requestCode == REQUEST_CROP && resultCode == CropActivity.RESULT_ERROR) {
            AnotherTakePhotoActivity.startForResult(this, TAKE_PHOTO_KEY, REQUEST_TAKE_PHOTO);
        } else if (requestCode == REQUEST_CROP && data != null) {
            // A missing output path ends the flow with nothing attached or uploaded.
            String path = data.getStringExtra("output_path"); //裁剪后的图片路径
            if (path != null) {
                // Relies on selectedPosition still holding the index stored by onClickAdd.
                CustomTopicResponse.ResultBean.MainListBean.OptionListBean optionListBean = optionList.get(selectedPosition);
                List<CustomTopicResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean> answerResList = optionListBean.getAnswerResList();
                if (answerResList == null) {
                    answerResList = new ArrayList<>();
                }
                // The counter goes up before the new image takes its value, so sortOrder 4 gives
                // the new image 5.
                int sortOrder = optionListBean.getSortOrder();
                optionListBean.setSortOrder(sortOrder+1);

                //将裁剪后的图片添加到答案列表中
                CustomTopicResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean answerResListBean = new CustomTopicResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean();
                answerResListBean.setResourcePath(path);

                answerResListBean.setSortOrder(optionListBean.getSortOrder());
                answerResListBean.setQuestionId(optionListBean.getId());
                answerResListBean.setResourceType(3);
                answerResList.add(answerResListBean);
                // Written back because the list may have been created just above when the option
                // had none.
                optionList.get(selectedPosition).setAnswerResList(answerResList);
                // After this refresh the image is uploaded with the same sortOrder and option id
                // that onClickClose later uses to delete it.
                adapter.notifyItemChanged(selectedPosition);

                //将裁剪前的图片路径保存到sp中，以备下次使用
                try {
                    // Moves the uncropped source path to the end of the history, so it becomes the
                    // last entry that onClickAdd reopens, and is never listed twice.
                    String inputPath = data.getStringExtra("input_path"); // 加入历史记录
                    String photoHistoryKey = PhotoHistoryKeys.getPhotoHistoryKey();
                    String pathStr = SharedPreferencesHelper.getString(getAppContext(), photoHistoryKey, null);
                    ArrayList<String> list;
                    if (StringUtils.isEmpty(pathStr)) {
                        list = new ArrayList<>();
                        list.add(inputPath);
                    } else {
                        list = (ArrayList<String>) StringUtils.stringSerializeObject(pathStr);
                        if (list.contains(inputPath)) {
                            list.remove(inputPath);
                            list.add(inputPath);
                        } else {
                            list.add(inputPath);
                        }
                    }
                    // Any failure while reading or writing the history is ignored, so the upload
                    // below still runs.
                    SharedPreferencesHelper.putString(getAppContext(), photoHistoryKey, StringUtils.serializeObject(list));
                } catch (Exception e) {
                }
                //上传裁剪后的图片
                UploadHelper.startUpload(getActivity(), path, UserManager.INSTANCE.getToken(), 3, optionListBean.getSortOrder(), "123", UserManager.INSTANCE.getUserId(), stuHwId,3, optionListBean.getId());

            }
        }
    }



    @Override
    public void onClickClose(int position, int resPosition) {
        // resPosition picks the sub-question and position picks the image within it.
        List<CustomTopicResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean> answerResList = optionList.get(resPosition).getAnswerResList();
        if (answerResList != null) {
            CustomTopicResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean answerResListBean = answerResList.get(position);
            // The upload entry is removed by path, question id and sortOrder; the option's counter
            // is not lowered, so later images still get new numbers.
            UploadHelper.deleteUploadEntity(answerResListBean.getResourcePath(), answerResListBean.getQuestionId(), answerResListBean.getSortOrder());
            answerResList.remove(position);
            adapter.notifyItemChanged(resPosition);
        }
    }

    @Override
    public void onClickImage(int imagePosition, int resPosition, boolean canDo) {
        // Builds the preview list from non-empty paths only, and passes imagePosition to the
        // preview unchanged.
        ArrayList<String> imgPathList = new ArrayList<>();
        List<CustomTopicResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean> answerResList = optionList.get(resPosition).getAnswerResList();
        if (!CommonUtils.isEmpty(answerResList)) {
            for (int i = 0; i < answerResList.size(); i++) {
                String resourcePath = answerResList.get(i).getResourcePath();
                if (!StringUtils.isEmpty(resourcePath)) {
                    imgPathList.add(resourcePath);
                }
            }
        }
        ImagePreviewActivity.actionStart(getActivity(), imagePosition, imgPathList);
    }

    @Override
    public void onClickAdd(int size, int position) {
        // Stored before the limit check, so a refused tap still updates the selected sub-question.
        selectedPosition = position;
        // Up to 9 images per sub-question; at 9 the tap only shows a toast.
        if (size >= 9) {
            ToastHelper.showCommonToast(getActivity(), "最多支持添加9张图片");
            return;
        }

        String photoHistoryKey = PhotoHistoryKeys.getPhotoHistoryKey();
        //获取上一次拍照或者裁剪的图片路径
        String pathStr = SharedPreferencesHelper.getString(mActivity, photoHistoryKey, null);
        //从文件中获取原始图片的路径
        try {
            List<String> list = null;
            // An empty history goes straight to the camera.
            if (StringUtils.isEmpty(pathStr)) {
                AnotherTakePhotoActivity.startForResult(this, TAKE_PHOTO_KEY, REQUEST_TAKE_PHOTO);
            } else {
                list = (List<String>) StringUtils.stringSerializeObject(pathStr);
                //说明已经存在裁剪路径，利用最新的url地址直接到裁剪页面裁剪，不要跳转到拍照页面
                if (!CommonUtils.isEmpty(list)) {
                    // The newest history entry, the last element, opens the crop screen directly
                    // and skips the camera.
                    CropActivity.startWithStuHwId(this, list.get(list.size() - 1), REQUEST_CROP, stuHwId);
                } else {
                    AnotherTakePhotoActivity.startForResult(this, TAKE_PHOTO_KEY, REQUEST_TAKE_PHOTO);
                }
            }
        } catch (Exception e) {
            // Any failure while reading the history, such as bad serialized data, falls back to
            // the camera.
            AnotherTakePhotoActivity.startForResult(this, TAKE_PHOTO_KEY, REQUEST_TAKE_PHOTO);
        }
    }
}
