/*
 * Lists the user's coin history in a pull-to-refresh list. onCreate sets up a DropdownFreshManager
 * with an empty-state image, a spacer header and a MyCoinRecordAdapter, then points a
 * CoinRequestHelper in record mode at this activity and starts the first load. Refresh and
 * load-more both forward the manager's int to requestData. A successful reply is unpacked from
 * userAccountRecord.list and bound to the list, while a parse problem or a network failure ends
 * the load as failed.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.network.HttpRequest;
import com.iflytek.elpmobile.pocket.helper.CoinRequestHelper;
import com.iflytek.elpmobile.pocket.manager.DropdownFreshManager;
import com.iflytek.elpmobile.pocket.ui.adapter.MyCoinRecordAdapter;
import com.iflytek.elpmobile.pocket.ui.model.CoinInfo;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 金币记录页面
 */
public class PocketMyCoinRecordActivity extends BaseActivity implements HttpRequest.RequestCallback, DropdownFreshManager.PullRefreshListener {

	/* 下拉刷新组件 */
	private DropdownFreshManager manager;
	/* adapter */
	private MyCoinRecordAdapter adapter;
	/* 金币记录业务对象 */
	private CoinRequestHelper requestHelper;
	
	/**
	 * Does nothing for a null context, and unlike the coin page it records no statistics.
	 */
	public static final void start(Context ctx){
		if(ctx != null){
			Intent i = new Intent();
			i.setClass(ctx, PocketMyCoinRecordActivity.class);
			ctx.startActivity(i);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(PocketResources.Layout.activity_pocket_my_coin_record);

		findViewById(PocketResources.Id.img_head_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						finish();
					}
				});
		((TextView) findViewById(PocketResources.Id.txt_head_title)).setText(PocketResources.StringRes.str_p_coin_record);

		manager = new DropdownFreshManager(this);
		manager.setPullRefreshListener(this);
		manager.setEmptyPrompts(PocketResources.StringRes.str_p_no_coin_record,
				PocketResources.StringRes.str_request_data_failure);
		manager.setEmptyImage( PocketResources.DrawableRes2.p_pocket_empty_data_pic);
		ListView list = manager.getListView();
		list.setDivider(getResources().getDrawable(PocketResources.DrawableRes2.pocket_my_coin_record_left_right_padding_list_divider));
		// Turns off dividers after header views, so no divider line follows the spacer.
		list.setHeaderDividersEnabled(false);
		addHeaderSpacer();
		adapter = new MyCoinRecordAdapter(this);
		manager.setAdapter(adapter);

		requestHelper = new CoinRequestHelper(this);
		requestHelper.setRequestCallback((HttpRequest.RequestCallback) this);
		// Record mode is set before startRefresh, so the very first request already goes out with
		// it.
		requestHelper.setRecordMode(true);

		manager.startRefresh();
	}
	
	private void addHeaderSpacer(){
		View view = new View(this);
		// A full-width 20dp band, converted to pixels and filled with the split-line color, leaves
		// a gap above the first record.
		view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, OSUtils.dpToPx(20f)));
		view.setBackgroundResource(PocketResources.Color2.pocket_split_view_line_color);
		manager.getListView().addHeaderView(view);
	}
	
	/**
	 * 处理金币记录列表请求返回
	 */
	private void handleRecordResponse(String responseObj) {
		boolean hasData = false;
		List<CoinInfo> records = null;
		try {
			Gson gson = new Gson();
			JSONObject resultObj = new JSONObject(responseObj);

			// optJSONObject returns null instead of throwing when the key is missing or is not an
			// object, so such a reply leaves records null and falls to the failure branch.
			JSONObject userAccountRecord = resultObj.optJSONObject("userAccountRecord");
			if (userAccountRecord != null){
				// The nested list is read back as a string and handed to Gson, which builds the
				// typed List<CoinInfo> through the TypeToken.
				String recordStr = userAccountRecord.optString("list");
				records = gson.fromJson(recordStr, new TypeToken<List<CoinInfo>>(){}.getType());
			}
			hasData = records != null;
		} catch (JsonSyntaxException e) {
			ThrowableExtension.printStackTrace(e);
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		} finally {
			// Runs after either catch: only a non-null list is bound, and otherwise a failure
			// toast is shown and the manager stops loading with zero items.
			if (hasData) {
				ToastUtils.bindListData(this, records, adapter, manager);
			} else {
				ToastUtils.showLoadError(this);
				manager.finishLoading(false, 0);
			}
		}
	}

	@Override
	public void onRequestSuccess(HttpRequest request, String responseObj) {
		handleRecordResponse(responseObj);
	}

	@Override
	public void onRequestFailure(HttpRequest request, int errCode, String description) {
		// A network failure only ends the load and shows no toast, unlike a parse failure.
		manager.finishLoading(false, 0);
	}

	@Override
	public void onRefresh(int arg0) {
		requestHelper.requestPage(arg0);
	}

	@Override
	public void onLoadMore(int arg0) {
		requestHelper.requestPage(arg0);
	}

}
