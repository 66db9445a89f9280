/*
 * Fetches the XT news list and decodes it for the callback the same way the HD loader does:
 * network errors go to onLoadFailed, and a parsed list goes to onLoadSuccess, or null when parsing
 * fails. A static parser also rebuilds one XTNewsInfo from a JSON object string, which XTFragment
 * uses for entries read back from the news cache.
 */
package com.iflytek.elpmobile.apppocket.ui.news.remote;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.apppocket.AppEngine;
import com.iflytek.elpmobile.apppocket.ui.news.model.XTNewsInfo;
import com.iflytek.elpmobile.framework.network.HttpClient;

import java.util.ArrayList;

import org.json.JSONObject;

public class XTNewsLoader {

	public interface XTNewsCallback {

		void onLoadSuccess(ArrayList<XTNewsInfo> actNews);

		void onLoadFailed(int code, String msg);

	}

	private XTNewsCallback callback;

	public XTNewsLoader(XTNewsCallback callback) {
		this.callback = callback;
	}

	/**
	 * The request takes no paging arguments, so every call asks for the same list.
	 */
	public void loadNews(Context context) {
		AppEngine.getInstance().getNetworkManager().getNoticeMessageAll(context, new HttpClient.RequestCallback() {
			@Override
			public void onSuccess(Object result) {
				parseNews(result);
			}

			@Override
			public void onFailed(int i, String errorDesc) {
				callback.onLoadFailed(i, errorDesc);
			}
		});
	}

	private void parseNews(Object json) {
		ArrayList<XTNewsInfo> news;
		Gson gson = new Gson();
		try {
			news = gson.fromJson(json.toString(), new TypeToken<ArrayList<XTNewsInfo>>() {
			}.getType());
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
			news = null;
		}
		callback.onLoadSuccess(news);
	}

	/**
	 * Missing keys give empty strings or 0 through the opt getters. Text that is not a JSON object
	 * makes the method return null rather than a partly filled item.
	 */
	public static XTNewsInfo parseNewsInfo(String json) {
		XTNewsInfo newsInfo = new XTNewsInfo();
		try {
			JSONObject jsonObj = new JSONObject(json);
			newsInfo.setSummary(jsonObj.optString("summary"));
			newsInfo.setId(jsonObj.optInt("id"));
			newsInfo.setCreateTime(jsonObj.optString("createTime"));
			newsInfo.setClickType(jsonObj.optString("clickType"));
			newsInfo.setSource(jsonObj.optString("source"));
			newsInfo.setClickValue(jsonObj.optString("clickValue"));
		} catch (Exception e) {
			return null;
		}
		return newsInfo;
	}

}
