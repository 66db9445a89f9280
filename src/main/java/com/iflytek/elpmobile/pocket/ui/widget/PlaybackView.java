/*
 * Renders a chapter's playback attachments as a vertical stack of rows, each with a numbered
 * title, a see button and download controls, and keeps the rows in step with the shared download
 * manager. setChapterInfo rebuilds every row. Each row's download state comes from the manager, or
 * from a fresh record with status 198 if the manager has none, and that record is the row's key in
 * mViewHolderMap. Views carry their data in tags: onClick reads the RoomAttachment from the see
 * button and the download record from the other controls. While attached to a window, the view
 * listens to the manager, and every callback redraws the matching row through setViewHolder.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.pocket.app.AppContext;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.gensee.PocketPlayBackActivity;
import com.iflytek.elpmobile.pocket.ui.gensee.download.PlaybackDownloadInfo;
import com.iflytek.elpmobile.pocket.ui.gensee.download.PlaybackDownloadManager;
import com.iflytek.elpmobile.pocket.ui.model.ChapterInfo;
import com.iflytek.elpmobile.pocket.ui.model.PocketConstants;
import com.iflytek.elpmobile.pocket.ui.model.RoomAttachment;
import com.iflytek.elpmobile.pocket.ui.utils.LessonLiveUtils;
import com.iflytek.elpmobile.pocket.ui.utils.NetworkUtils;
import com.iflytek.elpmobile.pocket.ui.utils.StatisticsUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlaybackView extends LinearLayout implements View.OnClickListener,
        PlaybackDownloadManager.PlaybackDownloadListener {

    /**
     * Implemented by the host to handle watching when the lesson's room type is 6; seePlayback
     * calls it instead of opening a page or the player.
     */
    public interface OnClickVodListener {

        void onClickJoinVod(RoomAttachment roomAttachment);

    }

    private OnClickVodListener mVodListener;

    /**
     * Values stored under the see button's view_playback_see_status tag. 0x64 is 100, the value
     * onClick checks to count local viewing.
     */
    private static final int ONLINE_TAG = 0x65;
    private static final int LOACL_TAG = 0x64;

    private ChapterInfo mChapterInfo;

    /**
     * isAllowLook decides whether the see button (and, for status 198, the download control) is
     * visible. isLeftUnboundDeviceUseUp makes the see button show a device-limit toast instead of
     * playing.
     */
    private boolean isAllowLook;
    private boolean isLeftUnboundDeviceUseUp;
    /**
     * Maps each row's download record to that row's views so manager callbacks can find the row to
     * redraw; it is cleared whenever the rows are rebuilt.
     */
    private Map<PlaybackDownloadInfo, ViewHolder> mViewHolderMap;

    public PlaybackView(Context context) {
        this(context, null);
    }

    public PlaybackView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaybackView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewHolderMap = new HashMap<PlaybackDownloadInfo, ViewHolder>();
        setOrientation(VERTICAL);
    }

    public void setOnClickVodListener(OnClickVodListener listener) {
        this.mVodListener = listener;
    }

    public void setChapterInfo(ChapterInfo info, boolean isAllowLook, boolean isLeftUnboundDeviceUseUp) {
        // Old rows and their map entries are dropped together so that stale records cannot redraw
        // detached views.
        if (getChildCount() > 0) {
            removeAllViews();
            mViewHolderMap.clear();
        }
        mChapterInfo = info;
        this.isAllowLook = isAllowLook;
        this.isLeftUnboundDeviceUseUp = isLeftUnboundDeviceUseUp;
        // With no chapter, lesson or room info the view stays empty, but the chapter and both
        // flags are still stored.
        if(info != null && info.lession != null && info.lession.getRoomInfo() != null) {
            List<RoomAttachment> list = info.lession.getRoomInfo().getRoomAttachment();
            for (int i = 0; i < list.size(); i++) {
                RoomAttachment attachment = list.get(i);
                // Rows are numbered from 1 in the part title; for example, the third attachment
                // becomes part 3.
                addView(getItemView(attachment, i+1));
            }
        }
    }

    /**
     * Builds one row: the part title, the click wiring for all four controls, and the download
     * record that binds the row to the manager.
     */
    private View getItemView(RoomAttachment roomAttachment, int i) {
        View view = View.inflate(getContext(), PocketResources.Layout.item_p_playback_layout, null);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.title.setText(getResources().getString(
                PocketResources.StringRes.str_p_part_txt, i));

        // All controls share this view as their listener; onClick tells them apart by view id.
        viewHolder.seeBtn.setOnClickListener(this);
        viewHolder.downloadStatus.setOnClickListener(this);
        viewHolder.waitingProgressBar.setOnClickListener(this);
        viewHolder.progressBar.setOnClickListener(this);

        viewHolder.seeBtn.setTag(roomAttachment);
        // The manager is looked up by root URL, token and room number, the same values later
        // passed to startDownload and deleteDownload.
        PlaybackDownloadInfo downloadInfo = PlaybackDownloadManager.getInstance().getDownloadInfo(
                mChapterInfo.genseeRootUrl,
                roomAttachment.getToken(),
                roomAttachment.getNumber());
        // When no download is known yet, a new record is built with status 198 and the current
        // user, room number, token and root URL. The row then renders as in case 198 of
        // setViewHolder.
        if(downloadInfo == null) {
            downloadInfo = new PlaybackDownloadInfo();
            downloadInfo.setDownStatus(198);
            downloadInfo.setUserId(UserManager.getInstance().getUserId());
            downloadInfo.setRoomNumber(roomAttachment.getNumber());
            downloadInfo.setJoinPwd(roomAttachment.getToken());
            downloadInfo.setDomain(mChapterInfo.genseeRootUrl);
        }
        viewHolder.progressBar.setTag(downloadInfo);
        viewHolder.waitingProgressBar.setTag(downloadInfo);
        viewHolder.downloadStatus.setTag(downloadInfo);
        // The record must be in the map before setViewHolder runs, because setViewHolder returns
        // early when it finds no holder.
        mViewHolderMap.put(downloadInfo, viewHolder);
        setViewHolder(downloadInfo);

        return view;
    }

    /**
     * Chooses one of three ways to watch. Room type 6 goes to the host listener. A non-empty
     * roomViewUrl opens a web page with the attachment and lesson ids. Otherwise the native
     * playback activity starts with the lesson times, token and room number. Afterwards the
     * chapter is marked seen once.
     */
    private void seePlayback(RoomAttachment roomAttachment) {
        int lessonType = -1;
        if(mChapterInfo != null) {
            lessonType = LessonLiveUtils.getRoomType(mChapterInfo.lession);
        }
        // lessonType stays -1 when there is no chapter, so the listener branch is skipped.
        if(lessonType == 6 && roomAttachment != null) {
            if(mVodListener != null) {
                mVodListener.onClickJoinVod(roomAttachment);
            }
        } else if(mChapterInfo != null && !TextUtils.isEmpty(mChapterInfo.roomViewUrl)
                && mChapterInfo.lession != null) {
            StringBuilder sbUrl = new StringBuilder(mChapterInfo.roomViewUrl);
            // For example, a base view URL with attachId 7 and lesson id 3 becomes
            // base?attachId=7&lessionId=3; the values are appended without encoding.
            sbUrl.append("?").append("attachId=").append(roomAttachment.getAttachId());
            sbUrl.append("&").append("lessionId=").append(mChapterInfo.lession.getId());
            WebDetailActivity.launch(getContext(), sbUrl.toString(), getContext().getString(
                    PocketResources.StringRes.str_p_course_play_back));
        } else {
            // When there is no lesson, the times default to 0 and the lesson id and title to empty
            // strings.
            long beginTime = 0;
            long endTime = 0;
            if(mChapterInfo != null && mChapterInfo.lession != null) {
                beginTime = mChapterInfo.lession.getBeginTime();
            }
            if(mChapterInfo != null && mChapterInfo.lession != null) {
                endTime = mChapterInfo.lession.getEndTime();
            }
            String lessionId = "";
            if(mChapterInfo.lession != null && !TextUtils.isEmpty(mChapterInfo.lession.getId())) {
                lessionId = mChapterInfo.lession.getId();
            }
            String title = mChapterInfo.lession == null ? "" : mChapterInfo.lession.getTitle();
            PocketPlayBackActivity.start(getContext(), title, roomAttachment.getNumber(),
                    mChapterInfo.genseeRootUrl, roomAttachment.getToken(),
                    PocketConstants.CHECK_SINGLE_LOGIN_INTERVAL_TIME, lessionId, beginTime, endTime,
                    mChapterInfo.teacherName);
        }
        // The first watch sets isSeen on the shared ChapterInfo and sends message 20002 with the
        // attachment's lesson id; later watches send nothing.
        if(!mChapterInfo.isSeen) {
            mChapterInfo.isSeen = true;
            Message msg = Message.obtain();
            msg.what = 20002;
            msg.obj = roomAttachment.getLessionId();
            AppContext.getInstance().getMessageDispatcher().sendMessage(msg);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The see button carries a RoomAttachment tag; the other three controls carry the row's
        // download record.
        if(PocketResources.Id.txt_see == id) {
            RoomAttachment roomAttachment = (RoomAttachment) v.getTag();
            // When the device limit is used up, only a toast appears and nothing plays.
            if(roomAttachment != null && isLeftUnboundDeviceUseUp){
                showLimitDeviceToast(getContext());
            }else{
                seePlayback(roomAttachment);
                try{
                    // setViewHolder sets the see-status tag to ONLINE_TAG for statuses 197 and 198
                    // and to LOACL_TAG for 201, so only local watching is counted.
                    Integer integer = (Integer)v.getTag(PocketResources.Id.view_playback_see_status);
                    if(integer != null && integer == LOACL_TAG){
                        //点击本地观看
                        StatisticsUtils.onLocalSeeClick();
                    }else if(integer == ONLINE_TAG){
                        //点击在线观看
                    }
                }catch (Exception e){
                    ThrowableExtension.printStackTrace(e);
                }
            }

        } else if(PocketResources.Id.txt_download_status == id || PocketResources.Id.waiting_prb == id
                || PocketResources.Id.prb == id) {
            // Both progress bars and the status text share one handler, so tapping any of them
            // acts on the row's current status.
            onClickStatusButton((PlaybackDownloadInfo) v.getTag());
        }
    }

    /**
     * Statuses 197 and 200 stop the download, using the record's vod id rather than the root URL.
     * Statuses 198, 202 and 400 ask to start it, and 201 asks to delete the cache. Any other
     * status ignores the tap.
     */
    private void onClickStatusButton(PlaybackDownloadInfo downloadInfo) {
        switch (downloadInfo.getDownStatus()) {
            case PlaybackDownloadInfo.STATUS_WAITING:
            case PlaybackDownloadInfo.STATUS_DOWNLOADING:
                PlaybackDownloadManager.getInstance().stopDownload(
                        downloadInfo.getVodId(),
                        downloadInfo.getJoinPwd(),
                        downloadInfo.getRoomNumber());
                break;
            case PlaybackDownloadInfo.STATUS_NONE:
            case PlaybackDownloadInfo.STATUS_STOPPED:
            case PlaybackDownloadInfo.STATUS_ERROR:
                sureDownloadPlayback(downloadInfo);
                break;
            case PlaybackDownloadInfo.STATUS_FINISHED:
                sureDeletePlayback(downloadInfo);
                StatisticsUtils.onDeleteCacheClick();
                break;
            default:
                break;
        }
    }

    /**
     * Starts a download based on the network type from NetworkUtils: -1 only shows a toast, 1
     * starts at once, and 0 may first ask for confirmation in a dialog. Other values do nothing.
     */
    private void sureDownloadPlayback(final PlaybackDownloadInfo playbackDownloadInfo) {
        if(playbackDownloadInfo != null) {
            switch (NetworkUtils.getNetworkType(getContext())) {
                case NetworkUtils.TYPE_NONE:
                    ToastUtils.showToast(getContext(), PocketResources.StringRes.str_p_has_no_network_connect);
                    break;
                case NetworkUtils.TYPE_WIFI:
                    PlaybackDownloadManager.getInstance().startDownload(mChapterInfo.genseeRootUrl,
                            playbackDownloadInfo.getJoinPwd(), playbackDownloadInfo.getRoomNumber());
                    StatisticsUtils.onDownloadClick();
                    break;
                case NetworkUtils.TYPE_MOBILE: {
                    // 需要时先提示正在使用移动网络
                    if(PlaybackDownloadManager.getInstance().isMobileNetworkPromptEnabled()) {
                        // Confirming also turns off the manager's prompt flag, so later downloads
                        // under type 0 start without asking. Cancel passes a null callback, so it
                        // does nothing.
                        MessageBox.createDialog(getContext(), getContext().getString(PocketResources.StringRes.str_p_kindly_reminder),
                                getContext().getString(PocketResources.StringRes.str_p_sure),
                                getContext().getString(PocketResources.StringRes.str_p_cancel), getContext().getString(PocketResources.StringRes.str_p_operation_mobile_network_connect),
                                new MessageBox.Callback2() {
                                    @Override
                                    public void commandHandler() {
                                        PlaybackDownloadManager.getInstance().setMobileNetworkPromptEnabled(false);
                                        PlaybackDownloadManager.getInstance().startDownload(mChapterInfo.genseeRootUrl,
                                                playbackDownloadInfo.getJoinPwd(), playbackDownloadInfo.getRoomNumber());
                                        StatisticsUtils.onDownloadClick();
                                    }
                                }, null);
                    } else {
                        PlaybackDownloadManager.getInstance().startDownload(mChapterInfo.genseeRootUrl,
                                playbackDownloadInfo.getJoinPwd(), playbackDownloadInfo.getRoomNumber());
                        StatisticsUtils.onDownloadClick();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Deletes the cached playback only after the user confirms in a dialog; cancelling does
     * nothing.
     */
    private void sureDeletePlayback(final PlaybackDownloadInfo playbackDownloadInfo) {
        if(playbackDownloadInfo != null) {
            MessageBox.createDialog(getContext(), getContext().getString(PocketResources.StringRes.str_p_kindly_reminder),
                    getContext().getString(PocketResources.StringRes.str_p_sure),
                    getContext().getString(PocketResources.StringRes.str_p_cancel), getContext().getString(PocketResources.StringRes.str_p_sure_delete),
                    new MessageBox.Callback2() {
                        @Override
                        public void commandHandler() {
                            PlaybackDownloadManager.getInstance().deleteDownload(
                                    mChapterInfo.genseeRootUrl, playbackDownloadInfo.getJoinPwd(),
                                    playbackDownloadInfo.getRoomNumber());
                        }
                    }, null);
        }
    }

    /**
     * Redraws one row from a download record. The status decides which of the status text, waiting
     * spinner and circular progress are shown, and what the see button and status text say. Then
     * room type 6 hides both progress bars and disables the status text.
     */
    private void setViewHolder(PlaybackDownloadInfo downloadInfo) {
        ViewHolder viewHolder = mViewHolderMap.get(downloadInfo);
        if (viewHolder == null) {
            return;
        }
        // Re-storing the entry and re-tagging the controls with the incoming record means later
        // taps act on the newest status the manager reported.
        mViewHolderMap.put(downloadInfo, viewHolder);
        viewHolder.waitingProgressBar.setTag(downloadInfo);
        viewHolder.downloadStatus.setTag(downloadInfo);
        viewHolder.progressBar.setTag(downloadInfo);

        // The see button follows isAllowLook only for statuses 197 and 198; other statuses leave
        // its visibility as it was.
        int seeBtnVisible = View.GONE;
        if (isAllowLook) {
            seeBtnVisible = View.VISIBLE;
        }
        // 按下载状态切换按钮文字和进度显示
        switch (downloadInfo.getDownStatus()) {
            case PlaybackDownloadInfo.STATUS_ADDING:
                viewHolder.downloadStatus.setVisibility(View.GONE);
                viewHolder.waitingProgressBar.setVisibility(View.VISIBLE);
                viewHolder.progressBar.setVisibility(View.GONE);
                break;
            case PlaybackDownloadInfo.STATUS_ADDED:
                viewHolder.downloadStatus.setVisibility(View.GONE);
                viewHolder.waitingProgressBar.setVisibility(View.GONE);
                viewHolder.progressBar.setVisibility(View.VISIBLE);
                break;
            case PlaybackDownloadInfo.STATUS_WAITING:
                viewHolder.waitingProgressBar.setVisibility(View.VISIBLE);
                viewHolder.progressBar.setVisibility(View.GONE);
                viewHolder.seeBtn.setText(PocketResources.StringRes.str_p_online_see);
                viewHolder.seeBtn.setTag(PocketResources.Id.view_playback_see_status, ONLINE_TAG);
                viewHolder.downloadStatus.setVisibility(View.GONE);
                viewHolder.downloadStatus.setText(PocketResources.StringRes.str_p_waiting_download_txt);
                viewHolder.seeBtn.setVisibility(seeBtnVisible);
                break;
            case PlaybackDownloadInfo.STATUS_NONE:
                viewHolder.waitingProgressBar.setVisibility(View.GONE);
                viewHolder.progressBar.setVisibility(View.GONE);
                viewHolder.seeBtn.setText(PocketResources.StringRes.str_p_online_see);
                viewHolder.seeBtn.setTag(PocketResources.Id.view_playback_see_status, ONLINE_TAG);
                viewHolder.downloadStatus.setVisibility(VISIBLE);
                viewHolder.downloadStatus.setSelected(false);
                viewHolder.downloadStatus.setText(PocketResources.StringRes.str_p_download_txt);
                viewHolder.seeBtn.setVisibility(seeBtnVisible);
                viewHolder.downloadStatus.setVisibility(seeBtnVisible);
                break;
            case PlaybackDownloadInfo.STATUS_START:
                viewHolder.waitingProgressBar.setVisibility(View.GONE);
                viewHolder.progressBar.setVisibility(View.VISIBLE);
                viewHolder.downloadStatus.setVisibility(View.GONE);
                break;
            case PlaybackDownloadInfo.STATUS_DOWNLOADING:
                viewHolder.waitingProgressBar.setVisibility(View.GONE);
                viewHolder.progressBar.setVisibility(View.VISIBLE);
                // Status 200 is the only case that updates the circular progress value.
                viewHolder.progressBar.setProgress(downloadInfo.getProgress());
                viewHolder.downloadStatus.setVisibility(View.GONE);
                viewHolder.downloadStatus.setText(PocketResources.StringRes.str_p_downloading_txt);
                viewHolder.downloadStatus.setSelected(false);
                break;
            case PlaybackDownloadInfo.STATUS_FINISHED:
                // Status 201 switches the see button to local viewing, which onClick counts in
                // statistics, and selects the status text, which now offers deletion.
                viewHolder.seeBtn.setText(PocketResources.StringRes.str_p_local_see);
                viewHolder.seeBtn.setTag(PocketResources.Id.view_playback_see_status, LOACL_TAG);
                viewHolder.waitingProgressBar.setVisibility(View.GONE);
                viewHolder.progressBar.setVisibility(View.GONE);
                viewHolder.downloadStatus.setVisibility(VISIBLE);
                viewHolder.downloadStatus.setSelected(true);
                viewHolder.downloadStatus.setText(PocketResources.StringRes.str_p_delete_cache_txt);
                break;
            case PlaybackDownloadInfo.STATUS_STOPPED:
                viewHolder.waitingProgressBar.setVisibility(View.GONE);
                viewHolder.progressBar.setVisibility(View.GONE);
                viewHolder.downloadStatus.setVisibility(VISIBLE);
                viewHolder.downloadStatus.setText(PocketResources.StringRes.str_p_download_txt);
                viewHolder.downloadStatus.setSelected(false);
                break;
            case PlaybackDownloadInfo.STATUS_ERROR:
                viewHolder.waitingProgressBar.setVisibility(View.GONE);
                viewHolder.progressBar.setVisibility(View.GONE);
                viewHolder.downloadStatus.setVisibility(VISIBLE);
                viewHolder.downloadStatus.setSelected(true);
                viewHolder.downloadStatus.setText(PocketResources.StringRes.str_p_download_error_txt);
                break;
            default:
                break;
        }
        // Rows with room type 6 never show progress and their status text cannot be tapped,
        // whatever the status. This runs after the switch so that it overrides it.
        int roomType = -1;
        if(mChapterInfo != null) {
            roomType = LessonLiveUtils.getRoomType(mChapterInfo.lession);
        }
        if(roomType == 6) {
            viewHolder.waitingProgressBar.setVisibility(View.GONE);
            viewHolder.progressBar.setVisibility(View.GONE);
            viewHolder.downloadStatus.setEnabled(false);
            viewHolder.downloadStatus.setTextColor(getResources().getColor(PocketResources.Color2.p_main_txt_gray));
        }
    }

    /**
     * Every manager callback just redraws the row for the reported record, since the status and
     * progress are kept in the record itself.
     */
    @Override
    public void onPlaybackDelete(PlaybackDownloadInfo playbackDownloadInfo) {
        setViewHolder(playbackDownloadInfo);
    }

    @Override
    public void onPlaybackFileExist(PlaybackDownloadInfo playbackDownloadInfo) {
        setViewHolder(playbackDownloadInfo);
    }

    @Override
    public void onPlaybackTaskDownloading(PlaybackDownloadInfo playbackDownloadInfo) {
        setViewHolder(playbackDownloadInfo);
    }

    @Override
    public void onPlaybackAddToWaitingList(PlaybackDownloadInfo playbackDownloadInfo) {
        setViewHolder(playbackDownloadInfo);
    }

    @Override
    public void onPlaybackStartAddTask(PlaybackDownloadInfo playbackDownloadInfo) {
        setViewHolder(playbackDownloadInfo);
    }

    @Override
    public void onPlaybackEndAddTask(PlaybackDownloadInfo playbackDownloadInfo) {
        setViewHolder(playbackDownloadInfo);
    }

    @Override
    public void onPlaybackDownloadStart(PlaybackDownloadInfo playbackDownloadInfo) {
        setViewHolder(playbackDownloadInfo);
    }

    @Override
    public void onPlaybackDownloadStop(PlaybackDownloadInfo playbackDownloadInfo) {
        setViewHolder(playbackDownloadInfo);
    }

    @Override
    public void onPlaybackDownloadProcess(PlaybackDownloadInfo playbackDownloadInfo, int state) {
        setViewHolder(playbackDownloadInfo);
    }

    @Override
    public void onPlaybackDownloadError(PlaybackDownloadInfo playbackDownloadInfo, String errorMsg) {
        setViewHolder(playbackDownloadInfo);
    }

    @Override
    public void onPlaybackDownloadFinish(PlaybackDownloadInfo playbackDownloadInfo) {
        setViewHolder(playbackDownloadInfo);
    }

    /**
     * Listening only while attached stops callbacks once the view is removed from the window.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        PlaybackDownloadManager.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        PlaybackDownloadManager.getInstance().removeListener(this);
    }

    /**
     * Holds the five views of one row, looked up once when the row is inflated.
     */
    private static class ViewHolder {

        public TextView title;

        public TextView seeBtn;

        public CircleProgress progressBar;

        public ProgressBar waitingProgressBar;

        public TextView downloadStatus;

        public ViewHolder(View convertView) {
            title = (TextView) convertView.findViewById(PocketResources.Id.txt_title);
            seeBtn = (TextView) convertView.findViewById(PocketResources.Id.txt_see);
            progressBar = (CircleProgress) convertView.findViewById(PocketResources.Id.prb);
            waitingProgressBar = (ProgressBar) convertView.findViewById(PocketResources.Id.waiting_prb);
            downloadStatus = (TextView) convertView.findViewById(PocketResources.Id.txt_download_status);
        }

    }

    /**
     * Shows a 3000 ms custom toast through the application context. Errors from the toast,
     * including a missing class, are swallowed so the click never crashes.
     */
    private void showLimitDeviceToast(Context context){
        if(context != null){
            String limitErroContent = "您登录的设备已达上限！";
            try{
                CustomToast.show(context.getApplicationContext(), limitErroContent, 3000);
            }catch(NoClassDefFoundError e){
                // 提示不可用时忽略
            }catch (Exception e){
                // 提示不可用时忽略
            }
        }
    }

}
