/*
 * Shows the chapter page of one lesson. The chapter info is fetched by the lessonId intent extra
 * and parsed with Gson. The lesson's teacher is picked from the lecture list, and an appraisal may
 * be fetched before the list is built. That list has a header with the course name, teacher and QQ
 * group link, and five fixed action rows. onResume reloads quietly when the lesson's live status
 * has moved past what the adapter shows. Broadcast messages update the recommendation list and
 * homework status, and a result from the evaluation screen stores a new appraisal.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.network.CourseApi;
import com.iflytek.elpmobile.pocket.network.HttpRequest;
import com.iflytek.elpmobile.pocket.ui.adapter.PocketCourseChapterItemAdapter;
import com.iflytek.elpmobile.pocket.ui.adapter.SpecialCourseAdapter2;
import com.iflytek.elpmobile.pocket.ui.base.BaseLoadingActivity;
import com.iflytek.elpmobile.pocket.ui.coursechapter.NewCourseChapterActivity;
import com.iflytek.elpmobile.pocket.ui.model.Appraise;
import com.iflytek.elpmobile.pocket.ui.model.Banner;
import com.iflytek.elpmobile.pocket.ui.model.ChapterInfo;
import com.iflytek.elpmobile.pocket.ui.model.CourseChapterItem;
import com.iflytek.elpmobile.pocket.ui.model.CourseType;
import com.iflytek.elpmobile.pocket.ui.model.LectureInfo;
import com.iflytek.elpmobile.pocket.ui.model.Lession;
import com.iflytek.elpmobile.pocket.ui.model.LessionHomework;
import com.iflytek.elpmobile.pocket.ui.model.PocketConstants;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.utils.CoinUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import com.iflytek.elpmobile.pocket.ui.utils.StatisticsUtils;
import com.iflytek.elpmobile.pocket.ui.utils.TimeUtils2;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;
import com.iflytek.elpmobile.pocket.ui.widget.JoinQQGroupDialog;
import com.iflytek.elpmobile.pocket.ui.widget.RecommendCourseView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PocketCourseChapterActivity extends BaseLoadingActivity implements
		View.OnClickListener {

	/**
	 * Chapter data, the selected lecture and the lesson are filled in by loadChapterInfo. Most
	 * other methods read them without null checks, so they assume a successful first load.
	 */
	private ListView listView;
	private View headerView;
	private TextView courseNameText;
	private TextView teacherNameText;
	private TextView qqGroupText;
	private ImageView teacherHeadImage;
	private View qqGroupLayout;

	private ChapterInfo chapterInfo;
	private PocketCourseChapterItemAdapter chapterAdapter;
	private RecommendCourseView recommendView;
	private SpecialCourseInfo specialCourseInfo;
	private LectureInfo lecture;
	private Lession lession;
	private ImageView photographButton;
	/**
	 * Tracks the foreground state itself: true from onResume until onPause. It is exposed through
	 * isPageResumed().
	 */
	private boolean isResumed = false;

	/**
	 * Does nothing when the context is null. The title, lesson id, sort order and seen flag travel
	 * as extras that the opened screen reads.
	 */
	public final static void start(Context context, String courseTitle,
			String lessonId, int lessionSort, boolean isSeen) {
		if (context != null) {
			Intent intent = new Intent();
			intent.putExtra("courseTitle", courseTitle);
			intent.putExtra("lessonId", lessonId);
			intent.putExtra("sort", lessionSort);
			intent.putExtra("isSeen", isSeen);
			intent.setClass(context, NewCourseChapterActivity.class);
			context.startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_pocket_course_chapter_2);

		findViewById(R.id.img_head_back).setOnClickListener(this);
		photographButton = (ImageView) findViewById(R.id.img_head_right_img);
		photographButton.setImageResource(R.drawable.p_photograph);
		photographButton.setOnClickListener(this);
		photographButton.setVisibility(View.GONE);

		TextView title = (TextView) findViewById(R.id.txt_head_title);
		title.setText(R.string.str_pocket_course_chapter_title);

		listView = (ListView) findViewById(R.id.lv_list);

		// The loading view stays until showChapterInfo calls stopPageLoading, or until a failed
		// first load shows the retry view.
		showPageLoading();
		loadChapterInfo(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.isResumed = true;
		// Nothing to compare before the first successful load has set the lesson and the adapter.
		if (this.lession == null || this.chapterAdapter == null)
			return;
		long now = TimeUtils2.getCurrentTime();
		// reload when the shown live status no longer matches the current time
		if ((this.lession.getBeginTime() > now && this.chapterAdapter
				.getLiveStatus() != 0)
				|| (this.lession.getEndTime() < now && this.chapterAdapter
						.getLiveStatus() != 1)
				|| (now >= this.lession.getBeginTime()
						&& now <= this.lession.getEndTime() && this.chapterAdapter
						.getLiveStatus() != 2)) {
			loadChapterInfo(true);
		}
	}

	private void initHeaderView() {
		// Inflated and added only once, because showChapterInfo runs again on every refresh and
		// the list must not gain duplicate headers.
		if (headerView == null) {
			headerView = LayoutInflater.from(this).inflate(
					R.layout.item_pocket_course_chapter_top_view, null);
			headerView
					.setLayoutParams(new ListView.LayoutParams(
							ListView.LayoutParams.MATCH_PARENT,
							ListView.LayoutParams.WRAP_CONTENT));

			courseNameText = (TextView) headerView
					.findViewById(R.id.txt_course_name);
			teacherNameText = (TextView) headerView
					.findViewById(R.id.txt_teacher_name);
			teacherHeadImage = (ImageView) headerView
					.findViewById(R.id.img_chapter_teacher_head);

			qqGroupText = (TextView) headerView.findViewById(R.id.txt_qq_group);
			qqGroupText.setOnClickListener(this);

			listView.addHeaderView(headerView);
		}
	}

	private void addRecommendFooter() {
		if (recommendView == null) {
			FrameLayout footerView = new FrameLayout(this);
			footerView.setLayoutParams(new ListView.LayoutParams(
					ListView.LayoutParams.MATCH_PARENT,
					ListView.LayoutParams.WRAP_CONTENT));

			recommendView = new RecommendCourseView(this);
			FrameLayout.LayoutParams recommendParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			recommendView.setLayoutParams(recommendParams);
			footerView.addView(recommendView);
			listView.addFooterView(footerView);
		}
		loadSpecialCourse(true, false);
	}

	private void initChapterItems() {
		// A new adapter is built on each call, so every refresh replaces the whole row list. This
		// also picks up the latest chapter and lecture objects.
		chapterAdapter = new PocketCourseChapterItemAdapter(this);
		chapterAdapter.setChapterInfo(chapterInfo);
		chapterAdapter.setLectureInfo(lecture);
		List<CourseChapterItem> list = new ArrayList<CourseChapterItem>();

		// The first row has no type or resources set and sits before the four action rows: types
		// 100 handout, 101 playback, 102 homework and 103 evaluate.
		CourseChapterItem tmp = new CourseChapterItem();
		tmp.itemType = 0;
		list.add(tmp);

		tmp = new CourseChapterItem();
		tmp.type = 100;
		tmp.itemType = 0;
		tmp.resTxtId = R.string.str_p_handout_txt;
		tmp.resBtnId = R.drawable.p_handout_icon;
		list.add(tmp);

		tmp = new CourseChapterItem();
		tmp.type = 101;
		tmp.itemType = 0;
		tmp.resTxtId = R.string.str_p_playback_txt;
		tmp.resBtnId = R.drawable.p_playback_icon;
		list.add(tmp);

		tmp = new CourseChapterItem();
		tmp.type = 102;
		tmp.itemType = 0;
		tmp.resTxtId = R.string.str_p_homework_txt;
		tmp.resBtnId = R.drawable.p_homework_icon;
		list.add(tmp);

		tmp = new CourseChapterItem();
		tmp.type = 103;
		tmp.itemType = 0;
		tmp.resTxtId = R.string.str_p_evaluate_txt;
		tmp.resBtnId = R.drawable.p_evaluate_icon;
		list.add(tmp);
		chapterAdapter.setList(list);

		listView.setAdapter(chapterAdapter);
	}

	private void updateTeacherInfo() {
		if (lecture != null) {
			DisplayImageOptions displayOptions = ImageLoader2
					.createOptions(
							PocketConstants.DEFAULT_HEAD_IMG_RES_ID, true,
							true);
			ImageLoader.getInstance().displayImage(lecture.getAvatar(),
					teacherHeadImage, displayOptions);

			teacherNameText
					.setText(getString(
							R.string.str_format_pocket_course_chapter_lecture,
							lecture.getName()));
			teacherHeadImage.setOnClickListener(this);

			// Copies the matched lecturer's name into the chapter data so the adapter can read it.
			chapterInfo.teacherName = lecture.getName();
		} else {
			// No lecture matched the lesson's teacher id, so the avatar is hidden and the name
			// cleared.
			teacherHeadImage.setVisibility(View.GONE);
			teacherNameText.setText("");
		}
	}

	private void showChapterInfo() {
		stopPageLoading();
		if (chapterInfo != null && chapterInfo.isShowPhoto) {
			photographButton.setVisibility(View.VISIBLE);
		} else {
			photographButton.setVisibility(View.GONE);
		}
		initHeaderView();
		initChapterItems();
		// Falls back to the title passed in the intent when the server sends no course name.
		if (TextUtils.isEmpty(chapterInfo.courseName)) {
			courseNameText.setText(getIntent()
					.getStringExtra("courseTitle"));
		} else {
			courseNameText.setText(chapterInfo.courseName);
		}

		// qq群
		if (chapterInfo.qqInfo != null
				&& !TextUtils.isEmpty(chapterInfo.qqInfo.getAdKey())) {
			if (qqGroupLayout != null) {
				qqGroupLayout.setVisibility(View.VISIBLE);
			}
			qqGroupText.setVisibility(View.VISIBLE);
		} else {
			if (qqGroupLayout != null) {
				qqGroupLayout.setVisibility(View.GONE);
			}
			qqGroupText.setVisibility(View.GONE);
		}
		updateTeacherInfo();
	}

	private void loadChapterInfo(final boolean isRefresh) {
		CourseApi.getChapterInfo(getIntent().getStringExtra("lessonId"), this,
				new HttpRequest.RequestCallback() {

					@Override
					public void onRequestSuccess(HttpRequest request,
							String body) {
						// Any exception while parsing, including a null result, is caught and
						// shown as a data error.
						ChapterInfo tmpChapter = null;
						try {
							Gson gson = new Gson();
							tmpChapter = gson.fromJson(body, ChapterInfo.class);
						} catch (Exception e) {
							ThrowableExtension.printStackTrace(e);
							ToastUtils.showDataError(PocketCourseChapterActivity.this);
						}
						// On a refresh, an unparsable response is ignored and the page keeps its
						// current data. On a first load, the null value falls through to the
						// finish below.
						if (isRefresh && tmpChapter == null)
							return;
						PocketCourseChapterActivity.this.chapterInfo = tmpChapter;
						// The assignment inside the condition stores the lesson as it is checked.
						// A missing chapter or lesson closes the screen, since every later step
						// dereferences them.
						if (chapterInfo == null
								|| ((PocketCourseChapterActivity.this.lession = chapterInfo
										.lession) == null)) {
							finish();
							return;
						}

						chapterInfo.isSeen = getIntent().getBooleanExtra(
								"isSeen", false);
						String rootUrl = chapterInfo.genseeRootUrl;
						if (!TextUtils.isEmpty(rootUrl)
								&& rootUrl.startsWith("http://")) {
							chapterInfo.genseeRootUrl = rootUrl.substring(
									"http://".length(), rootUrl.length());
						}
						List<LectureInfo> lectures = chapterInfo.lectures;
						if (!ListUtils.isEmpty(lectures)) {
							// Takes the first lecture whose id equals the lesson's teacher id. If
							// none matches, lecture keeps its earlier value, which is null on a
							// first load.
							for (LectureInfo lectureInfo : lectures) {
								if (TextUtils.equals(lectureInfo.getId(),
										lession.getTeacherId())) {
									lecture = lectureInfo;
									break;
								}
							}
						}

						// Writes a shared static value, so the server's refresh timeout affects
						// every reader of this constant, not just this screen.
						PocketConstants.CHECK_SINGLE_LOGIN_INTERVAL_TIME = chapterInfo.refreshTimeout;
						// The appraisal is fetched before the list is shown only on a first load
						// when the isInTime check on the lesson's begin and end times passes.
						// Refreshes and other times show the list directly.
						if (isRefresh
								|| !ToastUtils.isInTime(
										lession.getBeginTime(),
										lession.getEndTime())) {
							showChapterInfo();
						} else {
							loadAppraise();
						}

						// The course view is logged once per opening, not on the silent reloads
						// from onResume.
						if (!isRefresh) {
							StatisticsUtils.logCourseView(lession
									.getCourseId());
						}
					}

					@Override
					public void onRequestFailure(HttpRequest request,
							int errcode, String error) {
						// A failed refresh leaves the shown page as it is. Only a failed first
						// load replaces it with the retry view.
						if (!isRefresh) {
							showNetworkErrorWithRefresh();
						}
					}
				});
	}

	private void loadAppraise() {
		CourseApi.getAppraise(getIntent().getStringExtra("lessonId"), this,
				new HttpRequest.RequestCallback() {

					@Override
					public void onRequestSuccess(HttpRequest request,
							String body) {
						// An empty body means no appraisal yet. The list is shown without one.
						if (TextUtils.isEmpty(body)) {
							showChapterInfo();
						} else {
							try {
								Gson gson = new Gson();
								Appraise tmpAppraise = null;
								tmpAppraise = gson.fromJson(body, Appraise.class);

								chapterInfo.appraise = tmpAppraise;
								showChapterInfo();
							} catch (JsonSyntaxException e) {
								ThrowableExtension.printStackTrace(e);
								ToastUtils
										.showDataError(PocketCourseChapterActivity.this);
								// An unreadable appraisal closes the screen rather than showing
								// partial data.
								finish();
							}
						}
					}

					@Override
					public void onRequestFailure(HttpRequest request,
							int errcode, String error) {
						showNetworkErrorWithRefresh();
					}
				});
	}

	/**
	 * isShow decides whether the recommendation view is shown at all. isReload marks a reload that
	 * follows a broadcast, and it suppresses the data-error toast.
	 */
	private void loadSpecialCourse(boolean isShow, final boolean isReload) {
		if (isShow) {
			CourseApi.getSpecialCourse(chapterInfo.subjectCode, this, !isReload, new HttpRequest.RequestCallback() {

				@Override
				public void onRequestSuccess(HttpRequest request, String body) {
					try {
						Gson gson = new Gson();
						specialCourseInfo = gson
								.fromJson(body, SpecialCourseInfo.class);
					} catch (JsonSyntaxException e) {
						ThrowableExtension.printStackTrace(e);
						if (!isReload) {
							ToastUtils
									.showDataError(PocketCourseChapterActivity.this);
						}
					} finally {
						// Runs after a parse failure too. The field then keeps whatever it held
						// before, so an earlier recommendation stays on screen on a reload.
						if (specialCourseInfo != null) {
							recommendView.setSpecialCourseInfo(specialCourseInfo);
							recommendView.setVisibility(View.VISIBLE);
						} else {
							recommendView.setVisibility(View.GONE);
						}
					}
				}

				@Override
				public void onRequestFailure(HttpRequest request, int code,
						String msg) {
				}
			});
		} else {
			recommendView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.img_head_back) {
			finish();
		} else if (id == R.id.txt_qq_group) {
			// Reachable only when showChapterInfo made the link visible, which requires QQ info
			// with a key.
			JoinQQGroupDialog.showJoinQQGroupDialog(
					PocketCourseChapterActivity.this, chapterInfo.qqInfo);
			if(lession != null){
				StatisticsUtils.logQqGroupClick(lession.getCourseId());
			}
		} else if (id == R.id.img_chapter_teacher_head) {
			ToastUtils.handleTeacherClick(PocketCourseChapterActivity.this,
					lecture);
		} else if (id == R.id.img_head_right_img) {
			ToastUtils.openPhoto(PocketCourseChapterActivity.this);
		}
	}

	public boolean isPageResumed() {
		return this.isResumed;
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.isResumed = false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 101 with result 102 carries the evaluation: a star level in "stars" and text in
		// "title". These become the chapter's appraisal, and the list is redrawn.
		if (requestCode == EvaluationTeacherActivity.REQUEST_CODE_EVALUATE
				&& resultCode == EvaluationTeacherActivity.RESULT_EVALUATED) {
			Appraise appraise = new Appraise();
			appraise.setLevel(data.getIntExtra("stars", 0));
			appraise.setText(data.getStringExtra("title"));
			chapterInfo.appraise = appraise;
			chapterAdapter.notifyDataSetChanged();
			Banner banner = (Banner) data.getSerializableExtra("banner");
			String type = chapterInfo.courseType;
			// A banner is shown only for special or predict courses, and only when the result
			// included one.
			if ((TextUtils.equals(type, CourseType.SPECIAL.getTypeStr()) ||
					TextUtils.equals(type, CourseType.PREDICT.getTypeStr()))
					&& banner != null) {
				ToastUtils.openBanner(this, banner);
			}
			//发送添加学豆请求
			CoinUtils.requestAddCoin(CoinUtils.AddCoinType.EVALUATION_TEACHER);
		}
		// Called for every result, whether or not it was handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onMessage(Message msg) {
		switch (msg.what) {
		// msg.obj holds a course id. The recommendation adapter is told about the click. If the id
		// is the recommended course, the recommendation reloads, but stays visible only for
		// special-type courses.
		case 3004:
			SpecialCourseAdapter2 adapter = recommendView == null ? null
					: recommendView.getAdapter();
			if (adapter != null && msg != null) {
				String courseId = (String) msg.obj;
				adapter.notifyClickItemView(courseId);
			}
			if (recommendView != null
					&& TextUtils.equals((String) msg.obj,
							recommendView.getRecommendCourseId())) {
				loadSpecialCourse(TextUtils.equals(chapterInfo.courseType,
						CourseType.SPECIAL.getTypeStr()), true);
			}
			break;
		case 20013:
			// Returns false when there is no homework id, no chapter data or no homework list, so
			// nothing was handled.
			if (msg.obj == null || chapterInfo == null
					|| ListUtils.isEmpty(chapterInfo.lessionHomeworks))
				return false;
			String homeworkId = msg.obj.toString();
			for (LessionHomework homework : chapterInfo.lessionHomeworks) {
				if (TextUtils.equals(homeworkId, homework.getHomeworkId())) {
					// Sets status 2 on the first homework whose id matches the message. Any other
					// homework is left unchanged.
					homework.setStatus(2);
					break;
				}
			}
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public void onTryRefreshAgain() {
		// Retries as a first load, so a failure shows the retry view again and success logs the
		// view.
		loadChapterInfo(false);
	}
}
