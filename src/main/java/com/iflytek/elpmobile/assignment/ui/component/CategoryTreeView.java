/*
 * Shows a subject's category tree as a flat ListView. loadData fetches the root categories over
 * the network, tags every node with the subject and content type, and stores them in roots.
 * rebuildRows walks roots depth first and copies each visible node into rows, with its depth in
 * levels, going into a node's children only when that node is in expanded. TreeAdapter reads those
 * two parallel lists. A click toggles a node's expansion and rebuilds the rows, or passes the node
 * to the listener. loadSeq keeps a slow earlier request from overwriting a newer one.
 */
package com.iflytek.elpmobile.assignment.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.app.AppEngine;
import com.iflytek.elpmobile.assignment.ui.study.model.CategoryInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 一个科目的目录树：按教材章节（contentType 0）或知识点（contentType 1）加载，
 * 点有下级的节点展开或收起，点末级节点交给 OnCategoryClickListener
 */
public class CategoryTreeView extends ListView implements AdapterView.OnItemClickListener {

    public interface OnLoadListener {
        void onLoadFinished();
    }

    private CategoryView.OnCategoryClickListener listener;
    private final List<CategoryInfo> roots = new ArrayList<CategoryInfo>();
    /**
     * rows and levels are parallel lists: rows.get(i) is drawn at depth levels.get(i). rebuildRows
     * refills both together, so they always have the same length.
     */
    private final List<CategoryInfo> rows = new ArrayList<CategoryInfo>();
    private final List<Integer> levels = new ArrayList<Integer>();
    /**
     * Holds the nodes whose children are shown. It is matched by CategoryInfo equality and cleared
     * on every load.
     */
    private final Set<CategoryInfo> expanded = new HashSet<CategoryInfo>();
    private final TreeAdapter treeAdapter = new TreeAdapter();
    /** 从 PK 进入时，章节也可以直接选 */
    private boolean fromPk;
    /** 每次 loadData 递增，只有最近一次请求的结果会写入目录树 */
    private int loadSeq;

    public CategoryTreeView(Context context) {
        super(context);
        setOnItemClickListener(this);
    }

    public CategoryTreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemClickListener(this);
    }

    public void setListener(CategoryView.OnCategoryClickListener listener) {
        this.listener = listener;
    }

    /**
     * subjectId 为空时只清空本页（切走的科目不再占内存）
     */
    public void loadData(final int contentType, String bookName, final String subjectId, String pressId, String bookCode,
                         boolean fromPk, final OnLoadListener loadListener) {
        this.fromPk = fromPk;
        // Incrementing before the request tags it. For example, two calls set seq to 1 and then 2;
        // if request 1 answers late, seq 1 is not equal to loadSeq 2, so its list is dropped.
        final int seq = ++loadSeq;
        // Clearing and rebuilding first empties the visible list at once, so the previous
        // subject's rows disappear while the new one loads.
        roots.clear();
        expanded.clear();
        rebuildRows();
        if (subjectId == null) {
            return;
        }
        HttpClient.RequestCallback2 callback = new HttpClient.RequestCallback2() {
            @Override
            public void onSuccess(Object result) {
                List<CategoryInfo> list = null;
                try {
                    // Gson parses the response text into a list. Malformed JSON leaves list null
                    // and the tree stays empty, but the load listener is still notified.
                    list = new Gson().fromJson(result.toString(), new TypeToken<List<CategoryInfo>>() {
                    }.getType());
                } catch (Exception e) {
                    list = null;
                }
                if (list != null && seq == loadSeq) {
                    for (CategoryInfo info : list) {
                        fill(info, subjectId, contentType);
                    }
                    roots.addAll(list);
                }
                // The rows are rebuilt and the listener notified on every success callback, even
                // for a stale or unparsable result, so the caller's loading state is always ended.
                rebuildRows();
                if (loadListener != null) {
                    loadListener.onLoadFinished();
                }
            }

            @Override
            public void onFailed(int errorCode, String error) {
                if (loadListener != null) {
                    loadListener.onLoadFinished();
                }
            }

            @Override
            public void onTokenAccess(boolean success, String token) {
                // Only a failed token access ends the load here. A successful one does not notify,
                // which leaves completion to the other callbacks.
                if (!success && loadListener != null) {
                    loadListener.onLoadFinished();
                }
            }
        };
        String token = UserManager.getInstance().getToken();
        // contentType 0 loads textbook chapters for the given press and book. Any other value
        // loads the knowledge point tree, which needs only the subject.
        if (contentType == 0) {
            AppEngine.getInstance().getNetworkManager().getBookCategory(token, subjectId, pressId, bookCode, callback);
        } else {
            AppEngine.getInstance().getNetworkManager().getKnowledgeCategory(token, subjectId, callback);
        }
    }

    /**
     * Recursively stamps the subject id and content type on a node and all its descendants, so any
     * node passed to the click listener carries the subject and type it was loaded for.
     */
    private static void fill(CategoryInfo info, String subjectId, int contentType) {
        info.setSubjectId(subjectId);
        info.setCategoryType(contentType);
        if (info.getChildren() != null) {
            for (CategoryInfo child : info.getChildren()) {
                fill(child, subjectId, contentType);
            }
        }
    }

    private void rebuildRows() {
        rows.clear();
        levels.clear();
        for (CategoryInfo root : roots) {
            addRow(root, 0);
        }
        // The adapter is attached on the first rebuild and only notified after that, so later
        // expands refresh the list in place instead of resetting it as setAdapter would.
        if (getAdapter() != treeAdapter) {
            setAdapter(treeAdapter);
        } else {
            treeAdapter.notifyDataSetChanged();
        }
    }

    private void addRow(CategoryInfo info, int level) {
        rows.add(info);
        levels.add(level);
        // Children are added right after their parent, and only when the parent is expanded. For
        // example, root A with children B and C, with A expanded, gives rows A, B, C and levels 0,
        // 1, 1.
        if (expanded.contains(info) && info.getChildren() != null) {
            for (CategoryInfo child : info.getChildren()) {
                addRow(child, level + 1);
            }
        }
    }

    /** 重新按保存的白天/黑夜模式显示 */
    public void refreshDisplayMode() {
        treeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CategoryInfo info = rows.get(position);
        // When fromPk is set, no node expands, so every click, even on a chapter with children,
        // goes to the listener.
        boolean hasChildren = info.getChildren() != null && !info.getChildren().isEmpty();
        if (hasChildren && !fromPk) {
            // remove returns false when the node was collapsed, and the node is then added, so one
            // call toggles its state.
            if (!expanded.remove(info)) {
                expanded.add(info);
            }
            rebuildRows();
        } else if (listener != null) {
            listener.onCategoryClick(info, info.isFinished());
        }
    }

    private class TreeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused only when it is a CategoryView; otherwise a new row is
            // inflated.
            CategoryView view = convertView instanceof CategoryView ? (CategoryView) convertView : new CategoryView(getContext());
            CategoryInfo info = rows.get(position);
            // Day mode is read from preferences on every bind and defaults to day, which is why
            // refreshDisplayMode only needs to notify the adapter.
            boolean dayMode = PreferenceUtils.getBoolean("key_current_question_mode_is_day_mode", true);
            view.bind(info, levels.get(position), expanded.contains(info), dayMode);
            return view;
        }
    }
}
