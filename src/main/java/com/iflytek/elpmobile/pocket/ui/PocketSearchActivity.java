/*
 * Search screen whose text field drives a swap between a history list and a result list that share
 * one container. Any edit that leaves the trimmed text empty brings back and refreshes the
 * history. Pressing the keyboard's search action, or tapping a history entry, does four things in
 * order: it logs the keyword, saves it to SearchHistoryStore with the current time, shows the
 * result fragment and calls its search. currentFragment records which fragment is visible, so
 * switchFragment can skip transactions that would change nothing. Touches outside the focused
 * EditText clear its focus and hide the keyboard.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.framework.ui.base.BaseFragmentActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.app.AppContext;
import com.iflytek.elpmobile.pocket.db.SearchHistoryStore;
import com.iflytek.elpmobile.pocket.ui.fragment.SearchHistoryFragment;
import com.iflytek.elpmobile.pocket.ui.fragment.SearchResultFragment;
import com.iflytek.elpmobile.pocket.ui.utils.StatisticsUtils;
import com.iflytek.elpmobile.pocket.ui.utils.TimeUtils2;

/**
 * Description: 搜索页面
 *
 */
public class PocketSearchActivity extends BaseFragmentActivity implements View.OnClickListener, SearchHistoryFragment.HistoryItemListener {

    /**
     * 当前正在显示的Fragment
     */
    private BaseFragment currentFragment;
    /**
     * 搜索历史Fragment
     */
    private SearchHistoryFragment historyFragment;
    /**
     * 搜索结果Fragment
     */
    private SearchResultFragment resultFragment;
    /**
     * 用于管理Fragment
     */
    private FragmentManager fragmentManager;
    /**
     * tag
     */
    private final String historyFragmentTag = "pocket_course_search_history";
    /**
     * tag
     */
    private final String resultFragmentTag = "pocket_course_search_result";
    /**
     * 搜索框输入
     */
    private EditText searchInput;
    /**
     * 关键字
     */
    private String keyword;

    /**
     * 输入法管理
     */
    private InputMethodManager inputMethodManager;
    /**
     * 搜索历史 cancel图标
     */
    private ImageView cancelIcon;
    /**
     * 搜索历史 cancel文字
     */
    private TextView cancelText;
    /**
     * 搜索历史存取
     */
    private SearchHistoryStore searchHistoryStore;

    /**
     * No extras are passed, so the screen always opens on the history list that initFragments
     * adds.
     */
    public static void start(Context c) {
        Intent intent = new Intent(c, PocketSearchActivity.class);
        c.startActivity(intent);
    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    @Override
    public void onFragmentMessage(int type, Object... args) {

    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // Views are looked up before listeners are bound, because bindListeners dereferences
        // cancelIcon, cancelText and searchInput. The listeners also call into historyFragment and
        // resultFragment, which initFragments creates.
        setContentView(LayoutInflater.from(this).inflate(PocketResources.Layout.activity_pocket_search, null));
        initViews();
        initFragments();
        bindListeners();
    }

    private void initViews() {
        searchInput = (EditText) findViewById(PocketResources.Id.search_input_text);
        searchInput.setFocusable(true);
        searchInput.setFocusableInTouchMode(true);
        // The field takes focus at once, but the keyboard call is posted 200 ms later.
        // toggleSoftInput flips the keyboard's current state, so it opens the keyboard only if it
        // is hidden at that moment.
        searchInput.requestFocus();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }

            }, 200);
        }

        cancelIcon = (ImageView) findViewById(PocketResources.Id.search_cancel_iv);
        cancelText = (TextView) findViewById(PocketResources.Id.search_cancel_text);
        // The table is fetched by name and cast. A table registered under that name with any other
        // type would throw ClassCastException here, during onCreateActivity.
        searchHistoryStore = (SearchHistoryStore) AppContext.getInstance().getDbManager().getTable("SearchHistoryTable");
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        cancelIcon.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the search action is handled. Returning false in every case leaves the
                // editor's default handling of the action in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard();
                    // keyword holds the trimmed text stored by afterTextChanged, so
                    // whitespace-only input counts as empty and shows the no-content toast for
                    // 2000 ms.
                    if (!TextUtils.isEmpty(keyword)) {
                        StatisticsUtils.logSearch(keyword,
                                "1002");
                        // The current time is concatenated with "" to turn it into the string form
                        // that saveHistory takes.
                        searchHistoryStore.saveHistory(keyword, TimeUtils2.getCurrentTime() + "");
                        // The fragment switch runs before search because
                        // commitNowAllowingStateLoss is synchronous: on the first search the
                        // result fragment is already added when search is called on it.
                        switchFragment(historyFragment, resultFragment);
                        resultFragment.search(keyword);
                    } else {
                        CustomToast.show(PocketSearchActivity.this, getString(PocketResources.StringRes.str_p_search_no_content), 2000);
                    }
                }
                return false;
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // keyword is refreshed on every change, including the programmatic setText
                    // calls in resetSearch and onHistoryItemClick.
                    keyword = s.toString().trim();
                    // An empty field hides the clear icon, shows history and reloads it. Typing
                    // non-empty text never switches back to results; only a search action or a
                    // history tap does.
                    if (s.toString().trim().length() == 0) {
                        cancelIcon.setVisibility(View.GONE);
                        switchFragment(resultFragment, historyFragment);
                        historyFragment.refreshHistory();
                    } else {
                        cancelIcon.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
            }
        });
    }

    /**
     * 初始化Fragment
     */
    private void initFragments() {
        // The manager is fetched only if not already set.
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }

        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (fragmentManager != null && ft != null) {
            historyFragment = (SearchHistoryFragment) fragmentManager.findFragmentByTag(historyFragmentTag);
            resultFragment = (SearchResultFragment) fragmentManager.findFragmentByTag(resultFragmentTag);
            if (historyFragment == null) {
                historyFragment = new SearchHistoryFragment();
                // Only the history fragment is added here. The result fragment is added lazily the
                // first time switchFragment is asked to show something not yet added.
                ft.add(PocketResources.Id.tab_content_layout, historyFragment, historyFragmentTag);
            }
            historyFragment.setHistoryItemListener(this);
            if (resultFragment == null) {
                resultFragment = new SearchResultFragment();
            }

            currentFragment = (resultFragment.isAdded() && !resultFragment.isHidden()) ? resultFragment : historyFragment;

            // No commit is made while the activity is finishing.
            if (!isFinishing()) {
                ft.commitNowAllowingStateLoss();
            }
        }
    }

    /**
     * 隐藏一个Fragment并显示另一个，未添加时添加搜索结果Fragment
     */
    private void switchFragment(final BaseFragment hide, final BaseFragment show) {
        // Calls with the already-current fragment do nothing. For example, after a search
        // currentFragment is resultFragment; clearing the text calls
        // switchFragment(resultFragment, historyFragment), which hides results and, because
        // history is already added, just shows it.
        if (currentFragment != show) {
            currentFragment = show;
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (hide != null) {
                ft.hide(hide);
            }
            if (!show.isAdded()) {
                // The not-added branch always adds resultFragment with its tag, whatever fragment
                // was passed as show. Only the result fragment can reach this branch, because
                // history is added in initFragments.
                ft.add(PocketResources.Id.tab_content_layout, resultFragment, resultFragmentTag);
            } else {
                ft.show(show);
            }
            // The commit is synchronous, so the visibility change is done before the caller's next
            // statement.
            ft.commitNowAllowingStateLoss();
        }
    }

    /**
     * 清空搜索框
     */
    private void resetSearch() {
        cancelIcon.setVisibility(View.GONE);
        // Clearing the text fires afterTextChanged, which already switches to history and
        // refreshes it. The switch below is then a no-op because currentFragment is already
        // historyFragment.
        searchInput.setText("");
        switchFragment(resultFragment, historyFragment);
        historyFragment.refreshHistory();
    }

    @Override
    public void onDestroyActivity() {

    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onResumeActivity() {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        // The text button hides the keyboard and closes the screen; the icon only clears the
        // query.
        if (id == PocketResources.Id.search_cancel_text) {
            hideKeyboard();
            finish();
        } else if (id == PocketResources.Id.search_cancel_iv) {
            resetSearch();
        }
    }

    @Override
    public void onHistoryItemClick(String k) {
        // Logged with "1003", where the keyboard search path passes "1002", so the two entry
        // points are recorded differently.
        StatisticsUtils.logSearch(k, "1003");
        searchHistoryStore.saveHistory(k, TimeUtils2.getCurrentTime() + "");
        switchFragment(historyFragment, resultFragment);
        resultFragment.search(k);
        // setText runs after the search has started. It fires afterTextChanged, which sets keyword
        // to the trimmed k. With an empty k it switches straight back to history, undoing the
        // switch made just above.
        searchInput.setText(k);
        if (!TextUtils.isEmpty(k)) {
            // This moves the cursor to the end of the inserted keyword, e.g. position 4 for a
            // four-character entry.
            searchInput.setSelection(k.length());
            cancelIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 点击事件
     *
     * @param event 点击事件
     * @return 事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Focus is adjusted only on ACTION_DOWN and before children see the event. The event is
        // always passed on to super, so the tapped view still receives it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // isTouchOutsideInput is false when nothing is focused or the focus is not an
            // EditText, so those cases take the requestFocus branch.
            if (isTouchOutsideInput(v, event)) {
                searchInput.clearFocus();
                hideKeyboard();
            } else {
                searchInput.requestFocus();
            }
        }

        return super.dispatchTouchEvent(event);
    }

    /**
     * 判断是否点击到搜索框外
     *
     * @param v     当前获取焦点的view
     * @param event 事件
     * @return 点击到搜索框外
     */
    private boolean isTouchOutsideInput(View v, MotionEvent event) {
        boolean flag = false;
        if ((v != null) && (v instanceof EditText)) {
            int[] l = new int[2];
            // The bounds come from window coordinates, matching the event coordinates the activity
            // receives. For example, a field at (40, 100) of size 600×80 contains touches with 40
            // < x < 640 and 100 < y < 180. The edges are exclusive, so x = 40 counts as outside.
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击范围在EditText内
                flag = false;
            } else {
                // 点击范围在EditText外
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        try {
            if (inputMethodManager != null) {
                // The decor view's window token is used, so the keyboard is hidden whichever view
                // in this window opened it.
                inputMethodManager.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
            }
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }
}
