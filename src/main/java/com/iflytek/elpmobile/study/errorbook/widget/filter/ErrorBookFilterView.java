/*
 * The filter panel for the error book. It shows terms with either a month grid or a paged paper
 * list, chosen by the menu tab's select type. setFilterData stores the current selection and
 * rebuilds the RecyclerView with the matching adapter. It also starts the first paper request
 * through its ErrorBookFilterPaperModel, whose callbacks fill the list adapter and whose paging is
 * driven by the footer refresh. The confirm button reports the adapter's current term and month or
 * paper to a weakly held listener. A backdrop click asks the DismissListener to close. slideIn and
 * slideOut animate the content panel horizontally.
 */
package com.iflytek.elpmobile.study.errorbook.widget.filter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.utils.ListUtils;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.paper.ui.learningresource.widget.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.iflytek.elpmobile.paper.ui.learningresource.widget.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookMenuTab;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookMonthFilterInfo;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookPaperFilterInfo;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookTermFilterInfo;

import java.lang.ref.WeakReference;
import java.util.List;

public class ErrorBookFilterView extends LinearLayout implements View.OnClickListener, DropdownFreshView.OnFooterRefreshListener, ErrorBookFilterPaperModel.ErrorBookFilterPaperCallback {
    public interface FilterSelectListener {
        public void onMonthSelected(ErrorBookTermFilterInfo termInfo, ErrorBookMonthFilterInfo monthFilterInfo);

        public void onPaperSelected(ErrorBookTermFilterInfo termInfo, ErrorBookPaperFilterInfo paperFilterInfo);
    }

    public interface DismissListener {
        public void onDismiss();
    }

    public static final int MODE_GRID = 0;
    public static final int MODE_LIST = 1;
    private RecyclerView recyclerView;
    private LinearLayout contentLayout;
    private DropdownFreshView dropdownView;
    private ErrorBookFilterGridAdapter gridAdapter;
    private ErrorBookFilterListAdapter listAdapter;
    private String subjectCode;
    private ErrorBookMenuTab menuTab;
    private List<ErrorBookTermFilterInfo> termList;
    /**
     * Weak reference, so a confirm is dropped if the listener has already been collected.
     */
    private WeakReference<FilterSelectListener> listenerRef;
    private ErrorBookTermFilterInfo selectedTerm;
    private ErrorBookMonthFilterInfo selectedMonth;
    private ErrorBookPaperFilterInfo selectedPaper;
    private DismissListener dismissListener;
    private StickyRecyclerHeadersDecoration stickyDecoration;
    private StickyRecyclerHeadersTouchListener headerTouchListener;

    /**
     * Created with this view as its callback, so every paper result arrives in the onRequest and
     * onNextPager methods below.
     */
    private ErrorBookFilterPaperModel paperModel=new ErrorBookFilterPaperModel(this);

    public ErrorBookFilterView(Context context) {
        super(context);
        initView(context);
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    private void initView(Context context) {
        // Inflated with the application context and attached by addView rather than by the
        // inflater, so the layout's root params are taken from this view.
        LayoutInflater inflater = LayoutInflater.from(context.getApplicationContext());
        View itemView = inflater.inflate(R.layout.error_book_filter, this, false);
        addView(itemView);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_view);
        contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_content);
        contentLayout.setOnClickListener(this);
        itemView.setOnClickListener(this);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setHasFixedSize(true);
        dropdownView = (DropdownFreshView) itemView.findViewById(R.id.drop_fresh_view);
        dropdownView.setOnFooterRefreshListener(this);
        dropdownView.setBackgroundColor(Color.WHITE);
        // Pull-to-refresh starts disabled; refreshList turns on footer loading only in list mode.
        dropdownView.setDropMode(DropdownFreshView.DropMode.DISABLE);
        itemView.findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    public void setSelectListener(FilterSelectListener listener) {
        listenerRef = new WeakReference<FilterSelectListener>(listener);
    }

    /**
     * Every call rebuilds the adapter and issues a new first-page request; nothing happens when
     * termList is empty.
     */
    public void setFilterData(String subjectCode, ErrorBookMenuTab menuTab, @NonNull List<ErrorBookTermFilterInfo> termList, ErrorBookTermFilterInfo selectedTerm, ErrorBookMonthFilterInfo gridTermFilterInfo, ErrorBookPaperFilterInfo paperFilterInfo) {
        this.subjectCode = subjectCode;
        this.menuTab = menuTab;
        this.termList = termList;
        this.selectedTerm = selectedTerm;
        this.selectedMonth = gridTermFilterInfo;
        this.selectedPaper = paperFilterInfo;
        refreshList();
    }

    private void refreshList() {
        if (!ListUtils.isEmpty(termList)) {
            // keep the previously selected term if it is still in the list, otherwise fall back to the first one
            ErrorBookTermFilterInfo selectedTerm = null;
            for (ErrorBookTermFilterInfo termFilterInfo : termList) {
                // equals is called on each list item with the stored term, which may be null, so a
                // null stored term simply matches nothing and the first term is used.
                if (termFilterInfo.equals(this.selectedTerm)) {
                    selectedTerm = termFilterInfo;
                }
                termFilterInfo.setSelected(false);
            }
            if (selectedTerm == null) {
                selectedTerm = termList.get(0);
            }
            selectedTerm.setSelected(true);
            this.selectedTerm = selectedTerm;
            // The last list's sticky headers and their touch listener go with its adapter.
            if (stickyDecoration != null) {
                recyclerView.removeItemDecoration(stickyDecoration);
                stickyDecoration = null;
            }
            if (headerTouchListener != null) {
                recyclerView.removeOnItemTouchListener(headerTouchListener);
                headerTouchListener = null;
            }
            // Select type 1 means a paged paper list with a footer loader; any other value gives
            // the month grid.
            if (menuTab.getSelectType() == 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                dropdownView.setDropMode(DropdownFreshView.DropMode.FOOTER);
                listAdapter = new ErrorBookFilterListAdapter(getContext(), recyclerView, subjectCode, menuTab, termList,paperModel);
                listAdapter.setSelectedFilter(this.selectedTerm, this.selectedPaper);
                recyclerView.setAdapter(listAdapter);
                final StickyRecyclerHeadersDecoration decoration = new StickyRecyclerHeadersDecoration(listAdapter);
                stickyDecoration = decoration;
                recyclerView.addItemDecoration(decoration);
                listAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        // Sticky headers cache their views, so they are invalidated whenever the
                        // adapter reports a full data change.
                        decoration.invalidateHeaders();
                    }
                });
                // Loads page 1 of papers for the chosen term's time range, with the menu tab's
                // value sent as the wrong-topic tag.
                paperModel.requestPaper(subjectCode,this.selectedTerm.getTermBeginTime(),this.selectedTerm.getTermEndTime(),menuTab.getValue());
                final StickyRecyclerHeadersTouchListener itemTouchListener = new StickyRecyclerHeadersTouchListener(recyclerView, decoration);
                itemTouchListener.setOnHeaderClickListener(new StickyRecyclerHeadersTouchListener.OnHeaderClickListener() {
                    @Override
                    public void onHeaderClick(View header, int position, long headerId) {
                        if (listAdapter != null) {
                            // Scrolls to the top before the adapter handles the header click.
                            recyclerView.scrollToPosition(0);
                            listAdapter.onHeaderClicked(headerId);
                        }
                    }
                });
                headerTouchListener = itemTouchListener;
                recyclerView.addOnItemTouchListener(itemTouchListener);
            } else {
                // Three spans per row, and each span size below is measured against that count.
                final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // the first three items span the whole row
                        return position <= 2 ? 3 : 1;
                    }
                });
                recyclerView.setLayoutManager(layoutManager);
                dropdownView.setDropMode(DropdownFreshView.DropMode.DISABLE);
                gridAdapter = new ErrorBookFilterGridAdapter(getContext(), recyclerView, subjectCode, menuTab, termList);
                gridAdapter.setSelectedFilter(this.selectedTerm, this.selectedMonth);
                recyclerView.setAdapter(gridAdapter);
                // The grid path also requests papers, but results are only applied when a list
                // adapter exists.
                paperModel.requestPaper(subjectCode,this.selectedTerm.getTermBeginTime(),this.selectedTerm.getTermEndTime(),menuTab.getValue());
            }
        }
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.btn_confirm) {
            if (listenerRef != null) {
                FilterSelectListener listener = listenerRef.get();
                if (listener != null) {
                    // Label passed to the analytics record; it stays at this default unless a
                    // single paper or month is selected.
                    String des="全部";
                    if(menuTab.getSelectType()==1) {
                        if(listAdapter!=null&&listAdapter.getSelectedPaper()!=null){
                            des="单次"+menuTab.getName();
                        }
                        // Null term and paper are reported when no list adapter has been built.
                        listener.onPaperSelected(listAdapter == null ? null : listAdapter.getSelectedTerm(), listAdapter == null ? null : listAdapter.getSelectedPaper());
                    }else{
                        if(gridAdapter!=null&&gridAdapter.getSelectedMonth()!=null){
                            des="单月";
                        }
                        listener.onMonthSelected(gridAdapter == null ? null : gridAdapter.getSelectedTerm(), gridAdapter == null ? null : gridAdapter.getSelectedMonth());
                    }
                    // The record is written only when a live listener exists, right after the
                    // choice is reported.
                    OperateRecord.recordErrorBookFilterConfirm(menuTab!=null?menuTab.getName():"",subjectCode,des);
                }
            }
        } else if (vid == R.id.popup_bg) {
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        }
    }

    @Override
    public void onRequestPaperSuccessed(List<ErrorBookPaperFilterInfo> paperList) {
        if (listAdapter != null) {
            // The synthetic first entry is added only to a non-empty list; a null or empty list
            // goes to the adapter unchanged.
            if (!ListUtils.isEmpty(paperList)){
                // prepend an "all papers" entry
                ErrorBookPaperFilterInfo allInfo=new ErrorBookPaperFilterInfo();
                // The entry gets the largest possible create time.
                allInfo.setCreateTime(Long.MAX_VALUE);
                allInfo.setTopicSetId("");
                allInfo.setTopicSetName("全部");
                paperList.add(0,allInfo);
            }
            listAdapter.setPapers(paperList);
        }
    }

    @Override
    public void onRequestPaperFailed(int errCode, String errMessage) {
        if (listAdapter != null) {
            // A failed first load clears the list in the adapter.
            listAdapter.setPapers((List<ErrorBookPaperFilterInfo>)null);
        }
    }

    @Override
    public void onNextPagerSuccessed(List<ErrorBookPaperFilterInfo> paperList) {
        // The footer spinner stops first, whatever the result, so the loader can be pulled again.
        dropdownView.onFooterRefreshComplete();
        if (listAdapter != null) {
            listAdapter.addPapers(paperList);
        }
    }

    @Override
    public void onNextPagerFailed(int errCode, String errMessage) {
        dropdownView.onFooterRefreshComplete();
    }

    @Override
    public void onFooterRefresh(DropdownFreshView dropView) {
        // The model keeps the page counter and filter, so this only asks for the page after the
        // last non-empty one.
        paperModel.requestNextPagerPapers();
    }

    public void slideIn() {
        // Moves the content from one full width to the right back to its resting place over 300
        // ms; fill-after keeps the final position.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        translateAnimation.setDuration(300);
        translateAnimation.setFillEnabled(true);
        translateAnimation.setFillAfter(true);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                contentLayout.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                contentLayout.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        contentLayout.startAnimation(translateAnimation);
    }

    public void slideOut(Animation.AnimationListener listener) {
        // The reverse of slideIn: the content ends one full width to the right and stays there
        // because of fill-after. The caller's listener decides what happens at the end.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(300);
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        animation.setAnimationListener(listener);
        contentLayout.startAnimation(animation);
    }
}
