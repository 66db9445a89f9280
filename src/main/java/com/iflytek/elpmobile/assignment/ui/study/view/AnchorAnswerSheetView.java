/*
 * Answer-sheet grid showing one numbered button per AnchorTopicBean. setTopics stores the list
 * and creates or refreshes SheetAdapter; isFinishable checks every topic of it. As the grid
 * requests cells, bindItem picks each button's icon and text colour from the topic's submit state
 * and result. Item clicks are forwarded unchanged to the registered listener.
 */
package com.iflytek.elpmobile.assignment.ui.study.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.framework.ui.study.model.AnchorTopicBean;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;

import java.util.ArrayList;

public class AnchorAnswerSheetView extends LinearLayout implements
	AdapterView.OnItemClickListener {

	private Context context;
	
	private ArrayList<AnchorTopicBean> topics;
	
	private GridView gridView;
	private SheetAdapter adapter;
	
	private AdapterView.OnItemClickListener itemClickListener;
	
	public AnchorAnswerSheetView(Context context) {
		super(context);
		initView();
	}
	
	public AnchorAnswerSheetView(Context context, AttributeSet attr) {
		super(context, attr);
		initView();
	}
	
	private void initView() {
		context = getContext();
		LayoutInflater.from(getContext()).inflate(R.layout.answer_sheet_view, this);
		gridView = (GridView) findViewById(R.id.sheet_gridview);
		gridView.setOnItemClickListener(this);
	}
	
	public void setItemClickListener(AdapterView.OnItemClickListener listener) {
		itemClickListener = listener;
	}
	
	/**
	 * False while any topic of category 00, 01 or 03 is unsubmitted, whether or not its cell has
	 * been bound. Submitted topics and topics of other categories never block finishing.
	 */
	public boolean isFinishable() {
		if (topics != null) {
			for (AnchorTopicBean topic : topics) {
				if (!topic.isSubmit() && (topic.getSection().getCategoryCode().equals("00") ||
						topic.getSection().getCategoryCode().equals("01") || topic.getSection().getCategoryCode().equals("03"))) {
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * The list is stored as given, not copied.
	 */
	public void setTopics(ArrayList<AnchorTopicBean> topics) {
		this.topics = topics;
		if (adapter == null) {
			adapter = new SheetAdapter();
			gridView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (itemClickListener != null) {
			itemClickListener.onItemClick(parent, view, position, id);
		}
	}
	
	private class ViewHolder2 {
		
		Button answerButton;
		
	}
	
	private class SheetAdapter extends BaseAdapter {

		/**
		 * Holds the cell currently being bound: getView sets it just before bindItem reads it, so
		 * bindItem must only be called from getView.
		 */
		private ViewHolder2 holder;
		
		@Override
		public int getCount() {
			return topics.size();
		}

		@Override
		public Object getItem(int position) {
			return getTopic(position);
		}
		
		public AnchorTopicBean getTopic(int position) {
			return topics.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every item reports id 0, so click listeners must rely on the position rather than
			// the id.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled cell together with the button cached in its tag, and inflates a
			// new cell only when none is supplied.
			if(null == convertView) {  
                holder=new ViewHolder2();  
				convertView = View.inflate(context, R.layout.answer_sheet_item, null);
                holder.answerButton = (Button) convertView.findViewById(R.id.btn_answer);
                convertView.setTag(holder);  
            } else {  
                holder=(ViewHolder2)convertView.getTag();  
            }  
			bindItem(position);
			return convertView;
		}

		@SuppressWarnings("deprecation")
		private void bindItem(int position) {
			AnchorTopicBean topic = getTopic(position);
			int iconId = R.drawable.icon_assignment_option_normal;
			String colorStr = "#262729";
			if (!topic.isSubmit()) {
				iconId = R.drawable.icon_assignment_option_normal;
				int accessorySize = topic.getContent().getAccessories().size();
				for(int i = 0; i < accessorySize; i++){
				    if(topic.getContent().getAccessories().get(i).getUserAnswerIndex() > -1) {
				    	iconId = R.drawable.icon_assignment_option_checked;
				    	break;
				    }
				}
				colorStr = "#262729";
			} else {
				if ("CORRECT".equals(topic.getResultType())) {
					iconId = R.drawable.icon_assignment_option_right;
					colorStr = "#ffffff";
				} else {
					iconId = R.drawable.icon_assignment_option_wrong;
					colorStr = "#ffffff";
				}
			}
			holder.answerButton.setBackgroundResource(iconId);
			// Background alpha follows the day-mode preference, which defaults to true: 255 in day
			// mode, 128 otherwise.
			if(PreferenceUtils.getBoolean("key_current_question_mode_is_day_mode", true)){
				holder.answerButton.getBackground().setAlpha(255);
			}else{
				holder.answerButton.getBackground().setAlpha(128);
			}
			// Labels are 1-based, so position 0 shows "1".
			holder.answerButton.setText("" + (position + 1));
			holder.answerButton.setTextColor(Color.parseColor(colorStr));
		}
		
	}

}
