/*
 * Chat list fragment that gathers messages from the live player's chat callbacks and from
 * successful sends, and keeps them in three parallel lists: all messages, host messages and
 * messages from the user's class. Incoming messages are filtered through the player, added to the
 * lists, and the list is redrawn by posting refreshList to a Handler. refreshList picks which list
 * the adapter shows from showOnlyMine and classMode. Class membership comes from setClassMode and,
 * later, from a ClassChatHelper whose updated id sets are stored and only applied when the next
 * single message arrives. The send callbacks hold the fragment and input UI weakly and post their
 * UI work to the same Handler.
 */
package com.iflytek.elpmobile.pocket.ui.gensee.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.gensee.entity.ChatMsg;
import com.gensee.player.OnChatListener;
import com.gensee.player.Player;
import com.gensee.routine.UserInfo;
import com.gensee.taskret.OnTaskRet;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.base.BaseFragment;
import com.iflytek.elpmobile.pocket.ui.gensee.GenseeChatFilter;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Acts as the adapter's UserInfoProvider, so rows recognise own messages through the player's self
 * info.
 */
public class MyChatFragment extends BaseFragment implements OnChatListener, MyChatAdapter.UserInfoProvider {

    private ListView listView;
    private MyChatAdapter adapter;
    /**
     * The three lists are created in onAttach and wrapped as synchronized lists; the adapter is
     * always given one of these live lists, not a copy.
     */
    private List<ChatMsg> allMessages;
    private List<ChatMsg> classMessages;
    private List<ChatMsg> hostMessages;
    /**
     * Updated by the player's onMute and onRoomMute callbacks and exposed read-only through
     * isMuted and isRoomMuted.
     */
    private boolean muted = false;
    private boolean roomMuted = false;
    private Handler handler;
    private View rootView;
    private boolean classMode = false;
    /**
     * userListChanged and pendingUserIds are written by the ClassChatHelper listener and read by
     * addToClassList, which moves pendingUserIds into classUserIds and clears the flag.
     */
    private volatile boolean userListChanged = false;
    private HashSet<String> classUserIds;
    private volatile HashSet<String> pendingUserIds;
    private boolean showOnlyMine = false;
    private Player player;
    private ChatHistoryLoader historyLoader;
    private ClassChatHelper chatHelper;

    public MyChatFragment() {}

    /**
     * With the no-argument constructor player stays null, so no chat listener is registered, no
     * text filter runs and getUserInfo returns null.
     */
    @SuppressLint("ValidFragment")
    public MyChatFragment(Player player) {
        this.player = player;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Adapter, lists and handler are created here, before onCreateView, so callbacks arriving
        // after attach always find them.
        adapter = new MyChatAdapter(context);
        adapter.setUserInfoProvider(this);
        allMessages = Collections.synchronizedList(new ArrayList<ChatMsg>());
        hostMessages = Collections.synchronizedList(new ArrayList<ChatMsg>());
        classMessages = Collections.synchronizedList(new ArrayList<ChatMsg>());
        // The Handler binds to the looper of the thread running onAttach, and every refreshList is
        // posted to it.
        handler = new Handler();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(PocketResources.Layout.fragment_pocket_my_gensee_chat, null);

        initUI();

        return rootView;
    }

    private void initUI(){
        listView = (ListView) rootView.findViewById(PocketResources.Id.lv);
        listView.setAdapter(adapter);
        // Player chat callbacks start only once the view and adapter exist.
        if (player != null)
            player.setOnChatListener(this);
    }

    /**
     * 筛选聊天记录
     *
     * @param showOnlyMine 是否只看自己和老师的消息
     */
    public void filterMessages(boolean showOnlyMine) {
        // With no messages the current filter is left as it is and only a toast is shown.
        if (ListUtils.isEmpty(allMessages)) {
            ToastUtils.showToast(mContext, PocketResources.StringRes.str_p_no_has_chat_msg);
            return;
        }

        this.showOnlyMine = showOnlyMine;
        ToastUtils.showToast(mContext, this.showOnlyMine
                ? PocketResources.StringRes.str_p_see_my_and_tea_chat_msg
                : PocketResources.StringRes.str_p_see_all_chat_msg);
        refreshList();
    }

    /**
     * 加载聊天历史记录
     */
    public void requestHistory(int startNum) {
        if (null == historyLoader) {
            historyLoader = new ChatHistoryLoader();
        }

        // The loader gets copies of the messages and class ids, so later changes to the live
        // collections do not affect a running load.
        historyLoader.load(copyMessages(), startNum, classMode, copyClassUserIds());
    }

    private HashSet<String> copyClassUserIds() {
        if (classUserIds == null) {
            return new HashSet<>();
        }

        return new HashSet<>(classUserIds);
    }

    /**
     * 开始获取班级信息，刷新班级学生列表
     *
     * @param helper          已有的帮助类，为空时新建
     * @param serviceId       服务号
     * @param isPublicWatcher 为true时定时拉取班级用户列表
     */
    public void startChatHelper(ClassChatHelper helper, final String serviceId, final boolean isPublicWatcher) {
        // A helper passed in is reused as it is; only a null helper causes a new one to be built
        // from serviceId and isPublicWatcher.
        this.chatHelper = helper;

        if (null == chatHelper) {
            this.chatHelper = new ClassChatHelper(serviceId, isPublicWatcher);
        }

        chatHelper.setUserListListener(new ClassChatHelper.UserListListener() {
            @Override
            public void onUserIdsChanged(HashSet<String> userIds) {
                // Null or empty id sets are ignored, so the class filter never gets cleared to
                // nothing by the helper.
                if (userIds != null && userIds.size() > 0) {
                    pendingUserIds = userIds;
                    userListChanged = true;
                }
            }
        });

        // resume starts the helper's background thread only on the first call.
        chatHelper.resume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes pending refresh and send-result runnables so none runs after the fragment is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        if (null != historyLoader) {
            historyLoader.cancel();
        }

        if (null != chatHelper) {
            chatHelper.destroy();
        }
    }

    @Override
    public boolean onMessage(Message message) {
        // Messages are ignored once the fragment is detached; false tells the caller this fragment
        // did not consume them.
        if (message == null || !isAdded()) {
            return false;
        }
        switch (message.what) {
            case 20020: {
                @SuppressWarnings("unchecked")
                Map<String, List<ChatMsg>> msgs = (Map<String, List<ChatMsg>>) message.obj;
                // message.obj must be a map keyed by "chat_list", "filter_chat_list" and
                // "filter_class_chat_list"; a missing key gives null, which resetMessages treats
                // as empty.
                List<ChatMsg> chatMsgList = msgs.get("chat_list");
                List<ChatMsg> hostMsgList = msgs.get("filter_chat_list");
                List<ChatMsg> classMsgList = msgs.get("filter_class_chat_list");
                resetMessages(chatMsgList, hostMsgList, classMsgList);
                break;
            }
        }
        return true;
    }

    private void refreshList() {
        // The host list wins over everything; otherwise class mode shows the class list and
        // ignores the allMessages set one line earlier.
        if (showOnlyMine) {
            adapter.setList(hostMessages);
        } else {
            adapter.setList(allMessages);
            if (classMode) {
                adapter.setList(classMessages);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void addMessage(final ChatMsg msg) {
        // List changes and drawing are deferred to the handler's thread, so this method can be
        // called from the player's callback threads.
        handler.post(new Runnable() {
            @Override
            public void run() {
                allMessages.add(msg);
                // A message always goes into allMessages, and it is added to the host and class lists only
                // when their filters accept it.
                boolean isHost = GenseeChatFilter.isHostMessage(msg);
                if (isHost) {
                    hostMessages.add(msg);
                }
                addToClassList(msg);
                refreshList();
            }
        });
    }

    private void addToClassList(ChatMsg msg) {
        if (classMode) {
            // Id sets from ClassChatHelper take effect here, at the next single incoming message,
            // not when they arrive.
            if (userListChanged) {
                Logger.debug("更新班级用户列表");
                userListChanged = false;
                classUserIds = pendingUserIds;
            }

            // Messages are sorted into the class list only while classMode is on, so ones that
            // arrived earlier stay out until the next reset.
            if (GenseeChatFilter.isFromClass(msg, classUserIds)) {
                classMessages.add(msg);
            }
        }
    }

    /**
     * 设置为班级模式
     */
    public void setClassMode(boolean classMode, HashSet<String> classUserIds) {
        // Sets the mode and id set only; the existing class list is not rebuilt and the display
        // changes at the next refreshList.
        this.classMode = classMode;
        this.classUserIds = classUserIds;
    }

    private void addAllToClassList(List<ChatMsg> msgs) {
        if (classMode) {
            if (!ListUtils.isEmpty(msgs)) {
                classMessages.addAll(GenseeChatFilter.filterClassMessages(msgs, classUserIds));
            }
        }
    }

    public void addMessages(final List<ChatMsg> msgs) {
        // Bulk variant of addMessage: it filters the whole batch at once and, unlike
        // addToClassList, does not apply pending user-id updates.
        handler.post(new Runnable() {
            @Override
            public void run() {
                allMessages.addAll(msgs);

                List<ChatMsg> hostMsg = GenseeChatFilter.filterHostMessages(msgs);
                if (!ListUtils.isEmpty(hostMsg)) {
                    hostMessages.addAll(hostMsg);
                }
                addAllToClassList(msgs);
                refreshList();
            }
        });
    }

    /**
     * 清空所有消息然后重新添加
     *
     * @param classMsgs 自己班级的用户聊天消息
     */
    private void resetMessages(List<ChatMsg> allMsgs, List<ChatMsg> filterHostMsgs, List<ChatMsg> classMsgs) {
        // All three lists are emptied before refilling, so the replacement is complete even when
        // some inputs are null or empty.
        allMessages.clear();
        hostMessages.clear();
        classMessages.clear();

        if (!ListUtils.isEmpty(allMsgs)) {
            allMessages.addAll(allMsgs);
        }

        if (!ListUtils.isEmpty(filterHostMsgs)) {
            hostMessages.addAll(filterHostMsgs);
        }

        if (!ListUtils.isEmpty(classMsgs)) {
            classMessages.addAll(classMsgs);
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                refreshList();
            }
        });
    }

    /**
     * Returns a new list in every case, so callers may change it freely.
     */
    private List<ChatMsg> copyMessages() {
        if (ListUtils.isEmpty(allMessages)) {
            return new ArrayList<>();
        }

        return new ArrayList<>(allMessages);
    }

    /**
     * Builds a local system entry from a string resource, stamped with the current time and typed
     * -100, which MyChatAdapter shows as a system message.
     */
    private void addSystemMessage(int resId) {
        String msgContent = getContext().getResources().getString(resId);
        ChatMsg msg = new ChatMsg();
        msg.setContent(msgContent);
        msg.setRichText(msgContent);
        // -100 表示系统消息
        msg.setChatMsgType(-100);
        msg.setTimeStamp(Calendar.getInstance().getTimeInMillis());
        addMessage(msg);
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isRoomMuted() {
        return roomMuted;
    }

    @Override
    public void onChatWithPerson(ChatMsg chatMsg) {
        // Content is replaced in place by the player's filtered text before it is stored and
        // shown.
        if (player != null) {
            chatMsg.setContent(player.textFilter(chatMsg.getContent()));
        }
        addMessage(chatMsg);
    }

    @Override
    public void onChatWithPublic(ChatMsg chatMsg) {
        if (player != null) {
            chatMsg.setContent(player.textFilter(chatMsg.getContent()));
        }
        addMessage(chatMsg);
    }

    @Override
    public void onChatcensor(String s, String s1) {

    }

    @Override
    public void onMute(boolean b) {
        muted = b;
    }

    @Override
    public void onRoomMute(boolean b) {
        roomMuted = b;
    }

    @Override
    public UserInfo getUserInfo() {
        // Returns null without a player, which makes every row a non-own message.
        return player != null ? player.getSelfInfo() : null;
    }

    @Override
    public void onPublish(boolean b) {

    }

    @Override
    public void onReconnection() {

    }

    /**
     * 输入框发送消息的回调
     */
    public static class InputSendCallback implements OnTaskRet {
        private ChatMsg message;
        /**
         * Weak references let a pending send outlive the fragment and controller without keeping
         * them alive; if either is gone, its step is skipped.
         */
        private WeakReference<MyChatFragment> fragmentRef;
        private WeakReference<InputController> controllerRef;

        public InputSendCallback(MyChatFragment fragment, ChatMsg message, InputController controller) {
            this.fragmentRef = new WeakReference<>(fragment);
            this.message = message;
            controllerRef = new WeakReference<>(controller);
        }

        @Override
        public void onTaskRet(boolean isSuccess, int retId, String retInfo) {
            MyChatFragment fragment = fragmentRef.get();
            if (fragment != null) {
                if (isSuccess) {
                    // The message is added right away through onChatWithPublic, which also runs
                    // the player's text filter on it.
                    fragment.onChatWithPublic(message);
                    // Resetting the input is posted to the fragment's handler, and both references
                    // are checked again because they may be cleared before it runs.
                    fragment.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            MyChatFragment fr = fragmentRef.get();
                            InputController controller = controllerRef.get();
                            if (fr != null && controller != null) {
                                controller.reset();
                            }
                        }
                    });
                } else {
                    fragment.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            MyChatFragment fr = fragmentRef.get();
                            if (fr != null) {
                                ToastUtils.showToast(fr.mContext, PocketResources.StringRes.str_p_send_msg_failure);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * 弹出窗口发送消息的回调
     */
    public static class PopupSendCallback implements OnTaskRet {
        private ChatMsg message;
        private WeakReference<MyChatFragment> fragmentRef;
        private WeakReference<InputPopupWindow> windowRef;

        public PopupSendCallback(MyChatFragment fragment, ChatMsg msg, InputPopupWindow window) {
            this.fragmentRef = new WeakReference<>(fragment);
            this.message = msg;
            this.windowRef = new WeakReference<>(window);
        }

        @Override
        public void onTaskRet(boolean isSuccess, int retId, String retInfo) {
            MyChatFragment fragment = fragmentRef.get();
            if (fragment != null) {
                if (isSuccess) {
                    fragment.onChatWithPublic(message);
                    fragment.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            MyChatFragment fr = fragmentRef.get();
                            InputPopupWindow window = windowRef.get();
                            if (fr != null && window != null) {
                                InputController controller = window.getController();
                                if (controller != null) {
                                    controller.reset();
                                }
                                // The window is dismissed even when getController returns null.
                                window.dismiss();
                            }
                        }
                    });
                } else {
                    fragment.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            MyChatFragment fr = fragmentRef.get();
                            if (fr != null) {
                                ToastUtils.showToast(fr.mContext, PocketResources.StringRes.str_p_send_msg_failure);
                            }
                        }
                    });
                }
            }
        }
    }
}
