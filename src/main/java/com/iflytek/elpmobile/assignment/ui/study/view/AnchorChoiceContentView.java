/*
 * Single-choice question view over the first accessory of an AnchorTopicBean, built on
 * AnchorTopicQtView. addOptionViews creates one OptionItemView per option, clickable only when
 * editable. A debounced click toggles the accessory's user answer index, repaints every option
 * from getOptionState and notifies the option listener. updateResultView fills the result area
 * with an HTML message comparing the correct answer with the user's.
 */
package com.iflytek.elpmobile.assignment.ui.study.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.framework.model.OptionInfo;
import com.iflytek.elpmobile.framework.ui.study.model.AnchorTopicBean;
import com.iflytek.elpmobile.framework.ui.study.view.OptionItemView;

import java.util.ArrayList;

public class AnchorChoiceContentView extends AnchorTopicQtView {

	/**
	 * Receives the option index and its new checked state after every accepted toggle.
	 */
	private OptionItemView.OnOptionSelectedListener optionListener;
	
	private long lastClickTime;
	
	/**
	 * Minimum number of milliseconds between accepted option clicks.
	 */
	private static int minClickInterval = 200;
	
	public AnchorChoiceContentView(Context context) {
		super(context);
	}
	
	public AnchorChoiceContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public AnchorChoiceContentView(Context context, AnchorTopicBean topic, int index, int editable) {
		super(context, topic, index, editable);
	}
	
	@Override
	public void setOptionListener(OptionItemView.OnOptionSelectedListener listener) {
		optionListener = listener;
	}

	@Override
	protected void addOptionViews() {
		// Only the first accessory's options are shown; a null or empty option list adds no views.
		if (null != topicBean.getContent().getAccessories().get(0).getOptions() && 
				topicBean.getContent().getAccessories().get(0).getOptions().size() > 0) {
			ArrayList<OptionInfo> optionList = topicBean.getContent().getAccessories().get(0).getOptions();
			for (int i = 0; i < optionList.size(); i++) {
				OptionItemView optionItemView = new OptionItemView(getContext());
				// Each option's initial look comes from getOptionState, keyed by the option's own
				// index rather than its position in the list.
				optionItemView.setOptionInfo(optionList.get(i), getOptionState(optionList.get(i).getIndex()));
				if(isEditable()){
					optionItemView.setOnClickListener(this);
				}
				optionContainer.addView(optionItemView);
			}
		}
	}
	
	// 0: plain, 1: correct answer (after submit) or current choice, 2: wrong user answer
	private int getOptionState(int index) {
		// Example: submitted with answer index 2 and user index 0 gives option 2 state 1, option 0
		// state 2 and the rest 0. A correct answer matches the first test, so it shows 1, never 2.
		if (topicBean.isSubmit()) {
			if (topicBean.getContent().getAccessories().get(0).getAnswerIndex() == index) {
				return 1;
			} else if (topicBean.getContent().getAccessories().get(0).getUserAnswerIndex() == index) {
				return 2;
			} else {
				return 0;
			}
		} else {
			if (topicBean.getContent().getAccessories().get(0).getUserAnswerIndex() == index) {
				return 1;
			} else {
				return 0;
			}
		}
	}

	@Override
	protected void updateResultView() {
		// When editable and index is 0, only the icon is hidden and the rest of the result area is
		// left untouched.
		if(isEditable()&&index==0){
			resultIcon.setVisibility(View.GONE);
		}else{
			resultLayout.setVisibility(View.VISIBLE);
			if (index == 0) {
				resultIcon.setVisibility(View.VISIBLE);
	
				if ("CORRECT".equals(topicBean.getResultType())) {
					resultIcon.setBackgroundResource(R.drawable.img_assignment_right);
				} else {
					resultIcon.setBackgroundResource(R.drawable.img_assignment_wrong);
				}
	
				// The correct-answer text is the first optionAnswer entry, or empty when there is
				// none. If the answer index is not -1 and equals the user index, the correct
				// message follows; a user index of -1 adds the unanswered message; otherwise the
				// user's chosen text is added in a second colour.
				String str = String.format("正确答案是<font color=\"#05c1ae\">%s</font>，", topicBean.getOptionAnswer() != null && topicBean.getOptionAnswer().size() > 0 ? topicBean.getOptionAnswer().get(0).getAnswer() : "");
				if (topicBean.getContent().getAccessories().get(0).getAnswerIndex() != -1 && 
						topicBean.getContent().getAccessories().get(0).getAnswerIndex() == topicBean.getContent().getAccessories().get(0).getUserAnswerIndex()) {
					str += "回答正确。";
				} else if (topicBean.getContent().getAccessories().get(0).getUserAnswerIndex() == -1) {
					str += "您未作答。";
				} else {
					str += String.format("您的答案是<font color=\"#ff673e\">%s</font>，回答错误。", topicBean.getContent().getAccessories().get(0).getUserAnswerModel().getText());
				}
				
				resultText.setHtmlText(str);
				resultText.setVisibility(View.VISIBLE);
				
			} else if (index == 1) {
				resultText.setVisibility(View.GONE);
				extraView.setVisibility(View.GONE);
			}
			
			analysisView.setHtmlText(topicBean.getAnalysisHtml());
		}
	}
	
	/**
	 * Toggles the selection: picking the selected option clears it to -1 and reports unchecked,
	 * while any other option replaces the previous choice, so at most one stays selected. For
	 * example, with user index 1, tapping 1 gives -1 and false, and tapping 3 gives 3 and true.
	 */
	private void onOptionSelected(int index) {
		boolean isChecked;
		if (topicBean.getContent().getAccessories().get(0).getUserAnswerIndex() == index) {
			topicBean.getContent().getAccessories().get(0).setUserAnswerIndex(-1);
			isChecked = false;
		} else {
			topicBean.getContent().getAccessories().get(0).setUserAnswerIndex(index);
			isChecked = true;
		}
		// 作答以选项 id 记下，提交时读的是它
		String answerId = "";
		for (OptionInfo option : topicBean.getContent().getAccessories().get(0).getOptions()) {
			if (isChecked && option.getIndex() == index) {
				answerId = option.getId();
			}
		}
		topicBean.getContent().getAccessories().get(0).getUserAnswerModel().setText(answerId);
		//更新UI显示
		refreshOptions();
		if (optionListener != null) {
			optionListener.onOptionSelected(index, isChecked);
		}

	}
	
	/**
	 * Reapplies the state of every option, because selecting one option can unselect another.
	 */
	private void refreshOptions() {
		int size = optionContainer.getChildCount();
		for (int i = 0; i < size; i++) {
			OptionItemView optionItem = (OptionItemView) optionContainer.getChildAt(i);
			int state = getOptionState(optionItem.getIndex());
			optionItem.applyState(state);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		// Views with index 1 ignore option taps once the superclass has handled the click.
		if (index == 1) {
			return;
		}
		if (v instanceof OptionItemView) {
            // With lastClickTime at 1000, a tap at 1150 is dropped (150 is not above 200) and
            // leaves lastClickTime unchanged, while a tap at 1201 is accepted. The first tap
            // always passes because lastClickTime starts at 0.
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastClickTime > minClickInterval) {
            	lastClickTime = currentTime;
            } else {
            	return;
            }
            
			int optionIndex = ((OptionItemView) v).getIndex();

			onOptionSelected(optionIndex);
		}
	}
	
	/**
	 * True when the first accessory has a user answer index of 0 or more.
	 */
	private boolean hasUserAnswer() {
		return (topicBean.getContent().getAccessories().get(0).getUserAnswerIndex() >= 0);
	}

}
