/*
 * Shows the knowledge cards of one book or knowledge point as a list, fetching them once when the
 * screen is created and marking passed cards with a medal. initViews reads the launch extras and
 * wires the views. loadCards then asks the study network manager for JSON, and bindCards parses it
 * into knowledgeCard and hands it to CardAdapter through the shared cardDetailsList. Tapping a row
 * stores its index in selectedPosition and opens CardDetailsActivity; handler messages 12 and 14
 * later update that same row. onResume reapplies the day or night theme from preferences and
 * redraws the list.
 */
package com.iflytek.elpmobile.study.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.ui.learningresource.BookConsolidationStudyActivity;
import com.iflytek.elpmobile.study.StudyEngine;
import com.iflytek.elpmobile.study.entities.CardDetails;
import com.iflytek.elpmobile.study.entities.CustomKnowledgeCard;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class CardListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	private Context context;
	private int categoryType = 0;
	private String bookOrKnowledgeId; // 书籍或知识点总id
	private String subjectId;
	
	private String topicSetName;
	
	// 原生控件
	private LinearLayout rootLayout;
	private RelativeLayout toolLayout;
	private RelativeLayout backLayout;
	private TextView finishNumView;
	private TextView totalCountView;
	private TextView knowledgeNameView;
	private ListView cardListView;
	private RelativeLayout bottomLayout;
	private Button studyButton;
	private CardAdapter adapter;
	
	// 自定义变量
	private CustomKnowledgeCard knowledgeCard; // 知识卡片
	private ArrayList<CardDetails> cardDetailsList; // 知识卡片数组
	/**
	 * Index of the row last tapped; markCardFinished and onMessage both edit the card at this
	 * index, so it must still point at the row whose details screen was opened.
	 */
	private int selectedPosition = 0;
	
	/**
	 * Does nothing if either argument is null; otherwise it reuses the caller's intent, so extras
	 * already put on it (categoryType, bookOrKonwLedgeId, subjectId, topicSetName) reach
	 * initViews.
	 */
	public static final void start(Context context, Intent intent) {
		if(null == context || intent == null) {
			return;
		}
		intent.setClass(context, CardListActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.Layout.study_lib_card_list_activity);
		initViews();
	}
	
	private void initViews() {
		this.context = this;
		// 初始化传递参数
		Intent intent = getIntent();
		// Each extra is read only when present, leaving the field default (0 or null) otherwise;
		// the key spelling "bookOrKonwLedgeId" must match what callers and openCardDetails use.
		if(intent.hasExtra("categoryType")) {
			categoryType = intent.getIntExtra("categoryType", 0);
		}
		if(intent.hasExtra("bookOrKonwLedgeId")) {
			bookOrKnowledgeId = intent.getStringExtra("bookOrKonwLedgeId");
		}
		if(intent.hasExtra("subjectId")) {
			subjectId = intent.getStringExtra("subjectId");
		}
		if (getIntent().hasExtra("topicSetName")) {
			topicSetName = getIntent().getStringExtra("topicSetName");
		}
		
		// 初始化控件
		rootLayout = (LinearLayout) this.findViewById(AppResources.Id.card_list_activity_root);
		toolLayout = (RelativeLayout) this.findViewById(AppResources.Id.tool_layout);
		backLayout = (RelativeLayout) this.findViewById(AppResources.Id.btn_back);
		backLayout.setOnClickListener(this);
		finishNumView = (TextView) this.findViewById(AppResources.Id.txt_finish_num);
		totalCountView = (TextView) this.findViewById(AppResources.Id.txt_card_total);
		
		knowledgeNameView = (TextView) this.findViewById(AppResources.Id.txt_konwlledge_name);
		// 初始化教材名称
		knowledgeNameView.setText(topicSetName);
		cardListView = (ListView) this.findViewById(AppResources.Id.card_list);
		cardListView.setOnItemClickListener(this);
		bottomLayout = (RelativeLayout) this.findViewById(AppResources.Id.bottom_layout);
		studyButton = (Button) this.findViewById(AppResources.Id.btn_to_study);
		studyButton.setOnClickListener(this);
		
		// The dialog stays up until either callback in loadCards hides it.
		mLoadingDialog.showLoading("正在获取卡片……");
		// 加载卡片信息
		loadCards();
	}
	
	/**
	 * 应用主题
	 * @param isDayMode 是否为日间模式
	 */
	@SuppressLint("NewApi")
	private void applyTheme(boolean isDayMode) {
		if(isDayMode) {
			rootLayout.setBackgroundColor(getResources().getColor(AppResources.Color2.day_mode_white_bg));
			toolLayout.setBackgroundColor(Color.parseColor("#ffffff"));
			// listview的color
			cardListView.setBackgroundColor(getResources().getColor(AppResources.Color2.day_mode_white_bg));
			bottomLayout.setBackgroundColor(0xfff8f8f8);
			
			studyButton.getBackground().setAlpha(255);
			
			backLayout.setAlpha(1.0f);
			finishNumView.setAlpha(1.0f);
		} else {
			rootLayout.setBackgroundColor(getResources().getColor(AppResources.Color2.night_mode_black_bg));
			toolLayout.setBackgroundColor(getResources().getColor(AppResources.Color2.night_mode_black_bg));
			// listview的color
			cardListView.setBackgroundColor(getResources().getColor(AppResources.Color2.night_mode_black_bg));
			bottomLayout.setBackgroundColor(getResources().getColor(AppResources.Color2.night_mode_black_bg));
			
			studyButton.getBackground().setAlpha(128);
			
			backLayout.setAlpha(0.5f);
			finishNumView.setAlpha(0.5f);
		}
	}
	
	/**
	 * 加载知识卡片列表
	 */
	private void loadCards() {
		// The result arrives through the callback; only a String payload is parsed, and any other
		// payload just hides the loader and leaves the list empty.
		StudyEngine.getInstance().getNetworkManager().getKnowledgeCards(this, bookOrKnowledgeId, new HttpClient.RequestCallback() {

			@Override
			public void onSuccess(Object msg) {
				mLoadingDialog.hideLoading();
				if(msg instanceof String) {
					try {
						Gson gson = new Gson();
						knowledgeCard = gson.fromJson((String) msg, CustomKnowledgeCard.class);
						bindCards();
					} catch(Exception e) {
						CustomToast.show(CardListActivity.this, "获取卡片失败", 2000);
					}
				}
			}

			@Override
			public void onFailed(int errorCode, String failMsg) {
				mLoadingDialog.hideLoading();
			}
		});
	}
	
	/**
	 * 根据知识卡片信息，绑定listview
	 */
	private void bindCards() {
		// Without a card list nothing is shown and adapter stays null, which onResume checks
		// before redrawing.
		if(knowledgeCard == null || knowledgeCard.getKnowledgesCards() == null) return;
		// 设置主要数量信息
		finishNumView.setText(knowledgeCard.getFinishCount() + "");
		totalCountView.setText("/" + knowledgeCard.getTotalCount());
		
		// 绑定listview的数据
		cardDetailsList = knowledgeCard.getKnowledgesCards();
		adapter = new CardAdapter();
		cardListView.setAdapter(adapter);
	}
	
	/**
	 * 打开卡片详情
	 */
	private void openCardDetails(int position) {
		// The position comes from the ListView, so it lies within cardDetailsList; the same keys
		// are forwarded so the details screen gets the subject, book id and title this screen was
		// opened with.
		CardDetails cardDetails = cardDetailsList.get(position);
		Intent intent = new Intent(this, CardDetailsActivity.class);
		intent.putExtra("cardDetails", cardDetails);
		// 为卡片详情设置一些参数
		intent.putExtra("subjectId", subjectId); // 设置科目id
		intent.putExtra("bookOrKonwLedgeId", bookOrKnowledgeId); // 设置书籍的id
		intent.putExtra("topicSetName", topicSetName);

		startActivity(intent);
	}
	
	/**
	 * 去做专页了
	 */
	private void openBookStudy() {
		// Opens the exercise screen for the same subject and book, passing an empty string as the
		// last argument.
		BookConsolidationStudyActivity.start(context, subjectId, bookOrKnowledgeId, "");
	}
	
	/**
	 * 设置当前卡片为通过
	 */
	private void markCardFinished() {
		CardDetails cardDetails = adapter.getCardDetails(selectedPosition);
		// Example: 3 of 10 finished becomes 4; at 10 of 10 the clamp keeps it at 10, so the finish
		// count never passes the total.
		int finishedCount = knowledgeCard.getFinishCount();
		// 当完成数＋1，对应的item值设置为true，其余不变
		finishedCount ++;
		if(finishedCount > knowledgeCard.getTotalCount()) {
			finishedCount = knowledgeCard.getTotalCount();
		}
		knowledgeCard.setFinishCount(finishedCount); // 完成数＋1，外部总数不变
		// Setting the honor flag and then notifying the adapter makes bindView draw the pass medal
		// and highlighted left line for this row.
		cardDetails.setHasHonor(true);
		finishNumView.setText(knowledgeCard.getFinishCount() + "");
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == AppResources.Id.btn_back) {
			// 返回
			this.finish();
		} else if(id == AppResources.Id.btn_to_study) {
			// 做一做
			openBookStudy();
		} 
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		selectedPosition = position;
		openCardDetails(position);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Read on every resume rather than once, because the mode may be switched while this
		// screen is hidden; day mode is the default.
		boolean isDayModel = PreferenceUtils.getBoolean("key_current_question_mode_is_day_mode", true);
		applyTheme(isDayModel);
		
		// Redrawing lets rows pick up the new theme and any card fields changed by onMessage while
		// the screen was covered.
		if(adapter != null) {
			adapter.notifyDataSetChanged();
		}

		// Page start here and page end in onPause bracket the analytics timing for this screen.
		MobclickAgent.onPageStart("CardListActivity");
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();

		MobclickAgent.onPageEnd("CardListActivity");
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels pending requests tagged with this activity's hash code string on the paper
		// request manager, giving the user cancel reason.
		PaperEngine.getInstance().getNetworkManager().cancelRequests(String.valueOf(hashCode()),
				false, CancelReason.CANCEL_REASON_USER);
	}
	
	@Override
	public boolean onMessage(Message msg) {
		// Both cases edit the card at selectedPosition; case 14 does not redraw, so its change
		// shows at the next notifyDataSetChanged, such as the one in onResume. Every message,
		// known or not, is reported as handled.
		switch(msg.what) {
		case 12:
			// 完成了当前卡片,刷新当前item数据及完成数
			markCardFinished();
			break;
		case 14:
			// 需要更新卡片信息
			CardDetails cardDetails = adapter.getCardDetails(selectedPosition);
			// The text of msg.obj becomes the like type, arg1 the like count and arg2 the nlike
			// count.
			cardDetails.setKnowledgeCardLikeType(msg.obj.toString());
			cardDetails.setLikeCount(msg.arg1);
			cardDetails.setNlikeCount(msg.arg2);
			break;
		}
		return true;
	}
	
	/**
	 * 卡片的Adapter
	 */
	private class CardAdapter extends BaseAdapter {
		
		/**
		 * Holder of the row being bound; getView sets it right before calling bindView, which
		 * reads it, so the two steps must stay in that order.
		 */
		private ViewHolder2 holder;

		@Override
		public int getCount() {
			// Only valid once bindCards has assigned cardDetailsList.
			return cardDetailsList.size();
		}
		
		/**
		 * Linear search by card id; it returns 0 both when the first card matches and when none
		 * does.
		 */
		public int findPositionById(String knowledgeCardId) {
	        int knowledgeCardCount = getCount();
	        for (int i = 0; i < knowledgeCardCount; i++) {
	        	CardDetails info = getCardDetails(i);
	            if (info.getKnowledgeCardId().equals(knowledgeCardId)) {
	                return i;
	            }
	        }
	        return 0;
	    }
		
		public CardDetails getCardDetails(int position) {
			return cardDetailsList.get(position);
		}

		@Override
		public Object getItem(int position) {
			return getCardDetails(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// New rows are inflated and their child views cached in the tag; recycled rows take
			// the cached holder instead of looking the views up again.
			if(convertView == null) {
				convertView = getLayoutInflater().inflate(AppResources.Layout.study_lib_card_list_item, parent, false);
				holder = new ViewHolder2();
				holder.nameView = (TextView) convertView.findViewById(AppResources.Id.txt_card_item_name);
				holder.medalView = (ImageView) convertView.findViewById(AppResources.Id.img_card_item_medal);
				holder.leftLine = convertView.findViewById(AppResources.Id.card_item_left_line);
				holder.mainLayout = (RelativeLayout) convertView.findViewById(AppResources.Id.card_item_main_layout);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder2) convertView.getTag();
			}
			bindView(position);
			return convertView;
		}
		
		@SuppressLint("NewApi")
		private void bindView(int position) {
			CardDetails cardDetails = getCardDetails(position);
			holder.nameView.setText(cardDetails.getKnowledgeCardTitle());
			// The preference is read per row so every row follows the current mode; night mode
			// uses the dark selector background.
			boolean isDayModel = PreferenceUtils.getBoolean("key_current_question_mode_is_day_mode", true);
			if(isDayModel) {
				holder.mainLayout.setBackgroundResource(AppResources.Drawable2.bg_card_item_selector);
			} else {
				holder.mainLayout.setBackgroundResource(AppResources.Drawable2.bg_card_item_black_selector);
			}
			// Passed cards get the pass icon and header line, dimmed to half alpha in night mode;
			// other cards get the default icon and the grey line.
			if(cardDetails.getHasHonor()) {
				// 如果已经通过这个知识点设计的卡片
				holder.medalView.setImageResource(AppResources.Drawable2.icon_pass);
				holder.leftLine.setBackgroundResource(AppResources.Drawable2.bai_di_tou_bu);
				if(isDayModel) {
					holder.medalView.setAlpha(1.0f);
					holder.leftLine.setAlpha(1.0f);
				} else {
					holder.medalView.setAlpha(0.5f);
					holder.leftLine.setAlpha(0.5f);
				}
			} else {
				holder.medalView.setImageResource(AppResources.Drawable2.icon_passdefault);
				holder.leftLine.setBackgroundResource(AppResources.Drawable2.bai_di_hui_se);
			}
			
		}
		
	}
	
	/**
	 * 列表项的控件
	 */
	private class ViewHolder2 {
		RelativeLayout mainLayout;
		TextView nameView;
		ImageView medalView;
		View leftLine;
	}
}
