/*
 * A pop-up that can't be cancelled and shows one server-supplied entry as an image with an
 * optional close button. The constructor stores the entry and its page type, then builds the
 * views. Both images carry the type as a tag so the click handler can pick the record key. Tapping
 * the image opens the entry's link and records a click. Tapping close records a close and either
 * hands dismissal to the registered DismissListener or dismisses the dialog itself.
 */
package com.iflytek.elpmobile.paper.ui.annoyingDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.plugactivator.PlugActivator;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class AnnoyingDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private ResultInfo info;
    private ImageView contentImage;
    private ImageView closeImage;
    /**
     * Page type, one of the helper's TYPE_ constants; the helper reads it to give the next dialog
     * the same type.
     */
    public int type;
    private DismissListener listener;//关闭按钮被点击时通知

    public AnnoyingDialog(Context context, ResultInfo info, int type) {
        super(context, AppResources.style.MyDialog);
        this.context = context;
        this.info = info;
        this.type = type;
        initViews();
    }

    public AnnoyingDialog(Context context, int theme) {
        super(context, theme);
        initViews();
    }

    public static DisplayImageOptions createImageOptions() {
        // One placeholder drawable is used while loading, for an empty URI and on failure; bitmaps
        // are cached in memory and on disk in RGB_565, two bytes per pixel instead of four for
        // ARGB_8888.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .showImageForEmptyUri(AppResources.Drawable2.bg_operation_pop_up)
                .showImageOnFail(AppResources.Drawable2.bg_operation_pop_up).cacheOnDisk(true)
                .showImageOnLoading(AppResources.Drawable2.bg_operation_pop_up).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        return options;
    }


    private void initViews() {
        // Back presses and outside touches never close the dialog, so only the two image buttons
        // handled in onClick can end it.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        this.setContentView(AppResources.Layout.layout_operation_pop_up_dialog);
        contentImage = (ImageView) findViewById(AppResources.Id.iv_popup_show);
        closeImage = (ImageView) findViewById(AppResources.Id.iv_popup_close);

        if(info != null && info.isCancelable() == false) {//不能被取消时，把关闭按钮隐藏掉
            // With the close button gone and cancelling disabled, tapping the image is the only
            // way out.
            closeImage.setVisibility(View.GONE);
        }
        ImageLoader2.displayImage(info == null ? null : info.getImage(), contentImage, createImageOptions());
        closeImage.setTag(type);
        contentImage.setTag(type);
        contentImage.setOnClickListener(this);
        closeImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (info == null) {
            dismiss();
            return;
        }
        // The tag is the boxed type set in initViews; type 3 or any other value matches no branch
        // below, so nothing is recorded.
        int type = (int) v.getTag();
        if (id == AppResources.Id.iv_popup_show) {
            String link = "";
            // An external link takes priority and opens in WebDetailActivity; otherwise the
            // internal link is launched through PlugActivator; with neither, only the record is
            // made and link stays empty.
            if (!TextUtils.isEmpty(info.getExternalLink())) {
                openLink(context, info.getExternalLink(), null);
                link = info.getExternalLink();
            } else if (!TextUtils.isEmpty(info.getInternalLink())) {
                PlugActivator.getInstance().launchPlugin(context, info.getInternalLink());
                link = info.getInternalLink();
            }
            if (type == 0) {
                OperateRecord.recordClick("STU_APP_ZXB_ANALYSIS", link, info.getTag(), info.getId());
            } else if (type == 1) {
                OperateRecord.recordClick("STU_APP_ZXB_METERIAL", link, info.getTag(), info.getId());
            } else if (type == 2) {
                OperateRecord.recordClick("STU_APP_ZXB_MINE", link, info.getTag(), info.getId());
            }
            // Plain dismiss does not notify the listener, so after an image tap the helper shows
            // no further entries.
            dismiss();
        } else if (id == AppResources.Id.iv_popup_close) {
            String link = "";
            if (!TextUtils.isEmpty(info.getExternalLink())) {
                link = info.getExternalLink();
            } else if (!TextUtils.isEmpty(info.getInternalLink())) {
                link = info.getInternalLink();
            }
            if (type == 0) {
                OperateRecord.recordClose("STU_APP_ZXB_ANALYSIS", link, info.getTag(), info.getId());
            } else if (type == 1) {
                OperateRecord.recordClose("STU_APP_ZXB_METERIAL", link, info.getTag(), info.getId());
            } else if (type == 2) {
                OperateRecord.recordClose("STU_APP_ZXB_MINE", link, info.getTag(), info.getId());
            }
            // When a listener is set, it is responsible for dismissing this dialog and showing the
            // next one.
            if(listener != null) {
                listener.onDismissed();
            }else {
                dismiss();
            }
        }
    }

    /***
     * 打开外部链接
     */
    private void openLink(Context context, String urlStr, String title) {
        if (!TextUtils.isEmpty(urlStr)) {
            WebDetailActivity.launch(context, urlStr, title);
        }
    }

    public void setListener(DismissListener listener) {
        this.listener = listener;
    }

    public interface DismissListener {
        void onDismissed();
    }
}
