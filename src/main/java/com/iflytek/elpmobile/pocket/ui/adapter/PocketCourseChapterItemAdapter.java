/*
 * Binds the rows of a course chapter screen and routes their taps. Each row is a
 * CourseChapterItem: its itemType picks the view type, and its type code (100 attachment, 101
 * playback and whiteboard, 102 homework, 103 teacher appraisal) picks which binder sets the row's
 * enabled, selected and visible state from the shared ChapterInfo. setChapterInfo must be called
 * first, because both binding and clicks return early while it is null, and setLectureInfo must be
 * called before the appraisal action can open. Binding stores the row position as the root view's
 * tag, and onClick reads that tag and the title's selected state to choose a screen, popup or
 * toast.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.utils.DefaultImageLoader;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.EvaluationTeacherActivity;
import com.iflytek.elpmobile.pocket.ui.base.adapter.VHBaseAdapter;
import com.iflytek.elpmobile.pocket.ui.coursechapter.NewCourseChapterActivity;
import com.iflytek.elpmobile.pocket.ui.gensee.PocketPlayLiveActivity;
import com.iflytek.elpmobile.pocket.ui.model.Appraise;
import com.iflytek.elpmobile.pocket.ui.model.Attachment;
import com.iflytek.elpmobile.pocket.ui.model.ChapterInfo;
import com.iflytek.elpmobile.pocket.ui.model.CourseChapterItem;
import com.iflytek.elpmobile.pocket.ui.model.HotTeacher;
import com.iflytek.elpmobile.pocket.ui.model.LectureInfo;
import com.iflytek.elpmobile.pocket.ui.model.Lession;
import com.iflytek.elpmobile.pocket.ui.model.LessionHomework;
import com.iflytek.elpmobile.pocket.ui.model.PocketConstants;
import com.iflytek.elpmobile.pocket.ui.model.RoomInfo;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import com.iflytek.elpmobile.pocket.ui.utils.StatisticsUtils;
import com.iflytek.elpmobile.pocket.ui.utils.TimeFormatUtils;
import com.iflytek.elpmobile.pocket.ui.utils.TimeUtils2;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;
import com.iflytek.elpmobile.pocket.ui.widget.CustomRatingBar;
import com.iflytek.elpmobile.pocket.ui.widget.PlaybackPopupWindow;

import java.util.List;

public class PocketCourseChapterItemAdapter extends VHBaseAdapter implements
		View.OnClickListener {

	public static final int VIEW_TYPE_DEFAULT = 0;
	public static final int VIEW_TYPE_ALT = 1;
	public static final int VIEW_TYPE_EXTRA = 2;


	/**
	 * Only bindLiveStatus sets this, remapping the lesson's own codes (1 live, 2 finished) into
	 * this field's order; bindAppraiseState and onClick read it, so the most recent lesson binding
	 * decides both.
	 */
	private byte liveStatus = 0;// 0: not started, 1: class over, 2: live

	private ChapterInfo chapterInfo;
	private LectureInfo lectureInfo;
	private PlaybackPopupWindow playbackPopupWindow;

	public PocketCourseChapterItemAdapter(Context context) {
		super(context);
		addItemLayout(PocketResources.Layout.item_pocket_course_detail_chapter);
		addItemLayout(PocketResources.Layout.item_pocket_course_chapter);
	}

	public void setChapterInfo(ChapterInfo courseChapterInfo) {
		this.chapterInfo = courseChapterInfo;
	}

	public void setLectureInfo(LectureInfo lectureInfo) {
		this.lectureInfo = lectureInfo;
	}

	public int getLiveStatus() {
        return liveStatus;
    }

	/**
	 * ListView requires every itemType that getItemViewType returns to lie in the range 0 to 1.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// The cast is unconditional, so every item in the list must be a CourseChapterItem.
		return ((CourseChapterItem) getItem(position)).itemType;
	}

	@Override
	protected void bindItem(VHBaseAdapter.AdapterViewHolder holder, Object item, int pos) {
		bindItem((CourseChapterViewHolder) holder, (CourseChapterItem) item, pos);
	}

	protected AdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createViewHolder(parent, viewType);
	}

	/**
	 * Every row root gets this adapter as its click listener; the parameter receives the view type
	 * from onCreateViewHolder.
	 */
	protected CourseChapterViewHolder createViewHolder(ViewGroup parent, int pos) {
		View v = inflateItemView(parent, pos);
		v.setOnClickListener(this);
		return new CourseChapterViewHolder(v);
	}

	protected void bindItem(CourseChapterViewHolder holder, CourseChapterItem item,
                            int position) {
		// Rows stay unbound until setChapterInfo supplies data, because every bind step reads it.
		if (chapterInfo == null) {
			return;
		}

		// onClick casts this tag back to Integer to find the item and its view type.
		holder.itemView.setTag(position);

		// Only default-type rows are bound; rows of any other view type keep whatever the inflated
		// layout shows.
		switch (getItemViewType(position)) {
		case VIEW_TYPE_DEFAULT:
			bindChapterItem(holder, item);
			break;
		}
	}

	/**
	 * Builds the lesson header from the localized sort label, a space and the title, colouring
	 * only the label. For example, with a 4-character label the span runs from 0 to 4 and the
	 * title keeps the default colour. Nothing is written when the lesson is null.
	 */
	private void bindLesson(CourseChapterViewHolder holder) {
		final Lession lession = chapterInfo.lession;
		if (lession != null) {
			// 课程安排
			String des = getContext().getString(
					PocketResources.StringRes.str_pocket_chapter_des, lession.getSort());
			String courseTitle = String.format("%s%s%s", des, " ", lession.getTitle());
			SpannableStringBuilder builder = new SpannableStringBuilder(courseTitle);
			builder.setSpan(
					new ForegroundColorSpan(getContext().getResources().getColor(
							PocketResources.Color2.subject_color)), 0, des.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.tvCourseTitle.setText(builder);
			holder.tvCourseTime.setText(TimeFormatUtils.formatTimeRange(lession.getBeginTime(),
					lession.getEndTime()));
			bindLiveStatus(holder);
		}
	}

	/**
	 * Maps the lesson's live code to liveStatus, status text and colour. A code outside 0 to 2
	 * leaves liveStatus at its previous value. This dereferences the lesson without a null check.
	 */
	private void bindLiveStatus(CourseChapterViewHolder holder) {
		final Lession lession = chapterInfo.lession;
		TimeUtils2.getInstance();
		// 课堂状态(0表示未开始,1表示正在上课,2上过课)
		if (lession.getLiveStatus() == 0) {//尚未开课
			liveStatus = 0;
			holder.tvCourseStatus.setText(PocketResources.StringRes.str_pocket_course_not_updated);
			holder.tvCourseStatus.setTextColor(getContext().getResources().getColor(
					PocketResources.Color2.subject_black_gray_color));
		} else if (lession.getLiveStatus() == 2) {//已上课
			liveStatus = 1;
			holder.tvCourseStatus.setText(PocketResources.StringRes.str_pocket_course_class_over);
			holder.tvCourseStatus.setTextColor(getContext().getResources().getColor(
					PocketResources.Color2.subject_black_gray_color));
		} else if (lession.getLiveStatus() == 1) {//正在上课
			liveStatus = 2;
			holder.tvCourseStatus.setText(PocketResources.StringRes.str_p_go_to_class_living);
			holder.tvCourseStatus.setTextColor(getContext().getResources().getColor(PocketResources.Color2.subject_color));
		}
		// The row is clickable only while the lesson is live (liveStatus 2), and the status view's
		// tag carries the same value.
		holder.itemView.setEnabled(liveStatus == 2 ? true : false);
		holder.tvCourseStatus.setTag(liveStatus);
	}

	/**
	 * Sets the label and icon from the item's resource ids, then uses the type code to choose
	 * which state binder runs; unknown codes get only the label, icon and divider.
	 */
	private void bindChapterItem(CourseChapterViewHolder holder, CourseChapterItem item) {
		int stype = item.type;
		holder.tvTitle.setText(item.resTxtId);
		DefaultImageLoader.displayDefault(getContext(), holder.ivIcon, item.resBtnId);

		switch (stype) {
		case 100:
			bindAttachmentState(holder);
			break;
		case 101:
			bindRoomState(holder);
			break;
		case 102:
			bindHomeworkState(holder);
			break;
		case 103:
			bindAppraiseState(holder);
			break;
		default:
			break;
		}
		// The appraisal row is the only one drawn without a split line.
		if (stype == 103) {
			holder.splitLine.setVisibility(View.GONE);
		} else {
			holder.splitLine.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * An attachment row is usable only when the lesson has at least one attachment.
	 */
	private void bindAttachmentState(CourseChapterViewHolder holder) {
		boolean isValid = chapterInfo != null && chapterInfo.lession != null
				&& !ListUtils.isEmpty(chapterInfo.lession.getAttachments());
		bindButtonState(holder, isValid);
	}

	/**
	 * Unlike the other binders, this one shows the description in both states: either the
	 * not-updated text or a formatted count of room attachments (three attachments pass 3 to the
	 * count string). A room row needs chapterInfo.lession to be set.
	 */
	private void bindRoomState(CourseChapterViewHolder holder) {
		Lession lession = chapterInfo.lession;
		holder.ratingBar.setVisibility(View.GONE);
		holder.tvDes.setVisibility(View.VISIBLE);
		if (lession.getRoomInfo() == null
				|| ListUtils.isEmpty(lession.getRoomInfo().getRoomAttachment())) {
			holder.tvTitle.setSelected(false);
			holder.itemView.setEnabled(false);
			holder.tvDes
					.setText(PocketResources.StringRes.str_pocket_course_chapter_preview_not_updated);
			holder.ivArrow.setVisibility(View.GONE);
		} else {
			holder.ivArrow.setVisibility(View.VISIBLE);
			holder.tvDes.setText(getContext().getResources().getString(
					PocketResources.StringRes.str_p_count_course_chapter, lession.getRoomInfo().getRoomAttachment().size()));
			holder.tvTitle.setSelected(true);
			holder.itemView.setEnabled(true);
		}
	}

	/**
	 * Enablement checks homeworkIds, while the click handler reads lessionHomeworks, so both lists
	 * matter for this row.
	 */
	private void bindHomeworkState(CourseChapterViewHolder holder) {
		boolean isValid = chapterInfo != null && !ListUtils.isEmpty(chapterInfo.homeworkIds);
		bindButtonState(holder, isValid);
	}

	/**
	 * There are three outcomes. With no appraisal and the class over (liveStatus 1), the row is
	 * enabled and shows the coin description. With no appraisal otherwise, the row is disabled.
	 * With an existing appraisal, the row is disabled and its level is shown as stars.
	 */
	private void bindAppraiseState(CourseChapterViewHolder holder) {
		Appraise appraise = chapterInfo.appraise;
		if (appraise == null) {
			if (liveStatus == 1) {
				holder.tvTitle.setSelected(true);
				holder.itemView.setEnabled(true);
				holder.tvDes.setVisibility(View.VISIBLE);
				holder.tvDes.setText(PocketResources.StringRes.str_p_evaluation_coin_des);
				holder.ivArrow.setVisibility(View.VISIBLE);
				holder.ratingBar.setVisibility(View.GONE);
			} else {
				holder.tvDes.setVisibility(View.GONE);
				holder.tvTitle.setSelected(false);
				holder.itemView.setEnabled(false);
				holder.ivArrow.setVisibility(View.GONE);
				holder.ratingBar.setVisibility(View.GONE);
			}
		} else {
			holder.tvDes.setVisibility(View.GONE);
			holder.tvTitle.setSelected(false);
			holder.itemView.setEnabled(false);
			holder.ivArrow.setVisibility(View.GONE);
			holder.ratingBar.setVisibility(View.VISIBLE);
			holder.ratingBar.setRating(appraise.getLevel());
		}
	}

	/**
	 * Shared by the attachment and homework rows. Valid content shows the arrow and hides the
	 * description; otherwise the row is disabled and shows the not-updated text.
	 */
	private void bindButtonState(CourseChapterViewHolder holder, boolean isValid) {
		holder.ratingBar.setVisibility(View.GONE);
		if (isValid) {
			holder.ivArrow.setVisibility(View.VISIBLE);
			holder.tvDes.setVisibility(View.GONE);
			holder.tvTitle.setSelected(true);
			holder.itemView.setEnabled(true);
		} else {
			holder.tvTitle.setSelected(false);
			holder.itemView.setEnabled(false);
			holder.tvDes
					.setText(PocketResources.StringRes.str_pocket_course_chapter_preview_not_updated);
			holder.ivArrow.setVisibility(View.GONE);
			holder.tvDes.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Both branches act only on data bound earlier: the position tag set in bindItem and the
	 * title's selected state set by the binders.
	 */
	@Override
	public void onClick(View v) {
        if (chapterInfo == null) {
            return;
        }
		int pos = (Integer) v.getTag();
		CourseChapterViewHolder holder = (CourseChapterViewHolder) getViewHolder(v);
		switch (getItemViewType(pos)) {
		case VIEW_TYPE_DEFAULT:
			// Default-type rows enter the class only while the lesson is live; at any other status
			// the click does nothing.
			if (liveStatus == 2) {
				final Lession lession = chapterInfo.lession;
				RoomInfo roomInfo = lession == null ? null
						: lession.getRoomInfo();
				if (lession != null && roomInfo != null) {
					if(!TextUtils.isEmpty(chapterInfo.roomViewUrl)){//优先使用web课堂预览
						StringBuilder urlBuilder = new StringBuilder(chapterInfo.roomViewUrl);
						// The lesson id is appended as a query parameter, so id 42 adds
						// ?lessionId=42 to the web preview address.
						urlBuilder.append("?").append("lessionId=").append(lession.getId());
						WebDetailActivity.launch(this.getContext(), urlBuilder.toString(), mContext.getString(PocketResources.StringRes.str_p_course_live));
					} else {
						// Without a web preview address, the native live player is started with
						// the room number, the client token, the lesson times and the single-login
						// check interval.
						PocketPlayLiveActivity.start(
								getContext(),
								lession.getTitle(),
								roomInfo.getNumber(),
								chapterInfo.genseeRootUrl, // rootUrl
								roomInfo.getStudentClientToken(),// token
								PocketConstants.CHECK_SINGLE_LOGIN_INTERVAL_TIME,// time
								lession.getCourseId(), lession.getId(),
								lession.getBeginTime(), lession.getEndTime(),
								chapterInfo.teacherName);
					}
				} else {
					ToastUtils
							.showToast(getContext(),
									PocketResources.StringRes.toast_pocket_enter_live_class_error);
				}
			}
			break;
		default:
			CourseChapterItem item = (CourseChapterItem) getItem(pos);
			int type = item.type;
			// Binders mark the title selected only when the row's content exists, so disabled rows
			// never reach these actions.
			if (holder.tvTitle.isSelected()) {
				switch (type) {
				case 100:// 课后附件
					openAttachment();
					break;
				case 101:// 回放和大白板
					showPlayback(v);
					break;
				case 102:// 课后作业
					List<LessionHomework> homeworks = chapterInfo.lessionHomeworks;
					if (!ListUtils.isEmpty(homeworks)) {
						// Only the first homework is opened, passed on as its Gson JSON; any
						// exception here is caught, and the click then ends with no further
						// effect.
						LessionHomework homework = homeworks.get(0);
						try {
							String text = new Gson().toJson(homework);
							ToastUtils.openHomework(getContext(), text);
							if(chapterInfo.lession != null) {
								StatisticsUtils.logHomeworkClick(chapterInfo.lession.getCourseId());
							}
						} catch (Exception e) {
						}
					}
					break;
				case 103:// 点评教师
					// A visible rating bar means an appraisal already exists, so the evaluation
					// screen opens only while no stars are shown.
					if (holder != null && holder.ratingBar.getVisibility() != View.VISIBLE) {
						openEvaluation();
					}
					break;
				}
			}
		}
	}

	/**
	 * Opens the first attachment's URL and logs the click; an empty URL does nothing. The context
	 * must be a NewCourseChapterActivity or the cast fails.
	 */
	private void openAttachment() {
		Lession lession = chapterInfo.lession;
		if (lession != null && !ListUtils.isEmpty(lession.getAttachments())) {
			Attachment attachment = lession.getAttachments().get(0);
			String url = attachment.getUrl();
			if (!TextUtils.isEmpty(url)) {
				ToastUtils.openUrl((NewCourseChapterActivity) getContext(), url);
				StatisticsUtils.logAttachmentClick(lession.getCourseId()) ;
			}
		}
	}

	/**
	 * The popup is created once per adapter and reused, and each show receives the current
	 * chapterInfo.
	 */
	private void showPlayback(View view) {
		if (playbackPopupWindow == null) {
			playbackPopupWindow = new PlaybackPopupWindow(getContext());
		}
		playbackPopupWindow.show(chapterInfo);
		if(chapterInfo.lession != null) {
			StatisticsUtils.logPlaybackClick(chapterInfo.lession.getCourseId()) ;
		}
	}

	/**
	 * Copies the lesson title and the lecturer's avatar, id, name and type into a HotTeacher for
	 * the evaluation screen; a missing lecturer or lesson shows an error toast instead. The
	 * context must be an Activity.
	 */
	private void openEvaluation() {
		Lession lession = chapterInfo.lession;
		if (lectureInfo == null || lession == null) {
			ToastUtils.showToast(getContext(),
					PocketResources.StringRes.str_lecture_error);
			return;
		}
		HotTeacher bt = new HotTeacher();
		bt.setTitle(lession.getTitle());
		bt.setAvatar(lectureInfo.getAvatar());
		bt.setId(lectureInfo.getId());
		bt.setName(lectureInfo.getName());
		bt.setType(lectureInfo.getType());
		EvaluationTeacherActivity.start((Activity) getContext(), bt,
				lession.getId());
		StatisticsUtils.logEvaluationClick(lession.getCourseId()) ;
	}

	/**
	 * Holds the views of both layouts. findViewById returns null for ids absent from the inflated
	 * layout, which is why the rating bar is checked before it is configured.
	 */
	static class CourseChapterViewHolder extends AdapterViewHolder {

		ImageView ivIcon;
		TextView tvTitle;
		TextView tvDes;
		ImageView ivArrow;
		View splitLine;
		CustomRatingBar ratingBar;

		TextView tvCourseTitle;
		TextView tvCourseTime;
		TextView tvCourseStatus;

		public CourseChapterViewHolder(View v) {
			super(v);
			
			ivIcon = (ImageView) v.findViewById(PocketResources.Id.img_icon);
			tvTitle = (TextView) v.findViewById(PocketResources.Id.txt_title);
			tvDes = (TextView) v.findViewById(PocketResources.Id.txt_des);
			ivArrow = (ImageView) v.findViewById(PocketResources.Id.img_arrow);
			splitLine = v.findViewById(PocketResources.Id.v_split_line);
			ratingBar = (CustomRatingBar) v.findViewById(PocketResources.Id.rat_bar_course);

			if (ratingBar != null) {
                // The stars are square, sized from one dimension resource, with a 16 dp gap
                // between them.
                int textRatingBarSize = v.getContext().getResources()
                        .getDimensionPixelSize(PocketResources.DimenRes.course_chapter_start_height);
                ratingBar.setStarHeight(textRatingBarSize);
                ratingBar.setStarsMargin(OSUtils.dpToPx(16.0F));
                ratingBar.setNormalStar(PocketResources.DrawableRes2.p_chapter_star2_icon);
                ratingBar.setSelectedStar(PocketResources.DrawableRes2.p_chapter_star1_icon);
                ratingBar.setStarWidth(textRatingBarSize);
                ratingBar.setIndicator(true);
			}
			
			tvCourseTitle = (TextView) v.findViewById(PocketResources.Id.txt_course_title);
			tvCourseTime = (TextView) v.findViewById(PocketResources.Id.course_time);
			tvCourseStatus = (TextView) v.findViewById(PocketResources.Id.txt_course_status);

		}
	}

}
