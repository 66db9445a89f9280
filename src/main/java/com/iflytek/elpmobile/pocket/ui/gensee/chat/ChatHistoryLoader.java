/*
 * Builds chat-history lists on a background task and hands them to MyChatFragment through the
 * app's message dispatcher. Each load increments a generation counter and captures the new value,
 * so only the most recent load that has not been cancelled delivers its result, and older runs are
 * discarded. cancel does not stop the work already running; it only suppresses delivery.
 */
package com.iflytek.elpmobile.pocket.ui.gensee.chat;

import android.os.Message;

import com.gensee.entity.ChatMsg;
import com.iflytek.elpmobile.pocket.app.AppContext;
import com.iflytek.elpmobile.pocket.manager.BackgroundTaskManager;
import com.iflytek.elpmobile.pocket.ui.gensee.GenseeChatFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 在后台从聊天记录的第 startNum 条起整理出全部、老师和本班三份列表，以消息 20020 交给聊天页
 */
public class ChatHistoryLoader {

    private volatile boolean cancelled;
    private volatile int generation;

    public void load(final List<ChatMsg> messages, final int startNum, final boolean classMode,
                     final HashSet<String> classUserIds) {
        cancelled = false;
        // load resets cancelled, so the generation check is what keeps an earlier run from
        // delivering after a cancel followed by a new load.
        final int myGeneration = ++generation;
        BackgroundTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // startNum is clamped to the range [0, size]. For example, 50 on a 30-message list
                // gives 30 and three empty lists, and -5 gives 0.
                int from = Math.max(0, Math.min(startNum, messages.size()));
                // The slice is copied when the task runs, not when load is called. All three lists
                // are built from this copy.
                List<ChatMsg> all = new ArrayList<>(messages.subList(from, messages.size()));
                Map<String, List<ChatMsg>> result = new HashMap<>();
                result.put("chat_list", all);
                result.put("filter_chat_list", GenseeChatFilter.filterHostMessages(all));
                // Outside class mode the class list is empty rather than null, so the receiver
                // always finds all three keys.
                result.put("filter_class_chat_list", classMode
                        ? GenseeChatFilter.filterClassMessages(all, classUserIds) : new ArrayList<ChatMsg>());
                // Checked only after the lists are built, so a superseded run still does the
                // filtering but sends nothing.
                if (!cancelled && myGeneration == generation) {
                    Message msg = Message.obtain();
                    msg.what = 20020;
                    msg.obj = result;
                    AppContext.getInstance().getMessageDispatcher().sendMessage(MyChatFragment.class, msg);
                }
            }
        });
    }

    public void cancel() {
        cancelled = true;
    }
}
