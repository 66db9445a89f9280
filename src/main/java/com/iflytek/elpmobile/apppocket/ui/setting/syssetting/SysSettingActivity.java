/*
 * Shows the system settings screen with the installed version name, an about-us entry and a manual
 * update check. Tapping the update row shows a loading dialog, then the grayscale flag picks one
 * of two paths. One is a plain UpdateRequest that runs the query itself. The other is a grayscale
 * request through GrayscaleUpdateManager, whose response is handed to an UpdateChecker on the main
 * thread. Both paths hide the dialog from their listener when an update is found or the check
 * fails, and both show a latest-version toast on failure.
 */
package com.iflytek.elpmobile.apppocket.ui.setting.syssetting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.applib.config.EnvironmentType;
import com.iflytek.elpmobile.apppocket.R;
import com.iflytek.elpmobile.apppocket.ui.AboutUsActivity;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.ui.base.BaseActivitywithTitle;
import com.iflytek.elpmobile.framework.ui.update.UpdateConfigUtils;
import com.iflytek.elpmobile.framework.ui.update.GrayscaleUpLoadInfo;
import com.iflytek.elpmobile.framework.ui.update.UpdateChecker;
import com.iflytek.elpmobile.framework.ui.update.UpdateInfo;
import com.iflytek.elpmobile.framework.ui.update.UpdateRequest;
import com.iflytek.elpmobile.framework.ui.update.UpdateResultListener;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.utils.AppInfoUtils;
import com.iflytek.elpmobile.framework.utils.log.AppLogUtils;
import com.okhttplib.HttpInfo;

import java.io.IOException;

/**
 * 
 * 系统设置
 *
 */
public class SysSettingActivity extends BaseActivitywithTitle implements View.OnClickListener, HeadView.OnHeadViewClickListener {

	private RelativeLayout aboutUsLayout;
	private RelativeLayout updateLayout;
	private TextView versionText;
    /**
     * Shared monitor for showLoading and hideLoading, so a show and a dismiss made through these
     * methods never run at the same time.
     */
    private final String dialogLock = "dialog_locker";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews uses headView and mLoadingDialog from the base class. It must run before
		// showVersion and bindListeners, which read the fields it assigns.
		initViews();
		showVersion();
		bindListeners();
		AppLogUtils.pageLogger.log(this);
	}

	private void initViews() {
		headView.setLeftViewVisibility(View.VISIBLE);
		headView.setRightViewVisibility(View.GONE);
		headView.setTitle("系统设置");
		headView.setOnHeadViewClickListener(this);
		aboutUsLayout = (RelativeLayout) findViewById(R.id.setting_aboutus);
		updateLayout = (RelativeLayout) findViewById(R.id.setting_update);
		versionText = (TextView) findViewById(R.id.update_item_prompt);
		// The loading dialog style is set once here, before any update check can show the dialog.
		mLoadingDialog.setStyle(LoadingDialog.LoadingDialogStyle.SPECIALSTYLE);
	}
	
	/**
	 * 显示版本号
	 */
	private void showVersion(){
		String appVersionName = AppInfoUtils.getAppVersionName(this);
		versionText.setText(appVersionName);
	}

	private void bindListeners() {
		aboutUsLayout.setOnClickListener(this);
		updateLayout.setOnClickListener(this);
	}


	@Override
	protected View loadContentView() {
		// Returned to the base class as the page content; the layout is inflated with no parent
		// root.
		return LayoutInflater.from(this).inflate(R.layout.sys_setting, null);
	}

	@Override
	protected void loadDataBeforeView() {

	}

	@Override
	public void onLeftViewClick() {
		// The left head button is made visible in initViews, and tapping it simply closes this
		// screen.
		finish();
	}

	@Override
	public void onRightViewClick(View v, View cd) {

	}
	
	/**
	 * 打开关于我们
	 */
	private void openAboutUs(){
		Intent intent = new Intent();
		intent.setClass(SysSettingActivity.this, AboutUsActivity.class);
		startActivity(intent);
	}

	private void checkUpdate() {
		showLoading("检查更新中...");
		// Only the exact string "1" selects the grayscale path; any other value, null included,
		// falls through to the plain check.
		if ("1".equals(UpdateConfigUtils.getGrayscaleFlag(this))) {
			checkGrayscaleUpdate();
		} else {
			checkUpdateDialog();
		}
	}

	private void checkUpdateDialog() {
		UpdateRequest updateRequest = new UpdateRequest(this,
				true, new UpdateResultListener() {

			@Override
			public void onUpdateFound(UpdateInfo upateInfo) {
				hideLoading();
			}

			@Override
			public void onSkipUpdate() {
			}

			@Override
			public void onRequestFailed(String updateFailureInfo) {
				// A failed request and an error both end with the same latest-version toast, so
				// the user sees no difference between them.
				hideLoading();
				CustomToast.show(SysSettingActivity.this, "已是最新版本！", 2000);
			}

			@Override
			public void onError() {
				hideLoading();
				CustomToast.show(SysSettingActivity.this, "已是最新版本！",
						2000);
			}

			@Override
			public void onUpdateIgnored() {
			}

			@Override
			public void onDownloadRequested(boolean downloaded) {
			}

		}, false);

		updateRequest.checkUpdate();
	}

	private void checkGrayscaleUpdate() {
		GrayscaleUpLoadInfo info = new GrayscaleUpLoadInfo();
		EnvironmentType environmentType = EnvironmentType.RELEASE;
		// Both sides are the same literal, so environmentType is always RELEASE.
		if ("RELEASE".equals("RELEASE")) {
			environmentType = EnvironmentType.RELEASE;
		} else {
			environmentType = EnvironmentType.TEST;
		}
		String channelNo = "";
		// The channel number stays an empty string when neither channel check matches.
		if (AppInfo.isHGChannel()) {
			channelNo = AppInfo.HG_CHANNEL_NO;
		} else if (AppInfo.isZhiKeChannel()) {
			channelNo = AppInfo.ZHIKE_CHANNEL_NO;
		}
		com.iflytek.applib.update.GrayscaleUpdateManager.getInstance(getApplication(), 15)
				.requestUpdate(environmentType, channelNo, info.toJsonString(),
						new com.iflytek.applib.callback.HttpCallback() {
							@Override
							public void onSuccess(final HttpInfo httpInfo) throws IOException {
								// The result is posted to the main looper, so showGrayscaleUpdate
								// builds the checker and touches the dialog on the UI thread.
								new Handler(getMainLooper()).post(new Runnable() {
									@Override
									public void run() {
										showGrayscaleUpdate(httpInfo);
									}
								});
							}

							@Override
							public void onFailure(HttpInfo info) {
								new Handler(getMainLooper()).post(new Runnable() {
									@Override
									public void run() {
										hideLoading();
										CustomToast.show(SysSettingActivity.this, "已是最新版本！", 2000);
									}
								});

							}
						});
	}

	private void showGrayscaleUpdate(HttpInfo info) {
		UpdateChecker checker = new UpdateChecker(this, true,
				new UpdateResultListener() {

					@Override
					public void onUpdateFound(UpdateInfo updateInfo) {
						hideLoading();
					}

					@Override
					public void onUpdateIgnored() {

					}

					@Override
					public void onSkipUpdate() {

					}

					@Override
					public void onRequestFailed(String info) {
						hideLoading();
						CustomToast.show(SysSettingActivity.this, "已是最新版本！", 2000);
					}

					@Override
					public void onError() {
						hideLoading();
						CustomToast.show(SysSettingActivity.this, "已是最新版本！", 2000);
					}

					@Override
					public void onDownloadRequested(boolean result) {

					}
				}, false);
		// The checker is given the grayscale response already received instead of making its own
		// request; its listener mirrors the one in checkUpdateDialog.
		checker.onResponse(info, false);
	}

	@Override
	public void onClick(View v) {
		// Both ids belong to the rows registered in bindListeners; any other id is ignored.
		switch (v.getId()) {
		case R.id.setting_aboutus:
			openAboutUs();
			break;
		case R.id.setting_update:
			checkUpdate();
			break;
		default:
			break;
		}
	}

	private void showLoading(String msg) {
		synchronized (dialogLock) {
			mLoadingDialog.showLoading(msg);
		}
	}

	private void hideLoading() {
		synchronized (dialogLock) {
			mLoadingDialog.dismiss();
		}
	}
}
