/*
 * Lets a student submit a correction for one wrong question by choosing error causes, typing text
 * and attaching up to nine cropped photos. Causes come from ErrorCausePresenter and are drawn as
 * toggle chips, and the keys of the selected chips collect in selectedCauseKeys. Photos go from
 * the camera to cropping, then through onActivityResult to uploadImage, and each one's upload
 * status is kept on its adapter item. The code treats the last adapter item as the add-image
 * placeholder, so every loop over images stops one short of the end. SubmitPresenter is called
 * only once a cause is chosen and every attached image reports success.
 */
package com.iflytek.app_student.modules.wrong_book.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.app_student.AppResources;
import com.iflytek.app_student.modules.wrong_book.adapter.CorrectImgAdapter;
import com.iflytek.app_student.modules.wrong_book.view.ErrorCauseView;
import com.iflytek.app_student.modules.wrong_book.view.SubmitCorrectView;
import com.iflytek.app_student.modules.wrong_book.listener.CorrectImgListener;
import com.iflytek.app_student.modules.wrong_book.presenter.ErrorCausePresenter;
import com.iflytek.app_student.modules.wrong_book.presenter.SubmitPresenter;
import com.iflytek.app_student.modules.wrong_book.model.CorrectImgModel;
import com.iflytek.app_student.modules.wrong_book.model.FileInfo;
import com.iflytek.app_student.modules.wrong_book.model.vo.CorrectRecordResponse;
import com.iflytek.app_student.modules.wrong_book.model.vo.ErrorCauseResponse;
import com.iflytek.app_student.modules.wrong_book.model.vo.SubmitCorrectResponse;
import com.iflytek.app_student.tmp.StuConstant;
import com.iflytek.crop.CropActivity;
import com.iflytek.icola.lib_base.app.ActivityManager;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.helpers.WeakReferenceHelper;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.cy_storage.IflytekFileServerUploadManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.icola.lib_utils.views.FlowLayout;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.fenbevel.AnotherTakePhotoActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Acts as the view for both presenters and as the listener the image adapter calls to add, remove
 * or re-upload an image.
 */
public class StuCorrectActivity extends BaseMvpActivity implements ErrorCauseView, SubmitCorrectView, CorrectImgListener {

    /**
     * Request code for CropActivity; onActivityResult uses it to tell crop results apart from
     * camera results (REQUEST_TAKE_PHOTO).
     */
    public static final int REQUEST_CROP = 1002;


    private static final String EXTRA_ERROR_QUESTION_ID = "errorQuestionId";

    private static final String EXTRA_SELECTED_ERROR_CAUSE = "selectedErrorCause";

    /**
     * Serves both as the key the camera activity is started with and as the extra its returned
     * path list is read from.
     */
    private static final String EXTRA_TAKE_PHOTO = "take_photo";

    private FlowLayout errorCauseLayout;

    private EditText contentEditText;

    private TextView inputCountView;

    private ErrorCausePresenter errorCausePresenter;

    private SubmitPresenter submitPresenter;

    private CorrectImgAdapter imageAdapter;


    private String errorQuestionId;

    /**
     * Causes handed over by the record list. When present they preselect the matching chips in
     * showErrorCauses, and they stay null when the one-argument start is used.
     */
    private ArrayList<CorrectRecordResponse.ResultBean.ErrorCauseListBean> selectedErrorCauses;

    /**
     * A TreeSet keeps the keys unique and sorted, so the comma list sent on submit has a stable
     * order.
     */
    private Set<String> selectedCauseKeys = new TreeSet<>();

    private final static int MAX_INPUT_LENGTH = 200;

    private final static int REQUEST_TAKE_PHOTO = 1001;
    /**
     * Adapter index from the last add-image click; the cropped photo is inserted at this index
     * when the crop result arrives.
     */
    private int pendingImagePosition;

    /**
     * 是否图片全部上传
     */
    private boolean allImagesUploaded = false;

    /**
     * 其他页面跳转到订正页面
     */
    public static void start(Context context, String errorQuestionId) {
        Intent starter = new Intent(context, StuCorrectActivity.class);
        starter.putExtra(EXTRA_ERROR_QUESTION_ID, errorQuestionId);
        context.startActivity(starter);
    }

    /**
     * 从订正记录跳转到订正页面
     */
    public static void start(Context context, String errorQuestionId, ArrayList<CorrectRecordResponse.ResultBean.ErrorCauseListBean> causeList) {
        Intent starter = new Intent(context, StuCorrectActivity.class);
        starter.putExtra(EXTRA_ERROR_QUESTION_ID, errorQuestionId);
        // The passed causes become the preselected chips once the cause list loads.
        starter.putParcelableArrayListExtra(EXTRA_SELECTED_ERROR_CAUSE, causeList);
        context.startActivity(starter);
    }

    @Override
    public int layoutId() {
        return AppResources.layout.stu_activity_correct;
    }

    @Override
    public void initData() {
        errorQuestionId = getIntent().getStringExtra(EXTRA_ERROR_QUESTION_ID);
        selectedErrorCauses = getIntent().getParcelableArrayListExtra(EXTRA_SELECTED_ERROR_CAUSE);
    }

    @Override
    public void initView() {
        setTitle("订正");
        errorCauseLayout = $(AppResources.id.fl_error_cause);
        contentEditText = $(AppResources.id.et_error_content);
        inputCountView = $(AppResources.id.tv_input_num);
        EasyRecyclerView imgRecyclerView = $(AppResources.id.ev_imgs);
        imgRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        imgRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int px20 = getResources().getDimensionPixelSize(AppResources.Dimen.dimen_20);
                int px30 = getResources().getDimensionPixelSize(AppResources.Dimen.dimen_30);
                int position = parent.getChildAdapterPosition(view);
                if (position == state.getItemCount() - 1) {
                    outRect.set(px20, 0, px20, px20);
                } else if (position == 0) {
                    outRect.set(px20, 0, px30, px20);
                } else {
                    outRect.set(px30, 0, px30, px20);
                }

            }
        });
        imageAdapter = new CorrectImgAdapter(this, this);
        // Add-button placeholder with sort order -1, no function flag, an empty path and status
        // -1. Image loops skip it by stopping at size() - 1, and a size of 1 means no real image
        // is attached.
        CorrectImgModel correctImgModel = new CorrectImgModel();
        correctImgModel.setSortOrder(-1);
        correctImgModel.setFunction(false);
        correctImgModel.setLocalPath("");
        correctImgModel.setUpLoadStatus(-1);
        imageAdapter.add(correctImgModel);
        imgRecyclerView.setAdapter(imageAdapter);
        //errorCause  presenter
        if (errorCausePresenter == null)
            errorCausePresenter = new ErrorCausePresenter(this);
        //submit presenter
        if (submitPresenter == null)
            submitPresenter = new SubmitPresenter(this);

        // Loads the causes for the current subject; the result arrives in showErrorCauses.
        errorCausePresenter.getErrorCauses(StuConstant.subject_code);

    }

    @Override
    public void initEvent() {
        $(AppResources.id.ib_itv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        contentEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the displayed count is capped, so 250 characters show as 200; the text
                // itself is not shortened here.
                int len = s.length();
                if (s.length() <= MAX_INPUT_LENGTH)
                    len = s.length();
                else {
                    len = MAX_INPUT_LENGTH;
                }
                inputCountView.setText(String.valueOf(len));

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        $(AppResources.id.tv_correct_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This list still ends with the placeholder item.
                final List<CorrectImgModel> correctImgList = imageAdapter.getAllData();
                String content = contentEditText.getText().toString().trim();
                // At least one cause is required before text or images are checked.
                if (StringUtils.isEmpty(getSelectedErrorCauseKeys())) {
                    ToastHelper.showCommonToast(StuCorrectActivity.this, "请选择错因");
                    return;
                } else {
                    // Recomputes allImagesUploaded from the current statuses. In the checks below,
                    // correctSize > 1 means at least one real image besides the placeholder.
                    checkAllImagesUploaded();
                    int correctSize = imageAdapter.getAllData().size();
                    //允许只发图片，不发文字
                    if (StringUtils.isEmpty(content)) {
                        //没有上传图片
                        if (!allImagesUploaded) {
                            //选择了图片但没有上传
                            if (correctSize > 1) {
                                ToastHelper.showCommonToast(StuCorrectActivity.this, "图片正在上传中");
                            }
                            //没有图片也没有文字
                            else {
                                ToastHelper.showCommonToast(StuCorrectActivity.this, "请输入订正内容！");
                            }
                        } else {
                            //提交数据
                            submitCorrect(correctImgList, content);
                        }

                    } else {
                        // When text is present, submission goes ahead if there are no images or
                        // all of them have status 3; any attached image not yet at status 3 blocks
                        // it.
                        if (!allImagesUploaded) {
                            if (correctSize > 1) {
                                ToastHelper.showCommonToast(StuCorrectActivity.this, "图片正在上传中");
                            } else {
                                submitCorrect(correctImgList, content);
                            }
                        } else {
                            submitCorrect(correctImgList, content);
                        }

                    }
                }
            }
        });

    }

    /**
     * Collects the server file info of every item except the trailing placeholder into a JSON
     * array string. It then submits that string with the comma-joined cause keys and the trimmed
     * text; with no images the array is empty.
     */
    private void submitCorrect(List<CorrectImgModel> correctImgList, String content) {
        List<FileInfo> subCorrectList = new ArrayList<>();
        for (int i = 0; i < correctImgList.size() - 1; i++) {
            subCorrectList.add(correctImgList.get(i).getImgContent());
        }
        String imgContent = new Gson().toJson(subCorrectList);
        // submit correct info;
        submitPresenter.submitCorrect(errorQuestionId, getSelectedErrorCauseKeys(), content, imgContent);
    }

    /**
     * Joins the sorted keys with commas and leaves no trailing comma. For example, {"b","a"} gives
     * "a,b", a single key gives just that key, and an empty set gives an empty result, which the
     * submit click rejects.
     */
    private String getSelectedErrorCauseKeys() {
        StringBuilder causeBuilder = new StringBuilder();
        Iterator<String> tmpIterator = selectedCauseKeys.iterator();
        int index = 0;
        while (tmpIterator.hasNext()) {
            if (index == selectedCauseKeys.size() - 1)
                causeBuilder.append(tmpIterator.next());
            else if (index < selectedCauseKeys.size())
                causeBuilder.append(tmpIterator.next()).append(",");
            else
                break;
            index++;

        }
        return causeBuilder.toString();
    }

    /**
     * Resets the flag first, then sets it only when at least one real image exists and every item
     * before the placeholder has status 3. Any item at status 1 or 2 leaves it false, and a list
     * holding only the placeholder also leaves it false.
     */
    private void checkAllImagesUploaded() {
        allImagesUploaded = false;
        List<CorrectImgModel> correctImgModelList = imageAdapter.getAllData();
        //图片上传是否完毕
        if (!CommonUtils.isEmpty(correctImgModelList) && correctImgModelList.size() != 1) {
            for (int i = 0; i < correctImgModelList.size() - 1; i++) {
                //3：上传成功
                if (correctImgModelList.get(i).getUpLoadStatus() != 3) {
                    return;
                }
            }
            allImagesUploaded = true;
        }
    }


    @Override
    public void onLoadStart() {
    }

    @Override
    public void onLoadEnd() {

    }

    /**
     * Rebuilds the chips from scratch and clears the selected keys, so after a reload only the
     * preselections taken from selectedErrorCauses are kept. Index 0 of the server list is skipped
     * in both branches.
     */
    @Override
    public void showErrorCauses(ErrorCauseResponse errorCauseResponse) {
        if (errorCauseResponse.getResult() != null) {
            ErrorCauseResponse.ResultBean.ErrorCauseMapBean errorCauseMapBean = errorCauseResponse.getResult().getErrorCauseMap();
            selectedCauseKeys.clear();
            if (errorCauseMapBean != null) {
                List<ErrorCauseResponse.ResultBean.ErrorCauseMapBean.ErrorCauseListBean> causeList = errorCauseMapBean.getErrorCauseList();
                errorCauseLayout.removeAllViewsInLayout();
                if (!CommonUtils.isEmpty(selectedErrorCauses)) {
                    showErrorCauseList(causeList);
                } else if (!CommonUtils.isEmpty(causeList)) {
                    //跳过第一项
                    for (int i = 1; i < causeList.size(); i++) {
                        final ErrorCauseResponse.ResultBean.ErrorCauseMapBean.ErrorCauseListBean errorCauseListBean = causeList.get(i);
                        errorCauseListBean.setSelected(false);
                        addErrorCauseView(errorCauseListBean);
                    }
                }
            }
        }
    }

    /**
     * For each cause after the first, a key matching any passed-in cause marks the cause selected
     * and adds the key to the set; the inner loop stops at the first match. For example, server
     * keys [k0,k1,k2] with passed [k2] draw chips k1 and k2, with only k2 marked and
     * selectedCauseKeys = {k2}.
     */
    private void showErrorCauseList(List<ErrorCauseResponse.ResultBean.ErrorCauseMapBean.ErrorCauseListBean> causeList) {
        for (int i = 1; i < causeList.size(); i++) {
            final ErrorCauseResponse.ResultBean.ErrorCauseMapBean.ErrorCauseListBean errorCauseListBean = causeList.get(i);
            String key = errorCauseListBean.getKey();
            for (int j = 0; j < selectedErrorCauses.size(); j++) {
                if (TextUtils.equals(key, selectedErrorCauses.get(j).getKey())) {
                    selectedCauseKeys.add(key);
                    errorCauseListBean.setSelected(true);
                    break;
                }
            }
            addErrorCauseView(errorCauseListBean);
        }

    }

    /**
     * Inflates one chip, styles it from the bean's selected flag and toggles it on click. The
     * click reads the view's own selected state and updates the key set at the same time, so the
     * set matches the chips shown as selected.
     */
    private void addErrorCauseView(final ErrorCauseResponse.ResultBean.ErrorCauseMapBean.ErrorCauseListBean errorCauseListBean) {
        final TextView mTvCause = (TextView) LayoutInflater.from(this).inflate(AppResources.layout.stu_error_cause_item_view, errorCauseLayout, false);
        mTvCause.setText(errorCauseListBean.getValue());
        if (errorCauseListBean.isSelected()) {
            mTvCause.setSelected(true);
            mTvCause.setTextColor(Color.parseColor("#FFFFFFFF"));
            mTvCause.setBackground(ContextCompat.getDrawable(StuCorrectActivity.this, AppResources.BackgroundResources.stu_error_cause_selected_bg));
        } else {
            mTvCause.setSelected(false);
            mTvCause.setTextColor(Color.parseColor("#FF333333"));
            mTvCause.setBackground(ContextCompat.getDrawable(StuCorrectActivity.this, AppResources.BackgroundResources.stu_error_cause_unselected_bg));
        }
        errorCauseLayout.addView(mTvCause);
        mTvCause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTvCause.isSelected()) {
                    selectedCauseKeys.remove(errorCauseListBean.getKey());
                    mTvCause.setSelected(false);
                    mTvCause.setTextColor(Color.parseColor("#FF333333"));
                    mTvCause.setBackground(ContextCompat.getDrawable(StuCorrectActivity.this, AppResources.BackgroundResources.stu_error_cause_unselected_bg));

                } else {
                    selectedCauseKeys.add(errorCauseListBean.getKey());
                    mTvCause.setSelected(true);
                    mTvCause.setTextColor(Color.parseColor("#FFFFFFFF"));
                    mTvCause.setBackground(ContextCompat.getDrawable(StuCorrectActivity.this, AppResources.BackgroundResources.stu_error_cause_selected_bg));
                }
            }
        });
    }

    @Override
    public void showLoadError(ApiException e) {
        ToastHelper.showCommonToast(this, e.getDisplayMessage());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Camera result: only the first returned path is sent on to cropping under REQUEST_CROP.
        if (requestCode == REQUEST_TAKE_PHOTO && data != null) {
            ArrayList<String> imgPath = data.getStringArrayListExtra(EXTRA_TAKE_PHOTO);
            CropActivity.start(this, imgPath.get(0), REQUEST_CROP);
        } else if (requestCode == REQUEST_CROP && resultCode == CropActivity.RESULT_RETAKE) {
            AnotherTakePhotoActivity.startForResult(this, EXTRA_TAKE_PHOTO, REQUEST_TAKE_PHOTO);
        } else if (requestCode == REQUEST_CROP && data != null) {
            // A crop that returns an output path inserts a new image at the clicked position, with
            // status 1 and no file info, then starts its upload.
            String cropPath = data.getStringExtra("output_path");
            if (cropPath != null) {
                CorrectImgModel imgModel = new CorrectImgModel();
                imgModel.setLocalPath(cropPath);
                //1：上传中
                imgModel.setUpLoadStatus(1);
                imgModel.setFunction(true);
                imgModel.setSortOrder(pendingImagePosition);
                imgModel.setImgContent(null);
                imageAdapter.insert(imgModel, pendingImagePosition);
                uploadImage(cropPath);
            }
        }
    }

    /**
     * Uploads the file, and the observer is tagged with the path. Each callback updates every item
     * whose local path equals that tag: status 1 on start, status 3 plus the parsed FileInfo on
     * success, and status 2 on error. The grid is refreshed after each callback, and items are
     * matched by path rather than by position.
     */
    private void uploadImage(String path) {
        final List<CorrectImgModel> corrrectImgList = imageAdapter.getAllData();
        //图片上传路径
        IflytekFileServerUploadManager.getIflytekFileServerUploadManager().uploadCommon(path)
                .subscribe(new MvpDefaultObserver<String, StuCorrectActivity>(new WeakReferenceHelper(this, StuCorrectActivity.this), path) {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        for (CorrectImgModel correctImgModel : corrrectImgList) {
                            if (correctImgModel.getLocalPath().equals(this.mTag)) {
                                //上传中
                                correctImgModel.setUpLoadStatus(1);
                            }
                        }
                        imageAdapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onSuccess(String netPath) {
                        for (CorrectImgModel correctImgModel : corrrectImgList) {
                            if (correctImgModel.getLocalPath().equals(this.mTag)) {
                                // The upload response is itself JSON for one FileInfo;
                                // submitCorrect later serializes these objects back into a list.
                                correctImgModel.setImgContent(new Gson().fromJson(netPath, FileInfo.class));
                                //上传成功
                                correctImgModel.setUpLoadStatus(3);
                            }
                        }
                        imageAdapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onError(ApiException e) {
                        for (CorrectImgModel correctImgModel : corrrectImgList) {
                            if (correctImgModel.getLocalPath().equals(this.mTag)) {
                                //上传失败
                                correctImgModel.setUpLoadStatus(2);
                            }
                        }
                        imageAdapter.notifyDataSetChanged();
                    }
                });
    }

    //添加图片按钮
    @Override
    public void onAddImageClick(int index) {
        pendingImagePosition = index;
        // Only indexes 0 to 8 open the camera, which limits the grid to nine images.
        if (index >= 9) {
            ToastHelper.showCommonToast(StuCorrectActivity.this, "最多支持添加9张图片");
        } else {
            AnotherTakePhotoActivity.startForResult(StuCorrectActivity.this, EXTRA_TAKE_PHOTO, REQUEST_TAKE_PHOTO);
        }
    }

    //删除图片按钮
    @Override
    public void removeImage(int index) {
        imageAdapter.remove(index);
    }

    @Override
    public void reuploadImage(int index) {
        // Re-uploads by local path, so the upload callbacks find this item again by that path and
        // reset its status.
        String localPath = imageAdapter.getAllData().get(index).getLocalPath();
        uploadImage(localPath);
    }


    @Override
    public void onSubmitSuccess(SubmitCorrectResponse info) {
        // Closes this screen, asks ActivityManager to finish StuCorrectListActivity, then shows
        // the server's message.
        finish();
        if (StuCorrectListActivity.class != null) {
            ActivityManager.getActivityManager().finishSpecifiedActivity(StuCorrectListActivity.class);
        }
        ToastHelper.showCommonToast(StuCorrectActivity.this, info.info);
    }

    @Override
    public void onSubmitError(ApiException e) {
        ToastHelper.showCommonToast(StuCorrectActivity.this, e.getDisplayMessage());
    }
}
