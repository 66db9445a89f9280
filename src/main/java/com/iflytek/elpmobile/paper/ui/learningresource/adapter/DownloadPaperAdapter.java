/*
 * Lists downloadable papers in a RecyclerView with sticky section headers, grouping rows either by
 * the day of their sort time or by their code info. Each row shows a paper's name and a status
 * text from DownloadPaperHelper. Tapping the status starts a download or opens the downloaded
 * paper, depending on that text. In edit mode each row shows a check image, and tapping the row
 * flips the paper's selection and sends a message to DownloadListActivity through the PaperEngine
 * message center.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.adapter;

import android.content.Context;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.modules.filedownload.SeparatePaperDTO;
import com.iflytek.elpmobile.framework.manager.FrameworkManager;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.ui.learningresource.DownloadListActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.fragments.DownloadPaperHelper;
import com.iflytek.elpmobile.paper.ui.learningresource.widget.stickyheadersrecyclerview.StickyHeaderAdapter;

import java.util.List;

public class DownloadPaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyHeaderAdapter<RecyclerView.ViewHolder> {

    protected LayoutInflater inflater = null;
    protected Context context;
    /**
     * Kept by reference. Selection state lives on the SeparatePaperDTO objects themselves, so
     * toggling a row changes the caller's list items.
     */
    private List<SeparatePaperDTO> papers = null;
    private boolean editMode = false;
    private DownloadPaperHelper helper;
    private boolean sortByTime;

    public DownloadPaperAdapter(Context context, List<SeparatePaperDTO> papers,boolean sortByTime) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.papers = papers;
        this.sortByTime = sortByTime;
        // One helper is shared by every holder. It supplies the status text at bind time and
        // carries out the download and open actions on click.
        helper = new DownloadPaperHelper(context);
        setHasStableIds(true);
    }

    @NonNull
    public DownloadPaperViewHolder createPaperViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = inflater.inflate(AppResources.Layout.fragment_study_secret_paper_download_list_item, null);
        DownloadPaperViewHolder holder = new DownloadPaperViewHolder(rootView,helper);
        return holder;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        SeparatePaperDTO p = papers.get(i);
        DownloadPaperViewHolder paperViewHolder = (DownloadPaperViewHolder) holder;
        // bindPaper must come first because both click listeners read the holder's paper field,
        // which otherwise still points at the item this holder showed before.
        paperViewHolder.bindPaper(p);
        // The status text is also the click key: the status listener compares it with fixed
        // strings to choose the action.
        paperViewHolder.statusView.setText(helper.getStatusTextById(p.id));
        paperViewHolder.nameView.setText(p.getName());
        if (editMode) {
            // A disabled view does not deliver clicks, so the row's selection toggle works only
            // while edit mode is on.
            paperViewHolder.root.setEnabled(true);
            paperViewHolder.checkBox.setVisibility(View.VISIBLE);
            if (p.isSelect()) {
                paperViewHolder.checkBox.setImageResource(AppResources.Drawable2.paper_download_item_select);
            } else {
                paperViewHolder.checkBox.setImageResource(AppResources.Drawable2.paper_download_item_normal);
            }
        } else {
            paperViewHolder.root.setEnabled(false);
            paperViewHolder.checkBox.setVisibility(View.GONE);
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemCount() {
        return papers != null ? papers.size() : 0;
    }

    @Override
    public long getHeaderId(int i) {
        // Rows with equal header ids share one sticky header. When sorting by time, two papers
        // from the same day format to the same "yyyy-MM-dd" string and so share a hash. An empty
        // sort time falls through to the row's index.
        if (sortByTime){
            String time = papers.get(i).getForSortTime();
            if (!TextUtils.isEmpty(time)){
                return DateTimeUtils.formatDate(Long.parseLong(time),"yyyy-MM-dd").hashCode();
            }
        }else{
            // The id is hashed from getCodeInfo, while onBindHeaderViewHolder shows getNameInfo,
            // so rows are grouped by code and labelled by name.
            return papers.get(i).getCodeInfo().hashCode();
        }
        return i;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = inflater.inflate(AppResources.Layout.fragment_study_secret_paper_download_list_head, parent,false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int i) {
        SeparatePaperDTO p = papers.get(i);
        TextView view = (TextView) holder.itemView.findViewById(AppResources.Id.item_head);
        if (sortByTime){
            String time = p.getForSortTime();
            if (!TextUtils.isEmpty(time)){
                // The time string is parsed as a long and formatted exactly as in getHeaderId, so
                // the header text matches the day used for grouping.
                view.setText(DateTimeUtils.formatDate(Long.parseLong(time),"yyyy-MM-dd"));
            }
        }else{
            view.setText(p.getNameInfo());
        }
    }

    static class DownloadPaperViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView statusView;
        View root;
        ImageView checkBox;
        private SeparatePaperDTO paper;
        DownloadPaperHelper helper;

        public DownloadPaperViewHolder(final View rootView,DownloadPaperHelper helper) {
            super(rootView);
            this.root = rootView;
            this.nameView = (TextView) this.root.findViewById(AppResources.Id.paper_name);
            this.checkBox = (ImageView) this.root.findViewById(AppResources.Id.checkbox_img);
            this.statusView = (TextView) this.root.findViewById(AppResources.Id.download_status);
            this.helper = helper;
            this.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The paper's select flag is flipped in place. The activity is notified only
                    // through message code 20003, which carries no item data.
                    paper.setSelect(!paper.isSelect());
                    Message message = new Message();
                    message.what = 20003;
                    ((FrameworkManager) PaperEngine.getInstance().getManager((byte) 0)).sendMessage(DownloadListActivity.class, message);
                }
            });
            this.statusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView textView = (TextView) v;
                    CharSequence text = textView.getText();
                    // Only the download and redownload texts enqueue a download, and "查看密卷" opens
                    // the saved paper by id. Any other text, including the in-progress one, does
                    // nothing.
                    if ("下载".equals(text) || "重新下载".equals(text)) {
                        DownloadPaperViewHolder.this.helper.enqueueDownload(paper);
                    } else if ("下载中...".equals(text)) {
                        // 下载中不做处理
                    } else if ("查看密卷".equals(text)) {
                        DownloadPaperViewHolder.this.helper.openDownloadedPaper(paper.getId());
                    }
                }
            });
        }

        public void bindPaper(SeparatePaperDTO paper) {
            this.paper = paper;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return this.createPaperViewHolder(parent, viewType);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

}
