/*
 * My tab: shows the account name and buttons for the child list, messages, favorites, account
 * settings and system settings. The name comes from parent info for parents and from student info
 * otherwise, and is empty when that info is missing. A single onClick dispatches each button by
 * view id.
 */
package com.iflytek.elpmobile.apppocket.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.apppocket.R;
import com.iflytek.elpmobile.apppocket.ui.community.activities.MyCollectListActivity;
import com.iflytek.elpmobile.apppocket.ui.news.activities.NewsActivity;
import com.iflytek.elpmobile.apppocket.ui.setting.syssetting.SysSettingActivity;
import com.iflytek.elpmobile.apppocket.ui.setting.userinfo.ChildListActivity;
import com.iflytek.elpmobile.apppocket.ui.setting.view.SettingActivity;
import com.iflytek.elpmobile.framework.entities.user.UserManager;

/**
 * 我的：账号信息，家长的学生（切换、绑定、解绑），消息、收藏、账号设置与系统设置
 */
public class MineFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_mine, container, false);
        UserManager user = UserManager.getInstance();
        String name = user.isParent() ? (user.getParentInfo() == null ? "" : user.getParentInfo().getName())
                : (user.getStudentInfo() == null ? "" : user.getStudentInfo().getName());
        ((TextView) root.findViewById(R.id.txt_mine_name)).setText(name);
        // The children button is shown only to parents. It still gets the click listener, but a
        // GONE view cannot be tapped.
        int parentOnly = user.isParent() ? View.VISIBLE : View.GONE;
        root.findViewById(R.id.btn_mine_children).setVisibility(parentOnly);
        for (int id : new int[]{R.id.btn_mine_children, R.id.btn_mine_news,
                R.id.btn_mine_collect, R.id.btn_mine_setting, R.id.btn_mine_sys_setting}) {
            root.findViewById(id).setOnClickListener(this);
        }
        return root;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_mine_children) {
            // Two screens open through a plain Intent; the others use their own static launch or
            // start helpers.
            startActivity(new Intent(getActivity(), ChildListActivity.class));
        } else if (id == R.id.btn_mine_news) {
            NewsActivity.launch(getActivity());
        } else if (id == R.id.btn_mine_collect) {
            MyCollectListActivity.launch(getActivity());
        } else if (id == R.id.btn_mine_setting) {
            SettingActivity.start(getActivity());
        } else if (id == R.id.btn_mine_sys_setting) {
            startActivity(new Intent(getActivity(), SysSettingActivity.class));
        }
    }
}
