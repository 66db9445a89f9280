/*
 * Shows the tracking history of one shipment. start packs the carrier code and waybill number into
 * the intent, and onCreate reads them back, builds the list adapter over traces and posts both
 * values as request parameters. The response comes back through the RequestCallback methods. On
 * success they replace traces with the parsed JSON array and refresh the adapter, and they show
 * the empty-state text whenever nothing is listed.
 */
package com.iflytek.elpmobile.pocket.ui.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.network.HttpRequest;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单的物流跟踪：按快递公司和运单号查询，新的在上
 */
public class PocketOrderLogisticsActivity extends BaseActivity implements HttpRequest.RequestCallback {

    private static final String URL = "https://www.learning-platform.example/apppocket/shopping/order/getLogistics";

    /** 一条物流记录 */
    public static class LogisticsTrace {
        private String time;
        private String context;

        public String getTime() {
            return time;
        }

        public String getContext() {
            return context;
        }
    }

    /**
     * Shared by the adapter and the success callback; the adapter reads it directly, so every
     * change must be followed by notifyDataSetChanged.
     */
    private final List<LogisticsTrace> traces = new ArrayList<>();
    private BaseAdapter adapter;
    private TextView emptyView;

    /**
     * These extra keys are the ones onCreate reads back; renaming one side breaks the query.
     */
    public static void start(Context context, String companyCode, String wayBillNum) {
        Intent intent = new Intent(context, PocketOrderLogisticsActivity.class);
        intent.putExtra("companyCode", companyCode);
        intent.putExtra("wayBillNum", wayBillNum);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PocketResources.Layout.activity_pocket_order_logistics);
        String companyCode = getIntent().getStringExtra("companyCode");
        String wayBillNum = getIntent().getStringExtra("wayBillNum");
        ((TextView) findViewById(PocketResources.Id.txt_head_title)).setText(PocketResources.StringRes.str_pocket_logistics_title);
        findViewById(PocketResources.Id.img_head_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(PocketResources.Id.txt_waybill)).setText(
                getString(PocketResources.StringRes.str_pocket_logistics_waybill, wayBillNum));
        emptyView = (TextView) findViewById(PocketResources.Id.txt_empty);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return traces.size();
            }

            @Override
            public Object getItem(int position) {
                return traces.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Row views are recycled, so every field set below must be set again on each call.
                View view = convertView != null ? convertView
                        : View.inflate(PocketOrderLogisticsActivity.this, PocketResources.Layout.item_pocket_logistics, null);
                LogisticsTrace trace = traces.get(position);
                ((TextView) view.findViewById(PocketResources.Id.txt_time)).setText(trace.getTime());
                TextView contextView = (TextView) view.findViewById(PocketResources.Id.txt_context);
                contextView.setText(trace.getContext());
                // Row 0 is set selected and every other row is cleared, so a recycled view never
                // carries the highlight to another position.
                contextView.setSelected(position == 0);
                return view;
            }
        };
        ((ListView) findViewById(PocketResources.Id.lv_logistics)).setAdapter(adapter);

        HttpRequest request = new HttpRequest(this, URL, true);
        request.setRequestCallback(this);
        RequestParams params = new RequestParams();
        params.put("companyCode", companyCode);
        params.put("wayBillNum", wayBillNum);
        request.sendRequest(params);
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String response) {
        // Stays null when parsing throws or when the body is the JSON literal null, and both cases
        // end in an empty list below.
        List<LogisticsTrace> list = null;
        try {
            list = new Gson().fromJson(response, new TypeToken<List<LogisticsTrace>>() {
            }.getType());
        } catch (Exception e) {
            ToastUtils.showDataError(this);
        }
        // Runs even after a parse error, so old rows are dropped and the empty text is shown
        // instead of stale data.
        traces.clear();
        if (list != null) {
            traces.addAll(list);
        }
        adapter.notifyDataSetChanged();
        // For example, a body of [] leaves traces empty, so the list is blank and the empty text
        // becomes visible.
        emptyView.setVisibility(traces.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRequestFailure(HttpRequest request, int errorCode, String errorMessage) {
        // traces is left unchanged on failure; only the empty text is forced visible.
        ToastUtils.showLoadError(this);
        emptyView.setVisibility(View.VISIBLE);
    }
}
