/*
 * Pages a request by sending pageIndex and pageSize with every call to requestPage, then letting
 * the subclass add its own parameters before the request goes out through HttpRequest. The
 * subclass supplies only the address and any extra parameters.
 */
package com.iflytek.elpmobile.pocket.base;

import android.app.Activity;

import com.iflytek.elpmobile.pocket.network.HttpRequest;
import com.loopj.android.http.RequestParams;

/**
 * 分页请求：每页带上pageIndex和pageSize，子类给出地址并在fillParams中补充参数。
 */
public abstract class BasePresenter2 extends HttpRequest {

    /**
     * Every page asks for this fixed number of rows.
     */
    public static final int PAGE_SIZE = 20;

    private int pageIndex = 1;

    public BasePresenter2(Activity activity) {
        this(activity, false);
    }

    public BasePresenter2(Activity activity, boolean showLoading) {
        super(activity);
        setShowLoading(showLoading);
    }

    protected void fillParams(RequestParams params) {
    }

    @Override
    protected abstract String getUrl();

    public int getPageIndex() {
        return pageIndex;
    }

    /** 请求第pageIndex页（从1开始） */
    public void requestPage(int pageIndex) {
        // Pages start at 1, so 0 or any negative value is sent as page 1.
        this.pageIndex = pageIndex < 1 ? 1 : pageIndex;
        RequestParams params = new RequestParams();
        params.put("pageIndex", this.pageIndex);
        params.put("pageSize", PAGE_SIZE);
        // Runs after the paging keys are put, so a subclass could overwrite pageIndex or pageSize.
        fillParams(params);
        sendRequest(params);
    }
}
