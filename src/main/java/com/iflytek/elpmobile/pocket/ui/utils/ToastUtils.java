/*
 * Collects the course module's UI helpers: toasts that switch to the main thread, binding of paged
 * lists, formatting of prices, phone numbers, addresses, URLs and file names, grade and time
 * checks, checks that block parent accounts or the listen-and-speak build, and launchers for web
 * pages and other screens. The only changing state is the time of the last accepted click, used by
 * isClickBlocked. The web launchers build URLs from one base host plus URL-encoded ids; the
 * homework launchers first parse JSON into LessionHomework to get that id. The time checks read
 * TimeUtils2, so they follow any server offset set there.
 */
package com.iflytek.elpmobile.pocket.ui.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.entities.user.ChildInfo;
import com.iflytek.elpmobile.framework.entities.user.ParentInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.independent.module.BaseApplicationLike;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.utils.sobot.SobotApiHelper;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.app.AppContext;
import com.iflytek.elpmobile.pocket.manager.AccountManager;
import com.iflytek.elpmobile.pocket.manager.DropdownFreshManager;
import com.iflytek.elpmobile.pocket.ui.MarkingMainActivity;
import com.iflytek.elpmobile.pocket.ui.PaperDownloadActivity;
import com.iflytek.elpmobile.pocket.ui.PocketWebDetailActivity;
import com.iflytek.elpmobile.pocket.ui.base.adapter.BaseListAdapter;
import com.iflytek.elpmobile.pocket.ui.model.Banner;
import com.iflytek.elpmobile.pocket.ui.model.BaseRoleInfo;
import com.iflytek.elpmobile.pocket.ui.model.CourseFolders;
import com.iflytek.elpmobile.pocket.ui.model.CourseInfo;
import com.iflytek.elpmobile.pocket.ui.model.DeliveryInfo;
import com.iflytek.elpmobile.pocket.ui.model.GradeInfo;
import com.iflytek.elpmobile.pocket.ui.model.LessionHomework;
import com.iflytek.elpmobile.pocket.ui.model.PhaseInfo;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.widget.PagerSlidingTabStrip;
import com.iflytek.elpmobile.pocket.ui.widget.calendar.CustomDate;
import com.iflytek.elpmobile.pocket.ui.widget.calendar.DateUtil;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 口袋课堂的提示、格式化、跳转和各种使用条件
 */
public final class ToastUtils {

    /**
     * The base for every web page opened here; the paths added below have no leading slash, so
     * this value must keep its trailing one.
     */
    private static final String WEB_HOST = "http://www.learning-platform.example/apppocket/";

    /** 两次点击间隔小于此值时忽略后一次 */
    private static final long CLICK_INTERVAL = 800;
    /**
     * Static, so it is shared by all screens; the starting value of 0 lets the very first click
     * through.
     */
    private static long lastClickTime = 0;

    private ToastUtils() {
    }

    // ---------- 提示 ----------

    public static void showToast(Context context, int resId) {
        // Resolves the text and hands it to the CharSequence overload, so the null, empty and
        // thread checks apply only there.
        if (context != null) {
            showToast(context, context.getString(resId));
        }
    }

    public static void showToast(final Context context, final CharSequence text) {
        // A null context or empty text shows nothing, so a string resource that is empty shows no
        // toast.
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // 非主线程调用时转到主线程提示
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // The posted runnable calls this method again, now on the main thread, so it passes
            // this check and shows the toast.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showToast(context, text);
                }
            });
            return;
        }
        // The application context keeps the toast from holding on to an Activity.
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    /** 获得麦子的提示：带麦子图标 */
    public static void showCoinToast(Context context, String text) {
        // Unlike showToast, this builds views directly without switching threads, so callers must
        // already be on the main thread.
        TextView view = new TextView(context.getApplicationContext());
        view.setText(text);
        view.setTextColor(context.getResources().getColor(PocketResources.Color2.white));
        view.setBackgroundResource(PocketResources.DrawableRes2.p_coin_toast_bg);
        view.setCompoundDrawablesWithIntrinsicBounds(PocketResources.DrawableRes2.p_coin_icon, 0, 0, 0);
        // 8dp turned into pixels: at density 2 this is 16px, with twice that used for the left and
        // right padding.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setCompoundDrawablePadding(padding);
        view.setPadding(padding * 2, padding, padding * 2, padding);
        Toast toast = new Toast(context.getApplicationContext());
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /** 数据解析出错 */
    public static void showDataError(Context context) {
        showToast(context, PocketResources.StringRes.str_p_data_error);
    }

    /** 请求失败 */
    public static void showLoadError(Context context) {
        showToast(context, PocketResources.StringRes.str_request_data_failure);
    }

    public static void showNoMoreCourse(Context context) {
        showToast(context, PocketResources.StringRes.str_p_no_more_course);
    }

    // ---------- 分页列表 ----------

    /** 把一页数据放入列表：刷新时替换，加载更多时追加，并结束本次加载 */
    @SuppressWarnings("unchecked")
    public static void bindListData(Context context, List<?> list, BaseListAdapter adapter, DropdownFreshManager manager) {
        // An extraCount of 0 means every row in the list belongs to the paging.
        bindPageData(context, list, 0, adapter, manager);
    }

    /** 同bindListData，extraCount为list前部不属于分页的条数 */
    @SuppressWarnings("unchecked")
    public static void bindPageData(Context context, List<?> list, int extraCount, BaseListAdapter adapter,
                                    DropdownFreshManager manager) {
        // The manager decides the mode: a refresh replaces the adapter's whole list, and loading
        // more appends this page to it.
        if (manager.isRefresh()) {
            adapter.setList(list);
        } else {
            adapter.addList(list);
        }
        adapter.notifyDataSetChanged();
        // The count of leading rows that are not paged is set before loading ends, and a null list
        // reports a page size of 0.
        manager.setExtraItemCount(extraCount);
        manager.finishLoading(true, list == null ? 0 : list.size());
    }

    // ---------- 格式化 ----------

    /** 价格（元），去掉无意义的小数 */
    public static String formatPrice(double price) {
        // "0.##" keeps at most two decimals and drops trailing zeros: 12.0 gives "12", 12.5 gives
        // "12.5" and 9.999 gives "10".
        return new DecimalFormat("0.##").format(price);
    }

    /** 课程卡片上的价格："¥"加价格 */
    public static String formatCardPrice(double price) {
        return "¥" + formatPrice(price);
    }

    /** 手机号中间四位隐藏 */
    public static String formatMobile(String mobile) {
        // Null or any length other than 11 is returned unchanged.
        if (mobile == null || mobile.length() != 11) {
            return mobile;
        }
        // Keeps the first three and last four characters: "abcdefghijk" becomes "abc****hijk".
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    /** 省市区加详细地址 */
    public static String formatAddress(DeliveryInfo info) {
        if (info == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // The parts are joined with no separator, and null or empty parts are skipped; a null info
        // gives "".
        for (String part : new String[]{info.getProvinceName(), info.getCityName(), info.getDistrictName(), info.getAddress()}) {
            if (!TextUtils.isEmpty(part)) {
                sb.append(part);
            }
        }
        return sb.toString();
    }

    /** 直播平台要求的数字用户id：取用户id中的数字，超出long范围时取后18位 */
    public static long parseUserId(String userId) {
        if (userId == null) {
            return 0;
        }
        // Every non-digit is removed: "u12a34" becomes "1234", which parses to 1234.
        String digits = userId.replaceAll("\\D", "");
        if (digits.isEmpty()) {
            // The hash is widened to long before abs, so even Integer.MIN_VALUE gives a positive
            // result.
            return Math.abs((long) userId.hashCode());
        }
        // 18 digits always fit in a long, so keeping the last 18 keeps parseLong from overflowing;
        // leading zeros are lost in the parse.
        if (digits.length() > 18) {
            digits = digits.substring(digits.length() - 18);
        }
        return Long.parseLong(digits);
    }

    public static Map<String, String> parseUrlParams(String url) {
        Map<String, String> params = new LinkedHashMap<>();
        // Without a '?' the result is an empty map; LinkedHashMap keeps the parameters in URL
        // order.
        if (url == null || url.indexOf('?') < 0) {
            return params;
        }
        String query = url.substring(url.indexOf('?') + 1);
        // Anything after '#' is a fragment and is cut off before the pairs are split.
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            // A pair without '=' becomes a key with an empty value, so "a=1&b&c=%20" gives a→"1",
            // b→"", c→" ". A later duplicate key overwrites the earlier one, and '+' decodes to a
            // space.
            int eq = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                params.put(key, value);
            } catch (Exception e) {
                // 跳过无法解码的参数
            }
        }
        return params;
    }

    /** 下载地址中的文件名 */
    public static String toFileName(String url) {
        if (url == null) {
            return null;
        }
        String path = url;
        // Only the query is cut off, and the text after the last '/' is returned: no slash returns
        // the whole string, and a trailing slash returns "".
        int q = path.indexOf('?');
        if (q >= 0) {
            path = path.substring(0, q);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** 系统课文件夹作为课程显示 */
    public static List<SpecialCourseInfo> toCourseInfos(List<CourseFolders> folders) {
        List<SpecialCourseInfo> list = new ArrayList<>();
        if (folders != null) {
            Gson gson = new Gson();
            for (CourseFolders folder : folders) {
                // a folder is a catalog of courses: its row opens the catalog
                com.google.gson.JsonObject tree = gson.toJsonTree(folder).getAsJsonObject();
                tree.addProperty("catalog", true);
                list.add(gson.fromJson(tree, SpecialCourseInfo.class));
            }
        }
        return list;
    }

    public static Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
        // Tinting applies to the wrapper, so callers must use the returned drawable instead of the
        // one they passed in.
        Drawable wrapped = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrapped, colors);
        return wrapped;
    }

    public static void setupTabStrip(PagerSlidingTabStrip tabStrip) {
        Context context = tabStrip.getContext();
        // Tabs stretch to fill the width, the dividers are hidden, and the indicator and selected
        // text share the subject color.
        tabStrip.setShouldExpand(true);
        tabStrip.setDividerColor(android.graphics.Color.TRANSPARENT);
        tabStrip.setIndicatorColor(context.getResources().getColor(PocketResources.Color2.subject_color));
        tabStrip.setSelectedTextColor(context.getResources().getColor(PocketResources.Color2.subject_color));
        tabStrip.setTextColor(context.getResources().getColor(PocketResources.Color2.subject_black_gray_color));
    }

    // ---------- 年级 ----------

    /** 当前年级所在学段：小学"03"、初中"04"、高中"05" */
    public static String currentPhaseCode() {
        return phaseOf(currentGradeCode());
    }

    private static String currentGradeCode() {
        return AccountManager.getInstance(AppContext.getInstance().getApplication()).getGradeCode();
    }

    private static String phaseOf(String gradeCode) {
        int grade;
        try {
            // A null or non-numeric grade code falls back to "04".
            grade = Integer.parseInt(gradeCode);
        } catch (Exception e) {
            return "04";
        }
        // Example: "6" gives "03", "08" parses to 8 and gives "04", and "10" gives "05"; zero or
        // negative values also give "03".
        return grade <= 6 ? "03" : grade <= 9 ? "04" : "05";
    }

    /** 当前年级在列表中的位置，找不到时为0 */
    public static int findGradeIndex(List<PhaseInfo> phases, List<GradeInfo> grades) {
        // An empty list gives 0.
        if (ListUtils.isEmpty(grades)) {
            return 0;
        }
        String gradeCode = currentGradeCode();
        // The first grade whose code equals the account's grade code wins; with no match the
        // result is 0, which is also a valid index, so callers cannot tell the two cases apart.
        for (int i = 0; i < grades.size(); i++) {
            if (TextUtils.equals(grades.get(i).getCode(), gradeCode)) {
                return i;
            }
        }
        return 0;
    }

    // ---------- 时间 ----------

    public static boolean isInTime(long beginTime, long endTime) {
        long now = TimeUtils2.getCurrentTime();
        // Both ends count as inside, and "now" is the server-corrected time.
        return now >= beginTime && now <= endTime;
    }

    /**
     * 课次是否未开始
     *
     * @param includeBeginMoment 为true时开始时刻本身也算未开始
     */
    public static boolean isNotStarted(long beginTime, long endTime, boolean includeBeginMoment) {
        long now = TimeUtils2.getCurrentTime();
        // Example: when now equals beginTime the result is true only with includeBeginMoment.
        return includeBeginMoment ? now <= beginTime : now < beginTime;
    }

    public static boolean hasCourseOnDate(List<CourseInfo> courses, CustomDate date) {
        if (courses != null && date != null) {
            for (CourseInfo course : courses) {
                // Stops at the first course whose begin time falls on the given date, as DateUtil
                // judges it.
                if (DateUtil.equalCustomDate(date, course.getBeginTime())) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---------- 使用条件 ----------

    /**
     * 购买、进购物车前的检查：家长账号没有绑定孩子时不能购买，提示并拦截
     */
    public static boolean shouldIntercept(Activity activity) {
        UserManager userManager = UserManager.getInstance();
        // Only parent accounts are checked; any other account always passes.
        if (userManager.isParent()) {
            ParentInfo parent = userManager.getParentInfo();
            // A missing parent info counts the same as having no current child.
            ChildInfo child = parent == null ? null : parent.getCurrChild();
            if (child == null) {
                showToast(activity, PocketResources.StringRes.str_p_bind_child_first);
                return true;
            }
        }
        return false;
    }

    /** 麦子只属于学生账号：家长账号拦截并提示 */
    public static boolean interceptMyCoin(Context context) {
        // Parent accounts are blocked and shown a toast; every other account passes.
        if (UserManager.getInstance().isParent()) {
            showToast(context, PocketResources.StringRes.str_p_coin_only_student);
            return true;
        }
        return false;
    }

    /** 快速重复点击 */
    public static boolean isClickBlocked(Activity activity) {
        long now = System.currentTimeMillis();
        // Example: clicks at t and t+500 ms block the second; a blocked click does not move
        // lastClickTime, so a click at t+900 passes.
        if (now - lastClickTime < CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /** 听说版中直播课不打开音视频 */
    public static boolean shouldDisableMedia() {
        // These five checks all return the same build flag, and isAppMode below returns its
        // negation.
        return BaseApplicationLike.eListenAndSpeaking;
    }

    /** 听说版不显示课程报告入口 */
    public static boolean isHideReport() {
        return BaseApplicationLike.eListenAndSpeaking;
    }

    /** 听说版中老师头像不可点 */
    public static boolean isHeadImgClickDisabled() {
        return BaseApplicationLike.eListenAndSpeaking;
    }

    /** 听说版中学习时长对话框直接结束页面 */
    public static boolean shouldFinishDirectly() {
        return BaseApplicationLike.eListenAndSpeaking;
    }

    /** 听说版没有试听课，直接进入课程列表 */
    public static boolean shouldOpenCourseListDirectly() {
        return BaseApplicationLike.eListenAndSpeaking;
    }

    /** 口袋课堂作为主应用（非听说版）运行 */
    public static boolean isAppMode() {
        return !BaseApplicationLike.eListenAndSpeaking;
    }

    // ---------- 跳转 ----------

    private static void openWeb(Context context, String url, int titleRes) {
        // The title is resolved from its string resource before the page opens.
        WebDetailActivity.launch(context, url, context.getString(titleRes));
    }

    private static String encode(String value) {
        try {
            // Null is encoded as "", and an encoding failure also gives ""; spaces become '+'.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static void openUrl(Activity activity, String url) {
        // The page opens with an empty title.
        PocketWebDetailActivity.launch(activity, url, "");
    }

    public static void openBanner(Context context, Banner banner) {
        // A null banner or an empty URL is ignored without any toast.
        if (banner != null && !TextUtils.isEmpty(banner.getUrl())) {
            PocketWebDetailActivity.launch(context, banner.getUrl(), banner.getTitle());
        }
    }

    /** 老师介绍页，老师没有id时不打开，返回是否打开 */
    public static boolean handleTeacherClick(Context context, BaseRoleInfo teacher) {
        if (teacher == null || TextUtils.isEmpty(teacher.getId())) {
            return false;
        }
        // The teacher id is URL-encoded into the query, and the teacher's name becomes the page
        // title.
        WebDetailActivity.launch(context, WEB_HOST + "teacher/detail?teacherId=" + encode(teacher.getId()),
                teacher.getName());
        return true;
    }

    public static void joinQQGroup(Context context, String key) {
        // The key is appended as it is, without encoding.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        // NEW_TASK lets a non-Activity context start this; if no app handles the URI, a toast is
        // shown instead.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast(context, PocketResources.StringRes.str_p_qq_not_installed);
        }
    }

    /** 拍照批改 */
    public static void openPhoto(Activity activity) {
        MarkingMainActivity.launch(activity);
    }

    /** 学习资料（试卷下载） */
    public static void openMaterial(Activity activity) {
        PaperDownloadActivity.start(activity);
    }

    /** 在线客服 */
    public static void openSoBotChat(Context context) {
        // init runs before each new helper is made and started, on every call.
        SobotApiHelper.init(context);
        new SobotApiHelper(context).setDefaultInfo().start();
    }

    /** 作业中心 */
    public static void openHomework(Context context) {
        openWeb(context, WEB_HOST + "homework/center", PocketResources.StringRes.str_p_homework_txt);
    }

    /** 做一次课后作业，homeworkJson为LessionHomework */
    public static void openHomework(Context context, String homeworkJson) {
        // The homework JSON is parsed only to get the id, which is then URL-encoded into the page
        // address.
        LessionHomework homework = new Gson().fromJson(homeworkJson, LessionHomework.class);
        openWeb(context, WEB_HOST + "homework/do?homeworkId=" + encode(homework.getHomeworkId()),
                PocketResources.StringRes.str_p_homework_txt);
    }

    /** 课程的作业中心，courseInfo为课程页传来的作业信息 */
    public static void openHomeworkCenter(Activity activity, String courseInfo) {
        // This uses the same parsing as openHomework but opens the center page filtered by that
        // homework id.
        LessionHomework homework = new Gson().fromJson(courseInfo, LessionHomework.class);
        openWeb(activity, WEB_HOST + "homework/center?homeworkId=" + encode(homework.getHomeworkId()),
                PocketResources.StringRes.str_p_homework_txt);
    }

    /** 课前在线答题 */
    public static void openOnlineAnswer(Context context, String homeworkJson) {
        LessionHomework homework = new Gson().fromJson(homeworkJson, LessionHomework.class);
        // This opens the answer page, while the parsing and encoding match the two methods above.
        openWeb(context, WEB_HOST + "homework/answer?homeworkId=" + encode(homework.getHomeworkId()),
                PocketResources.StringRes.str_p_homework_txt);
    }

    /** 作业结果，params为网页传来的作业id */
    public static void showHomeworkResult(Activity activity, String params) {
        // The string from the web page is used directly as the homework id, with no JSON parsing.
        openWeb(activity, WEB_HOST + "homework/result?homeworkId=" + encode(params),
                PocketResources.StringRes.str_p_homework_txt);
    }
}
