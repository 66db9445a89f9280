/*
 * Picks the book a subject is studied with: first the press, then one of its books. The choice
 * is saved on the server and returned to the caller ("PRESS_CODE", "BOOK_CODE", result code 0).
 */
package com.iflytek.elpmobile.paper.ui.learningresource.choosebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.ui.learningresource.model.TypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The press field holds the step. While it is null the list shows presses; once it is set the list
 * shows that press's books. items always holds the beans behind the rows on screen, so a clicked
 * position indexes it directly.
 */
public class ChooseBookActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private static final String KEY_SUBJECT_CODE = "KEY_SUBJECT_CODE";

    private String subjectCode;
    private ListView listView;
    private TextView titleView;
    private List<TypeBean> items = new ArrayList<TypeBean>();
    /**
     * Stays null during the press step. It is reset to null when loading books fails.
     */
    private TypeBean press;

    public static void startForResult(Activity activity, String subjectCode, int requestCode) {
        Intent intent = new Intent(activity, ChooseBookActivity.class);
        intent.putExtra(KEY_SUBJECT_CODE, subjectCode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout.paper_activity_choose_book);
        // This subject code is sent with every request on the screen. It may be null if the caller
        // passed none.
        subjectCode = getIntent().getStringExtra(KEY_SUBJECT_CODE);
        titleView = (TextView) findViewById(AppResources.Id.head_title);
        findViewById(AppResources.Id.head_left_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (ListView) findViewById(AppResources.Id.list_view);
        listView.setOnItemClickListener(this);
        loadPresses();
    }

    /**
     * Parses a JSON array of TypeBean. A null parse result becomes an empty list, so the list is
     * empty and no row can be clicked. The names are added in the same order as items so that row
     * positions match.
     */
    private void show(String result) {
        List<TypeBean> list = new Gson().fromJson(result, new TypeToken<List<TypeBean>>() {
        }.getType());
        items = list == null ? new ArrayList<TypeBean>() : list;
        List<String> names = new ArrayList<String>();
        for (TypeBean item : items) {
            names.add(item.getName());
        }
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }

    private void loadPresses() {
        titleView.setText("选择版本");
        PaperEngine.getInstance().getNetworkManager().requestPress(this, subjectCode, new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                show(String.valueOf(result));
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                // On failure the list keeps whatever it showed before and only the toast appears.
                CustomToast.show(ChooseBookActivity.this, errorMsg, 2000);
            }
        });
    }

    private void loadBooks() {
        titleView.setText("选择教材");
        // press must already be set here. onItemClick sets it just before calling this method.
        PaperEngine.getInstance().getNetworkManager().requestBooks(this, subjectCode, press.getCode(), new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                show(String.valueOf(result));
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                CustomToast.show(ChooseBookActivity.this, errorMsg, 2000);
                // A failed book load drops the press and returns to the press step, so the user
                // picks a press again.
                press = null;
                loadPresses();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final TypeBean picked = items.get(position);
        if (press == null) {
            press = picked;
            // Clearing the adapter before the books arrive keeps a second tap on the old press
            // list from being read as a book pick, since press is already set.
            listView.setAdapter(null);
            // The press is saved with no callback, and the book list loads without waiting for
            // that save.
            PaperEngine.getInstance().getNetworkManager().savePress(this, subjectCode, press.getCode(), null);
            loadBooks();
            return;
        }
        // In the book step the screen closes only after the server accepts the book. A failed save
        // leaves the book list open for another pick.
        PaperEngine.getInstance().getNetworkManager().saveBook(this, subjectCode, picked.getCode(), new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                Intent data = new Intent();
                data.putExtra("PRESS_CODE", press.getCode());
                data.putExtra("BOOK_CODE", picked.getCode());
                // Result code 0 equals Activity.RESULT_CANCELED, which is also what a back-out
                // without setResult returns. A successful pick is the case where the data intent
                // carries both codes.
                setResult(0, data);
                finish();
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                CustomToast.show(ChooseBookActivity.this, errorMsg, 2000);
            }
        });
    }
}
