/*
 * Flattens groups of children into one ListView list: each group adds an optional header item
 * followed by its children, all stored as Object in mList. A parallel positions list records the
 * group index and child index for each flat index, and -1 marks a header. getItemViewType reads
 * that marker, and getView inflates the group or child layout and dispatches to bindGroupView or
 * bindChildView with the recorded indices. setLessons and addLessons do not notify the list
 * themselves, and both layout ids must be set before rows are shown.
 */
package com.iflytek.elpmobile.pocket.ui.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组列表：每组一个标题（可为空，为空时不显示标题行）和若干子项，展开为一个列表显示。
 */
public abstract class GroupBaseAdapter<C, G> extends BaseListAdapter<Object> {

    private static final int TYPE_CHILD = 0;
    private static final int TYPE_GROUP = 1;

    private int childLayoutId;
    private int groupLayoutId;
    /**
     * Kept in step with mList: entry i is {groupIndex, childIndex} for flat item i, and childIndex
     * is -1 for a header.
     */
    private final List<int[]> positions = new ArrayList<>();
    private int groupCount;

    public GroupBaseAdapter(Context context) {
        super(context);
    }

    public void setLayoutIds(int childLayoutId, int groupLayoutId) {
        this.childLayoutId = childLayoutId;
        this.groupLayoutId = groupLayoutId;
    }

    /** 清空后放入一组 */
    public void setLessons(List<? extends C> children, G group) {
        clear();
        positions.clear();
        groupCount = 0;
        addLessons(children, group);
    }

    /** 追加一组 */
    public void addLessons(List<? extends C> children, G group) {
        // The group index is used up even for a null group, so the numbering counts headerless
        // groups too. Example: setLessons([a, b], g) gives mList [g, a, b] and positions [{0,-1},
        // {0,0}, {0,1}]; a following addLessons([c], null) appends c with {1,0}.
        int groupPosition = groupCount++;
        if (group != null) {
            mList.add(group);
            positions.add(new int[]{groupPosition, -1});
        }
        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                mList.add(children.get(i));
                positions.add(new int[]{groupPosition, i});
            }
        }
    }

    public int getGroupTypeCount() {
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        // There are two types, child 0 and group 1. ListView only passes back a convertView of the
        // same type, so a reused view already has the matching layout.
        return 1 + getGroupTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return positions.get(position)[1] < 0 ? TYPE_GROUP : TYPE_CHILD;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        boolean group = getItemViewType(position) == TYPE_GROUP;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(group ? groupLayoutId : childLayoutId, parent, false);
        }
        int[] pos = positions.get(position);
        if (group) {
            bindGroupView(pos[0], convertView, (G) getItem(position));
        } else {
            bindChildView(pos[0], pos[1], convertView, (C) getItem(position));
        }
        return convertView;
    }

    public abstract void bindChildView(int groupPosition, int childPosition, View convertView, C item);

    public abstract void bindGroupView(int groupPosition, View convertView, G data);
}
