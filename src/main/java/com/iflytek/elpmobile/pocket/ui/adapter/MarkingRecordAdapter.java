/*
 * Lists essay-marking records, with a 1-based title, a status or score line, and a creation time
 * on each row. bindItem stores the record itself as the row tag. onClick reads that record and
 * opens a result page in PocketCourseDetailActivity, but only for finished records.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.PocketCourseDetailActivity;
import com.iflytek.elpmobile.pocket.ui.base.adapter.VHBaseAdapter;
import com.iflytek.elpmobile.pocket.ui.model.MarkingRecord;

public class MarkingRecordAdapter extends VHBaseAdapter<MarkingRecord, MarkingRecordAdapter.RecordViewHolder>
    implements View.OnClickListener {
    /**
     * These match the values returned by MarkingRecord.getStatus. Any other value falls to the
     * default branch, which leaves the score text unchanged from its last bind.
     */
    private static final int STATUS_MARKING = 0; // 批改中
    private static final int STATUS_FINISHED = 1;   // 批改完成
    private static final int STATUS_FAILED = 2;  // 批改失败

    static class RecordViewHolder extends VHBaseAdapter.AdapterViewHolder {
        TextView titleText;         // 作文标题
        TextView scoreText;     // 作文得分
        TextView timeText;      // 作文时间

        public RecordViewHolder(View v) {
            super(v);

            titleText = (TextView) v.findViewById(PocketResources.Id.txt_title);
            scoreText = (TextView) v.findViewById(PocketResources.Id.txt_score);
            timeText = (TextView) v.findViewById(PocketResources.Id.txt_time);
        }
    }

    public MarkingRecordAdapter(Context context) {
        super(context);

        // The row layout is set through setItemLayout, and each row becomes a RecordViewHolder.
        setLayoutId(PocketResources.Layout.item_pocket_marking_record);
    }

    @Override
    protected void initViewHolder(RecordViewHolder holder, int position) {
        holder.rootView.setOnClickListener(this);
    }

    @Override
    protected void bindItem(RecordViewHolder holder, MarkingRecord data, int position) {
        // The whole record is used as the tag instead of the position, so onClick needs no list
        // lookup.
        holder.rootView.setTag(data);

        holder.titleText.setText(getContext().getString(PocketResources.StringRes.str_pocket_composition,
                position+1));
        // The score view is selected while marking is in progress or after it failed. It is
        // unselected for finished records and for unknown status codes.
        boolean color = true;
        switch (data.getStatus()) {
            case STATUS_MARKING:
                holder.scoreText.setText(PocketResources.StringRes.str_pocket_composition_marking);
                break;
            case STATUS_FINISHED:
                holder.scoreText.setText(getContext().getString(PocketResources.StringRes.str_pocket_composition_marking_end,
                        data.getScore()));
                color = false;
                break;
            case STATUS_FAILED:
                holder.scoreText.setText(PocketResources.StringRes.str_pocket_composition_marking_failure);
                break;
            default:
                color = false;
                break;
        }
        holder.scoreText.setSelected(color);
        // The short-date format string and the record's creation time are passed to
        // DateTimeUtils.formatDate, and its result becomes the time text.
        holder.timeText.setText(DateTimeUtils.formatDate(getContext().getResources().getString(
                PocketResources.StringRes.str_short_date_format), data.getCreateTime()));
    }

    @Override
    public void onClick(View v) {
        MarkingRecord record = (MarkingRecord) v.getTag();
        // Taps on records that are still marking, that failed, or that have an unknown status do
        // nothing. For finished records, the id goes into the query string and the detail screen
        // is launched with an empty course id.
        if (record.getStatus()== STATUS_FINISHED) {
            String url = String.format("%s?id=%s", "http://www.learning.example/apppocket/answer/resultPage", record.getId());
            PocketCourseDetailActivity.launch(mContext, "", url);
        }
    }
}
