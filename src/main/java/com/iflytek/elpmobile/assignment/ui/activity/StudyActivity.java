/*
 * Runs the study center: a subject navigation bar above a ViewPager with one CategoryTreeView per
 * subject, a book picker in the header and a day/night toggle. Startup fetches the press list from
 * the network, and its success builds the subject names and pages, restores the last subject and
 * calls switchSubject. switchSubject either fetches a book list first (content option
 * "s01content") or loads content straight into the current page, under a loading dialog that
 * onLoadFinished or the error paths dismiss. Subject changes from the pager, the navigation bar or
 * the book-choice screen update currentBook and currentPosition, then schedule a delayed reload
 * through the handler. Clicking a category returns its ids as the activity result.
 */
package com.iflytek.elpmobile.assignment.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.db.BookSelCacheManager;
import com.iflytek.elpmobile.assignment.db.DBManager;
import com.iflytek.elpmobile.assignment.db.SubjectTable;
import com.iflytek.elpmobile.assignment.net.NetworkManager;
import com.iflytek.elpmobile.assignment.app.AppEngine;
import com.iflytek.elpmobile.assignment.ui.component.CategoryTreeView;
import com.iflytek.elpmobile.assignment.ui.component.CategoryView;
import com.iflytek.elpmobile.assignment.ui.component.NavigateView;
import com.iflytek.elpmobile.assignment.ui.component.StudyViewPageAdapter;
import com.iflytek.elpmobile.assignment.ui.component.SubjectChoicePopup;
import com.iflytek.elpmobile.assignment.ui.listener.SubjectChangeListener;
import com.iflytek.elpmobile.assignment.ui.study.model.BookInfo;
import com.iflytek.elpmobile.assignment.ui.study.model.CategoryInfo;
import com.iflytek.elpmobile.framework.entities.CustomBookInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.network.HttpUtils;
import com.iflytek.elpmobile.framework.plugactivator.PlugActivator;
import com.iflytek.elpmobile.framework.plugin.study.BookChoicePlugin;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadDropDownPopWindow;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.utils.log.AppLogUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 学习中心界面
 */
public class StudyActivity extends BaseActivity implements Handler.Callback, View.OnClickListener,
        PopupWindow.OnDismissListener, CategoryTreeView.OnLoadListener, CategoryView.OnCategoryClickListener,
        SubjectChangeListener, HeadDropDownPopWindow.OnItemSelectListener {

    //from 标志位, 区分进入学习中心的来源
    public static final String JUMP_FROM_KEY = "INTENT_JUMP_FROM";
    /**
     * Compared case-insensitively with the JUMP_FROM_KEY extra; a match sets fromPk, which is
     * forwarded to every CategoryTreeView.loadData call.
     */
    public static final String FROM_PK_VALUE = "FROM_PK";

    /**
     * Monitor object held while the loading dialog is dismissed.
     */
    private static final String dialogLock = "dialogLocker";

    /** 科目导航 */
    private NavigateView navigateView;

    /** 头部view */
    private RelativeLayout headView;

    /** 导航弹出的view */
    private SubjectChoicePopup subjectPopup;

    /**
     * Created on the first showBookPicker call and reused afterwards; this activity receives its
     * selections through onItemSelected.
     */
    private HeadDropDownPopWindow<BookInfo> bookSelectPopup;

    /** 知识点或者目录viewpager */
    private ViewPager categoryPager;

    /** 知识点或者目录树形控件集合 */
    private List<CategoryTreeView> categoryTreeViews;

    /**
     * Shows the subject name, or the subject plus the selected book name.
     */
    private TextView gradeText;

    /** 教材选择区域 */
    private LinearLayout gradeLayout;

    /**
     * Visible only while the grade area is clickable, as set by setGradeLabel.
     */
    private ImageView gradeDropIcon;

    /** 收藏按钮 */
    private RelativeLayout collectLayout;

    /** 头部左上角按钮 */
    private RelativeLayout headLeftLayout;

    /** 白天模式和黑夜模式切换按钮 */
    private ImageView modeSwitchView;

    /**
     * Built with this activity as its callback, so the delayed LOAD_BOOK_WHAT messages are
     * delivered to handleMessage.
     */
    private Handler handler;

    /** 当前科目对应position */
    private int currentPosition;
    /**
     * Message code for the delayed subject reload sent by onSubjectChanged and onActivityResult.
     */
    private final int LOAD_BOOK_WHAT = 1001;

    //是否由PK入口进入学习中心
    private boolean fromPk = false;

    /**
     * Books for the current subject, replaced on each loadBookList success; selectedBookIndex
     * indexes into it.
     */
    private List<BookInfo> bookInfos = new ArrayList<BookInfo>();

    /** 当前所选教材 */
    private CustomBookInfo currentBook;

    /** 出版社信息 */
    private List<CustomBookInfo> pressList = new ArrayList<CustomBookInfo>();

    /** 科目名称列表 */
    private List<String> subjectNames = new ArrayList<String>();

    /**
     * Reset to 0 at the start of each book list load, then moved to the cached book if one
     * matches.
     */
    private int selectedBookIndex = 0;

    /**
     * 启动activity
     *
     * @param context
     */
    public static void startStudy(Context context) {
        // Starts with an empty intent, so the activity opens without a jump source or subject id.
        Intent intent = new Intent();
        startStudyWithIntent(context, intent);
    }

    /**
     * A null context is ignored; otherwise the intent's target class is set to this activity,
     * replacing any component already on it.
     */
    public static void startStudyWithIntent(Context context, Intent intent) {
        if (context != null) {
            intent.setClass(context, StudyActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Same as startStudyWithIntent but expects a result; onCategoryClick supplies RESULT_OK with
     * the chosen category's extras.
     */
    public static void startStudyForResult(Activity context, Intent intent, int requestCode) {
        if (context != null) {
            intent.setClass(context, StudyActivity.class);
            context.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.study_layout);

        // 将hanlder绑定主线程
        handler = new Handler(this);

        // Must run before any content load, because fromPk is read by loadBookContent.
        readJumpFrom();

        // The views looked up here must exist before onResume, which calls applyDisplayMode on
        // headView, navigateView and categoryPager.
        initViews();
    }

    private void readJumpFrom() {
        Intent intent = getIntent();
        if (intent.hasExtra(JUMP_FROM_KEY)) {
            String fromVale = intent.getStringExtra(JUMP_FROM_KEY);
            // Any other value leaves fromPk false.
            fromPk = fromVale.equalsIgnoreCase(FROM_PK_VALUE);
        }
    }

    /**
     * 初始化各个子view
     */
    public void initViews() {
        initHeadViews();
        initNavigate();

        headView = (RelativeLayout) findViewById(R.id.head_view);
        categoryPager = (ViewPager) findViewById(R.id.category_tree_viewpager);
        initModeSwitch();
        // The pager pages and subject list are only built after this request succeeds, so
        // categoryTreeViews stays null until then.
        loadPressList();
    }

    private void initHeadViews() {
        headLeftLayout = (RelativeLayout) findViewById(R.id.study_head_left_img);
        headLeftLayout.setOnClickListener(this);
        gradeLayout = (LinearLayout) findViewById(R.id.study_show_grade);
        gradeLayout.setOnClickListener(this);
        gradeText = (TextView) gradeLayout.findViewById(R.id.study_change_grade);
        gradeDropIcon = (ImageView) gradeLayout.findViewById(R.id.study_drop_icon);
        collectLayout = (RelativeLayout) findViewById(R.id.study_collect);
        collectLayout.setOnClickListener(this);
    }

    /**
     * 初始化科目导航
     */
    private void initNavigate() {
        navigateView = (NavigateView) findViewById(R.id.study_navigate);
        navigateView.setListener(this);
        subjectPopup = new SubjectChoicePopup(this, navigateView);
        Button choiceBook = (Button) subjectPopup.getContentView().findViewById(R.id.choice_book);
        choiceBook.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Hands the whole press list to the book-choice plugin; its result returns through
                // onActivityResult with request code 0, the code passed here.
                intent.putExtra("INTENT_BOOK_INFO", (Serializable) pressList);
                intent.putExtra("INTENT_JUMP_FROM", "FROM_STUDY_ACTIVITY");
                PlugActivator.getInstance().getPlugin(1, BookChoicePlugin.class)
                        .startBookChoice(StudyActivity.this, intent, 0);
                subjectPopup.close();
                //埋点
                AppLogUtils.StudyLog.onChoiceBookClick(StudyActivity.this);
            }
        });
        navigateView.setOnMenuClickListener(new NavigateView.OnMenuClickListener() {

            @Override
            public void onMenuClick() {
                // The popup is refreshed with the current press list and position each time it
                // opens, so it reflects any change made by onActivityResult.
                subjectPopup.updateBooks(pressList, currentPosition);
                subjectPopup.setSelectListener(StudyActivity.this);
                subjectPopup.setDismissListener(StudyActivity.this);
                subjectPopup.showPopup();
            }
        });
    }

    /**
     * 初始化模式切换
     */
    private void initModeSwitch() {
        modeSwitchView = (ImageView) findViewById(R.id.mode_switch);
        modeSwitchView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == gradeLayout) {
            // The picker opens only after a book list has loaded, which happens only for subjects
            // whose content option is "s01content".
            if (bookInfos.size() > 0) {
                showBookPicker();
            }
        } else if (view == collectLayout) {
            if (currentBook == null)
                return;
        } else if (view == headLeftLayout) {
            finish();
        } else if (view == modeSwitchView) {
            // Toggles by reading the stored mode, with day as the default, and applying its
            // opposite; applyDisplayMode then stores the new value.
            boolean isCurrentModeDay = PreferenceUtils.getBoolean("key_current_question_mode_is_day_mode", true);
            applyDisplayMode(!isCurrentModeDay);
        }
    }

    /**
     * 设置应用显示模式
     *
     * @param isDayMode true 表示白天显示模式，false 表示黑夜显示模式
     */
    @SuppressLint("NewApi")
    private void applyDisplayMode(boolean isDayMode) {
        // The switch icon always shows the mode you would switch to: the night icon in day mode
        // and the day icon in night mode.
        if (isDayMode) {
            modeSwitchView.setImageResource(R.drawable.night_mode);
            headLeftLayout.setAlpha(1.0f);
            collectLayout.setAlpha(1.0f);
            headView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            navigateView.setBackgroundColor(getResources().getColor(R.color.study_navigate_gray_bg));
            categoryPager.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            modeSwitchView.setImageResource(R.drawable.day_mode);
            headLeftLayout.setAlpha(0.3f);
            collectLayout.setAlpha(0.3f);
            headView.setBackgroundColor(getResources().getColor(R.color.night_mode_black_bg));
            navigateView.setBackgroundColor(0xff222529);
            categoryPager.setBackgroundColor(getResources().getColor(R.color.night_mode_black_bg));
        }

        navigateView.setDayMode(isDayMode);
        PreferenceUtils.putBoolean("key_current_question_mode_is_day_mode", isDayMode);

        // Guarded because the tree views exist only after the press list has loaded; only the page
        // for currentPosition is refreshed here.
        if (categoryTreeViews != null && categoryTreeViews.size() > 0) {
            CategoryTreeView treeView = categoryTreeViews.get(currentPosition);
            treeView.refreshDisplayMode();
        }
    }

    /**
     * 初始化科目
     */
    private void initSubjects() {
        // Nothing is built for an empty press list; loadPressList already routes that case to
        // onFailed before calling here.
        if (pressList == null || pressList.size() == 0)
            return;
        for (int i = 0; i < pressList.size(); i++) {
            subjectNames.add(pressList.get(i).getSubjectName());
        }
        navigateView.setSubjects(subjectNames);
        initCategoryPager();

        // 获取上次退出时保存的科目
        String subjectId = getIntent().getStringExtra("subjectId");
        // An explicit subjectId extra takes priority; otherwise the code saved for the current
        // student in the subject table is used.
        if (subjectId == null) {
            DBManager dbManager = (DBManager) AppEngine.getInstance().getManager((byte) 2);
            SubjectTable table = (SubjectTable) dbManager.getTable("subject");
            subjectId = table.getSubjectCode(UserManager.getInstance().getStudentInfo().getId());
        }
        // Falls back to the first subject when no code is known or none matches. Example: if the
        // codes are [A, B, C] and the saved code is B, currentPosition becomes 1.
        currentPosition = 0;
        if (subjectId != null) {
            // 设置上次退出的科目
            for (int i = 0; i < pressList.size(); i++) {
                if (pressList.get(i).getSubjectCode().equals(subjectId)) {
                    currentPosition = i;
                    break;
                }
            }
        }

        // Sets currentPosition again and moves the pager, which starts the first content load.
        switchSubject(pressList.get(currentPosition), currentPosition);
    }

    /**
     * 获取当前选择的内容id
     * */
    private String loadSelectedBookCode() {
        // The cached book is keyed by the student id and currentBook's subject code, so
        // currentBook must already be set.
        BookSelCacheManager bookSelCacheManager = (BookSelCacheManager) ((DBManager)
                AppEngine.getInstance().getManager((byte) 2)).getTable("bookSelCacheTable");
        String userId = UserManager.getInstance().getStudentInfo().getId();
        String subjectCode = currentBook.getSubjectCode();
        String lastSelectBook = bookSelCacheManager.getBookCode(userId, subjectCode);

        return lastSelectBook;
    }

    /**
     * 保存当前选择的内容id
     * */
    private void saveBookCode(String bookCode) {
        // Written under the same user and subject key that loadSelectedBookCode reads, so
        // loadBookList can restore the choice on the next load.
        BookSelCacheManager bookSelCacheManager = (BookSelCacheManager) ((DBManager)
                AppEngine.getInstance().getManager((byte) 2)).getTable("bookSelCacheTable");
        String userId = UserManager.getInstance().getStudentInfo().getId();
        String subjectCode = currentBook.getSubjectCode();

        bookSelCacheManager.saveBookCode(userId, subjectCode, bookCode);
    }

    /**
     * 显示错误信息
     * */
    private void showLoadError(int errorCode) {
        // Shows the error for 2000 ms and ends the loading state, then makes the grade area
        // clickable again and shows the subject name only.
        CustomToast.show(this, errorCode, null, 2000);
        hideLoadingDialog();
        setGradeLabel(true, currentBook.getSubjectName());
        CategoryTreeView treeView = categoryTreeViews.get(currentPosition);
        // Calls loadData on the current page with content type 0, null arguments and no listener.
        treeView.loadData(0, null, null, null, null, false, null);
    }

    /**
     * 可刷新的数据单独处理 和科目切换需重新加载的数据区分
     * */
    private void loadBookContent(final int contentType, final String bookName,
                                        final String subjectId, final String pressId,
                                        String bookCode) {
        // The dialog stays up until the tree view calls onLoadFinished, since this activity is
        // passed as the load listener.
        showLoadingDialog("正在加载", false);
        CategoryTreeView treeView = categoryTreeViews.get(currentPosition);
        treeView.loadData(contentType, bookName, subjectId, pressId, bookCode, fromPk, this);
    }

    /**
     * 切换科目的话，重新根据出版社获取教材信息
     *
     * @param bookInfo
     * @param position
     */
    private void switchSubject(CustomBookInfo bookInfo, int position) {

        // Fields are updated before the pager moves, so the onPageSelected that setCurrentItem may
        // trigger sees position equal to currentPosition and does not schedule another reload.
        showLoadingDialog("正在加载", false);
        currentBook = bookInfo;
        currentPosition = position;
        navigateView.setCurrentPosition(position);
        categoryPager.setCurrentItem(position, true);
        subjectPopup.updateBooks(pressList, position);
        // s01content 内容为按书加载
        if (bookInfo.getContentOption() == null) {
            // A subject with no content option closes the activity.
            finish();
        } else if (bookInfo.getContentOption().equals("s01content")) {
            // Book-based subjects fetch their book list first; content type 0 is loaded from its
            // success callback with the chosen book code.
            loadBookList(bookInfo.getSubjectCode(), bookInfo.getPressCode());
        } else {
            // Other subjects have no book picker: the grade area is disabled and content type 1 is
            // loaded with no book code.
            setGradeLabel(false, bookInfo.getSubjectName());
            loadBookContent(1, currentBook.getSubjectName(),
                    currentBook.getSubjectCode(), currentBook.getPressCode(),
                    null);
        }
    }

    /**
     * 初始化知识点或者目录viewpager
     */
    private void initCategoryPager() {
        // One tree view per press-list entry, so pager position i, navigation position i and
        // pressList index i always refer to the same subject.
        categoryTreeViews = new ArrayList<CategoryTreeView>();
        for (int i = 0; i < pressList.size(); i++) {
            CategoryTreeView categoryTreeView = (CategoryTreeView) LayoutInflater.from(this).inflate(R.layout.study_tree_view, null);
            categoryTreeView.setListener(this);
            categoryTreeView.setAdapter(null);
            categoryTreeViews.add(categoryTreeView);
        }

        // The listener is attached after the adapter, so page swipes go through onPageSelected and
        // on to onSubjectChanged.
        categoryPager.setAdapter(new StudyViewPageAdapter(this, categoryTreeViews));
        categoryPager.setOnPageChangeListener(pageChangeListener);
    }

    /**
     * 设置年级值
     *
     * @param isEnabled true 表示可点击选择
     */
    private void setGradeLabel(boolean isEnabled, String gradeName) {
        // Disabling click also keeps onClick from opening the book picker for subjects without
        // books.
        gradeLayout.setClickable(isEnabled);
        // isEnabled为true表示可切换，显示箭头
        if (isEnabled) {
            gradeDropIcon.setVisibility(View.VISIBLE);
        } else {
            gradeDropIcon.setVisibility(View.GONE);
        }
        gradeText.setText(gradeName);
    }

    @Override
    public void onItemSelected(int position) {
        // Negative positions are ignored.
        if (position >= 0) {
            String bookCode = bookInfos.get(position).getCode();
            if (currentBook.getContentOption() == null) {
                finish();
            } else if (currentBook.getContentOption().equals("s01content")) {
                // For book-based subjects the new book's content is loaded, cached per user and
                // subject, and sent to the server with no callback.
                loadBookContent(0, currentBook.getSubjectName(),
                        currentBook.getSubjectCode(), currentBook.getPressCode(), bookCode);
                saveBookCode(bookCode);
                submitBookChoice(currentBook.getSubjectCode(), bookCode);
            } else {
                // 只刷新对应知识点
                loadBookContent(1, currentBook.getSubjectName(),
                        currentBook.getSubjectCode(), currentBook.getPressCode(),
                        bookInfos.get(position).getCode());
            }

            // Updating selectedBookIndex makes the picker mark this book the next time it opens.
            gradeText.setText(currentBook.getSubjectName() + "/" + bookInfos.get(position).getName());
            selectedBookIndex = position;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Reloads whatever currentBook and currentPosition hold when the message arrives, not when
        // it was sent, so queued messages all load the latest subject.
        switch (msg.what) {
            case LOAD_BOOK_WHAT:
                switchSubject(currentBook, currentPosition);
                break;
            default:
                break;
        }

        // Returning false also lets the Handler's own handleMessage run.
        return false;
    }

    @Override
    public void onLoadFinished() {
        // Called back by the CategoryTreeView once its data is loaded.
        hideLoadingDialog();
    }

    @Override
    public void onSubjectSelected(int position) {
        // Subject picks from the popup follow the same path as page swipes.
        onSubjectChanged(position);
    }

    /**
     * 监听pageveiw的对象
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Calls loadData with type 0, null arguments and no listener on every page except the
            // newly selected one.
            for (int i = 0; i < categoryTreeViews.size(); i++) {
                if (i != position) {
                    CategoryTreeView itemTreeView = categoryTreeViews.get(i);
                    itemTreeView.loadData(0, null, null, null, null, false, null);
                }
            }
            onSubjectChanged(position);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            // Forwards the page index and scroll offset so the navigation indicator follows the
            // swipe.
            navigateView.scroll(arg0, arg1);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    private void onSubjectChanged(int position) {
        // Re-selecting the current subject does nothing, which also keeps switchSubject's own
        // setCurrentItem from scheduling a second load.
        if (position != currentPosition) {
            CustomBookInfo bookInfo = pressList.get(position);
            DBManager dbManager = (DBManager) AppEngine.getInstance().getManager((byte) 2);
            SubjectTable subjectTable = (SubjectTable) dbManager.getTable("subject");
            // The new subject code is saved for the student, so initSubjects restores it on the
            // next launch when no subjectId extra is given.
            subjectTable.saveSubjectCode(UserManager.getInstance().getStudentInfo().getId(), bookInfo.getSubjectCode());

            currentBook = bookInfo;
            currentPosition = position;

            // The reload waits 200 ms and runs through handleMessage instead of calling
            // switchSubject directly.
            handler.sendEmptyMessageDelayed(LOAD_BOOK_WHAT, 200);
        }
    }

    @Override
    public void onDismiss() {
        subjectPopup.close();
        navigateView.restoreState();
        navigateView.setIndicatorResource(R.drawable.study_navigate_triangle_down);
        navigateView.refresh();
        // Picks the navigation background from the stored mode, using the same two colours as
        // applyDisplayMode.
        if (PreferenceUtils.getBoolean("key_current_question_mode_is_day_mode", true)) {
            navigateView.setBackgroundColor(getResources().getColor(R.color.study_navigate_gray_bg));
        } else {
            navigateView.setBackgroundColor(0xff222529);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 matches the one used when launching the book-choice plugin.
        if (requestCode == 0 && resultCode == 0) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                String subjectName = bundle.getString("subject");
                String subjectCode = bundle.getString("subjectcode");
                String pressName = bundle.getString("press");
                String pressCode = bundle.getString("presscode");
                int position = bundle.getInt("position");
                // The returned position indexes pressList, and that entry's subject and press
                // codes and names are overwritten in place.
                pressList.get(position).setSubjectCode(subjectCode);
                pressList.get(position).setSubjectName(subjectName);
                pressList.get(position).setPressCode(pressCode);
                pressList.get(position).setPressName(pressName);
                // Only a change to the subject currently shown triggers a reload, after 500 ms;
                // other entries are used when they are next selected.
                if (currentPosition == position) {
                    currentBook = pressList.get(position);
                    handler.sendEmptyMessageDelayed(LOAD_BOOK_WHAT, 500);
                }
            }
        }
    }

    @Override
    public void onCategoryClick(CategoryInfo categoryInfo, boolean finished) {
        Intent intent = new Intent();
        // 课程组名称，作为调用方参数传出
        intent.putExtra("topicSetName", categoryInfo.getCategoryName());
        intent.putExtra("subjectId", categoryInfo.getSubjectId());
        intent.putExtra("bookOrKonwLedgeId", categoryInfo.getCategoryId());
        intent.putExtra("categoryType", categoryInfo.getCategoryType());
        // Returns the category name, subject id, category id and type to a caller that used
        // startStudyForResult.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the stored mode each time the activity resumes, including right after
        // onCreate.
        applyDisplayMode(PreferenceUtils.getBoolean("key_current_question_mode_is_day_mode", true));
        MobclickAgent.onPageStart("StudyActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("StudyActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 加载出版社数据
     * */
    private void loadPressList() {
        showLoadingDialog("正在加载", false);
        NetworkManager networkManager = (NetworkManager) AppEngine.getInstance().getManager(
                (byte) 1);
        String token = UserManager.getInstance().getToken();

        // The token comes from the logged-in user; the callbacks below handle success, failure and
        // token renewal.
        networkManager.getAllPress(token, new HttpClient.RequestCallback2() {

            @Override
            public void onSuccess(Object obj) {
                String info = (String) obj;
                // The response string is parsed into the press list, which replaces the empty list
                // set at construction.
                pressList = CustomBookInfo.getAllPressFromJson(info);
                if (pressList == null || pressList.size() == 0) {
                    // An empty or unparsable list is sent through onFailed with a fixed code, so a
                    // toast shows, the dialog closes and no pages are built.
                    onFailed(HttpUtils.SERVER_BUSY, "");
                    return;
                }
                initSubjects();
            }

            @Override
            public void onFailed(int code, String error) {
                CustomToast.show(getApplicationContext(), code, error, 2000);
                hideLoadingDialog();
            }

            @Override
            public void onTokenAccess(boolean result, String desc) {
                if (result) {
                    // Once the token has been renewed, the whole press-list request is repeated.
                    loadPressList();
                }
            }
        });
    }

    /**
     * 加载教材数据，默认获取按照章节数据，然后加载对应章节数据
     * */
    private void loadBookList(final String subjectCode, final String pressCode) {
        // The old books and index are cleared before the request, so the picker stays closed until
        // the new list arrives.
        bookInfos.clear();
        selectedBookIndex = 0;

        NetworkManager networkManager = (NetworkManager) AppEngine.getInstance()
                .getManager((byte) 1);
        String token = UserManager.getInstance().getToken();
        networkManager.getBook(token, subjectCode, pressCode,
                new HttpClient.RequestCallback2() {

                    @Override
                    public void onTokenAccess(boolean result, String desc) {
                        // Once the token has been renewed, the book-list request is repeated with
                        // the same subject and press codes.
                        if (result)
                            loadBookList(subjectCode, pressCode);
                    }

                    @Override
                    public void onSuccess(Object obj) {
                        try {
                            String info = (String) obj;
                            List<BookInfo> books = BookInfo.getBookInfoListFromJson(info);
                            bookInfos = books != null ? books : new ArrayList<BookInfo>();

                            if (bookInfos.size() > 0) {
                                // Restores the book last chosen for this user and subject.
                                // Example: with three books where the third matches the cached
                                // code, selectedBookIndex becomes 2; with no match it stays 0.
                                String lastSelectId = loadSelectedBookCode();

                                if (lastSelectId != null && lastSelectId.length() > 0) {
                                    int bookCount = bookInfos.size();
                                    for (int i = 0; i < bookCount; i++) {
                                        if (bookInfos.get(i).getCode().equals(lastSelectId)) {
                                            selectedBookIndex = i;
                                            break;
                                        }
                                    }
                                }
                                // 加载当前所选教材对应知识点
                                loadBookContent(0, currentBook.getSubjectName(),
                                        currentBook.getSubjectCode(), currentBook.getPressCode(),
                                        bookInfos.get(selectedBookIndex).getCode());

                                // With books present, the grade area becomes clickable and shows
                                // the subject and the selected book's name.
                                setGradeLabel(true, currentBook.getSubjectName() + "|"
                                        + bookInfos.get(selectedBookIndex).getName());
                            } else {
                                // An empty or null list ends the loading state as a parse error does.
                                showLoadError(HttpUtils.SERVER_BUSY);
                            }
                        } catch (Exception e) {
                            // Any exception while parsing or loading is shown with the same fixed
                            // code as an empty press list.
                            showLoadError(HttpUtils.SERVER_BUSY);
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String error) {
                        // Network failures end the loading state the same way as a parse error.
                        showLoadError(errorCode);
                    }
                });
    }

    /**
     * 提交所选教材
     * */
    private void submitBookChoice(String subjectId, String bookId) {
        NetworkManager networkManager = (NetworkManager) AppEngine.getInstance()
                .getManager((byte) 1);
        String token = UserManager.getInstance().getToken();

        // Passing a null callback means the result of this request is not observed.
        networkManager.saveBook(token, subjectId, bookId, null);
    }

    private void showLoadingDialog(String message, boolean cancelable) {
        synchronized (new Object()) {
            mLoadingDialog.showLoading(message);
        }
    }

    private void hideLoadingDialog() {
        synchronized (dialogLock) {
            mLoadingDialog.hideLoading();
        }
    }

    private void showBookPicker() {
        // The popup is built once and anchored to the grade area.
        if (null == bookSelectPopup) {
            bookSelectPopup = new HeadDropDownPopWindow<BookInfo>(this, gradeLayout);
            bookSelectPopup.setOnItemSelectListener(this);
        }

        // 区分黑白主题
        if (PreferenceUtils.getBoolean("key_current_question_mode_is_day_mode", true)) {
            bookSelectPopup.setNormalStyle(HeadDropDownPopWindow.PopStyle.createNormal());
            bookSelectPopup.setSelectedStyle(HeadDropDownPopWindow.PopStyle.createSelected());
        } else {
            bookSelectPopup.setNormalStyle(HeadDropDownPopWindow.PopStyle.createDim());
            bookSelectPopup.setSelectedStyle(HeadDropDownPopWindow.PopStyle.createHighlighted());
        }

        // No books means the popup is styled but never shown.
        if (bookInfos == null || bookInfos.size() <= 0)
            return;

        // 切换弹窗数据源
        bookSelectPopup.setItemsWithProvider(bookInfos, bookInfos.get(selectedBookIndex));

        // Any exception thrown while showing the popup is discarded, so the tap has no visible
        // effect.
        try {
            bookSelectPopup.showWithValueOf(bookInfos.get(selectedBookIndex));
        } catch (Exception e) {
        }
    }
}
