/*
 * Fills a ListView-style list of score entries. Each row shows a name and a total such as "+15积分",
 * then a nested list of detail rows built from the entry's detail records. setScores replaces the
 * backing list and redraws. Recycled rows keep their holder in the view tag, and the detail
 * container is cleared on each bind so rows from earlier entries don't pile up.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.model.MyCourseScoreListInfo;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;

import java.util.List;

/**
 * 积分明细列表Adapter
 */
public class ScoreListAdapter extends BaseAdapter {

    /**
     * May be null: getCount then reports zero rows, so getView is never asked for a position.
     */
    private List<MyCourseScoreListInfo> scores;

    private Context mContext;

    public ScoreListAdapter(Context context, List<MyCourseScoreListInfo> scoreList) {
        mContext = context;
        scores = scoreList;
    }

    public void setScores(List<MyCourseScoreListInfo> scores) {
        this.scores = scores;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return scores == null ? 0 : scores.size();
    }

    @Override
    public Object getItem(int position) {
        return scores.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ScoreViewHolder holder = null;
        // A new row is inflated without a parent and gets its holder as a tag. A recycled row
        // reuses the holder stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(PocketResources.Layout.item_my_score_board, null);
            holder = new ScoreViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ScoreViewHolder) convertView.getTag();
        }

        try {
            holder.knowledgeNameView.setText(scores.get(position).getName());
            // Builds the total text by concatenation, e.g. a total score of 15 gives "+15积分".
            holder.knowledgeScoreView.setText("+" + scores.get(position).getTotalScore() + "积分");

            List<MyCourseScoreListInfo.DeatilBean> bonusRecordList = scores.get(position).getDeatil();
            // A recycled row still holds the detail views of the entry it showed before, so they
            // must be removed before the new ones are added.
            holder.detailContainer.removeAllViews();

            if (!ListUtils.isEmpty(bonusRecordList)) {
                //填充明细里的具体内容
                for (int i = 0; i < bonusRecordList.size(); i++) {
                    // A separate detail view is inflated for each record, showing its title and
                    // its score followed by "积分".
                    View view = View.inflate(mContext, PocketResources.Layout.bonus_detail_view, null);
                    TextView nameView = (TextView) view.findViewById(PocketResources.Id.bonus_knowledge_name_tv);
                    TextView scoreView = (TextView) view.findViewById(PocketResources.Id.bonus_knowledge_score_tv);
                    nameView.setText(bonusRecordList.get(i).getTitle());
                    scoreView.setText(bonusRecordList.get(i).getScore() + "积分");

                    try {
                        holder.detailContainer.addView(view);
                    } catch (Exception e) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while filling the row is caught here, so getView still returns the row
            // view, with whatever was set before the failure.
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }

        return convertView;
    }

    public static class ScoreViewHolder {
        TextView knowledgeNameView;
        TextView knowledgeScoreView;
        LinearLayout detailContainer;

        public ScoreViewHolder(View view) {
            knowledgeNameView = (TextView) view.findViewById(PocketResources.Id.knowledge_name_tv);
            knowledgeScoreView = (TextView) view.findViewById(PocketResources.Id.knowledge_score_tv);
            detailContainer = (LinearLayout) view.findViewById(PocketResources.Id.on_fill_ll);
        }
    }

}
