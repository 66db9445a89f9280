/*
 * Lets the user pick one subject and one month from a catalog and reports the choice through
 * OnConfirmListener. The constructor builds a fixed-width, untitled dialog holding two
 * three-column grids. showCatalog marks the current choices in the catalog lists, gives each list
 * to a new RecommendFilterAdapter and shows the dialog. The selection lives in the items'
 * isSelected flags, which the done button reads back before dismissing. showCatalog must have run
 * before the done button is tapped, since the click handler reads both adapters.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.ui.learningresource.model.RecCatalog;

import java.util.List;

public class RecommendFilterDialog extends Dialog implements View.OnClickListener {

    private RecyclerView subjectRecyclerView;
    private RecyclerView monthRecyclerView;
    private Button doneButton;

    private RecommendFilterAdapter subjectAdapter;
    private RecommendFilterAdapter monthAdapter;

    private OnConfirmListener listener;

    /**
     * Receives the chosen subject's code and name and the chosen month's code; each is an empty
     * string when nothing in that list is selected.
     */
    public interface OnConfirmListener {
        void onConfirm(String subjectCode,String subjectName, String monthCode);
    }

    public RecommendFilterDialog(Context context) {
        super(context, R.style.AlertDlgStyle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_recommend_filter, null);
        setContentView(view);

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The width comes from a dimension resource, not from the screen, and takes effect only
        // once it is written back through setAttributes.
        int width = getContext().getResources().getDimensionPixelSize(R.dimen.px595);
        layoutParams.width = width;
        window.setAttributes(layoutParams);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        subjectRecyclerView = (RecyclerView) findViewById(R.id.subject_recycler_view);
        monthRecyclerView = (RecyclerView) findViewById(R.id.month_recycler_view);

        subjectRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        subjectRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Each grid is marked fixed-size and has nested scrolling off, so it sizes to its items
        // and leaves scrolling to the dialog's content.
        subjectRecyclerView.setHasFixedSize(true);
        subjectRecyclerView.setNestedScrollingEnabled(false);

        monthRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        monthRecyclerView.setItemAnimator(new DefaultItemAnimator());
        monthRecyclerView.setHasFixedSize(true);
        monthRecyclerView.setNestedScrollingEnabled(false);

        doneButton = (Button) findViewById(R.id.done_button);

        doneButton.setOnClickListener(this);

        // A tap outside the dialog dismisses it without calling the listener.
        setCanceledOnTouchOutside(true);
    }

    public void showCatalog(RecCatalog catalog, String currentMonth, String currentSubject) {
        // An incomplete catalog is ignored silently, and the dialog is not shown.
        if (catalog == null || catalog.subjectList == null || catalog.dateList == null) {
            return;
        }

        subjectAdapter = new RecommendFilterAdapter(getContext(), markSelected(catalog.subjectList, currentSubject));
        subjectRecyclerView.setAdapter(subjectAdapter);

        monthAdapter = new RecommendFilterAdapter(getContext(), markSelected(catalog.dateList, currentMonth));
        monthRecyclerView.setAdapter(monthAdapter);

        show();
    }

    // Selects the item whose code matches; leaves the list untouched when nothing is given
    private List<RecCatalog.CatalogItem> markSelected(List<RecCatalog.CatalogItem> itemList, String selectedItem) {
        // The flags are written on the catalog's own items, so the selection stays in the caller's
        // catalog. With codes A, B and C and "B" given, only B ends up selected.
        if (itemList != null && !TextUtils.isEmpty(selectedItem)) {
            for (RecCatalog.CatalogItem item : itemList) {
                if (selectedItem.equals(item.code)) {
                    item.isSelected = true;
                } else {
                    item.isSelected = false;
                }
            }
        }
        return itemList;
    }

    @Override
    public void onClick(View v) {
        if (v == doneButton) {
            if (listener != null) {
                // For each list, the first selected item found is used. The listener runs before
                // the dialog is dismissed.
                listener.onConfirm(getSelectedItem(subjectAdapter.getItems()) != null ? getSelectedItem(subjectAdapter.getItems()).code : "",
                        getSelectedItem(subjectAdapter.getItems()) != null ? getSelectedItem(subjectAdapter.getItems()).name : "",
                        getSelectedItem(monthAdapter.getItems()) != null ? getSelectedItem(monthAdapter.getItems()).code : "");
            }
            dismiss();
        }
    }

    /**
     * Returns the first item with isSelected set, or null for a null list or for one with nothing
     * selected.
     */
    private RecCatalog.CatalogItem getSelectedItem(List<RecCatalog.CatalogItem> catalogItemList) {
        if (catalogItemList != null) {
            for (RecCatalog.CatalogItem item : catalogItemList) {
                if (item.isSelected) {
                    return item;
                }
            }
        }
        return null;
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }
}
