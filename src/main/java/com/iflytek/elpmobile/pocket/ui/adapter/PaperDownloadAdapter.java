/*
 * Shows a list of Paper rows, each with a download button or a round progress bar, and mirrors
 * PaperDownloadManager state as a PaperDownloadObserver. At bind time each row reads the manager:
 * an existing file marks the button selected, a non-negative progress shows the bar, and anything
 * else shows the plain button. Each row root is tagged with the paper's hashCode. findHolder scans
 * the base class's viewHolders for that tag, so observer callbacks can update the one visible row
 * for a paper. The buttons carry the position instead, which onClick uses to fetch the item before
 * starting a download or opening the saved file.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.manager.PaperDownloadManager;
import com.iflytek.elpmobile.pocket.ui.base.adapter.VHBaseAdapter;
import com.iflytek.elpmobile.pocket.ui.model.Paper;
import com.iflytek.elpmobile.pocket.ui.utils.ShareUtils;
import com.iflytek.elpmobile.pocket.ui.utils.StatisticsUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;
import com.iflytek.elpmobile.pocket.ui.widget.RoundProgressBar;
import com.iflytek.elpmobile.pocket.ui.widget.TextSelectorTextView;

public class PaperDownloadAdapter extends VHBaseAdapter<Paper, PaperDownloadAdapter.PaperViewHolder>
        implements View.OnClickListener, PaperDownloadManager.PaperDownloadObserver
{

    /**
     * Counts above this are capped in the label. For example, 12000 shows as "9999+", and 9999
     * shows as "9999".
     */
    private static final int DOWNLOAD_COUNT_LIMIT = 9999;

    public PaperDownloadAdapter(Context context)
    {
        super(context);
        setLayoutId(R.layout.item_pocket_paper_download);
    }

    @Override
    protected void initViewHolder(PaperViewHolder holder, int viewType)
    {
        // Both clickable children share the adapter as listener, and onClick tells them apart by
        // view id.
        holder.priseIcon.setOnClickListener(this);
        holder.downloadButton.setOnClickListener(this);
    }

    @Override
    protected void bindItem(PaperViewHolder holder, Paper paper, int position)
    {
        // This hashCode key is what findHolder matches against. It is reset on every bind because
        // a recycled holder may now show a different paper.
        holder.itemView.setTag(paper.hashCode());

        // The position tags let onClick fetch the Paper through getItem.
        holder.priseIcon.setTag(position);
        holder.downloadButton.setTag(position);

        holder.titleView.setText(paper.getName());
        holder.timeView.setText(DateTimeUtils.formatDate(getContext().getResources().getString(R.string.str_short_date_format), paper.getCreateTime()));

        String count = paper.getDownloadCount() > DOWNLOAD_COUNT_LIMIT
                ? String.format("%d+", DOWNLOAD_COUNT_LIMIT) : String.valueOf(paper.getDownloadCount());

        holder.seeCountView.setText(mContext.getString(R.string.str_pocket_see_num_format, count));

        boolean exist = PaperDownloadManager.getInstance().isPaperExists(paper);
        // The selected state is what onClick later reads to decide between opening the local file
        // and starting a download.
        holder.downloadButton.setSelected(exist);
        if (!exist) {
            // A negative progress is treated as no active download, so the plain button shows.
            // Zero or more shows the bar at that value.
            int downProgress = PaperDownloadManager.getInstance().getDownloadProgress(paper);
            if (downProgress >= 0) {
                setDownloadingState(holder, true);
                holder.progressBar.setProgress(downProgress);
            } else {
                setDownloadingState(holder, false);
            }
        } else {
            setDownloadingState(holder, false);
        }
    }

    /**
     * Walks every holder the base adapter keeps and returns the first whose root tag equals the
     * paper's hashCode. It returns null when no bound row shows this paper, and every caller then
     * skips the UI update.
     */
    private PaperViewHolder findHolder(Paper paper)
    {
        PaperViewHolder answer = null;
        int index;
        int count = viewHolders.size();
        int key = paper.hashCode();
        for (index = 0; index < count; index++) {
            PaperViewHolder holder = viewHolders.valueAt(index);
            if ((Integer) holder.itemView.getTag() == key) {
                answer = holder;
                break;
            }
        }
        return answer;
    }

    @Override
    public void onClick(View v)
    {
        // v is either the download button or the prise icon, and both carry the position tag from
        // bindViewHolder.
        Paper paper = getItem((Integer) v.getTag());
        int id = v.getId();
        if (id == R.id.ttv_download) {
            // 下载试卷
            PaperViewHolder holder = findHolder(paper);
            if (holder != null) {
                // Selected means the manager reported the file as present, so the saved copy is
                // opened, but only when a non-empty local path comes back.
                if (holder.downloadButton.isSelected()) {
                    // 已下载，打开本地文件
                    String path = PaperDownloadManager.getInstance().getLocalPath(paper);
                    if (!TextUtils.isEmpty(path)) {
                        ShareUtils.openFile(mContext, path);
                    }

                } else {
                    // 下载
                    holder.progressBar.setProgress(0);
                    // The bar was reset to 0 just above. From here the row changes only through
                    // the observer callbacks below.
                    PaperDownloadManager.getInstance().downloadPaper(paper);

                    // Recorded only when a download is started, not when a saved file is opened.
                    StatisticsUtils.onPaperDownload();
                }
            }

        } else if (id == R.id.img_paper_prise) {
            // 点赞
            onPriseClick(paper);
        }
    }

    private void onPriseClick(Paper paper)
    {
    }

    /**
     * Exactly one of the button and the progress bar is visible after each call.
     */
    private void setDownloadingState(PaperViewHolder holder, boolean isDownloading)
    {
        if (isDownloading) {
            holder.downloadButton.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.VISIBLE);
        } else {
            holder.downloadButton.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPaperExist(Paper paper)
    {
        // A null holder means the paper isn't on screen. Its state is read from the manager again
        // at the next bind.
        PaperViewHolder holder = findHolder(paper);
        if (holder != null) {
            holder.downloadButton.setSelected(true);
            setDownloadingState(holder, false);
        }
    }

    @Override
    public void onPaperStart(Paper paper)
    {
        PaperViewHolder holder = findHolder(paper);
        if (holder != null) {
            setDownloadingState(holder, true);
        }
    }

    @Override
    public void onPaperProgress(Paper paper, int progress)
    {
        PaperViewHolder holder = findHolder(paper);
        if (holder != null) {
            // The downloading state is set again on each update, so the bar shows even if this
            // holder never received the start callback.
            setDownloadingState(holder, true);
            holder.progressBar.setProgress(progress);
        }
    }

    @Override
    public void onPaperError(Paper paper, int errorCode)
    {
        // The row returns to the plain download button, and a toast appears even when the row
        // isn't visible.
        PaperViewHolder holder = findHolder(paper);
        if (holder != null) {
            setDownloadingState(holder, false);
        }
        // 5003：下载任务数已达上限
        if (errorCode == 5003) {
            ToastUtils.showToast(mContext, R.string.str_pocket_download_max_task);

        } else {
            ToastUtils.showToast(mContext, R.string.str_pocket_download_file_failure);
        }
    }

    @Override
    public void onPaperFinish(Paper paper)
    {
        // The row is marked selected just as in onPaperExist, so the next click opens the file.
        PaperViewHolder holder = findHolder(paper);
        if (holder != null) {
            holder.downloadButton.setSelected(true);
            setDownloadingState(holder, false);
        }
    }

    /**
     * Looks up every child view once. The constructor also gives the download button its two label
     * strings through setSelectorText.
     */
    static class PaperViewHolder extends VHBaseAdapter.AdapterViewHolder
    {

        TextView titleView;

        TextView timeView;

        TextView seeCountView;

        TextView priseView;

        ImageView priseIcon;

        TextSelectorTextView downloadButton;

        RoundProgressBar progressBar;

        public PaperViewHolder(View view)
        {
            super(view);
            titleView = (TextView) view.findViewById(R.id.txt_paper_title);
            timeView = (TextView) view.findViewById(R.id.txt_paper_time);
            seeCountView = (TextView) view.findViewById(R.id.txt_paper_see_time);
            priseView = (TextView) view.findViewById(R.id.txt_paper_prise);
            priseIcon = (ImageView) view.findViewById(R.id.img_paper_prise);
            downloadButton = (TextSelectorTextView) view.findViewById(R.id.ttv_download);
            progressBar = (RoundProgressBar) view.findViewById(R.id.bpr_course_progress);

            downloadButton.setSelectorText(R.string.str_pocket_download_text, R.string.str_pocket_see_text);
        }
    }
}
