/*
 * Renders the options of a custom topic as RecyclerView rows whose holder depends on each option's
 * type code: picture-grid holders, select-list holders or true/false holders. getViewType maps the
 * code to one of four view types, and OnCreateViewHolder builds the matching holder with the
 * showAnswer flag. Picture-grid holders receive this adapter as their QuestionSelectionListener.
 * The adapter relays their three events to the OnTopicActionListener passed to the constructor.
 */
package com.iflytek.app_student.modules.free_problem.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.iflytek.app_student.AppResources;
import com.iflytek.app_student.modules.free_problem.holder.OptionIndexHolder;
import com.iflytek.app_student.modules.free_problem.holder.PicGridHolder;
import com.iflytek.app_student.modules.free_problem.holder.SelectListHolder;
import com.iflytek.app_student.modules.free_problem.holder.TrueFalseHolder;
import com.iflytek.app_student.modules.free_problem.listener.QuestionSelectionListener;
import com.iflytek.app_student.modules.free_problem.model.response.CustomTopicResponse;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class TopicAdapter extends RecyclerArrayAdapter<CustomTopicResponse.ResultBean.MainListBean.OptionListBean> implements QuestionSelectionListener {
    /**
     * View type constants. TYPE_SIMPLE and TYPE_SIMPLE_ALT share a holder and layout but have
     * separate values, so RecyclerView keeps their rows in separate recycling pools.
     */
    private static final int TYPE_SIMPLE = 2;
    private OnTopicActionListener listener;
    private static final int TYPE_SELECT = 3;
    private static final int TYPE_SIMPLE_ALT = 4;
    private static final int TYPE_JUDGE = 5;
    private boolean showAnswer;
    private int mode;

    /**
     * listener must be non-null because every relay calls it without a check; mode is used only by
     * SelectListHolder.
     */
    public TopicAdapter(Context context, OnTopicActionListener listener, int mode, boolean showAnswer) {
        super(context);
        this.mode = mode;
        this.listener = listener;
        this.showAnswer = showAnswer;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        OptionIndexHolder<CustomTopicResponse.ResultBean.MainListBean.OptionListBean> holder = null;
        switch (viewType) {
            case TYPE_SIMPLE:
                holder = new PicGridHolder(LayoutInflater.from(getContext()).inflate(AppResources.layout.stu_item_simple_topic, parent, false), showAnswer, this);
                break;
            case TYPE_SELECT:
                // Only the select-list holder takes mode, and it is given no selection listener.
                holder = new SelectListHolder(LayoutInflater.from(getContext()).inflate(AppResources.layout.stu_item_select_topic, parent, false), showAnswer, mode);
                break;
            case TYPE_SIMPLE_ALT:
                holder = new PicGridHolder(LayoutInflater.from(getContext()).inflate(AppResources.layout.stu_item_simple_topic, parent, false), showAnswer, this);
                break;
            case TYPE_JUDGE:
                // The true/false holder receives only showAnswer and is given no selection
                // listener.
                holder = new TrueFalseHolder(LayoutInflater.from(getContext()).inflate(AppResources.layout.stu_item_judge_topic, parent, false), showAnswer);
                break;
        }
        return holder;
    }

    @Override
    public int getViewType(int position) {
        CustomTopicResponse.ResultBean.MainListBean.OptionListBean item = getItem(position);
        // map the option's type code to a view type
        switch (item.getType()) {
            case "02":
                return TYPE_SIMPLE;
            case "03":
            // Three codes share one view type, so rows with "03", "00" and "01" all use
            // SelectListHolder.
            case "00":
            case "01":
                return TYPE_SELECT;
            case "04":
                return TYPE_SIMPLE_ALT;
            case "05":
                return TYPE_JUDGE;
        }
        // Codes other than the six listed yield 0, which matches none of the cases in
        // OnCreateViewHolder.
        return 0;
    }

    @Override
    public void onSelectionChanged(int cellPosition, int questionPosition) {
        // Pure relay that renames the holder's event; the cell position comes first and the
        // question position second.
        listener.onClickClose(cellPosition, questionPosition);
    }

    @Override
    public void onSelectionChangedWithState(int cellPosition, int questionPosition, boolean isChosen) {
        // isChosen becomes the isAnswer argument of onClickImage.
        listener.onClickImage(cellPosition, questionPosition, isChosen);
    }

    @Override
    public void onPositionChanged(int cellPosition, int questionPosition) {
        // Relays a position change from a picture-grid holder to onClickAdd with the cell
        // position first and the question position second.
        listener.onClickAdd(cellPosition, questionPosition);
    }

    public interface OnTopicActionListener {
        void onClickClose(int cellPosition, int questionPosition);

        void onClickImage(int cellPosition, int questionPosition, boolean isAnswer);

        void onClickAdd(int cellPosition, int questionPosition);
    }
}
