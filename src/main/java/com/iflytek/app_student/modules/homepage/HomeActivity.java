/*
 * Keeps three tab fragments in one container and switches between them by hiding and showing, not
 * replacing, and reuses any fragment the FragmentManager restored under the tags "tab0" to "tab2".
 * Deep links are read both at first load and in onNewIntent, then sent by path either to a tab
 * switch or to another screen. For homework links the hwType code picks the screen. Each load
 * fetches the message list once and merges it into a local table, and the unread badge is
 * recounted from that table on resume and after every fetch result.
 */
package com.iflytek.app_student.modules.homepage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.fenbevel.lib_h5.H5RouterUrls;
import com.iflytek.app_student.AppResources;
import com.iflytek.app_student.modules.free_problem.activity.CustomDoWorkActivity;
import com.iflytek.app_student.modules.homepage.bean.AppTabInfo;
import com.iflytek.app_student.modules.homepage.fragment.HomeFragment;
import com.iflytek.app_student.modules.homepage.fragment.HomeworkFragment;
import com.iflytek.app_student.modules.homepage.fragment.MessageFragment;
import com.iflytek.app_student.modules.homepage.iview.IMessageListView;
import com.iflytek.app_student.modules.homepage.model.vo.GetMessageListResponse;
import com.iflytek.app_student.modules.homepage.presenter.MessageListPresenter;
import com.iflytek.app_student.modules.homepage.widget.FragmentTabWidget;
import com.iflytek.app_student.modules.message.MessageActivity;
import com.iflytek.app_student.modules.punchHomework.PunchActivity;
import com.iflytek.app_student.modules.speech_homework.activity.EnglishDoWorkCardActivity;
import com.iflytek.app_student.modules.study_situation.SelfStudyActivity;
import com.iflytek.app_student.modules.web.StudentJSWebActivity;
import com.iflytek.app_student.modules.wrong_book.activity.WrongBookActivity;
import com.iflytek.icola.lib_base.db.DBUtil;
import com.iflytek.icola.lib_base.db.entity.MessageStudentEntity;
import com.iflytek.icola.lib_base.db.entity.MessageStudentEntityDao;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.xrx.module_user_manager.common.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 学生端首页：首页、作业、我的三个标签。由路由 app_student://student_main 打开，
 * 路径 /que_list 打开作业标签，/wrong_book 打开错题本，/learn 打开自主学习，
 * /do_homework?hwId&stuHwId&hwType 直接打开作业。
 */
public class HomeActivity extends BaseMvpActivity implements FragmentTabWidget.OnTabSelectedListener, IMessageListView {

    /**
     * Each index is a tab position in the widget, a slot in fragments and the suffix of the
     * fragment's tag, so the values must stay 0 to 2 and match the order of the tabs built in
     * initView.
     */
    private static final int TAB_HOME = 0;
    private static final int TAB_WORK = 1;
    private static final int TAB_MINE = 2;

    private static final String PATH_QUE_LIST = "/que_list";
    private static final String PATH_WRONG_BOOK = "/wrong_book";
    private static final String PATH_LEARN = "/learn";
    private static final String PATH_DO_HOMEWORK = "/do_homework";

    /**
     * showTab dereferences every slot, so all three must be set before it first runs; initData
     * fills any slot the lookup left empty.
     */
    private final Fragment[] fragments = new Fragment[3];
    private FragmentTabWidget tabWidget;
    private TextView messageCountView;
    /**
     * -1 matches no tab, so the first showTab call never takes its early return.
     */
    private int currentTab = -1;

    public static void start(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        // With CLEAR_TOP plus SINGLE_TOP, an existing HomeActivity is reused and gets the intent
        // in onNewIntent instead of a second copy being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return AppResources.layout.stu_activity_home;
    }

    @Override
    public void initData() {
        // After the activity is recreated, the FragmentManager already holds the fragments added
        // under "tab" + index. Looking them up first keeps a second copy from being added over the
        // restored one.
        fragments[TAB_HOME] = getSupportFragmentManager().findFragmentByTag("tab" + TAB_HOME);
        fragments[TAB_WORK] = getSupportFragmentManager().findFragmentByTag("tab" + TAB_WORK);
        fragments[TAB_MINE] = getSupportFragmentManager().findFragmentByTag("tab" + TAB_MINE);
        if (fragments[TAB_HOME] == null) {
            fragments[TAB_HOME] = HomeFragment.newInstance();
        }
        if (fragments[TAB_WORK] == null) {
            fragments[TAB_WORK] = HomeworkFragment.newInstance();
        }
        if (fragments[TAB_MINE] == null) {
            fragments[TAB_MINE] = MessageFragment.newInstance();
        }
    }

    @Override
    public void initView() {
        tabWidget = $(AppResources.id.ftw_tabs);
        messageCountView = $(AppResources.id.tv_message_count);
        List<AppTabInfo> tabs = new ArrayList<>();
        tabs.add(new AppTabInfo(getString(AppResources.string.stu_tab_home),
                ContextCompat.getDrawable(this, AppResources.Drawable2.stu_ic_tab_home_nor),
                ContextCompat.getDrawable(this, AppResources.Drawable2.stu_ic_tab_home_sel)));
        tabs.add(new AppTabInfo(getString(AppResources.string.stu_tab_work),
                ContextCompat.getDrawable(this, AppResources.Drawable2.stu_ic_tab_work_nor),
                ContextCompat.getDrawable(this, AppResources.Drawable2.stu_ic_tab_work_sel)));
        tabs.add(new AppTabInfo(getString(AppResources.string.stu_tab_mine),
                ContextCompat.getDrawable(this, AppResources.Drawable2.stu_ic_tab_mine_nor),
                ContextCompat.getDrawable(this, AppResources.Drawable2.stu_ic_tab_mine_sel)));
        tabWidget.setTabs(tabs);
        tabWidget.selectDefaultTab();
        tabWidget.setTabClickEnabled(true);
        // Shows the work tab's content whatever selectDefaultTab picked; showTab changes only the
        // fragments, never the widget's highlighted tab.
        showTab(TAB_WORK);
    }

    @Override
    public void initEvent() {
        tabWidget.setOnTabSelectedListener(this);
        $(AppResources.id.iv_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageActivity.start(HomeActivity.this);
            }
        });
    }

    @Override
    protected void loadDataAsync() {
        // Routing here as well as in onNewIntent means a link that first launches the activity is
        // handled too. The presenter is given this activity as its view and the current user's
        // token.
        handleRoute(getIntent());
        new MessageListPresenter(this).loadMessageList(UserManager.INSTANCE.getToken());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this link instead of the one that first
        // started the activity.
        setIntent(intent);
        handleRoute(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showUnreadCount();
    }

    @Override
    public void onTabSelected(int index) {
        showTab(index);
    }

    /**
     * Builds one transaction: the chosen fragment is added on first use under tag "tab" + index
     * and shown, and every other added fragment is hidden, so each keeps its state. Example:
     * moving from tab 1 to tab 2 for the first time adds and shows fragment 2 and hides fragment
     * 1, while tab 0, never added, is skipped.
     */
    private void showTab(int index) {
        if (index == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            Fragment fragment = fragments[i];
            if (i == index) {
                if (!fragment.isAdded()) {
                    transaction.add(AppResources.id.fl_content, fragment, "tab" + i);
                }
                transaction.show(fragment);
            } else if (fragment.isAdded()) {
                transaction.hide(fragment);
            }
        }
        // commitAllowingStateLoss lets a switch requested after state is saved go through without
        // an exception, at the cost of that switch being lost if the activity is later restored.
        transaction.commitAllowingStateLoss();
        currentTab = index;
    }

    private void handleRoute(Intent intent) {
        Uri uri = intent == null ? null : intent.getData();
        // An intent with no data or path, such as the one built by start, leaves the screen
        // unchanged.
        if (uri == null || uri.getPath() == null) {
            return;
        }
        switch (uri.getPath()) {
            case PATH_QUE_LIST:
                // showTab is called as well because it alone swaps fragments; if selectTab already
                // led to onTabSelected, the currentTab check turns this second call into a no-op.
                tabWidget.selectTab(TAB_WORK);
                showTab(TAB_WORK);
                break;
            case PATH_WRONG_BOOK:
                WrongBookActivity.start(this);
                break;
            case PATH_LEARN:
                SelfStudyActivity.start(this);
                break;
            case PATH_DO_HOMEWORK:
                // Each query value is null when its parameter is missing.
                openHomework(uri.getQueryParameter("hwId"), uri.getQueryParameter("stuHwId"),
                        uri.getQueryParameter("hwType"));
                break;
            default:
                break;
        }
    }

    /**
     * 直接打开一份待完成的作业
     */
    private void openHomework(String hwId, String stuHwId, String type) {
        int hwType;
        try {
            // Integer.parseInt throws NumberFormatException for null as well as for text like
            // "abc", so a missing or non-numeric hwType opens nothing.
            hwType = Integer.parseInt(type);
        } catch (NumberFormatException e) {
            return;
        }
        // Example: hwId "h1" and stuHwId "s1" give "?homeWorkId=h1&stuHwId=s1", which is appended
        // to the page path for the web-based types.
        String query = "?homeWorkId=" + hwId + "&stuHwId=" + stuHwId;
        // Types 1, 2, 11 and 12 share one page and all pass 2 as the type argument, while 5 and 9
        // pass hwType itself. Types 3, 6 and 13 open native screens, and any other code does
        // nothing.
        switch (hwType) {
            case 3:
                CustomDoWorkActivity.start(this, hwId, stuHwId, 3);
                break;
            case 1:
            case 2:
            case 11:
            case 12:
                StudentJSWebActivity.start(this, H5RouterUrls.STU_HOST + "/views/respondence/sync-class-topic.html" + query, 2, 1);
                break;
            case 5:
                StudentJSWebActivity.start(this, H5RouterUrls.STU_HOST + "/views/respondence/personalize.html" + query, hwType, 1);
                break;
            case 6:
                EnglishDoWorkCardActivity.start(this, hwId, stuHwId, "");
                break;
            case 7:
                StudentJSWebActivity.start(this, H5RouterUrls.STU_HOST + "/views/wisdom-essay/respondence.html" + query, 7, 1);
                break;
            case 9:
                StudentJSWebActivity.start(this, H5RouterUrls.STU_HOST + "/views/respondence/wrongExercises.html" + query, hwType, 1);
                break;
            case 13:
                PunchActivity.start(this, hwId, stuHwId, false);
                break;
            default:
                break;
        }
    }

    /**
     * Intentionally left without work; nothing on screen changes when the request starts.
     */
    @Override
    public void onMessageListRequested() {
    }

    /**
     * 新消息存入本地消息表（同一用户、标题和发送时间的消息只存一次）
     */
    @Override
    public void onMessageListLoaded(GetMessageListResponse response) {
        // Only a non-empty result is merged, but the badge is refreshed either way.
        if (!CommonUtils.isEmpty(response.getResult())) {
            MessageStudentEntityDao dao = DBUtil.getDaoSession().getMessageStudentEntityDao();
            String userId = UserManager.INSTANCE.getUserId();
            for (GetMessageListResponse.ResultBean message : response.getResult()) {
                // One count query runs per message. A match inserted earlier in this loop is
                // already in the table, so a message repeated within one response is also stored
                // once.
                long count = dao.queryBuilder()
                        .where(MessageStudentEntityDao.Properties.UserId.eq(userId),
                                MessageStudentEntityDao.Properties.Title.eq(message.getTitle()),
                                MessageStudentEntityDao.Properties.MessageSendTime.eq(message.getSendTime()))
                        .count();
                if (count == 0) {
                    dao.insert(new MessageStudentEntity(null, userId, message.getHwType(), message.getSubjectName(),
                            message.getTitle(), message.getContent(), message.getSendTime(), false));
                }
            }
        }
        showUnreadCount();
    }

    @Override
    public void onMessageListFailed(ApiException e) {
        // A failed fetch still refreshes the badge from messages already stored locally.
        showUnreadCount();
    }

    private void showUnreadCount() {
        // Returns early when the badge view is not bound yet or no database session exists,
        // because this runs from onResume and from both fetch callbacks.
        if (messageCountView == null || DBUtil.getDaoSession() == null) {
            return;
        }
        long unread = DBUtil.getDaoSession().getMessageStudentEntityDao().queryBuilder()
                .where(MessageStudentEntityDao.Properties.UserId.eq(UserManager.INSTANCE.getUserId()),
                        MessageStudentEntityDao.Properties.IsViewed.eq(false))
                .count();
        // Zero unread hides the badge, and counts above 99 are capped: 5 shows "5", 99 shows "99"
        // and 150 shows "99+".
        messageCountView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        messageCountView.setText(unread > 99 ? "99+" : String.valueOf(unread));
    }
}
