/*
 * Drives a sticky-header RecyclerView with one header that switches between two lists: the papers
 * of the chosen term, or the list of terms after a header tap. The header shows the selected term
 * with an arrow for the expanded state. onHeaderClicked flips termsExpanded, and the item count
 * and each bind read that flag. Tapping a term runs selectTerm, which marks it, clears the current
 * paper and the papers, collapses the list and asks paperModel for that term's papers. setPapers
 * and addPapers then fill the list, and tapping a paper only records it as selectedPaper and
 * rebinds.
 */
package com.iflytek.elpmobile.study.errorbook.widget.filter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.ui.learningresource.widget.stickyheadersrecyclerview.StickyHeaderAdapter;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookMenuTab;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookPaperFilterInfo;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookTermFilterInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 按试卷筛选：吸顶的头部是当前学期，点头部展开学期列表，选学期后重新请求该学期的试卷
 */
public class ErrorBookFilterListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements StickyHeaderAdapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final String subjectCode;
    private final ErrorBookMenuTab menuTab;
    private final List<ErrorBookTermFilterInfo> termList;
    private final ErrorBookFilterPaperModel paperModel;
    /**
     * setPapers and addPapers copy entries into this list, so later changes to the caller's list
     * do not reach the adapter.
     */
    private final List<ErrorBookPaperFilterInfo> papers = new ArrayList<ErrorBookPaperFilterInfo>();
    private ErrorBookTermFilterInfo selectedTerm;
    private ErrorBookPaperFilterInfo selectedPaper;
    /** 展开时列出学期，否则列出试卷 */
    private boolean termsExpanded;

    public ErrorBookFilterListAdapter(Context context, RecyclerView recyclerView, String subjectCode, ErrorBookMenuTab menuTab,
                                      List<ErrorBookTermFilterInfo> termList, ErrorBookFilterPaperModel paperModel) {
        this.context = context;
        this.subjectCode = subjectCode;
        this.menuTab = menuTab;
        this.termList = termList;
        this.paperModel = paperModel;
    }

    /**
     * Stores both values without notifying, so rows already bound keep their old highlight until
     * the next rebind.
     */
    public void setSelectedFilter(ErrorBookTermFilterInfo term, ErrorBookPaperFilterInfo paper) {
        selectedTerm = term;
        selectedPaper = paper;
    }

    public ErrorBookTermFilterInfo getSelectedTerm() {
        return selectedTerm;
    }

    /** “全部”（topicSetId 为空）时返回 null */
    public ErrorBookPaperFilterInfo getSelectedPaper() {
        // selectedPaper itself still holds the 全部 entry; only this getter hides it from callers.
        return selectedPaper == null || TextUtils.isEmpty(selectedPaper.getTopicSetId()) ? null : selectedPaper;
    }

    /**
     * A null list clears the papers rather than keeping the old ones, and still rebinds.
     */
    public void setPapers(List<ErrorBookPaperFilterInfo> list) {
        papers.clear();
        if (list != null) {
            papers.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends after the existing papers; a null list adds nothing but still triggers a rebind.
     */
    public void addPapers(List<ErrorBookPaperFilterInfo> list) {
        if (list != null) {
            papers.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * headerId is ignored because getHeaderId gives every row the same id; notifyDataSetChanged is
     * needed because both the item count and the row kind change with the flag.
     */
    public void onHeaderClicked(long headerId) {
        termsExpanded = !termsExpanded;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Reads termList directly, so the list given to the constructor must be non-null.
        return termsExpanded ? termList.size() : papers.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.error_book_filter_list_item, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView text = (TextView) holder.itemView;
        if (termsExpanded) {
            final ErrorBookTermFilterInfo term = termList.get(position);
            text.setText(term.getTermName());
            // Relies on equals of the term objects; with no selectedTerm, no row is highlighted.
            text.setSelected(term.equals(selectedTerm));
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTerm(term);
                }
            });
        } else {
            final ErrorBookPaperFilterInfo paper = papers.get(position);
            text.setText(paper.getTopicSetName());
            // With no paper chosen, the row whose topicSetId is empty counts as selected. For
            // example, after selectTerm resets selectedPaper to null, the 全部 row lights up once
            // papers arrive.
            boolean selected = selectedPaper == null ? TextUtils.isEmpty(paper.getTopicSetId()) : paper.equals(selectedPaper);
            text.setSelected(selected);
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPaper = paper;
                    // Rebinds every row so the previously selected paper loses its highlight.
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Collapses back to papers and drops the old term's papers before the request, so stale papers
     * never show under the new header.
     */
    private void selectTerm(ErrorBookTermFilterInfo term) {
        for (ErrorBookTermFilterInfo t : termList) {
            // Uses an identity comparison: only a term object that is itself in termList gets
            // flagged.
            t.setSelected(t == term);
        }
        selectedTerm = term;
        selectedPaper = null;
        termsExpanded = false;
        papers.clear();
        notifyDataSetChanged();
        // The request carries the term's begin and end times and the menu tab's value; the list
        // stays empty until new papers are set.
        paperModel.requestPaper(subjectCode, term.getTermBeginTime(), term.getTermEndTime(), menuTab.getValue());
    }

    @Override
    public long getHeaderId(int position) {
        // Every row shares header 0, so exactly one header sticks at the top.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.error_book_filter_header, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Without a selected term, the header shows only the arrow.
        String name = selectedTerm == null ? "" : selectedTerm.getTermName();
        ((TextView) holder.itemView).setText(name + (termsExpanded ? " ▲" : " ▼"));
    }
}
