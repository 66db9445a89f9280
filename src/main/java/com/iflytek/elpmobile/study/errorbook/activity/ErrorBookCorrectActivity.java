/*
 * Lets a user submit a correction for an error-book topic as text and up to three photos from the
 * camera or the gallery. start passes the topic ids and a photo flag in the intent. The header's
 * confirm button is enabled only while there is text or at least one photo; it builds a PostInfo
 * from the extras and hands it to PostHttpHelper, whose Callback2 results close the screen on
 * success or show a toast on failure. Photos arrive through onActivityResult, are decoded into
 * bitmaps and added to the PictureContainerView, whose listener keeps the button state and temp
 * files in step.
 */
package com.iflytek.elpmobile.study.errorbook.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadPortraitDialog;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.utils.FileUtils;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.study.StudyPlugin;
import com.iflytek.elpmobile.study.errorbook.modle.PostInfo;
import com.iflytek.elpmobile.study.errorbook.post.PostHttpHelper;
import com.iflytek.elpmobile.study.errorbook.utils.BitmapUtils2;
import com.iflytek.elpmobile.study.errorbook.widget.PictureContainerView;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;

public class ErrorBookCorrectActivity extends BaseActivity implements View.OnClickListener, PostHttpHelper.Callback2 {
    private static final String TOPIC_SET_ID_KEY = "error_book_topic_set_id";
    private static final String TOPIC_ID_KEY = "error_book_topic_id";
    private static final String SHOW_PHOTO_KEY = "error_book_is_show_photo";
    private static final int MAX_EDGE = 800;
    private static final int MAX_PHOTOS = 3;
    private static final String TAG = "ErrorBookCorrectActivity";

    private HeadView headView;
    private EditText contentEdit;
    private PictureContainerView pictureContainer;
    private LinearLayout takePhotoButton;

    private HeadPortraitDialog photoDialog;
    /**
     * Monitor for showPhotoDialog, so dismissing the old dialog and creating the new one happen as
     * one step.
     */
    private final String photoDialogLock = "photo_dialog_locker";
    /**
     * Camera output path for the current dialog; set in showPhotoDialog and read back when request
     * 2001 returns.
     */
    private String photoPath;
    
    private PostHttpHelper postHelper;
    
    /**
     * Latest text of contentEdit, kept current by ContentWatcher and copied into the PostInfo on
     * submit.
     */
    private String correctedAnswer = "";
    
    private Context context;

    public static void start(Context context, String paperId, String partId, String answer, boolean isShowPhotos) {
        // A null context opens nothing.
        if (context == null) return;

        Intent intent = new Intent(context, ErrorBookCorrectActivity.class);

        // 校验输入参数
        if (!StringUtils.isEmpty(paperId) && !StringUtils.isEmpty(partId) && !StringUtils.isEmpty(answer)) {
            intent.putExtra(TOPIC_SET_ID_KEY, partId);
            intent.putExtra(TOPIC_ID_KEY, answer);
            intent.putExtra(SHOW_PHOTO_KEY, isShowPhotos);
        }

        // With CLEAR_TOP and SINGLE_TOP, an instance already in the task has the activities above
        // it cleared and receives the new intent, instead of a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        context = this;
        
        initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        // 从相册选图
        case 2000:
            if (data != null) {
                // A multi-select result carries its URIs in the uriList extra; a single pick
                // arrives as the intent data.
                if (data.hasExtra("uriList")) {
                    addPhotos(data.<Uri>getParcelableArrayListExtra("uriList"));
                } else {
                    addPhoto(data.getData());
                }
            }
            break;
        // 拍照
        case 2001:
            // The camera result carries no URI here, so the image is read from photoPath, which
            // showPhotoDialog set before opening the dialog.
            if (resultCode == RESULT_OK) {
                addPhoto(Uri.fromFile(new File(photoPath)));
            }
        }
    }
    
	@Override
	public void onSuccess2(Object data) {
		// Re-enabled because onRightViewClick disabled the button while the upload ran.
		headView.setRightEnabled(true);
		CustomToast.show(context, context.getString(AppResources.Strings.str_errorbook_for_correct_finish), 0);
		mLoadingDialog.hideLoading();
		finish();
	}

	@Override
	public void onFailed2(int errorCode, String error) {
		headView.setRightEnabled(true);
		// An empty message, such as the null PostHttpHelper sends when it holds no application,
		// falls back to a generic retry string.
		if(TextUtils.isEmpty(error)) {
			CustomToast.show(context, context.getString(AppResources.Strings.str_errorbook_for_input_info_again), 1);
		}else {			
			CustomToast.show(context, error, 1);
		}
		mLoadingDialog.hideLoading();
	}
	
    private void setupHeadView() {
        headView.setTitle(getString(AppResources.Strings.str_errorbook_for_title_correct));
        headView.setLeftText("取消");
        headView.setRightText("确定");
        
        // Starts disabled because a new screen has neither text nor photos.
        setSubmitEnabled(false);
        
        headView.setRightTextSize(getResources().getDimension(AppResources.Dimens.px32));
        
        headView.setOnHeadViewClickListener(new HeadView.OnHeadViewClickListener() {
            @Override
            public void onRightViewClick(View v, View leftView) {
            	// Disabling first keeps repeated taps from starting parallel submissions until a
            	// Callback2 result arrives.
            	headView.setRightEnabled(false);
            	mLoadingDialog.showLoading("上传中...");
            	PostInfo postInfo = new PostInfo();
            	// The ids come from the extras set by start, so they are null when start skipped
            	// them.
            	String topicSetId = getIntent().getStringExtra(TOPIC_SET_ID_KEY);
            	String topicId = getIntent().getStringExtra(TOPIC_ID_KEY);
            	postInfo.setTopicSetId(topicSetId);
            	postInfo.setTopicId(topicId);
            	postInfo.setCorrectedAnswer(correctedAnswer);
            	postInfo.setPictures(pictureContainer.getPictures());
            	try {					
            		postHelper.submit(ErrorBookCorrectActivity.this, postInfo, ErrorBookCorrectActivity.this.getApplication());
            	} catch (Exception e) {
            		com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
				}
            }
            
            @Override
            public void onLeftViewClick() {
                onBackPressed();
            }
        });
        
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppResources.Id.take_photo) {
            showPhotoDialog();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels network requests tagged with this activity's hashCode as a string, giving the
        // user-cancel reason.
        PaperEngine.getInstance().getNetworkManager().cancelRequests(String.valueOf(hashCode()), false, CancelReason.CANCEL_REASON_USER);

    }

    /**
     * 显示选择图片对话框
     */
    private void showPhotoDialog() {
        synchronized (photoDialogLock) {
            // An open dialog is dismissed before a new one is made, so only one is shown at a
            // time.
            if (photoDialog != null) {
                photoDialog.dismiss();
                photoDialog = null;
            }
            
            if (pictureContainer.getPictureCount() >= MAX_PHOTOS) {
                CustomToast.show(context, "您至多添加三张图片", 1);
            } else {
            	// A timestamp file name keeps camera shots apart; for example, a clock reading of
            	// 12345 ms gives errorImageDir/12345.png.
            	photoPath = StudyPlugin.errorImageDir + "/" + System.currentTimeMillis() + ".png";
                // The dialog is limited to the free slots; with one photo already added, it allows
                // two more.
                int availablePhotoCount = MAX_PHOTOS - pictureContainer.getPictureCount();
                photoDialog = new HeadPortraitDialog(context, photoPath, availablePhotoCount);
                photoDialog.setCanceledOnTouchOutside(true);
                photoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Clearing the field on dismiss lets the next showPhotoDialog skip its
                        // dismiss step.
                        photoDialog = null;
                    }
                });
                photoDialog.show();
            }
        }
    }

    // 添加一张图片
    private void addPhoto(Uri uri) {
        // Wraps one URI in a list, so single and multiple picks share the same decode path.
        addPhotos(new ArrayList<Uri>(Arrays.asList(uri)));
    }

    // 添加多张图片
    private void addPhotos(ArrayList<Uri> uriList) {
        final int maxEdge = MAX_EDGE;

        ArrayList<Bitmap> photos = new ArrayList<Bitmap>();

        // For each URI, the EXIF rotation read from its file path and MAX_EDGE are passed to the
        // decoder together with the opened stream.
        for (Uri uri : uriList) {
            Bitmap b = null;
            InputStream is = null;
            try {
                int angel = BitmapUtils2.getExifRotation(FileUtils.getPathFromUri(this, uri));
                is = getContentResolver().openInputStream(uri);
                b = BitmapUtils2.decodeStream(is, maxEdge, angel, true);
            } catch (Throwable throwable) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(throwable);
            }

            // One failed decode drops the whole batch, including bitmaps already decoded for
            // earlier URIs.
            if (b == null) return;

            photos.add(b);
        }

        if (photos.size() == 0) return;

        pictureContainer.addPictures(photos);
    }

	    class PictureListener implements PictureContainerView.PictureChangeListener {

	        @Override
	        public void onPicturesChanged() {
	            // Adding photos only ever enables submit; disabling is left to onPictureRemoved
	            // and ContentWatcher.
	            if (pictureContainer.getPictureCount() > 0) setSubmitEnabled(true);
	        }

	        @Override
	        public void onPictureRemoved(int itemId) {
				// Submit is disabled only when the last photo is gone and the text is blank after
				// trimming.
				if (pictureContainer.getPictureCount() == 0
						&& TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
					setSubmitEnabled(false);
				}
	            // Deletes the file named after the removed item's id in the error image directory,
	            // if that file exists.
	            String path = StudyPlugin.errorImageDir + "/" + itemId + ".png";
				File f = new File(path);
				if(f.exists()) {
					f.delete();
				}
	        }
	    }
    
    private void initViews() {
        setContentView(AppResources.Layout.paper_layout_activity_errorbook_correct);
        headView = (HeadView) findViewById(AppResources.Id.pay_history_head_view);
        
        setupHeadView();
        contentEdit = (EditText) findViewById(AppResources.Id.content);
        // Caps the correction text at 200 characters.
        contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        contentEdit.addTextChangedListener(new ContentWatcher());
        
        takePhotoButton = (LinearLayout) findViewById(AppResources.Id.take_photo);
        takePhotoButton.setOnClickListener(this);

        pictureContainer = (PictureContainerView) findViewById(AppResources.Id.container_correct_views);
        final PictureListener pictureListener = new PictureListener();
        pictureContainer.setListener(pictureListener);
        
        postHelper = new PostHttpHelper();
        postHelper.setCallback(this);
        
        // The take-photo button is only ever made visible here; when the flag is false it keeps
        // the layout's default visibility.
        boolean isShowPhotos = getIntent().getBooleanExtra(SHOW_PHOTO_KEY, false);
        if (isShowPhotos) {
            takePhotoButton.setVisibility(View.VISIBLE);
        }
    }
    
    class ContentWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			correctedAnswer = s.toString();
			// Unlike onPictureRemoved, this test does not trim, so whitespace-only text keeps
			// submit enabled.
			if (s.toString().isEmpty()
					&& pictureContainer.getPictureCount() <= 0) {
				setSubmitEnabled(false);
			} else {
				setSubmitEnabled(true);
			}
		}

	}
    
    private void setSubmitEnabled(boolean enabled) {
    	if(enabled) {
    		// The text color and the enabled state are always set together, so the button looks
    		// the way it acts.
    		headView.setRightTextColor(Color.parseColor("#272629"));
    		headView.setRightEnabled(true);
    	}else {
    		headView.setRightTextColor(Color.parseColor("#a5a9af"));
    		headView.setRightEnabled(false);
    	}
    	
    }
}
