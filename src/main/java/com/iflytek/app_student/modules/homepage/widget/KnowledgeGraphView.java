/*
 * Container that inflates the knowledge-graph layout into itself. All three constructors lead into
 * the three-argument one, so code placed there runs whether the view comes from XML or from code.
 */
package com.iflytek.app_student.modules.homepage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.iflytek.app_student.AppResources;

public class KnowledgeGraphView extends RelativeLayout {
    public KnowledgeGraphView(Context context) {
        this(context, null);
    }

    public KnowledgeGraphView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KnowledgeGraphView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, AppResources.layout.stu_home_knowledge_graph, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }
}
