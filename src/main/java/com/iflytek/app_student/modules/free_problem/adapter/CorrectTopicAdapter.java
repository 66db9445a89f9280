/*
 * Binds StuCorrectFragment.ImgModel items to CorrectPicHolder rows and relays the holders'
 * selection events to the OnCorrectTopicListener given at construction. Each holder receives this
 * adapter as its QuestionSelectionListener. The adapter renames the three callbacks: selection
 * change goes to onClickClose, selection with state to onClickImage, and position change to
 * onClickAdd.
 */
package com.iflytek.app_student.modules.free_problem.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.iflytek.app_student.AppResources;
import com.iflytek.app_student.modules.free_problem.fragment.StuCorrectFragment;
import com.iflytek.app_student.modules.free_problem.holder.CorrectPicHolder;
import com.iflytek.app_student.modules.free_problem.listener.QuestionSelectionListener;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class CorrectTopicAdapter extends RecyclerArrayAdapter<StuCorrectFragment.ImgModel> implements QuestionSelectionListener {
    private OnCorrectTopicListener listener;
    /**
     * Every callback uses the listener without a null check, so it must not be null.
     */
    public CorrectTopicAdapter(Context context, OnCorrectTopicListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new CorrectPicHolder(LayoutInflater.from(getContext()).inflate(AppResources.layout.stu_item_correct_topic, parent, false), this);
    }

    @Override
    public void onSelectionChanged(int cellPosition, int questionPosition) {
        listener.onClickClose(cellPosition, questionPosition);
    }

    @Override
    public void onSelectionChangedWithState(int cellPosition, int questionPosition, boolean selected) {
        // The selected flag arrives in the isAnswer parameter of onClickImage.
        listener.onClickImage(cellPosition, questionPosition, selected);
    }

    @Override
    public void onPositionChanged(int cellPosition, int questionPosition) {
        listener.onClickAdd(cellPosition, questionPosition);
    }

    public interface OnCorrectTopicListener {
        void onClickClose(int cellPosition, int questionPosition);
        void onClickImage(int cellPosition, int questionPosition, boolean isAnswer);
        void onClickAdd(int cellPosition, int questionPosition);
    }
}
