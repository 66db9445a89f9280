/*
 * Shows the user's coin balance above a pull-to-refresh list of coin tasks. onCreate builds the
 * list through DropdownFreshManager and adds a header holding the balance, the record link and the
 * exchange button. It then wires a CoinRequestHelper to report back here and starts the first
 * load. Every refresh or load-more passes the manager's int straight to requestData. Replies are
 * parsed into MyCoinInfo, and only a page-1 reply replaces the cached coinInfo and the header;
 * onClick later reads the rule and mall URLs from that cache.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.iflytek.elpmobile.framework.plugactivator.PlugActivator;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.utils.DefaultImageLoader;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.network.HttpRequest;
import com.iflytek.elpmobile.pocket.helper.CoinRequestHelper;
import com.iflytek.elpmobile.pocket.manager.DropdownFreshManager;
import com.iflytek.elpmobile.pocket.ui.adapter.MyCoinAdapter;
import com.iflytek.elpmobile.pocket.ui.model.CoinTask;
import com.iflytek.elpmobile.pocket.ui.model.MyCoinInfo;
import com.iflytek.elpmobile.pocket.ui.utils.StatisticsUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;

import java.util.List;

/**
 * 我的金币页面
 */
public class PocketMyCoinActivity extends BaseActivity implements View.OnClickListener, HttpRequest.RequestCallback, DropdownFreshManager.PullRefreshListener {

	/* 下拉刷新组件 */
	private DropdownFreshManager manager;
	/* 我的金币总览页头部控件赋值 */
	private TextView coinText;
	/* adapter */
	private MyCoinAdapter adapter;
	/* 我的金币业务对象 */
	private CoinRequestHelper requestHelper;
	/* 金币说明 */
	private View rulerContainer;
	/* 金币个人信息 */
	private MyCoinInfo coinInfo;
	/* 金币兑换按钮 */
	private View convertButton;
	
	public static final void start(Context ctx){
		if(ctx != null){
			Intent i = new Intent();
			i.setClass(ctx, PocketMyCoinActivity.class);
			ctx.startActivity(i);
			// Page-open statistics are recorded only when a context was given and the activity was
			// launched.
			StatisticsUtils.onMyCoinPageOpen();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(PocketResources.Layout.activity_pocket_my_coin_list);
		
		findViewById(PocketResources.Id.img_head_back).setOnClickListener(this);
		((TextView) findViewById(PocketResources.Id.txt_head_title)).setText(PocketResources.StringRes.str_p_my_coin);
		rulerContainer = findViewById(PocketResources.Id.ll_ruler_container);
		rulerContainer.setOnClickListener(this);
		// The rule area is hidden but keeps its layout space, and it becomes visible only when a
		// page-1 reply asks for the rule to be shown.
		rulerContainer.setVisibility(View.INVISIBLE);
		
		manager = new DropdownFreshManager(this);
		manager.getDropdownFreshView().setDropMode(DropdownFreshView.DropMode.HEAD);
		manager.setEmptyPrompts(PocketResources.StringRes.str_p_no_coin_record,
				PocketResources.StringRes.str_request_data_failure);
		manager.setPullRefreshListener(this);
		ListView list = manager.getListView();
		list.setDivider(getResources().getDrawable(PocketResources.DrawableRes2.pocket_left_right_padding_list_divider));
		// The header is added before setAdapter, which older ListView versions require for header
		// views.
		addCoinHeaderView();
		list.setHeaderDividersEnabled(false);
		adapter = new MyCoinAdapter(this);	
		manager.setAdapter(adapter);
		
		requestHelper = new CoinRequestHelper(this);
		requestHelper.setRequestCallback((HttpRequest.RequestCallback) this);
		
		// Starts the initial load only after the views, adapter and request callback are all
		// wired.
		manager.startRefresh();
	}
	
	/**
	 * 添加金币总览页头部
	 */
	private void addCoinHeaderView() {
		View headView = LayoutInflater.from(this).inflate(PocketResources.Layout.item_head_pocket_my_coin , null);
		coinText = (TextView) headView.findViewById(PocketResources.Id.txt_num);
		DefaultImageLoader.loadBackground(PocketMyCoinActivity.this, headView.findViewById(PocketResources.Id.rl_top_container), PocketResources.DrawableRes2.p_bg_xuebi_y);
		manager.getListView().addHeaderView(headView);
		headView.findViewById(PocketResources.Id.ll_head_coin_record).setOnClickListener(this);
	
		convertButton = headView.findViewById(PocketResources.Id.txt_go_to_convertibility);
		convertButton.setOnClickListener(this);
		convertButton.setVisibility(View.INVISIBLE);
		// Offsets the manager's tip by 500dp from the top, converted to pixels for the device
		// density.
		manager.setTipPadding(0, OSUtils.dpToPx(500f), 0, 0);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == PocketResources.Id.img_head_back) {
			this.finish();
		} else if (PocketResources.Id.ll_head_coin_record == id) {
			// 跳转到金币记录页面
			PocketMyCoinRecordActivity.start(this);
		} else if (PocketResources.Id.ll_ruler_container == id) {
			// Falls back to a fixed rule page when no page-1 info has arrived yet or it carries no
			// rule URL; the title comes from the coin-rule string.
			WebDetailActivity.launch(this, coinInfo == null || TextUtils.isEmpty(coinInfo.getCoinRuleUrl()) ? "http://app.example/app/rule.html?" : coinInfo.getCoinRuleUrl(),getString(PocketResources.StringRes.str_p_coin_ruler));
		} else if (PocketResources.Id.txt_go_to_convertibility == id) {
			// 跳转到金币商城页
			StatisticsUtils.onCoinConvertClick();
			// Same fallback rule: without a mall URL from page-1 info, the main activator's
			// built-in coin mall opens instead of a web detail page.
			if (coinInfo == null || TextUtils.isEmpty(coinInfo.getCoinMallUrl())) {
				PlugActivator.getInstance().getMainActivator().launchCoinMall(this);
			} else {
				PocketCourseDetailActivity.launch(PocketMyCoinActivity.this, null, coinInfo.getCoinMallUrl());
			}
		}
	}

	@Override
	public void onRefresh(int arg0) {
		// Refresh and load-more share one request path; the int from the manager goes to
		// requestData unchanged.
		requestHelper.requestPage(arg0);
	}
	
	@Override
	public void onLoadMore(int arg0) {
		requestHelper.requestPage(arg0);
	}
	
	/**
	 * 处理金币总览页面请求返回
	 */
	private void handleCoinResponse(String responseObj) {
		boolean flag = false;
		List<CoinTask> resultContent = null;
		try {
			Gson gson = new Gson();
			MyCoinInfo info = gson.fromJson(responseObj, MyCoinInfo.class);
			// 只有第一页的数据更新头部信息
			if (manager.getPageNo() == 1) {
				coinInfo = info;
				// 赋值金币总览页面头部
				coinText.setText(String.valueOf(coinInfo.getScore()));
				// 是否显示金币规则
				if (coinInfo.isDispCoinRule()) {
					rulerContainer.setVisibility(View.VISIBLE);
				}
			}
			// The button is shown after any parsed page, while onRequestFailure hides it only if
			// page-1 info never arrived.
			convertButton.setVisibility(View.VISIBLE);
			resultContent = info.getList();
			// A reply without a list counts as a failure, even though the header may already have
			// been updated above.
			flag = resultContent != null;
		} catch (JsonSyntaxException e) {
			ThrowableExtension.printStackTrace(e);
		} catch (Exception e) {
			// Any other exception also ends here, such as dereferencing a null parse result.
			ThrowableExtension.printStackTrace(e);
		} finally {
			// finally runs after either catch, so every reply ends in exactly one outcome: the
			// list is bound, or a failure toast is shown and the load stops with zero items.
			if (flag) {
				ToastUtils.bindListData(this, resultContent, adapter, manager);
			} else {
				ToastUtils.showLoadError(this);
				manager.finishLoading(false, 0);
			}
		}
	}
	
	@Override
	public void onRequestSuccess(HttpRequest request, String responseObj) {
		handleCoinResponse(responseObj);
	}

	@Override
	public void onRequestFailure(HttpRequest request, int errCode, String description) {
		manager.finishLoading(false, 0);
		// Keeps the exchange button visible if an earlier page-1 reply already supplied coin info;
		// otherwise it stays hidden.
		if(coinInfo == null){
			convertButton.setVisibility(View.INVISIBLE);
		}
	}
	
}
