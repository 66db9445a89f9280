/*
 * Displays error-book items in a RecyclerView with sticky headers that group rows by creation day
 * or by subject, depending on the sortByTime flag given at construction. Each bind works out a
 * file state from the item's status, ErrorBookDownloadManager and ErrorBookLocalFileChecker, and
 * shows that state's label. Clicking a row or its status label sends numbered messages carrying
 * the item through PaperEngine's dispatcher to ErrorBookDownloadListActivity, which owns the
 * follow-up work. The adapter keeps its own list, and replaceItems never notifies, so callers must
 * call notifyDataSetChanged afterwards.
 */
package com.iflytek.elpmobile.study.errorbook.download.adapter;

import android.content.Context;
import com.iflytek.elpmobile.framework.manager.FrameworkManager;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.framework.utils.ListUtils;
import com.iflytek.elpmobile.framework.manager.FrameworkManager;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.pay.dialog.PaymentGuidanceDialog;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.paper.ui.learningresource.widget.stickyheadersrecyclerview.StickyHeaderAdapter;
import com.iflytek.elpmobile.study.errorbook.download.ErrorBookDownloadListActivity;
import com.iflytek.elpmobile.study.errorbook.download.ErrorBookDownloadManager;
import com.iflytek.elpmobile.study.errorbook.download.ErrorBookFileState;
import com.iflytek.elpmobile.study.errorbook.download.ErrorBookLocalFileChecker;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookItemInfo;

import java.util.ArrayList;
import java.util.List;

public class ErrorBookDownloadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyHeaderAdapter<RecyclerView.ViewHolder> {

	protected Context context;
	protected LayoutInflater inflater = null;
	/**
	 * When true, headers group rows by the day they were created; when false, they group rows by
	 * subject code.
	 */
	private boolean sortByTime;

	public ErrorBookDownloadAdapter(Context context, List<ErrorBookItemInfo> items, boolean sortByTime) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		// The list must exist before replaceItems runs, because replaceItems adds into it; the
		// caller's elements are copied into this adapter-owned list.
		this.items = new ArrayList<>();

		replaceItems(false, items);
		this.sortByTime = sortByTime;
		setHasStableIds(true);
	}

	/**
	 * With clear set, the current rows are dropped first; otherwise entries are appended. A null
	 * or empty list adds nothing, so replaceItems(true, null) leaves the adapter empty.
	 */
	public void replaceItems(boolean clear, List<ErrorBookItemInfo> items) {
		if (clear) {
			this.items.clear();
		}
		if (!ListUtils.isEmpty(items)) {
			this.items.addAll(items);
		}
	}

	/**
	 * Matches with ErrorBookItemInfo.equals and returns -1 when no entry matches; callers check
	 * for that before using the index.
	 */
	public int indexOfItem(ErrorBookItemInfo item) {
		return this.items.indexOf(item);
	}

	public ErrorBookItemInfo getItem(int index) {
		return this.items.get(index);
	}

	private ArrayList<ErrorBookItemInfo> items = null;

	@NonNull
	public DownloadItemViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
		// The item layout is inflated with no parent, so layout params set on the XML root are not
		// applied.
		View view = inflater.inflate(AppResources.Layout.fragment_study_secret_paper_download_list_item, null);
		return new DownloadItemViewHolder(view);
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
		return createItemViewHolder(viewGroup, i);
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		ErrorBookItemInfo item = this.items.get(position);
		DownloadItemViewHolder itemViewHolder = (DownloadItemViewHolder) holder;
		itemViewHolder.bind(item);

		// State comes from three sources in turn. Status -1 always shows failed. Status 0 shows
		// downloading only while the manager has a live download for the id. Any other status
		// prefers a live download and otherwise lets the local file checker decide from the id as
		// a string. For example, status 1 with no active download shows whatever checkState
		// returns.
		ErrorBookFileState state = ErrorBookFileState.DOWNLOAD_FAILED;
		if (item.getStatus() == -1) {
			state = ErrorBookFileState.DOWNLOAD_FAILED;
		} else if (item.getStatus() == 0) {
			if (ErrorBookDownloadManager.getInstance().isDownloading(item.getId())) {
				state = ErrorBookFileState.DOWNLOADING;
			} else {
				state = ErrorBookFileState.DOWNLOAD_FAILED;
			}
		} else {
			if (ErrorBookDownloadManager.getInstance().isDownloading(item.getId())) {
				state = ErrorBookFileState.DOWNLOADING;
			} else {
				ErrorBookLocalFileChecker checker = ErrorBookLocalFileChecker.getInstance();
				state = checker.checkState(String.valueOf(item.getId()));
			}
		}
		// The label text is also the state the status click handler reads back, so the displayed
		// string carries the state.
		itemViewHolder.statusView.setText(state.getStateStr());
		itemViewHolder.nameView.setText(item.getTitle());

		// In select mode the row is enabled and the checkbox shows the item's select flag; outside
		// it the row is disabled and the checkbox is removed from layout.
		if (selectable) {
			itemViewHolder.itemView.setEnabled(true);
			itemViewHolder.checkBox.setVisibility(View.VISIBLE);
			if (item.isSelect()) {
				itemViewHolder.checkBox.setImageResource(AppResources.Drawable2.paper_download_item_select);
			} else {
				itemViewHolder.checkBox.setImageResource(AppResources.Drawable2.paper_download_item_normal);
			}
		} else {
			itemViewHolder.itemView.setEnabled(false);
			itemViewHolder.checkBox.setVisibility(View.GONE);
		}
	}

	@Override
	public long getHeaderId(int position) {
		// Rows with equal header ids share one header. By time, every item from the same
		// yyyy-MM-dd day hashes the same date string, and a negative timestamp falls back to the
		// position, which gives that row a header of its own. By subject, the id is the subject
		// code's hash.
		long id = position;
		if (sortByTime) {
			long timeStamp = this.items.get(position).getCreateTime();
			if (timeStamp >= 0L) {
				id = DateTimeUtils.formatDate(timeStamp, "yyyy-MM-dd").hashCode();
			}
		} else {
			id = this.items.get(position).getSubjectCode().hashCode();
		}
		return id;
	}

	@Override
	public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
		View view = inflater.inflate(AppResources.Layout.fragment_study_secret_paper_download_list_head, parent, false);
		// ViewHolder is abstract, so an empty anonymous subclass wraps the header view.
		return new RecyclerView.ViewHolder(view) {
		};
	}

	@Override
	public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {
		ErrorBookItemInfo item = this.items.get(position);
		View view = viewholder.itemView;
		TextView title = (TextView) view.findViewById(AppResources.Id.item_head);
		// The title is left unset when the timestamp is negative.
		if (sortByTime) {
			long timeStamp = item.getCreateTime();
			if (timeStamp >= 0L) {
				title.setText(DateTimeUtils.formatDate(timeStamp, "yyyy-MM-dd"));
			}
		} else {
			title.setText(item.getSubjectName());
		}
	}

	@Override
	public long getItemId(int position) {
		// Item ids are simply positions, even though stable ids are switched on in the
		// constructor.
		return position;
	}

	@Override
	public int getItemCount() {
		return items != null ? items.size() : 0;
	}

	/**
	 * Off by default; setSelectable rebinds every row so the checkbox and enabled state follow the
	 * new mode.
	 */
	private boolean selectable = false;

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
		notifyDataSetChanged();
	}

	/**
	 * The click listeners are created once here and read the item field, so they always act on
	 * whichever item was bound last.
	 */
	static class DownloadItemViewHolder extends RecyclerView.ViewHolder {
		View itemView;

		TextView nameView;
		ImageView checkBox;
		TextView statusView;

		public DownloadItemViewHolder(View itemView) {
			super(itemView);
			this.itemView = itemView;
			this.nameView = ((TextView) itemView.findViewById(AppResources.Id.paper_name));
			this.checkBox = ((ImageView) itemView.findViewById(AppResources.Id.checkbox_img));
			this.statusView = ((TextView) itemView.findViewById(AppResources.Id.download_status));
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Flips the select flag on the shared item object, then sends message 20004
					// with the item to the activity.
					item.setSelect(!item.isSelect());
					Message msg = new Message();
					msg.what = 20004;
					msg.obj = item;
					((FrameworkManager) PaperEngine.getInstance().getManager((byte) 0)).sendMessage(ErrorBookDownloadListActivity.class, msg);
				}
			});
			this.statusView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TextView v1 = (TextView) v;
					CharSequence text = v1.getText();
					// Branches on the label the row currently shows. For a created or failed label
					// the click is recorded, and the VIP level is then read; any exception leaves
					// the level at 0.
					if (ErrorBookFileState.CREATED.getStateStr().equals(text) ||
							ErrorBookFileState.DOWNLOAD_FAILED.getStateStr().equals(text)) {
						OperateRecord.recordErrorBookDownloadClick(ErrorBookFileState.DOWNLOAD_FAILED.getStateStr());
						int id = 0;
						try {
							id = UserConfig.getInstance().getVipInfo().getVipLevel();
						} catch (Exception e) {
						}
						// Below level 1 a payment guidance dialog opens. Otherwise status -1 sends
						// message 2007, and any other status starts a download through the manager
						// and sends message 2005.
						if (id < 1) {
							Context context = v1.getContext();
							if (context != null) {
								new PaymentGuidanceDialog(context).builder("FROM_ERROR_BOOK_DOWNLOAD").show();
							}
						} else {
							if (item.getStatus() == -1) {
								Message msg = new Message();
								msg.what = 2007;
								msg.obj = item;
								((FrameworkManager) PaperEngine.getInstance().getManager((byte) 0)).sendMessage(ErrorBookDownloadListActivity.class, msg);
							} else {
								ErrorBookDownloadManager.getInstance().download(item.getId(), 0);
								Message msg = new Message();
								msg.what = 2005;
								msg.obj = item;
								((FrameworkManager) PaperEngine.getInstance().getManager((byte) 0)).sendMessage(ErrorBookDownloadListActivity.class, msg);
							}
						}
					} else if (ErrorBookFileState.DOWNLOADING.getStateStr().equals(text)) {
						// already downloading: nothing to do
					} else if (ErrorBookFileState.DOWNLOADED.getStateStr().equals(text)) {
						// A downloaded label records the click and opens the local file for the
						// item's id.
						OperateRecord.recordErrorBookDownloadClick(ErrorBookFileState.DOWNLOADED.getStateStr());
						ErrorBookDownloadManager.getInstance().openFile(v.getContext(), String.valueOf(item.getId()));
					}
				}
			});
		}

		private ErrorBookItemInfo item;

		public void bind(ErrorBookItemInfo item) {
			this.item = item;
		}
	}
}
