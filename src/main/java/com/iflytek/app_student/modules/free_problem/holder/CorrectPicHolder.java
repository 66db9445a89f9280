/*
 * Binds one question in the correction view. The picture answers from before correction are shown
 * in one grid, and the new correction pictures, followed by an add placeholder, are shown in
 * another. bindModel rebuilds both PicAdapters on every bind and passes them the list position and
 * sort number, so picture taps reach the shared QuestionSelectionListener. After binding, it
 * compares the correction count with the model's reviseStatus and posts a SubmitCountEvent only
 * when the submitted state flips, so subscribers can keep a running count.
 */
package com.iflytek.app_student.modules.free_problem.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.iflytek.app_student.AppResources;
import com.iflytek.app_student.modules.free_problem.adapter.PicAdapter;
import com.iflytek.app_student.modules.free_problem.fragment.StuCorrectFragment;
import com.iflytek.app_student.modules.free_problem.listener.QuestionSelectionListener;
import com.iflytek.app_student.modules.free_problem.listener.SubmitCountEvent;
import com.iflytek.app_student.modules.free_problem.model.PicModel;
import com.iflytek.app_student.modules.free_problem.model.response.CustomTopicResponse;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CorrectPicHolder extends BaseViewHolder {
    private TextView indexView = (TextView) $(AppResources.id.tv_index);

    private final TextView hintView;
    private final TextView beforeCorrectView;
    private final EasyRecyclerView easyRecycler;
    private final EasyRecyclerView correctRecycler;
    /**
     * Handed to every PicAdapter built in bindModel, so picture taps in both grids are reported
     * through it.
     */
    private final QuestionSelectionListener listener;

    @SuppressLint("SetTextI18n")
    @Override
    public void setData(Object object) {
        StuCorrectFragment.ImgModel imgModel = (StuCorrectFragment.ImgModel) object;
        bindModel(imgModel);
    }

    public CorrectPicHolder(View itemView,QuestionSelectionListener listener) {
        super(itemView);
        hintView = (TextView) $(AppResources.id.tv_hint);
        beforeCorrectView = (TextView) $(AppResources.id.tv_before_correct);
        easyRecycler = (EasyRecyclerView) $(AppResources.id.easyRecylerView);
        correctRecycler = (EasyRecyclerView) $(AppResources.id.correctRecylerView);
        // Both grids use one column count: 5 when isTablet reports a large screen, 3 otherwise.
        int spanCount;
        if (isTablet(getContext())) {
            spanCount = 5;
        } else {
            spanCount = 3;
        }
        easyRecycler.setLayoutManager(new GridLayoutManager(getContext(),spanCount));
        // Each grid cell gets right and bottom spacing of the same dimension, and none on the left
        // or top.
        easyRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0,0,getContext().getResources().getDimensionPixelSize(AppResources.Dimen.dimen_26),
                        getContext().getResources().getDimensionPixelSize(AppResources.Dimen.dimen_26));
            }
        });

        this.listener = listener;

        correctRecycler.setLayoutManager(new GridLayoutManager(getContext(),spanCount));
        correctRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0,0,getContext().getResources().getDimensionPixelSize(AppResources.Dimen.dimen_26),
                        getContext().getResources().getDimensionPixelSize(AppResources.Dimen.dimen_26));
            }
        });

    }

    public boolean isTablet(Context context) {
        // Masks screenLayout down to its size bits and compares them with two size values; a match
        // on either one counts as a tablet.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == 4);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    @SuppressLint("SetTextI18n")
    public void bindModel(StuCorrectFragment.ImgModel imgModel) {
        super.setData(imgModel);

        if (indexView != null) {
            indexView.setText(imgModel.mOptionListBean.getSort() + ".");
        }

        // The two adapters differ only in their first boolean: the after adapter gets true there,
        // and it also gets the add placeholder.
        PicAdapter beforeAdapter = new PicAdapter(getContext(),getDataPosition(),
                imgModel.mOptionListBean.getSort(),listener,false,true);
        PicAdapter afterAdapter = new PicAdapter(getContext(),getDataPosition(),
                imgModel.mOptionListBean.getSort(),listener,true,true);
        // The placeholder goes in first so that every later insert at count minus one lands in
        // front of it and it stays last.
        afterAdapter.add(new PicModel(true));
        List<CustomTopicResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean> beforeList = imgModel.mOptionListBean.getAnswerResList();

        if (!CommonUtils.isEmpty(beforeList)) {
            // Entries without a resource id are collected and removed only after the loop, because
            // removing them inside the for-each would throw ConcurrentModificationException.
            List<CustomTopicResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean> remove = new ArrayList<>();
            for (CustomTopicResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean item : beforeList) {
                if (item.getResourceId() != null) {
                    beforeAdapter.insert(new PicModel(false, true,item.getResourcePath()),beforeAdapter.getCount());
                } else {
                    remove.add(item);
                }
            }
            beforeList.removeAll(remove);
            if (beforeList.isEmpty()) hintView.setVisibility(View.VISIBLE);
            // Sets the label text followed by the student's score; the else branch sets the same
            // label.
            beforeCorrectView.setText("订正前：(得分：" + imgModel.mOptionListBean.getStuScore() + ")");
            hintView.setVisibility(beforeList.isEmpty() ? View.VISIBLE : View.GONE);
            correctRecycler.setVisibility(beforeList.isEmpty() ? View.GONE : View.VISIBLE);
        } else {
            beforeCorrectView.setText("订正前：(得分：" + imgModel.mOptionListBean.getStuScore() + ")");
            hintView.setVisibility(View.VISIBLE);
            correctRecycler.setVisibility(View.GONE);
        }

        // newAnsweresList holds the pictures added during correction; if it is null or empty, only
        // the placeholder remains.
        List<CustomTopicResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean> afterList = imgModel.newAnsweresList;
        if (afterList != null && !afterList.isEmpty()) {
            for (CustomTopicResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean item : afterList) {
                // insert before the trailing add placeholder
                afterAdapter.insert(new PicModel(false,item.getResourcePath()),afterAdapter.getCount()-1);
            }
        }
        // The before adapter goes to correctRecycler and the correction adapter goes to
        // easyRecycler.
        correctRecycler.setAdapter(beforeAdapter);

        easyRecycler.setAdapter(afterAdapter);
        // anything besides the add placeholder counts as a submitted correction
        if (afterAdapter.getAllData().size() - 1 > 0) {
            // A reviseStatus of 3 marks the question as counted, and the event is posted only on
            // the change, so rebinding the same row after scrolling does not count it twice.
            // Example: with two corrections and status 2, the code posts true and sets status 3;
            // the next bind sees 3 and posts nothing.
            if (imgModel.reviseStatus != 3) {
                EventBus.getDefault().post(new SubmitCountEvent(true));
                imgModel.reviseStatus = 3;
                imgModel.mOptionListBean.setIsSubmitted(true);
            }
        } else {
            // If every correction was removed, a row that was counted is reset to status 2, and a
            // false event takes it back out of the count.
            if (imgModel.reviseStatus == 3) {
                EventBus.getDefault().post(new SubmitCountEvent(false));
                imgModel.reviseStatus = 2;
                imgModel.mOptionListBean.setIsSubmitted(false);
            }
        }
    }

}
