/*
 * Draws one category row. bind indents the row by its depth, sets the name and its day or night
 * text color, and shows an arrow that points up when expanded and down when collapsed, hidden for
 * nodes without children. CategoryTreeView calls bind for every row it draws.
 */
package com.iflytek.elpmobile.assignment.ui.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.ui.study.model.CategoryInfo;

/**
 * 目录树中的一行：按层级缩进，有下级时显示展开箭头
 */
public class CategoryView extends LinearLayout {

    public interface OnCategoryClickListener {
        void onCategoryClick(CategoryInfo categoryInfo, boolean finished);
    }

    private final TextView nameView;
    private final ImageView arrowView;

    public CategoryView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.study_category_item, this);
        nameView = (TextView) findViewById(R.id.category_name);
        arrowView = (ImageView) findViewById(R.id.category_arrow);
    }

    public void bind(CategoryInfo info, int level, boolean expanded, boolean dayMode) {
        int indent = getResources().getDimensionPixelSize(R.dimen.px30);
        // Left padding grows by one indent step per level, starting at one step for roots, so
        // level 0 gets one step and level 2 gets three.
        setPadding(indent * (level + 1), 0, indent, 0);
        nameView.setText(info.getCategoryName());
        nameView.setTextColor(getResources().getColor(dayMode ? R.color.study_navigate_text_normal : R.color.white));
        boolean hasChildren = info.getChildren() != null && !info.getChildren().isEmpty();
        // INVISIBLE rather than GONE keeps the arrow's space reserved in the layout.
        arrowView.setVisibility(hasChildren ? VISIBLE : INVISIBLE);
        arrowView.setImageResource(expanded ? R.drawable.study_navigate_triangle_up : R.drawable.study_navigate_triangle_down);
    }
}
