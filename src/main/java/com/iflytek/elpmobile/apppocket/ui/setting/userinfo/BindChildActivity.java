/*
 * Lets a parent bind a student account by entering the student's account, password and name, which
 * are sent through the network manager's bindParent call with the session token. The origin extra,
 * read once in loadShortcutStatus, decides what happens after a successful bind: login-type
 * origins return to MainActivity, while the default and FROM_MAIN origins send framework messages
 * and finish this screen. Each field's text watcher calls updateSubmitState, so the confirm button
 * is enabled only while all three fields hold text. A successful token refresh retries the whole
 * bind, and an error that carries a mobile field opens BindErrorDialog instead of a toast.
 */
package com.iflytek.elpmobile.apppocket.ui.setting.userinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.google.gson.Gson;
import com.iflytek.elpmobile.apppocket.AppEngine;
import com.iflytek.elpmobile.apppocket.R;
import com.iflytek.elpmobile.apppocket.manager.NetworkManager;
import com.iflytek.elpmobile.apppocket.ui.MainActivity;
import com.iflytek.elpmobile.apppocket.ui.view.ChildHintDialog;
import com.iflytek.elpmobile.apppocket.ui.view.RegisterEditItem;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.core.AppController;
import com.iflytek.elpmobile.framework.entities.user.ChildInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.plugactivator.PlugActivator;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定学生账号
 */
public class BindChildActivity extends CommonActivity implements TextWatcher,
        View.OnClickListener {
    /**
     * Input rows are created in loadShortcutStatus during onCreate, and the text watcher and click
     * handler both read them.
     */
    private RegisterEditItem accountItem;
    private RegisterEditItem passwordItem;
    private RegisterEditItem nameItem;

    private LoadingDialog loadingDialog;
    /**
     * Stays "childActivity" when the launching intent has no ORIGIN_KEY extra; the skip button and
     * the success path both branch on this value.
     */
    private String origin = "childActivity";
    public final static String ORIGIN_KEY = "origin";
    public final static String FROM_LOGIN = "FROM_LOGIN";
    public final static String FROM_MAIN = "FROM_MAIN";

    /**
     * 根据家长是否绑定手机号，跳转到绑定手机页面或绑定学生页面
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        // Starts nothing when there is no parent info. A parent with a non-empty mobile comes
        // straight here, and one without a mobile goes to the phone binding screen first; both
        // carry the FROM_MAIN origin.
        if (UserManager.getInstance().getParentInfo() != null) {
            if (!TextUtils.isEmpty(UserManager.getInstance().getParentInfo().getMobile())) {
                intent.putExtra(BindChildActivity.ORIGIN_KEY, BindChildActivity.FROM_MAIN);
                intent.setClass(context, BindChildActivity.class);
            } else {
                intent.setClass(context, com.iflytek.elpmobile.apppocket.ui.BindPhoneActivity.class);
                intent.putExtra(BindChildActivity.ORIGIN_KEY, BindChildActivity.FROM_MAIN);
            }
            // NEW_TASK lets the caller pass a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private void loadShortcutStatus() {
        // Reads the origin before any branch below checks it.
        if (getIntent().hasExtra(ORIGIN_KEY)) {
            origin = getIntent().getStringExtra(ORIGIN_KEY);
        }
        // The hint banner is shown only for FROM_MAIN, FROM_LOGIN or "other"; the default origin
        // leaves it untouched.
        if (origin.equals(FROM_MAIN) || origin.equals(FROM_LOGIN) || origin.equals("other")) {
            blackHintView.setVisibility(View.VISIBLE);
            blackHintView.setText("绑定账号即可查看账号学生的全部信息");
        }
        headView.setTitle("绑定学生");
        accountItem = new RegisterEditItem(this);
        accountItem.setTitleAndHint("学生账号", "请输入学生账号");
        // The question-mark icon opens a ChildHintDialog through hintClickListener.
        accountItem.setRightIcon(R.drawable.ic_wenhao, hintClickListener);
        accountItem.getEditText().addTextChangedListener(this);
        // Account input is capped at 20 characters.
        accountItem.setMaxLength(20);
        mainContainer.addView(accountItem);

        passwordItem = new RegisterEditItem(this);
        passwordItem.setTitleAndHint("输入密码", "请输入学生密码");
        passwordItem.getEditText().addTextChangedListener(this);
        mainContainer.addView(passwordItem);

        nameItem = new RegisterEditItem(this);
        nameItem.setTitleAndHint("学生姓名", "请输入学生姓名");
        nameItem.getEditText().addTextChangedListener(this);
        mainContainer.addView(nameItem);

        // Both buttons use this activity's onClick. The skip button is hidden but keeps its
        // listener, so its branch runs only if the button is made visible.
        nextButton.setOnClickListener(this);
        nextButton.setText("确认绑定");
        skipButton.setText("暂不绑定");
        skipButton.setVisibility(View.GONE);
        skipButton.setOnClickListener(this);
    }

    private View.OnClickListener hintClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            new ChildHintDialog(BindChildActivity.this, 0).show();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the origin and builds the form; afterTextChanged and onClick depend on the rows
        // created here.
        loadShortcutStatus();
    }

    private void onShortcutBindClicked() {
        // Without parent info the click does nothing, because the success path adds the new child
        // to that parent.
        if (UserManager.getInstance().getParentInfo() == null) {
            return;
        }
        // Values are trimmed before sending, while updateSubmitState checks the untrimmed text.
        String account = accountItem.getInputText().trim();
        String password = passwordItem.getInputText().trim();
        String name = nameItem.getInputText().trim();
        showLoading();

        NetworkManager netManager = (NetworkManager) AppEngine
                .getInstance().getManager(Byte.valueOf((byte) 1));
        // The token is read from UserManager on every call, so a retry from onTokenAccess sends
        // the refreshed one.
        netManager.bindParent(UserManager.getInstance().getToken(), account, password, name,
                new HttpClient.RequestCallback2() {
                    @Override

                    public void onSuccess(Object result) {
                        hideLoading();
                        // A null or empty result is handled as a network error through onFailed.
                        if (result != null && !TextUtils.isEmpty(result.toString())) {
                            //学生绑定成功埋点上报
                            LogInfoClient.getInstance().report(LogModule.Module.LOGIN.name,
                                    "1005", null);

                            Gson gson = new Gson();
                            try {
                                // Gson parses the result string as a ChildInfo; any exception
                                // while parsing or using it ends in onFailed with the network
                                // error text.
                                ChildInfo childInfo = gson.fromJson(result.toString(),
                                        ChildInfo.class);
                                if (childInfo != null) {
                                    UserManager.getInstance().getParentInfo()
                                            .addChild(childInfo);

                                    // Stores false under a per-child key, for example
                                    // "unbind_hint_42" for a child whose id is 42.
                                    PreferenceUtils.putBoolean("unbind_hint_" + childInfo.getUserInfo().getId(), false);

                                    // Origins other than "childActivity" and FROM_MAIN, such as
                                    // FROM_LOGIN or "other", mark the new child as changed and
                                    // return to MainActivity through backToMain.
                                    if (!(origin.equals("childActivity"))
                                            && !(origin.equals(FROM_MAIN))) {
                                        if (!childInfo.isChange()) {
                                            childInfo.setChange(true);
                                        }
                                        backToMain();
                                    } else {
                                        // For the default and FROM_MAIN origins, when the server
                                        // marks the new child as changed, the current child loses
                                        // its changed flag if it is a different child, and the
                                        // children list is saved to cache.
                                        if (childInfo.isChange()) {
                                            ChildInfo info = UserManager.getInstance()
                                                    .getParentInfo().getCurrChild();
                                            if (info != null && !(childInfo.equals(info))) {
                                                info.setChange(false);
                                            }
                                            UserManager.getInstance().getParentInfo()
                                                    .saveChildrenToCache();
                                        }
                                        // Notifies other screens and finishes this one.
                                        notifyChildAddedAndFinish();
                                    }
                                }
                            } catch (Exception e) {
                                // The fallback text is not JSON, so onFailed falls through to the
                                // plain toast.
                                onFailed(-1, "网络错误");
                            }
                        } else {
                            onFailed(-1, "网络错误");
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String message) {
                        hideLoading();
                        try {
                            // The error message may be JSON. With a "mobile" key it shows the
                            // bound number in a dialog and returns without a toast; plain text
                            // throws JSONException, which is caught, and the raw message is shown
                            // as a toast.
                            JSONObject object = new JSONObject(message);
                            if (object.has("mobile")) {
                                String mobile = object.optString("mobile");
                                new BindErrorDialog(BindChildActivity.this)
                                        .showBoundMobile(mobile);
                                return;
                            }
                        } catch (JSONException e) {
                            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                        }
                        CustomToast.show(BindChildActivity.this, message, 2000);
                    }

                    @Override
                    public void onTokenAccess(boolean success, String message) {
                        // After a successful token refresh, the whole bind runs again with the
                        // current field text. A failed refresh does nothing here.
                        if (success) {
                            hideLoading();
                            onShortcutBindClicked();
                        }
                    }
                });
    }

    private void notifyChildAddedAndFinish() {
        // One Message is sent with what 31 to ChildListActivity, WebDetailActivity and the plug-in
        // message center. This activity is then finished, and the same object, now with what 30,
        // goes to MainActivity.
        Message msg = Message.obtain();
        msg.what = 31;
        AppEngine.getInstance().getFrameworkManager()
                .sendMessage(ChildListActivity.class, msg);
        AppEngine.getInstance().getFrameworkManager()
                .sendMessage(WebDetailActivity.class, msg);
        PlugActivator.getInstance().getMessageCenter().sendMessage(msg);
        AppEngine.getInstance().getFrameworkManager()
                .finishActivity(BindChildActivity.class);
        msg.what = 30;
        AppEngine.getInstance().getFrameworkManager().sendMessage(MainActivity.class, msg);
    }

    private void backToMain() {
        // Finishes every tracked activity except MainActivity, then relaunches MainActivity with
        // CLEAR_TOP and brings it to the front.
        AppEngine.getInstance().getFrameworkManager().finishAllExcept(MainActivity.class);
        mNeedFinishFinishAnim = false;
        Intent intent = new Intent(BindChildActivity.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        AppController.getInstance().getFrameworkManager().bringToFront(MainActivity.class);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Next starts the bind. Skip only finishes this screen when the origin is the default; any
        // other origin returns to MainActivity.
        if (v == nextButton) {
            onShortcutBindClicked();
        } else if (v == skipButton) {
            if (origin.equals("childActivity")) {
                finish();
            } else {
                backToMain();
            }
        }
    }

    private void showLoading() {
        // The dialog is created once and reused by later requests; hideLoading checks for null in
        // case it was never made.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setStyle(LoadingDialog.LoadingDialogStyle.SPECIALSTYLE);
        }
        loadingDialog.showLoading("请稍后...");
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, this activity is also finished through the framework
        // manager.
        super.onBackPressed();
        AppEngine.getInstance().getFrameworkManager()
                .finishActivity(BindChildActivity.class);
    }

    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.hideLoading();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any edit in any of the three rows rechecks the submit state.
        updateSubmitState();
    }

    private void updateSubmitState() {
        // Enabled only when all three raw texts are non-empty; for example, account and password
        // filled with the name empty keeps it disabled.
        if (!TextUtils.isEmpty(accountItem.getInputText()) && !TextUtils.isEmpty(passwordItem.getInputText())
                && !TextUtils.isEmpty(nameItem.getInputText())) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
    }

}
