/*
 * Computes grid cell geometry once, when the class loads, from the screen width: three columns
 * with 4-pixel gaps and cells 1.2236 times as tall as they are wide.
 */
package com.iflytek.elpmobile.framework.ui.album;

import com.iflytek.elpmobile.framework.utils.OSUtils;

public class AlbumConfig {
	private static final int mThumbNumColumn = 3;

	private static int mAlbumItemWidth;
	private static int mAlbumItemHeight;

	private static int mHorizontalSpace;
	private static int mVerticalSpace;
	
	static {
		int w = OSUtils.getScreenWidth();
		mHorizontalSpace = 4;
		mVerticalSpace = mHorizontalSpace;

		// On a 1080-pixel screen this gives (1080 - 8) / 3 = 357 wide and (int)(357 * 1.2236) =
		// 436 high.
		mAlbumItemWidth = (w - mVerticalSpace * 2) / mThumbNumColumn;
		mAlbumItemHeight = (int) (mAlbumItemWidth * 1.2236F);
	}

	public static int getAlbumItemWidth() {
		return mAlbumItemWidth;
	}

	public static int getAlbumItemHeight() {
		return mAlbumItemHeight;
	}

	public static int getHorizontalSpace() {
		return mHorizontalSpace;
	}

	public static int getVerticalSpace() {
		return mVerticalSpace;
	}

	public static int getThumbNumColumn() {
		return mThumbNumColumn;
	}

}
