/*
 * Shows a promotional popup that cannot be cancelled; it holds one image, and tapping that image
 * opens a share dialog, while the close icon just dismisses it. GoShareInfo.parseShareData turns a
 * JSON string into the image address and the share fields. showShareInfo stores that info, starts
 * the image load and shows the dialog. onClick later reads the same stored info to fill
 * ShareParams, so showShareInfo must run before the image is tapped.
 */
package com.iflytek.elpmobile.paper.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.framework.utils.share.ShareDialog;
import com.iflytek.elpmobile.framework.utils.share.ShareParams;
import com.iflytek.elpmobile.framework.utils.share.UmengShareHelpler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import org.json.JSONException;
import org.json.JSONObject;

public class GoShareDialog extends Dialog implements View.OnClickListener{

    /**
     * Plain data holder for the popup. The text fields start as empty strings, while the image
     * address and the id start as null.
     */
    public static class GoShareInfo {
        private String diaplayImageUrl; // 展示图地址
        private String title = "";
        private String content = "";
        private String shareUrl = "";
        private String sharImgUrl = "";
        private String id;
        private boolean isShow;

        public String getDiaplayImageUrl() {
            return diaplayImageUrl;
        }

        public void setDiaplayImageUrl(String diaplayImageUrl) {
            this.diaplayImageUrl = diaplayImageUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public String getSharImgUrl() {
            return sharImgUrl;
        }

        public void setSharImgUrl(String sharImgUrl) {
            this.sharImgUrl = sharImgUrl;
        }

        public boolean isShow() {
            return isShow;
        }

        public void setShow(boolean isShow) {
            this.isShow = isShow;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Expects an object with showPop, popImgUrl and shareInfo, where shareInfo is a JSON
         * object encoded as a string. An empty source, showPop false, or an empty shareInfo string
         * gives an info with only the show flag set. A JSONException from a malformed shareInfo
         * still returns whatever was filled in before it.
         */
        public static GoShareInfo parseShareData(String source) {
            GoShareInfo shareInfo = new GoShareInfo();
            try {
                if (!TextUtils.isEmpty(source)) {
                    JSONObject obj = new JSONObject(source);
                    shareInfo.setShow(obj.optBoolean("showPop"));
                    if (shareInfo.isShow()) {
                        shareInfo.setDiaplayImageUrl(obj.optString("popImgUrl"));
                        String shareInfoUrl = obj.optString("shareInfo");
                        if (!TextUtils.isEmpty(shareInfoUrl)) {
                            JSONObject shareObj = new JSONObject(shareInfoUrl);
                            shareInfo.setTitle(shareObj.optString("title"));
                            // The content falls back to the title when it is empty or the literal
                            // text "null". For example, title "Join us" with content "null" gives
                            // content "Join us".
                            shareInfo.setContent((!TextUtils.isEmpty(shareObj.optString("content"))
                                    && !TextUtils.equals(shareObj.optString("content"), "null")) ? shareObj.optString("content") : shareInfo.getTitle());
                            shareInfo.setShareUrl(shareObj.optString("shareUrl"));
                            shareInfo.setSharImgUrl(shareObj.optString("shareImgUrl"));
                        }
                    }
                }
            } catch (JSONException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }

            return shareInfo;
        }
    }

	private Context context;
	private ImageView showImage;
	private ImageView closeImage;

    private GoShareInfo shareInfo;

    /**
     * Loads are cached in memory and on disk and decoded as RGB_565, which uses half the memory
     * per pixel of ARGB_8888. The same background drawable is shown while loading, for an empty
     * address and on failure.
     */
    DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .showImageForEmptyUri(AppResources.Drawable2.bg_operation_pop_up)
            .showImageOnFail(AppResources.Drawable2.bg_operation_pop_up)
            .cacheOnDisk(true).showImageOnLoading(AppResources.Drawable2.bg_operation_pop_up)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

	public GoShareDialog(Context con) {
		super(con, AppResources.style.MyDialog);
		context = con;
		initView();
	}

	public GoShareDialog(Context con, int theme) {
		super(con, theme);
		context = con;
		initView();
	}

    /**
     * The dialog is shown even when info is null or has no image address. In that case no load
     * starts and the image keeps what the layout gives it.
     */
    public void showShareInfo(GoShareInfo info) {
        shareInfo = info;
        loadImageAndShow();
    }

    private void loadImageAndShow() {
        if (null != shareInfo && !TextUtils.isEmpty(shareInfo.getDiaplayImageUrl())) {
            ImageLoader2.displayImage(shareInfo.getDiaplayImageUrl(), showImage, imageOptions);
        }

        this.show();
    }


	private void initView() {
        // The back button and outside taps cannot close the dialog. Only the close icon or a tap
        // on the image dismisses it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

		setContentView(AppResources.Layout.payment_collage_share_dialog);
        showImage = (ImageView) this.findViewById(AppResources.Id.iv_popup_show);
        closeImage = (ImageView) findViewById(AppResources.Id.iv_popup_close);

        showImage.setOnClickListener(this);
		closeImage.setOnClickListener(this);
	}

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == AppResources.Id.iv_popup_show) {
            // The context must be an Activity for this cast, and shareInfo must already be set by
            // showShareInfo.
            if (shareInfo == null) {
                dismiss();
                return;
            }
            ShareDialog shareDialog = new ShareDialog((Activity)context);
            ShareParams shareParams = new ShareParams(context);
            shareParams.setContent(shareInfo.getContent());
            shareParams.setTargetUrl(shareInfo.getShareUrl());
            shareParams.setTitle(shareInfo.getTitle());
            // A share image is passed on only when an address is present; otherwise ShareParams
            // keeps its own default.
            if (!TextUtils.isEmpty(shareInfo.getSharImgUrl())) {
                shareParams.setImageUrl(shareInfo.getSharImgUrl());
            }
            shareDialog.setShareParams(shareParams);
            shareDialog.setShareCallback(new UmengShareHelpler.ShareCallback() {
                @Override
                public void success(String msg, UmengShareHelpler.ShareType type) {
                }
                @Override
                public void cancel(String msg, UmengShareHelpler.ShareType type) {
                }
            });

            // This popup is dismissed first, so only the share dialog stays on screen.
            dismiss();
            shareDialog.show();
        } else if (id == AppResources.Id.iv_popup_close) {
            dismiss();
        }
    }
}
