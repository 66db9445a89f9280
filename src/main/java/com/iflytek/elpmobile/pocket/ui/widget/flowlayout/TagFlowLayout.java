/*
 * Builds one child per adapter item in setAdapter and lets taps toggle each child's selected
 * state, keeping the selected positions in the order chosen. A tap on an unselected tag is ignored
 * once maxSelectCount positions are chosen, unless the limit is negative.
 */
package com.iflytek.elpmobile.pocket.ui.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 可选择的标签流式布局：点击标签切换选中，maxSelectCount为-1时不限个数
 */
public class TagFlowLayout extends FlowLayout {

    private TagAdapter adapter;
    private int maxSelectCount = -1;
    private final Set<Integer> selected = new LinkedHashSet<>();

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxSelectCount(int maxSelectCount) {
        this.maxSelectCount = maxSelectCount;
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        // Positions refer to the previous adapter's items, so the old selection is dropped with
        // the old views.
        selected.clear();
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final View tag = adapter.getView(this, i, adapter.getItem(i));
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(position, tag);
                }
            });
            addView(tag);
        }
    }

    private void toggle(int position, View tag) {
        if (selected.contains(position)) {
            selected.remove(position);
            tag.setSelected(false);
        } else if (maxSelectCount < 0 || selected.size() < maxSelectCount) {
            selected.add(position);
            tag.setSelected(true);
        }
    }

    public TagAdapter getAdapter() {
        return adapter;
    }

    public Set<Integer> getSelectedList() {
        // Returns a copy, so callers cannot change the selection state.
        return new LinkedHashSet<>(selected);
    }
}
