/*
 * Feeds a ListView with the caller's third-party accounts. Each row shows a platform name taken
 * from the account type, and then either the bound nickname, a bound label or an unbound label.
 * The adapter keeps the caller's list by reference, so the caller's changes appear once the caller
 * notifies the adapter.
 */
package com.iflytek.elpmobile.apppocket.ui.otherlogin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.elpmobile.apppocket.R;
import com.iflytek.elpmobile.apppocket.ui.otherlogin.model.OtherAccount;
import com.iflytek.elpmobile.framework.entities.user.LoginType;

import java.util.List;

/**
 * 第三方账号列表：平台、绑定的昵称或“未绑定”
 */
public class OtherAccountAdapter extends BaseAdapter {
    private final Context context;
    private final List<OtherAccount> accounts;

    public OtherAccountAdapter(Context context, List<OtherAccount> accounts) {
        this.context = context;
        this.accounts = accounts;
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public Object getItem(int position) {
        // A position at or past the end returns null instead of throwing; a negative position
        // still throws from the list.
        return position < accounts.size() ? accounts.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when one is passed in. Otherwise a new row is inflated with no
        // parent.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.other_account_item, null);
        }
        OtherAccount account = accounts.get(position);
        ((TextView) convertView.findViewById(R.id.txt_account_type)).setText(platformName(account.type));
        TextView stateView = (TextView) convertView.findViewById(R.id.txt_account_state);
        if (account.isBind) {
            stateView.setText(TextUtils.isEmpty(account.nickName) ? "已绑定" : account.nickName);
        } else {
            stateView.setText("未绑定");
        }
        return convertView;
    }

    private String platformName(String type) {
        if (LoginType.QQ.getValue().equals(type)) {
            return "QQ";
        } else if (LoginType.WECHAT.getValue().equals(type)) {
            return "微信";
        } else if (LoginType.WEIBO.getValue().equals(type)) {
            return "微博";
        }
        // Unknown types are shown as their raw value. A null type matches none of the checks and
        // comes back as null.
        return type;
    }
}
