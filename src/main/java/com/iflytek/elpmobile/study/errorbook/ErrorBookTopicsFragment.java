/*
 * Shows one subject's wrong-answer topics for one tag as a paged list. It loads PAGE_SIZE items
 * per request and appends the next page when the footer is pulled. newInstance stores the subject
 * code and tag as arguments, and setFilter adds a topic-set id and a time range, then restarts
 * from page one. loadTopics is the only loading path: it owns pageIndex, fills the shared topics
 * list that TopicAdapter reads, and drives the prompt view. Each row can open the correction
 * screen or, after confirmation, remove its topic from the book, which then reloads the first
 * page.
 */
package com.iflytek.elpmobile.study.errorbook;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.htmlparse.HtmlTextView;
import com.iflytek.elpmobile.study.StudyEngine;
import com.iflytek.elpmobile.study.errorbook.activity.ErrorBookCorrectActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 一个菜单下的错题列表，分页加载；每题可订正或移出错题本
 */
public class ErrorBookTopicsFragment extends BaseFragment implements DropdownFreshView.OnFooterRefreshListener {

    /**
     * Items asked for per page; passed unchanged to the request.
     */
    private static final int PAGE_SIZE = 10;

    private String subjectCode;
    private String wrongTopicTag;
    private String topicSetId;
    private long beginTime;
    private long endTime;
    /**
     * Next page to request, counted from 1; reset to 1 for a first-page load and advanced only
     * after a page that returned at least one topic.
     */
    private int pageIndex = 1;

    private View rootView;
    private DropdownFreshView refreshView;
    private ExceptionalSituationPromptView promptView;
    /**
     * Raw topic objects in display order; TopicAdapter reads this list directly, so every change
     * here is followed by notifyDataSetChanged.
     */
    private final ArrayList<JSONObject> topics = new ArrayList<JSONObject>();
    private TopicAdapter adapter;

    /**
     * onFragmentCreate reads these two arguments back under the same keys.
     */
    public static ErrorBookTopicsFragment newInstance(String subjectCode, String wrongTopicTag) {
        ErrorBookTopicsFragment fragment = new ErrorBookTopicsFragment();
        Bundle args = new Bundle();
        args.putString("subjectCode", subjectCode);
        args.putString("wrongTopicTag", wrongTopicTag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {
        subjectCode = getArguments().getString("subjectCode");
        wrongTopicTag = getArguments().getString("wrongTopicTag");
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view and the first load are created once, and later calls reuse the same rootView;
        // it is detached from any previous parent first because a view can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(AppResources.Layout.fragment_error_book_topics, container, false);
            refreshView = (DropdownFreshView) rootView.findViewById(AppResources.Id.refresh_view);
            // Only the footer pull is enabled, and it calls onFooterRefresh to load the next page.
            refreshView.setDropMode(DropdownFreshView.DropMode.FOOTER);
            refreshView.setOnFooterRefreshListener(this);
            promptView = (ExceptionalSituationPromptView) rootView.findViewById(AppResources.Id.prompt_view);
            ListView listView = (ListView) rootView.findViewById(AppResources.Id.topic_list);
            adapter = new TopicAdapter();
            listView.setAdapter(adapter);
            loadTopics(true);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /** 换筛选条件后从第一页重新加载 */
    public void setFilter(String topicSetId, long beginTime, long endTime) {
        this.topicSetId = topicSetId;
        this.beginTime = beginTime;
        this.endTime = endTime;
        // Before the view exists promptView is still null, so the filter is only stored; the first
        // load in onCreateFragmentView then uses it.
        if (rootView != null) {
            loadTopics(true);
        }
    }

    /**
     * firstPage true resets paging and shows the loading prompt; false requests the page at
     * pageIndex and appends it. Example: after pages 1 and 2 each return 10 topics, pageIndex is
     * 3, so the next footer pull asks for page 3.
     */
    private void loadTopics(final boolean firstPage) {
        if (firstPage) {
            pageIndex = 1;
            promptView.showPrompt(ExceptionalSituationPromptView.ExceptionType.LOADING);
        }
        StudyEngine.getInstance().getNetworkManager().getErrorBookTopics(getActivity(), subjectCode, topicSetId, pageIndex,
                PAGE_SIZE, beginTime, endTime, wrongTopicTag, new HttpClient.RequestCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        // Ends the footer refresh state for both kinds of load.
                        refreshView.onFooterRefreshComplete();
                        if (firstPage) {
                            // Cleared only on success, so a failed reload keeps the old rows
                            // behind the failure prompt.
                            topics.clear();
                        }
                        try {
                            // A missing "topics" array adds nothing; if an element fails to parse,
                            // the topics added before it stay in the list.
                            JSONArray list = new JSONObject(object.toString()).optJSONArray("topics");
                            for (int i = 0; list != null && i < list.length(); i++) {
                                topics.add(list.getJSONObject(i));
                            }
                            // An empty page does not advance pageIndex, so pulling again
                            // re-requests the same page.
                            if (list != null && list.length() > 0) {
                                pageIndex++;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        adapter.notifyDataSetChanged();
                        // The empty prompt depends on the whole list, not on the last page, so an
                        // empty later page leaves the earlier rows visible.
                        if (topics.isEmpty()) {
                            promptView.showPrompt("没有符合条件的错题", AppResources.Drawable2.excepion_empty_message);
                        } else {
                            promptView.hide();
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String error) {
                        refreshView.onFooterRefreshComplete();
                        // A failed first page shows the failure prompt; a failed later page only
                        // toasts the server message and keeps what is loaded.
                        if (firstPage) {
                            promptView.showPrompt(ExceptionalSituationPromptView.ExceptionType.LOAD_FAILED);
                        } else {
                            CustomToast.show(getActivity(), error, 2000);
                        }
                    }
                });
    }

    @Override
    public void onFooterRefresh(DropdownFreshView view) {
        loadTopics(false);
    }

    /**
     * Nothing is sent until the user confirms; the request uses the topic's wrongTopicId.
     */
    private void deleteTopic(final JSONObject topic) {
        MessageBox.createDialog(getActivity(), "提示信息", "取消", "确定", "确定把这道题移出错题本吗？", null,
                new MessageBox.Callback2() {
                    @Override
                    public void commandHandler() {
                        StudyEngine.getInstance().getNetworkManager().deleteWrongTopic(getActivity(), topic.optString("wrongTopicId"),
                                new HttpClient.RequestCallback() {
                                    @Override
                                    public void onSuccess(Object object) {
                                        // Removed by object, so the right row goes even if
                                        // positions shifted during the request; the first-page
                                        // reload then resyncs the list and paging with the server.
                                        topics.remove(topic);
                                        adapter.notifyDataSetChanged();
                                        loadTopics(true);
                                    }

                                    @Override
                                    public void onFailed(int errorCode, String error) {
                                        CustomToast.show(getActivity(), error, 2000);
                                    }
                                });
                    }
                });
    }

    @Override
    public void onFragmentResume() {
    }

    @Override
    public void onFragmentPause() {
    }

    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    @Override
    public void onFragmentDestroy() {
    }

    /**
     * Rows map one-to-one onto topics; item ids are just the positions.
     */
    private class TopicAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return topics.size();
        }

        @Override
        public Object getItem(int position) {
            return topics.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycles convertView when one is given; every field and both listeners are set again
            // below, so a recycled row never keeps the previous topic.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(AppResources.Layout.error_book_topic_item, parent, false);
            }
            // Final so that both click listeners capture this row's topic object rather than a
            // position that can shift after deletes.
            final JSONObject topic = topics.get(position);
            ((TextView) convertView.findViewById(AppResources.Id.topic_set_name)).setText(topic.optString("topicSetName"));
            ((HtmlTextView) convertView.findViewById(AppResources.Id.topic_content)).setHtmlText(topic.optString("content"));
            TextView corrected = (TextView) convertView.findViewById(AppResources.Id.topic_corrected);
            // The corrected marker shows only when the topic's "corrected" flag is true; a missing
            // flag counts as false.
            corrected.setVisibility(topic.optBoolean("corrected") ? View.VISIBLE : View.GONE);
            convertView.findViewById(AppResources.Id.btn_correct).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ErrorBookCorrectActivity.start(getActivity(), topic.optString("topicSetId"), topic.optString("topicSetId"),
                            topic.optString("topicId"), true);
                }
            });
            convertView.findViewById(AppResources.Id.btn_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteTopic(topic);
                }
            });
            return convertView;
        }
    }
}
