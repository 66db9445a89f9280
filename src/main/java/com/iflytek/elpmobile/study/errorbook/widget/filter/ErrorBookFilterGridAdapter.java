/*
 * Backs the month filter grid: a term row, an all-months cell and a title row, followed by one
 * cell per month of the selected term. The adapter keeps the chosen term and month, and
 * setSelectedFilter seeds both. Tapping a cell, or picking a term in ErrorBookTermFilterView,
 * updates the choice and rebinds every row. Until a term is set, the term row stays unbound and no
 * month cells appear.
 */
package com.iflytek.elpmobile.study.errorbook.widget.filter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookMenuTab;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookMonthFilterInfo;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookTermFilterInfo;

import java.util.List;

/**
 * 按月份筛选：第 0 行选学期，第 1 行“全部”，第 2 行标题，之后每格一个月
 */
public class ErrorBookFilterGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements ErrorBookTermFilterView.TermSelectListener {

    /**
     * The first three type values equal the positions of the fixed rows, which getItemViewType
     * relies on.
     */
    private static final int TYPE_TERM = 0;
    private static final int TYPE_ALL = 1;
    private static final int TYPE_TITLE = 2;
    private static final int TYPE_MONTH = 3;

    private final Context context;
    private final List<ErrorBookTermFilterInfo> termList;
    private ErrorBookTermFilterInfo selectedTerm;
    private ErrorBookMonthFilterInfo selectedMonth;

    public ErrorBookFilterGridAdapter(Context context, RecyclerView recyclerView, String subjectCode,
                                      ErrorBookMenuTab menuTab, List<ErrorBookTermFilterInfo> termList) {
        this.context = context;
        this.termList = termList;
    }

    public void setSelectedFilter(ErrorBookTermFilterInfo term, ErrorBookMonthFilterInfo month) {
        selectedTerm = term;
        selectedMonth = month;
        notifyDataSetChanged();
    }

    public ErrorBookTermFilterInfo getSelectedTerm() {
        return selectedTerm;
    }

    public ErrorBookMonthFilterInfo getSelectedMonth() {
        return selectedMonth;
    }

    private List<ErrorBookMonthFilterInfo> months() {
        return selectedTerm == null ? null : selectedTerm.getMonths();
    }

    @Override
    public int getItemCount() {
        List<ErrorBookMonthFilterInfo> months = months();
        // Example: a term with 5 months gives 8 rows, with the months at positions 3 to 7. With no
        // term selected, only the 3 fixed rows remain.
        return 3 + (months == null ? 0 : months.size());
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0, 1 and 2 map directly to TYPE_TERM, TYPE_ALL and TYPE_TITLE.
        return position <= 2 ? position : TYPE_MONTH;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_TERM) {
            ErrorBookTermFilterView termView = new ErrorBookTermFilterView(context);
            termView.setListener(this);
            view = termView;
        } else if (viewType == TYPE_TITLE) {
            view = LayoutInflater.from(context).inflate(R.layout.error_book_filter_header, parent, false);
        } else {
            // The all cell and the month cells share one grid item layout.
            view = LayoutInflater.from(context).inflate(R.layout.error_book_filter_grid_item, parent, false);
        }
        // An empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract. Rows
        // are reached through itemView.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_TERM) {
            ErrorBookTermFilterView termView = (ErrorBookTermFilterView) holder.itemView;
            // Without a selected term, the row is bound to nothing.
            if (selectedTerm != null) {
                termView.setTerms(termList, selectedTerm);
                termView.expand();
            }
        } else if (type == TYPE_TITLE) {
            ((TextView) holder.itemView).setText("按月份");
        } else {
            // Month cells are offset by the three fixed rows; for example, position 4 reads
            // months().get(1).
            final ErrorBookMonthFilterInfo month = type == TYPE_ALL ? null : months().get(position - 3);
            TextView text = (TextView) holder.itemView;
            text.setText(month == null ? "全部" : month.getMonthName());
            // The all cell is highlighted when no month is chosen. A month cell is highlighted
            // when its time range equals that of the chosen month.
            boolean selected = month == null ? selectedMonth == null : month.equals(selectedMonth);
            text.setSelected(selected);
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the all cell stores null, which means every month. All rows are
                    // rebound so the old highlight clears.
                    selectedMonth = month;
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onTermSelected(ErrorBookTermFilterInfo termInfo) {
        for (ErrorBookTermFilterInfo term : termList) {
            // Compares by reference, so only the exact instance from termList that was passed in
            // gets the flag.
            term.setSelected(term == termInfo);
        }
        selectedTerm = termInfo;
        // Months belong to one term, so the month choice falls back to all when the term changes.
        selectedMonth = null;
        notifyDataSetChanged();
    }
}
