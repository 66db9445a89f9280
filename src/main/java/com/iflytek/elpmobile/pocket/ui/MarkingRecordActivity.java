/*
 * Paged list of the user's marking records, with pull-to-refresh and load-more.
 * DropdownFreshManager owns the list view and asks for pages through onRefresh and onLoadMore.
 * Both pass the page number to MarkingRecordLoader, which reports back through this activity's
 * onRequestSuccess and onRequestFailure. A response is a JSON object whose "list" field holds the
 * records. They are parsed with Gson and handed to ToastUtils.bindListData along with the adapter
 * and the manager.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.helper.MarkingRecordLoader;
import com.iflytek.elpmobile.pocket.manager.DropdownFreshManager;
import com.iflytek.elpmobile.pocket.network.HttpRequest;
import com.iflytek.elpmobile.pocket.ui.adapter.MarkingRecordAdapter;
import com.iflytek.elpmobile.pocket.ui.model.MarkingRecord;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MarkingRecordActivity extends BaseActivity implements HttpRequest.RequestCallback,
		DropdownFreshManager.PullRefreshListener {
	
	private DropdownFreshManager recordManager;
	private MarkingRecordLoader recordLoader;
	private MarkingRecordAdapter recordAdapter;
	
	public static void launch(Context context) {
		if (context != null) {
			Intent intent = new Intent();
	        intent.setClass(context, MarkingRecordActivity.class);
	        context.startActivity(intent); 
		}
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pocket_marking_record);
        
        findViewById(R.id.img_head_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
        
		TextView head_title = (TextView) findViewById(R.id.txt_head_title);
		head_title.setText(R.string.str_pocket_photo_marking_title);
		// The manager supplies the list view and the content view configured below. It must exist
		// before the adapter and listeners are set on it.
		recordManager = new DropdownFreshManager(this);
		ListView recordView = recordManager.getListView();
		recordView.setDivider(getResources().getDrawable(R.drawable.pocket_paper_download_list_divider));
		recordView.setDividerHeight(OSUtils.dpToPx(1.0f));
		recordManager.setPullRefreshListener(this);
		// Two tip strings: one for no marking records and one for a failed request.
		recordManager.setEmptyPrompts(R.string.str_pocket_no_marking_record, R.string.str_request_data_failure);
		View recordHeader = recordManager.getContentView();
		recordHeader.setBackgroundColor(getResources().getColor(R.color.subject_gray_bg_color));
		// Adds a 20 dp top gap and the gray background to the content view above the list.
		recordHeader.setPadding(0, OSUtils.dpToPx(20f), 0, 0);
		recordAdapter = new MarkingRecordAdapter(this);
		recordManager.setAdapter(recordAdapter);

		recordLoader = new MarkingRecordLoader(this);
		recordLoader.setRequestCallback(this);
		// This comes after setCallback, so any page request that refresh starts reports back to
		// this activity.
		recordManager.startRefresh();
    }

	@Override
	public void onRefresh(int curPage) {
		// Refresh and load-more both load the page number that the manager passes in.
		recordLoader.requestPage(curPage);		
	}

	@Override
	public void onLoadMore(int curPage) {
		recordLoader.requestPage(curPage);
	}

	@Override
	public void onRequestSuccess(HttpRequest request, String result) {
		List<MarkingRecord> records = null;
		try {
			JSONObject obj = new JSONObject(result);
			// optString gives an empty string when "list" is missing. Gson returns null for it,
			// which sends the response to the error branch.
			records = new Gson().fromJson(obj.optString("list"), new TypeToken<List<MarkingRecord>>(){}.getType());
			
		} catch (JsonSyntaxException e) {
			ThrowableExtension.printStackTrace(e);
		} catch (JSONException e1) {
			ThrowableExtension.printStackTrace(e1);
		} finally {
			// Null records, from invalid JSON or a missing list, show an error toast and end
			// loading with 0 items. An empty list still goes to bindListData.
			if (records == null) {
				ToastUtils.showDataError(MarkingRecordActivity.this);
				recordManager.finishLoading(false, 0);
			} else {
				ToastUtils.bindListData(MarkingRecordActivity.this, records, recordAdapter, recordManager);
			}
		}
	}

	@Override
	public void onRequestFailure(HttpRequest request, int errorCode,
			String errorMessage) {
		// A failed request ends loading as unsuccessful with 0 items and shows no toast.
		recordManager.finishLoading(false, 0);
	}
}
