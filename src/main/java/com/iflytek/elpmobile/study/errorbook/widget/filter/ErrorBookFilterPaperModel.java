/*
 * Fetches the paper list for the error-book filter one page at a time and reports results to a
 * single callback. requestPaper cancels earlier requests under this model's tag, saves the
 * subject, time range and tag, and loads page 1. requestNextPagerPapers reuses those saved values
 * and the page counter to load later pages. The counter only moves forward when a page comes back
 * non-empty. Server responses are parsed from JSON into ErrorBookPaperFilterInfo lists with Gson.
 */
package com.iflytek.elpmobile.study.errorbook.widget.filter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.utils.ListUtils;
import com.iflytek.elpmobile.study.StudyEngine;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookPaperFilterInfo;

import java.util.List;

public class ErrorBookFilterPaperModel {
	private static final String TAG = "ErrorBookFilterPaperModel";
	private static final int PAPER_COUNT = 10;

	public interface ErrorBookFilterPaperCallback {
		public void onRequestPaperSuccessed(List<ErrorBookPaperFilterInfo> paperList);

		public void onRequestPaperFailed(int errCode, String errMessage);

		public void onNextPagerSuccessed(List<ErrorBookPaperFilterInfo> paperList);

		public void onNextPagerFailed(int errCode, String errMessage);
	}

	private ErrorBookFilterPaperCallback mListener;
	private String subjectCode;
	/**
	 * Number of the next page to ask for, shared by both request paths; requestPaper resets it to
	 * 1.
	 */
	private int pageIndex;
	private long beginTime;
	private long endTime;
	private String wrongTopicTag;

	public ErrorBookFilterPaperModel(ErrorBookFilterPaperCallback listener) {
		mListener = listener;
	}

	/**
	 * Call this before requestNextPagerPapers, since the next-page request relies on the fields
	 * saved here; the page size sent is always 10.
	 */
	public void requestPaper(String subjectcode, long beginTime, long endTime, String wrongTopicTag) {
		// cancel any request still running for this model before starting over at page 1
		StudyEngine.getInstance().getNetworkManager().cancelRequests(TAG, true, CancelReason.CANCEL_REASON_USER);
		this.beginTime = beginTime;
		this.endTime = endTime;
		subjectCode = subjectcode;
		this.wrongTopicTag = wrongTopicTag;
		pageIndex = 1;
		StudyEngine.getInstance().getNetworkManager().getPapersByTag(TAG, subjectcode, PAPER_COUNT, pageIndex, beginTime, endTime, wrongTopicTag, new HttpClient.RequestCallback() {
			@Override
			public void onSuccess(Object object) {
				if (object instanceof String) {
					Gson gson = new Gson();
					List<ErrorBookPaperFilterInfo> paperList = gson.fromJson(object.toString(), new TypeToken<List<ErrorBookPaperFilterInfo>>() {
					}.getType());
					if (!ListUtils.isEmpty(paperList)) {
						// After a non-empty first page the next request must ask for page 2; an
						// empty result leaves it at 1, so a later page request starts over at page
						// 1.
						pageIndex = 2;
					}
					if (mListener != null) {
						mListener.onRequestPaperSuccessed(paperList);
					}
				} else {
					// A response that is not a String is reported through the same failure path,
					// using the timeout reason code and description.
					onFailed(CancelReason.CANCEL_REASON_TIMEOUT.getReasonCode(), CancelReason.CANCEL_REASON_TIMEOUT.getReasonDes());
				}
			}

			@Override
			public void onFailed(int errCode, String errMessage) {
				// Failures carrying the user-cancel code are dropped, because requestPaper itself
				// cancels older requests with that reason and those callbacks should not reach the
				// listener.
				if (errCode != CancelReason.CANCEL_REASON_USER.getReasonCode() && mListener != null) {
					mListener.onRequestPaperFailed(errCode, errMessage);
				}
			}
		});
	}

	/**
	 * No cancel happens here, and every failure code goes to onNextPagerFailed, including user
	 * cancel.
	 */
	public void requestNextPagerPapers() {
		StudyEngine.getInstance().getNetworkManager().getPapersByTag(TAG, subjectCode, PAPER_COUNT, pageIndex, beginTime, endTime, wrongTopicTag, new HttpClient.RequestCallback() {
			@Override
			public void onSuccess(Object object) {
				if (object instanceof String) {
					Gson gson = new Gson();
					List<ErrorBookPaperFilterInfo> paperList = gson.fromJson(object.toString(), new TypeToken<List<ErrorBookPaperFilterInfo>>() {
					}.getType());
					if (!ListUtils.isEmpty(paperList)) {
						// For example, pages of 10, 4 and then 0 items move the counter 2→3→4 and
						// then leave it at 4, so the next call asks for page 4 again.
						pageIndex++;
					}
					if (mListener != null) {
						mListener.onNextPagerSuccessed(paperList);
					}
				} else {
					onFailed(CancelReason.CANCEL_REASON_TIMEOUT.getReasonCode(), CancelReason.CANCEL_REASON_TIMEOUT.getReasonDes());
				}
			}

			@Override
			public void onFailed(int errCode, String errMessage) {
				if (mListener != null) {
					mListener.onNextPagerFailed(errCode, errMessage);
				}
			}
		});
	}
}
