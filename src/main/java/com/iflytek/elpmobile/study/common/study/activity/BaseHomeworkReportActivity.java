/*
 * Base screen for a homework answer report. onCreate sets the layout, then calls the subclass hook
 * initData, then binds views, then calls the abstract loadData. A subclass is expected to fill the
 * shared static configs and topicPackage and then call showReport. showReport builds the ordered
 * topic list and feeds the answer sheet. It then inflates exactly one of three summary stubs
 * (correct count, score, or rate plus time cost), chosen by topicNumMode and the show_score_report
 * config. Clicks on the prompt, buttons and answer sheet are routed back to the abstract hooks
 * loadData, onQuestionSelected and onGoOn.
 */
package com.iflytek.elpmobile.study.common.study.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.AppResources;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.utils.NumberUtils;
import com.iflytek.elpmobile.study.common.study.common.CommonConfigHelper;
import com.iflytek.elpmobile.study.common.study.model.AnswerRecordInfo;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonSubTopic;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.model.CommonTopicPackageQuestion;
import com.iflytek.elpmobile.study.common.study.model.TopicErrorInfo;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;
import com.iflytek.elpmobile.study.common.study.view.CommonAnswerSheetView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class BaseHomeworkReportActivity extends BaseActivity
		implements View.OnClickListener, ExceptionalSituationPromptView.OnPromptClickListener
{
	protected HeadView headView;

	protected ExceptionalSituationPromptView promptView;
	// 试题解析按钮
	protected Button analysisButton;
	// 继续按钮
	protected Button goOnButton;
	protected CommonAnswerSheetView answerSheetView;
	protected TextView studyDescView;

	// 得分 视图桩
	protected ViewStub scoreStub;
	// 正确率 视图桩
	protected ViewStub rateStub;
	// 答对量 视图桩
	protected ViewStub topicNumStub;
	protected TextView scoreView;
	protected TextView averageScoreView;
	protected TextView timeView;
	/**
	 * Only assigned after the topic-count stub is inflated, so it stays null in score or rate
	 * mode.
	 */
	private TextView topicNumView;

	protected TextView countView;
	protected TextView correctRateView;
	protected TextView costTimeView;
	protected TextView tipsView;

	// 纯答对量模式在此默认关闭
	private boolean topicNumMode = false;

	protected LinearLayout tipsLayout;
	protected ScrollView scrollView;

	/**
	 * These are static, so every instance of every subclass shares them. This class only reads
	 * them, so they must be populated before showReport or isRetestFirst runs.
	 */
	protected static HashMap<String, CommonHomeworkConfig> configs = null;
	protected static CommonTopicPackageQuestion topicPackage = null;

	/**
	 * Built afresh by each showReport call, and also used by showScoreReport to total the scores.
	 */
	protected ArrayList<CommonTopic> topics = null;
	protected ArrayList<TopicErrorInfo> topicErrors = null;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, because every findViewById there looks up views
		// in it.
		setContentView(AppResources.LayoutRes.assignment_activity_common_homeworkreport);
		// initData runs before the views exist, and loadData runs after them, so loadData may
		// safely touch the bound views.
		initData();
		initViews();
		loadData();
	}

	/**
	 * 初始化数据，子类按需重写
	 *
	 */
	protected void initData()
	{

	}

	/**
	 * 加载数据
	 *
	 */
	protected abstract void loadData();

	/**
	 * 切换答对量模式 默认为false，需子类按需开启
	 *
	 * @param mode 显示答对量
	 *
	 */
	protected void setTopicNumMode(boolean mode)
	{
		topicNumMode = mode;
	}

	/**
	 * 初始化视图
	 *
	 */
	private void initViews()
	{
		headView = ((HeadView) findViewById(AppResources.ResId.head_view));

		promptView = (ExceptionalSituationPromptView) findViewById(AppResources.ResId.prompt_view);
		analysisButton = (Button) findViewById(AppResources.ResId.btn_analysis);
		goOnButton = (Button) findViewById(AppResources.ResId.btn_goon);
		answerSheetView = (CommonAnswerSheetView) findViewById(AppResources.ResId.answer_sheet_view);
		studyDescView = (TextView) findViewById(AppResources.ResId.txt_study_desc);
		scoreStub = (ViewStub) findViewById(AppResources.ResId.viewstub_score_view);
		rateStub = (ViewStub) findViewById(AppResources.ResId.viewstub_rate_view);
		topicNumStub = (ViewStub) findViewById(AppResources.ResId.viewstub_topic_num_view);
		tipsLayout = (LinearLayout) findViewById(AppResources.ResId.layout_tips);
		scrollView = (ScrollView) findViewById(AppResources.ResId.scroll_view);

		headView.setTitle("答题报告");
		headView.setRightViewVisibility(View.GONE);
		headView.setOnHeadViewClickListener(new HeadView.OnHeadViewClickListener()
		{
			@Override
			public void onRightViewClick(View rightView, View v1)
			{
			}

			@Override
			public void onLeftViewClick()
			{
				BaseHomeworkReportActivity.this.finish();
			}
		});
		promptView.setPromptEnabled(true);
		promptView.setOnPromptClickListener(this);
		analysisButton.setOnClickListener(this);
		goOnButton.setOnClickListener(this);

		answerSheetView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The position indexes the topics list as ordered by showReport, so retest topics
				// come first when isRetestFirst is true.
				onQuestionSelected(position);
				LogInfoClient.getInstance().report("zyzx_homework", "1004", null);
			}
		});
	}

	protected abstract void onQuestionSelected(int position);

	protected void showReport()
	{
		// Retest topics are placed ahead of the normal topics only when the retest-before-work
		// config is on and the retest list is non-empty.
		topics = new ArrayList<>();
		if (isRetestFirst())
		{
			topics.addAll(topicPackage.getTopicRetestList());
			topics.addAll(topicPackage.getTopicList());
		}
		else
			topics.addAll(topicPackage.getTopicList());
		analysisButton.setVisibility(View.VISIBLE);
		Log.i("devuser", "showAnswerSheet start =" + new Date(System.currentTimeMillis()));
		answerSheetView.setTopics(topics, StudyUtils.ActivityType.PARSE, configs);
		Log.i("devuser", "showAnswerSheet end =" + new Date(System.currentTimeMillis()));

		// Exactly one stub is inflated per call. A ViewStub can be inflated only once, so a second
		// showReport call on the same activity would fail here.
		if (topicNumMode)
		{
			topicNumStub.inflate();
			showTopicNum();
		}
		else
		{
			if (CommonConfigHelper.getConfig(configs, "show_score_report"))
			{
				scoreStub.inflate();
				showScoreReport();
			}
			else
			{
				rateStub.inflate();
				showRateReport();
			}
		}

		// Posting defers the scroll until after the new content is laid out, so the report opens
		// at the top.
		scrollView.post(new Runnable()
		{
			@Override
			public void run()
			{
				scrollView.fullScroll(View.FOCUS_UP);
			}
		});
	}

	private void showTopicNum()
	{
		topicNumView = (TextView) findViewById(AppResources.ResId.txt_topic_num);
		// Shows the correct count over the total count, for example 8/10, or "- -" when no answer
		// record exists.
		topicNumView.setText(topicPackage.getAnswerRecordInfo() == null ? "- -" : topicPackage.getAnswerRecordInfo().getCorrectTopicCount() + "/" + topicPackage.getAnswerRecordInfo().getTotalCount());

	}

	/**
	 * 显示得分报告
	 */
	private void showScoreReport()
	{
		scoreView = (TextView) findViewById(AppResources.ResId.txt_score);
		averageScoreView = (TextView) findViewById(AppResources.ResId.txt_average_score);
		timeView = (TextView) findViewById(AppResources.ResId.txt_time);

		if (CommonConfigHelper.getConfig(configs, "show_analysis"))
		{
			double totalScore = 0;
			double markScore = 0;
			for (int i = 0; i < topics.size(); i++)
			{
				CommonTopic topic = topics.get(i);
				// Each topic contributes only the sub-topic at its current sub-topic index, not
				// all of its sub-topics.
				CommonSubTopic subTopic = topic.getSubTopics().get(topic.getSubTopicIndex());
				totalScore = NumberUtils.add(totalScore, subTopic.getScore());
				markScore = NumberUtils.add(markScore, subTopic.getMarkScore());
			}
			// Example: two topics worth 5 each with mark scores 5 and 3 give "8/5+5", i.e. "8/10",
			// and the span shrinks or enlarges only "10", the part after the slash, to px30.
			String score = NumberUtils.format(markScore) + "/" + NumberUtils.format(totalScore);
			SpannableString scoreStr = new SpannableString(score);
			scoreStr.setSpan(new AbsoluteSizeSpan(this.getResources().getDimensionPixelOffset(AppResources.DimenRes.px30)), score.indexOf("/") + 1, score.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			scoreView.setText(scoreStr);
			// Shows "- -" when no answer record exists; otherwise it shows the class average
			// score.
			averageScoreView.setText(topicPackage.getAnswerRecordInfo() == null ? "- -" : (topicPackage.getAnswerRecordInfo().getClazzAvgScore()) + "");
			setTimeCostText(timeView);
		}
		else
		{
			// When answers are not yet published, the score views are left unfilled and only the
			// tips text is shown.
			tipsLayout.setVisibility(View.VISIBLE);
			studyDescView.setText("老师暂未公布答案");
		}

	}

	/**
	 * 显示正确率报告 正确率、作业用时
	 */
	private void showRateReport()
	{
		countView = (TextView) findViewById(AppResources.ResId.txt_count);
		correctRateView = (TextView) findViewById(AppResources.ResId.txt_correct_rate);
		costTimeView = (TextView) findViewById(AppResources.ResId.txt_cost_time);
		tipsView = (TextView) findViewById(AppResources.ResId.txt_tips);

		if (topicPackage.getAnswerRecordInfo() == null)
		{
			countView.setText("- -");
			correctRateView.setText("- -");
			setTimeCostText(costTimeView);
			return;
		}
		countView.setText(topicPackage.getAnswerRecordInfo().getTotalCount() + "");
		// The tips template is filled with the submit-time rank and the correct-rate rank. Runs of
		// digits in the result are then coloured by highlightMatches.
		String tips = String.format(getResources().getString(AppResources.StringRes.str_homework_report_tips), topicPackage.getAnswerRecordInfo().getSubmitTimeRank(), topicPackage.getAnswerRecordInfo().getCorrectRateRank());
		// Only the trailing % sign is resized, for example in "85%".
		correctRateView.setText(createSuffixSizeSpan(topicPackage.getAnswerRecordInfo().getScoringRate() + "%", this.getResources().getDimensionPixelOffset(AppResources.DimenRes.px30)));
		tipsView.setText(highlightMatches(tips, AppResources.ColorRes.color_05c1ae, "[0-9]*"));
		setTimeCostText(costTimeView);
	}

	private void setTimeCostText(TextView timeCostView)
	{
		String time = null;
		// A missing record or a missing time cost both render as "0秒".
		if (topicPackage.getAnswerRecordInfo() != null && topicPackage.getAnswerRecordInfo().getTotalTimeCost() != null)
		{
			AnswerRecordInfo.AvgTimeCostBean timeCostBean = topicPackage.getAnswerRecordInfo().getTotalTimeCost();
			// Zero parts are omitted. For example, 1h 0m 5s gives "1小时5秒", 0h 3m 0s gives "3分",
			// and all zeros give "0秒".
			if (timeCostBean.getHour() > 0)
			{
				time = timeCostBean.getHour() + "小时";
				if (timeCostBean.getMinute() > 0 && timeCostBean.getSecond() > 0)
				{
					time += timeCostBean.getMinute() + "分" + timeCostBean.getSecond() + "秒";
				}
				else if (timeCostBean.getMinute() > 0)
				{
					time += timeCostBean.getMinute() + "分";
				}
				else if (timeCostBean.getSecond() > 0)
				{
					time += timeCostBean.getSecond() + "秒";
				}
			}
			else
			{
				if (timeCostBean.getMinute() > 0)
				{
					time = timeCostBean.getMinute() + "分";
					if (timeCostBean.getSecond() > 0)
					{
						time += timeCostBean.getSecond() + "秒";
					}
				}
				else
				{
					time = timeCostBean.getSecond() + "秒";
				}
			}
		}
		else
			time = "0秒";
		SpannableString timeStr = new SpannableString(time);
		// Each unit label is resized to px30 while the digits keep their normal size. indexOf
		// finds the first occurrence, which works because each unit appears at most once.
		if (time.indexOf("小时") > -1)
			timeStr.setSpan(new AbsoluteSizeSpan(this.getResources().getDimensionPixelOffset(AppResources.DimenRes.px30)), time.indexOf("小时"), time.indexOf("小时") + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		if (time.indexOf("分") > -1)
			timeStr.setSpan(new AbsoluteSizeSpan(this.getResources().getDimensionPixelOffset(AppResources.DimenRes.px30)), time.indexOf("分"), time.indexOf("分") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		if (time.indexOf("秒") > -1)
			timeStr.setSpan(new AbsoluteSizeSpan(this.getResources().getDimensionPixelOffset(AppResources.DimenRes.px30)), time.indexOf("秒"), time.indexOf("秒") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		timeCostView.setText(timeStr);
	}

	private SpannableString createSuffixSizeSpan(String content, int textSize)
	{
		SpannableString span = null;
		if (!TextUtils.isEmpty(content))
		{
			span = new SpannableString(content);
			// Resizes only the last character. It returns null for null or empty content.
			span.setSpan(new AbsoluteSizeSpan(textSize), content.length() - 1, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return span;
	}

	/**
	 * 将内容中匹配正则的部分设为指定颜色
	 */
	public SpannableString highlightMatches(String content, int colorId, String rexString)
	{
		SpannableString span = null;
		if (!TextUtils.isEmpty(content))
		{
			span = new SpannableString(content);

			Pattern mPattern = Pattern.compile(rexString, Pattern.CASE_INSENSITIVE); // 匹配键值

			Matcher mMatcher = mPattern.matcher(content);

			while (mMatcher.find())
			{
				// 产生新的SPAN对象,匹配起始和结束位置,设定显示类型
				int start = mMatcher.start(0);
				// The colour is applied over each match's own start and end range, covering the
				// whole match.
				int end = mMatcher.end(0);
				span.setSpan(new ForegroundColorSpan(getResources().getColor(colorId)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return span;
	}

	/**
	 * 是否先做重做题
	 *
	 */
	protected boolean isRetestFirst()
	{
		// True only when the retest_before_work config is on and the retest list is non-null and
		// non-empty.
		return CommonConfigHelper.getConfig(configs, "retest_before_work") && topicPackage.getTopicRetestList() != null && topicPackage.getTopicRetestList().size() > 0;
	}

	protected void showEmptyPrompt(String promptDesc)
	{
		// The null guards let these prompt helpers be called even if initViews has not yet bound
		// promptView.
		if (promptView != null)
			promptView.showPrompt(promptDesc, AppResources.DrawableRes2.excepion_empty_message);
	}

	protected void showNetworkError(String promptDesc)
	{
		if (promptView != null)
			promptView.showPrompt(promptDesc, AppResources.DrawableRes2.excepion_network_error, "刷新", this);
	}

	protected void showLoading()
	{
		if (promptView != null)
			promptView.showPrompt(ExceptionalSituationPromptView.ExceptionType.LOADING);
	}

	protected void hideExceptionPrompt()
	{
		if (promptView != null)
			promptView.hide();
	}

	// implement prompt click
	@Override
	public void promptClick()
	{
		// Retrying from the network-error prompt simply re-runs the subclass's loadData.
		loadData();
	}

	@Override
	public void onClick(View view)
	{
		Log.i("devuser", "onClick___base");
		if (view.getId() == AppResources.ResId.btn_analysis)
		{
			// The analysis button opens the first entry of topics, which is the first retest topic
			// when retests come first.
			onQuestionSelected(0);
		}
		else if (view.getId() == AppResources.ResId.btn_goon)
		{
			onGoOn();
		}
	}

	protected abstract void onGoOn();
}
