/*
 * Shows a paged list of entries for one subject, fetched through the paper engine's resource
 * manager ten at a time and drawn by a RecyclerView adapter that shares this fragment's
 * volumeList. The first load, pull-down and pull-up all go through loadData, which sets pageIndex
 * and then routes the callback to onLoadSuccess or onLoadFailed. Both of those first call
 * updateLoadState to end the spinner that matches the LoadType. After a first-load success, the
 * server's next date is posted to the main-thread handler, which formats it, shows it for three
 * seconds when subjectType is 0, and then hides it. refreshData reloads only when VIP status
 * changed or a refresh is forced.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.utils.NetworkUtils;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.ui.learningresource.adapter.VolumeListAdapter;
import com.iflytek.elpmobile.paper.ui.learningresource.model.SubjectBean;
import com.iflytek.elpmobile.paper.ui.learningresource.model.VolumeInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.model.VolumeInfos;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.utils.CommonUserInfo;

import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 学科的练习册界面
 */
@SuppressLint("ValidFragment")
public class EnhanceVolumeListFragment extends BaseFragment
		implements DropdownFreshView.OnHeaderRefreshListener,DropdownFreshView.OnFooterRefreshListener{
	/**
	 * Inflated once and reused when the view is recreated, so the list and its scroll data
	 * survive; onCreateFragmentView detaches it from any old parent before returning it.
	 */
	private View rootView;

	private DropdownFreshView refreshLayout;
	private ExceptionalSituationPromptView promptView;
	private VolumeListAdapter adapter;
	private String subjectCode;
	private String subjectName;
	private TextView nextDateView;
	/**
	 * Only the value 0 lets the next-update date appear; it stays -1 under the no-argument
	 * constructor, which also leaves subjectCode and subjectName null.
	 */
	private int subjectType = -1;

	/**
	 * The adapter holds this same list, so it is changed in place with clear and addAll, never
	 * replaced, and each change is followed by notifyDataSetChanged.
	 */
	private List<VolumeInfo> volumeList = new ArrayList<>();
	/**
	 * 1-based page number: it goes up before a footer request and back down when that request
	 * fails or returns no items, e.g. 2 becomes 3 for the request and returns to 2 on failure.
	 */
	private int pageIndex = 1;
	/**
	 * Message codes for the handler below; the two must differ for its switch to tell show from
	 * hide.
	 */
	private final int showDateMessage = 9999;
	private final int hideDateMessage = 8888;

	/**
	 * 用户是否是会员，会员状态改变的时候刷新数据
	 */
	private boolean vip = false;

	public EnhanceVolumeListFragment() {
	}

	public EnhanceVolumeListFragment(SubjectBean subjectBean, int subjectType) {
		this.subjectType = subjectType;
		subjectName = subjectBean.getName();
		subjectCode = subjectBean.getCode();
	}

	@Override
	public void onFragmentCreate(Bundle savedInstanceState) {

	}

	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout, view setup and first network load happen only on the first call; later calls
		// return the cached view with the list already loaded.
		if (rootView == null) {
			rootView = inflater.inflate(AppResources.Layout.fragment_enhance_volume_list, container, false);
			initViews();
			loadData(LoadType.Loading);
			// Recorded after the first load starts; refreshData compares the current status
			// against this value to decide whether to reload.
			vip = CommonUserInfo.isExperienceVip() || CommonUserInfo.isGoldVip();
		}
		// A view can have only one parent, so the cached rootView is removed from its previous
		// container before the framework attaches it again.
		ViewGroup vg = (ViewGroup) rootView.getParent();
		if (vg != null) {
			vg.removeView(rootView);
		}
		return rootView;


	}

	@Override
	public void onFragmentResume() {

	}

	@Override
	public void onFragmentPause() {

	}

	@Override
	public View onFragmentDestroyView() {
		return null;
	}

	@Override
	public void onFragmentDestroy() {

	}

	private void initViews() {
		RecyclerView volumeRecView = rootView.findViewById(AppResources.Id.volume_rec_view);
		adapter = new VolumeListAdapter(getActivity(), volumeList);
		volumeRecView.setLayoutManager(new LinearLayoutManager(getActivity()));
		volumeRecView.setAdapter(adapter);

		refreshLayout = (DropdownFreshView) rootView.findViewById(AppResources.Id.swipeToLoadLayout);
		// ALL enables both pull-down and pull-up, which call back onHeaderRefresh and
		// onFooterRefresh on this fragment.
		refreshLayout.setDropMode(DropdownFreshView.DropMode.ALL);
		refreshLayout.setOnHeaderRefreshListener((DropdownFreshView.OnHeaderRefreshListener) this);
		refreshLayout.setOnFooterRefreshListener((DropdownFreshView.OnFooterRefreshListener) this);

		promptView = (ExceptionalSituationPromptView) rootView.findViewById(AppResources.Id.prompt_view);
		promptView.setPromptEnabled(true);

		nextDateView = rootView.findViewById(AppResources.Id.next_date);
	}

	private void loadData(final LoadType loadType) {
		// When offline, no request is made and pageIndex is unchanged; the spinner is ended, then
		// a toast is shown if rows are already on screen, otherwise the full network-error prompt.
		if (!NetworkUtils.isNetworkAvailable(getContext())) {
			updateLoadState(loadType);
			if (volumeList.size() > 0) {
				//有数据
				CustomToast.show(getContext(), "网络繁忙，请重试", Toast.LENGTH_SHORT);
			} else {
				//无数据
				if (promptView != null) {
					promptView.showPrompt("网络连接错误，下拉刷新重试", AppResources.Drawable2.excepion_network_error);
				}
			}

			return;
		}
		// A footer load asks for the next page; Header and Loading restart at page 1, and only
		// Loading shows the full-screen loading view, since pull-down has its own header spinner.
		if (loadType == LoadType.Footer) {
			pageIndex++;
		} else {
			pageIndex = 1;
			if (loadType == LoadType.Loading) {
				if (promptView != null) {
					promptView.showPrompt(ExceptionalSituationPromptView.ExceptionType.LOADING);
				}

			}
		}
		// Page size is fixed at 10, so for example the third pull-up after a fresh load asks for
		// page 4 of ten items.
		PaperEngine.getInstance().getNetworkManager().requestSecretPaperList(getActivity(), subjectCode, pageIndex, 10, new HttpClient.RequestCallback() {
			@Override
			public void onSuccess(Object data) {
				// The callback can arrive after the fragment has left its activity, when
				// getContext and the views can no longer be used, so the result is dropped.
				if (getActivity() == null || isDetached()) {
					return;
				}

				VolumeInfos volumeInfos = parseVolumeInfos(data);
				onLoadSuccess(volumeInfos, loadType);
			}

			@Override
			public void onFailed(int code, String error) {
				if (getActivity() == null || isDetached()) {
					return;
				}
				onLoadFailed(loadType, code, error);
				if (loadType == LoadType.Footer) {
					// Runs after onLoadFailed, so the next pull-up asks for the same page again.
					pageIndex--;
				}
			}
		});
	}

	/**
	 * 加载失败后的展示
	 */
	private void onLoadFailed(LoadType loadType, int code, String error) {
		updateLoadState(loadType);
		// With rows on screen, errors appear only as toasts and the list stays visible; with an
		// empty list, a full prompt replaces it.
		if (volumeList.size() > 0) {
			//有数据
			if (!NetworkUtils.isNetworkAvailable(getContext())) {
				//网络不可用
				CustomToast.show(getContext(), "网络繁忙，请重试", Toast.LENGTH_SHORT);
			} else {
				String tip = error;
				// Code 43001 gets a fixed tip instead of the server's error text; with an empty
				// list it gets the no-data prompt instead of the network one.
				if (code == 43001) {
					tip = "没有更多数据了";
				}
				CustomToast.show(getContext(), tip, Toast.LENGTH_SHORT);
			}
		} else {
			//无数据
			if (code == 43001) {
				//该学科无密卷
				if (promptView != null) {
					promptView.showPrompt("该学科暂无密卷", AppResources.Drawable2.zxb_icon_nodata);
				}
			} else {
				CustomToast.show(getContext(), "网络繁忙，请重试", Toast.LENGTH_SHORT);
				//网络异常，下拉刷新重试
				if (promptView != null) {
					promptView.showPrompt("网络连接错误，下拉刷新重试", AppResources.Drawable2.excepion_network_error);
				}
			}
		}
	}

	private void onLoadSuccess(VolumeInfos info, LoadType loadType) {
		updateLoadState(loadType);

		// A null at any level, including a failed parse, counts as an empty page.
		if (info == null || info.getSecretPapers() == null || info.getSecretPapers().getList() == null
				|| info.getSecretPapers().getList().size() == 0) {
			// An empty first load or pull-down shows the no-data prompt; an empty footer page
			// rolls pageIndex back so a later pull-up asks for that page again.
			if (loadType != LoadType.Footer) {
				//该学科暂无密卷
				promptView.showPrompt("该学科暂无密卷", AppResources.Drawable2.zxb_icon_nodata);
			} else {
				pageIndex--;
				CustomToast.show(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT);
			}
			return;
		}

		if (promptView != null) {
			if (promptView.isShowing()) {
				promptView.hide();
			}
		}
		List<VolumeInfo> volumeInfos = info.getSecretPapers().getList();

		// Non-footer loads replace the list and footer loads append to it; only the initial
		// Loading posts the next-date banner, a pull-down does not.
		if (loadType != LoadType.Footer) {
			volumeList.clear();
			if (loadType == LoadType.Loading && handler != null) {
				Message message = new Message();
				message.obj = info.getNextDate();
				message.what = showDateMessage;
				handler.sendMessage(message);
			}
		}
		volumeList.addAll(volumeInfos);

		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 解析服务器返回的密卷数据，失败时返回null
	 */
	private VolumeInfos parseVolumeInfos(Object data) {
		VolumeInfos volumeInfos = null;
		// Data that is not a String gives null, which onLoadSuccess treats as an empty page.
		if (data != null && data instanceof String) {
			try {
				// Fields declared final, transient or static in the model classes are skipped when
				// the JSON is mapped.
				Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC).serializeNulls().create();
				volumeInfos = gson.fromJson(data.toString(), VolumeInfos.class);

			} catch (JsonParseException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
		return volumeInfos;
	}

	@Override
	public void onHeaderRefresh(DropdownFreshView view) {
		loadData(LoadType.Header);
	}


	@Override
	public void onFooterRefresh(DropdownFreshView view) {
		loadData(LoadType.Footer);
	}


	/**
	 * Loading is ended through the prompt view's loading state; header and footer loads end both
	 * refresh animations, because only the one that ran is affected.
	 */
	public void updateLoadState(LoadType loadType) {
		if (loadType == LoadType.Loading) {
			if (promptView != null) {
				if (promptView.isLoading()) {
					promptView.hide();
				}
			}
			return;
		}
		refreshLayout.onHeaderRefreshComplete();
		refreshLayout.onFooterRefreshComplete();
	}

	/**
	 * Without a VIP change or forceRefresh, no request is made and only the existing rows are
	 * rebound; the subject is recorded in every case.
	 */
	public void refreshData(boolean forceRefresh) {
		boolean nowVip = CommonUserInfo.isExperienceVip() || CommonUserInfo.isGoldVip();
		if (nowVip != vip || forceRefresh) {
			vip = CommonUserInfo.isExperienceVip() || CommonUserInfo.isGoldVip();
			loadData(LoadType.Loading);
		} else {
			if (adapter != null) {
				if (adapter.getItemCount() > 0) {
					adapter.notifyDataSetChanged();
				}
			}
		}

		OperateRecord.recordSubject("推荐", subjectName);
	}

	@Override
	public void onMessageMsg(Message msg) {
		// Only message codes 49, 50 and 51 rebind the list; all other codes are ignored.
		switch (msg.what) {
			// 收到这些消息时刷新列表
			case DownloadPaperHelper.DOWNLOAD_CANCEL:
			case DownloadPaperHelper.DOWNLOAD_START:
			case DownloadPaperHelper.DOWNLOAD_SUCCESS:
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Hides the banner and drops every pending show or hide message, so a delayed message
		// cannot touch the destroyed view.
		if (nextDateView != null) {
			nextDateView.setVisibility(View.GONE);
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}

	}

	private enum LoadType {
		Header, Footer, Loading;
	}

	/**
	 * Bound to the main looper, so its view updates run on the UI thread; it is created with the
	 * fragment, before any load can post to it.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case showDateMessage:
					//显示下次更新的时间
					if (nextDateView != null && msg.obj != null) {
						String date = (String) msg.obj;
						String formatDate = formatDate(date);
						// An empty string here means the date could not be parsed, and then
						// nothing is shown.
						if (!TextUtils.isEmpty(formatDate) && subjectType == 0) {
							String showDate = formatDate;
							//日期不显示年份
							if (showDate.contains("年")) {
								// Removes the year, so "yyyy年MM月dd日" becomes "MM月dd日", and a
								// leading zero on the month is then dropped; the day keeps its
								// zero.
								showDate = showDate.split("年")[1];
								if (showDate.startsWith("0")) {
									showDate = showDate.replaceFirst("0", "");
								}
							}

							String tip = getString(AppResources.Strings.next_update_date, showDate);
							nextDateView.setText(tip);
							// Visible until the hideDateMessage posted three seconds later
							// arrives.
							nextDateView.setVisibility(View.VISIBLE);

							//3秒后隐藏
							handler.sendEmptyMessageDelayed(hideDateMessage, 3000);
						}
					}
					break;
				case hideDateMessage:
					if (nextDateView != null) {
						nextDateView.setVisibility(View.GONE);
					}
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Reparses a "yyyy-MM-dd HH:mm:ss" string into "yyyy年MM月dd日"; any exception while parsing is
	 * caught and the method returns "".
	 */
	private String formatDate(String dateFromServer) {
		String date = "";
		try {
			SimpleDateFormat inputFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			Date inDate = inputFormat.parse(dateFromServer);
			SimpleDateFormat outputFormat = new SimpleDateFormat(
					"yyyy年MM月dd日");
			date = outputFormat.format(inDate);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return date;
	}
}
