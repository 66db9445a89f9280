/*
 * Drives the account settings screen: it shows the bound phone number and app version, lets the
 * user bind or unbind third-party accounts, change password, log out, open the about page and
 * check for updates. Work that goes to the server is handed to SettingPresenterImpl, which reports
 * back through the SettingView callbacks such as OnRequestThirdAccountListSuccess and
 * OnRequestBindAccountSuccess. The third-party rows are held in accountList, and bindStateMap is
 * keyed by the same row index. Binding has several steps: a row tap starts social authorization,
 * ShareAuthListener receives the uid and token, and bindThirdAccount passes them to the presenter.
 * Update checks go down one of two paths, chosen by the stored grayscale flag.
 */
package com.iflytek.elpmobile.apppocket.ui.setting.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.applib.callback.HttpCallback;
import com.iflytek.applib.config.EnvironmentType;
import com.iflytek.applib.update.GrayscaleUpdateManager;
import com.iflytek.elpmobile.apppocket.AppEngine;
import com.iflytek.elpmobile.apppocket.R;
import com.iflytek.elpmobile.apppocket.ui.BindPhoneActivity;
import com.iflytek.elpmobile.apppocket.ui.ChangePwdActivity;
import com.iflytek.elpmobile.apppocket.ui.LoginActivity;
import com.iflytek.elpmobile.apppocket.ui.MainActivity;
import com.iflytek.elpmobile.apppocket.ui.otherlogin.adapter.OtherAccountAdapter;
import com.iflytek.elpmobile.apppocket.ui.otherlogin.model.OtherAccount;
import com.iflytek.elpmobile.apppocket.ui.otherlogin.model.OtherLoginInfo;
import com.iflytek.elpmobile.apppocket.ui.setting.SettingMvpContract;
import com.iflytek.elpmobile.apppocket.ui.setting.presenter.SettingPresenterImpl;
import com.iflytek.elpmobile.apppocket.ui.telnumber.view.ChangePhoneActivity;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.entities.user.LoginType;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.mvp.MvpActivity;
import com.iflytek.elpmobile.framework.mvp.MvpPresenter;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.ui.update.GrayscaleUpLoadInfo;
import com.iflytek.elpmobile.framework.ui.update.UpdateChecker;
import com.iflytek.elpmobile.framework.ui.update.UpdateConfigUtils;
import com.iflytek.elpmobile.framework.ui.update.UpdateInfo;
import com.iflytek.elpmobile.framework.ui.update.UpdateRequest;
import com.iflytek.elpmobile.framework.ui.update.UpdateResultListener;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.ui.widget.swipemenulistview.SwipeMenu;
import com.iflytek.elpmobile.framework.ui.widget.swipemenulistview.SwipeMenuCreator;
import com.iflytek.elpmobile.framework.ui.widget.swipemenulistview.SwipeMenuItem;
import com.iflytek.elpmobile.framework.ui.widget.swipemenulistview.SwipeMenuListView;
import com.iflytek.elpmobile.framework.utils.AppInfoUtils;
import com.iflytek.elpmobile.framework.utils.ListUtils;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.framework.utils.share.UmengShareHelpler;
import com.okhttplib.HttpInfo;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.youzan.androidsdk.YouzanSDK;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the view for the settings presenter and as the click, list-item and swipe-menu
 * listener, so every user action comes back through this one instance.
 */
public class SettingActivity extends MvpActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        SettingMvpContract.SettingView,
        SwipeMenuListView.OnMenuItemClickListener {

    private TextView telView;//绑定手机号
    private TextView versionView;//版本号
    private RelativeLayout changePwdLayout;//修改密码

    private LoadingDialog loadingDialog;//加载中dialog
    private ExceptionalSituationPromptView promptView;
    private SwipeMenuListView bindListView;
    private OtherAccountAdapter accountAdapter;
    private List<OtherAccount> accountList = new ArrayList<>();
    /**
     * Only indexes set by OnRequestThirdAccountListSuccess or updateBindState ever have entries;
     * any other row has no key at all, and setBindAdapter receives this map together with the
     * adapter.
     */
    private Map<Integer, Boolean> bindStateMap = new HashMap<>();//绑定状态集合,key值为accountList的下标，value为绑定与否的boolean值

    //创建滑动菜单（解绑按钮）
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        // Builds a single menu item for each row, so index 0 in onMenuItemClick always refers to
        // this unbind button; the width of 138 dp is converted to pixels for the current screen
        // density.
        @Override
        public void create(SwipeMenu menu) {
            // 创建一个 "解绑" 菜单
            SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
            // 设置 菜单背景色
            deleteItem.setBackground(new ColorDrawable(Color.parseColor("#ed483d")));
            // 设置宽度
            deleteItem.setWidth(OSUtils.dpToPx(138.0f));
            // 设置 menu标题
            deleteItem.setTitle("解绑");
            // 设置文字大小
            deleteItem.setTitleSize(14);
            // 设置文字颜色
            deleteItem.setTitleColor(Color.WHITE);
            // 设置menu
            menu.addMenuItem(deleteItem);

        }
    };

    /**
     * The framework calls this to get the presenter, and it delegates to newPresenter, so
     * getPresenter() can later be cast to SettingMvpContract.SettingPresenter for bind and unbind
     * calls.
     */
    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Launches the screen from any Context; no extras are needed because everything shown is read
     * from UserManager and the app info.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, SettingActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initViews();
        // The third-party rows come from the server; until they arrive the list is empty.
        ((SettingMvpContract.SettingPresenter) getPresenter()).loadThirdAccountList(this);
        // Runs a silent check (showPrompt false) on every open, so no loading dialog or toast
        // appears, and only the red dot next to the version row changes when an update exists.
        checkUpdate(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels network requests tied to this activity so their callbacks do not reach views
        // that are already destroyed; the false argument and the user cancel reason go to the
        // network manager.
        AppEngine.getInstance().getNetworkManager().cancelRequests(this, false, CancelReason.CANCEL_REASON_USER);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // Views must be looked up before any listener or text is set, and loadingDialog and
        // promptView must be set here before presenter callbacks use them.
        loadingDialog = new LoadingDialog(this);
        promptView = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);
        telView = (TextView) findViewById(R.id.txt_tel);
        versionView = (TextView) findViewById(R.id.txt_version);
        changePwdLayout = (RelativeLayout) findViewById(R.id.btn_change_pwd);
        bindListView = (SwipeMenuListView) findViewById(R.id.bind_list_view);

        // Registers this activity for both swipe-menu clicks (unbind) and plain row taps (bind),
        // so one row can start either action depending on the gesture.
        bindListView.setMenuCreator(swipeMenuCreator);
        bindListView.setOnMenuItemClickListener(this);
        bindListView.setOnItemClickListener(this);
        versionView.setText(AppInfoUtils.getAppVersionName(this));

        // initTelNumber fills the phone text and attaches the btn_tel click listener, and it
        // returns early when user info is missing, which leaves the phone row unclickable.
        initTelNumber();
        //非ZX登录类型，隐藏修改密码按钮
        if (isZxLoginType()) {
            // Only the ZX login type gets a working change-password entry; for every other login
            // type the row is hidden, so onClick never sees btn_change_pwd.
            changePwdLayout.setOnClickListener(this);
        } else {
            changePwdLayout.setVisibility(View.GONE);
        }

        //退出登录
        findViewById(R.id.btn_user_exit).setOnClickListener(this);
        //关于我们
        findViewById(R.id.btn_about_us).setOnClickListener(this);
        //版本更新
        findViewById(R.id.btn_version_update).setOnClickListener(this);
    }

    /**
     * 更新第三方账号绑定状态
     */
    private void updateBindState(int position, boolean isBind, OtherAccount account) {
        // Does nothing on an empty list, so a bind or unbind result that arrives before the
        // account list has loaded leaves both the rows and the map untouched.
        if (!ListUtils.isEmpty(accountList)) {
            for (int i = 0; i < accountList.size(); ++i) {
                // Only the row at position is changed: binding copies nickName and thirdId from
                // the server result, while unbinding clears thirdId but keeps nickName.
                if (i == position) {
                    if (isBind && account != null) {
                        accountList.get(position).nickName = account.nickName;
                        accountList.get(position).thirdId = account.thirdId;
                    } else {
                        //解绑，清空用户id
                        accountList.get(position).thirdId = "";
                    }
                    accountList.get(position).isBind = isBind;
                    break;
                }
            }

            // The map entry is written to match isBind, and setBindAdapter is called again so the
            // list reflects the new state; for example, unbinding row 1 stores 1 -> false.
            bindStateMap.put(position, isBind);
            bindListView.setBindAdapter(accountAdapter, bindStateMap);
        }
    }

    /**
     * 第三方列表点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //判断第三方帐号是否已经绑定,只有未绑定的账号才能绑定
        if (accountList.get(position).isBind == false) {
            // Reports a bind attempt under the same event code that onMenuItemClick uses, with
            // isBind set to "true" here and "false" there, so the log can tell the two apart.
            Map<String, String> params = new HashMap<>();
            params.put("type", accountList.get(position).type);
            params.put("isBind", "true");
            LogInfoClient.getInstance().report(LogModule.Module.MINE.name, "1012", params);
            //QQ绑定
            if (accountList.get(position).type.equals(LoginType.QQ.getValue())) {
                if (UmengShareHelpler.getInstance().isInstall(this, UmengShareHelpler.ShareType.QQ)) {
                    showLoadingDialog("正在绑定...");
                    // Any stored authorization for the platform is deleted before verifying, so
                    // the user always goes through a fresh authorization and a new uid and token
                    // are returned.
                    UmengShareHelpler.getInstance().deleteOauth(this, SHARE_MEDIA.QQ);
                    UmengShareHelpler.getInstance().doOauthVerify(this, SHARE_MEDIA.QQ, new ShareAuthListener(position));
                } else {
                    Toast.makeText(this, "未安装QQ", Toast.LENGTH_SHORT).show();
                    // Re-enables the list when the app is not installed, because in this branch
                    // ShareAuthListener never runs to turn it back on.
                    bindListView.setEnabled(true);
                }
            }
            //微信绑定
            else if (accountList.get(position).type.equals(LoginType.WECHAT.getValue())) {
                if (UmengShareHelpler.getInstance().isInstall(this, UmengShareHelpler.ShareType.WX)) {
                    showLoadingDialog("正在绑定...");
                    UmengShareHelpler.getInstance().deleteOauth(this, SHARE_MEDIA.WEIXIN);
                    // WeChat authorization is shared across three media types, so all three are
                    // cleared before verifying as WEIXIN.
                    UmengShareHelpler.getInstance().deleteOauth(this, SHARE_MEDIA.WEIXIN_CIRCLE);
                    UmengShareHelpler.getInstance().deleteOauth(this, SHARE_MEDIA.WEIXIN_FAVORITE);
                    UmengShareHelpler.getInstance().doOauthVerify(this, SHARE_MEDIA.WEIXIN, new ShareAuthListener(position));
                } else {
                    Toast.makeText(this, "未安装微信", Toast.LENGTH_SHORT).show();
                    bindListView.setEnabled(true);
                }
            }
            //微博绑定
            else if (accountList.get(position).type.equals(LoginType.WEIBO.getValue())) {
                // The Weibo client must be installed only on the ZhiKe channel; on every other
                // channel authorization starts even when the app is missing.
                if (!AppInfo.isZhiKeChannel() || UmengShareHelpler.getInstance().isInstall(this, UmengShareHelpler.ShareType.SINA)) {
                    showLoadingDialog("正在绑定...");
                    UmengShareHelpler.getInstance().deleteOauth(this, SHARE_MEDIA.SINA);
                    UmengShareHelpler.getInstance().doOauthVerify(this, SHARE_MEDIA.SINA, new ShareAuthListener(position));
                } else {
                    Toast.makeText(this, "未安装微博", Toast.LENGTH_SHORT).show();
                    bindListView.setEnabled(true);
                }
            }

        }
    }

    /**
     * menu点击事件
     */
    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        // Looks the row up through the adapter instead of accountList, and a null item leaves the
        // tap ignored.
        OtherAccount account = (OtherAccount)accountAdapter.getItem(position);
        if(account != null) {
            switch (index) {
                // Index 0 is the only menu item created by swipeMenuCreator, namely unbind; the
                // presenter answers through OnRequestUnBindAccountSuccess or
                // OnRequestUnBindAccountFail.
                case 0:
                    // 解绑  index==0
                    Map<String, String> params = new HashMap<>();
                    params.put("type", account.type);
                    params.put("isBind", "false");
                    LogInfoClient.getInstance().report(LogModule.Module.MINE.name, "1012", params);
                    ((SettingMvpContract.SettingPresenter) getPresenter()).unBindAccount(this, position, account);
                    break;
            }
        }
        // Returns false in every case, whether or not an unbind request was sent.
        return false;
    }

    /**
     * 获取第三方账号绑定集合回调
     */
    @Override
    public void OnRequestThirdAccountListSuccess(List<OtherAccount> accounts) {
        // The list always starts with QQ at index 0 and WeChat at index 1, unbound; server results
        // are merged into these fixed rows, and any other account type from the server is dropped.
        accountList.add(new OtherAccount(LoginType.QQ.getValue(), false));
        accountList.add(new OtherAccount(LoginType.WECHAT.getValue(), false));
        if (accounts != null && accounts.size() > 0) {
            // i follows the index of defaultAccount in accountList, so bindStateMap keys line up
            // with adapter positions.
            int i = 0;
            for (OtherAccount defaultAccount : accountList) {
                for (OtherAccount account : accounts) {
                    if (account.type.equals(defaultAccount.type)) {
                        defaultAccount.nickName = account.nickName;
                        defaultAccount.avatarUrl = account.avatarUrl;
                        defaultAccount.isBind = true;
                        defaultAccount.thirdId = account.thirdId;
                        // A bound account gets a map entry of true only when it is not the type
                        // used for the current login; for example, if the user logged in with
                        // WeChat and also has QQ bound, the map holds 0 -> true and nothing for 1.
                        if (!UserManager.getInstance().getCurrentloginType().equals(account.type)) {
                            bindStateMap.put(i, true);
                        }
                        break;
                    }
                }
                i++;
            }
        }
        // The adapter is created here for the first time, so accountAdapter stays null until this
        // success callback has run.
        accountAdapter = new OtherAccountAdapter(this, accountList);
        bindListView.setBindAdapter(accountAdapter, bindStateMap);
    }

    /**
     * When the request fails, nothing is added, accountList stays empty and no adapter is set.
     */
    @Override
    public void OnRequestThirdAccountListFail() {

    }

    @Override
    public void OnRequestBindAccountSuccess(OtherAccount account, int position) {
        // A success with a null account still shows the success toast but leaves the row state
        // unchanged.
        if (account != null) {
            updateBindState(position, true, account);
        }
        CustomToast.show(this, "绑定成功", 3000);
    }

    @Override
    public void OnRequestBindAccountFail(String msg) {
        CustomToast.show(this, msg, 3000);
    }

    @Override
    public void OnRequestUnBindAccountSuccess(int position) {
        // Passes a null account because unbinding only clears thirdId and sets the flag to false.
        updateBindState(position, false, null);
        CustomToast.show(this, "解绑成功", 3000);
    }

    @Override
    public void OnRequestUnBindAccountFail(String msg) {
        CustomToast.show(this, msg, 3000);
    }

    /**
     * The btn_tel case is only reached after initTelNumber has attached its listener, and
     * btn_change_pwd only for the ZX login type.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_change_pwd:
                //修改密码
                ChangePwdActivity.start(this);
                break;
            case R.id.btn_tel:
                handleTelClick();
                break;
            case R.id.btn_user_exit:
                //退出登录
                logout();
                break;
            case R.id.btn_about_us:
                //关于我们
                openAboutUs();
                break;
            case R.id.btn_version_update:
                //版本更新
                checkUpdate(true);
                break;
        }
    }

    /**
     * 初始化手机号码
     */
    private void initTelNumber() {
        //设置手机号码可点击
        if (UserManager.getInstance().isStudent()) {
            // When student info or its nested user info is missing, the method returns before the
            // click listener is attached, so the phone row cannot be tapped.
            if (UserManager.getInstance().getStudentInfo() == null
                    || UserManager.getInstance().getStudentInfo().getUserInfo() == null)
                return;
            if (!TextUtils.isEmpty(UserManager.getInstance().getStudentInfo().getUserInfo().getMobile())) {
                telView.setText(UserManager.getInstance().getStudentInfo().getUserInfo().getMobile());
                telView.setTextColor(getResources().getColor(R.color.color_57595b));
            }
        } else {
            if (UserManager.getInstance().getParentInfo() == null)
                return;
            if (!TextUtils.isEmpty(UserManager.getInstance().getParentInfo().getMobile())) {
                telView.setText(UserManager.getInstance().getParentInfo().getMobile());
                telView.setTextColor(getResources().getColor(R.color.color_57595b));
            }
        }

        // Only reached when user info exists; the row then opens binding or changing of the phone,
        // as decided in handleTelClick.
        findViewById(R.id.btn_tel).setOnClickListener(this);
    }

    /**
     * 是否为ZX登录类型
     */
    private boolean isZxLoginType() {
        // Uses the constant's equals so that a null login type returns false instead of throwing.
        String type = UserManager.getInstance().getCurrentloginType();
        return LoginType.ZX.getValue().equals(type);
    }

    /***
     * 注销
     */
    private void logout() {
        // Runs only after the user confirms in the dialog built below; the cancel callback does
        // nothing.
        final MessageBox.Callback2 LOGOUT_CALLBACK = new MessageBox.Callback2() {

            @Override
            public void commandHandler() {
                Intent intent = new Intent();
                intent.setClass(SettingActivity.this, LoginActivity.class);
                // Clears the stored user info and then sends message 22 to MainActivity; the login
                // type is read from UserManager afterwards to decide which saved credentials and
                // social authorizations to clear.
                UserManager.getInstance().clearUserInfo();
                Message msg = Message.obtain();
                msg.what = 22;
                AppEngine.getInstance().getFrameworkManager().sendMessage(MainActivity.class, msg);
                // The CY login type saves empty strings for the account fields, while every other
                // type saves nulls after deleting the stored authorization for its social
                // platform.
                if (LoginType.CY.getValue().equals(UserManager.getInstance().getCurrentloginType())) {
                    UserManager.getInstance().saveUserAccountInfo(false, "", "", UserManager.getInstance().getCurrentloginType());
                } else {
                    if (LoginType.QQ.getValue().equals(UserManager.getInstance().getCurrentloginType())) {
                        UmengShareHelpler.getInstance().deleteOauth(SettingActivity.this, SHARE_MEDIA.QQ);
                    } else if (LoginType.WECHAT.getValue().equals(UserManager.getInstance().getCurrentloginType())) {
                        UmengShareHelpler.getInstance().deleteOauth(SettingActivity.this, SHARE_MEDIA.WEIXIN);
                        UmengShareHelpler.getInstance().deleteOauth(SettingActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE);
                        UmengShareHelpler.getInstance().deleteOauth(SettingActivity.this, SHARE_MEDIA.WEIXIN_FAVORITE);
                    } else if (LoginType.WEIBO.getValue().equals(UserManager.getInstance().getCurrentloginType())) {
                        UmengShareHelpler.getInstance().deleteOauth(SettingActivity.this, SHARE_MEDIA.SINA);
                    }
                    UserManager.getInstance().saveUserAccountInfo(false, null, null, UserManager.getInstance().getCurrentloginType());
                }
                // CLEAR_TOP together with SINGLE_TOP removes the activities above an existing
                // LoginActivity and reuses that instance instead of stacking a new login screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                //使有赞SDK退出登录
                YouzanSDK.userLogout(SettingActivity.this);

                // Logs out of the Youzan SDK and resets the paper VIP config before the login
                // screen starts, so none of the previous user's state is carried over.
                UserConfig.getInstance().getVipInfo().restPaperVipConfig();
                startActivity(intent);
                SettingActivity.this.finish();
            }
        };
        // The second callback (LOGOUT_CALLBACK) is the one that runs the logout steps; the first
        // is an empty handler.
        MessageBox.createDialog(this, "提示", "取消", "确定", "您真的确定退出吗？", new MessageBox.Callback2() {

            @Override
            public void commandHandler() {

            }

        }, LOGOUT_CALLBACK);
    }

    /***
     * 处理手机号码点击
     */
    private void handleTelClick() {
        Map<String, String> params = new HashMap<>();

        // The phone row's text is compared with the placeholder string that the layout shows when
        // no number is set; if it matches, the user is sent to bind a phone, and otherwise the
        // trimmed number is passed to the change-phone screen.
        if ("未设置".equals(telView.getText())) {
            //跳转到绑定页面
            Intent intent = new Intent(this, BindPhoneActivity.class);
            intent.putExtra("phoneNum", "");
            startActivity(intent);
            params.put("mobile", "");
        } else {
            ChangePhoneActivity.start(this, telView.getText().toString().trim());
            params.put("mobile", telView.getText().toString().trim());
        }

        LogInfoClient.getInstance().report(LogModule.Module.APPMINE.name, "1008", params);
    }

    /**
     * 打开关于我们页面
     */
    private void openAboutUs() {
        // Opens the about page in the in-app web view with a fixed address and title.
        WebDetailActivity.launch(this, "https://www.learning-portal.example/appcommon/sign/aboutus", "关于我们");
    }

    /**
     * 检查版本
     */
    private void checkUpdate(final boolean showPrompt) {
        // The loading dialog appears only for user-started checks; every listener below dismisses
        // it under the same showPrompt condition.
        if (showPrompt) showLoadingDialog("检查更新中...");
        // A stored grayscale flag of "1" selects the grayscale update service; any other value,
        // including none, uses the normal update request.
        if ("1".equals(UpdateConfigUtils.getGrayscaleFlag(this))) {
            checkGrayscaleUpdate(showPrompt);
        } else {
            checkUpdateByDialog(showPrompt);
        }

    }

    /**
     * 普通版本检测
     */
    private void checkUpdateByDialog(final boolean showPrompt) {
        // onUpdateFound shows the red dot in every case, while onError and onRequestFailed only
        // give feedback when prompted.
        UpdateRequest request = new UpdateRequest(this, showPrompt, new UpdateResultListener() {
            @Override
            public void onUpdateFound(UpdateInfo updateInfo) {
                if (showPrompt) dismissLoadingDialog();
                // The red dot stays visible once shown; nothing in this activity hides it again.
                findViewById(R.id.img_version_redpoint).setVisibility(View.VISIBLE);
            }

            @Override
            public void onUpdateIgnored() {

            }

            @Override
            public void onSkipUpdate() {

            }

            @Override
            public void onDownloadRequested(boolean isDownload) {
            }

            // When prompted, an error and a failed request both dismiss the dialog and show the
            // "already latest version" toast, exactly like the case where there is nothing to
            // update.
            @Override
            public void onError() {
                if (showPrompt) {
                    dismissLoadingDialog();
                    CustomToast.show(SettingActivity.this, "已是最新版本！", 2000);
                }
            }

            @Override
            public void onRequestFailed(String error) {
                if (showPrompt) {
                    dismissLoadingDialog();
                    CustomToast.show(SettingActivity.this, "已是最新版本！", 2000);
                }
            }
        }, false);
        request.checkUpdate();
    }

    /**
     * 灰度版本
     */
    private void checkGrayscaleUpdate(final boolean showPrompt) {
        // The upload form is built without fields being set here, and its JSON string is sent as
        // the request body.
        GrayscaleUpLoadInfo upLoadForm = new GrayscaleUpLoadInfo();
        EnvironmentType envType = "RELEASE".equals("RELEASE") ? EnvironmentType.RELEASE : EnvironmentType.TEST;
        envType = EnvironmentType.RELEASE;

        // The channel number is the HG number when the HG channel is active, otherwise the ZhiKe
        // number when ZhiKe is active, and otherwise an empty string.
        String channelNo = "";
        if (AppInfo.isHGChannel()) {
            channelNo = AppInfo.HG_CHANNEL_NO;
        } else if (AppInfo.isZhiKeChannel()) {
            channelNo = AppInfo.ZHIKE_CHANNEL_NO;
        }

        // The response is not parsed here; it is passed to handleGrayscaleUpdate. When the request
        // fails, the loading dialog opened by checkUpdate(true) is dismissed and a toast is shown.
        GrayscaleUpdateManager.getInstance(getApplication(), 15)
                .requestUpdate(envType, channelNo, upLoadForm.toJsonString(), new HttpCallback() {
            @Override
            public void onSuccess(HttpInfo response) throws IOException {
                // Posts to a Handler on the main looper, so UpdateChecker and its view changes
                // always run on the main thread, whatever thread the HTTP callback arrives on.
                new Handler(getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {
                        handleGrayscaleUpdate(showPrompt, response);
                    }
                });
            }

            @Override
            public void onFailure(HttpInfo ex) {
                new Handler(getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {
                        if (showPrompt) {
                            dismissLoadingDialog();
                            CustomToast.show(SettingActivity.this, "已是最新版本！", 2000);
                        }
                    }
                });
            }
        });
    }

    /**
     * Uses the same listener behaviour as checkUpdateByDialog, but feeds the grayscale server
     * response straight into UpdateChecker instead of issuing a new request.
     */
    private void handleGrayscaleUpdate(final boolean showPrompt, HttpInfo response) {
        // 初始化更新检查器
        UpdateChecker checker = new UpdateChecker(this, showPrompt, new UpdateResultListener() {
            @Override
            public void onUpdateFound(UpdateInfo updateInfo) {
                if (showPrompt) dismissLoadingDialog();
                findViewById(R.id.img_version_redpoint).setVisibility(View.VISIBLE);
            }

            @Override
            public void onUpdateIgnored() {

            }

            @Override
            public void onSkipUpdate() {

            }

            @Override
            public void onDownloadRequested(boolean isDownload) {

            }

            @Override
            public void onError() {
                if (showPrompt) {
                    dismissLoadingDialog();
                    CustomToast.show(SettingActivity.this, "已是最新版本！", 2000);
                }
            }

            @Override
            public void onRequestFailed(String error) {
                if (showPrompt) {
                    dismissLoadingDialog();
                    CustomToast.show(SettingActivity.this, "已是最新版本！", 2000);
                }
            }
        }, false);

        // Hands over the already received response; the listener above then decides whether to
        // show the red dot or the "latest version" toast.
        checker.onResponse(response, false);
    }

    /**
     * Keeps the row position from the tap so the asynchronous authorization result binds the
     * account to the row that was tapped.
     */
    public class ShareAuthListener implements UMAuthListener {
        int position = 0;

        public ShareAuthListener(int position) {
            this.position = position;
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
            // Disables the list while authorization is running to stop repeated taps; onComplete,
            // onError and onCancel all enable it again.
            bindListView.setEnabled(false);
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            bindListView.setEnabled(true);
            if (data != null) {
                // Reads the token under "accessToken" first and falls back to "access_token",
                // since the key name can differ between platforms.
                String accessToken = data.get("accessToken");
                if (TextUtils.isEmpty(accessToken))  accessToken = data.get("access_token");

                String uid = data.get("uid");
                // A uid is required for binding; without one the dialog is closed and a failure
                // toast is shown. A null data map is handled the same way.
                if (TextUtils.isEmpty(uid)) {
                    dismissLoadingDialog();
                    CustomToast.show(SettingActivity.this, "授权失败", 3000);
                } else {
                    //判断哪个平台授权
                    if (platform == SHARE_MEDIA.QQ) {
                        // The platform is mapped back to its login type, and the call goes to the
                        // presenter, whose result arrives in OnRequestBindAccountSuccess or
                        // OnRequestBindAccountFail.
                        bindThirdAccount(uid, accessToken, LoginType.QQ.getValue(), position);
                    } else if (platform == SHARE_MEDIA.WEIXIN) {
                        bindThirdAccount(uid, accessToken, LoginType.WECHAT.getValue(), position);
                    } else if (platform == SHARE_MEDIA.SINA) {
                        bindThirdAccount(uid, accessToken, LoginType.WEIBO.getValue(), position);
                    }
                }
            } else {
                dismissLoadingDialog();
                CustomToast.show(SettingActivity.this, "授权失败", 3000);
            }

        }

        /**
         * Error and cancel both end the flow here, so they enable the list and close the "binding"
         * dialog that onItemClick opened.
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            bindListView.setEnabled(true);
            dismissLoadingDialog();
            CustomToast.show(SettingActivity.this, "授权失败", 3000);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            bindListView.setEnabled(true);
            dismissLoadingDialog();
            CustomToast.show(SettingActivity.this, "授权取消", 3000);
        }

    }

    /**
     * 绑定第三方账号
     */
    private void bindThirdAccount(String uid, String accessToken, String type, int position) {
        // Packs uid, type and token into the info object the presenter expects; position only
        // serves to update the right row when the result comes back.
        OtherLoginInfo info = new OtherLoginInfo();
        info.thirdId = uid;
        info.type = type;
        info.accessToken = accessToken;
        ((SettingMvpContract.SettingPresenter) getPresenter()).bindAccount(this, position, info);
    }

    /**
     * Framework messages for this screen (10005: the phone number changed) go to the presenter.
     */
    @Override
    public boolean onMessage(Message msg) {
        ((SettingPresenterImpl) getPresenter()).onMessage(msg);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the share helper, because the social login flows
        // return their authorization through onActivityResult.
        UmengShareHelpler.getInstance().onActivityResult(SettingActivity.this, requestCode, resultCode, data);
    }

    @Override
    public void refreshTelNumber() {
        // Can be called before initViews has set telView, so it returns early in that case.
        if (telView == null)
            return;

        // Refreshes the phone text from the current user info but never goes back to the
        // placeholder, so an empty number leaves whatever text is already shown.
        if (UserManager.getInstance().isStudent()) {
            if (UserManager.getInstance().getStudentInfo() != null
                    && UserManager.getInstance().getStudentInfo().getUserInfo() != null) {
                if (!TextUtils.isEmpty(UserManager.getInstance().getStudentInfo().getUserInfo().getMobile())) {
                    telView.setText(UserManager.getInstance().getStudentInfo().getUserInfo().getMobile());
                }
            }
        } else {
            if (UserManager.getInstance().getParentInfo() != null && UserManager.getInstance().getParentInfo().getUserInfo() != null) {
                if (!TextUtils.isEmpty(UserManager.getInstance().getParentInfo().getUserInfo().getMobile()))
                    telView.setText(UserManager.getInstance().getParentInfo().getUserInfo().getMobile());
            }
        }
    }

    /**
     * Returns a new SettingPresenterImpl each time it is called; createPresenter is its caller.
     */
    @NonNull
    public SettingMvpContract.SettingPresenter newPresenter() {
        return new SettingPresenterImpl();
    }

    /**
     * These callbacks have no behaviour on this screen: the setters do nothing and the getters
     * always return false.
     */
    public void onFlagChanged(boolean isFlagSet) {

    }

    public boolean isFlagSet() {
        return false;
    }

    public void onStateNoop1() {

    }

    public void onStateNoop2() {

    }

    public void onVisibilityChanged(boolean visible) {

    }

    public boolean isEnabledState() {
        return false;
    }

    public void showPrompt() {
        if (promptView != null) {
            // Sets a white background, then shows the loading state of the prompt view.
            promptView.setPromptBackgroundColor(Color.WHITE);
            promptView.showPrompt(ExceptionalSituationPromptView.ExceptionType.LOADING);
        }
    }

    public void hidePrompt() {
        if (promptView != null) {
            promptView.hide();
        }
    }

    @Override
    public void showLoadingDialog(String content) {
        // Null checks guard against calls before initViews has created the dialog.
        if (loadingDialog != null) {
            loadingDialog.showLoading(content);
        }
    }

    @Override
    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.hideLoading();
        }
    }
}
