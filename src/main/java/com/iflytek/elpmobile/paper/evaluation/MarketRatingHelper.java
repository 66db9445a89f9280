package com.iflytek.elpmobile.paper.evaluation;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.iflytek.elpmobile.framework.utils.AppInfoUtils;

import java.util.List;

/**
 * 打开应用商店的评价页面
 */
public class MarketRatingHelper implements RatingOpener {
	private static final String TAG = "GoodEvaluation";

	private static MarketRatingHelper instance;
	private Context context;
	private ChannelSet channelSet;
	/**
	 * Result of the last isMarketAppAvailable query; matchesInstalledChannel loops over it, so it
	 * has to be filled before any channel is matched.
	 */
	private List<ResolveInfo> resolveInfos;

	public static MarketRatingHelper getInstance(Context context) {
		if (instance == null) {
			// Keeps the application context so the singleton does not hold on to a caller's
			// Activity; later calls ignore their argument.
			instance = new MarketRatingHelper(context.getApplicationContext());
		}
		return instance;
	}

	private MarketRatingHelper(Context context) {
		super();
		this.context = context;
		channelSet = ChannelSet.getInstance(context);
	}

	private boolean isMarketAppAvailable(String appPackageName) {
		Intent intent = buildMarketIntent(appPackageName);
		PackageManager packageManager = context.getPackageManager();
		resolveInfos = packageManager.queryIntentActivities(intent, 0);
		return resolveInfos.size() > 0;
	}

	private Intent buildMarketIntent(String appPackageName) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri uri = Uri.parse("market://details?id=" + appPackageName);
		intent.setData(uri);

		// FLAG_ACTIVITY_NEW_TASK is needed because the stored context is the application context,
		// which cannot start an activity without it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}

	@Override
	public boolean openRating() {

		/**
		 * 设备上没有市场应用
		 */
		if (!isMarketAppAvailable("com.iflytek.elpmobile.smartlearning")) {
			// No activity resolves the market link, so the fallback web page opens instead;
			// openRating returns true whether or not the launch succeeded.
			startSafely(buildTencentAppIntent());
			return true;
		}

		ChannelInfo info;
		/**
		 * 检查是否有市场应用
		 */
		if (resolveInfos != null && resolveInfos.size() >= 1) {
			/**
			 * 应用商店平台Code
			 */
			String publisher = AppInfoUtils.getChannelCode(context);

			/**
			 * 优先检查渠道 11010011
			 */
			info = channelSet.getChannelMap().get("11010011");
			// matchesInstalledChannel also stores, through setSelectChannel, which activity name
			// matched, and buildChannelIntent reads that index to name the component, so they must
			// run in this order on the same ChannelInfo.
			if (matchesInstalledChannel(info)) {
				startSafely(buildChannelIntent(info));
				return true;
			}
			/**
			 * 检查当前渠道对应的应用商店
			 */
			if (isChannelAvailable(publisher)) {
				startSafely(buildChannelIntent(channelSet.getChannelMap().get(publisher)));
				return true;
			}

			/**
			 * 检查是否为已知地址
			 */
			for (int i = 1; i <= channelSet.getChannelMap().size(); i++) {
				ChannelInfo channelInfo = channelSet.getChannelList().get(i - 1);
				if (channelInfo != null && channelInfo.getPriority() == -1) {
					continue;
				}
				if (channelInfo != null && matchesInstalledChannel(channelInfo)) {
					startSafely(buildChannelIntent(channelInfo));
					return true;
				}
				if (i == channelSet.getChannelMap().size()) {
					startSafely(buildTencentAppIntent());
					return true;
				}
			}

		}

		/**
		 * 其余情况调起系统默认应用商店
		 */
		Intent intent = buildMarketIntent("com.iflytek.elpmobile.smartlearning");
		context.startActivity(intent);

		return true;
	}

	private boolean isChannelAvailable(String name) {
		if (channelSet.getChannelCodes() == null || channelSet.getChannelMap() == null) {
			return false;
		}
		// A code that is listed but missing from the map yields null, which
		// matchesInstalledChannel treats as no match.
		return channelSet.getChannelCodes().contains(name) && matchesInstalledChannel(channelSet.getChannelMap().get(name));
	}

	private Intent buildChannelIntent(ChannelInfo channelInfo) {
		if (channelInfo == null) {
			return null;
		}
		Uri data = Uri.parse("market://details?id=com.iflytek.elpmobile.smartlearning");
		// A support value of 0 keeps the explicit component but passes an https store page instead
		// of a market link.
		if (channelInfo.getSupport() == 0) {
			data = Uri.parse("https://market.android.com/details?id=com.iflytek.elpmobile.smartlearning");
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setComponent(new ComponentName(channelInfo.getChannelPackageName(), channelInfo.getChannelName().get(
				channelInfo.getSelectChannel())));
		intent.setData(data);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	private Intent buildTencentAppIntent() {
		Intent tencentIntent = new Intent();
		tencentIntent.setAction("android.intent.action.VIEW");
		Uri tencentUrl = Uri.parse("http://app.qq.com/#id=detail&appid=YOUR_APP_ID");
		tencentIntent.setData(tencentUrl);
		tencentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return tencentIntent;
	}

	private boolean matchesInstalledChannel(ChannelInfo channel) {
		if (channel == null) {
			return false;
		}
		// A match needs the package name and one activity name to equal the resolved activity's,
		// ignoring case; a channel with package p and names [A, B] matches a resolved p/B and
		// leaves the select index at 1.
		for (ResolveInfo resolveInfo : resolveInfos) {
			boolean pkgMatched = channel.getChannelPackageName() != null
					&& channel.getChannelPackageName().equalsIgnoreCase(resolveInfo.activityInfo.packageName);
			if (channel.getChannelName() != null) {
				for (int i = 0; i < channel.getChannelName().size(); i++) {
					String name = channel.getChannelName().get(i);
					boolean activitiesMatched = name.equalsIgnoreCase(resolveInfo.activityInfo.name);
					channel.setSelectChannel(i);
					if (pkgMatched && activitiesMatched) {
						return true;
					}
				}
			}
		}
		return false;
	}

	private void startSafely(Intent intent) {
		try {
			// Any exception from the launch is caught and dropped, so openRating still returns
			// true even when nothing opened.
			context.startActivity(intent);
		} catch (Exception e) {

		}
	}
}
