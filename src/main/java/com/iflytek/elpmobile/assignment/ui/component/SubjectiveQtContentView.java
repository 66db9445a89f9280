/*
 * Renders the answer area of a subjective question inside the base question view and keeps the
 * shared SubjectiveAccessoryInfo in step with what the student types, photographs, deletes or
 * marks as answered offline. renderQuestion inflates the layout and calls shareQuestion. In Parse
 * mode shareQuestion shows the saved text and up to three pictures read-only. Otherwise it builds
 * an editable text box and a row of picture slots that ends in an add slot. Each slot calls back
 * into this view: an add click records the slot and notifies the SelectionListener, after which
 * the host calls onPicTaken to fill that slot, and deletions go through a confirm dialog. The
 * offline button, the text watcher and the picture row enable and disable one another, so an
 * offline answer excludes text and photos.
 */
package com.iflytek.elpmobile.assignment.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.assignment.AppResources;
import com.iflytek.elpmobile.assignment.util.ReportUtil;
import com.iflytek.elpmobile.assignment.ui.study.adapter.VacationVideoAdapter;
import com.iflytek.elpmobile.assignment.ui.study.view.VacationPayDialog;
import com.iflytek.elpmobile.framework.model.ActivityType;
import com.iflytek.elpmobile.framework.model.SubjectiveAccessoryInfo;
import com.iflytek.elpmobile.framework.plugactivator.PlugActivator;
import com.iflytek.elpmobile.framework.plugin.picture.PictureBrowserPlugin;
import com.iflytek.elpmobile.framework.ui.study.view.FontModeEditText;
import com.iflytek.elpmobile.framework.ui.study.view.FontModeTextView;
import com.iflytek.elpmobile.framework.ui.study.view.HomeworkAddPicView;
import com.iflytek.elpmobile.framework.utils.BitmapUtils2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class SubjectiveQtContentView extends BaseQtContentView implements TextWatcher, HomeworkAddPicView.OnPicActionListener {

    /**
     * Implemented by the host to learn which question view wants a photo; onAddPicClick calls it
     * without a null check, so setSelectionListener must be called before any add slot can be
     * tapped.
     */
    public interface SelectionListener {
        public void onViewSelected(SubjectiveQtContentView qtView);
    }

    private TextView offlineButton;
    private FontModeEditText answerEdit;
    private FontModeTextView answerWay1View;
    private FontModeTextView answerWay2View;
    private FontModeTextView answerWay3View;
    private LinearLayout picContainer;
    private TextView picTipsView;
    private LinearLayout myAnswerLayout;

    /**
     * Kept in the same order as picContainer's children, so an index into this list is also the
     * child index that removePicById and onPicClick rely on.
     */
    private ArrayList<HomeworkAddPicView> picViews = new ArrayList<HomeworkAddPicView>();
    /**
     * The add slot tapped most recently; onPicTaken writes the new picture into it, so it stays
     * null until onAddPicClick has run.
     */
    private HomeworkAddPicView lastPicView;

    private SelectionListener listener;

    /**
     * accessoryInfo cast once in renderQuestion; every read and write of the student's answer in
     * this class goes through this field.
     */
    private SubjectiveAccessoryInfo accessoryInfo2;

    public SubjectiveQtContentView(Context context) {
        super(context);
    }

    public SubjectiveQtContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void renderQuestion() {
        // The cast assumes the base class holds a SubjectiveAccessoryInfo; the layout is inflated
        // without a parent and then attached to optionsLayout explicitly.
        accessoryInfo2 = (SubjectiveAccessoryInfo) accessoryInfo;
        View view = LayoutInflater.from(getContext()).inflate(AppResources.layout.photo_answer, null);
        answerWay1View = (FontModeTextView) view.findViewById(AppResources.id.photo_answer_way1);
        answerWay2View = (FontModeTextView) view.findViewById(AppResources.id.photo_answer_way2);
        answerWay3View = (FontModeTextView) view.findViewById(AppResources.id.photo_answer_way3);
        answerEdit = (FontModeEditText) view.findViewById(AppResources.id.photo_answer_text);
        offlineButton = (TextView) view.findViewById(AppResources.id.offline_answer_img);
        myAnswerLayout = (LinearLayout) view.findViewById(AppResources.id.photo_my_answer);
        picContainer = (LinearLayout) view.findViewById(AppResources.id.layout_pic);
        picTipsView = (TextView) view.findViewById(AppResources.id.txt_pic_tips);
        optionsLayout.addView(view);
        // Must run after the lookups above, because shareQuestion uses every one of these view
        // fields.
        shareQuestion();
    }

    private void shareQuestion() {
        String commentUrl = accessoryInfo2.getUserAnswerUrl();
        String commentText = accessoryInfo2.getTextUserAnswer();

        // Clearing both the container and the list keeps their indexes aligned if the content is
        // built again.
        picContainer.removeAllViews();
        picViews.clear();
        // Parse mode is read-only: no add slot is created, no text watcher is attached and the
        // offline button gets no click listener here.
        if (activityType == ActivityType.Parse) {
            picTipsView.setVisibility(View.GONE);
            if (accessoryInfo2.isOfflineAnswer()) {
                answerWay1View.setVisibility(View.GONE);
                answerWay2View.setVisibility(View.GONE);
                answerWay3View.setVisibility(View.GONE);
                answerEdit.setVisibility(View.GONE);
                picContainer.setVisibility(View.GONE);
                offlineButton.setVisibility(View.VISIBLE);
            } else {
                answerWay1View.setVisibility(View.GONE);
                answerWay2View.setVisibility(View.GONE);
                answerWay3View.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(commentText)) {
                    answerEdit.setText(commentText);
                    answerEdit.setEnabled(false);
                    answerEdit.setBackgroundDrawable(null);
                } else {
                    answerEdit.setVisibility(View.GONE);
                }
                // Teacher comment pictures take priority over the student's own pictures, and both
                // are capped at three slots; for example, five comment URLs still give only three
                // slots.
                if (questionInfo.getCommentUrlList() != null && questionInfo.getCommentUrlList().length() > 0) {
                    for(int i = 0; i < questionInfo.getCommentUrlList().length() && i < 3; i++) {
                        HomeworkAddPicView picView = new HomeworkAddPicView(getContext());
                        picView.setPicPath(questionInfo.getCommentUrlList().optString(i), true);
                        picView.setListener(this);
                        picContainer.addView(picView);
                        picViews.add(picView);
                    }
                } else if (accessoryInfo2.getUserAnswerPicList() != null && accessoryInfo2.getUserAnswerPicList().size() > 0) {
                    for (int i = 0; i < accessoryInfo2.getUserAnswerPicList().size() && i < 3; i++) {
                        HomeworkAddPicView picView = new HomeworkAddPicView(getContext());
                        picView.setPicPath(accessoryInfo2.getUserAnswerPicList().get(i).getUrl(), true);
                        picView.setListener(this);
                        picContainer.addView(picView);
                        picViews.add(picView);
                    }
                }else {
                    picContainer.setVisibility(View.GONE);
                }
                offlineButton.setVisibility(View.GONE);
            }
        } else {
            picTipsView.setVisibility(View.VISIBLE);
            this.setBackgroundColor(Color.WHITE);
            // Offline answer: a single placeholder slot with adding disabled, and the button
            // offers to cancel offline answering.
            if (accessoryInfo2.isOfflineAnswer()) { // 线下作答
                addPicView(false);
                offlineButton.setBackgroundResource(AppResources.drawable.bg_green_line_12px);
                offlineButton.setText("取消线下作答");
                offlineButton.setTextColor(getResources().getColor(AppResources.color.assignment_homework_right));
                offlineButton.setOnClickListener(this);
                answerEdit.addTextChangedListener(this);
            } else {    // 文字回答
                answerEdit.setEnabled(true);
                // The watcher is attached after the saved text is set, so restoring the text does
                // not run afterTextChanged or clear submitDone.
                if (!TextUtils.isEmpty(commentText)) {
                    answerEdit.setText(commentText);

                }
                answerEdit.addTextChangedListener(this);

                // 显示已添加照片
                if (accessoryInfo2.getUserAnswerPicList() != null && accessoryInfo2.getUserAnswerPicList().size() > 0) {
                    for (int i = 0; i < accessoryInfo2.getUserAnswerPicList().size() && i < 3; i++) {
                        HomeworkAddPicView picView = new HomeworkAddPicView(getContext());
                        picView.setPicPath(accessoryInfo2.getUserAnswerPicList().get(i).getUrl(), false);
                        picView.setListener(this);
                        picContainer.addView(picView);
                        picViews.add(picView);
                    }
                    // Keeps the row at three slots at most: two saved pictures get a third, empty
                    // add slot, and three saved pictures get none.
                    if (accessoryInfo2.getUserAnswerPicList().size() < 3) {
                        addPicView(true);
                    }
                }else {
                    addPicView(true);
                }

                // The offline button gets a click listener only when there is neither text nor an
                // uploaded answer URL; otherwise it is greyed out and this method attaches no
                // listener.
                if (TextUtils.isEmpty(commentText) && TextUtils.isEmpty(commentUrl)) {
                    offlineButton.setOnClickListener(this);
                }else {
                    offlineButton.setBackgroundResource(AppResources.drawable.bg_gray_line_12px);
                    offlineButton.setText("线下作答");
                    offlineButton.setTextColor(getResources().getColor(AppResources.color.color_c5c9ce));
                }
            }
        }
    }

    /**
     * canAdd false makes an inert placeholder slot, as used for an offline answer; either way the
     * slot is appended to both the container and picViews.
     */
    private void addPicView(boolean canAdd) {
        HomeworkAddPicView picView = new HomeworkAddPicView(getContext());
        picView.setAddEnabled(canAdd);
        picView.setListener(this);
        picContainer.addView(picView);
        picViews.add(picView);
    }

    @Override
    protected void renderAccessory() {
        // In Parse mode the answer and analysis appear only when isOpenAnswer is true; otherwise
        // placeholder text is shown and the error-report button and help layout are hidden.
        if (activityType == ActivityType.Parse) {
            evaluateLayout.setVisibility(View.GONE);
            myAnswerLayout.setVisibility(View.VISIBLE);
            parseLayout.setVisibility(View.VISIBLE);
            if (accessoryInfo2.isOpenAnswer()) {
                String answer = accessoryInfo2.getAnswer();
                rightAnswerView.setHtmlText(answer);
                answerParseView.setHtmlText(questionInfo.getAnalysisHtml());
                errorBackButton.setVisibility(View.VISIBLE);
            } else {
                rightAnswerView.setHtmlText("老师暂未公布答案");
                answerParseView.setHtmlText("略");
                errorBackButton.setVisibility(View.GONE);
                helpLayout.setVisibility(View.GONE);
            }
        }
        // Runs whatever the activityType is: any non-null packageList shows the video list, where
        // bought items play directly and others open the pay dialog.
        if (packageList != null) {
            videoParseShowView.setVisibility(View.VISIBLE);
            vacationVideoAdapter = new VacationVideoAdapter(getContext(),packageList);
            vacationVideoParseListView.setupAdapter(vacationVideoAdapter);
            vacationVideoParseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if(packageList.get(position).isbuy())
                        playVideo(packageList.get(position).getUrl());
                    else
                        VacationPayDialog.showPayDialog(getContext(), packageList.get(position).getBranchInfo(), "QuestionParseActivity");
                }
            });
        }
    }

    @Override
    protected void renderPackages() {
        // Only refreshes when renderAccessory has created the adapter and the package list is not
        // empty.
        if (vacationVideoAdapter != null && packageList != null && packageList.size() > 0){
            vacationVideoAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Called by the host after a photo was taken for lastPicView; the file is decoded at sample
     * size 4 and rotated by its EXIF degree, and a null result only shows a retry toast and leaves
     * the state unchanged.
     */
    public void onPicTaken(String lastPicPath) {
        BitmapFactory.Options bitmapOption = BitmapUtils2.getBitmapOptions(lastPicPath);
        int outWidth = bitmapOption.outWidth;
        int outHeight = bitmapOption.outHeight;
        Bitmap bm = BitmapUtils2.decodeSampledBitmap(lastPicPath, 4);
        // 读取图片旋转度
        int rotationAngle = BitmapUtils2.readPictureDegree(lastPicPath);
        if (rotationAngle != 0) {
            bm = BitmapUtils2.rotateBitmap(rotationAngle, bm);
        }
        if (bm != null) {
            // Once a photo is added, offline answering is greyed out and detached and text entry
            // is locked.
            offlineButton.setBackgroundResource(AppResources.drawable.bg_gray_line_12px);
            offlineButton.setText("线下作答");
            offlineButton.setTextColor(getResources().getColor(AppResources.color.color_c5c9ce));
            offlineButton.setOnClickListener(null);
            answerEdit.setEnabled(false);
            // The slot shows the path stored as the last picture in accessoryInfo2, not the
            // lastPicPath argument; lastPicView must have been set by onAddPicClick.
            lastPicView.setPicPath(accessoryInfo2.getLastPic(), false);
            // Counted after the slot is filled: with three children no new add slot is appended,
            // which keeps the row at three at most.
            if (picContainer.getChildCount() < 3) {
                addPicView(true);
            }
        } else {
            Toast.makeText(getContext(), "读取照片失败，请重试", Toast.LENGTH_SHORT).show();
        }
    }

    public SubjectiveAccessoryInfo getSubjectiveAccessoryInfo() {
        return accessoryInfo2;
    }

    /**
     * Toggles the offline flag on accessoryInfo2. Both directions clear submitDone so the answer
     * must be submitted again, and the first slot's add action and the text box are switched
     * opposite to the offline state.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == offlineButton) {
            if (accessoryInfo2.isOfflineAnswer()) {
                accessoryInfo2.setOfflineAnswer(false);
                accessoryInfo2.setSubmitDone(false);
                offlineButton.setBackgroundResource(AppResources.drawable.bg_green_line_12px);
                offlineButton.setText("线下作答");
                offlineButton.setTextColor(getResources().getColor(AppResources.color.assignment_homework_right));
                if (picContainer.getChildCount() > 0) {
                    HomeworkAddPicView firstPicView = (HomeworkAddPicView) picContainer.getChildAt(0);
                    firstPicView.setAddEnabled(true);
                }
                answerEdit.setEnabled(true);
            } else {
                // Reports the switch to offline answering before the state changes.
                ReportUtil.report2("1018");
                accessoryInfo2.setOfflineAnswer(true);
                accessoryInfo2.setSubmitDone(false);
                offlineButton.setBackgroundResource(AppResources.drawable.bg_green_line_12px);
                offlineButton.setText("取消线下作答");
                offlineButton.setTextColor(getResources().getColor(AppResources.color.assignment_homework_right));
                if (picContainer.getChildCount() > 0) {
                    HomeworkAddPicView firstPicView = (HomeworkAddPicView) picContainer.getChildAt(0);
                    firstPicView.setAddEnabled(false);
                }
                answerEdit.setEnabled(false);
            }
        }
    }

    @Override
    public void onAddPicClick(HomeworkAddPicView picView) {
        // Remembered so that onPicTaken knows which slot receives the picture.
        lastPicView = picView;
        listener.onViewSelected(this);
    }

    @Override
    public void onPicDeleted(final long picId) {
        // Removal happens only after the student confirms in the dialog; the callback removes the
        // slot by its create-time id.
        MessageBox.createDialog(getContext(), "温馨提示", getResources().getString(AppResources.string.dialog_CANCEL), "删除", "是否删除该张图片", null, new MessageBox.Callback2() {
            @Override
            public void commandHandler() {
                super.commandHandler();
                removePicById(picId);
            }
        });
    }

    /**
     * Finds the clicked slot's position by matching its create time, falling back to 0 when
     * nothing matches. It then lists pictures from the same source shareQuestion used, so the
     * browser opens at that position.
     */
    @Override
    public void onPicClick(HomeworkAddPicView picView) {
        int index = 0;
        if (picViews != null && picViews.size() > 0) {
            for (int i = 0; i < picViews.size(); i++) {
                if (picView.getCreateTime() == picViews.get(i).getCreateTime()) {
                    index = i;
                    break;
                }
            }
        }
        ArrayList<String> allPicList = new ArrayList<String>();
        // Parse mode with comment URLs uses at most three of them, matching the slots built in
        // shareQuestion.
        if (activityType == ActivityType.Parse && questionInfo.getCommentUrlList() != null && questionInfo.getCommentUrlList().length() > 0) {
            for (int i = 0; i < questionInfo.getCommentUrlList().length() && i < 3; i++) {
                allPicList.add(questionInfo.getCommentUrlList().optString(i));
            }
        } else if (accessoryInfo2.getUserAnswerPicList().size() > 0) {
            for (int i = 0; i < accessoryInfo2.getUserAnswerPicList().size(); i++) {
                allPicList.add(accessoryInfo2.getUserAnswerPicList().get(i).getUrl());
            }
        }
        PlugActivator.getInstance().getPlugin(1, PictureBrowserPlugin.class).showPictures(getContext(), allPicList, index);
    }

    /**
     * picId is a slot's create time. The matching position i is used for picViews, the container
     * and the answer model's picture list alike, which assumes saved pictures fill the first slots
     * in order.
     */
    private void removePicById(long picId) {
        // 从照片墙移除
        if (picViews != null && picViews.size() > 0) {
            for (int i = 0; i < picViews.size(); i++) {
                if (picId == picViews.get(i).getCreateTime()) {
                    picViews.remove(i);
                    picContainer.removeViewAt(i);
                    if (accessoryInfo2.getUserAnswerPicList() != null && accessoryInfo2.getUserAnswerPicList().size() > i) {
                        // 删除图片
                        accessoryInfo2.getUserAnswerModel().removePicAt(i);
                        accessoryInfo2.setSubmitDone(false);    // 删除后状态为未提交
                    }
                }
            }
        }
        // Two slots left with a picture in the second means the row has no add slot (for example
        // three full slots minus one), so one is appended. A single empty slot with empty text
        // means nothing has been answered, so offline answering and text entry are enabled again.
        if (picContainer.getChildCount() == 2 && ((HomeworkAddPicView) picContainer.getChildAt(1)).hasPic()) {
            addPicView(true);
        } else if (picContainer.getChildCount() == 1 && !((HomeworkAddPicView) picContainer.getChildAt(0)).hasPic() && TextUtils.isEmpty(answerEdit.getText().toString())) {
            offlineButton.setBackgroundResource(AppResources.drawable.bg_green_line_12px);
            offlineButton.setText("线下作答");
            offlineButton.setOnClickListener(this);
            offlineButton.setTextColor(getResources().getColor(AppResources.color.assignment_homework_right));
            answerEdit.setEnabled(true);
        }
    }

    public void setSelectionListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Image options that show a failure drawable for empty or failed loads and a loading drawable
     * meanwhile, respect EXIF orientation and decode as RGB_565.
     */
    private DisplayImageOptions praise() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(AppResources.drawable.photo_loading_failed)
                .showImageOnFail(AppResources.drawable.photo_loading_failed)
                .showImageOnLoading(AppResources.drawable.photo_loading).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        return options;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Every edit saves the text and clears submitDone. If there is text or an uploaded answer URL,
     * the offline button is greyed and detached and the first slot's add action is disabled; when
     * both are empty, they are enabled again.
     */
    @Override
    public void afterTextChanged(Editable editText) {
        accessoryInfo2.setTextUserAnswer(editText.toString());
        accessoryInfo2.setSubmitDone(false);
        if (!TextUtils.isEmpty(editText.toString()) || !TextUtils.isEmpty(accessoryInfo2.getUserAnswerUrl())) {
            offlineButton.setBackgroundResource(AppResources.drawable.bg_gray_line_12px);
            offlineButton.setText("线下作答");
            offlineButton.setOnClickListener(null);
            offlineButton.setTextColor(getResources().getColor(AppResources.color.color_c5c9ce));
            if (picContainer.getChildCount() > 0) {
                ((HomeworkAddPicView) picContainer.getChildAt(0)).setAddEnabled(false);
            }
        } else {
            offlineButton.setBackgroundResource(AppResources.drawable.bg_green_line_12px);
            offlineButton.setText("线下作答");
            offlineButton.setTextColor(getResources().getColor(AppResources.color.assignment_homework_right));
            offlineButton.setOnClickListener(this);
            if (picContainer.getChildCount() > 0) {
                ((HomeworkAddPicView) picContainer.getChildAt(0)).setAddEnabled(true);
            }
        }
    }
}
