/*
 * Community tab: a list whose header holds board buttons and a favorites button, and whose footer
 * loads the next page of hot threads. onCreateView wires the views, registers with the message
 * center and starts two requests: the board list and the first thread page. The first page
 * replaces the list and later pages are appended; the footer text shows whether more pages exist.
 * Favorite changes arriving as message 1001 are copied into the shown threads, and the listener is
 * removed in onDestroyView.
 */
package com.iflytek.elpmobile.apppocket.ui.main;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.apppocket.AppEngine;
import com.iflytek.elpmobile.apppocket.R;
import com.iflytek.elpmobile.apppocket.ui.community.activities.BoardActivity;
import com.iflytek.elpmobile.apppocket.ui.community.activities.MyCollectListActivity;
import com.iflytek.elpmobile.apppocket.ui.community.adapters.ThreadListAdapter;
import com.iflytek.elpmobile.apppocket.ui.community.message.CommunityMessageCenter;
import com.iflytek.elpmobile.apppocket.ui.community.model.Board;
import com.iflytek.elpmobile.apppocket.ui.community.model.ThreadInfo;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;

import java.util.List;

/**
 * 社区页签：板块、我的收藏和热门帖子（下拉到底加载更多）
 */
public class CommunityFragment extends Fragment implements CommunityMessageCenter.MessageListener {
    /**
     * Page size for hot threads; a response shorter than this is treated as the last page.
     */
    private static final int PAGE_COUNT = 20;

    private LinearLayout boardsLayout;
    private ThreadListAdapter adapter;
    private TextView moreView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_community, container, false);
        ListView listView = (ListView) root.findViewById(R.id.community_list);
        View header = inflater.inflate(R.layout.community_home_header, listView, false);
        boardsLayout = (LinearLayout) header.findViewById(R.id.community_boards);
        header.findViewById(R.id.btn_my_collect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCollectListActivity.launch(getActivity());
            }
        });
        listView.addHeaderView(header);
        moreView = (TextView) inflater.inflate(R.layout.community_load_more, listView, false);
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<ThreadInfo> shown = adapter.getThreads();
                // Requests the page after the last shown thread's id, with pull type AFTER; if the
                // list is empty the id is null.
                loadThreads("AFTER", shown.isEmpty() ? null : shown.get(shown.size() - 1).id);
            }
        });
        listView.addFooterView(moreView);
        // The adapter is created before the requests below, because their callbacks and the footer
        // click write into it.
        adapter = new ThreadListAdapter(getActivity(), true, null);
        listView.setAdapter(adapter);
        // Registered here and removed in onDestroyView, so messages arrive only while the view
        // exists; a duplicate add is ignored by the center.
        CommunityMessageCenter.getInstance().addListener(this);
        loadBoards();
        loadThreads(null, null);
        return root;
    }

    @Override
    public void onDestroyView() {
        CommunityMessageCenter.getInstance().removeListener(this);
        super.onDestroyView();
    }

    private void loadBoards() {
        AppEngine.getInstance().getNetworkManager().getBoards(getActivity(), new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                // The result is converted to text and parsed as a JSON array of boards.
                List<Board> boards = new Gson().fromJson(String.valueOf(result), new TypeToken<List<Board>>() {
                }.getType());
                // Old buttons are cleared before the null and activity checks, so a null parse or
                // a detached fragment leaves the row empty.
                boardsLayout.removeAllViews();
                if (boards == null || getActivity() == null) {
                    return;
                }
                // One inflated TextView per board; each click handler captures its own final
                // board.
                for (final Board board : boards) {
                    TextView item = (TextView) LayoutInflater.from(getActivity())
                            .inflate(R.layout.community_board_item, boardsLayout, false);
                    item.setText(board.boardName);
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BoardActivity.launch(getActivity(), board);
                        }
                    });
                    boardsLayout.addView(item);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
            }
        });
    }

    private void loadThreads(final String pullType, String notifyId) {
        AppEngine.getInstance().getNetworkManager().getHotThreads(pullType, notifyId, PAGE_COUNT,
                new HttpClient.RequestCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        List<ThreadInfo> list = new Gson().fromJson(String.valueOf(result),
                                new TypeToken<List<ThreadInfo>>() {
                                }.getType());
                        // A null pull type marks the first load and replaces the list from
                        // position 0; any other type appends the page.
                        if (pullType == null) {
                            adapter.setThreads(list, 0);
                        } else {
                            adapter.addThreads(list);
                        }
                        // Example: 20 threads back gives 加载更多; 7 threads, or a null list, gives
                        // 没有更多了.
                        moreView.setText(list == null || list.size() < PAGE_COUNT ? "没有更多了" : "加载更多");
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        // The toast needs a context, so it is skipped once the fragment is
                        // detached.
                        if (getActivity() != null) {
                            CustomToast.show(getActivity(), errorMsg, 2000);
                        }
                    }
                });
    }

    /**
     * 收藏状态变化（1001）
     */
    @Override
    public void onMessage(Message msg) {
        // Only the favorite flag is copied, onto every shown thread whose id matches; the other
        // loaded fields stay unchanged.
        if (msg.what == 1001 && msg.obj instanceof ThreadInfo) {
            ThreadInfo changed = (ThreadInfo) msg.obj;
            for (ThreadInfo info : adapter.getThreads()) {
                if (info.id.equals(changed.id)) {
                    info.favorite = changed.favorite;
                }
            }
            // The list is refreshed even when no id matched.
            adapter.notifyDataSetChanged();
        }
    }
}
