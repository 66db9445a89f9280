/*
 * Teacher picker: a list driven by DropdownFreshManager that starts with teachers already chosen
 * elsewhere, passed in the intent. The manager's refresh and load-more callbacks request a page
 * through CreateItemsRequest. A successful response is parsed with Gson from its "teachers" field
 * and handed to ToastUtils.applyPageData; any parse or network failure ends the load with
 * finishLoad(false, 0). The confirm button sends the adapter's current selection to
 * PocketSunPhotoActivity through the app's message manager and closes the screen.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.app.AppContext;
import com.iflytek.elpmobile.pocket.helper.CreateItemsRequest;
import com.iflytek.elpmobile.pocket.manager.DropdownFreshManager;
import com.iflytek.elpmobile.pocket.network.HttpRequest;
import com.iflytek.elpmobile.pocket.ui.adapter.SelectTeacherAdapter;
import com.iflytek.elpmobile.pocket.ui.model.BaseRoleInfo;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 选择教师
 *
 */
public class PocketSelectTeacherActivity extends BaseActivity implements HttpRequest.RequestCallback,
        DropdownFreshManager.PullRefreshListener {
    
    /**
     * 列表
     * */
    private static final String EXTRA_LIST = "list";
    
    /**
     * 教师列表下拉刷新管理
     * */
    private DropdownFreshManager teacherManager;
    
    /**
     * 教师列表适配器
     * */
    private SelectTeacherAdapter adapter;
    
    /**
     * 教师请求
     * */
    private CreateItemsRequest teacherRequester;
    
    /**
     * 跳转到选择教师页面，selectedTeachers 是已经选择的老师
     * 
     * @param context
     *            上下文
     * */
    public final static void start(Context context, ArrayList<BaseRoleInfo> selectedTeachers) {
        // A null context is ignored silently. The list goes into the intent as a Serializable,
        // since ArrayList is one; a null list is stored as null.
        if (context != null) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_LIST, selectedTeachers);
            intent.setClass(context, PocketSelectTeacherActivity.class);
            context.startActivity(intent);
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PocketResources.Layout.activity_pocket_select_teacher);
        findViewById(PocketResources.Id.img_head_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(PocketResources.Id.txt_head_title);
        title.setText(PocketResources.StringRes.str_p_teacher_list);
        TextView textView = (TextView) findViewById(PocketResources.Id.txt_head_right_title);
        textView.setText(PocketResources.StringRes.str_p_sure);
        // The 26 is converted by OSUtils.toPx and applied in raw pixels, so the system font scale
        // does not resize it again.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, OSUtils.dpToPx(26.0F));
        textView.setTextColor(getResources().getColor(PocketResources.Color.subject_color));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 确定选择
                if (!adapter.isEmpty()) {
                    returnSelectedTeachers();
                }
            }
        });
        
        teacherManager = new DropdownFreshManager(this);
        teacherManager.setPullRefreshListener(this);
        teacherManager.getDropdownFreshView().setDropMode(DropdownFreshView.DropMode.HEAD);
        ListView teacherList = teacherManager.getListView();
        teacherList.setDivider(new ColorDrawable(getResources().getColor(PocketResources.Color.subject_split_line_color)));
        teacherList.setDividerHeight(OSUtils.dpToPx(1.0F));
        // 设置头部
        View view = new View(this);
        view.setBackgroundResource(PocketResources.Color.pocket_split_view_line_color);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, OSUtils.dpToPx(20.0F));
        view.setLayoutParams(params);
        // A 20 px spacer header sits at list position 0, ahead of all teacher rows. It is added
        // before the adapter is set, because older platform versions reject headers added after
        // setAdapter.
        teacherList.addHeaderView(view);
        teacherList.setHeaderDividersEnabled(false);
        adapter = new SelectTeacherAdapter(this);
        teacherManager.setAdapter(adapter);
        // This is an unchecked cast; the value is null when start was given a null list.
        List<BaseRoleInfo> selectedTeachers = (List<BaseRoleInfo>) getIntent().getSerializableExtra(EXTRA_LIST);
        adapter.setSelectedTeachers(selectedTeachers);
        // 设置请求
        teacherRequester = new CreateItemsRequest(this);
        // The callback is registered before startRefresh, so the response to the first request
        // reaches onRequestSuccess or onRequestFailure here.
        teacherRequester.setRequestCallback((HttpRequest.RequestCallback) this);
        // 启动刷新
        teacherManager.startRefresh();
    }
    
    /**
     * 解析教师列表
     * 
     * @param json
     *            内容
     * */
    private void parseTeacherList(String json) {
        boolean success = false;
        List<BaseRoleInfo> list = null;
        try {
            // 解析数据
            Gson gson = new Gson();
            // A missing "teachers" key gives an empty string from optString, which Gson turns into
            // null. That path counts as a failure just like malformed JSON.
            JSONObject root = new JSONObject(json);
            list = gson.fromJson(root.optString("teachers"),
                    new TypeToken<List<BaseRoleInfo>>() {
                    }.getType());
            success = list != null;
        } catch (JsonSyntaxException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        } catch (JSONException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        } finally {
            // The finally block handles all three failures the same way: JsonSyntaxException,
            // JSONException and a null list each show the failure toast and end the load.
            if (!success) {
                ToastUtils.showLoadError(PocketSelectTeacherActivity.this);
                teacherManager.finishLoading(false, 0);
            }
        }
        // An empty array still counts as success and is passed to applyPageData with zero items.
        if (success) {
            ToastUtils.bindListData(PocketSelectTeacherActivity.this, list, adapter, teacherManager);
        }
    }
    
    @Override
    public void onRefresh(int page) {
        // Refresh and load-more send the same request; only the page number supplied by the
        // manager differs.
        teacherRequester.requestPage(page);
    }
    
    @Override
    public void onLoadMore(int page) {
        teacherRequester.requestPage(page);
    }
    
    @Override
    public void onRequestSuccess(HttpRequest sender, String returnValue) {
        parseTeacherList(returnValue);
    }
    
    @Override
    public void onRequestFailure(HttpRequest sender, int errorID, String errorMsg) {
        // Network failure ends the load with the same arguments as a parse failure, but shows no
        // toast.
        teacherManager.finishLoading(false, 0);
    }
    
    /**
     * 返回已经选择的教师
     * */
    private void returnSelectedTeachers() {
        Message m = Message.obtain();
        // The message carries code 20009 with the selected teachers as obj. It is addressed to
        // PocketSunPhotoActivity by class, and this screen finishes right after sending it.
        m.what = 20009;
        m.obj = adapter.getSelectedTeachers();
        AppContext.getInstance().getMessageDispatcher().sendMessage(PocketSunPhotoActivity.class, m);
        finish();
    }
    
}
