/*
 * Shows an improvement's title above its list of knowledge points, in a list that never scrolls
 * itself. initViews wraps an ImprovementAdapter in a HeaderViewAdapter, adds a header whose title
 * view is kept, and attaches the list at full width and wrapped height. bindImprovement hides the
 * whole view for null. Otherwise it sets the header title and passes the knowledge points to the
 * data adapter.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.widget.recycler.HeaderViewAdapter;
import com.iflytek.elpmobile.paper.ui.learningresource.adapter.ImprovementAdapter;
import com.iflytek.elpmobile.paper.ui.learningresource.model.Improvement;

import java.util.ArrayList;

public class ReportKnowledgePointListView extends RelativeLayout{

    private HeaderViewAdapter headerAdapter;
    private ImprovementAdapter dataAdapter;

    private RecyclerView recyclerView;

    private ImproveStudyItemView titleView;

    /**
     * Starts empty and is handed to the data adapter at construction.
     */
    private ArrayList<Improvement.KnowledgePoint> knowledgePoints;

    public ReportKnowledgePointListView(Context context) {
        this(context, null);
    }

    public  ReportKnowledgePointListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public  ReportKnowledgePointListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public void bindImprovement(Improvement improvement) {
        if(improvement == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            titleView.setTitleText(improvement.getTitle());
            // titleView is set only because the constructor ran addHeader through initViews;
            // binding relies on that order.
            dataAdapter.updateKnowledgePoints(improvement.getData(), true);
        }
    }

    private void initViews(Context context) {

        recyclerView = new RecyclerView(context);
        recyclerView.setNestedScrollingEnabled(false);

        // The list is laid out at full height inside its parent, so it never scrolls itself
        recyclerView.setLayoutManager(new LinearLayoutManager(context){
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });

        knowledgePoints = new ArrayList<>();

        dataAdapter = new ImprovementAdapter(context, knowledgePoints);
        // The header adapter must exist before addHeader runs, because addHeader registers the
        // header on it.
        headerAdapter = new HeaderViewAdapter<>(dataAdapter);
        recyclerView.setAdapter(headerAdapter);

        addHeader(context);
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void addHeader(Context context) {
        // Inflated with no parent, so the layout_ attributes on the XML root are not applied to
        // the header.
        View header = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.report_knowledge_point_list_head, null);
        titleView = (ImproveStudyItemView) header.findViewById(R.id.report_knowledge_point_title);
        headerAdapter.addHeaderView(header);
    }

}
