/*
 * Drives a course-chapter list in which each row is either a chapter function block (live class,
 * handout, homework, pre-class homework, evaluation, notes) or a playback block with viewing
 * limits. The host supplies shared data through setChapterInfo and setLectureInfo. Each bind first
 * derives the shared liveState from the lesson's live status, then dispatches on the row's item
 * type and function type. onClick reads the same shared state to enter live rooms, open or
 * download handouts, show homework, evaluate the teacher or open online answering. Room entry goes
 * through a RoomEntryPresenter whose callbacks join rooms only while the hosting Activity is not
 * finishing.
 */
package com.iflytek.elpmobile.pocket.ui.coursechapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.independent.module.BaseApplicationLike;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.EvaluationTeacherActivity;
import com.iflytek.elpmobile.pocket.ui.PocketSunPhotoActivity;
import com.iflytek.elpmobile.pocket.ui.base.adapter.VHBaseAdapter;
import com.iflytek.elpmobile.pocket.ui.gensee.PocketPlayLiveActivity;
import com.iflytek.elpmobile.pocket.ui.handout.HandoutInfoUtils;
import com.iflytek.elpmobile.pocket.ui.handout.HandoutListActivity;
import com.iflytek.elpmobile.pocket.ui.handout.HandoutViewerActivity;
import com.iflytek.elpmobile.pocket.ui.handout.download.HandoutDownloadInfo;
import com.iflytek.elpmobile.pocket.ui.handout.download.HandoutDownloadManager;
import com.iflytek.elpmobile.pocket.ui.handout.download.HandoutInfoHelper;
import com.iflytek.elpmobile.pocket.ui.model.Appraise;
import com.iflytek.elpmobile.pocket.ui.model.Attachment;
import com.iflytek.elpmobile.pocket.ui.model.ChapterInfo;
import com.iflytek.elpmobile.pocket.ui.model.CourseChapterItem;
import com.iflytek.elpmobile.pocket.ui.model.HotTeacher;
import com.iflytek.elpmobile.pocket.ui.model.LectureInfo;
import com.iflytek.elpmobile.pocket.ui.model.Lession;
import com.iflytek.elpmobile.pocket.ui.model.LessionHomework;
import com.iflytek.elpmobile.pocket.ui.model.LessionReviewLimitDto;
import com.iflytek.elpmobile.pocket.ui.model.PocketConstants;
import com.iflytek.elpmobile.pocket.ui.model.RoomAttachment;
import com.iflytek.elpmobile.pocket.ui.model.RoomInfo;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import com.iflytek.elpmobile.pocket.ui.utils.StatisticsUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;
import com.iflytek.elpmobile.pocket.ui.widget.CircleProgress;
import com.iflytek.elpmobile.pocket.ui.widget.CustomRatingBar;
import com.iflytek.elpmobile.pocket.ui.widget.HomeworkPopupWindow;
import com.iflytek.elpmobile.pocket.ui.widget.PlaybackView;
import com.iflytek.elpmobile.pocket.ui.widget.TextSelectorTextView;
import com.iflytek.elpmobile.pocket.ui.zbpt.AuthenticationParams;
import com.iflytek.elpmobile.pocket.ui.zbpt.RoomEntryPresenter;

import java.util.List;

/**
 * Handles row clicks itself, so the click handler relies on position tags that the bind methods
 * set on the clicked views.
 */
public class CourseChapterItemAdapter extends VHBaseAdapter implements
        View.OnClickListener {
    /**
     * Values that liveState takes; updateLiveState maps raw lesson live statuses onto them.
     */
    public static final int STATE_NOT_STARTED = 0;
    public static final int STATE_LIVING = STATE_NOT_STARTED + 1;
    public static final int STATE_PLAYBACK = STATE_LIVING + 1;

    /**
     * Shared by every row and overwritten on each bind, so onClick sees the state from the most
     * recent bind. It keeps its previous value when the lesson reports a status outside 0 to 3.
     */
    private byte liveState = STATE_NOT_STARTED;

    /**
     * Must be set, together with reviewLimit, before any row binds; while either is null,
     * bindChapterViewHolder leaves rows unchanged.
     */
    private ChapterInfo chapterInfo;
    /**
     * Supplies the allowed flag, play count, valid time and unbound device count that the playback
     * row shows.
     */
    private LessionReviewLimitDto reviewLimit;
    /**
     * Teacher data used for the note reply name and to build the evaluation target; may be null.
     */
    private LectureInfo lectureInfo;
    // popwindow
    private HomeworkPopupWindow homeworkPopupWindow;

    /**
     * The lesson's handout attachments, cached by setChapterInfo and read by bindHandout and
     * updateDownloadInfo. It is null when the lesson has no attachments.
     */
    private List<Attachment> attachments;

    /**
     * Created once in the constructor and used for live, stream and VOD room entry.
     */
    private RoomEntryPresenter roomEntryPresenter;

    /**
     * Narrows the base adapter's generic holder and item to this adapter's types; every item must
     * be a CourseChapterItem.
     */
    @Override
    protected void bindItem(VHBaseAdapter.AdapterViewHolder holder, Object item, int position) {
        bindChapterViewHolder((CourseChapterViewHolder) holder, (CourseChapterItem) item, position);
    }

    /**
     * Delegates holder creation so that the click wiring in createChapterViewHolder applies to
     * every row.
     */
    @Override
    protected VHBaseAdapter.AdapterViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return createChapterViewHolder(parent, viewType);
    }

    /**
     * Two item layouts are registered, matching getViewTypeCount's value of 2, and the room
     * presenter is ready before any click can reach it.
     */
    public CourseChapterItemAdapter(Context context) {
        super(context);
        addItemLayout(R.layout.item_pocket_course_chapter);
        addItemLayout(R.layout.item_play_bin_course_chapter);
        initRoomEntryPresenter();

    }

    /**
     * The callbacks run after asynchronous auth or join steps, by which time the screen may be
     * closing.
     */
    private void initRoomEntryPresenter() {
        roomEntryPresenter = new RoomEntryPresenter();
        roomEntryPresenter.setListener(new RoomEntryPresenter.RoomEntryCallback() {

            // Joins the room only when the context is not an Activity or is an Activity that is
            // not finishing, so no room screen opens over a closing page.
            @Override
            public void onAuthSuccess(AuthenticationParams params, int streamType) {
                if (!(getContext() instanceof Activity)
                        || !((Activity) getContext()).isFinishing()) {
                    if (roomEntryPresenter != null) {
                        roomEntryPresenter.enterLiveRoom(getContext(), params, streamType);
                    }
                }
            }

            // Same guard as above, but for stream rooms, which also carry a sell id and stream
            // token.
            @Override
            public void onReplayAuthSuccess(AuthenticationParams params, int streamType,
                           long sellId, String streamToken) {
                if (!(getContext() instanceof Activity)
                        || !((Activity) getContext()).isFinishing()) {
                    if (roomEntryPresenter != null) {
                        roomEntryPresenter.enterReplayRoom(getContext(), params, streamType, sellId, streamToken);
                    }
                }
            }

            // Auth failures show a fixed toast for 2000 ms, still guarded against a finishing
            // Activity.
            @Override
            public void onAuthFailed(int errorCode, String description,
                           boolean isLiveEnd) {
                if (!(getContext() instanceof Activity) ||
                        !((Activity) getContext()).isFinishing()) {
                    CustomToast.show(getContext(),
                            "获取鉴权参数错误", 2000);
                }
            }

            @Override
            public void onEnterSuccess(boolean isJoinSuccess) {

            }

            // Join errors show the presenter's own description, without the finishing check.
            @Override
            public void onEnterFailed(int errorCode, String description,
                           boolean isLiveEnd) {
                CustomToast.show(getContext(), description, 2000);
            }
        });
    }

    /**
     * Rebinds only when the download belongs to one of this lesson's attachments; bindHandout then
     * reads the current status from HandoutDownloadManager. Null info or no attachments does
     * nothing.
     */
    public void updateDownloadInfo(HandoutDownloadInfo downloadInfo) {
        if (downloadInfo != null && !ListUtils.isEmpty(attachments)) {
            if (HandoutInfoHelper.isExistInList(attachments,
                    downloadInfo.getDownloadUrl())) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * A null limit or null chapterInfo makes later binds return early. If the new lesson has no
     * attachments, the cached attachments are cleared.
     */
    public void setChapterInfo(ChapterInfo chapterInfo, LessionReviewLimitDto limit) {
        this.chapterInfo = chapterInfo;
        this.reviewLimit = limit;

        attachments = null;
        if (this.chapterInfo != null && this.chapterInfo.lession != null
                && !ListUtils.isEmpty(this.chapterInfo.lession.getAttachments())) {
            attachments = this.chapterInfo.lession.getAttachments();
        }
    }

    public void setLectureInfo(LectureInfo lectureInfo) {
        this.lectureInfo = lectureInfo;
    }

    /**
     * Reports the state computed during the latest bind; before any bind it is STATE_NOT_STARTED.
     */
    public int getLiveState() {
        return liveState;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * itemType picks the layout and must be 0 or 1 to stay within the view type count of 2.
     */
    @Override
    public int getItemViewType(int position) {
        CourseChapterItem chapterItem = (CourseChapterItem) getItem(position);
        return chapterItem.itemType;
    }

    /**
     * Each holder is built once per inflated view; listeners attached here survive recycling, so
     * the bind methods only refresh state.
     */
    protected CourseChapterViewHolder createChapterViewHolder(ViewGroup parent, int viewType) {
        View v = inflateItemView(parent, viewType);
        // Whole-row clicks go to onClick, which finds the item through the position tag set in
        // bindChapterViewHolder.
        v.setOnClickListener(CourseChapterItemAdapter.this);
        CourseChapterViewHolder viewHolder = new CourseChapterViewHolder(v);
        // Only one layout contains the online-answer button, hence the null check; its clicks are
        // recognised in onClick by view id.
        if (viewHolder.onlineAnswerText != null) {
            viewHolder.onlineAnswerText.setOnClickListener(CourseChapterItemAdapter.this);
        }
        // The playback view exists only in the playback layout; choosing a recorded video enters
        // it through the presenter.
        if (viewHolder.playbackView != null) {
            viewHolder.playbackView
                    .setOnClickVodListener(new PlaybackView.OnClickVodListener() {

                        @Override
                        public void onClickJoinVod(RoomAttachment vodAttach) {
                            if (roomEntryPresenter != null && vodAttach != null) {
                                roomEntryPresenter.fetchReplayAuthParams(getContext(),
                                        vodAttach.getRoomId(), vodAttach.getAttachId(), vodAttach.getAttachName());
                            }
                        }
                    });
        }
        return viewHolder;
    }

    /**
     * Flow per row: tag the position, refresh liveState, then bind by item type.
     */
    protected void bindChapterViewHolder(CourseChapterViewHolder viewHolder,
                                 CourseChapterItem chapterItem, int position) {
        // Without both chapter info and review limit nothing is bound, so a recycled view keeps
        // its old content.
        if (chapterInfo == null || reviewLimit == null) {
            return;
        }
        // onClick turns this tag back into the adapter position.
        viewHolder.itemView.setTag(position);
        final int itemType = getItemViewType(position);
        // Must run before the type-specific bind, because the note, live and evaluation binds
        // branch on liveState.
        updateLiveState(viewHolder);
        // Type 0 is a chapter function row and type 1 the playback row; any other value binds
        // nothing.
        switch (itemType) {
            case 0:
                bindChapterItem(viewHolder, chapterItem);
                break;
            case 1:
                bindPlaybackItem(viewHolder);
                break;
        }
    }

    /**
     * Shows the playback panel plus progress, remaining plays and remaining valid time, or a
     * no-video prompt when the lesson has no room attachments.
     */
    private void bindPlaybackItem(CourseChapterViewHolder viewHolder) {
        // Any missing link in chapterInfo, lession, room info or its attachments means no video;
        // counters are hidden and only the prompt shows.
        if (chapterInfo == null
                || reviewLimit == null
                || chapterInfo.lession == null
                || chapterInfo.lession.getRoomInfo() == null
                || ListUtils.isEmpty(chapterInfo.lession.getRoomInfo()
                .getRoomAttachment())) {
            viewHolder.remainingNumberLayout.setVisibility(View.GONE);
            viewHolder.remainingTimeLayout.setVisibility(View.GONE);
            viewHolder.txtPlaybackProgress.setVisibility(View.GONE);
            viewHolder.txtPrompt.setVisibility(View.VISIBLE);
            viewHolder.txtPrompt
                    .setText(R.string.course_chapter_playbackview_no_video_prompt);
            return;
        }

        // Reads the field into a local so the later getters all use the same limit object.
        LessionReviewLimitDto reviewLimit = this.reviewLimit;
        boolean costState = reviewLimit.isAllowed();

        // The third argument is true only when the unbound device count is -1.
        viewHolder.playbackView.setChapterInfo(chapterInfo, costState,
                reviewLimit.getLeftUnboundDeviceCount() == -1);
        viewHolder.txtPlaybackProgress.setVisibility(View.VISIBLE);
        // Progress and a literal "%" are passed as two format arguments; an empty progress becomes
        // "0", so a progress of "45" yields 45 and % in the template.
        viewHolder.txtPlaybackProgress.setText(String.format(mContext
                        .getString(R.string.course_chapter_last_watch_progress_text),
                TextUtils.isEmpty(chapterInfo.lession.getProgress()) ? "0"
                        : chapterInfo.lession.getProgress(), "%"));
        viewHolder.txtPrompt.setVisibility(View.GONE);

        // Sentinels: -2 hides the count, -1 shows a fixed no-limit label, and anything else, e.g.
        // 3, shows "3".
        int leftNum = reviewLimit.getLeftPlayCount();
        if (leftNum == -2) {
            viewHolder.remainingNumberLayout.setVisibility(View.GONE);
        } else if (leftNum == -1) {
            viewHolder.remainingNumberLayout.setVisibility(View.VISIBLE);
            viewHolder.remainingNumberText.setText("不限");
        } else {
            viewHolder.remainingNumberLayout.setVisibility(View.VISIBLE);
            viewHolder.remainingNumberText.setText(String.valueOf(leftNum));
        }

        // Same sentinels as the play count; the unit label is shown only for a real number, since
        // the no-limit label needs none.
        int leftValidTime = reviewLimit.getLeftValidTime();
        if (leftValidTime == -2) {
            viewHolder.remainingTimeLayout.setVisibility(View.GONE);
        } else if (leftValidTime == -1) {
            viewHolder.remainingTimeLayout.setVisibility(View.VISIBLE);
            viewHolder.remainingTimeText.setText("不限");
            viewHolder.remainingTimeUnitText.setVisibility(View.GONE);
        } else {
            viewHolder.remainingTimeLayout.setVisibility(View.VISIBLE);
            viewHolder.remainingTimeText.setText(String.valueOf(leftValidTime));
            viewHolder.remainingTimeUnitText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 直播状态判断
     */
    private void updateLiveState(CourseChapterViewHolder viewHolder) {
        // Live status 0 maps to STATE_NOT_STARTED, 1 and 3 to STATE_LIVING, and 2 to
        // STATE_PLAYBACK; the holder argument is not used.
        Lession lession = chapterInfo.lession;
        if (lession == null) {
            return;
        }
        if (lession.getLiveStatus() == 0) {// 等待中
            liveState = STATE_NOT_STARTED;
        } else if (lession.getLiveStatus() == 1
                || lession.getLiveStatus() == 3) {// 直播中
            liveState = STATE_LIVING;
        } else if (lession.getLiveStatus() == 2) {// 已结束
            liveState = STATE_PLAYBACK;
        }
    }

    /**
     * Title and button text come from the item's resource ids first; the type-specific bind may
     * then overwrite them.
     */
    private void bindChapterItem(CourseChapterViewHolder viewHolder,
                   CourseChapterItem chapterItem) {
        final int type = chapterItem.type;
        // resTxtId and resBtnId are passed to setText as string resource ids.
        viewHolder.txtTitle.setText(chapterItem.resTxtId);
        viewHolder.txtDes.setText(chapterItem.resBtnId);
        viewHolder.txtDes.setOnClickListener(null);
        viewHolder.txtDes.setClickable(false);
        // 逻辑划分：通过不同的type进行业务逻辑的划分
        switch (type) {
            // Types 100 to 105 select a function block; an unknown type keeps only the title and
            // button text.
            case 101:// 课堂直播功能块
                bindLive(viewHolder);
                break;
            case 100:// 课程讲义功能块
                bindHandout(viewHolder);
                break;
            case 102:// 在线作业
                bindHomework(viewHolder);
                break;
            case 103:// 课程评价
                bindEvaluation(viewHolder);
                break;
            case 104:// 课程笔记
                bindNote(viewHolder);
                break;
            case 105:// 课前预习
                bindPreHomework(viewHolder);
                break;
        }

        // The evaluation row (103) hides its divider with INVISIBLE, so the row keeps the
        // divider's space.
        if (type == 103) {
            viewHolder.splitLine.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.splitLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 课堂笔记
     */
    private void bindNote(CourseChapterViewHolder viewHolder) {
        // Holders are shared across function types, so each bind resets the widgets other types
        // may have shown.
        viewHolder.onlineAnswerText.setVisibility(View.GONE);// 在线答疑
        viewHolder.ratingBar.setVisibility(View.GONE);
        // Notes open only once the lesson is in playback state; otherwise the row is disabled and
        // the button unselected.
        if (liveState == STATE_PLAYBACK) {
            viewHolder.itemView.setEnabled(true);
            viewHolder.txtDes.setSelected(true);
            viewHolder.txtPrompt
                    .setText(R.string.course_chapter_note_prompt);
            // Only the first reply is shown, and only when its content is non-empty.
            if (!ListUtils.isEmpty(chapterInfo.replies)
                    && !TextUtils.isEmpty(chapterInfo.replies.get(0).content)) {
                viewHolder.noteTeacherReplyContainer.setVisibility(View.VISIBLE);
                String nameTxt;
                // Falls back to a default teacher name when lectureInfo or its name is missing.
                if (lectureInfo == null) {
                    nameTxt = mContext
                            .getString(R.string.course_chapter_note_reply_teacher_default_name);
                } else {
                    nameTxt = TextUtils.isEmpty(lectureInfo.getName()) ? mContext
                            .getString(R.string.course_chapter_note_reply_teacher_default_name)
                            : lectureInfo.getName();
                }
                // Joins the teacher name, a three-character label and the reply content into one
                // string.
                String content = String
                        .format("%1$s%2$s%3$s", nameTxt,
                                "老师：", chapterInfo.replies.get(0).content);
                SpannableStringBuilder styledContent = new SpannableStringBuilder(
                        content);
                // Colours the name plus the three-character label; for a name of length 2 the span
                // covers characters 0 to 5, leaving the reply content in the default colour.
                styledContent.setSpan(new ForegroundColorSpan(
                                Color.parseColor("#2675D8")), 0, nameTxt.length() + 3,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.txtNoteTeacherReply.setText(styledContent);
            } else {
                viewHolder.noteTeacherReplyContainer.setVisibility(View.GONE);
            }
        } else {
            // Before playback the prompt stays the same but the reply container is hidden.
            viewHolder.itemView.setEnabled(false);
            viewHolder.txtDes.setSelected(false);

            viewHolder.txtPrompt
                    .setText(R.string.course_chapter_note_prompt);

            viewHolder.noteTeacherReplyContainer.setVisibility(View.GONE);

        }
    }

    /**
     * 课堂讲义
     */
    private void bindHandout(CourseChapterViewHolder viewHolder) {
        // Handout rows always show the button; the visibility of the other row widgets is reset
        // here.
        viewHolder.onlineAnswerText.setVisibility(View.GONE);// 在线答疑
        viewHolder.ratingBar.setVisibility(View.GONE);
        viewHolder.noteTeacherReplyContainer.setVisibility(View.GONE);

        viewHolder.txtDes.setVisibility(View.VISIBLE);
        // The row itself is disabled in both branches; clicks arrive only through txtDes, whose
        // selected flag gates onClick.
        if (!ListUtils.isEmpty(attachments)) {
            viewHolder.itemView.setEnabled(false);
            viewHolder.txtDes.setSelected(true);
            // onClick reads this tag to find the item when txtDes, not the row, is clicked.
            viewHolder.txtDes.setTag(viewHolder.getPosition());
            viewHolder.txtDes.setOnClickListener(CourseChapterItemAdapter.this);
            // With several attachments there is no single download to track, so both progress
            // widgets are hidden and only a downloaded or download label is shown.
            if (attachments.size() > 1) {
                viewHolder.circleProgress.setVisibility(View.GONE);
                viewHolder.waitingProgress.setVisibility(View.GONE);
                if (HandoutInfoHelper.isHandoutExistInList(attachments)) {
                    viewHolder.txtDes.setText(R.string.course_chapter_handout_btn_already_downloaded);
                    viewHolder.txtPrompt
                            .setText(R.string.course_chapter_handout_exist_prompt);
                } else {
                    viewHolder.txtDes.setText(R.string.str_pocket_download_text);
                    viewHolder.txtPrompt
                            .setText(R.string.course_chapter_handout_exist_prompt);
                }
            } else {
                // With one attachment, the button reflects that file's download state.
                Attachment attachment = attachments.get(0);
                if (attachment != null && !TextUtils.isEmpty(attachment.getUrl())) {
                    // Looks up the manager's record by id and URL; without one, a fresh record
                    // with status 0 is built so showDownloadStatus always has input.
                    HandoutDownloadInfo handoutDownloadInfo = HandoutDownloadManager.getInstance().getDownloadInfo(attachment.getId(), attachment.getUrl());
                    if (handoutDownloadInfo == null) {
                        handoutDownloadInfo = new HandoutDownloadInfo();
                        handoutDownloadInfo.setId(attachment.getId());
                        handoutDownloadInfo.setDownloadUrl(attachment.getUrl());
                        handoutDownloadInfo.setDownStatus(HandoutDownloadInfo.STATUS_NONE);
                    }
                    viewHolder.txtPrompt
                            .setText(R.string.course_chapter_handout_exist_prompt);
                    // Lets HandoutInfoUtils set the button text and the two progress widgets from
                    // the record.
                    HandoutInfoUtils.showDownloadStatus(viewHolder.txtDes, viewHolder.waitingProgress, viewHolder.circleProgress, handoutDownloadInfo);
                }
            }
        } else {
            // No attachments: the row and button are inactive and a not-available prompt is shown.
            viewHolder.itemView.setEnabled(false);
            viewHolder.txtDes.setSelected(false);
            viewHolder.txtPrompt
                    .setText(R.string.course_chapter_handout_not_exist);
        }
    }

    /**
     * 课堂直播
     */
    private void bindLive(CourseChapterViewHolder viewHolder) {
        // Live rows hide the reply and rating and show the enter button, which the playback branch
        // may hide again.
        viewHolder.noteTeacherReplyContainer.setVisibility(View.GONE); //隐藏老师回复
        viewHolder.ratingBar.setVisibility(View.GONE);// 老师评分
        viewHolder.txtDes.setVisibility(View.VISIBLE);// 进入按钮

        // Only while living is the button selected, which is what lets onClick enter the room.
        if (liveState == STATE_LIVING) {// 直播中
            viewHolder.txtDes.setSelected(true);
            viewHolder.itemView.setEnabled(true);
            viewHolder.txtPrompt
                    .setText(R.string.course_chapter_live_prompt);
        } else if (liveState == STATE_NOT_STARTED) {// 还未开始直播
            viewHolder.itemView.setEnabled(false);
            viewHolder.txtDes.setSelected(false);

            viewHolder.txtPrompt
                    .setText(R.string.course_chapter_not_startlive_prompt);
        } else {// 回放
            // In playback state the title switches to the watch-playback text and the enter button
            // is removed.
            viewHolder.txtTitle
                    .setText(R.string.course_chapter_btn_watch_playback);
            viewHolder.txtDes.setVisibility(View.GONE);
            viewHolder.itemView.setEnabled(false);
            viewHolder.txtDes.setSelected(false);
            viewHolder.txtPrompt
                    .setText(R.string.course_chapter_playback_not_exist_prompt);
        }

        // 是否显示在线答疑
        boolean isEnglishSpearokClass = BaseApplicationLike.eListenAndSpeaking;
        // The online-answer button appears only outside the listen-and-speak mode flag and when a
        // pre-class homework exists.
        if (!isEnglishSpearokClass && chapterInfo != null
                && chapterInfo.preLessionHomework != null) {
            viewHolder.onlineAnswerText.setVisibility(View.VISIBLE);// 在线答疑
            Integer status = chapterInfo.preLessionHomework.getStatus();
            // Status 2 selects the button; every other status leaves it unselected.
            if (status.intValue() == 2) { // 已批改
                viewHolder.onlineAnswerText.setSelected(true);
            } else { // 未批改
                viewHolder.onlineAnswerText.setSelected(false);
            }
        } else {
            viewHolder.onlineAnswerText.setVisibility(View.GONE);// 在线答疑
        }
    }

    /**
     * 课后作业
     */
    private void bindHomework(CourseChapterViewHolder viewHolder) {
        // Homework rows reset the widgets other types use and always show the button.
        viewHolder.onlineAnswerText.setVisibility(View.GONE);// 在线答疑

        viewHolder.noteTeacherReplyContainer.setVisibility(View.GONE);// 老师回复
        viewHolder.ratingBar.setVisibility(View.GONE);// 评分
        viewHolder.txtDes.setVisibility(View.VISIBLE); // 作业进入按钮
        // Needs both the homework id list and the homework list to be non-empty; otherwise the row
        // is disabled with a not-assigned prompt.
        if (chapterInfo != null
                && !ListUtils.isEmpty(chapterInfo.homeworkIds) //获取作业成功
                && !ListUtils.isEmpty(chapterInfo.lessionHomeworks)) {//作业不为空
            // Starts at 2 and turns 1 as soon as any homework has status 1; e.g. statuses 2, 1, 2
            // give 1, and all 2 keep 2.
            Integer status = 2;
            for (LessionHomework homework : chapterInfo.lessionHomeworks) {
                if (homework.getStatus() == 1) {// 只要有一个作业未完成，总状态就为未完成作业
                    status = 1;
                    break;
                }
            }

            // Both outcomes enable the row and select the button; they differ only in button text
            // and prompt.
            if (status.intValue() == 2) { // 已批改
                viewHolder.itemView.setEnabled(true);
                viewHolder.txtDes.setSelected(true);
                viewHolder.txtDes
                        .setText(R.string.course_chapter_homework_check);
                viewHolder.txtPrompt
                        .setText(R.string.chapter_course_homework_fullfill_prompt);
            } else {// 还有作业没批改
                viewHolder.itemView.setEnabled(true);
                viewHolder.txtDes.setSelected(true);
                viewHolder.txtDes
                        .setText(R.string.str_p_go_to_homework);
                viewHolder.txtPrompt
                        .setText(R.string.course_chapter_homework_go_to_homework);
            }
        } else {
            // No homework: the button keeps the go-to-homework text but is unselected, so onClick
            // ignores it.
            viewHolder.itemView.setEnabled(false);
            viewHolder.txtDes.setSelected(false);
            viewHolder.txtDes
                    .setText(R.string.str_p_go_to_homework);
            viewHolder.txtPrompt
                    .setText(R.string.course_chapter_homework_not_assign_prompt);
        }
    }

    /**
     * 课前预习作业
     */
    private void bindPreHomework(CourseChapterViewHolder viewHolder) {
        // Same layout rules as bindHomework, but driven by the single pre-class homework's status.
        viewHolder.onlineAnswerText.setVisibility(View.GONE);// 在线答疑
        viewHolder.noteTeacherReplyContainer.setVisibility(View.GONE);// 老师回复
        viewHolder.ratingBar.setVisibility(View.GONE);// 评分
        viewHolder.txtDes.setVisibility(View.VISIBLE);
        // Status 2 shows the check text; any other status shows go-to-homework. Both enable the
        // row.
        if (chapterInfo != null && chapterInfo.preLessionHomework != null) {
            Integer status = chapterInfo.preLessionHomework.getStatus();
            if (status.intValue() == 2) { // 已批改
                viewHolder.itemView.setEnabled(true);
                viewHolder.txtDes.setSelected(true);
                viewHolder.txtDes
                        .setText(R.string.course_chapter_homework_check);
                viewHolder.txtPrompt
                        .setText(R.string.chapter_course_homework_fullfill_prompt);
            } else {// 还有作业没批改
                viewHolder.itemView.setEnabled(true);
                viewHolder.txtDes.setSelected(true);
                viewHolder.txtDes
                        .setText(R.string.str_p_go_to_homework);
                viewHolder.txtPrompt
                        .setText(R.string.course_chapter_homework_go_to_homework);
            }
        } else {
            // Without a pre-class homework the row is disabled and shows the not-assigned prompt.
            viewHolder.itemView.setEnabled(false);
            viewHolder.txtDes.setSelected(false);
            viewHolder.txtDes
                    .setText(R.string.str_p_go_to_homework);
            viewHolder.txtPrompt
                    .setText(R.string.course_chapter_homework_not_assign_prompt);
        }
    }

    /**
     * 课程评价
     */
    private void bindEvaluation(CourseChapterViewHolder viewHolder) {
        // The evaluation state comes from chapterInfo.appraise: null means no rating submitted
        // yet.
        viewHolder.onlineAnswerText.setVisibility(View.GONE);// 在线答疑
        viewHolder.noteTeacherReplyContainer.setVisibility(View.GONE);// 老师回复
        viewHolder.txtPrompt.setVisibility(View.VISIBLE);
        Appraise appraise = chapterInfo.appraise;
        if (appraise == null) { // 未提交评分
            viewHolder.txtDes.setVisibility(View.VISIBLE);
            // Evaluation opens only in playback state; earlier, the row is disabled with a
            // not-over prompt.
            if (liveState == STATE_PLAYBACK) { // 回放结束
                viewHolder.itemView.setEnabled(true);
                viewHolder.txtDes.setSelected(true);
                viewHolder.txtPrompt
                        .setText(R.string.str_p_evaluation_coin_des);
                viewHolder.ratingBar.setVisibility(View.GONE);// 评分
            } else {// 回放未结束
                viewHolder.itemView.setEnabled(false);
                viewHolder.txtDes.setSelected(false);
                viewHolder.txtPrompt
                        .setText(R.string.course_chapter_evaluation_not_over_prompt);
                viewHolder.ratingBar.setVisibility(View.GONE);// 评分
            }
        } else {// 已经提交评分
            // Once rated, the button is hidden and the rating bar shows the stored level; onClick
            // skips this row while the bar is visible.
            viewHolder.txtDes.setVisibility(View.GONE);
            viewHolder.itemView.setEnabled(false);
            viewHolder.txtPrompt
                    .setText(R.string.str_p_evaluation_coin_des);
            viewHolder.ratingBar.setVisibility(View.VISIBLE);// 评分
            viewHolder.ratingBar.setRating(appraise.getLevel());
        }
    }

    /**
     * One holder type serves both layouts, so any field may be null when its id is absent from the
     * inflated layout.
     */
    static class CourseChapterViewHolder extends VHBaseAdapter.AdapterViewHolder {
        TextView txtTitle;// 标题
        TextView txtDes;// 进入按钮
        TextView txtPrompt;// 标题下面的提示语
        LinearLayout noteTeacherReplyContainer;// 老师回复
        TextView txtNoteTeacherReply;// 老师回复
        View splitLine;// 分割线

        CircleProgress circleProgress;
        ProgressBar waitingProgress;
        CustomRatingBar ratingBar;// 评分

        TextView txtCourseTitle;
        TextView courseTime;
        PlaybackView playbackView;// 回放描述

        TextView txtPlaybackProgress;// 学习进度
        LinearLayout remainingNumberLayout;// 剩余次数布局
        LinearLayout remainingTimeLayout;// 剩余时长布局
        TextView remainingNumberText;// 剩余次数
        TextView remainingTimeText;// 剩余时长
        TextView remainingTimeUnitText;// 剩余时长单位

        TextSelectorTextView onlineAnswerText;// 在线答疑

        public CourseChapterViewHolder(View itemView) {
            super(itemView);
            txtTitle = (TextView) itemView.findViewById(R.id.txt_title);
            txtDes = (TextView) itemView.findViewById(R.id.txt_des);
            txtPrompt = (TextView) itemView.findViewById(R.id.txt_prompt);
            noteTeacherReplyContainer = (LinearLayout) itemView
                    .findViewById(R.id.note_teacher_reply_container);
            txtNoteTeacherReply = (TextView) itemView.findViewById(R.id.txt_note_teacher_reply);
            splitLine = itemView.findViewById(R.id.v_split_line);
            ratingBar = (CustomRatingBar) itemView.findViewById(R.id.rat_bar_course);
            // Configures the bar for display only: square stars sized from a dimension resource,
            // 16 dp apart, with indicator mode on.
            if (ratingBar != null) {
                int starHeight = itemView.getContext().getResources()
                        .getDimensionPixelSize(R.dimen.course_chapter_start_height);
                ratingBar.setStarHeight(starHeight);
                ratingBar.setStarsMargin(OSUtils.dpToPx(16.0F));
                ratingBar.setNormalStar(R.drawable.p_chapter_star2_icon);
                ratingBar.setSelectedStar(R.drawable.p_chapter_star1_icon);
                ratingBar.setStarWidth(starHeight);
                ratingBar.setIndicator(true);
            }

            txtCourseTitle = (TextView) itemView.findViewById(R.id.txt_course_title);
            courseTime = (TextView) itemView.findViewById(R.id.course_time);
            playbackView = (PlaybackView) itemView.findViewById(R.id.playback_view);
            txtPlaybackProgress = (TextView) itemView.findViewById(R.id.txt_playback_progress);

            remainingNumberLayout = (LinearLayout) itemView.findViewById(R.id.ll_remaining_number);
            remainingTimeLayout = (LinearLayout) itemView.findViewById(R.id.ll_remaining_time);
            remainingNumberText = (TextView) itemView.findViewById(R.id.tv_remaining_number);
            remainingTimeText = (TextView) itemView.findViewById(R.id.tv_remaining_time);
            remainingTimeUnitText = (TextView) itemView
                    .findViewById(R.id.tv_remaining_time_unit);
            onlineAnswerText = (TextSelectorTextView) itemView.findViewById(R.id.txt_online_answer);

            waitingProgress = (ProgressBar) itemView.findViewById(R.id.waiting_progress);
            circleProgress = (CircleProgress) itemView
                    .findViewById(R.id.circle_progress);
            // Progress widgets start hidden; bindHandout and showDownloadStatus reveal them when
            // needed.
            if (waitingProgress != null) {
                waitingProgress.setVisibility(View.GONE);
            }
            if (circleProgress != null) {
                circleProgress.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Needs chapterInfo; otherwise all clicks are ignored.
     */
    @Override
    public void onClick(View v) {
        if (chapterInfo == null) {
            return;
        }
        // The online-answer button is checked by id before any tag lookup, since the bind methods
        // set no position tag on it.
        if (R.id.txt_online_answer == v.getId()) { // 在线答疑
            openOnlineAnswer();
            return;
        }
        // The tag is the adapter position, set on the row in bindChapterViewHolder or on txtDes in
        // bindHandout.
        Integer position = (Integer) v.getTag();
        if (position == null) {
            return;
        }
        CourseChapterViewHolder viewHolder = (CourseChapterViewHolder) getViewHolder(v);
        int itemType = ((CourseChapterItem) getItem(position)).type;
        // Acts only when txtDes is selected, so every bind method's selected flag doubles as the
        // enabled switch for clicks; a missing holder or button does not block.
        if (viewHolder == null ||
                viewHolder.txtDes == null ||
                viewHolder.txtDes.isSelected()) {
            switch (itemType) {
                case 100:// 课堂讲义功能块
                    onHandoutClick();
                    break;
                case 101:
                    // 课堂直播功能块
                    if (liveState == STATE_LIVING) {//直播中，进入直播间
                        // Entering the room happens only in STATE_LIVING; other live states fall
                        // through without action.
                        Lession lession = chapterInfo.lession;
                        RoomInfo roomInfo = lession == null ?
                                null : lession.getRoomInfo();
                        // Room type 6 is handed to the presenter, which fetches auth params and
                        // joins through the callbacks set in initRoomEntryPresenter.
                        if (roomInfo != null && roomInfo.getType() == 6) {
                            //新直播
                            if (roomEntryPresenter != null) {
                                roomEntryPresenter.enterRoom(getContext(),
                                        lession);
                            }
                        } else if (lession != null && roomInfo != null) {
                            // A configured room view URL opens as a web page with the lesson id
                            // appended, e.g. base URL plus "?lessionId=12" for lesson 12.
                            if (!TextUtils.isEmpty(chapterInfo.roomViewUrl)) {
                                StringBuilder url = new StringBuilder(
                                        chapterInfo.roomViewUrl);
                                url.append("?").append("lessionId=")
                                        .append(lession.getId());
                                WebDetailActivity.launch(getContext(),
                                        url.toString(),
                                        mContext.getString(R.string.str_p_course_live));
                            } else {
                                // Without a view URL the live player starts with room number, root
                                // URL, student token, login-check interval, course and lesson ids,
                                // times and teacher name.
                                PocketPlayLiveActivity.start(getContext(),
                                        lession.getTitle(),
                                        roomInfo.getNumber(),
                                        chapterInfo.genseeRootUrl,
                                        roomInfo.getStudentClientToken(),
                                        PocketConstants.CHECK_SINGLE_LOGIN_INTERVAL_TIME,
                                        lession.getCourseId(),
                                        lession.getId(),
                                        lession.getBeginTime(),
                                        lession.getEndTime(),
                                        chapterInfo.teacherName);
                            }
                        } else {
                            // A live state with no lesson or room info shows an error toast.
                            ToastUtils.showToast(getContext(), R.string.toast_pocket_enter_live_class_error);
                        }
                    }
                    break;
                case 102:// 在线作业
                    showHomeworkPopup();
                    break;
                case 103:// 课程评价
                    // Already-rated rows show the rating bar, and then the click does nothing.
                    if (viewHolder == null || viewHolder.ratingBar.getVisibility() == View.VISIBLE) {
                        break;
                    }
                    evaluateTeacher();
                    break;
                case 104:// 课程笔记
                    // Opens the notes page for the current lesson's course and lesson ids and
                    // records the click.
                    PocketSunPhotoActivity.startWithIds(mContext,
                            chapterInfo.lession.getCourseId(),
                            chapterInfo.lession.getId());
                    StatisticsUtils.onSunPhotoClick();
                    break;
                case 105:// 课前预习
                    // The pre-class row opens the same online-answer flow as the button in the
                    // live row.
                    openOnlineAnswer();
                    break;
            }
        }
    }

    /**
     * Passes the pre-class homework to the online-answer screen as a Gson JSON string; does
     * nothing when there is none.
     */
    private void openOnlineAnswer() {
        // 在线答疑
        if (chapterInfo == null || chapterInfo.preLessionHomework == null) {
            return;
        }
        LessionHomework preLessionHomework = chapterInfo.preLessionHomework;

        try {
            Gson gsonBuilder = new Gson();

            String homeworksString = gsonBuilder.toJson(preLessionHomework);
            ToastUtils.openOnlineAnswer(getContext(), homeworksString);
        } catch (Exception e) {

        }

    }

    /**
     * 讲义单击事件
     */
    private void onHandoutClick() {
        // Needs at least one attachment on the current lesson.
        if (chapterInfo == null || chapterInfo.lession == null
                || ListUtils.isEmpty(chapterInfo.lession.getAttachments())) {
            return;
        }
        Lession lession = chapterInfo.lession;
        final List<Attachment> attachments = lession.getAttachments();
        // Several files open the handout list; a single file is viewed if already stored, or else
        // downloaded.
        if (attachments.size() > 1) { //讲义文件
            HandoutListActivity.launch(getContext(), attachments);
        } else {
            String handoutUrl = attachments.get(0).getUrl();
            if (!TextUtils.isEmpty(handoutUrl)) {
                // An existing file opens in the viewer with its storage path and its file name
                // without suffix, both derived from the URL.
                boolean isExist = HandoutInfoHelper.isHandoutExist(handoutUrl);
                if (isExist) { //讲义已经存在，直接查看
                    String filePath = HandoutInfoHelper.getStoragePathByUrl(handoutUrl);
                    String fileName = HandoutInfoHelper.getFileNameWithoutSuffix(handoutUrl);
                    HandoutViewerActivity.launch(getContext(), filePath, fileName);
                } else {//开始下载
                    // Starts the download keyed by id and URL; progress reaches the row later
                    // through updateDownloadInfo and rebinding.
                    HandoutDownloadManager.getInstance()
                            .startDownload(attachments.get(0).getId(), handoutUrl);
                    StatisticsUtils.onHandoutDownloadClick(lession.getCourseId());
                }
            }

        }
    }


    /**
     * 显示课后作业弹窗
     */
    private void showHomeworkPopup() {

        // The popup is created on first use and reused for later clicks.
        if (homeworkPopupWindow == null) {
            homeworkPopupWindow = new HomeworkPopupWindow(getContext());
        }
        // Shows the current lesson's homework list, then records the click with the course id when
        // a lesson exists.
        homeworkPopupWindow.show(chapterInfo.lessionHomeworks);
        if (chapterInfo.lession != null) {
            StatisticsUtils.onHomeworkClick(chapterInfo.lession.getCourseId());
        }
    }


    /**
     * 课后评价
     */
    private void evaluateTeacher() {
        // Builds the evaluation target from the lesson title and lecture info; without either it
        // only shows an error toast.
        Lession lession = chapterInfo.lession;
        if (lectureInfo == null || lession == null) {
            ToastUtils.showToast(getContext(), R.string.str_lecture_error);
            return;
        }
        HotTeacher teacher = new HotTeacher();
        teacher.setTitle(lession.getTitle());
        teacher.setAvatar(lectureInfo.getAvatar());
        teacher.setId(lectureInfo.getId());
        teacher.setName(lectureInfo.getName());
        teacher.setType(lectureInfo.getType());
        // Casts the adapter context to Activity, so the adapter must be created with an Activity
        // context for evaluation to open.
        EvaluationTeacherActivity.start((Activity) getContext(),
                teacher, lession.getId());
        StatisticsUtils.onEvaluateTeacherClick(lession.getCourseId());
    }

}
