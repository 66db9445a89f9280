/*
 * Finds a student account from school, class, student name and a verification code sent to the
 * parent's phone, then binds it. The work happens in stages. loadSchools fills the school spinner,
 * and each school selection loads that school's classes. The find button queries matching accounts
 * into the list, and tapping an account runs quickBind. Each stage keeps its rows in one of the
 * three Item lists, and positions in the widgets index those lists directly. A successful bind
 * updates the cached children, notifies two activities and returns to MainActivity.
 */
package com.iflytek.elpmobile.apppocket.ui.setting.userinfo.shortcutbind;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.apppocket.AppEngine;
import com.iflytek.elpmobile.apppocket.R;
import com.iflytek.elpmobile.apppocket.ui.MainActivity;
import com.iflytek.elpmobile.apppocket.ui.setting.userinfo.BindErrorDialog;
import com.iflytek.elpmobile.apppocket.ui.setting.userinfo.ChildListActivity;
import com.iflytek.elpmobile.framework.entities.user.ChildInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 快捷绑定：不知道学生账号时，按学校、班级、学生姓名和家长手机验证码查出学生账号并绑定
 */
public class ShortcutBindActivity extends BaseActivity implements View.OnClickListener {

    /** 学校、班级、学生账号 */
    private static class Item {
        /**
         * One shape serves schools, classes and student accounts. Gson fills the fields by name.
         */
        String id;
        String name;
        String account;

        @Override
        public String toString() {
            // ArrayAdapter displays this text. Example: name A with account a1 shows as A（a1）;
            // with an empty account it shows just A.
            return TextUtils.isEmpty(account) ? name : name + "（" + account + "）";
        }
    }

    private Spinner schoolSpinner;
    private Spinner clazzSpinner;
    private EditText nameEdit;
    private EditText mobileEdit;
    private EditText codeEdit;
    private ListView accountList;
    /**
     * These lists back the adapters of the two spinners and the account list, so position i in a
     * widget is item i in its list.
     */
    private List<Item> schools = new ArrayList<Item>();
    private List<Item> clazzs = new ArrayList<Item>();
    private List<Item> accounts = new ArrayList<Item>();

    public static void launch(Context context) {
        // Starts the screen with no extras; everything it needs is loaded or typed on the screen
        // itself.
        context.startActivity(new Intent(context, ShortcutBindActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shortcut_bind);
        HeadView headView = (HeadView) findViewById(R.id.head_view);
        headView.setTitle("快捷绑定");
        headView.setRightViewVisibility(View.GONE);
        headView.setOnHeadViewClickListener(new HeadView.OnHeadViewClickListener() {
            @Override
            public void onLeftViewClick() {
                finish();
            }

            @Override
            public void onRightViewClick(View rightButton, View rightText) {
            }
        });
        schoolSpinner = (Spinner) findViewById(R.id.spinner_school);
        clazzSpinner = (Spinner) findViewById(R.id.spinner_clazz);
        nameEdit = (EditText) findViewById(R.id.edit_student_name);
        mobileEdit = (EditText) findViewById(R.id.edit_mobile);
        codeEdit = (EditText) findViewById(R.id.edit_sms_code);
        accountList = (ListView) findViewById(R.id.list_student_accounts);
        findViewById(R.id.btn_get_sms).setOnClickListener(this);
        findViewById(R.id.btn_find_accounts).setOnClickListener(this);
        schoolSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // This also runs for the initial selection once the school adapter is set, so the
                // first school's classes load without a tap.
                loadClazzs(schools.get(position).id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        accountList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // accounts is replaced in the same success handler that sets the list's adapter,
                // so a tapped position always matches an item here.
                quickBind(accounts.get(position));
            }
        });
        // Fills in the mobile number from the signed-in parent when there is one; otherwise the
        // user types it.
        if (UserManager.getInstance().getParentInfo() != null) {
            mobileEdit.setText(UserManager.getInstance().getParentInfo().getMobile());
        }
        // Loading starts only after the listeners are attached, so the selection that follows can
        // reach loadClazzs.
        loadSchools();
    }

    private List<Item> parse(Object result) {
        // Example: a null result becomes the text "null", Gson parses that to null, and the method
        // returns an empty list.
        List<Item> list = new Gson().fromJson(String.valueOf(result), new TypeToken<List<Item>>() {
        }.getType());
        return list == null ? new ArrayList<Item>() : list;
    }

    private void show(Spinner spinner, List<Item> from, List<Item> to) {
        // The held list is refilled before a new adapter is built, so selected() and the click
        // handlers read the same items the spinner shows.
        to.clear();
        to.addAll(from);
        spinner.setAdapter(new ArrayAdapter<Item>(this, android.R.layout.simple_spinner_dropdown_item, to));
    }

    private void loadSchools() {
        AppEngine.getInstance().getNetworkManager().getSchools(this, "", "", new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                show(schoolSpinner, parse(result), schools);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                // On failure the school list stays as it was, which is empty on first load, and
                // onClick then refuses to search.
                CustomToast.show(ShortcutBindActivity.this, errorMsg, 2000);
            }
        });
    }

    private void loadClazzs(String schoolId) {
        AppEngine.getInstance().getNetworkManager().getGradesAndClazzs(this, schoolId, "", "", new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                show(clazzSpinner, parse(result), clazzs);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                // On failure the class spinner keeps whatever it showed before.
                CustomToast.show(ShortcutBindActivity.this, errorMsg, 2000);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both buttons need the mobile number, so it is checked before the two buttons are told
        // apart.
        String mobile = mobileEdit.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            CustomToast.show(this, "请输入手机号", 2000);
        } else if (v.getId() == R.id.btn_get_sms) {
            AppEngine.getInstance().getNetworkManager().sendSms4Mobile(this, mobile, new HttpClient.RequestCallback() {
                @Override
                public void onSuccess(Object result) {
                    CustomToast.show(ShortcutBindActivity.this, "验证码已发送", 2000);
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    CustomToast.show(ShortcutBindActivity.this, errorMsg, 2000);
                }
            });
        } else if (schools.isEmpty() || clazzs.isEmpty()) {
            // Only the find button reaches this check. With an empty list, selected() would have
            // no item to return.
            CustomToast.show(this, "请选择学校和班级", 2000);
        } else {
            findAccounts(mobile);
        }
    }

    private void findAccounts(String mobile) {
        // Name and code are checked here, after onClick has already checked the school and class
        // lists.
        String name = nameEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(code)) {
            CustomToast.show(this, "请输入学生姓名和验证码", 2000);
            return;
        }
        // Sends the selected school and class ids with the typed mobile, code and name. A success
        // replaces the whole account list.
        AppEngine.getInstance().getNetworkManager().getStudentAccounts(this, mobile, code, selected(schoolSpinner, schools).id,
                selected(clazzSpinner, clazzs).id, name, new HttpClient.RequestCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        accounts.clear();
                        accounts.addAll(parse(result));
                        // A new adapter is set on every reply, so old rows disappear even when the
                        // reply is empty.
                        accountList.setAdapter(new ArrayAdapter<Item>(ShortcutBindActivity.this,
                                android.R.layout.simple_list_item_1, accounts));
                        if (accounts.isEmpty()) {
                            CustomToast.show(ShortcutBindActivity.this, "没有找到该学生", 2000);
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        CustomToast.show(ShortcutBindActivity.this, errorMsg, 2000);
                    }
                });
    }

    private Item selected(Spinner spinner, List<Item> items) {
        // getSelectedItemPosition returns -1 when nothing is selected, and that falls back to item
        // 0. Callers must make sure the list is not empty, as onClick does.
        int position = spinner.getSelectedItemPosition();
        return items.get(position < 0 ? 0 : position);
    }

    private void quickBind(Item account) {
        // Binds with the school and class currently selected, plus the tapped account's name and
        // account.
        AppEngine.getInstance().getNetworkManager().quickBind(this, selected(schoolSpinner, schools).id,
                selected(clazzSpinner, clazzs).id, account.name, account.account, new HttpClient.RequestCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // The parent's child list and its cache are updated only when both the
                        // parsed child and the parent info exist. The success toast and the
                        // navigation run either way.
                        ChildInfo child = new Gson().fromJson(String.valueOf(result), ChildInfo.class);
                        if (child != null && UserManager.getInstance().getParentInfo() != null) {
                            UserManager.getInstance().getParentInfo().addChild(child);
                            UserManager.getInstance().getParentInfo().saveChildrenToCache();
                        }
                        CustomToast.show(ShortcutBindActivity.this, "绑定成功", 2000);
                        // Both messages go out before finishAllExcept closes every activity except
                        // MainActivity, ChildListActivity included.
                        Message msg = Message.obtain();
                        msg.what = 31;
                        AppEngine.getInstance().getFrameworkManager().sendMessage(ChildListActivity.class, msg);
                        Message changed = Message.obtain();
                        changed.what = 30;
                        AppEngine.getInstance().getFrameworkManager().sendMessage(MainActivity.class, changed);
                        AppEngine.getInstance().getFrameworkManager().finishAllExcept(MainActivity.class);
                        // CLEAR_TOP closes any activities sitting above an existing MainActivity
                        // in the task.
                        startActivity(new Intent(ShortcutBindActivity.this, MainActivity.class)
                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        // 学生已被别的家长绑定时，错误信息是带 mobile 的 JSON：弹框显示那个手机号
                        try {
                            JSONObject object = new JSONObject(errorMsg);
                            // JSON that has no mobile key also falls through to the toast below.
                            if (object.has("mobile")) {
                                new BindErrorDialog(ShortcutBindActivity.this).showBoundMobile(object.optString("mobile"));
                                return;
                            }
                        } catch (JSONException e) {
                            // 不是 JSON：原样提示
                        }
                        CustomToast.show(ShortcutBindActivity.this, errorMsg, 2000);
                    }
                });
    }

    @Override
    public boolean onMessage(Message msg) {
        // Returns false for every message; this screen acts on none.
        return false;
    }
}
