/*
 * Switches a page between its content and a placeholder that shows an embedded loading animation,
 * a network or server error, or nothing, and can also pop up a modal loading dialog. The host
 * registers its content view through setContextView. Each show method hides that view, makes this
 * widget visible and fills the one image and text inflated in initView. hideState restores the
 * content, hides the widget and dismisses any dialog. showType records the last state so that
 * clicks are ignored while loading, and showError picks the error screen by checking connectivity
 * when it is called.
 */
package com.iflytek.icola.lib_base.views;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app_student.AppResources;
import com.iflytek.icola.lib_base.net.NetUtils;
import com.iflytek.icola.lib_utils.img_loader.ImgLoader;

/**
 * 多种状态控件
 *
 * 1- 内嵌加载：页面加载过程中视图的加载动画
 * 2- 对话框加载：弹出加载对话框
 * 3- 错误提示：网络错误或服务错误
 *
 * @see #getLoadDialog
 * @see #setContextView
 * @see #showEmbedLoading
 * @see #showError
 * @see #hideState
 */
public class LoadStateWidget extends LinearLayout {

    /**
     * State codes kept in showType; only LOADING is ever compared, the others just record which
     * method ran last.
     */
    private static final int SHOW_TYPE_INIT = 0;
    private static final int SHOW_TYPE_LOADING = 1;
    private static final int SHOW_TYPE_NORMAL = 3;
    private static final int SHOW_TYPE_ERROR = 5;

    /**
     * Created on the first showAlertLoading and reused afterwards, so hideState can dismiss the
     * same instance.
     */
    private Dialog loadDialog = null;
    private int showType = SHOW_TYPE_INIT;

    private Context mContext;

    /**
     * Texts for the two error screens; in the attribute constructor each falls back to a string
     * resource when the XML attribute is missing or empty.
     */
    private String netMessage;
    private String serveMessage;

    private ImageView errorImage;
    /**
     * Default drawables, replaced by the XML attributes when present, because they are passed as
     * the fallbacks to getResourceId.
     */
    private int netImgId = AppResources.Drawable2.teac_common_load_net_error;
    private int serveImgId = AppResources.Drawable2.teac_common_load_serve_error;

    private TextView errorText;
    private View errorView;
    private View contextView;
    /**
     * The caller's listener, kept so the wrapper installed in setOnClickListener can decide on
     * each click whether to forward it.
     */
    private View.OnClickListener childClickListener;

    public LoadStateWidget(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public LoadStateWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        serveMessage = getResources().getString(AppResources.string.teac_load_state_serve_error);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources.Styleable.teac_LoadStateWidget);

        // getString gives null for an attribute that is not set, which the isEmpty checks below
        // turn into the resource defaults.
        netMessage = typedArray.getString(AppResources.Styleable.teac_LoadStateWidget_teac_load_state_net_message);
        serveMessage = typedArray.getString(AppResources.Styleable.teac_LoadStateWidget_teac_load_state_serve_message);

        netImgId = typedArray.getResourceId(AppResources.Styleable.teac_LoadStateWidget_teac_load_state_net_img_id, netImgId);
        serveImgId = typedArray.getResourceId(AppResources.Styleable.teac_LoadStateWidget_teac_load_state_serve_img_id, serveImgId);
        typedArray.recycle();

        if (TextUtils.isEmpty(netMessage)) {
            netMessage = getResources().getString(AppResources.string.teac_load_state_net_error);
        }

        if (TextUtils.isEmpty(serveMessage)) {
            serveMessage = getResources().getString(AppResources.string.teac_load_state_serve_error);
        }

        initView();
    }

    @Override
    public void setOnClickListener(@Nullable final OnClickListener l) {
        childClickListener = l;
        // Installs a wrapper instead of the given listener, so a tap while showType is LOADING is
        // dropped and a tap in any other state reaches the caller.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (childClickListener != null && showType != SHOW_TYPE_LOADING) {
                    childClickListener.onClick(v);
                }
            }
        });
    }

    /**
     * 设置上下文视图
     */
    public void setContextView(View view) {
        contextView = view;
    }

    private void initView() {
        //创建主视图
        setGravity(Gravity.CENTER);
        // Inflated with attachToRoot false and then added explicitly; the gravity set above
        // centres it in this LinearLayout.
        errorView = LayoutInflater.from(mContext).inflate(AppResources.layout.teac_custom_load_state_widget, this, false);
        errorImage = (ImageView) errorView.findViewById(AppResources.id.iv_errorImage);
        errorText = (TextView) errorView.findViewById(AppResources.id.tv_errorMsg);
        addView(errorView);
    }

    /**
     * 显示普通加载对话框视图
     */
    public void showAlertLoading() {
        // Unlike the embedded variant, the content stays visible behind the modal dialog.
        if (contextView != null) {
            contextView.setVisibility(View.VISIBLE);
        }

        //加载对话框
        if (loadDialog == null) {
            loadDialog = getLoadDialog();
        }
        // The guard keeps a repeated call from showing an already visible dialog again.
        if (!loadDialog.isShowing()) {
            loadDialog.show();
        }
    }

    /**
     * 创建加载对话框
     */
    public Dialog getLoadDialog() {
        // Always builds a new dialog; only showAlertLoading caches one. Back press can cancel it,
        // but touches outside cannot.
        Dialog dialog = new LoadingDialog(mContext);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * 显示内嵌加载视图
     */
    public void showEmbedLoading() {
        showEmbedLoading("");
    }

    /**
     * 显示内嵌加载视图
     */
    public void showEmbedLoading(String message) {
        // A null or empty message, including the empty string from the no-argument overload, falls
        // back to the default loading text.
        if (TextUtils.isEmpty(message)) {
            message = "正在努力加载哦~";
        }
        if (contextView != null) {
            contextView.setVisibility(View.GONE);
        }

        if (errorView != null) {
            setVisibility(View.VISIBLE);
            // Loads the animated loading image into the shared image view, with the background
            // resource as placeholder and as error image.
            ImgLoader.INSTANCE.loadGifImage(
                    AppResources.BackgroundResources.tea_common_embed_loading,
                    AppResources.BackgroundResources.stu_loading_bg,
                    AppResources.BackgroundResources.stu_loading_bg,
                    errorImage);
            errorText.setText(message);
        }

        // Set even when errorView is null, so click suppression follows the requested state.
        showType = SHOW_TYPE_LOADING;
    }

    public void showNetworkError() {
        if (contextView != null) {
            contextView.setVisibility(View.GONE);
        }

        if (errorView != null) {
            setVisibility(View.VISIBLE);
            errorImage.setImageResource(netImgId);
            errorText.setText(netMessage);
        }

        showType = SHOW_TYPE_ERROR;
    }

    public void showError() {
        // With a network available the failure is treated as a server error; otherwise it is a
        // network error.
        if (NetUtils.isNetworkAvailable(mContext)) {
            showServeError();
        } else {
            showNetworkError();
        }
    }

    public void showError(String netError) {
        // Replaces both messages for good, so the text shows on the network and the server error
        // screen alike, and later calls show it too.
        netMessage = netError;
        serveMessage = netError;
        showError();
    }

    public void showServeError() {
        if (contextView != null) {
            contextView.setVisibility(View.GONE);
        }

        if (errorView != null) {
            setVisibility(View.VISIBLE);
            errorImage.setImageResource(serveImgId);
            errorText.setText(serveMessage);
        }

        showType = SHOW_TYPE_ERROR;
    }

    /**
     * 隐藏所有视图
     */
    public void hideState() {
        // Undoes every show method; each step is guarded, so it can run in any state, including
        // before anything was shown.
        if (contextView != null) {
            contextView.setVisibility(View.VISIBLE);
        }
        if (errorView != null) {
            setVisibility(View.GONE);
        }
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }

        // NORMAL lets clicks through to the caller's listener again.
        showType = SHOW_TYPE_NORMAL;
    }
}
