/*
 * Shows an exam anchor point for a question: its name, how often it appeared, the score lost on
 * it, and its difficulty and share of the score. The constructor inflates the layout and binds the
 * topic's anchor point. Without a topic or an anchor point, the view is hidden. When the lost
 * score is above zero, the view becomes clickable; a tap records the operation and opens the lost
 * score history for that point and the topic's subject code.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.ui.learningresource.BrushingLostScoreHistoryActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.model.CommonTopicPackage;
import com.iflytek.elpmobile.study.common.study.view.control.BaseQuestionView;

public class AnchorPointView extends BaseQuestionView {
	
	private CommonTopic topic;
	
	private LinearLayout mistakeLayout;
	
	private TextView titleView;
	
	private TextView examTimesView;
	private TextView mistakeScoreView;
	
	private TextView difficultView;
	private TextView scoreRateView;
	

	public AnchorPointView(Context context, int theme, CommonTopic topic, CommonTopicPackage.Subject subject) {
		super(context, theme);
		
		this.topic = topic;
		
		initViews();
		bindData();
	}

	private void initViews() {
		
		LayoutInflater.from(getContext()).inflate(R.layout.brushing_view_anchor, this, true);
		
		titleView = (TextView) findViewById(R.id.anchor_title);
		
		examTimesView = (TextView) findViewById(R.id.home_exam_happen_times);
		
		mistakeScoreView = (TextView) findViewById(R.id.home_exam_mistake);
		
		difficultView = (TextView) findViewById(R.id.home_exam_difficult);
		scoreRateView = (TextView) findViewById(R.id.home_exam_score_rate);
		
		mistakeLayout = (LinearLayout) findViewById(R.id.home_exam_mistake_layout);
	}
	
	private void bindData() {
		
		// Guarded so that a null topic yields a null anchor point instead of a failed call.
		final CommonTopicPackage.AnchorPoint anchorPoint = topic == null ? null : topic.getAnchorPoint();
		
		if(topic != null && anchorPoint != null) {
			
			setVisibility(VISIBLE);
			
			// An empty name leaves the title text as it was.
			if(!TextUtils.isEmpty(anchorPoint.getName())) {
				titleView.setText(anchorPoint.getName());
			}
			
			// Any exception while filling the fields is printed, and the fields not yet reached
			// are left unset.
			try {
				
				String examType = TextUtils.isEmpty(anchorPoint.getExamType()) ? "" : anchorPoint.getExamType();
				// An empty exam type is dropped, so a count of 4 reads as appearing 4 times with
				// no type named.
				examTimesView.setText("近3年" + examType + "出现：" + anchorPoint.getExamCount() + "次");
				
				// Only points with lost score open the lost score history
				if(anchorPoint.getLostScore() > 0) {
					mistakeLayout.setVisibility(VISIBLE);
					setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// A topic without a subject passes an empty subject code to both
							// calls.
							OperateRecord.recordOperation(topic.getSubject() == null ? "" : topic.getSubject().getCode(), anchorPoint.getId());
							BrushingLostScoreHistoryActivity.launch(getContext(), anchorPoint.getId(), topic.getSubject() == null ? "" : topic.getSubject().getCode());
						}
					});
				} else {
					// Invisible rather than gone, so the row keeps its space when nothing was
					// lost.
					mistakeLayout.setVisibility(INVISIBLE);
				}
				mistakeScoreView.setText(anchorPoint.getLostScore() + "分");
				
				// Without a difficulty level, both the difficulty text and the score ratio text
				// are left unset.
				if(anchorPoint.getDifficultLevel() != null) {
					difficultView.setText("考点难度：" + anchorPoint.getDifficultLevel().getName());
					
					scoreRateView.setText("分值占比：" + anchorPoint.getExamRatio() + "%");
				}
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
			
		} else {
			setVisibility(GONE);
		}
	}
}
