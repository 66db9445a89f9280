/*
 * Shows one subject's pageable course list in a pull-to-refresh list, with optional header views
 * (split line, banner carousel, middle header) chosen by the tab position from the arguments.
 * Pull-to-refresh and load-more callbacks from DropdownFreshManager ask SubjectCourseLoader for a
 * page. The loader answers through SubjectRequestListener, which forwards the response to
 * onCoursesLoaded. For main-position tabs the response is an object whose folder courses are put
 * in front of the page's courses; other tabs parse it directly as SpecialCourseData. Banner
 * playback follows the visible flag, which setUserVisibleHint and onHiddenChanged both update and
 * onResume applies again.
 */
package com.iflytek.elpmobile.pocket.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.network.HttpRequest;
import com.iflytek.elpmobile.pocket.helper.SubjectCourseLoader;
import com.iflytek.elpmobile.pocket.manager.AccountManager;
import com.iflytek.elpmobile.pocket.manager.DropdownFreshManager;
import com.iflytek.elpmobile.pocket.manager.MessageDispatcher;
import com.iflytek.elpmobile.pocket.ui.DailyQuestionActivity;
import com.iflytek.elpmobile.pocket.ui.adapter.SpecialCourseAdapter2;
import com.iflytek.elpmobile.pocket.ui.base.BaseFragment;
import com.iflytek.elpmobile.pocket.ui.model.Banner;
import com.iflytek.elpmobile.pocket.ui.model.CourseFolders;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseData;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.model.SubjectInfo;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;
import com.iflytek.elpmobile.pocket.ui.widget.BannerView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SubjectFragment extends BaseFragment implements DropdownFreshManager.PullRefreshListener {
    /**
     * Created in onCreateView, so the paths that use it without a null check (message 20015, the
     * failure callback, onCoursesLoaded) assume the view already exists.
     */
    private DropdownFreshManager listManager = null;
    private SpecialCourseAdapter2 adapter;

    private BannerView banner;

    private SubjectInfo subjectInfo;
    private SubjectCourseLoader courseLoader;
    /**
     * Courses of the most recently loaded page; on main-position tabs the folder courses are
     * inserted at its front on every load.
     */
    private List<SpecialCourseInfo> courses;
    /**
     * Builds up across pages and is cleared only when parseCourseData sees page 1. For example,
     * page 1 with 2 folders gives size 2, and page 2 with 1 more folder gives size 3.
     */
    private List<SpecialCourseInfo> folderCourses = new ArrayList<>();
    /**
     * Reflects only the latest response: true when it carried at least one folder.
     */
    private boolean hasFolderCourses = false;
    /**
     * Drives updateBannerPlayback; the ViewPager hint and the show/hide state both write it.
     */
    private boolean visible;
    /**
     * Tab index read from the "position" argument; AccountManager uses it to decide main-position
     * status, banner presence, course type and cached courses.
     */
    private int position = 0;
    private boolean viewDestroyed = true;

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        position = getArguments().getInt("position");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        courseLoader = new SubjectCourseLoader((Activity) mContext);
        courseLoader.setRequestCallback(new SubjectRequestListener(this));

        // Relies on setArguments having already set position.
        courseLoader.setMainPosition(AccountManager.getInstance(mContext).isMainPosition(position));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visible = isVisibleToUser;
        updateBannerPlayback();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.visible = !hidden;
        updateBannerPlayback();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(PocketResources.layout.adapter_subject_pager, null);
        listManager = new DropdownFreshManager(contentView);
        listManager.setPullRefreshListener(this);

        ListView lv = listManager.getListView();
        lv.setDivider(getResources().getDrawable(PocketResources.drawable.pocket_special_course_list_divider));
        // A 20dp gap between course rows, converted to pixels.
        lv.setDividerHeight(OSUtils.dpToPx(20.0F));

        // The order of the calls fixes the order of the headers from the top: split line, banner,
        // then middle header.
        addSplitLine();
        addBanner();
        addMiddleHeader();

        adapter = new SpecialCourseAdapter2(true);
        adapter.setDynamics(true);
        adapter.setNormalCourse(AccountManager.getInstance(mContext).isNormalCourse(position));
        adapter.setContext(mContext, PocketResources.layout.item_pocket_special_course);
        listManager.setAdapter(adapter);

        refreshCourses();
        return contentView;
    }

    /**
     * A full-width list header 1 pixel high.
     */
    private void addSplitLine() {
        View content = new View(mContext);
        content.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));
        content.setBackgroundResource(PocketResources.color.pocket_split_view_line_color);
        listManager.getListView().addHeaderView(content);
    }

    /**
     * Pauses ImageLoader while the user drags or flings the list and resumes it once scrolling
     * settles to idle.
     */
    private void pauseImagesOnScroll() {
        listManager.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                switch (i) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        ImageLoader.getInstance().resume();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        ImageLoader.getInstance().pause();
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
    }

    /**
     * Only tabs that AccountManager marks as having a banner get one. A list header needs
     * AbsListView.LayoutParams, so the fixed-height BannerView sits inside a FrameLayout that gets
     * those params. The banner starts GONE until showBanners finds banner data.
     */
    private void addBanner() {
        if (AccountManager.getInstance(mContext).hasBanner(position)) {
            int height = getResources().getDimensionPixelOffset(PocketResources.dimen.px260);
            FrameLayout bannerFrame = new FrameLayout(mContext);
            bannerFrame.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            banner = new BannerView(mContext);
            banner.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, height));
            bannerFrame.addView(banner);
            listManager.getListView().addHeaderView(bannerFrame);

            int paddingTop = getResources().getDimensionPixelOffset(PocketResources.dimen.px100);
            if (AccountManager.getInstance(mContext).isMainPosition(position))
                listManager.setListPadding(0, paddingTop, 0, 0);
            else
                listManager.setListPadding(0, paddingTop, 0, 0);

            banner.setOnBannerClickListener(new BannerView.OnBannerClickListener() {
                @Override
                public void onBannerClick(int position) {
                    List<Banner> banners = AccountManager.getInstance(mContext).getBanners();
                    if (ListUtils.isEmpty(banners))
                        return;
                    if (position < 0 || position >= banners.size())
                        return;
                    Banner data = banners.get(position);
                    if (data != null) {
                        ToastUtils.openBanner(mContext, data);
                    }
                }
            });

            banner.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the banner only when it is visible and stopped, and stops it only when it is hidden
     * and running, so repeated calls do nothing. On tabs without a banner, banner is null and
     * nothing happens.
     */
    private void updateBannerPlayback() {
        if (banner != null) {
            if (visible && !banner.isRunning())
                banner.onResume();
            else if (!visible && banner.isRunning())
                banner.onPause();
        }
    }

    private void hideBanner() {
        if (banner != null)
            banner.setVisibility(View.GONE);
    }

    /**
     * With no banner data the carousel stays hidden. Otherwise it is fed the image string of each
     * banner. initialize needs the enclosing FrameLayout, so it runs only once the banner has a
     * ViewGroup parent, and playback is then synced to visibility.
     */
    private void showBanners() {
        if (banner != null) {
            if (ListUtils.isEmpty(AccountManager.getInstance(mContext).getBanners())) {
                banner.setVisibility(View.GONE);
                return;
            }
            banner.setVisibility(View.VISIBLE);
            List<String> bannerList = new ArrayList<String>();
            for (Banner item : AccountManager.getInstance(mContext).getBanners()) {
                bannerList.add(item.getImage());
            }
            if (banner.getParent() instanceof ViewGroup) {
                banner.initialize(bannerList, (ViewGroup) banner.getParent());
                updateBannerPlayback();
            }
        }
    }

    /**
     * A header shown only on the main-position tab; tapping it opens DailyQuestionActivity.
     */
    private void addPapersHeader() {
        if (AccountManager.getInstance(mContext).isMainPosition(position)) {
            View header = LayoutInflater.from(mContext).inflate(PocketResources.layout.view_pocket_papers_introduced, null);
            header.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DailyQuestionActivity.start(mContext);
                }
            });
            listManager.getListView().addHeaderView(header);
        }
    }

    /**
     * Main-position tab only; when AppInfo.isZhiKeChannel() is true, the miv_tag_3 element inside
     * the header is hidden.
     */
    private void addMiddleHeader() {
        if (AccountManager.getInstance(mContext).isMainPosition(position)) {
            View header = LayoutInflater.from(mContext).inflate(PocketResources.layout.activity_pocket_main_middle_view, null);
            header.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            listManager.getListView().addHeaderView(header);
            if (AppInfo.isZhiKeChannel())
                header.findViewById(PocketResources.id.miv_tag_3).setVisibility(View.GONE);
        }
    }

    public void setSubjectInfo(SubjectInfo subjectInfo) {
        this.subjectInfo = subjectInfo;
    }

    /**
     * With no cached courses for this subject and position, starts a pull-to-refresh load.
     * Otherwise it shows the banners, gives the cached courses to the adapter, redraws it and
     * allows load-more without a network request.
     */
    private void refreshCourses() {
        if (AccountManager.getInstance(mContext).getCachedCourses(subjectInfo, position) == null) {
            listManager.startRefresh();
        } else {
            showBanners();
            adapter.setList(AccountManager.getInstance(mContext).getCachedCourses(subjectInfo, position));
            adapter.notifyDataSetChanged();
            listManager.setLoadMoreEnabled(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateBannerPlayback();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (banner != null)
            banner.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewDestroyed = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (banner != null)
            banner.onDestroy();
    }

    @Override
    public boolean onMessage(Message msg) {
        switch (msg.what) {
            case 3004: {
                if (adapter != null) {
                    String courseCode = (String) msg.obj;
                    adapter.notifyClickItemView(courseCode);
                }
            }
            break;
            case 20001:
                if (listManager != null) {
                    listManager.getListView().setSelection(0);
                }
                break;
            case 20005:
                hideBanner();
                break;
            case 20006:
                showBanners();
                break;
            case 20015:
                listManager.startRefresh();
                break;
        }
        return true;
    }

    /**
     * On failure, ends the pending load as unsuccessful and hides the banner.
     */
    private static class SubjectRequestListener implements HttpRequest.RequestCallback {
        private WeakReference<SubjectFragment> fragmentRef;

        SubjectRequestListener(SubjectFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onRequestSuccess(HttpRequest request, String msg) {
            SubjectFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.onCoursesLoaded(msg);
            }
        }

        @Override
        public void onRequestFailure(HttpRequest request, int errNo, String errMsg) {
            SubjectFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.listManager.finishLoading(false, 0);
                fragment.hideBanner();
            }
        }
    }

    /**
     * The response is a JSON object with "courseFolders", "coursePager" and "banners". optString
     * gives an empty string for a missing key, and Gson returns null for empty input. So a missing
     * "coursePager" yields null course data, which onCoursesLoaded reports as a load error. Folder
     * courses are converted with ToastUtils.toCourseInfos and appended to folderCourses.
     */
    private SpecialCourseData parseCourseData(String response) throws JSONException {
        if (listManager.getPageNo() == 1) {
            folderCourses.clear();
        }

        Gson gson = new Gson();
        JSONObject data = new JSONObject(response);
        List<CourseFolders> folderInfos =
                gson.fromJson(data.optString("courseFolders"),
                        new TypeToken<List<CourseFolders>>() {
                        }.getType());
        if (!ListUtils.isEmpty(folderInfos)) {
            hasFolderCourses = true;
            folderCourses.addAll(ToastUtils.toCourseInfos(folderInfos));
        } else {
            hasFolderCourses = false;
        }

        SpecialCourseData courseData =
                gson.fromJson(data.optString("coursePager"), SpecialCourseData.class);
        // Only the first page updates banners: either every listener is told through
        // MessageDispatcher message 20006, which onMessage maps to showBanners, or this fragment
        // shows them directly.
        if (listManager.getPageNo() == 1) {
            List<Banner> bannerInfos =
                    gson.fromJson(data.optString("banners"),
                            new TypeToken<List<Banner>>() {
                            }.getType());
            AccountManager.getInstance(mContext).setBanners(bannerInfos);
            if (AccountManager.getInstance(mContext).shouldBroadcastBanners()) {
                MessageDispatcher.getInstance().sendMessage(20006);
            } else {
                showBanners();
            }
        }

        return courseData;
    }

    /**
     * Any parse exception is caught and leaves courseData null, which takes the load-error branch
     * below. On main-position tabs the folder courses are put at the front. For example, page 1
     * with 2 folders and 10 courses gives 12 items and an extra item count of 2. A refresh on such
     * a tab binds with that offset; other cases use plain bindCourses.
     */
    private void onCoursesLoaded(String res) {
        if (mContext == null || isDetached())
            return;
        boolean hasFolder = AccountManager.getInstance(mContext).isMainPosition(position);
        SpecialCourseData courseData = null;
        int previousFolderCount = listManager.getPageNo() == 1 ? 0 : folderCourses.size();
        try {
            if (hasFolder) {
                courseData = parseCourseData(res);
            } else
                courseData = new Gson().fromJson(res, SpecialCourseData.class);
            courses = courseData.getList();
            if (hasFolder) {
                if (hasFolderCourses) {
                    if (courses == null)
                        courses = new ArrayList<>();
                    courses.addAll(0, folderCourses.subList(previousFolderCount, folderCourses.size()));
                }
            }
        } catch (JsonSyntaxException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        } catch (JSONException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        // Checked again before touching the list or showing a toast, since both need a live
        // context.
        if (mContext == null || isDetached())
            return;
        if (courseData == null) {
            ToastUtils.showLoadError(mContext);
            listManager.finishLoading(false, 0);
        } else {
            // 这里展示的数据与内容进行联动
            int offset = 0;
            if (hasFolder) {
                offset = folderCourses.size();
                listManager.setExtraItemCount(offset);
            }

            if (hasFolder && listManager.isRefresh()) {
                ToastUtils.bindPageData(mContext, courses, offset, adapter, listManager);
            } else {
                ToastUtils.bindListData(mContext, courses, adapter, listManager);
            }

            if (listManager.isLoadEnd() || (adapter.isEmpty() && listManager.getPageNo() == 1)) {
                adapter.getList();
            }
        }
    }

    @Override
    public void onRefresh(int pageNo) {
        if (mContext == null || subjectInfo == null)
            return;
        courseLoader.loadCourses(
                AccountManager.getInstance(mContext).getGradeCode(),
                subjectInfo.getCode(),
                AccountManager.getInstance(mContext).getCourseType(position),
                pageNo);
    }

    @Override
    public void onLoadMore(int pageNo) {
        if (mContext == null)
            return;
        courseLoader.loadCourses(
                AccountManager.getInstance(mContext).getGradeCode(),
                subjectInfo.getCode(),
                AccountManager.getInstance(mContext).getCourseType(position),
                pageNo);
    }
}
