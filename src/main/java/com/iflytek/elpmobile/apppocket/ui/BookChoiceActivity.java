/*
 * Lists the books passed in the intent, one "subject：press" row each. Tapping a row fetches every
 * press from the server, keeps those sharing the tapped book's subject code, and shows them in a
 * dialog; choosing one saves it on the server and returns the chosen subject, press and the tapped
 * row position to the caller. Both network calls use RequestCallback2, whose onTokenAccess repeats
 * the same call when a token refresh succeeds.
 */
package com.iflytek.elpmobile.apppocket.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.iflytek.elpmobile.apppocket.AppEngine;
import com.iflytek.elpmobile.apppocket.R;
import com.iflytek.elpmobile.framework.entities.CustomBookInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择教材版本：列出各科当前的教材，选定某科后从该科的全部版本中选一个保存，
 * 结果（subject、subjectcode、press、presscode、position）带回给调用方
 */
public class BookChoiceActivity extends BaseActivity {
    /**
     * The adapter rows are built in this list's order, so a clicked position indexes straight into
     * it.
     */
    private List<CustomBookInfo> books = new ArrayList<CustomBookInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_choice);
        HeadView headView = (HeadView) findViewById(R.id.head_view);
        headView.setTitle("选择教材");
        headView.setRightViewVisibility(View.GONE);
        headView.setOnHeadViewClickListener(new HeadView.OnHeadViewClickListener() {
            @Override
            public void onLeftViewClick() {
                finish();
            }

            @Override
            public void onRightViewClick(View rightButton, View rightText) {
            }
        });
        Object extra = getIntent().getSerializableExtra("INTENT_BOOK_INFO");
        // A missing extra or one that is not a List leaves the list empty and the screen shows no
        // rows; elements are cast unchecked.
        if (extra instanceof List) {
            books.addAll((List<CustomBookInfo>) extra);
        }
        List<String> rows = new ArrayList<String>();
        for (CustomBookInfo book : books) {
            // A row reads the subject name, a full-width colon, then the press name.
            rows.add(book.getSubjectName() + "：" + book.getPressName());
        }
        ListView listView = (ListView) findViewById(R.id.book_list);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choosePress(position);
            }
        });
    }

    private void choosePress(final int position) {
        // The tapped book is captured once; the retry after a token refresh looks it up again by
        // the same position.
        final CustomBookInfo book = books.get(position);
        AppEngine.getInstance().getNetworkManager().getAllPress(UserManager.getInstance().getToken(),
                new HttpClient.RequestCallback2() {
                    @Override
                    public void onSuccess(Object result) {
                        final List<CustomBookInfo> presses = new ArrayList<CustomBookInfo>();
                        // The raw result is turned into text and parsed; only presses whose
                        // subject code equals the tapped book's code are kept, in the order
                        // parsed.
                        for (CustomBookInfo press : CustomBookInfo.getAllPressFromJson(String.valueOf(result))) {
                            if (book.getSubjectCode().equals(press.getSubjectCode())) {
                                presses.add(press);
                            }
                        }
                        // names is filled in the same order as presses, so a dialog index picks
                        // the matching press; with no matches the dialog shows only its title.
                        String[] names = new String[presses.size()];
                        for (int i = 0; i < names.length; i++) {
                            names[i] = presses.get(i).getPressName();
                        }
                        new AlertDialog.Builder(BookChoiceActivity.this).setTitle(book.getSubjectName())
                                .setItems(names, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        savePress(position, presses.get(which));
                                    }
                                }).show();
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        // Failure only shows a message; nothing is retried automatically.
                        CustomToast.show(BookChoiceActivity.this, errorMsg, 2000);
                    }

                    @Override
                    public void onTokenAccess(boolean success, String token) {
                        // After a successful token refresh the whole step runs again and reads the
                        // fresh token; a failed refresh ends silently.
                        if (success) {
                            choosePress(position);
                        }
                    }
                });
    }

    private void savePress(final int position, final CustomBookInfo press) {
        // Sends the chosen press's subject code and press code, not the tapped book's codes.
        AppEngine.getInstance().getNetworkManager().savePress(UserManager.getInstance().getToken(),
                press.getSubjectCode(), press.getPressCode(), new HttpClient.RequestCallback2() {
                    @Override
                    public void onSuccess(Object result) {
                        // Result code 0 equals Activity.RESULT_CANCELED, which is also what the
                        // caller gets on the back button, where no data is attached; a non-null
                        // data Intent is what tells a saved choice apart.
                        Intent data = new Intent();
                        data.putExtra("subject", press.getSubjectName());
                        data.putExtra("subjectcode", press.getSubjectCode());
                        data.putExtra("press", press.getPressName());
                        data.putExtra("presscode", press.getPressCode());
                        // The tapped row's index lets the caller update that row.
                        data.putExtra("position", position);
                        // 调用方按结果码0取结果
                        setResult(0, data);
                        finish();
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        CustomToast.show(BookChoiceActivity.this, errorMsg, 2000);
                    }

                    @Override
                    public void onTokenAccess(boolean success, String token) {
                        if (success) {
                            // Retries the save with the same row and press once the token is
                            // refreshed.
                            savePress(position, press);
                        }
                    }
                });
    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }
}
