/*
 * List row for one thread: a FrameLayout holding a vertical container of up to three part views
 * made by a factory from the header, body and footer types, plus an overlay with pinned and
 * deleted icons. bindThread pushes the thread and row position into each part and sets the icons.
 * A tap dispatches on the thread's click type to a detail screen, a plugin or a web page, logging
 * the click first and then saving read status, which redraws header and body.
 */
package com.iflytek.elpmobile.apppocket.ui.community.adapters.itemadapter.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.apppocket.AppEngine;
import com.iflytek.elpmobile.apppocket.R;
import com.iflytek.elpmobile.apppocket.db.PostReadRecordTable;
import com.iflytek.elpmobile.apppocket.ui.community.activities.PostDetailActivty;
import com.iflytek.elpmobile.apppocket.ui.community.activities.TopicDetailActivity;
import com.iflytek.elpmobile.apppocket.ui.community.adapters.itemadapter.CommunityItemViewHelpler;
import com.iflytek.elpmobile.apppocket.ui.community.adapters.itemadapter.factory.ItemViewFactory;
import com.iflytek.elpmobile.apppocket.ui.community.adapters.itemadapter.listener.ItemListener;
import com.iflytek.elpmobile.apppocket.ui.community.model.Board;
import com.iflytek.elpmobile.apppocket.ui.community.model.ClickType;
import com.iflytek.elpmobile.apppocket.ui.community.model.ThreadInfo;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.plugactivator.PlugActivator;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 帖子列表条目容器，由头部、内容、底部三部分组成
 */
public class ThreadItemContainer extends FrameLayout implements View.OnClickListener {
    /**
     * Any of the three parts is null when the factory returns none for its type, and every use
     * checks for that.
     */
    private AbstractItemView headerItem;
    private AbstractItemView bodyItem;
    private AbstractItemView footerItem;
    private ThreadInfo threadInfo;
    /**
     * Selects the home analytics event and the home detail launcher instead of the board ones.
     */
    private boolean homeMode = false;
    private Board board = null;
    private ImageView topIcon;
    private ImageView deleteIcon;

    //Item 类型
    private CommunityItemViewHelpler.HeadType headType;
    private CommunityItemViewHelpler.ContentType contentType;
    private CommunityItemViewHelpler.BottomType bottomType;

    /**
     * Passed only to the body factory call.
     */
    private SparseBooleanArray readStates;

    public ThreadItemContainer(Context context, CommunityItemViewHelpler.HeadType headType, CommunityItemViewHelpler.ContentType contentType,
                               CommunityItemViewHelpler.BottomType bottomType, ItemListener itemListener, boolean homeMode, SparseBooleanArray readStates, boolean showbar, Board board) {
        super(context);
        this.headType = headType;
        this.contentType = contentType;
        this.bottomType = bottomType;
        setBackgroundColor(Color.WHITE);
        this.homeMode = homeMode;
        this.readStates = readStates;
        this.board = board;
        initChildViews(itemListener, showbar);
    }

    private void initChildViews(ItemListener itemListener, boolean showbar) {
        // The whole row is the click target.
        setOnClickListener(this);
        // Each part fills the row width and wraps its own height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Inflates community_item_view as this frame's child, providing item_container.
        inflate(getContext(), R.layout.community_item_view, this);
        View topView = View.inflate(getContext(), R.layout.item_top, null);
        LinearLayout itemContainer = (LinearLayout) findViewById(R.id.item_container);

        // The body overload takes readStates; header and footer take the board.
        headerItem = ItemViewFactory.createItemView(getContext(), headType, itemListener, showbar, board);
        bodyItem = ItemViewFactory.createItemView(getContext(), contentType, itemListener, readStates, showbar);
        footerItem = ItemViewFactory.createItemView(getContext(), bottomType, itemListener, showbar, board);

        if (headerItem != null) {
            itemContainer.addView(headerItem, params);
        }

        if (bodyItem != null) {
            itemContainer.addView(bodyItem, params);
        }

        if (footerItem != null) {
            itemContainer.addView(footerItem, params);
        }

        // Overlay with the pinned and deleted icons, added after the item container so it draws
        // above it.
        addView(topView);
        topIcon = (ImageView) findViewById(R.id.thread_list_item_top);
        deleteIcon = (ImageView) findViewById(R.id.thread_list_delete_top);

    }

    /**
     * Rows with index below topPos are pinned: with topPos 2, rows 0 and 1 show the top icon.
     */
    public void bindThread(ThreadInfo threadInfo, int pos, int topPos) {
        this.threadInfo = threadInfo;
        if (headerItem != null) {
            headerItem.bindData(threadInfo, pos);
        }
        if (bodyItem != null) {
            bodyItem.bindData(threadInfo, pos);
        }
        if (footerItem != null) {
            footerItem.bindData(threadInfo, pos);
        }
        if (topPos > pos) {
            topIcon.setVisibility(VISIBLE);
        } else {
            topIcon.setVisibility(GONE);
        }
        // The deleted icon follows isDelete, which also stops openDetail from launching.
        if (this.threadInfo.isDelete) {
            deleteIcon.setVisibility(VISIBLE);
        } else {
            deleteIcon.setVisibility(GONE);
        }
    }

    /**
     * 首页及板块内容列表点击统计
     */
    private void logClick() {
        Map<String, String> extras = new HashMap<String, String>();
        // Home and board clicks send different event ids and key the thread id differently, id
        // versus postId; only board clicks add boardName, and only when a board is known.
        if (homeMode) {//由首页进入
            extras.put("id", threadInfo.id);
            extras.put("boardId", "" + threadInfo.boardId);
            if (null != threadInfo.options) {
                extras.put("contentStyle", threadInfo.options.imageDisplayType);
                extras.put("video", String.valueOf(threadInfo.options.video));
            }
            LogInfoClient.getInstance().report(LogModule.Module.HOME.name, "1005", extras);//点击首页列表条目
        } else {//由板块内容列表进入
            extras.put("postId", threadInfo.id);
            extras.put("boardId", "" + threadInfo.boardId);
            if (threadInfo.options != null) {
                extras.put("contentStyle", threadInfo.options.imageDisplayType);
                extras.put("video", String.valueOf(threadInfo.options.video));
            }
            if (null != board) {
                extras.put("boardName", "" + board.boardName);
            }
            LogInfoClient.getInstance().report(LogModule.Module.COMMUNITY.name, "1003", extras);
        }
    }

    @Override
    public void onClick(View view) {
        // Taps before the first bindThread are ignored.
        if (null != threadInfo) {
            // 需要打开的活动或者WEB
            final ThreadInfo.Options options = threadInfo.options;
            try {
                ClickType type = ClickType.getDefineByValue(options.clickType);
                // Each handled type logs, opens the target, then marks read; other click types do
                // nothing, not even logging.
                switch (type) {
                    case DETAIL:
                        logClick();
                        openDetail();
                        markRead();
                        break;
                    case APP:
                        logClick();
                        openPlugin();
                        markRead();
                        break;
                    case H5:
                        logClick();
                        openWebPage();
                        markRead();
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * 标记已读状态。
     */
    private void markRead() {
        // Saves status 1 for the thread id in the postList table, sets the in-memory flag and
        // refreshes header and body; the footer is not redrawn.
        if (threadInfo.isCanSaveReadStatus()) {
            PostReadRecordTable threadRecordManager = (PostReadRecordTable) AppEngine.getInstance().getDBManager().getTable("postList");
            threadRecordManager.saveReadStatus(threadInfo.id, 1);
            threadInfo.setIsRead(true);
            if (null != headerItem) {
                headerItem.updateView();
            }

            if (null != bodyItem) {
                bodyItem.updateView();
            }
        }
    }

    /**
     * 打开Web页
     */
    private void openWebPage() {
        // An empty clickValue opens nothing, though markRead still runs afterwards.
        if (!TextUtils.isEmpty(threadInfo.options.clickValue)) {
            WebDetailActivity.launch(getContext(), threadInfo.options.clickValue, "");
        }
    }

    /**
     * 打开对应插件
     */
    private void openPlugin() {
        // Same empty check, with clickValue naming the plugin to launch.
        if (!TextUtils.isEmpty(threadInfo.options.clickValue)) {
            PlugActivator.getInstance().launchPlugin(getContext(), threadInfo.options.clickValue);
        }
    }

    /**
     * 打开详情
     */
    private void openDetail() {
        // Deleted threads open nothing; topics go to the topic screen in either mode, other types
        // to the post screen's home or board launcher.
        if (!threadInfo.isDelete) {
            if (ThreadInfo.ThreadType.TOPIC.getValue().equals(threadInfo.type)) {
                TopicDetailActivity.launch(getContext(), threadInfo);
            } else if (homeMode) {
                PostDetailActivty.launchFromHome(getContext(), threadInfo);
            } else {
                PostDetailActivty.launch(getContext(), threadInfo);
            }
        }
    }
}
