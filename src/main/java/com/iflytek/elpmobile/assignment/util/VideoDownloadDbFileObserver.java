/*
 * Watches a path and clears the video download cache directory through VideoDownloadManager when a
 * file in it, or the path itself, is deleted. Events arrive only after startWatching has been
 * called on the observer.
 */
package com.iflytek.elpmobile.assignment.util;

import android.content.Context;
import android.os.FileObserver;

import com.iflytek.elpmobile.assignment.download.VideoDownloadManager;
import com.iflytek.elpmobile.framework.utils.logger.Logger;

public class VideoDownloadDbFileObserver extends FileObserver {

	private static final String TAG = VideoDownloadDbFileObserver.class.getSimpleName();
	
	private Context context;
	
	public VideoDownloadDbFileObserver(Context context ,String path) {
		super(path);
		this.context = context;
	}

	@Override
	public void onEvent(int event, String path) {
		// Only DELETE and DELETE_SELF trigger the cleanup; all other events fall through to the
		// default branch and are ignored.
		switch (event) {
		case FileObserver.DELETE:
		case FileObserver.DELETE_SELF:
			Logger.debug(TAG, "VideoDownloadDbFile delete");
			VideoDownloadManager.getInstance(context).deleteCacheDir();
			break;

		default:
			break;
		}
	}

}
