/*
 * Adapter for the report's topic list. It pairs each TopicAnswerDetailBean with a
 * KnowledgeMapReportViewHolder, which draws the item's numbered, colored circle.
 */
package com.iflytek.app_student.modules.knowledge_map.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.knowledge_map.model.vo.KnowledgeMapReportResponse;
import com.iflytek.app_student.modules.knowledge_map.viewholder.KnowledgeMapReportViewHolder;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class KnowledgeMapReportAdapter extends RecyclerArrayAdapter<KnowledgeMapReportResponse.ResultBean.TopicAnswerDetailBean> {
    public KnowledgeMapReportAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves every position, so viewType is ignored. The view is inflated against
        // parent without being attached, which leaves insertion to the RecyclerView.
        return new KnowledgeMapReportViewHolder(LayoutInflater.from(getContext())
                .inflate(R.layout.stu_item_knowledge_map_report, parent, false));
    }
}
