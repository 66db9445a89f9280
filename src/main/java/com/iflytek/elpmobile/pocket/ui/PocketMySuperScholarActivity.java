/*
 * Shows the user's own top-student records in a pull-to-refresh list. Network replies go to an
 * anonymous callback field instead of the activity itself, which forwards successes to
 * handleResponse and reports failures to the manager. onCreate builds the manager and adapter,
 * then creates a TopStudentRequest flagged with setMyData(true), attaches the callback and starts
 * the first load. Every refresh or load-more forwards the manager's int to requestData.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.network.HttpRequest;
import com.iflytek.elpmobile.pocket.helper.TopStudentRequest;
import com.iflytek.elpmobile.pocket.manager.DropdownFreshManager;
import com.iflytek.elpmobile.pocket.ui.adapter.MySuperScholarAdapter;
import com.iflytek.elpmobile.pocket.ui.model.SuperScholarInfo;
import com.iflytek.elpmobile.pocket.ui.utils.StatisticsUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PocketMySuperScholarActivity extends BaseActivity implements
		DropdownFreshManager.PullRefreshListener {

	/* 下拉刷新组件 */
	private DropdownFreshManager manager = null;
	/* adapter */
	private MySuperScholarAdapter adapter = null;
	/* 学霸记录业务对象 */
	private TopStudentRequest requestHelper = null;

	/**
	 * 判断网络请求返回状态，相应改变页面UI
	 */
	private HttpRequest.RequestCallback requestCallback = new HttpRequest.RequestCallback() {

		@Override
		public void onRequestSuccess(HttpRequest request, String responseObj) {
			handleResponse(responseObj);
		}

		@Override
		public void onRequestFailure(HttpRequest request, int errCode,
				String description) {
			manager.finishLoading(false, 0);
		}
	};

	/**
	 * 跳转到我的学霸页面
	 */
	public static final void start(Context ctx) {
		if (ctx != null) {
			Intent i = new Intent();
			i.setClass(ctx, PocketMySuperScholarActivity.class);
			ctx.startActivity(i);
			// The page-open event is recorded only when the launch actually happened.
			StatisticsUtils.onMySuperScholarPageOpen();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(PocketResources.Layout.activity_pocket_my_super_scholar);

		((TextView) findViewById(PocketResources.Id.txt_head_title))
				.setText(PocketResources.StringRes.p_str_my_super_scholar_record);
		findViewById(PocketResources.Id.img_head_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
		
		manager = new DropdownFreshManager(this);
		manager.setPullRefreshListener(this);
		// A transparent list background lets the activity layout's background show through.
		manager.getListView().setBackgroundColor(Color.TRANSPARENT);
		manager.setEmptyPrompts(PocketResources.StringRes.str_p_no_super_scholar_record,
				PocketResources.StringRes.str_request_data_failure);
		adapter = new MySuperScholarAdapter(this);
		manager.setAdapter(adapter);

		requestHelper = new TopStudentRequest(this);
		// setMyData(true) is applied before the callback is attached and the first refresh starts,
		// so every request from this page carries it.
		requestHelper.setMyData(true);
		requestHelper.setRequestCallback(requestCallback);

		manager.startRefresh();
	}

	@Override
	public void onRefresh(int mode) {
		requestHelper.requestPage(mode);
	}

	@Override
	public void onLoadMore(int arg0) {
		requestHelper.requestPage(arg0);
	}

	/**
	 * 处理网络请求返回
	 */
	private void handleResponse(String responseObj) {
		boolean flag = false;
		List<SuperScholarInfo> superScholars = null;
		try {
			JSONObject resultObj = new JSONObject(responseObj);
			// The list sits at the top level of the reply, and optString returns a default instead
			// of throwing when the key is missing.
			String recordStr = resultObj.optString("list");
			Gson gson = new Gson();
			superScholars = gson.fromJson(recordStr, new TypeToken<List<SuperScholarInfo>>() {
			}.getType());
			flag = superScholars != null;
		} catch (JsonSyntaxException e) {
			ThrowableExtension.printStackTrace(e);
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		} finally {
			// finally runs after either catch: a parsed non-null list is bound to the adapter, and
			// anything else shows the failure toast and ends the load with zero items.
			if (flag) {
				ToastUtils.bindListData(this, superScholars, adapter, manager);
			} else {
				ToastUtils.showLoadError(this);
				manager.finishLoading(false, 0);
			}
		}
	}

}
