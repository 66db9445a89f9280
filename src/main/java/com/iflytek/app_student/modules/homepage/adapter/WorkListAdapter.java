/*
 * Binds homework list entries into a RecyclerView, one inflated row per entry, and turns each
 * entry's submit, overdue and correction fields into the text, style and click behaviour of the
 * row's action button. setItems or appendItems store the entries together with a list type that
 * then governs every row: type 0 rows follow submitStatus and overdue state, type 1 rows follow
 * the correction fields. Clicks on the action button and long presses on the row go out through
 * WorkItemClickListener and ItemLongClickListener. The listener fields are read only when a click
 * happens, so a listener registered after binding still receives clicks; with none registered,
 * clicks are ignored apart from the toasts.
 */
package com.iflytek.app_student.modules.homepage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.homepage.model.vo.LoadWorkListResponse;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.upload.UploadHelper;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.xrx.module_user_manager.common.UserManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 作业   实训适配器
 */

public class WorkListAdapter extends RecyclerView.Adapter {

    private static final int VIEW_TYPE_NORMAL = 0;
    private static final int VIEW_TYPE_HEADER = 1;
    private static final int VIEW_TYPE_FOOTER = 2;
    private static final int VIEW_TYPE_EMPTY = 3;
    private Context context;
    /**
     * Backing list; setItems keeps the caller's list by reference rather than copying it, so later
     * appendItems and clearItems calls change that same list.
     */
    private List<LoadWorkListResponse.ResultBean.ListBean> items;
    /**
     * Set by the last setItems or appendItems call and applied to every row at bind time; while it
     * is -1, rows show only the common fields and button clicks do nothing.
     */
    private int listType = -1;
    /**
     * Shared by all rows and rewritten on each click just before being passed out: -1 for list
     * type 0, the clicked entry's correctStatus for list type 1.
     */
    private int selectedStatus = -1;
    private WorkItemClickListener workItemClickListener;
    private ItemLongClickListener longClickListener;

    public WorkListAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * Formats an epoch-millisecond value with the given SimpleDateFormat pattern in the device's
     * default time zone, building a new formatter on every call.
     */
    public static String formatDate(long millis, String patten) {
        Date date = new Date(millis);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(patten);
        return simpleDateFormat.format(date);
    }

    /**
     * Replaces the entries only when the given list is non-empty; a null or empty list keeps the
     * current entries, but the list type is still updated and the view still refreshes.
     */
    public void setItems(List<LoadWorkListResponse.ResultBean.ListBean> items, int workType) {
        listType = workType;
        if (!CommonUtils.isEmpty(items)) {
            this.items = items;
        }
        notifyDataSetChanged();
    }


    /**
     * Adds the entries to the end of the current list; as with setItems, the list type is
     * overwritten even when nothing is added, which restyles every existing row on refresh.
     */
    public void appendItems(List<LoadWorkListResponse.ResultBean.ListBean> items, int workType) {
        listType = workType;
        if (!CommonUtils.isEmpty(items)) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }


    /**
     * Empties the list in place without calling notifyDataSetChanged, so rows already on screen
     * remain until the next refresh.
     */
    public void clearItems() {
        if (null != this.items) {
            this.items.clear();
        }
    }

    /**
     * Every row uses the same layout; viewType is not consulted.
     */
    public WorkListViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.stu_work_list_item_view, parent, false);
        return new WorkListViewHolder(itemView);
    }

    /**
     * Binds one entry in order: the common fields, then the action button according to listType,
     * then the long-click and button listeners, which capture this bean, this position and the
     * state computed here.
     */
    public void bindItemViewHolder(WorkListViewHolder holder, final int position) {
        // Holders are recycled, so the button text is cleared first; branches that never set it
        // leave an empty button rather than a previous row's label.
        holder.mTvFunction.setText("");
        final LoadWorkListResponse.ResultBean.ListBean bean = items.get(position);
        // For a null entry nothing beyond the cleared button text is rebound.
        if (bean != null) {
            //作业类型：
            if (!TextUtils.isEmpty(items.get(position).getHomeWorkTypeDTO().getTypeName()))
                holder.mTvWorkType.setText(items.get(position).getHomeWorkTypeDTO().getTypeName());
            // The type badge and subject backgrounds are fixed; only their text comes from the
            // entry.
            holder.mTvWorkType.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_work_synchro_practice_bg));
            holder.mTvWorkType.setTextColor(ContextCompat.getColor(context, R.color.stu_work_type_text_color));
            //科目：
            holder.mTvSubject.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_synchro_practice_bg));
            if (!TextUtils.isEmpty(items.get(position).getHwTitle()))
                holder.mTvExercises.setText(items.get(position).getHwTitle());
            if (!TextUtils.isEmpty(items.get(position).getSubjectName()))
                holder.mTvSubject.setText(items.get(position).getSubjectName());
            // isAllowMakeup 0 and 1 select the "make-up not allowed" and "make-up allowed" notes;
            // any other value leaves the note text unchanged.
            if (bean.getIsAllowMakeup() == 0) {
                holder.mTvMakeUp.setText("*不允许补做");
            } else if (1 == bean.getIsAllowMakeup()) {
                holder.mTvMakeUp.setText("*允许补做");
            }
            // A positive end time is shown as a deadline using the pattern yyyy-MM-dd HH:mm; zero
            // or a negative value hides the deadline view.
            if (items.get(position).getEndTime() > 0) {
                holder.mTvEndDate.setVisibility(View.VISIBLE);
                holder.mTvEndDate.setText("截止时间：" + formatDate(items.get(position).getEndTime(), "yyyy-MM-dd HH:mm"));
            } else {
                holder.mTvEndDate.setVisibility(View.GONE);
            }
            // The answer-publication line appears only when an open-answer object exists and has a
            // non-empty name.
            if (items.get(position).getOpenAnswerDTO() != null && !TextUtils.isEmpty(items.get(position).getOpenAnswerDTO().getAnswerPubName())) {
                holder.mTvAnswer.setVisibility(View.VISIBLE);
                holder.mTvAnswer.setText("答案公布：" + items.get(position).getOpenAnswerDTO().getAnswerPubName());
            } else {
                holder.mTvAnswer.setVisibility(View.GONE);
            }
            // A missing state object maps to -1, which matches none of the codes 1 to 5 accepted
            // by the click handler.
            final int stateCode = bean.getHomeWorkState() == null ? -1 : bean.getHomeWorkState().getStateCode();
            String homeWorkState = "";
            // For list type 0 the button follows submitStatus: 0, 1 and 5 show the expired label
            // when overdue, otherwise the state's name; when not overdue, 4, 2 and 3 show
            // re-upload, submitting and uploading; any other overdue entry ends in the expired
            // style. Example: submitStatus 2 while overdue falls through to the final else and
            // shows expired.
            if (listType == 0) {
                // Applies the expired style up front; the branches below either repeat it or
                // overwrite it.
                if (bean.isOverDue()) {
                    holder.mTvFunction.setSelected(true);
                    holder.mTvFunction.setText("已过期");
                    holder.mTvFunction.setTextColor(Color.parseColor("#FFA5A9AF"));
                    holder.mTvFunction.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_work_overdue_bg));
                }
                //待提交
                if (items.get(position).getSubmitStatus() == 0 || items.get(position).getSubmitStatus() == UploadHelper.SUBMIT_SUCCESS || items.get(position).getSubmitStatus() == UploadHelper.SUBMIT_CACHE_CLEARED) {
                    if (bean.isOverDue()) {
                        holder.mTvFunction.setSelected(true);
                        holder.mTvFunction.setText("已过期");
                        holder.mTvFunction.setTextColor(Color.parseColor("#FFA5A9AF"));
                        holder.mTvFunction.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_work_overdue_bg));
                    } else if (items.get(position).getHomeWorkState() != null && !TextUtils.isEmpty(items.get(position).getHomeWorkState().getStateName())) {
                        holder.mTvFunction.setSelected(true);
                        holder.mTvFunction.setText(items.get(position).getHomeWorkState().getStateName());
                        holder.mTvFunction.setTextColor(Color.parseColor("#FFFFFFFF"));
                        holder.mTvFunction.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_work_click_btn_bg));
                    }

                } else if (!bean.isOverDue() && items.get(position).getSubmitStatus() == UploadHelper.SUBMIT_FAILED) {
                    // Not overdue with submitStatus 4: the button offers a re-upload, matching the
                    // click branch that calls setReUpload.
                    holder.mTvFunction.setText("重新上传");
                    holder.mTvFunction.setTextColor(Color.parseColor("#FFFFFFFF"));
                    holder.mTvFunction.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_work_upload_bg));

                } else if (!bean.isOverDue() && items.get(position).getSubmitStatus() == UploadHelper.SUBMIT_SUBMITTING) {
                    // Statuses 2 and 3 share the report-style background and only show a toast
                    // when clicked.
                    holder.mTvFunction.setText("正在提交");
                    holder.mTvFunction.setTextColor(Color.parseColor("#FF05C1AE"));
                    holder.mTvFunction.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_work_look_report_bg));
                } else if (!bean.isOverDue() && items.get(position).getSubmitStatus() == UploadHelper.SUBMIT_UPLOADING) {
                    holder.mTvFunction.setText("上传中");
                    holder.mTvFunction.setTextColor(Color.parseColor("#FF05C1AE"));
                    holder.mTvFunction.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_work_look_report_bg));
                } else {
                    if (bean.isOverDue()) {
                        holder.mTvFunction.setSelected(true);
                        holder.mTvFunction.setText("已过期");
                        holder.mTvFunction.setTextColor(Color.parseColor("#FFA5A9AF"));
                        holder.mTvFunction.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_work_overdue_bg));
                    }
                }
            } else if (1 == listType) {
                // hwType 9 hides the button, but the correction switch below makes it visible
                // again for correctStatus 1 to 3.
                if (bean.getHwType() == 9) {
                    holder.mTvFunction.setVisibility(View.GONE);
                } else {
                    holder.mTvFunction.setVisibility(View.VISIBLE);
                }
                holder.mTvFunction.setSelected(true);
                holder.mTvFunction.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_work_look_report_bg));
                holder.mTvFunction.setTextColor(Color.parseColor("#FF05C1AE"));
                // With AI correction (isAiCorrect 1), statuses 1 and 2 also show the AI-correcting
                // label, and status 3 hides it; all three set homeWorkState to "8" and the
                // view-report text. Any other status hides the button.
                if (bean.getIsAiCorrect() == 1) {
                    switch (bean.getCorrectStatus()) {
                        case 1:
                        case 2:
                            holder.mTvAiStatus.setVisibility(View.VISIBLE);
                            homeWorkState = "8";
                            holder.mTvAiStatus.setText("AI批改中");
                            holder.mTvFunction.setVisibility(View.VISIBLE);
                            holder.mTvFunction.setText("查看报告");
                            break;
                        case 3:
                            holder.mTvAiStatus.setVisibility(View.GONE);
                            homeWorkState = "8";
                            holder.mTvFunction.setVisibility(View.VISIBLE);
                            holder.mTvFunction.setText("查看报告");
                            break;
                        default:
                            holder.mTvAiStatus.setVisibility(View.GONE);
                            holder.mTvFunction.setVisibility(View.GONE);
                            break;
                    }
                } else {
                    // Without AI correction, statuses 1 and 2 give homeWorkState "7" and the
                    // not-corrected label, and status 3 gives "8" with view-report; other statuses
                    // hide the button and leave homeWorkState empty.
                    holder.mTvAiStatus.setVisibility(View.GONE);
                    switch (bean.getCorrectStatus()) {
                        case 1:
                        case 2:
                            homeWorkState = "7";
                            holder.mTvFunction.setVisibility(View.VISIBLE);
                            holder.mTvFunction.setText("未批改");
                            break;
                        case 3:
                            homeWorkState = "8";
                            holder.mTvFunction.setVisibility(View.VISIBLE);
                            holder.mTvFunction.setText("查看报告");
                            break;

                        default:
                            holder.mTvFunction.setVisibility(View.GONE);
                            break;
                    }
                }
            }

            //长按事件
            if (listType == 0) {
                // Long presses are wired only for list type 0 and are reported only for
                // re-uploadable entries (not overdue, submitStatus 4); returning false leaves the
                // event unconsumed.
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (!bean.isOverDue() && bean.getSubmitStatus() == UploadHelper.SUBMIT_FAILED) {
                            if (longClickListener != null) {
                                longClickListener.onLongClick(position);
                            }
                        }
                        return false;
                    }
                });
            }
            // Copied into a final local so the anonymous click listener can read the state chosen
            // during binding.
            final String finalHomeWorkState = homeWorkState;
            holder.mTvFunction.setOnClickListener(new View.OnClickListener() { //item中的按钮的点击事件
                @Override
                public void onClick(View v) {
                    // List type 0 click, traced: when not overdue, submitStatus 4 calls
                    // setReUpload with position, 3, the student homework id, the current user id,
                    // the class id and "6", while statuses 3 and 2 only toast. Otherwise
                    // setOnClick fires when the entry is overdue or stateCode is 1 to 5, passing
                    // stateCode as the state string. Example: not overdue, submitStatus 0 and no
                    // state object give stateCode -1, so nothing happens.
                    if (listType == 0) {
                        selectedStatus = -1;
                        if (!bean.isOverDue() && bean.getSubmitStatus() == UploadHelper.SUBMIT_FAILED) {
                            // 可以进行重新上传操作
                            if (workItemClickListener != null) {
                                workItemClickListener.setReUpload(position, UploadHelper.SUBMIT_UPLOADING, bean.getStuHwId(), UserManager.INSTANCE.getUserId(), bean.getClassId(), "6");
                            }
                        } else if (!bean.isOverDue() && bean.getSubmitStatus() == UploadHelper.SUBMIT_UPLOADING) {
                            ToastHelper.showToast(context, "正在上传中");
                        } else if (!bean.isOverDue() && bean.getSubmitStatus() == UploadHelper.SUBMIT_SUBMITTING) {
                            ToastHelper.showToast(context, "正在提交");
                        } else {
                            if (bean.isOverDue() || stateCode == 1 || stateCode == 2
                                    || stateCode == 3
                                    || stateCode == 4
                                    || stateCode == 5) {
                                if (workItemClickListener != null) {
                                    workItemClickListener.setOnClick(listType, bean.getHwId(), bean.getStuHwId(),
                                            bean.getHwType(), stateCode, selectedStatus, bean.getHomeWorkTypeDTO().getTypeCode(),
                                            bean.isOverDue(), bean.getClassId(), bean.getPigaiId(), bean.getEndTime(),
                                            bean.isHasLockReport(),
                                            bean.getSubjectCode(),
                                            String.valueOf(stateCode),
                                            bean.getIsAllowMakeup());
                                }
                            }
                        }
                    } else if (1 == listType) {
                        // List type 1 always forwards the click, with the entry's correctStatus as
                        // selectedStatus and the homeWorkState chosen during binding.
                        selectedStatus = bean.getCorrectStatus();
                        if (workItemClickListener != null) {
                            workItemClickListener.setOnClick(listType, bean.getHwId(), bean.getStuHwId(),
                                    bean.getHwType(), stateCode, selectedStatus,
                                    bean.getHomeWorkTypeDTO().getTypeCode(),
                                    bean.isOverDue(), bean.getClassId(), bean.getPigaiId(),
                                    bean.getEndTime(),
                                    bean.isHasLockReport(),
                                    bean.getSubjectCode(),
                                    finalHomeWorkState,
                                    bean.getIsAllowMakeup());
                        }
                    }
                }
            });
        }
    }


    public void setOnItemClickListener(WorkItemClickListener workItemClickListener) {
        this.workItemClickListener = workItemClickListener;
    }

    @Override
    public int getItemCount() {
        // Rows map one-to-one to entries; no header, footer or empty rows are added.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createItemViewHolder, so this cast always holds.
        bindItemViewHolder((WorkListViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }


    /**
     * Returns the live list, not a copy; changes made through it appear only after a notify call.
     */
    public List<LoadWorkListResponse.ResultBean.ListBean> getItems() {
        return items;
    }

    public void setOnItemLongClickListener(ItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * Looks up the row's text views once per inflated row so that rebinding skips the view
     * lookups.
     */
    static class WorkListViewHolder extends RecyclerView.ViewHolder {
        TextView mTvWorkType;
        TextView mTvExercises;
        TextView mTvSubject;
        TextView mTvMakeUp;
        TextView mTvEndDate;
        TextView mTvAnswer;
        TextView mTvFunction;
        TextView mTvAiStatus;

        public WorkListViewHolder(View view) {
            super(view);
            mTvWorkType = (TextView) view.findViewById(R.id.tv_work_type);
            mTvExercises = (TextView) view.findViewById(R.id.tv_exercises);
            mTvSubject = (TextView) view.findViewById(R.id.tv_subject);
            mTvMakeUp = (TextView) view.findViewById(R.id.tv_make_up);
            mTvEndDate = (TextView) view.findViewById(R.id.tv_close_date);
            mTvAnswer = (TextView) view.findViewById(R.id.tv_answer);
            mTvFunction = (TextView) view.findViewById(R.id.tv_function);
            mTvAiStatus = (TextView) view.findViewById(R.id.tv_ai_status);
        }
    }

    public interface WorkItemClickListener {
        /**
         * Called when the function button of an item is clicked.
         */
        void setOnClick(int workType, String hwId, String stuHwId, int mHwType, int stateCode, int selectedStatus, int typeCode, boolean isOver,
                        String classID, String pigaiID, long endTime, boolean isHasLockReport, String mSubjectCode, String homeWorkState, int mMarkupStus);

        /**
         * Used for re-upload clicks from list type 0; the adapter supplies the user id from
         * UserManager itself.
         */
        void setReUpload(int position, int statusUpData, String stuHwId, String userId, String classID, String homeworkType);
    }

    /**
     * Receives the bound position of a re-uploadable entry that was long-pressed.
     */
    public interface ItemLongClickListener {
        void onLongClick(int position);
    }


}
