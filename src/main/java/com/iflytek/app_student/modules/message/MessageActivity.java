/*
 * Lists the signed-in user's stored messages from the local greenDAO database. It offers
 * pull-to-refresh and a confirmed clear-all, and a tap marks a message viewed and opens
 * HomeActivity. initData creates the adapter, initView attaches it to the recycler view, and
 * initEvent registers the listeners and then calls refreshLayout.autoRefresh. The refresh listener
 * reloads messages, and that same list backs onItemClick, so adapter positions and list indices
 * must stay aligned.
 */
package com.iflytek.app_student.modules.message;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.homepage.HomeActivity;
import com.iflytek.app_student.modules.message.adapter.MessageAdapter;
import com.iflytek.icola.lib_base.db.DBUtil;
import com.iflytek.icola.lib_base.db.entity.MessageStudentEntity;
import com.iflytek.icola.lib_base.db.entity.MessageStudentEntityDao;
import com.iflytek.icola.lib_base.helpers.DialogFragmentHelper;
import com.iflytek.icola.lib_base.helpers.DialogHelper;
import com.iflytek.icola.lib_base.net.upload.event.WorkRefreshEvent;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.CommonDialog;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MessageActivity extends BaseMvpActivity implements RecyclerArrayAdapter.OnItemClickListener {
    SmartRefreshLayout refreshLayout;
    MessageAdapter adapter;
    EasyRecyclerView recyclerView;
    /**
     * Each refresh replaces this list. onItemClick reads it by position, so it must hold the same
     * items in the same order as the adapter.
     */
    List<MessageStudentEntity> messages = new ArrayList<>();
    private static int PAGE_SIZE = 10;
    private int pageIndex;


    /**
     * Opens the screen with a plain Intent and no extras, because the user id comes from
     * UserManager.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, MessageActivity.class));
    }

    @Override
    public int layoutId() {
        return R.layout.stu_activity_message;
    }

    @Override
    public void initData() {
        adapter = new MessageAdapter(getAppContext());
    }


    @Override
    public void initView() {
        recyclerView = $(R.id.erv_container);
        recyclerView.setLayoutManager(new LinearLayoutManager(getAppContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapterWithProgress(adapter);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        refreshLayout = $(R.id.srl_message_list);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refresh) {
                pageIndex = 0;
                // The query filters by the current user id and sorts newest first, and the list is
                // reversed afterwards. Items therefore show oldest first: send times 30, 20, 10
                // end up as 10, 20, 30.
                messages = DBUtil.getDaoSession().getMessageStudentEntityDao().queryBuilder()
                        .where(MessageStudentEntityDao.Properties.UserId.eq(UserManager.INSTANCE.getUserId()))
                        .orderDesc(MessageStudentEntityDao.Properties.MessageSendTime).list();
                if (CommonUtils.isEmpty(messages)) {
                    recyclerView.showEmpty();
                } else {
                    // The same reversed list goes to the adapter, which keeps adapter position i
                    // equal to messages index i for onItemClick.
                    Collections.reverse(messages);
                    adapter.clear();
                    adapter.addAll(messages);
                    adapter.notifyDataSetChanged();
                }
                refresh.finishRefresh();
            }
        });

        $(R.id.tv_btn_clear_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation in a two-button dialog, and only the right button deletes.
                CommonDialog commonDialog = DialogHelper.newInstanceTwoKey("温馨提示", "确定要删除所有消息吗？", "取消", "好的");
                commonDialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onLeftClicked() {
                    }

                    @Override
                    public void onRightClicked() {
                        // Removes every MessageStudentEntity row through deleteAll, then calls
                        // refreshLayout.autoRefresh, just as initEvent does at its end.
                        DBUtil.getDaoSession().getMessageStudentEntityDao().deleteAll();
                        refreshLayout.autoRefresh();

                    }
                });
                DialogFragmentHelper.showFragmentDialog(commonDialog, getSupportFragmentManager(), "message_activity");
            }
        });

        $(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // This needs the adapter created in initData, so initData must have run before initEvent.
        adapter.setOnItemClickListener(this);
        refreshLayout.autoRefresh();

    }

    @Override
    public void onItemClick(int i) {
        // Guards against a position beyond the current list, for example after a refresh that
        // found no messages.
        if (i < messages.size()) {
            MessageStudentEntity messageStudentEntity = messages.get(i);
            messageStudentEntity.setIsViewed(true);
            // The viewed flag is saved to the database before leaving, so the next load reflects
            // it.
            DBUtil.getDaoSession().getMessageStudentEntityDao().update(messageStudentEntity);


            // A WorkRefreshEvent is posted on the default EventBus before HomeActivity starts.
            EventBus.getDefault().post(new WorkRefreshEvent(1, 0));

            HomeActivity.start(MessageActivity.this);
        }


    }
}
