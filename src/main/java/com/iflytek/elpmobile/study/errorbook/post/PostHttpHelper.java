/*
 * Uploads a post's bitmaps to OSS one at a time on a background thread, then sends the
 * error-correction post with the uploaded relative URLs as a JSON array, and reports the outcome
 * through Callback2. submit stores the context, application and post and gets the OSSUtil instance
 * before starting UploadTask, whose background and main-thread steps read those fields.
 * setCallback must be called before submit, because every outcome, upload failure or request
 * result, goes through the callback field.
 */
package com.iflytek.elpmobile.study.errorbook.post;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.aliyun.OSSUtil;
import com.iflytek.elpmobile.framework.aliyun.model.OSSAppId;
import com.iflytek.elpmobile.framework.aliyun.model.OSSError;
import com.iflytek.elpmobile.framework.aliyun.model.OSSPathType;
import com.iflytek.elpmobile.framework.aliyun.model.OSSUploadResult;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.utils.BitmapUtils;
import com.iflytek.elpmobile.framework.utils.ListUtils;
import com.iflytek.elpmobile.study.StudyEngine;
import com.iflytek.elpmobile.study.errorbook.modle.PostInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;

public class PostHttpHelper {
	private static final String TAG = "PostHttpHelper";
	
	private Context context;
	private Application application;
	private PostInfo postInfo;
	private OSSUtil ossUtil;
	/**
	 * Receives the outcome of each submit: postResult forwards upload failures and the post
	 * request's success or failure here.
	 */
	private Callback2 callback = null;
	
	public void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    public interface Callback2 {
		
		void onSuccess2(Object data);

		void onFailed2(int errorCode, String error);
	}
    
    public void submit(Context context, PostInfo postInfo, Application application) {
    	this.postInfo = postInfo;
    	this.application = application;
    	this.context = context;
    	ossUtil = OSSUtil.getInstance(application);

    	// The picture list is passed as the task's single vararg, so the task reads it as
    	// sPathLists[0]; a null or empty list means nothing is uploaded and the post goes out
    	// without photos.
    	new UploadTask().execute(postInfo.getPictures());
    }

    // 上传图片的异步任务
    private class UploadTask extends AsyncTask<List<Bitmap>, Void, ArrayList<OSSUploadResult>> {

        @Override
        protected ArrayList<OSSUploadResult> doInBackground(List<Bitmap>... sPathLists) {
            return uploadPictures(sPathLists);
        }

        @Override
        protected void onPostExecute(ArrayList<OSSUploadResult> ossUploadResults) {
            postResult(ossUploadResults);
        }

        /**
         * 上传图片
         */
        protected ArrayList<OSSUploadResult> uploadPictures(List<Bitmap>... sPathLists) {
            // Stays null when there are no pictures, which postResult treats like an empty list.
            ArrayList<OSSUploadResult> result = null;
            if (sPathLists[0] != null && sPathLists[0].size() > 0) {
                result = new ArrayList<OSSUploadResult>();
                for (int i = 0; i < sPathLists[0].size(); i++) {
                    // Each bitmap is compressed to JPEG at quality 100 before upload.
                    byte[] data = BitmapUtils.bitmapToBytes(sPathLists[0].get(i), 100, Bitmap.CompressFormat.JPEG);
                    
                    // A random UUID gives each upload its own key: "zx_", then the UUID text, then
                    // ".jpg".
                    String objectKey = "zx_" + UUID.randomUUID() + ".jpg";
                    
                    OSSUploadResult ossUploadResult = ossUtil.synchPutObjectFromByteArray(OSSAppId.ZXB_UGC, OSSPathType.ZXB_UGC_CI, objectKey, data);
                    // A null upload result becomes an error result with code -1, so the check
                    // below and postResult treat it like any other failure.
                    if (ossUploadResult == null) {
                        ossUploadResult = new OSSUploadResult();
                        ossUploadResult.setErrorCode(-1);
                        ossUploadResult.setErrorInfo(OSSError.get(-1));
                    }

                    result.add(ossUploadResult);
                    
                    // Stops at the first failed upload; with three pictures where the second
                    // fails, the list holds two results and the third is never sent.
                    if (ossUploadResult.getErrorCode() != 0) {
                        break;
                    }
                }
            }
            return result;
        }

        protected void postResult(ArrayList<OSSUploadResult> ossUploadResults) {
            
            String photoIds = null;
            // Null or empty results leave photoIds null, so the correction is posted with text
            // only.
            if (!ListUtils.isEmpty(ossUploadResults)) {
                JSONArray jsonArray = new JSONArray();
                boolean isAllSuccess = true;
            	
            	// Relative URLs are collected in upload order, and any non-zero error code cancels
            	// the whole post.
            	for (OSSUploadResult result : ossUploadResults) {
                    if (result.getErrorCode() != 0) {
                        isAllSuccess = false;
                        break;
                    }
                    jsonArray.put(result.getRelativeUrl());
                }
                
                if (isAllSuccess) {
                    photoIds = jsonArray.toString();
                } else {
                    // Reports -1 with the localized upload-failure message, or with null when no
                    // application is held, and skips the network post.
                    callback.onFailed2(-1, application != null ? application.getResources().getString(AppResources.Strings.upload_img_fail) : null);
                    return;
                }
            }
            
            // The request callback passes the server's own error number and text straight on to
            // Callback2.
            StudyEngine.getInstance().getNetworkManager().addCorrectedRecord(context, postInfo, photoIds, new HttpClient.RequestCallback() {
				
				@Override
				public void onSuccess(Object data) {
					callback.onSuccess2(data);
				}
				
				@Override
				public void onFailed(int errorNo, String errorInfo) {
					callback.onFailed2(errorNo, errorInfo);
				}
			});
        }
    }
}
