/*
 * Shows a list of TopicDetail items as swipeable pages, one inflated item layout per topic.
 * setData stores the topics and mode flags, installs a fresh TopicPageAdapter and moves to the
 * start page. The adapter then builds each page on demand: the topic's submit state, result and
 * position decide which bottom buttons show, and its section category code decides which content
 * view is embedded. Listeners registered on the pager are kept in fields and handed to every page
 * the adapter builds, so they must be set before pages are instantiated.
 */
package com.iflytek.elpmobile.assignment.ui.study.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.vacation.TopicDetail;
import com.iflytek.elpmobile.framework.ui.study.view.OptionItemView;

import java.util.ArrayList;

public class AdapterTopicPackageViewPager extends ViewPager {

	private Context context;
	private TopicPageAdapter adapter;
	private ArrayList<TopicDetail> topicDetails;

	private boolean reviewMode;
	
	/**
	 * When true, submitted pages whose result is not CORRECT and that have no pigai instance id
	 * show the hand-up button.
	 */
	private boolean handupEnabled;

	private OptionItemView.OnOptionSelectedListener optionListener;
	
	private AdapterTopicPackageQtView.OnReuploadListener qtListener;
	
	private ViewPager.OnPageChangeListener pageChangeListener;
	
	/**
	 * Shared by all six action buttons of every page; it is filled through the overridden
	 * setOnClickListener, so the pager itself never receives it.
	 */
	private OnClickListener clickListener;
	
	public AdapterTopicPackageViewPager(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
	}

	/**
	 * Replaces the topics, flags and adapter on every call. For initPage -1 or 0 it calls
	 * onPageSelected(0) directly, so a listener must already be registered through
	 * setOnPageChangeListener. Any other value relies on the pager's own callback.
	 */
	public void setData(int initPage, ArrayList<TopicDetail> topics, boolean reviewMode, boolean handupEnabled, AdapterTopicPackageQtView.OnReuploadListener qtListener) {
		this.topicDetails = topics;
		this.reviewMode = reviewMode;
		this.handupEnabled = handupEnabled;
		this.qtListener = qtListener;
		
		adapter = new TopicPageAdapter();
		setAdapter(adapter);
		if (initPage == -1 || initPage == 0) {
			setCurrentItem(0);
			pageChangeListener.onPageSelected(0);
		} else {
			setCurrentItem(initPage);
		}
	}
	
	/**
	 * Keeps a reference to the listener as well as registering it, so setData can invoke it
	 * directly.
	 */
	@Override
	public void setOnPageChangeListener(OnPageChangeListener listener) {
		super.setOnPageChangeListener(listener);
		pageChangeListener = listener;
	}

	public void setOptionListener(OptionItemView.OnOptionSelectedListener listener) {
		optionListener = listener;
	}
	
	/**
	 * Does not register the listener with the pager. It is stored and attached to the buttons of
	 * pages built afterwards, and pages already built keep the listener they were given.
	 */
	@Override
	public void setOnClickListener(OnClickListener listener) {
		clickListener = listener;
	}
	
	/**
	 * Walks only the pages currently attached as children. It expects each page's layout_content
	 * that has a child to hold an AdapterTopicPackageQtView as its first child, and passes the
	 * flag to that view's setDayMode; pages with an empty layout_content are skipped.
	 */
	public void setAllEnabled(boolean enabled) {
		int childSize = getChildCount();
		for (int i = 0; i < childSize; i++) {
			LinearLayout layout = (LinearLayout) getChildAt(i).findViewById(R.id.layout_content);
			AdapterTopicPackageQtView qtView = (AdapterTopicPackageQtView) layout.getChildAt(0);
			if (qtView != null) {
				qtView.setDayMode(enabled);
			}
		}
	}
	
	/**
	 * Because getItemPosition returns POSITION_NONE, this rebuilds every loaded page from the
	 * current topic data.
	 */
	public void refresh() {
		adapter.notifyDataSetChanged();
	}
	
	private class TopicPageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return topicDetails.size();
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager)container).removeView((View)object);
		}
		
		/**
		 * Each page object returned by instantiateItem is the page view itself, so an identity
		 * comparison is enough.
		 */
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return (view == object);
		}

		/**
		 * Marks every existing page as stale, so notifyDataSetChanged destroys and re-instantiates
		 * pages instead of keeping them.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			TopicDetail topic = topicDetails.get(position);
			// Inflated without a parent; the page is attached through container.addView only after
			// all its children are configured.
			View itemView = LayoutInflater.from(context).inflate(R.layout.assignment_adapter_topic_package_item, null);
			
			LinearLayout layoutContent = (LinearLayout) itemView.findViewById(R.id.layout_content);
			LinearLayout layoutButton = (LinearLayout) itemView.findViewById(R.id.layout_button);
			LinearLayout layoutBottom = (LinearLayout) itemView.findViewById(R.id.layout_bottom);
			Button buttonHandup = (Button) itemView.findViewById(R.id.btn_handup);
			Button buttonNextSmall = (Button) itemView.findViewById(R.id.btn_next_small);
			Button buttonSubmitSmall = (Button) itemView.findViewById(R.id.btn_submit_small);
			Button buttonNext = (Button) itemView.findViewById(R.id.btn_next);
			Button buttonSubmit = (Button) itemView.findViewById(R.id.btn_submit);
			Button buttonConfirm = (Button) itemView.findViewById(R.id.btn_confirm);
			TextView tvTips = (TextView) itemView.findViewById(R.id.txt_tips);
			
			buttonHandup.setOnClickListener(clickListener);
			buttonNextSmall.setOnClickListener(clickListener);
			buttonSubmitSmall.setOnClickListener(clickListener);
			buttonNext.setOnClickListener(clickListener);
			buttonSubmit.setOnClickListener(clickListener);
			buttonConfirm.setOnClickListener(clickListener);
			
			// In review mode the bottom bar keeps the visibility defined in the layout.
			if (!reviewMode) {
				layoutBottom.setVisibility(View.VISIBLE);
				// For submitted topics, the last page offers submit and every other page offers
				// next. A non-empty pigai instance id (the literal string "null" counts as empty)
				// or a CORRECT result shows the full-width button alone; otherwise the row of
				// small buttons appears.
				if (topic.isSubmit()) {
					if (position == topicDetails.size() - 1) {
						if(!TextUtils.isEmpty(topic.getPigaiInstanceId()) && !"null".equals(topic.getPigaiInstanceId())){
							layoutButton.setVisibility(View.GONE);
							buttonNext.setVisibility(View.GONE);
							buttonSubmit.setVisibility(View.VISIBLE);
							buttonConfirm.setVisibility(View.GONE);
						}else{
							if("CORRECT".equals(topic.getResultType())){
								layoutButton.setVisibility(View.GONE);
								buttonNext.setVisibility(View.GONE);
								buttonSubmit.setVisibility(View.VISIBLE);
								buttonConfirm.setVisibility(View.GONE);
							}else{
								// Last page with a result other than CORRECT shows small submit
								// plus the optional hand-up button. A topic already handed up gets
								// the fixed text meaning "asked", a grey background and a disabled
								// state, so it cannot be raised twice.
								layoutButton.setVisibility(View.VISIBLE);
								buttonNext.setVisibility(View.GONE);
								buttonSubmit.setVisibility(View.GONE);
								buttonConfirm.setVisibility(View.GONE);
								buttonSubmitSmall.setVisibility(View.VISIBLE);
								buttonNextSmall.setVisibility(View.GONE);
								if(handupEnabled){
									buttonHandup.setVisibility(View.VISIBLE);
									if(topic.getAnswerRecord().isIsHandup()){
										buttonHandup.setText("已提问");
										buttonHandup.setBackgroundColor(context.getResources().getColor(R.color.assignment_homework_gray));
										buttonHandup.setClickable(false);
										buttonHandup.setEnabled(false);
									}else{
										buttonHandup.setText(context.getResources().getString(R.string.str_assignment_handup));
										buttonHandup.setBackgroundColor(context.getResources().getColor(R.color.assignment_homework_right));
										buttonHandup.setClickable(true);
										buttonHandup.setEnabled(true);
									}
								}else{
									buttonHandup.setVisibility(View.GONE);
								}
							}
						}
					} else {
						if(!TextUtils.isEmpty(topic.getPigaiInstanceId()) && !"null".equals(topic.getPigaiInstanceId())){
							layoutButton.setVisibility(View.GONE);
							buttonNext.setVisibility(View.VISIBLE);
							buttonSubmit.setVisibility(View.GONE);
							buttonConfirm.setVisibility(View.GONE);
						}else{
							if("CORRECT".equals(topic.getResultType())){
								layoutButton.setVisibility(View.GONE);
								buttonNext.setVisibility(View.VISIBLE);
								buttonSubmit.setVisibility(View.GONE);
								buttonConfirm.setVisibility(View.GONE);
							}else{
								// Same as the last-page branch, except small next is shown instead
								// of small submit.
								layoutButton.setVisibility(View.VISIBLE);
								buttonNext.setVisibility(View.GONE);
								buttonSubmit.setVisibility(View.GONE);
								buttonConfirm.setVisibility(View.GONE);
								buttonSubmitSmall.setVisibility(View.GONE);
								buttonNextSmall.setVisibility(View.VISIBLE);
								if(handupEnabled){
									buttonHandup.setVisibility(View.VISIBLE);
									if(topic.getAnswerRecord().isIsHandup()){
										buttonHandup.setText("已提问");
										buttonHandup.setBackgroundColor(context.getResources().getColor(R.color.assignment_homework_gray));
										buttonHandup.setClickable(false);
										buttonHandup.setEnabled(false);
									}else{
										buttonHandup.setText(context.getResources().getString(R.string.str_assignment_handup));
										buttonHandup.setBackgroundColor(context.getResources().getColor(R.color.assignment_homework_right));
										buttonHandup.setClickable(true);
										buttonHandup.setEnabled(true);
									}
								}else{
									buttonHandup.setVisibility(View.GONE);
								}
							}
						}
					}
				} else {
					// For unsubmitted topics, a quality of 99 shows confirm only when a user
					// answer URL exists and otherwise hides the whole bar; any other quality shows
					// confirm. The pigai check runs afterwards, so a pigai instance id hides the
					// bar whatever was decided here.
					if (99 == topic.getQuality()) {
						if (!TextUtils.isEmpty(topic.getUserAnswerUrl())) {
							buttonConfirm.setVisibility(View.VISIBLE);
						} else {
							layoutBottom.setVisibility(View.GONE);
						}
					} else{
						buttonConfirm.setVisibility(View.VISIBLE);
					}
					if(!TextUtils.isEmpty(topic.getPigaiInstanceId()) && !"null".equals(topic.getPigaiInstanceId())){
						layoutBottom.setVisibility(View.GONE);
					}
					layoutButton.setVisibility(View.GONE);
					buttonNext.setVisibility(View.GONE);
					buttonSubmit.setVisibility(View.GONE);
				}
			}
			// Tips start hidden and show only for categories other than 00, 01 and 03 that have no
			// pigai instance id; those pages also lose the bottom bar, even in review mode.
			tvTips.setVisibility(View.GONE);
			if ("00".equals(topic.getSection().getCategoryCode())) {
				// Category 00 uses ChoiceContentView, while 01 and 03 share
				// MulityChoiceContentView; both receive the stored option and reupload listeners.
				AdapterTopicPackageQtView qtView = new ChoiceContentView(context, topic, position);
				qtView.setOptionItemListener(optionListener);
				qtView.setReuploadListener(qtListener);
				layoutContent.addView(qtView);
			} else if ("01".equals(topic.getSection().getCategoryCode()) || "03".equals(topic.getSection().getCategoryCode())) {
				AdapterTopicPackageQtView qtView = new MulityChoiceContentView(context, topic, position);
				qtView.setOptionItemListener(optionListener);
				qtView.setReuploadListener(qtListener);
				layoutContent.addView(qtView);
			} else {
				if(!TextUtils.isEmpty(topic.getPigaiInstanceId()) && !"null".equals(topic.getPigaiInstanceId())){
					SubjectContentView contentView = new SubjectContentView(context, topic, position);
					layoutContent.addView(contentView);
				}else{
					tvTips.setVisibility(View.VISIBLE);
					layoutBottom.setVisibility(View.GONE);
				}
			}
			
			container.addView(itemView);
			itemView.setTag(position);
			return itemView;
		}
	}
	
}
