/*
 * The catalogue of a book (or of a subject's knowledge points) as a tree of CategoryView rows,
 * loaded from the server. The state listener hears whether the catalogue loaded, came back
 * empty or failed; reload repeats the last load.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.ui.learningresource.model.CategoryInfo;

import java.util.List;

public class CategoryTreeView extends LinearLayout {

    public interface CategoryTreeStateListener {
        void hidePrompt();

        void showError();

        void showEmpty();
    }

    /**
     * The fields below are stored by loadCategories so that reload can repeat the same request
     * later.
     */
    private CategoryTreeStateListener stateListener;
    private CategoryView.CategoryClickListener clickListener;
    private BaseAdapter adapter;
    private String subjectCode;
    private String pressCode;
    private boolean isBook;

    public CategoryTreeView(Context context) {
        this(context, null);
    }

    public CategoryTreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setStateListener(CategoryTreeStateListener listener) {
        stateListener = listener;
    }

    /**
     * An adapter other than null replaces the tree rows with its own rows.
     */
    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Adapter rows count too, so this is true once any row has been added.
     */
    public boolean hasContent() {
        return getChildCount() > 0;
    }

    public void loadCategories(int subjectType, String subjectName, String subjectCode, String pressCode,
                               CategoryView.CategoryClickListener listener, boolean isBook) {
        this.subjectCode = subjectCode;
        this.pressCode = pressCode;
        this.clickListener = listener;
        this.isBook = isBook;
        // The fields must be set before reload, because reload reads them at the moment it is
        // called.
        reload();
    }

    public void reload() {
        HttpClient.RequestCallback callback = new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                List<CategoryInfo> roots = null;
                try {
                    roots = new Gson().fromJson(String.valueOf(result), new TypeToken<List<CategoryInfo>>() {
                    }.getType());
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    if (stateListener != null) {
                        stateListener.showError();
                    }
                    return;
                }
                // A null result from Gson is allowed; showCategories then adds no tree rows.
                showCategories(roots);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                // A failed request also keeps the rows already shown and only reports the error.
                if (stateListener != null) {
                    stateListener.showError();
                }
            }
        };
        // The book catalogue request uses the press code, while the knowledge request uses only
        // the subject code.
        if (isBook) {
            PaperEngine.getInstance().getNetworkManager().requestSubjectContent(getContext(), subjectCode, pressCode, "", callback);
        } else {
            PaperEngine.getInstance().getNetworkManager().requestSubjectKnowledge(getContext(), subjectCode, callback);
        }
    }

    private void showCategories(List<CategoryInfo> roots) {
        // Old rows are removed first, so a reload replaces the tree instead of adding to it.
        removeAllViews();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                // getView gets no view to reuse, so every load builds fresh rows, and the server
                // result is not drawn while an adapter is set.
                addView(adapter.getView(i, null, this));
            }
        } else if (roots != null) {
            for (int i = 0; i < roots.size(); i++) {
                CategoryView view = new CategoryView(getContext());
                // Only the final root is marked as last: with 3 roots, only index 2 gets true.
                view.bind(roots.get(i), i == roots.size() - 1);
                view.setListener(clickListener);
                addView(view);
            }
        }
        if (stateListener != null) {
            // Empty is judged by the rows actually added, so an empty list, a null result or an
            // adapter with a count of 0 all lead to showEmpty.
            if (getChildCount() == 0) {
                stateListener.showEmpty();
            } else {
                stateListener.hidePrompt();
            }
        }
    }
}
