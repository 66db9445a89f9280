/*
 * Central coordinator for a shared drawing board: it owns one data handler per board, grouped by
 * the text after the last underscore of the board id, and tracks which handler is current and fed
 * to the render manager. Local operations (switching pages, adding or deleting files, backgrounds,
 * colors) change local state and then go out as actions through onDrawData. onDrawData hands them
 * to the event listener and also reports them to the server. Remote actions come back in through
 * onReceive and are replayed on a worker thread. verifySDK must succeed first, because a zero
 * authorizeLevel blocks sending, receiving and history sync. Failed reports are queued and retried
 * on a separate reporter thread.
 */
package com.tencent.boardsdk.board;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.boardsdk.BoardSDK;
import com.tencent.boardsdk.board.actions.BaseAction;
import com.tencent.boardsdk.board.actions.BgColorAction;
import com.tencent.boardsdk.board.actions.BgImageAction;
import com.tencent.boardsdk.board.actions.ClearBgAction;
import com.tencent.boardsdk.board.actions.ClearGroupDrawAction;
import com.tencent.boardsdk.board.actions.PageCtrlAction;
import com.tencent.boardsdk.board.background.BackgroundInfo;
import com.tencent.boardsdk.board.listeners.TextEditorEventListener;
import com.tencent.boardsdk.board.listeners.WhiteboardHandlerListener;
import com.tencent.boardsdk.board.render.RenderManager;
import com.tencent.boardsdk.board.report.ReportAddLine;
import com.tencent.boardsdk.board.report.ReportBase;
import com.tencent.boardsdk.board.report.ReportClearAll;
import com.tencent.boardsdk.board.report.ReportCreateBoards;
import com.tencent.boardsdk.board.report.ReportDataFactory;
import com.tencent.boardsdk.board.report.ReportDeleteFile;
import com.tencent.boardsdk.board.report.ReportImage;
import com.tencent.boardsdk.board.report.WhiteboardReportConfig;
import com.tencent.boardsdk.board.report.log.WhiteboardReportHandler;
import com.tencent.boardsdk.board.report.log.WhiteboardReportInfo;
import com.tencent.boardsdk.cache.CacheManager;
import com.tencent.boardsdk.config.FillMode;
import com.tencent.boardsdk.config.PaintType;
import com.tencent.boardsdk.config.TextConfig;
import com.tencent.boardsdk.config.WhiteboardConfig;
import com.tencent.boardsdk.cos.CosConfig;
import com.tencent.boardsdk.cos.CosServiceManager;
import com.tencent.boardsdk.cos.ProtocolMessageListener;
import com.tencent.boardsdk.download.FileDownloadManager;
import com.tencent.boardsdk.file.BoardInfo;
import com.tencent.boardsdk.file.FileInfo;
import com.tencent.boardsdk.file.FileManager;
import com.tencent.boardsdk.file.SupportFile;
import com.tencent.boardsdk.http.CmdHeader;
import com.tencent.boardsdk.http.HttpResponseHandler;
import com.tencent.boardsdk.http.NetworkParam;
import com.tencent.boardsdk.http.WhiteboardHttpClient;
import com.tencent.boardsdk.log.Logger;
import com.tencent.boardsdk.utils.BitmapUtils;
import com.tencent.boardsdk.utils.FileIOUtils;
import com.tencent.boardsdk.utils.FileUtils;
import com.tencent.boardsdk.utils.TimeUtils;
import com.tencent.boardsdk.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class WhiteboardManager implements WhiteboardHandlerListener, ProtocolMessageListener {

	/**
	 * Milliseconds the reporter thread waits before resending reports that failed at the transport
	 * level.
	 */
	private static final int DELAY_TIME = 5000;
	/**
	 * Shared output list for getBoardList; it is cleared and refilled on every call, so a list a
	 * caller keeps changes on the next call.
	 */
	List<String> ids = new ArrayList<>();

	/**
	 * Lock object for the double-checked creation of the singleton.
	 */
	private static final byte[] SYNC = new byte[1];
	private final String TAG = "WhiteboardManager";
	/**
	 * Lock held while the current handler is swapped or its background bitmap is changed, so the
	 * renderer never receives a handler in the middle of a switch.
	 */
	private final byte[] SYNC_PAGE_CTRL = new byte[1];

	/**
	 * Looper of the worker thread; remote data, history pages and background re-downloads are all
	 * posted here, so they run one at a time.
	 */
	Handler workerHandler;
	/** Background urls downloaded again after a failed decode, once each. */
	private final Set<String> redownloadedUrls = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
	/**
	 * Looper of the reporter thread, used for delayed report retries and delayed single-line
	 * refetches.
	 */
	Handler retryReportHandler;
	Context context;
	SurfaceHolder surfaceHolder;
	private RenderManager renderManager;
	// {groupid: {boardid:WhiteboardDataHanlder}}
	Map<String, HashMap<String, WhiteboardDataHanlder>> whiteboardHanlderMap = new ConcurrentHashMap<>();
	/**
	 * Handler of the board shown and edited now; it is created lazily as the default board by
	 * getCurrentWhiteboardId or setSurfaceHolder.
	 */
	private WhiteboardDataHanlder currentHandle;
	/**
	 * Drawing settings shared by every handler and the renderer; init replaces it, and the setters
	 * below write into it directly.
	 */
	WhiteboardConfig config = new WhiteboardConfig("");
	TextEditorEventListener textEditorEventListener;
	private FileDownloadManager fileDownloadManager;

	public static final String DEFAULT_BOARD_ID = "#DEFAULT";
	/**
	 * Counter placed in generated sub-board ids so ids made in the same millisecond still differ;
	 * handleRelease resets it to 0.
	 */
	int boardIndex = 0;
	private WhiteboardEventListener eventListener;

	/**
	 * Last remote page switch that was accepted; a background download for the board it names
	 * re-applies the switch once the image arrives.
	 */
	volatile static PageCtrlAction pageCtrlAction;
	/**
	 * Highest sequence of an accepted remote page switch; switches with an equal or lower sequence
	 * are dropped.
	 */
	long lastPageCtrlSeq = 0;
	private CosServiceManager cosServiceManager;
	/**
	 * Reports whose upload failed at the transport level, waiting for the next retry run.
	 */
	LinkedList<ReportBase> failedDatas = new LinkedList<>();
	/**
	 * Width-to-height ratio that decides horizontal or vertical fill for automatic fill modes; it
	 * starts at 16/9, about 1.778.
	 */
	private float targetFator = 16.0f / 9;
	private FileManager fileManager;

	/**
	 * Retry task run on the reporter thread: it resends everything queued in failedDatas as one
	 * batch.
	 */
	private Runnable reportFailedRunnable = new Runnable() {
		@Override
		public void run() {
			if (!failedDatas.isEmpty()) {
				// The queue is copied before resending so that a new failure, which appends to
				// failedDatas again, goes into the queue and not into the batch being sent.
				LinkedList<ReportBase> reportBases = new LinkedList<>(failedDatas);
				reportBoardData(reportBases);
				failedDatas.clear();
			}
		}
	};

	/**
	 * Authorization levels returned by verifySDK; anything below AUTHORIZE_NORMAL counts as
	 * unauthorized.
	 */
	public static final int AUTHORIZE_NONE = 0;
	public static final int AUTHORIZE_NORMAL = 1;
	WhiteboardHttpClient networkDelegate;
	/**
	 * Set from the server's is_finish flag while history is paged in; handleSyncBoardData keeps
	 * requesting pages until it is true.
	 */
	private AtomicBoolean isFinish = new AtomicBoolean(false);
	/**
	 * Starts at AUTHORIZE_NONE and is only raised by a successful verifySDK reply, so drawing sync
	 * stays disabled until that reply arrives.
	 */
	private int authorizeLevel = AUTHORIZE_NONE;
	public volatile static WhiteboardManager instance;

	/**
	 * Starts the reporter and worker HandlerThreads and builds the file and render managers;
	 * network pieces wait for init.
	 */
	private WhiteboardManager() {
		HandlerThread reporterThread = new HandlerThread("WhiteboardManagerReporter");
		reporterThread.start();
		retryReportHandler = new Handler(reporterThread.getLooper());

		HandlerThread workerThread = new HandlerThread("WhiteboardManagerWorder");
		workerThread.start();
		workerHandler = new Handler(workerThread.getLooper());
		fileManager = new FileManager();
		renderManager = new RenderManager();
	}

	/**
	 * Double-checked lazy singleton; the volatile instance field keeps other threads from seeing a
	 * half-built manager.
	 */
	public static WhiteboardManager getInstance() {
		if (null == instance) {
			synchronized (SYNC) {
				if (null == instance) {
					instance = new WhiteboardManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Stores the application context and config and creates the download, HTTP and storage-upload
	 * helpers; it must run before any method that uses the network.
	 */
	public void init(final Context context, WhiteboardConfig config) {
		this.context = context.getApplicationContext();
		this.config = config;

		// With no surface size configured, it falls back to full screen width at 16:9, e.g. width
		// 1080 gives 1080 * 9 / 16 = 607.5, truncated to 607.
		if (this.config.getSurfaceWidth() == 0 || this.config.getSurfaceHeight() == 0) {
			final int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
			this.config.setSurfaceSize(widthPixels, (int) (widthPixels * 9 / 16f));
		}
		fileDownloadManager = new FileDownloadManager();
		networkDelegate = new WhiteboardHttpClient();
		cosServiceManager = new CosServiceManager(this, workerHandler);
	}

	/**
	 * Asks the whitelist service for this app id's level, stores it in authorizeLevel, and reports
	 * success with the level or error 30403 when it is below AUTHORIZE_NORMAL. Every outcome also
	 * posts a verify_sdk report entry.
	 */
	private void verifySDK(String userId, String userSig, final IWbCallBack<Integer> callBack) {
		try {
			CmdHeader header = new CmdHeader("open_conf_svc", "verify_sdk");
			JSONObject data = header.getJsonObj();
			data.put("sdkappid", BoardSDK.getInstance().getAppId());
			Logger.i(TAG, "verifySDK: req :: " + data.toString());
			NetworkParam networkParam = new NetworkParam(header.getCmd(), header.getSubCmd(), data.toString());
			networkDelegate.sendPacket(userId, userSig, "whitelist", networkParam, new IWbCallBack<String>() {
				@Override
				public void onSuccess(String result) {
					try {
						JSONObject jsonObject = (JSONObject) new JSONTokener(result).nextValue();
						Logger.i(TAG, "verifySDK: rsp :: " + result);
						int errorCode = HttpResponseHandler.getInstance().handleResponse(jsonObject, callBack);
						if (errorCode != 0) {
							Logger.e(TAG, "verifySDK error happened: " + errorCode);
						} else {
							// A missing level field reads as 0, i.e. AUTHORIZE_NONE, which keeps
							// all sync paths blocked.
							authorizeLevel = jsonObject.optInt("level");
							if (authorizeLevel < AUTHORIZE_NORMAL) {
								Utils.notifyError(callBack, "boardsdk", 30403, "SDK鉴权失败，请联系客服申请开通或者咨询技术支持！");
							} else {
								Utils.notifySuccess(callBack, authorizeLevel);
							}

							WhiteboardReportInfo reportInfo = new WhiteboardReportInfo<>("verify_sdk", authorizeLevel);
							reportInfo.setBoardId(getCurrentWhiteboardId()).setUserId(getReportConfig().getUserId());
							WhiteboardReportHandler.getInstance().postReportAction(reportInfo);
						}
					} catch (Exception e) {
						Utils.notifyError(callBack, "boardsdk", -1, e.toString());
						WhiteboardReportInfo reportInfo1 = new WhiteboardReportInfo<>("verify_sdk", -1, e.toString(), "");
						reportInfo1.setBoardId(getCurrentWhiteboardId()).setUserId(getReportConfig().getUserId());
						WhiteboardReportHandler.getInstance().postReportAction(reportInfo1);
					}
				}

				@Override
				public void onError(String module, int errCode, String errMsg) {
					WhiteboardReportInfo reportInfo1 = new WhiteboardReportInfo<>("verify_sdk", errCode, errMsg, "");
					reportInfo1.setBoardId(getCurrentWhiteboardId()).setUserId(getReportConfig().getUserId());
					WhiteboardReportHandler.getInstance().postReportAction(reportInfo1);
				}
			});
		} catch (Exception e) {
			Utils.notifyError(callBack, "boardsdk", -1, e.toString());
		}
	}

	/**
	 * Builds an id of the form android_<user>_<millis>_<counter>_#DEFAULT; because the group id is
	 * the text after the last underscore, every sub-board lands in the #DEFAULT group. It then
	 * switches to the new board, broadcasts the switch and reports the board creation.
	 */
	public String createSubBoard() {
		final String boardId = String.format(Locale.getDefault(), "android_%s_%d_%d_%s",
				config.getUserId(), System.currentTimeMillis(), ++boardIndex, DEFAULT_BOARD_ID);
		switchBoardById(boardId, true);
		reportBoardData(Collections.singletonList((ReportBase) new ReportCreateBoards(
				Utils.generateSequence(), System.currentTimeMillis(), Collections.singletonList(boardId))));
		return boardId;
	}

	/**
	 * Plain switch with nothing deleted; sync decides whether the switch is broadcast to other
	 * users.
	 */
	public int switchBoardById(String boardId, boolean sync) {
		return switchBoardById(boardId, Collections.EMPTY_LIST, Collections.EMPTY_LIST, sync);
	}

	/**
	 * Returns 0 only when a switch really happens; an empty id, or an id that is already current,
	 * returns -1 and changes nothing. The old handler is paused, the target handler is fetched or
	 * created, re-initialized with the config and handed to the renderer. After that the file
	 * manager is moved, and the switch is broadcast when sync is true.
	 */
	private int switchBoardById(String boardId, List<String> toDeletePageIds, List<String> toDeleteFiles, boolean sync) {
		int errCode = -1;
		if (TextUtils.isEmpty(boardId)) {
			Logger.e(TAG, "switchBoardId: invalid board id ");
		} else if (currentHandle != null && currentHandle.getWhiteboardId().equals(boardId)) {
			Logger.i(TAG, "Already current page, no need to switch.");
		} else {
			// The swap and the renderer update sit under the same lock as setBackgroundBitmap, so
			// a background cannot be applied to a handler that is just being replaced.
			synchronized (SYNC_PAGE_CTRL) {
				if (currentHandle != null) {
					currentHandle.pause();
				}
				currentHandle = getHandleByBoardId(boardId, surfaceHolder);
				currentHandle.init(config);

				renderManager.updateDataHandler(currentHandle, config);
				Logger.i(TAG, "switchBoardById: updateDataHandler: " + boardId + " sync: " + sync);
			}
			// Done after the handler swap so that page navigation in the file manager agrees with
			// the board now shown.
			fileManager.switchToBoardId(boardId);

			// Remote-driven switches pass false here so a received switch is not echoed back.
			if (sync) {
				sendBoardCtrlMessage(boardId, toDeletePageIds, toDeleteFiles);
			}
			errCode = 0;
		}
		return errCode;
	}

	/**
	 * Returns to the default board and deletes the given pages, broadcasting both as one
	 * page-control action.
	 */
	public int deleteBoardById(List<String> toDeletePageIds) {
		return whiteboardPageCtrlById(DEFAULT_BOARD_ID, toDeletePageIds, true);
	}

	/**
	 * Switches first (an empty id means #DEFAULT), then releases the handlers of the listed pages.
	 * The default board is never deleted, and it is removed from the caller's list, so a list
	 * holding it must be modifiable. The returned code is the switch result, not the deletion
	 * result.
	 */
	public int whiteboardPageCtrlById(String switchPageId, List<String> toDeletePageIds, boolean sync) {
		if (TextUtils.isEmpty(switchPageId)) {
			switchPageId = DEFAULT_BOARD_ID;
		}
		int errCode = switchBoardById(switchPageId, toDeletePageIds, Collections.EMPTY_LIST, sync);

		if (toDeletePageIds != null && !toDeletePageIds.isEmpty()) {
			if (toDeletePageIds.contains(DEFAULT_BOARD_ID)) {
				Logger.e(TAG, "whiteboardPageCtrlById: not allow to delete default board.");
				toDeletePageIds.remove(DEFAULT_BOARD_ID);
			}

			// Pages that survive the default-board filter; each is also removed from the file
			// manager by deleteHandlerByBoardId.
			List<String> real = new ArrayList<>();
			for (String deleteId : toDeletePageIds) {
				if (!DEFAULT_BOARD_ID.equals(deleteId)) {
					real.add(deleteId);
					deleteHandlerByBoardId(deleteId);
					if (currentHandle.getWhiteboardId().equals(deleteId) && TextUtils.isEmpty(switchPageId)) {
						switchPageId = DEFAULT_BOARD_ID;
					}
				}
			}
		}
		return errCode;
	}

	/**
	 * Looks up the handler by group and board id, creating the group map and the handler on first
	 * use. An existing handler is refreshed with the current context instead of being rebuilt, so
	 * its drawing data survives.
	 */
	private WhiteboardDataHanlder getHandleByBoardId(String boardId, SurfaceHolder surfaceHolder) {
		if (TextUtils.isEmpty(boardId)) {
			boardId = "#DEFAULT";
		}
		// E.g. board android_u_1_2_#DEFAULT maps to group #DEFAULT.
		String groupId = getGroupId(boardId);

		WhiteboardDataHanlder whiteboardDataHanlder = null;
		if (whiteboardHanlderMap.containsKey(groupId)) {
			if (whiteboardHanlderMap.get(groupId).containsKey(boardId)) {
				whiteboardDataHanlder = whiteboardHanlderMap.get(groupId).get(boardId);
			}
		} else {
			// A LinkedHashMap keeps boards in insertion order, which getBoardList then reflects.
			whiteboardHanlderMap.put(groupId, new LinkedHashMap<String, WhiteboardDataHanlder>());
		}

		if (whiteboardDataHanlder == null) {
			whiteboardDataHanlder = new WhiteboardDataHanlder(boardId, context, this);
			whiteboardHanlderMap.get(groupId).put(boardId, whiteboardDataHanlder);
		} else {
			whiteboardDataHanlder.updateWithSurfaceHolder(context, this);
		}
		return whiteboardDataHanlder;
	}

	/**
	 * 得到当前的白板ID
	 *
	 * @return whiteboard id
	 */
	public String getCurrentWhiteboardId() {
		// Reading the id has a side effect: with no current handler yet, the default board's
		// handler is created and made current.
		if (currentHandle == null) {
			currentHandle = getDefaultHandler(surfaceHolder);
		}
		return currentHandle.getWhiteboardId();
	}

	/**
	 * Removes the page from the file manager and releases its handler. It returns 0 for any
	 * non-empty id, even when no handler existed.
	 */
	private int deleteHandlerByBoardId(String boardId) {
		int error = -1;
		if (TextUtils.isEmpty(boardId)) {
			Logger.i(TAG, "deleteHandlerByBoardId: invalid boardId");
		} else {
			error = 0;
			fileManager.deletePage(boardId);
			final String groupId = getGroupId(boardId);
			if (whiteboardHanlderMap.containsKey(groupId) && whiteboardHanlderMap.get(groupId).containsKey(boardId)) {
				WhiteboardDataHanlder whiteboardDataHanlder = whiteboardHanlderMap.get(groupId).remove(boardId);
				whiteboardDataHanlder.release();
			} else {
				Logger.i(TAG, "deleteHandlerByBoardId: not found handler of " + boardId);
			}
		}
		return error;
	}

	/**
	 * Flattens all groups into the shared ids list, group by group in the order the concurrent map
	 * iterates them.
	 */
	public List<String> getBoardList() {
		ids.clear();
		for (Map.Entry<String, HashMap<String, WhiteboardDataHanlder>> entry : whiteboardHanlderMap.entrySet()) {
			ids.addAll(entry.getValue().keySet());
		}
		return ids;
	}

	/**
	 * Returns 0 at once; the real outcome comes through the callback after verifySDK succeeds, and
	 * an authorization failure reports 30403 with the server's code in the message.
	 */
	public int addFile(final String filePath, final IWbProgressCallBack<FileInfo> callback) {
		verifySDK(getReportConfig().getUserId(), getReportConfig().getUserSig(), new IWbCallBack<Integer>() {
			@Override
			public void onSuccess(Integer result) {
				handleFileUpload(filePath, callback);
			}

			@Override
			public void onError(String module, int errCode, String errMsg) {
				Logger.e(TAG, "verifySDK: SDK鉴权失败，请联系客服申请开通或者咨询技术支持！, errCode: " + errCode);
				Utils.notifyError(callback, "boardsdk", 30403, "errCode: " + errCode + ", SDK鉴权失败，请联系客服申请开通或者咨询技术支持！");
			}
		});
		return 0;
	}

	/**
	 * Validates in order: an empty path gives 30007, an unsupported extension 30006, a missing
	 * file 30008. Otherwise it uploads the file, registers the returned URL under a new file id,
	 * asks how many preview pages exist and then builds the boards. Upload progress is forwarded
	 * to the caller's callback.
	 */
	private int handleFileUpload(final String filePath, final IWbProgressCallBack<FileInfo> callback) {
		int errCode = -1;
		if (TextUtils.isEmpty(filePath)) {
			Logger.w(TAG, "invalid file path");
			Utils.notifyError(callback, "boardsdk", 30007, "invalid file path");
		} else if (!isSupportFileType(filePath)) {
			Logger.w(TAG, "not support file type");
			Utils.notifyError(callback, "boardsdk", 30006, "not support file type");
		} else if (!new File(filePath).exists()) {
			Logger.w(TAG, "addFile->file not found");
			Utils.notifyError(callback, "boardsdk", 30008, "file not found");
		} else {
			cosServiceManager.uploadFile(filePath, new IWbProgressCallBack<String>() {
				@Override
				public void onPrgress(int percentage) {
					Utils.notifyProgress(callback, percentage);
				}

				@Override
				public void onSuccess(final String netUrl) {
					// The file id is created only after the upload succeeds, so failed uploads
					// never register a file.
					final String fid = fidGenerator();
					fileManager.getFileInfo(fid).setFileName(FileUtils.getFileName(filePath)).setFileNetUrl(netUrl);
					// The preview URL of page index 1 is the one used to learn the total page
					// count.
					String previewFilUrl = fileManager.getFileInfo(fid).getPreviewUrlByIndex(1);
					fileDownloadManager.fetchPreviewFileTotalPage(previewFilUrl, new IWbCallBack<Integer>() {
						@Override
						public void onSuccess(Integer totalPage) {
							handleAddFileAction(fid, totalPage, callback);
						}

						@Override
						public void onError(String module, int errCode, String errMsg) {
							Utils.notifyError(callback, module, errCode, errMsg);
						}
					});
				}

				@Override
				public void onError(String module, int errCode, String errMsg) {
					Utils.notifyError(callback, module, errCode, errMsg);
				}
			});
			errCode = 0;
		}
		return errCode;
	}

	/**
	 * Asks the file manager for the next page and switches only when that page differs from the
	 * current board. It then applies the page's stored background and fill mode and reports the
	 * file's current state. It returns -1 when there is no next page or no change.
	 */
	public int nextPage() {
		int error = -1;
		BoardInfo boardInfo = fileManager.nextPage();
		if (boardInfo != null) {
			String targetBoardId = boardInfo.getBoardId();
			if (!TextUtils.isEmpty(targetBoardId) && !targetBoardId.equals(getCurrentWhiteboardId())) {
				Logger.i(TAG, "nextPage: boardInfo: " + boardInfo.toString());
				switchBoardById(targetBoardId, true);
				// The background is sent to the target board id just switched to, so it also
				// reaches other users.
				setBoardBackGround(boardInfo.getBackroundUrl(),
						FillMode.getFillMode(boardInfo.getFillMode()),
						targetBoardId, null);
				reportBoardData(Collections.singletonList(fileManager.getCurrentFile().buildFileInfoReport()));
				error = 0;
			}
		}
		return error;
	}

	/**
	 * Mirror of nextPage in the other direction, with the same rules for the return value.
	 */
	public int prePage() {
		int error = -1;
		BoardInfo boardInfo = fileManager.prePage();
		if (boardInfo != null) {
			String targetBoardId = boardInfo.getBoardId();
			if (!TextUtils.isEmpty(targetBoardId) && !targetBoardId.equals(getCurrentWhiteboardId())) {
				Logger.i(TAG, "prePage: boardInfo: " + boardInfo.toString());
				switchBoardById(targetBoardId, true);
				setBoardBackGround(boardInfo.getBackroundUrl(),
						FillMode.getFillMode(boardInfo.getFillMode()),
						targetBoardId, null);
				reportBoardData(Collections.singletonList(fileManager.getCurrentFile().buildFileInfoReport()));
				error = 0;
			}
		}
		return error;
	}

	/**
	 * The file manager removes the files and names the board to land on. The switch broadcasts the
	 * deleted file ids so other users drop the same boards. It returns -1 on an empty list or when
	 * no landing board is given.
	 */
	public int deleteFile(List<String> fids) {
		int error = -1;
		if (fids == null || fids.isEmpty()) {
			Logger.e(TAG, "deleteFile failed: empty fids");
		} else {
			String targetBoardId = fileManager.deleteFiles(fids);
			if (TextUtils.isEmpty(targetBoardId)) {
				Logger.e(TAG, "deleteFile failed: invalid boardid");
			} else {
				// The deleted fids travel in the page-control action; remote peers handle them in
				// handleFileDelete.
				switchBoardById(targetBoardId, Collections.EMPTY_LIST, fids, true);
				error = 0;

				// True selects FILL_DEFAULT, the automatic horizontal or vertical fill, for the
				// landing board's background.
				setBoardBackGround(fileManager.getBackgroundUrlByBoardId(targetBoardId), true, new IWbCallBack<String>() {
					@Override
					public void onSuccess(String result) {
						Logger.i(TAG, "deleteFile::setBoardBackGround onSuccess:" + result);
					}

					@Override
					public void onError(String module, int errCode, String errMsg) {
						Logger.e(TAG, "deleteFile::setBoardBackGround::onError: " + errMsg);
					}
				});

				// One delete record per file id, sent as a single report batch.
				final List<ReportBase> datas = new ArrayList<>();
				for (String deleteFid : fids) {
					datas.add(new ReportDeleteFile(deleteFid));
				}
				reportBoardData(datas);
			}
		}
		return error;
	}

	/**
	 * Switches to the board the file manager picks for the file. It returns -1 when the file is
	 * unknown or the board is already current. The background is always reapplied with
	 * FILL_DEFAULT, whatever fill mode was stored.
	 */
	public int switchFile(String fid) {
		int error = -1;
		BoardInfo boardInfo = fileManager.swithFile(fid);
		if (boardInfo == null) {
			Logger.e(TAG, "switchFile failed, not found target board info.");
		} else {
			String targetBoardId = boardInfo.getBoardId();
			if (TextUtils.isEmpty(targetBoardId) || targetBoardId.equals(getCurrentWhiteboardId())) {
				Logger.e(TAG, "invalid boardid:" + targetBoardId);
			} else {
				switchBoardById(targetBoardId, true);
				setBoardBackGround(boardInfo.getBackroundUrl(), FillMode.FILL_DEFAULT, targetBoardId, null);
				reportBoardData(Collections.singletonList(fileManager.getCurrentFile().buildFileInfoReport()));
				error = 0;
			}
		}
		return error;
	}

	public List<FileInfo> getAllFileInfo() {
		return fileManager.getAllFileInfo();
	}

	/**
	 * Runs after the page count is known: it sets the count, makes the file current, shows its
	 * current preview page and tells the caller through the background callback. It then reports
	 * the file info, the list of created boards and one background-image record per page.
	 */
	private void handleAddFileAction(String fid, int totalPage, final IWbProgressCallBack<FileInfo> callback) {
		final FileInfo fileInfo = fileManager.getFileInfo(fid).setTotalPages(totalPage);
		// The file must become current before switching, since getCurrentBoardId reads the file's
		// page position.
		fileManager.swithFile(fid);
		switchBoardById(fileInfo.getCurrentBoardId(), true);

		// The caller's callback is only reached through this background request, so a file without
		// a network URL never notifies the caller.
		if (!TextUtils.isEmpty(fileInfo.getFileNetUrl())) {
			setBoardBackGround(fileInfo.getCurrentPreviewUrl(),
					FillMode.FILL_DEFAULT,
					fileInfo.getCurrentBoardId(),
					new IWbCallBack<String>() {
						@Override
						public void onSuccess(String result) {
							Utils.notifySuccess(callback, fileInfo);
						}

						@Override
						public void onError(String module, int errCode, String errMsg) {
							Utils.notifyError(callback, module, errCode, errMsg);
						}
					});
		}

		// The same list object is reused and cleared between sends; each report call builds its
		// JSON, and keeps a copy for a retry, before the list is cleared.
		List<ReportBase> reportBaseList = new LinkedList<>();
		reportBaseList.add(fileInfo.buildFileInfoReport());
		reportBoardData(reportBaseList);
		reportBaseList.clear();
		reportBaseList.add(new ReportCreateBoards(Utils.generateSequence(),
				System.currentTimeMillis(),
				fileInfo.getBoardIds()));
		reportBoardData(reportBaseList);

		List<BoardInfo> datas = fileInfo.getBoardInfos();
		int count = datas.size();
		reportBaseList.clear();
		for (int index = 0; index < count; index++) {
			BoardInfo boardInfo = datas.get(index);
			final String boardId = boardInfo.getBoardId();
			String backgroundUrl = boardInfo.getBackroundUrl();
			reportBaseList.add(new ReportImage(Utils.generateSequence(),
					System.currentTimeMillis(),
					backgroundUrl,
					FillMode.FILL_DEFAULT.getValue(),
					boardId));
			// Flushes when index % 101 == 100, i.e. at indexes 100, 201, 302…, so each batch holds
			// 101 image records; 250 pages send 101, 101 and then 48 in the tail flush below.
			if (index % 101 == 100) {
				Logger.i(TAG, "reportBoardData: 1::" + reportBaseList.size());
				reportBoardData(reportBaseList);
				reportBaseList.clear();
			}
		}
		if (reportBaseList.size() > 0) {
			Logger.i(TAG, "reportBoardData: 2:" + reportBaseList.size());
			reportBoardData(reportBaseList);
			reportBaseList.clear();
		}
	}

	/**
	 * A file id is "#" followed by the current millisecond count, so two files added in the same
	 * millisecond would get the same id.
	 */
	private String fidGenerator() {
		return String.format(Locale.getDefault(), "#%d", System.currentTimeMillis());
	}

	/**
	 * Checks only the text after the last dot; a path without a dot passes the whole path to
	 * SupportFile.
	 */
	private boolean isSupportFileType(String filePath) {
		boolean result = false;
		if (!TextUtils.isEmpty(filePath)) {
			// E.g. /sdcard/doc.pdf yields pdf.
			filePath = filePath.substring(filePath.lastIndexOf(".") + 1);
			result = SupportFile.isSupportFile(filePath);
		}
		return result;
	}

	/**
	 * Returns a copy of the group keys, which are the file ids taken from the board id suffixes.
	 */
	public List<String> getFidList() {
		List<String> list = new ArrayList<>();
		list.addAll(whiteboardHanlderMap.keySet());
		return list;
	}

	/**
	 * A new holder either creates the default board as current or refreshes the existing current
	 * handler.
	 */
	public void setSurfaceHolder(SurfaceHolder holder) {
		this.surfaceHolder = holder;
		if (currentHandle == null) {
			currentHandle = getDefaultHandler(surfaceHolder);
		} else {
			currentHandle.updateWithSurfaceHolder(context, this);
		}
	}

	/**
	 * Builds a page-control action carrying the target page and the pages and files to delete. It
	 * is sent under the current handler's id, which is already the new board because callers
	 * switch first.
	 */
	private void sendBoardCtrlMessage(String switchPageId, List<String> toDeletePageIds, List<String> toDeleteFiles) {
		// 发送切换白板的标记消息
		PageCtrlAction pageCtrlAction = new PageCtrlAction(Utils.generateSequence(),
				TimeUtils.genUpdateTimestamp());
		pageCtrlAction.setSwitchPageId(switchPageId);
		pageCtrlAction.getToDeletePageIds().addAll(toDeletePageIds);
		pageCtrlAction.getToDeleteFiles().addAll(toDeleteFiles);
		sendToRemote(currentHandle.getWhiteboardId(), config.getUserId(), Collections.singletonList((BaseAction) pageCtrlAction));
	}

	/**
	 * Wraps the actions into one event for the board and user and passes it on. Empty input or a
	 * missing authorization drops it with only a log line.
	 */
	public void sendToRemote(String boardId, String userId, List<BaseAction> actions) {
		if (actions == null || actions.isEmpty()) {
			Logger.e(TAG, "sendToRemote: empty actions, nothing to do");
		} else if (authorizeLevel == AUTHORIZE_NONE) {
			Log.e(TAG, "sendToRemote: SDK鉴权失败，请联系客服申请开通或者咨询技术支持！");
		} else {
			List<WhiteboardEvent> datas = new LinkedList<>();
			WhiteboardEvent whiteboardEvent = new WhiteboardEvent(userId, boardId);
			whiteboardEvent.getActions().addAll(actions);
			datas.add(whiteboardEvent);
			onDrawData(boardId, datas);
		}
	}

	/**
	 * Delivery to other users goes through the app's event listener; the same events are also
	 * converted into server report records.
	 */
	private void onDrawData(String boardId, List<WhiteboardEvent> datas) {
		if (authorizeLevel == AUTHORIZE_NONE) {
			Log.e(TAG, "onDrawData: SDK鉴权失败，请联系客服申请开通或者咨询技术支持！");
		} else {
			if (eventListener != null) {
				eventListener.onDrawData(boardId, datas);
			}
			reportWhiteboardEvent(datas);
		}
	}

	/**
	 * Flattens every event's report records into one batch; an empty batch is not sent.
	 */
	private void reportWhiteboardEvent(List<WhiteboardEvent> datas) {
		LinkedList<ReportBase> reportBases = new LinkedList<>();
		for (WhiteboardEvent whiteboardEvent : datas) {
			reportBases.addAll(whiteboardEvent.buildReportData());
		}
		if (reportBases.isEmpty()) {
			Logger.i(TAG, "reportBoardData: report data empty, return;");
		} else {
			reportBoardData(reportBases);
		}
	}

	/**
	 * 上报白板数据
	 */
	private void reportBoardData(final List<ReportBase> reportBases) {
		// Sends all records as board_data_list in one report_board_data request keyed by the
		// report config's room id. Server-side error codes are only logged and reported, while
		// transport errors queue the records for a retry after DELAY_TIME. The retry queues a copy
		// taken now, since a caller may clear or refill its list once this returns.
		final List<ReportBase> sentBases = new ArrayList<>(reportBases);
		try {
			CmdHeader header = new CmdHeader("open_conf_svc", "report_board_data");
			JSONObject data = header.getJsonObj();
			data.put("conf_id", getReportConfig().getAvroomId());

			JSONArray jsonObjects = new JSONArray();
			for (ReportBase reportBase : reportBases) {
				jsonObjects.put(reportBase.buildJsonData());
			}
			data.put("board_data_list", jsonObjects);
			Logger.i(TAG, "reportBoardData: req ::" + data.toString());
			sendProtoMessage("whiteboard", header, data.toString(), new IWbCallBack<String>() {
				@Override
				public void onSuccess(String result) {
					try {
						final JSONObject jsonObject = (JSONObject) new JSONTokener(result).nextValue();
						int error = HttpResponseHandler.getInstance().handleResponse(jsonObject, null);
						if (error != 0) {
							String errMsg = "reportBoardData error: " + error;
							Logger.e(TAG, errMsg);
							WhiteboardReportInfo reportInfo1 = new WhiteboardReportInfo<>("get_board_data", error, errMsg, "");
							reportInfo1.setBoardId(getCurrentWhiteboardId()).setUserId(getReportConfig().getUserId());
							WhiteboardReportHandler.getInstance().postReportAction(reportInfo1);

						} else {
							Logger.i(TAG, "reportBoardData: rsp successfully::" + result);
						}
					} catch (JSONException e) {
						Logger.e(TAG, "reportBoardData failed, JSON excetion: " + e.toString());
					}
				}

				@Override
				public void onError(String module, int errCode, String errMsg) {
					// The retry reuses the same runnable, so repeated failures inside the delay
					// window append to one queue and are resent together.
					failedDatas.addAll(sentBases);
					retryReportHandler.postDelayed(reportFailedRunnable, DELAY_TIME);

					Logger.e(TAG, "reportBoardData::error happended: errorCode: " + errCode + ", errMsg: " + errMsg);
				}
			});
		} catch (Exception e) {
			Logger.e(TAG, "reportBoardData::Exception happended.", e);
		}
	}

	/**
	 * Public entry for history sync: it first refreshes the authorization, then pulls and replays
	 * history, reporting 30403 if verification fails.
	 */
	public void getBoardData(final IWbCallBack callBack) {
		verifySDK(getReportConfig().getUserId(), getReportConfig().getUserSig(), new IWbCallBack<Integer>() {
			@Override
			public void onSuccess(Integer result) {
				handleSyncBoardData(callBack);
			}

			@Override
			public void onError(String module, int errCode, String errMsg) {
				Logger.e(TAG, "verifySDK: SDK鉴权失败，请联系客服申请开通或者咨询技术支持！, errCode: " + errCode);
				Utils.notifyError(callBack, "boardsdk", 30403, "errCode: " + errCode + ", SDK鉴权失败，请联系客服申请开通或者咨询技术支持！");
			}
		});
	}

	/**
	 * Clears the cache and then pulls history page by page: the first request sets first_time, and
	 * later ones reuse the same callback with first_time false until is_finish is true. Each page
	 * is replayed on the worker thread as it arrives. The caller receives the full accumulated
	 * list only after the last page.
	 */
	private void handleSyncBoardData(final IWbCallBack callBack) {
		if (authorizeLevel == AUTHORIZE_NONE) {
			Logger.e(TAG, "getBoardData: SDK鉴权失败，请联系客服申请开通或者咨询技术支持！");
			Utils.notifyError(callBack, "boardsdk", 30403, "SDK鉴权失败，请联系客服申请开通或者咨询技术支持！");
		} else {
			cleanCache();
			isFinish.set(false);
			final List<ReportBase> historyDatas = new LinkedList<>();
			syncWhiteboardHistoryData(new IWbCallBack<List<ReportBase>>() {
				@Override
				public void onSuccess(List<ReportBase> result) {
					// Accumulates every page so the final success carries the whole history, not
					// just the last page.
					historyDatas.addAll(result);
					if (!isFinish.get()) {
						Logger.i(TAG, "sync whiteboard history drawing dada successfully, but not finished yet, sync again.");
						// Replay runs on the worker thread in page order, the same thread that
						// applies live remote data.
						workerHandler.post(new Runnable() {
							@Override
							public void run() {
								onSyncDataReceived(result);
							}
						});
						// The next page is requested before this page finishes replaying; replay
						// order stays correct because the worker queue is serial.
						syncWhiteboardHistoryData(this, false);
					} else {
						workerHandler.post(new Runnable() {
							@Override
							public void run() {
								onSyncDataReceived(result);
							}
						});
						Utils.notifySuccess(callBack, historyDatas);
					}
				}

				@Override
				public void onError(String module, int errCode, String errMsg) {
					Utils.notifyError(callBack, module, errCode, errMsg);
				}
			});
		}
	}

	private void cleanCache() {
		CacheManager.getInstance().postCleanAction();
	}

	/**
	 * Fetches a single line by owner, board and sequence with get_line and returns it as a
	 * one-item list of ReportAddLine.
	 */
	private void getSpecificLine(final String owner, final String boardId, final long seq, final IWbCallBack<List<ReportBase>> callBack) {
		try {
			if (getReportConfig() == null) {
				Utils.notifyError(callBack, "boardsdk", 30011, "Invalid WhiteboardReportConfig");
			} else {
				CmdHeader header = new CmdHeader("open_conf_svc", "get_line");
				JSONObject data = header.getJsonObj();

				data.put("conf_id", getReportConfig().getAvroomId());
				data.put("boardId", boardId);
				data.put("owner", owner);
				data.put("seq", seq);

				Logger.i(TAG, "getSpecificLine: req :: " + data.toString());
				sendProtoMessage("whiteboard", header, data.toString(), new IWbCallBack<String>() {
					@Override
					public void onSuccess(String result) {
						Logger.i(TAG, "getSpecificLine: rsp ::" + result);
						parseSpecificLineResponse(result, callBack);
					}

					@Override
					public void onError(String module, int errCode, String errMsg) {
						Utils.notifyError(callBack, module, errCode, errMsg);
					}
				});
			}
		} catch (Exception e) {
			Utils.notifyError(callBack, "boardsdk", -1, e.toString());
		}
	}

	/**
	 * Convenience overload for the first page of a history sync.
	 */
	private void syncWhiteboardHistoryData(final IWbCallBack callBack) {
		syncWhiteboardHistoryData(callBack, true);
	}

	/**
	 * Requests one page of board data for the room; the parsed records and the updated isFinish
	 * flag arrive through parseGetBoardDataResponse.
	 */
	private void syncWhiteboardHistoryData(final IWbCallBack<List<ReportBase>> callBack, boolean first) {
		try {
			CmdHeader header = new CmdHeader("open_conf_svc", "get_board_data");
			JSONObject data = header.getJsonObj();
			if (getReportConfig() == null) {
				Utils.notifyError(callBack, "boardsdk", -1, "Invalid WhiteboardReportConfig: WhiteboardEventListener not set yet.");
			} else {
				data.put("conf_id", getReportConfig().getAvroomId());
				// True only for the first request of a sync, so the server can tell a fresh pull
				// from a continuation.
				data.put("first_time", first);
				data.put("seq", Utils.generateSequence());

				Logger.i(TAG, "getBoardData: req :: " + data.toString());
				sendProtoMessage("whiteboard", header, data.toString(), new IWbCallBack<String>() {
					@Override
					public void onSuccess(String result) {
						Logger.i(TAG, "getBoardData: rsp ::" + result);
						parseGetBoardDataResponse(result, callBack);
					}

					@Override
					public void onError(String module, int errCode, String errMsg) {
						Utils.notifyError(callBack, module, errCode, errMsg);
					}
				});
			}
		} catch (Exception e) {
			Utils.notifyError(callBack, "boardsdk", -1, e.toString());
		}
	}

	/**
	 * Server errors are forwarded as failures. On success it records is_finish, which defaults to
	 * true when absent so a reply without it ends paging. Each list item is built by its type
	 * field, and unknown types are skipped.
	 */
	private void parseGetBoardDataResponse(String result, IWbCallBack<List<ReportBase>> callBack) {
		try {
			final JSONObject jsonObject = (JSONObject) new JSONTokener(result).nextValue();
			int error = HttpResponseHandler.getInstance().handleResponse(jsonObject, callBack);
			if (error != 0) {
				Utils.notifyError(callBack, "boardsdk", error, "parseGetBoardDataResponse Error: " + error);
			} else {
				// Set before the callback runs, because handleSyncBoardData reads it inside
				// onSuccess to decide whether to fetch again.
				isFinish.set(jsonObject.optBoolean("is_finish", true));
				JSONArray jsonArray = jsonObject.getJSONArray("board_data_list");
				int count = jsonArray.length();
				final List<ReportBase> reportBases = new LinkedList<>();
				for (int index = 0; index < count; index++) {
					JSONObject itemObject = jsonArray.getJSONObject(index);
					ReportBase baseData = ReportDataFactory.createReportJsonObject(itemObject.getString("type"), itemObject);
					if (baseData != null) {
						reportBases.add(baseData);
					}
				}
				Utils.notifySuccess(callBack, reportBases);
			}
		} catch (Exception e) {
			Utils.notifyError(callBack, "boardsdk", -1, e.toString());
		}
	}

	/**
	 * Turns the whole reply object into a single ReportAddLine. On a server error it only logs
	 * here, with no success or error call made on the callback.
	 */
	private void parseSpecificLineResponse(String result, IWbCallBack<List<ReportBase>> callBack) {
		try {
			final JSONObject jsonObject = (JSONObject) new JSONTokener(result).nextValue();
			int error = HttpResponseHandler.getInstance().handleResponse(jsonObject, callBack);
			if (error != 0) {
				Logger.e(TAG, "parseSpecificLineResponse error: " + error);
			} else {
				ReportAddLine addLine = new ReportAddLine(jsonObject);
				Utils.notifySuccess(callBack, Collections.singletonList((ReportBase) addLine));
			}
		} catch (Exception e) {
			Utils.notifyError(callBack, "boardsdk", -1, e.toString());
		}
	}

	/**
	 * Every protocol request goes through the HTTP client with a request type that selects the
	 * service: whiteboard, or cos for storage.
	 */
	private void sendProtoMessage(String requestType, CmdHeader cmdHeader, String data, IWbCallBack<String> callBack) {
		NetworkParam networkParam = new NetworkParam(cmdHeader.getCmd(), cmdHeader.getSubCmd(), data);
		networkDelegate.sendPacket(requestType, networkParam, callBack);
	}

	/**
	 * The listener sends outgoing events to other users and supplies the report config (user,
	 * signature, room).
	 */
	public void setEventListener(WhiteboardEventListener eventListener) {
		this.eventListener = eventListener;
	}

	/**
	 * Entry point for events from other users and for replayed history. Without authorization they
	 * are dropped. Otherwise they are applied on the worker thread so they cannot interleave with
	 * other board changes.
	 */
	public void onReceive(final String boardId, final List<WhiteboardEvent> datas) {
		if (authorizeLevel == AUTHORIZE_NONE) {
			Log.e(TAG, "onDrawData: SDK鉴权失败，请联系客服申请开通或者咨询技术支持！");
		} else {
			workerHandler.post(new Runnable() {
				@Override
				public void run() {
					handleDataReceived(boardId, datas);
				}
			});
		}
	}

	/**
	 * Two passes: first, control actions (page switch, background, clear, color, group clear)
	 * change manager state; then all actions, control ones included, go to the target board's
	 * handler. The renderer is refreshed only when that handler is the one on screen.
	 */
	private void handleDataReceived(String boardId, List<WhiteboardEvent> datas) {
		for (WhiteboardEvent whiteboardEvent : datas) {
			for (BaseAction baseAction : whiteboardEvent.getActions()) {
				// 处理翻页
				switch (baseAction.getType()) {
					case PAGE_CTRL: {
						PageCtrlAction pageCtrlAction1 = (PageCtrlAction) baseAction;
						// Only newer switches win, e.g. with lastPageCtrlSeq 10 a switch with seq
						// 9 or 10 is logged and ignored, while 11 is applied and becomes the new
						// mark.
						if (pageCtrlAction1.getSeq() > lastPageCtrlSeq) {
							Logger.i(TAG, "onReceive: PageCtrlAction: " + pageCtrlAction1.toString());
							lastPageCtrlSeq = pageCtrlAction1.getSeq();
							// Kept so later background downloads can tell whether their board is
							// the switch target.
							pageCtrlAction = (PageCtrlAction) baseAction;
							handleBoardSwitch(pageCtrlAction1);
						} else {
							Logger.e(TAG, "onReceive: delay action ::: PageCtrlAction :: seq:::" + pageCtrlAction1.toString());
						}
						break;
					}
					// Registers the page and its background URL and mode, then downloads the image
					// only when it belongs to the current board. Once any remote switch has been
					// seen, the board must also be that switch's target.
					case UPDATE_BG: {
						BgImageAction bgImageAction = (BgImageAction) baseAction;
						Logger.i(TAG, "onReceive: BgImageAction: " + bgImageAction.toString());
						// The page is registered under the event's board id, while the background
						// is stored under the action's own board id.
						fileManager.addPage(boardId);
						updatePageBackgroundInfo(bgImageAction.getBoardId(), bgImageAction.getUrl(), bgImageAction.getMode());
						if (pageCtrlAction == null) {
							if (baseAction.getBoardId().equals(getCurrentWhiteboardId())) {
								downloadBitmap(fileManager.getBackgroundUrlByBoardId(baseAction.getBoardId()), getCurrentWhiteboardId());
							}
						} else {
							if (pageCtrlAction != null && pageCtrlAction.getSwitchPageId().equals(baseAction.getBoardId())) {
								if (getCurrentWhiteboardId().equals(baseAction.getBoardId())) {
									// 只有当前白板的图片需要下载
									Logger.i(TAG, "current board:::onReceive: downloadBitmap::BgImageAction: " + bgImageAction.toString());
									downloadBitmap(fileManager.getBackgroundUrlByBoardId(baseAction.getBoardId()), getCurrentWhiteboardId());
								}
							}
						}
						break;
					}
					// Drops the on-screen bitmap for the board, clears its stored background URL
					// with default fill, and recycles the renderer's bitmap when that board is
					// shown.
					case CANCEL_BG: {
						Logger.i(TAG, "onReceive: CANCEL_BG" + baseAction.toString());
						setBackgroundBitmap(baseAction.getBoardId(), null, null);
						updatePageBackgroundInfo(baseAction.getBoardId(), "", FillMode.FILL_DEFAULT.getValue());
						if (getCurrentWhiteboardId().equals(baseAction.getBoardId())) {
							renderManager.recycleBitmap();
						}
						break;
					}
					// A clear gets the same background handling as CANCEL_BG; the drawing itself
					// is cleared later, when the handler receives the action.
					case CLEAR: {
						setBackgroundBitmap(baseAction.getBoardId(), null, null);
						updatePageBackgroundInfo(baseAction.getBoardId(), "", FillMode.FILL_DEFAULT.getValue());
						if (getCurrentWhiteboardId().equals(baseAction.getBoardId())) {
							renderManager.recycleBitmap();
						}
						break;
					}
					// needSync is false so a color received from another user is applied without
					// being broadcast again.
					case BG_COLOR:
						BgColorAction bgColorAction = (BgColorAction) baseAction;
						setBackgroundColor(bgColorAction.getColor(), bgColorAction.getBoardId(), bgColorAction.isGlobal(), false);
						break;
					case CLEAR_GROUP_DRAW:
						handleClearDrawByGroupId((ClearGroupDrawAction) baseAction);
						break;
				}
			}
		}

		// The second pass hands every action of every event to a single board handler, the one for
		// the outer board id.
		List<BaseAction> actions = decode(datas);
		if (actions != null && actions.size() > 0) {
			final String groupId = getGroupId(boardId);
			WhiteboardDataHanlder dataHanlder;
			// This direct lookup only applies when the group lacks the board key yet maps it to a
			// non-null value, so in practice getHandleByBoardId supplies, and if needed creates,
			// the handler.
			if (whiteboardHanlderMap.containsKey(groupId) && !whiteboardHanlderMap.get(groupId).containsKey(boardId) && whiteboardHanlderMap.get(groupId).get(boardId) != null) {
				dataHanlder = whiteboardHanlderMap.get(groupId).get(boardId);
			} else {
				dataHanlder = getHandleByBoardId(boardId, surfaceHolder);
			}
			dataHanlder.onReceived(actions);
			// The renderer holds a handler reference and is refreshed only when it already points
			// at this board, so updates to background boards do not take over the screen.
			if (dataHanlder.getWhiteboardId().equals(renderManager.getWhiteboardDataHanlder().getWhiteboardId())) {
				renderManager.updateDataHandler(dataHanlder, config);
			}
		}
	}

	/**
	 * Each group id is a file id: every handler in that group has its drawings cleared. The
	 * current handler is also cleared when its board id contains the file id, even if it sits in
	 * another group.
	 */
	private void handleClearDrawByGroupId(ClearGroupDrawAction action) {
		for (String fid : action.getGroups()) {
			Log.i(TAG, "handleClearDrawByGroupId: " + fid);
			if (whiteboardHanlderMap.containsKey(fid)) {//包含fid就清理fid下面的所有handle
				Map<String, WhiteboardDataHanlder> datas = whiteboardHanlderMap.get(fid);
				for (String boardId : datas.keySet()) {
					WhiteboardDataHanlder handler = datas.get(boardId);
					if (handler != null) {
						handler.handleClearDrawAction(false);
					}
				}
			}
			if (currentHandle.getWhiteboardId().contains(fid)) {
				currentHandle.handleClearDrawAction(false);
			}
		}
	}

	/**
	 * Without a listener a fresh, empty config is returned, so callers always get an object.
	 */
	public WhiteboardReportConfig getReportConfig() {
		return eventListener == null ? new WhiteboardReportConfig<>() : eventListener.getReportConfig();
	}

	public long getTimestamp() {
		return TimeUtils.genUpdateTimestamp();
	}

	/**
	 * Replays a batch of synced records: it copies the user id into the config, makes sure a
	 * current handler exists and is in the renderer, and shows or clears the current board's
	 * background. Finally it sends each board's grouped event through onReceive, which queues it
	 * on the worker thread again.
	 */
	private void onSyncDataReceived(List<ReportBase> reportBases) {
		config.setUserId(getReportConfig().getUserId());
		// getCurrentWhiteboardId creates the default handler as a side effect, and the renderer is
		// then pointed at it.
		if (currentHandle == null) {
			getCurrentWhiteboardId();
			renderManager.updateDataHandler(currentHandle, config);
		}
		currentHandle.init(config);
		// Groups the flat records into one event per board id.
		HashMap<String, WhiteboardEvent> datas = ReportDataFactory.convertReportDataToWhiteboardEvent(reportBases);

		// The background comes from the file manager's page info, which earlier replays or file
		// operations filled in.
		String backgroundUrl = fileManager.getBackgroundUrlByBoardId(getCurrentWhiteboardId());
		if (!TextUtils.isEmpty(backgroundUrl)) {
			downloadBitmap(backgroundUrl, getCurrentWhiteboardId());
		} else {
			setBackgroundBitmap(getCurrentWhiteboardId(), null, null);
		}
		for (Map.Entry<String, WhiteboardEvent> entry : datas.entrySet()) {
			List<WhiteboardEvent> events = new LinkedList<>();
			events.add(entry.getValue());
			onReceive(entry.getKey(), events);
		}
	}

	/**
	 * Applies a remote page switch without re-broadcasting it, deletes the boards of the files it
	 * names, logs the switch, and downloads the new board's background only if that board is now
	 * on screen.
	 */
	private void handleBoardSwitch(PageCtrlAction pageCtrlAction) {
		// 切换白板
		String newBoardId = pageCtrlAction.getSwitchPageId();

		// false keeps the received switch from being sent back out.
		whiteboardPageCtrlById(newBoardId, pageCtrlAction.getToDeletePageIds(), false);
		handleFileDelete(pageCtrlAction.getToDeleteFiles());
		WhiteboardReportInfo reportInfo1 = new WhiteboardReportInfo<>("switch_board", 0);
		reportInfo1.setBoardId(getCurrentWhiteboardId()).setToBoardId(newBoardId).setOperator(pageCtrlAction.getIdentifier()).setSeq(pageCtrlAction.getSeq());
		WhiteboardReportHandler.getInstance().postReportAction(reportInfo1);

		// The URL lookup happens after handleFileDelete has cleared background info for deleted
		// boards.
		String backgroundUrl = fileManager.getBackgroundUrlByBoardId(newBoardId);

		// With no URL nothing is fetched, and a board not shown by the renderer waits until it is
		// switched to.
		if (TextUtils.isEmpty(backgroundUrl)) {
			Logger.i(TAG, "handleBoardSwitch: no need down background");
		} else if (newBoardId.equals(renderManager.getWhiteboardDataHanlder().getWhiteboardId())) {
			downloadBitmap(backgroundUrl, newBoardId);
		}

	}

	/**
	 * Finds every board, in any group, whose id contains one of the file ids, then deletes those
	 * handlers and clears their background info.
	 */
	private void handleFileDelete(List<String> fids) {
		List<String> delete = new ArrayList<>();
		// Matching ids are collected first and deleted in a second loop, so the handler maps are
		// not changed while they are being iterated.
		for (String fid : fids) {
			for (Map.Entry<String, HashMap<String, WhiteboardDataHanlder>> boardIdMap : whiteboardHanlderMap.entrySet()) {
				HashMap<String, WhiteboardDataHanlder> map = boardIdMap.getValue();
				for (Map.Entry<String, WhiteboardDataHanlder> boardHandle : map.entrySet()) {
					String boardId = boardHandle.getKey();
					if (TextUtils.isEmpty(boardId)) {
						Log.i(TAG, "handleFileDelete: invalid boardid");
					} else if (boardId.contains(fid)) {//有匹配的boardid就删除这一系列的board handle.
						delete.add(boardId);
					}
				}
			}
		}
		for (String boardId : delete) {
			deleteHandlerByBoardId(boardId);
			updatePageBackgroundInfo(boardId, "");
		}
	}

	/**
	 * Downloads an image for a board and passes it on to onImageDownloaded; failures are only
	 * logged and reported as download_bitmap with the error code.
	 */
	private void downloadBitmap(final String url, final String boardId) {
		handleImageDownload(url, boardId, new IWbCallBack<BackgroundInfo>() {
			@Override
			public void onSuccess(BackgroundInfo result) {
				onImageDownloaded(url, boardId, result);
			}

			@Override
			public void onError(String module, int errCode, String errMsg) {
				Logger.e(TAG, String.format(Locale.getDefault(), "downloadImage:::errCode: %d, errMsg: %s", errCode, errMsg));
				WhiteboardReportInfo reportInfo = new WhiteboardReportInfo<>("download_bitmap", errCode, errMsg, "");
				reportInfo.setBoardId(boardId).setUrl(url);
				WhiteboardReportHandler.getInstance().postReportAction(reportInfo);
			}
		});
	}

	/**
	 * First re-applies the pending remote switch if the image is for its target; the switch is a
	 * no-op when that board is already current. The image is decoded only for the current board;
	 * otherwise it is ignored. The fill mode comes from the board's stored page info, with
	 * FILL_DEFAULT when there is none.
	 */
	private void onImageDownloaded(final String url, final String boardId, BackgroundInfo info) {
		Logger.i(TAG, "downloadImage:::onSuccess: downloadImage::" + url + " for boardId = " + info.getBoardId());

		if (pageCtrlAction != null && info.getBoardId().equals(pageCtrlAction.getSwitchPageId())) {
			whiteboardPageCtrlById(boardId, pageCtrlAction.getToDeletePageIds(), false);
		}
		if (!info.getBoardId().equalsIgnoreCase(getCurrentWhiteboardId())) {
			Logger.w(TAG, "onSuccess: not current board, ignore");
		} else {
			// 解码bitmap
			Bitmap bm = BitmapUtils.decodeSampleBitmapFromFilePath(context, info.getFilePath());
			if (bm == null || bm.isRecycled()) {
				Logger.e(TAG, "downloadImage:::onSuccess: bm == null || bm.isRecycled(): ");
				// A failed decode drops the cached file and queues the same download again on the
				// worker thread, once for a url; a second failure is reported as a failed download.
				if (redownloadedUrls.add(url) && new File(info.getFilePath()).delete()) {
					workerHandler.post(new Runnable() {
						@Override
						public void run() {
							downloadBitmap(url, boardId);
						}
					});
				} else {
					WhiteboardReportInfo reportInfo = new WhiteboardReportInfo<>("download_bitmap", 30012, "decode bitmap error:  bm == null || bm.isRecycled()", "");
					reportInfo.setBoardId(boardId).setUrl(url);
					WhiteboardReportHandler.getInstance().postReportAction(reportInfo);
				}

			} else {
				FillMode fillMode = FillMode.FILL_DEFAULT;
				BoardInfo boardInfo = fileManager.getBackgroundInfoByBoardId(boardId);
				if (boardInfo != null) {
					fillMode = FillMode.getFillMode(boardInfo.getFillMode());
				}
				updateBackgroundBitmap(info.getBoardId(), bm, fillMode);
				WhiteboardReportInfo reportInfo = new WhiteboardReportInfo<>("download_bitmap", 0);
				reportInfo.setBoardId(boardId).setActionInfo(url).setUrl(url);
				WhiteboardReportHandler.getInstance().postReportAction(reportInfo);
			}
		}
	}

	/**
	 * Returns quietly when there is no callback or no URL, so callers are never told about an
	 * empty URL. Otherwise it reports the local file path paired with the board id.
	 */
	private void handleImageDownload(final String url, final String boardId, final IWbCallBack<BackgroundInfo> callBack) {
		if (callBack == null || TextUtils.isEmpty(url)) {
			Log.w(TAG, "handleDownloadImage: invalid params");
			return;
		}
		fileDownloadManager.downloadFile(url, new IWbProgressCallBack<String>() {
			@Override
			public void onPrgress(int percentage) {

			}

			@Override
			public void onSuccess(String result) {
				Utils.notifySuccess(callBack, new BackgroundInfo(result, boardId));
			}

			@Override
			public void onError(String module, int errCode, String errMsg) {
				Utils.notifyError(callBack, module + "downloadFile", errCode, errMsg + " url: " + url);
			}
		});
	}

	/**
	 * Flattens all events into one action list, keeping event order and each event's action order.
	 */
	private List<BaseAction> decode(List<WhiteboardEvent> datas) {
		LinkedList<BaseAction> actions = new LinkedList<>();
		for (WhiteboardEvent whiteboardEvent : datas) {
			actions.addAll(whiteboardEvent.getActions());
		}
		return actions;
	}

	public FileManager getFileManager() {
		return fileManager;
	}

	/**
	 * Release is queued on the worker thread so it runs after any board work already posted there.
	 */
	public void release() {
		workerHandler.post(new Runnable() {
			@Override
			public void run() {
				handleRelease();
			}
		});
	}

	/**
	 * Resets counters and background color, clears and releases every handler and then the current
	 * one, drops queued worker tasks, and frees file info and cache. Handlers are released before
	 * the maps are cleared so none is lost unreleased.
	 */
	private void handleRelease() {
		lastPageCtrlSeq = 0;
		boardIndex = 0;
		// Resets the shared background color to -1 for the next session.
		this.config.setBackgroundColor(-1);

		for (Map.Entry<String, HashMap<String, WhiteboardDataHanlder>> mapEntry : whiteboardHanlderMap.entrySet()) {
			for (String boardId : mapEntry.getValue().keySet()) {
				WhiteboardDataHanlder whiteboardDataHanlder = mapEntry.getValue().get(boardId);
				if (whiteboardDataHanlder != null) {
					whiteboardDataHanlder.handleClearAction(false);
					whiteboardDataHanlder.release();
				}
			}
			mapEntry.getValue().clear();
		}
		whiteboardHanlderMap.clear();

		if (currentHandle != null) {
			currentHandle.handleClearAction(false);
			currentHandle.release();
			currentHandle = null;
		}

		// Discards worker tasks queued after this release, so stale remote data is not applied to
		// the emptied state.
		workerHandler.removeCallbacksAndMessages(null);

		fileManager.releaseAllFileInfo();
		cleanCache();
		Logger.i(TAG, "releaseAllFileInfo finished.");
	}

	/**
	 * Stores the new size in the shared config, resizes the renderer, then re-initializes the
	 * current handler with the new size and hands it to the renderer again.
	 */
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
		Logger.i(TAG, String.format(Locale.getDefault(), "surfaceChanged surface size: %d x %d)", width, height));
		this.surfaceHolder = surfaceHolder;
		config.setSurfaceSize(width, height);
		renderManager.surfaceChanged(surfaceHolder, width, height);
		if (currentHandle != null) {
			currentHandle.init(config);

			renderManager.updateDataHandler(currentHandle, config);
		}
		Logger.i(TAG, String.format(Locale.getDefault(), "surfaceChanged saved config surface size: %d x %d)", config.getSurfaceWidth(), config.getSurfaceHeight()));
	}

	public void setTextEditorEventListener(TextEditorEventListener textEditorEventListener) {
		this.textEditorEventListener = textEditorEventListener;
	}

	public WhiteboardConfig getConfig() {
		return config;
	}

	/**
	 * Undo and redo act only on the current board and always return 0.
	 */
	public int undo() {
		if (currentHandle != null) {
			currentHandle.revoke();
		}
		return 0;
	}

	public int redo() {
		if (currentHandle != null) {
			currentHandle.redo();
		}
		return 0;
	}

	/**
	 * Recycles the renderer's background bitmap and clears the current board. Local clears pass
	 * true, while clears driven by remote data or release pass false.
	 */
	public int clear() {
		renderManager.recycleBitmap();
		if (currentHandle != null) {
			currentHandle.handleClearAction(true);
		}
		return 0;
	}

	/**
	 * Removes the drawings of the current board only; the background stays.
	 */
	public int clearDraws() {
		if (currentHandle != null) {
			currentHandle.handleClearDrawAction(true);
		}
		return 0;
	}

	/**
	 * Clears drawings locally for every board in the given file groups. It then broadcasts one
	 * group-clear action holding the file ids and the affected board ids, which peers handle in
	 * handleClearDrawByGroupId.
	 */
	public void clearFileDraws(List<String> fids) {
		if (fids == null || fids.size() == 0) {
			Log.i(TAG, "clearFileDraws: nothing to clear");
		} else {
			List<String> boardIds = new ArrayList<>();
			for (String fid : fids) {
				if (whiteboardHanlderMap.containsKey(fid)) {
					Map<String, WhiteboardDataHanlder> board = whiteboardHanlderMap.get(fid);
					for (String boardId : board.keySet()) {
						WhiteboardDataHanlder handler = board.get(boardId);
						if (handler != null) {
							handler.handleClearDrawAction(false);
							boardIds.add(handler.getWhiteboardId());
						}
					}
				}
			}
			// The action is sent under the current board even though it affects boards of other
			// groups.
			List<WhiteboardEvent> datas = new LinkedList<>();
			WhiteboardEvent event = new WhiteboardEvent(config.getUserId(), getCurrentWhiteboardId());
			long seq = Utils.generateSequence();
			ClearGroupDrawAction clearGroupDrawAction = new ClearGroupDrawAction(seq);
			clearGroupDrawAction.setIdentifier(getConfig().getUserId());
			clearGroupDrawAction.setBoardId(getCurrentWhiteboardId());
			clearGroupDrawAction.getGroups().addAll(fids);
			clearGroupDrawAction.getBoardIds().addAll(boardIds);
			event.addAction(clearGroupDrawAction);
			datas.add(event);

			onDrawData(getCurrentWhiteboardId(), datas);
		}
	}

	/**
	 * Clears a whole room by sending a clear-all record with explicit credentials, using the given
	 * class id as the room instead of the report config. Success hands the current authorization
	 * level to the callback, and every outcome posts a clean_all report.
	 */
	public void clearAllWithRoomId(int classId, final String userid, final String userSig, final IWbCallBack callBack) {
		ReportClearAll reportClearAll = new ReportClearAll();
		try {
			CmdHeader header = new CmdHeader("open_conf_svc", "report_board_data");
			JSONObject data = header.getJsonObj();
			data.put("conf_id", classId);
			JSONArray jsonObjects = new JSONArray();
			jsonObjects.put(reportClearAll.buildJsonData());
			data.put("board_data_list", jsonObjects);
			Logger.i(TAG, "clearAllWithRoomId: req ::" + data.toString());
			NetworkParam networkParam = new NetworkParam(header.getCmd(), header.getSubCmd(), data.toString());
			networkDelegate.sendPacket(userid, userSig, "whiteboard", networkParam, new IWbCallBack<String>() {
				@Override
				public void onSuccess(String result) {
					try {
						final JSONObject jsonObject = (JSONObject) new JSONTokener(result).nextValue();
						Logger.i(TAG, "clearAllWithRoomId: rsp :: " + result);
						int error = HttpResponseHandler.getInstance().handleResponse(jsonObject, callBack);
						if (error != 0) {
							String errMsg = "clearAllWithRoomId::error happended: " + error;
							Utils.notifyError(callBack, "boardsdk", error, errMsg);
						} else {
							Utils.notifySuccess(callBack, authorizeLevel);
							WhiteboardReportInfo reportInfo = new WhiteboardReportInfo<>("clean_all");
							reportInfo.setClassId(classId).setActionInfo("clear classroom successfully with roomid: " + classId).setUserId(userid);
							WhiteboardReportHandler.getInstance().postReportAction(reportInfo);
						}
					} catch (Exception e) {
						Utils.notifyError(callBack, "boardsdk", -1, "clearAllWithRoomId exception happended: " + e.toString());
						WhiteboardReportInfo reportInfo = new WhiteboardReportInfo<>("clean_all", -1, e.toString(), "");
						reportInfo.setClassId(classId).setActionResult(-1).setActionInfo("clear classroom error happened: " + e.toString()).setUserId(userid);
						WhiteboardReportHandler.getInstance().postReportAction(reportInfo);
					}
				}

				@Override
				public void onError(String module, int errCode, String errMsg) {
					Utils.notifyError(callBack, "boardsdk", errCode, "clearAllWithRoomId error happended: " + errMsg);
					WhiteboardReportInfo reportInfo = new WhiteboardReportInfo<>("clean_all", errCode, errMsg, "");
					reportInfo.setClassId(classId).setActionResult(errCode)
							.setActionInfo("clear classroom error happened: " + errMsg)
							.setUserId(userid);
					WhiteboardReportHandler.getInstance().postReportAction(reportInfo);
				}
			});

		} catch (Exception e) {
			Utils.notifyError(callBack, "boardsdk", -1, "clearAllWithRoomId exception happended:" + e.toString());
			WhiteboardReportInfo reportInfo = new WhiteboardReportInfo<>("clean_all", -1, e.toString(), "");
			reportInfo.setClassId(classId).setActionResult(-1).setActionInfo("clear classroom error happened: " + e.toString()).setUserId(userid);
			WhiteboardReportHandler.getInstance().postReportAction(reportInfo);
		}
	}

	/**
	 * Touch, text and bitmap gestures go only to the current board; with no current handler they
	 * are ignored.
	 */
	public void onTouchEvent(MotionEvent event) {
		if (currentHandle != null) {
			currentHandle.onTouchEvent(event);
		}
	}

	public void addText(long seq, String text, int relatedCenterX, int relatedCenterY, boolean needRevert) {
		if (currentHandle != null) {
			currentHandle.addText(seq, text, relatedCenterX, relatedCenterY, needRevert);
		}
	}

	public void onBitmapDragOrScale(MotionEvent event) {
		if (currentHandle != null) {
			currentHandle.onBitmapDragOrScale(event);
		}
	}

	/**
	 * Drops the holder and lets the renderer stop drawing; setSurfaceHolder or surfaceChanged
	 * restores it.
	 */
	public void surfaceDestroy() {
		surfaceHolder = null;
		renderManager.surfaceDestroy();
	}

	/**
	 * Sets the color on the current board only and broadcasts it.
	 */
	public void setBackgroundColor(int color) {
		setBackgroundColor(color, false, true);
	}

	/**
	 * Sets the color on every board and in the shared config, and broadcasts it.
	 */
	public void setGlobalBackgroundColor(int color) {
		setBackgroundColor(color, true, true);
	}

	/**
	 * A global change uses an empty board id, while a per-board change targets the current board.
	 */
	public void setBackgroundColor(int color, boolean global, boolean needSync) {
		setBackgroundColor(color, global ? "" : getCurrentWhiteboardId(), global, needSync);
	}

	/**
	 * A global color goes into the config, every existing handler and the current one. A per-board
	 * color goes to that board's handler, created if needed, and an empty id returns before
	 * anything is broadcast. The broadcast happens only when needSync is true.
	 */
	private void setBackgroundColor(int color, String boardId, boolean global, boolean needSync) {
		Logger.i(TAG, "setBackgroundColor:: backgroundColor: " + color + " boardId: " + boardId + " global: " + global + " sync: " + needSync);

		if (global) {
			this.config.setBackgroundColor(color);

			for (Map.Entry<String, HashMap<String, WhiteboardDataHanlder>> groupEntry : whiteboardHanlderMap.entrySet()) {
				HashMap<String, WhiteboardDataHanlder> groupMap = groupEntry.getValue();
				for (Map.Entry<String, WhiteboardDataHanlder> whiteboardEntry : groupMap.entrySet()) {
					WhiteboardDataHanlder whiteboardDataHanlder = whiteboardEntry.getValue();
					if (whiteboardDataHanlder != null) {
						whiteboardDataHanlder.setBackgroundColor(color);
					}
				}
			}
			if (currentHandle != null) {
				currentHandle.setBackgroundColor(color);
			}
		} else {
			if (!TextUtils.isEmpty(boardId)) {
				getHandleByBoardId(boardId, surfaceHolder).setBackgroundColor(color);
			} else {
				Log.i(TAG, "setBackgroindColor: invalid boardid");
				return;
			}
		}
		if (needSync) {
			sendBackgroundColorMessage(color, global);
		}
	}

	/**
	 * Broadcasts a background-color action tagged with the current board and the global flag.
	 */
	private void sendBackgroundColorMessage(int color, boolean isGlobal) {
		List<WhiteboardEvent> datas = new LinkedList<>();
		WhiteboardEvent event = new WhiteboardEvent(config.getUserId(), getCurrentWhiteboardId());
		long seq = Utils.generateSequence();
		BgColorAction bgColorAction = new BgColorAction(seq, color, isGlobal);
		bgColorAction.setIdentifier(getConfig().getUserId());
		bgColorAction.setBoardId(getCurrentWhiteboardId());
		event.addAction(bgColorAction);
		datas.add(event);
		onDrawData(getCurrentWhiteboardId(), datas);
	}

	public void setPaintColor(int paintColor) {
		this.config.setPaintColor(paintColor);
	}

	/**
	 * Hides the text editor when the previous paint type was not TEXT, then stores the new type in
	 * the config and the current handler.
	 */
	public void setPaintType(PaintType paintType) {
		if (this.config.getPaintType() != PaintType.TEXT && textEditorEventListener != null) {
			textEditorEventListener.onTextHide();
		}
		this.config.setPaintType(paintType);
		if (currentHandle != null) {
			currentHandle.setPaintType(paintType);
		}
	}

	public void setTimePeriod(int period) {
		this.config.setTimePeriod(period);
	}

	public void setPaintSize(int paintSize) {
		this.config.setPaintSize(paintSize);
	}

	public void setCornerRadius(float radius) {
		this.config.setCornerRadius(radius);
	}

	public void setFillStyle(Paint.Style fillStyle) {
		this.config.setFillStyle(fillStyle);
	}

	/**
	 * Text size, style and color also push a fresh text-config snapshot to the editor listener.
	 */
	public void setTextSize(int size) {
		this.config.setTextSize(size);
		onTextConfigChagne();
	}

	public void setTextStyle(int style) {
		this.config.setFontStyle(style);
		onTextConfigChagne();
	}

	public void setTextColor(int color) {
		this.config.setTextColor(color);
		onTextConfigChagne();
	}

	/**
	 * 是否开启虚线
	 *
	 * @param isDottedEnable
	 */

	@Deprecated
	public void setDottedEnable(boolean isDottedEnable) {
		this.config.setDottedEnable(isDottedEnable);
	}

	/**
	 * true selects FILL_DEFAULT, the automatic horizontal or vertical fill, and false selects
	 * FILL_FILL; the target is the current board.
	 */
	public void setBoardBackGround(String path, boolean isFullScreen, final IWbCallBack<String> callBack) {
		setBoardBackGround(path, isFullScreen ? FillMode.FILL_DEFAULT : FillMode.FILL_FILL, getCurrentWhiteboardId(), callBack);
	}

	public void setBoardBackGround(String path, FillMode fillMode, IWbCallBack<String> callBack) {
		setBoardBackGround(path, fillMode, getCurrentWhiteboardId(), callBack);
	}

	/**
	 * An empty path clears the background and broadcasts a clear action. A path starting with
	 * http, which also covers https, is downloaded. Any other path is treated as a local file,
	 * which is uploaded first so other users get a URL.
	 */
	public void setBoardBackGround(String path, final FillMode fillMode, final String boardId, final IWbCallBack<String> callBack) {
		Logger.i(TAG, "setBoardBackGround: " + path + " on " + getCurrentWhiteboardId());
		if (TextUtils.isEmpty(path)) {
			// The clear applies to the current board's bitmap, while the broadcast names the given
			// board id.
			sendBackgroundMessage(setBackgroundBitmap(getCurrentWhiteboardId(), null, null), 0, null, boardId);
		} else if (path.startsWith("http") || path.startsWith("https")) {
			// 网络图片
			handleNetworkPicture(path, fillMode, boardId, callBack);

		} else {
			// 本地图片
			handleLocalFilePicture(path, fillMode, boardId, callBack);
		}
	}

	/**
	 * Synchronized on the manager so two threads cannot both create and install the default
	 * handler.
	 */
	private synchronized WhiteboardDataHanlder getDefaultHandler(SurfaceHolder surfaceHolder) {
		currentHandle = getHandleByBoardId("#DEFAULT", surfaceHolder);
		return currentHandle;
	}

	/**
	 * Checks the file exists, uploads it, then decodes the local copy. On success it shows the
	 * bitmap, stores the uploaded URL as the page background and broadcasts it. A missing file
	 * reports -1 with "file not found".
	 */
	private void handleLocalFilePicture(final String path, final FillMode fillMode, final String boardId, final IWbCallBack<String> callback) {
		if (!new File(path).exists()) {
			Logger.w(TAG, "setBoardBackGround->file not found");
			if (callback != null) {
				callback.onError("boardsdk", -1, "file not found");
			}
		} else {
			cosServiceManager.uploadFile(path, new IWbProgressCallBack<String>() {
				@Override
				public void onPrgress(int percentage) {

				}

				@Override
				public void onSuccess(String result) {
					// Decoding reads the local file, while the stored and broadcast URL is the
					// uploaded one.
					Bitmap bm = BitmapUtils.decodeSampleBitmapFromFilePath(context, path);
					if (bm != null && !bm.isRecycled()) {
						long seq = updateBackgroundBitmap(boardId, bm, fillMode);
						updatePageBackgroundInfo(boardId, result, fillMode.getValue());
						sendBackgroundMessage(seq, fillMode.getValue(), result, boardId);
						Utils.notifySuccess(callback, result);
					}
				}

				@Override
				public void onError(String module, int errCode, String errMsg) {
					Utils.notifyError(callback, module, errCode, errMsg);
				}
			});

		}
	}

	/**
	 * Downloads the image, decodes it, and on success shows it, broadcasts it and stores it as the
	 * page background. A decode failure reports 30012.
	 */
	private void handleNetworkPicture(final String backgroundUrl, final FillMode fillMode, final String boardId, final IWbCallBack<String> callBack) {
		handleImageDownload(backgroundUrl, boardId, new IWbCallBack<BackgroundInfo>() {
			@Override
			public void onError(String module, int errCode, String errMsg) {
				Utils.notifyError(callBack, module, errCode, errMsg);
			}

			@Override
			public void onSuccess(BackgroundInfo result) {
				Bitmap bm = BitmapUtils.decodeSampleBitmapFromFilePath(context, result.getFilePath());
				if (bm == null || bm.isRecycled()) {
					Logger.e(TAG, "handleNetworkPicture::downloadImage:::onSuccess: bm == null || bm.isRecycled(): ");
					Utils.notifyError(callBack, "boardsdk", 30012, "decode bitmap error:  bm == null || bm.isRecycled()");
				} else {
					long seq = updateBackgroundBitmap(boardId, bm, fillMode);
					sendBackgroundMessage(seq, fillMode.getValue(), backgroundUrl, boardId);
					updatePageBackgroundInfo(boardId, backgroundUrl, fillMode.getValue());
					Utils.notifySuccess(callBack, backgroundUrl);
				}
			}
		});
	}

	/**
	 * Stores a background URL with the default fill mode.
	 */
	private void updatePageBackgroundInfo(String boardId, String bgUrl) {
		updatePageBackgroundInfo(boardId, bgUrl, FillMode.FILL_DEFAULT.getValue());
	}

	/**
	 * The page info lives in the file derived from the board id by FileInfo.getFidInfoFromBoardId.
	 */
	private void updatePageBackgroundInfo(String boardId, String bgUrl, int fillMode) {
		fileManager.getFileInfo(FileInfo.getFidInfoFromBoardId(boardId)).
				updatePageBackground(boardId, bgUrl, fillMode);
	}

	/**
	 * For automatic modes the bitmap's shape picks the fill, while FILL_FILL is kept as given. The
	 * bitmap is then handed to the renderer if its board is current.
	 */
	private long updateBackgroundBitmap(String boardId, Bitmap bm, FillMode fillMode) {
		FillMode mode = fillMode;
		switch (fillMode) {
			case FILL_DEFAULT:
			case FILL_VERTICAL:
			case FILL_HORIZONTAL:
				if (bm != null) {
					// E.g. with the default 16/9 ratio, a 1920x1080 image (1.778) fills
					// horizontally and a 1024x768 image (1.333) fills vertically.
					mode = bm.getWidth() * 1.0f / bm.getHeight() >= targetFator ? FillMode.FILL_HORIZONTAL : FillMode.FILL_VERTICAL;
				}
				break;
			case FILL_FILL:
			default:
		}
		return setBackgroundBitmap(boardId, bm, mode);
	}

	/**
	 * An empty URL becomes a clear-background action; otherwise an image action carries URL and
	 * mode. The sequence comes from the caller, usually setBackgroundBitmap.
	 */
	private void sendBackgroundMessage(long seq, int mode, String bgUrl, String boardId) {
		Log.i(TAG, "sendBackgroundMessage: mode = " + mode + ", url = " + bgUrl + ", boardId = " + boardId);
		List<WhiteboardEvent> datas = new LinkedList<>();
		WhiteboardEvent event = new WhiteboardEvent(config.getUserId(), boardId);
		if (TextUtils.isEmpty(bgUrl)) {
			event.addAction(new ClearBgAction(seq));
		} else {
			event.addAction(new BgImageAction(seq, bgUrl, mode, 0));
		}
		datas.add(event);
		onDrawData(boardId, datas);
	}

	/**
	 * Applies the bitmap only when the board is current, refreshing the renderer's handler first,
	 * and it always returns a new sequence number for the matching broadcast.
	 */
	private long setBackgroundBitmap(String boardId, Bitmap bitmap, FillMode fillMode) {
		Logger.i(TAG, "setBackgroundBitmap to boardId: " + boardId + ", mode = " + fillMode);
		synchronized (SYNC_PAGE_CTRL) {
			if (currentHandle != null && currentHandle.getWhiteboardId().equals(boardId)) {
				renderManager.updateDataHandler(currentHandle, config);
				renderManager.setBackgroundBitmap(bitmap, fillMode);
			} else {
				Logger.i(TAG, "setBackgroundBitmap: not current board.");
			}
		}
		return Utils.generateSequence();
	}

	/**
	 * Under the page lock, it updates the renderer's fill mode, stores it with the current board's
	 * existing URL, and broadcasts the background again with the new mode.
	 */
	public void updateCurrentFillMode(FillMode fillMode) {
		synchronized (SYNC_PAGE_CTRL) {
			Logger.i(TAG, "updateCurrentFillMode: mode = " + fillMode);
			renderManager.setFillMode(fillMode);
			updatePageBackgroundInfo(getCurrentWhiteboardId(), fileManager.getBackgroundUrlByBoardId(getCurrentWhiteboardId()), fillMode.getValue());
			sendBackgroundMessage(Utils.generateSequence(), fillMode.getValue(), fileManager.getBackgroundUrlByBoardId(getCurrentWhiteboardId()), getCurrentWhiteboardId());
		}
	}

	/**
	 * Called when a line is found missing: after 500 ms on the reporter thread it fetches that one
	 * line and replays it through onSyncDataReceived, then reports the time the fetch took.
	 */
	@Override
	public void onDataRefetch(final String owner, final String boardId, final long seq) {
		retryReportHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				final long time = System.currentTimeMillis();
				getSpecificLine(owner, boardId, seq, new IWbCallBack<List<ReportBase>>() {
					@Override
					public void onSuccess(List<ReportBase> result) {
						long timeConsume = System.currentTimeMillis() - time;
						onSyncDataReceived(result);
						WhiteboardReportInfo reportInfo = new WhiteboardReportInfo<>("get_line");
						reportInfo.setTimeConsume(timeConsume).setActionInfo(
								String.format(Locale.getDefault(), "owner = %s, boardId = %s, seq = %d", owner, boardId, seq));
						WhiteboardReportHandler.getInstance().postReportAction(reportInfo);
					}

					@Override
					public void onError(String module, int errCode, String errMsg) {

					}
				});
			}
		}, 500);
	}

	/**
	 * Re-downloads the background only for the current board and only when a URL is stored. The
	 * download runs on the worker thread, and a log report is posted.
	 */
	@Override
	public void onRedownloadBackground(final String boardId) {
		if (getCurrentWhiteboardId().equals(boardId)) {
			final String url = fileManager.getBackgroundUrlByBoardId(boardId);
			if (TextUtils.isEmpty(url)) {
				Log.i(TAG, "onRedownloadBackground: nothing to download");
				return;
			}
			workerHandler.post(new Runnable() {
				@Override
				public void run() {
					Logger.i(TAG, "onRedownloadBackground: onRedownloadBackground");
					downloadBitmap(url, boardId);
				}
			});

			WhiteboardReportInfo reportInfo = new WhiteboardReportInfo<>("boardsdk_android_log");
			reportInfo.setActionInfo("onRedownloadBackground").setBoardId(boardId).setUrl(url);
			WhiteboardReportHandler.getInstance().postReportAction(reportInfo);
		}
	}

	/**
	 * Passes the editor's new layout size along with the current text color, size and style from
	 * the config.
	 */
	@Override
	public void onTextInputeLayoutChange(int width, int height) {
		if (textEditorEventListener != null) {
			textEditorEventListener.onTextInputLayoutChange(width, height,
					new TextConfig.Builder()
							.textColor(config.getTextColor())
							.textSize(config.getTextSize())
							.textStyle(config.getFontStyle())
							.build()
			);
		}
	}

	@Override
	public void onTextReEdit(String text, long renderString, int centerX, int centerY, TextConfig textConfig) {
		if (textEditorEventListener != null) {
			textEditorEventListener.onTextReEdit(text, renderString, centerX, centerY, textConfig);
		}
	}

	@Override
	public void onTextHide() {
		if (textEditorEventListener != null) {
			textEditorEventListener.onTextHide();
		}
	}

	/**
	 * Sends the editor a snapshot of the config's current text settings after one of them changed.
	 */
	private void onTextConfigChagne() {
		if (textEditorEventListener != null) {
			textEditorEventListener.onTextConfigChagne(new TextConfig.Builder()
					.textColor(config.getTextColor())
					.textSize(config.getTextSize())
					.textStyle(config.getFontStyle())
					.build());
		}
	}

	/**
	 * The group id is the text after the last underscore, e.g. android_u_1_2_#DEFAULT gives
	 * #DEFAULT; an id without an underscore (lastIndexOf gives -1) is its own group, as #DEFAULT
	 * is.
	 */
	private String getGroupId(String boardId) {
		int end = boardId.lastIndexOf("_");
		return boardId.substring(end + 1);
	}

	public void setCosConfig(CosConfig config) {
		cosServiceManager.setCosConfig(config);
	}

	/**
	 * Protocol requests raised by the storage upload manager go out under the cos request type.
	 */
	@Override
	public void onProtocolMessageSendRequest(CmdHeader header, String data, IWbCallBack<String> callBack) {
		sendProtoMessage("cos", header, data, callBack);
	}

	public void setInvalidatePeriod(int period) {
		config.setInvalidatePeriod(period);
	}

	/**
	 * Runs the file load on a new thread each call; the parsed events are then applied on the
	 * worker thread through onReceive.
	 */
	@Deprecated
	public void decodeSyncedBoardDataFromFile(final File file) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				handleLoadSyncedDataFromFile(file);
			}
		}).start();
	}

	/**
	 * Reads a UTF-8 file shaped like a get_board_data reply, builds records from board_data_list
	 * by type (skipping unknown ones), groups them per board and feeds each board's event to
	 * onReceive. Any failure is only logged.
	 */
	private void handleLoadSyncedDataFromFile(final File file) {
		try {
			String jsonObjectStr = FileIOUtils.readFile2String(file, "UTF-8");
			if (TextUtils.isEmpty(jsonObjectStr)) {
				Log.e(TAG, "decodeBoardDataFromFile: empty value");
			} else {
				JSONObject object = new JSONObject(jsonObjectStr);
				JSONArray jsonArray = object.getJSONArray("board_data_list");
				int count = jsonArray.length();
				List<ReportBase> results = new LinkedList<>();
				for (int index = 0; index < count; index++) {
					JSONObject jsonObject = jsonArray.getJSONObject(index);
					ReportBase baseData = ReportDataFactory.createReportJsonObject(jsonObject.getString("type"), jsonObject);
					if (baseData != null) {
						results.add(baseData);
					}
				}
				HashMap<String, WhiteboardEvent> datas = ReportDataFactory.convertReportDataToWhiteboardEvent(results);
				for (Map.Entry<String, WhiteboardEvent> entry : datas.entrySet()) {
					List<WhiteboardEvent> events = new LinkedList<>();
					events.add(entry.getValue());
					getInstance().onReceive(entry.getKey(), events);
				}
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
			Logger.e(TAG, "decodeBoardDataFromFile error: ", e);
			Logger.w(TAG, "decodeBoardDataFromFile exception happened:" + e.getMessage());
		}
	}

	public Handler getWorkerHandler() {
		return workerHandler;
	}

	/**
	 * Stores the reciprocal of the given value, e.g. 9/16 becomes 16/9, and passes that same ratio
	 * to the renderer.
	 */
	public void setTargetFator(float fator) {
		this.targetFator = 1.0f / fator;
		renderManager.setTargetFator(this.targetFator);
	}
}
