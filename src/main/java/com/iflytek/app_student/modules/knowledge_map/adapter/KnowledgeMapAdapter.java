/*
 * Adapter for the chapter mastery list. It holds KnowledgeMapBookMastryModel items and creates a
 * KnowledgeMapViewHolder for each row, and that holder binds the item.
 */
package com.iflytek.app_student.modules.knowledge_map.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.knowledge_map.model.KnowledgeMapBookMastryModel;
import com.iflytek.app_student.modules.knowledge_map.viewholder.KnowledgeMapViewHolder;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class KnowledgeMapAdapter extends RecyclerArrayAdapter<KnowledgeMapBookMastryModel> {
    public KnowledgeMapAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is not read. attachToRoot is false because
        // the list attaches the view itself, while parent still supplies the layout params.
        return new KnowledgeMapViewHolder(LayoutInflater.from(getContext())
                .inflate(R.layout.stu_item_knowledge_map, parent, false));
    }
}
