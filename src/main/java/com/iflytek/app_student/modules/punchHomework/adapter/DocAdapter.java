/*
 * RecyclerView adapter for the document list. It binds each DocModel's name, size, icon and
 * download state, shown as a progress view or a download button. Clicks go to a DocActionListener
 * as open or download requests by position. Before choosing, a click checks for the same
 * Base64-named file that DocUtils uses, so a file already on disk is promoted to status 3 first.
 * updateDocs swaps the list through DiffUtil, keyed on URL.
 */
package com.iflytek.app_student.modules.punchHomework.adapter;

import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.app_student.AppResources;
import com.iflytek.app_student.modules.punchHomework.DocUtils;
import com.iflytek.app_student.modules.punchHomework.viewholder.DocViewHolder;
import com.iflytek.app_student.modules.punchHomework.model.DocModel;
import com.iflytek.app_student.modules.punchHomework.views.PunchDocDownloadProgressView;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.FileUtil;

import java.io.File;
import java.util.List;

/**
 * 文档列表适配器
 */

public class DocAdapter extends RecyclerView.Adapter<DocViewHolder> {
    /**
     * The list is held by reference. getDocs returns this same list, and the click and animation
     * callbacks change status on its elements.
     */
    private List<DocModel> docs;
    private DocActionListener listener;

    public DocAdapter(List<DocModel> docs) {
        this.docs = docs;
    }

    /**
     * Items match by URL and count as unchanged when name, size, type and URL all agree. A change
     * in status or progress alone therefore produces no update from the diff.
     */
    public void updateDocs(final List<DocModel> newDocs) {
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return CommonUtils.getCollectionSize(docs);
            }

            @Override
            public int getNewListSize() {
                return CommonUtils.getCollectionSize(newDocs);
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                DocModel oldDoc = docs.get(oldItemPosition);
                DocModel newDoc = newDocs.get(newItemPosition);
                return oldDoc.url.equals(newDoc.url);
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                DocModel oldDoc = docs.get(oldItemPosition);
                DocModel newDoc = newDocs.get(newItemPosition);
                return oldDoc.name.equals(newDoc.name)
                        && oldDoc.size == newDoc.size
                        && oldDoc.type == newDoc.type
                        && oldDoc.url.equals(newDoc.url);
            }
        });
        // The field is replaced before dispatching because the resulting notifications rebind rows
        // from docs.
        docs = newDocs;
        diffResult.dispatchUpdatesTo(this);
    }

    @Override
    public DocViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DocViewHolder(LayoutInflater.from(parent.getContext()).inflate(AppResources.layout.item_punch_doc, parent, false));
    }

    @Override
    public void onBindViewHolder(final DocViewHolder holder, final int position) {
        final DocModel docModel = docs.get(position);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 类型为 6 的文档不响应点击
                if (docModel.type == 6) {
                    return;
                }
                final int currentPosition = holder.getAdapterPosition();
                if (currentPosition == RecyclerView.NO_POSITION) {
                    return;
                }

                // The disk is checked on every click, so a file that is present is treated as
                // downloaded even if the model still holds an older status.
                String docDir = FileUtil.getExternalFilesDir(holder.downloadButton.getContext(), "documents").getAbsolutePath();
                String key = DocUtils.cacheName(docModel.url, docModel.suffix);
                String docPath = docDir + File.separator + key;
                if (FileUtil.isFileExist(docPath)) {
                    docModel.status = 3;
                    notifyItemChanged(currentPosition);
                }

                // Opening takes priority over downloading. A click during a download, or with no
                // listener set, does nothing. The listener receives the holder's current adapter
                // position.
                if (docModel.isDownloaded() || docModel.isJustDownloaded()) {
                    if (listener != null) {
                        listener.toOpen(currentPosition);
                    }
                } else if (!docModel.isDownloading()) {
                    if (listener != null) {
                        listener.toDownload(currentPosition);
                    }
                }
            }
        });

        holder.nameView.setText(docModel.name);
        holder.sizeView.setText(DocUtils.formatFileSize(docModel.size));

        // A recycled holder may still show an earlier row's progress, so the view is reset before
        // the branches set visibility.
        holder.progressView.reset();
        // A just-finished download plays the finish animation once. When the animation ends,
        // status becomes 3 and the row is rebound into the branch that hides both progress and
        // button.
        if (docModel.isJustDownloaded()) {
            holder.progressView.playFinishAnimation();
            holder.progressView.setOnAnimationEndListener(new PunchDocDownloadProgressView.OnAnimationEndListener() {
                @Override
                public void onAnimationEnd() {
                    docModel.status = 3;
                    int currentPosition = holder.getAdapterPosition();
                    if (currentPosition != RecyclerView.NO_POSITION) {
                        notifyItemChanged(currentPosition);
                    }
                }
            });
        } else if (docModel.isDownloaded()) {
            holder.progressView.setVisibility(View.GONE);
            holder.downloadButton.setVisibility(View.GONE);
        } else if (docModel.isDownloading()) {
            holder.progressView.setVisibility(View.VISIBLE);
            holder.downloadButton.setVisibility(View.GONE);
            holder.progressView.updateProgress(docModel.progress);
        } else {
            holder.progressView.setVisibility(View.GONE);
            holder.downloadButton.setVisibility(View.VISIBLE);
        }

        holder.iconView.setImageResource(DocUtils.getDocIcon(docModel));

        // Type 6 hides the button after the state branches, matching the click handler that
        // ignores that type.
        if (docModel.type == 6) {
            holder.downloadButton.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return CommonUtils.getCollectionSize(docs);
    }

    public List<DocModel> getDocs() {
        return docs;
    }

    public void setListener(DocActionListener listener) {
        this.listener = listener;
    }

    /**
     * Indices are positions in the list returned by getDocs.
     */
    public interface DocActionListener {
        void toDownload(int index);

        void toOpen(int index);
    }
}
