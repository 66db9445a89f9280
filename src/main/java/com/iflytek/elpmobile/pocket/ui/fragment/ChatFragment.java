/*
 * Live-room chat panel that shows public and private messages from a Player and sends the user's
 * own text to the public chat. The Player comes through the constructor. onCreateView sets up the
 * list adapter over the messages list and the input controller, then registers this fragment as
 * the player's chat listener. Incoming messages and confirmed own messages all go through add,
 * which appends on the UI thread and refreshes the list. With the no-argument constructor player
 * stays null, so no listener is set, sending does nothing and getUserInfo returns null.
 */
package com.iflytek.elpmobile.pocket.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.gensee.entity.ChatMsg;
import com.gensee.player.OnChatListener;
import com.gensee.player.Player;
import com.gensee.routine.UserInfo;
import com.gensee.taskret.OnTaskRet;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.ui.base.BaseFragment;
import com.iflytek.elpmobile.pocket.ui.gensee.GenseeChatFilter;
import com.iflytek.elpmobile.pocket.ui.gensee.chat.InputController;
import com.iflytek.elpmobile.pocket.ui.gensee.chat.MyChatAdapter;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间聊天：列出房间里的公共消息，输入框发出自己的消息
 */
public class ChatFragment extends BaseFragment implements OnChatListener, MyChatAdapter.UserInfoProvider {

    private Player player;
    private MyChatAdapter adapter;
    /**
     * Handed to the adapter through setList in onCreateView and changed only inside the UI-thread
     * runnable in add.
     */
    private final List<ChatMsg> messages = new ArrayList<>();
    private InputController inputController;

    public ChatFragment() {
    }

    @SuppressLint("ValidFragment")
    public ChatFragment(Player player) {
        this.player = player;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(PocketResources.Layout.gensee_chat, container, false);
        ListView listView = (ListView) root.findViewById(PocketResources.Id.lv);
        adapter = new MyChatAdapter(getActivity());
        adapter.setUserInfoProvider(this);
        adapter.setList(messages);
        listView.setAdapter(adapter);
        inputController = new InputController(root);
        inputController.setSendListener(new InputController.SendListener() {
            @Override
            public void onSend(String text) {
                send(text);
            }
        });
        // Registered after the adapter and list are ready, because incoming messages call add,
        // which uses the adapter.
        if (player != null) {
            player.setOnChatListener(this);
        }
        return root;
    }

    private void send(String text) {
        if (player == null) {
            return;
        }
        final ChatMsg msg = new ChatMsg();
        msg.setContent(text);
        msg.setRichText(text);
        msg.setChatMsgType(GenseeChatFilter.MSG_TYPE_MINE);
        player.chatToPublic(msg, new OnTaskRet() {
            @Override
            public void onTaskRet(boolean success, int retId, String retInfo) {
                // The result can arrive after the fragment is detached; it is then dropped, with
                // no toast and no change to the list.
                if (getActivity() == null) {
                    return;
                }
                if (success) {
                    // On success the input controller is reset and the message appended; on
                    // failure only a toast shows and reset is not called.
                    inputController.reset();
                    add(msg);
                } else {
                    ToastUtils.showToast(getActivity(), PocketResources.StringRes.str_p_send_msg_failure);
                }
            }
        });
    }

    private void add(final ChatMsg msg) {
        if (getActivity() == null) {
            return;
        }
        // Posted to the UI thread, so messages and the adapter change there whichever thread calls
        // add.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                messages.add(msg);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public UserInfo getUserInfo() {
        // Gives the adapter the local user's info from the player, or null when there is no
        // player.
        return player == null ? null : player.getSelfInfo();
    }

    @Override
    public void onChatWithPerson(ChatMsg chatMsg) {
        add(chatMsg);
    }

    @Override
    public void onChatWithPublic(ChatMsg chatMsg) {
        add(chatMsg);
    }

    /**
     * Censor, mute, publish and reconnection events are ignored.
     */
    @Override
    public void onChatcensor(String type, String id) {
    }

    @Override
    public void onMute(boolean mute) {
    }

    @Override
    public void onRoomMute(boolean mute) {
    }

    @Override
    public void onPublish(boolean publish) {
    }

    @Override
    public void onReconnection() {
    }
}
