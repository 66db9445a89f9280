/*
 * Runs the startup chain. It initialises the app and requests the start-page image on the side.
 * Once the agreement is accepted, either at once or after the agreement view calls onAgree, it
 * fetches the app config, then checks for updates, then calls proceed. Each step calls the next
 * one on both success and failure, so a network error does not stall startup, and only a forced
 * download stops the chain. proceed runs at most once and either logs in automatically with the
 * saved credentials or opens the login screen and finishes.
 */
package com.iflytek.elpmobile.apppocket.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.iflytek.app.zxcorelib.utils.AgreementManager;
import com.iflytek.elpmobile.apppocket.AppEngine;
import com.iflytek.elpmobile.apppocket.R;
import com.iflytek.elpmobile.apppocket.ThisApplicationLike;
import com.iflytek.elpmobile.apppocket.model.AppConfigInfo;
import com.iflytek.elpmobile.framework.entities.user.LoginType;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.ui.agreement.SignAgreementView;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.update.UpdateInfo;
import com.iflytek.elpmobile.framework.ui.update.UpdateRequest;
import com.iflytek.elpmobile.framework.ui.update.UpdateResultListener;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

/**
 * 启动页：初始化程序，未同意协议时先显示协议，取配置与启动图，检查更新，
 * 然后用保存的账号自动登录进入主界面，否则进入登录
 */
public class SplashActivity extends BaseActivity {
    /**
     * Guard for proceed: several update callbacks can fire for one check, and only the first one
     * may start the login.
     */
    private boolean proceeded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_host_splash);
        // Initialisation runs first, before the start-page and config requests below are issued.
        ThisApplicationLike.init();
        // Requested whether or not the agreement is accepted; its result only changes the image
        // view and never advances the chain.
        loadStartPage();
        if (AgreementManager.getInstance().isAgreed()) {
            loadConfig();
        } else {
            // Declared final so the anonymous listener can hide it once the user agrees.
            final SignAgreementView agreementView = (SignAgreementView) findViewById(R.id.sign_agreement_view);
            agreementView.setVisibility(View.VISIBLE);
            agreementView.setListener(new SignAgreementView.OnAgreeListener() {
                @Override
                public void onAgree() {
                    agreementView.setVisibility(View.GONE);
                    loadConfig();
                }
            });
        }
    }

    private void loadStartPage() {
        AppEngine.getInstance().getNetworkManager().getStartPage(new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                try {
                    // optString gives an empty string when imageUrl is missing, which leaves the
                    // layout's default image; parse errors are only printed.
                    String url = new JSONObject(String.valueOf(result)).optString("imageUrl");
                    if (!TextUtils.isEmpty(url)) {
                        ImageLoader.getInstance().displayImage(url, (ImageView) findViewById(R.id.img_start_page));
                    }
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
            }
        });
    }

    /**
     * 社区接口是否走网关
     */
    private void loadConfig() {
        AppEngine.getInstance().getNetworkManager().getAppConfig(new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                // A null result becomes the text "null", which Gson parses to null, so nothing is
                // stored and the previously saved gateway flag stays.
                AppConfigInfo info = new Gson().fromJson(String.valueOf(result), AppConfigInfo.class);
                if (info != null) {
                    PreferenceUtils.putInt("key_user_api_gateway", info.getAndroidUserGateway());
                }
                // Success and failure both move on to the update check, so config problems never
                // block startup.
                checkUpdate();
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                checkUpdate();
            }
        });
    }

    /**
     * 有更新时弹出更新对话框，用户忽略或选择下载（非强制）后继续；强制更新时停在这里
     */
    private void checkUpdate() {
        // onUpdateFound does nothing; the chain continues only from the outcome callbacks below.
        new UpdateRequest(this, true, new UpdateResultListener() {
            @Override
            public void onUpdateFound(UpdateInfo updateInfo) {
            }

            @Override
            public void onUpdateIgnored() {
                proceed();
            }

            @Override
            public void onSkipUpdate() {
                proceed();
            }

            @Override
            public void onDownloadRequested(boolean forced) {
                // When the download is forced, no callback calls proceed, so proceeded stays false
                // and the splash screen remains.
                if (!forced) {
                    proceed();
                }
            }

            @Override
            public void onError() {
                proceed();
            }

            @Override
            public void onRequestFailed(String error) {
                proceed();
            }
        }, true).checkUpdate();
    }

    private void proceed() {
        // Example: if onDownloadRequested(false) and onError both arrive for one check, only the
        // first one starts login and the second returns here.
        if (proceeded) {
            return;
        }
        proceeded = true;
        // 退出登录后不再自动登录
        boolean autoLogin = PreferenceUtils.getBoolean("key_auto_login", false);
        // The empty defaults make the isEmpty checks below fail, so a user with nothing saved goes
        // to the login screen.
        String type = PreferenceUtils.getString("key_login_type", "");
        String name = PreferenceUtils.getString("key_StudentNumber", "");
        String pwd = PreferenceUtils.getString("key_StudentPwd", "");
        String uid = PreferenceUtils.getString("key_login_other_uid", "");
        HttpClient.RequestCallback callback = new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object response) {
                // The user info is parsed and stored before handing off to
                // LoginActivity.enterAfterLogin.
                UserManager.getInstance().parseUserInfo(response.toString());
                LoginActivity.enterAfterLogin(SplashActivity.this);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                // Any failed automatic login falls back to the normal login screen.
                goLogin();
            }
        };
        // ZX or CY with both name and password goes through account login; QQ, WECHAT or WEIBO
        // with a uid goes through third-party login; everything else, including an unknown type or
        // a missing field, goes to login. Example: type QQ with an empty uid ends in goLogin.
        if (!autoLogin) {
            goLogin();
        } else if ((LoginType.ZX.getValue().equals(type) || LoginType.CY.getValue().equals(type))
                && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(pwd)) {
            AppEngine.getInstance().getNetworkManager().weakLogin(name, pwd, true, callback);
        } else if ((LoginType.QQ.getValue().equals(type) || LoginType.WECHAT.getValue().equals(type)
                || LoginType.WEIBO.getValue().equals(type)) && !TextUtils.isEmpty(uid)) {
            AppEngine.getInstance().getNetworkManager().thirdPartyLogin(type, uid, null, callback);
        } else {
            goLogin();
        }
    }

    private void goLogin() {
        startActivity(new Intent(this, LoginActivity.class));
        // Finishing removes the splash screen, so Back from login does not return to it.
        finish();
    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }
}
