/*
 * Implements the EntryRouter hooks that open this module's screens and dialogs, build its
 * fragments and home views, and drive video study. Almost every open method uses one gate. If
 * UserConfig already holds VIP info, it launches at once. Otherwise it asks
 * ConfigGetter.getVipConfig for that info and launches from onSuccess, where any exception is
 * caught and onFailed does nothing. routeJsonEntry uses the same gate and then routeModule
 * picks a target from the module field of a JSON string, while createFragment and createHomeView
 * return null when nothing matches.
 */
package com.iflytek.elpmobile.paper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.component.entry.EntryRouter;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.ui.homeview.HomeView;
import com.iflytek.elpmobile.framework.ui.homeview.ViewTag;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.utils.NetworkUtils;
import com.iflytek.elpmobile.paper.pay.PayHelpActivity;
import com.iflytek.elpmobile.paper.pay.PaymentActivity;
import com.iflytek.elpmobile.paper.pay.VipIntroduceActivity;
import com.iflytek.elpmobile.paper.pay.dialog.CongratulationsDialog;
import com.iflytek.elpmobile.paper.pay.dialog.CouponDialog;
import com.iflytek.elpmobile.paper.ui.TopicParseActivity;
import com.iflytek.elpmobile.paper.ui.homeview.BrushingHomeView;
import com.iflytek.elpmobile.paper.ui.homeview.RecentReportHomeView;
import com.iflytek.elpmobile.paper.ui.homeview.SecretPaperHomeView;
import com.iflytek.elpmobile.paper.ui.exam.ExamHistoryListActivity;
import com.iflytek.elpmobile.paper.ui.exam.ExamPaperActivity;
import com.iflytek.elpmobile.paper.ui.exam.GuideSpecialPraticeActivity;
import com.iflytek.elpmobile.paper.ui.exam.ZhixuebaoWholeActivity;
import com.iflytek.elpmobile.paper.ui.exam.ZhixuebaoWholeFragment;
import com.iflytek.elpmobile.paper.ui.exam.utils.Jump2ReportUtils;
import com.iflytek.elpmobile.paper.ui.individualization.IndividualizationLearningActivity;
import com.iflytek.elpmobile.paper.ui.individualization.StudyPlanDetailActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.NewSecretPaperActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.PracticeActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.fragments.LearningCenterFragment;
import com.iflytek.elpmobile.paper.ui.videostudy.VideoStudyActivity;
import com.iflytek.elpmobile.paper.ui.videostudy.download.LibramSoManager;
import com.iflytek.elpmobile.paper.ui.videostudy.download.VideoStudyController;
import com.iflytek.elpmobile.paper.utils.ConfigGetter;
import com.iflytek.elpmobile.paper.utils.PaperJsonUtils;
import com.iflytek.elpmobile.study.activity.PKListActivity;
import com.iflytek.elpmobile.study.errorbook.ErrorBookActivity;
import com.iflytek.elpmobile.study.friends.FriendsActivity;

import io.vov.vitamio.Vitamio;

import org.json.JSONException;
import org.json.JSONObject;

public class PaperEntryRouter implements EntryRouter, com.iflytek.elpmobile.framework.proxy.zxb.EntryRouter {

    /**
     * Values of productParams.module that createFragment matches: vipIntroKey selects
     * ZhixuebaoWholeFragment, studyMaterialKey selects LearningCenterFragment.
     */
    private final String vipIntroKey = "zxb_entry_vip_introduction";
    private final String studyMaterialKey = "zxb_entry_study_material";

    @Override
    public void openVipIntroduceByIntent(final Context context, final Intent intent) {
        // The onSuccess launch runs only after the config request returns, which is why context
        // and intent are final. An exception thrown there is caught and logged, and if the
        // request fails nothing opens and the caller is not told.
        if (UserConfig.getInstance().checkVipInfoExist()) {
            VipIntroduceActivity.launch(context, intent);
        } else {
            ConfigGetter.getVipConfig(context, new ConfigGetter.BaseConfigListener() {
                @Override
                public void onSuccess() {
                    try {
                        VipIntroduceActivity.launch(context, intent);
                    } catch (Exception e){
                        ThrowableExtension.printStackTrace(e);
                    }
                }
                @Override
                public void onFailed() {
                }
            });
        }

    }

    @Override
    public void openVipIntroduceByName(final Context context, final String name) {
        // Same gate as openVipIntroduceByIntent, but the page is named by a string instead of an
        // Intent.
        if (UserConfig.getInstance().checkVipInfoExist()) {
            VipIntroduceActivity.launch(context, name);
        } else {
            ConfigGetter.getVipConfig(context, new ConfigGetter.BaseConfigListener() {
                @Override
                public void onSuccess() {
                    try {
                        VipIntroduceActivity.launch(context, name);
                    } catch (Exception e){
                        ThrowableExtension.printStackTrace(e);
                    }
                }
                @Override
                public void onFailed() {

                }
            });
        }
    }

    @Override
    public void openPayHelp(final Context context) {
        // The help page waits behind the same VIP info gate as the payment pages.
        if (UserConfig.getInstance().checkVipInfoExist()) {
            PayHelpActivity.launchForPayHelp(context);
        } else {
            ConfigGetter.getVipConfig(context, new ConfigGetter.BaseConfigListener() {
                @Override
                public void onSuccess() {
                    try {
                        PayHelpActivity.launchForPayHelp(context);
                    } catch (Exception e){
                        ThrowableExtension.printStackTrace(e);
                    }
                }
                @Override
                public void onFailed() {

                }
            });
        }
    }

    @Override
    public void openPayment(final Context context) {
        if (UserConfig.getInstance().checkVipInfoExist()) {
            // FROM_UNKNOWN is the same source tag routeModule uses for a pay page request without
            // a from value.
            PaymentActivity.launch(context, "FROM_UNKNOWN");
        } else {
            ConfigGetter.getVipConfig(context, new ConfigGetter.BaseConfigListener() {
                @Override
                public void onSuccess() {
                    try {
                        PaymentActivity.launch(context, "FROM_UNKNOWN");
                    } catch (Exception e){
                        ThrowableExtension.printStackTrace(e);
                    }
                }

                @Override
                public void onFailed() {
                }
            });
        }
    }

    @Override
    public void openScoreAnalysis(final Context context) {
        // Score analysis and improve study both open ZhixuebaoWholeActivity, each through its own
        // launcher, behind the usual gate.
        if (UserConfig.getInstance().checkVipInfoExist()) {
            ZhixuebaoWholeActivity.launchZhixuebaoWholeActivityScoreAnalysis(context);
        }
        else{
            ConfigGetter.getVipConfig(context, new ConfigGetter.BaseConfigListener() {
                @Override
                public void onSuccess() {
                    try {
                        ZhixuebaoWholeActivity.launchZhixuebaoWholeActivityScoreAnalysis(context);
                    } catch (Exception e){
                        ThrowableExtension.printStackTrace(e);
                    }
                }

                @Override
                public void onFailed() {

                }
            });
        }
    }

    @Override
    public void openImproveStudy(final Context context) {
        if (UserConfig.getInstance().checkVipInfoExist()) {
            ZhixuebaoWholeActivity.launchZhixuebaoWholeActivityImproveStudy(context);
        } else {
            ConfigGetter.getVipConfig(context, new ConfigGetter.BaseConfigListener() {
                @Override
                public void onSuccess() {
                    try {
                        ZhixuebaoWholeActivity.launchZhixuebaoWholeActivityImproveStudy(context);
                    } catch (Exception e){
                        ThrowableExtension.printStackTrace(e);
                    }
                }

                @Override
                public void onFailed() {
                }
            });
        }
    }

    @Override
    public void loadConfig(Context context) {
        // Requests config with no listener, so this call neither waits for nor reacts to the
        // result.
        ConfigGetter.getConfig(context);
    }

    @Override
    public void openGuideSpecialPractice(final Context context) {
        if (UserConfig.getInstance().checkVipInfoExist()) {
            GuideSpecialPraticeActivity.launchGuideSpecialPraticeActivity(context);
        } else {
            ConfigGetter.getVipConfig(context, new ConfigGetter.BaseConfigListener() {
                @Override
                public void onSuccess() {
                    try {
                        GuideSpecialPraticeActivity.launchGuideSpecialPraticeActivity(context);
                    } catch (Exception e){
                        ThrowableExtension.printStackTrace(e);
                    }
                }

                @Override
                public void onFailed() {

                }
            });
        }
    }

    /**
     * The entry exercise is a student's own practice; for other users the same id opens the
     * special-practice guide.
     */
    @Override
    public void startEntryExercise(Context context) {
        openGuideSpecialPractice(context);
    }

    @Override
    public void openFriends(final Context context) {
        // Friends and the PK list use the same gate; when the VIP request fails neither screen
        // opens.
        if (UserConfig.getInstance().checkVipInfoExist()) {
            FriendsActivity.start(context);
        } else {
            ConfigGetter.getVipConfig(context, new ConfigGetter.BaseConfigListener() {
                @Override
                public void onSuccess() {
                    try {
                        FriendsActivity.start(context);
                    } catch (Exception e){
                        ThrowableExtension.printStackTrace(e);
                    }
                }

                @Override
                public void onFailed() {

                }
            });
        }
    }

    @Override
    public void openPkList(final Context context) {
        if (UserConfig.getInstance().checkVipInfoExist()) {
            PKListActivity.start(context);
        } else {
            ConfigGetter.getVipConfig(context, new ConfigGetter.BaseConfigListener() {
                @Override
                public void onSuccess() {
                    try {
                        PKListActivity.start(context);
                    } catch (Exception e){
                        ThrowableExtension.printStackTrace(e);
                    }
                }

                @Override
                public void onFailed() {

                }
            });
        }
    }

    @Override
    public void openErrorBook(final Context context, String module, String jsonData) {
        // module and jsonData are never read; both branches just start ErrorBookActivity.
        if (UserConfig.getInstance().checkVipInfoExist()) {
            context.startActivity(new Intent(context, ErrorBookActivity.class));
        } else {
            ConfigGetter.getVipConfig(context, new ConfigGetter.BaseConfigListener() {
                @Override
                public void onSuccess() {
                    try {
                        Intent intent = new Intent(context, ErrorBookActivity.class);

                        context.startActivity(intent);
                    } catch (Exception e){
                        ThrowableExtension.printStackTrace(e);
                    }
                }

                @Override
                public void onFailed() {

                }
            });
        }
    }

    @Override
    public void openCoupon(final Context context, final Intent intent) {
        // The caller's Intent is handed to the dialog unchanged, whether the launch is immediate
        // or deferred.
        if (UserConfig.getInstance().checkVipInfoExist()) {
            CouponDialog.launch(context, intent);
        } else {
            ConfigGetter.getVipConfig(context, new ConfigGetter.BaseConfigListener() {
                @Override
                public void onSuccess() {
                    try {
                        CouponDialog.launch(context, intent);
                    } catch (Exception e){
                        ThrowableExtension.printStackTrace(e);
                    }
                }

                @Override
                public void onFailed() {

                }
            });
        }
    }

    @Override
    public void openCongratulations(final Context context, final Intent intent) {
        if (UserConfig.getInstance().checkVipInfoExist()) {
            CongratulationsDialog.launch(context, intent);
        } else {
            ConfigGetter.getVipConfig(context, new ConfigGetter.BaseConfigListener() {
                @Override
                public void onSuccess() {
                    try {
                        CongratulationsDialog.launch(context, intent);
                    } catch (Exception e){
                        ThrowableExtension.printStackTrace(e);
                    }
                }

                @Override
                public void onFailed() {

                }
            });
        }
    }

    @Override
    public View inflateSecretPaperView(Context context) {
        // Inflated with no parent and attachToRoot false, so the caller must add the returned view
        // to a container; layout params on the root element are not applied without a parent.
        return LayoutInflater.from(context).inflate(AppResources.Layout.paper_home_secret_paper, null, false);
    }

    @Override
    public View inflateBrushingView(Context context) {
        return LayoutInflater.from(context).inflate(AppResources.Layout.paper_home_brushing_study, null, false);
    }
    @Override
    public void routeJsonEntry(final Context context, String module, final String jsonData) {
        // Unlike the other open methods, a failed VIP config request here shows a toast. The
        // module argument is ignored; the target comes from the module field inside jsonData.
        if (UserConfig.getInstance().checkVipInfoExist()) {
            routeModule(context, jsonData);
        } else {
            ConfigGetter.getVipConfig(context, new ConfigGetter.BaseConfigListener() {
                @Override
                public void onSuccess() {
                    try {
                        routeModule(context, jsonData);
                    } catch (Exception e){
                        ThrowableExtension.printStackTrace(e);
                    }
                }

                @Override
                public void onFailed() {
                    CustomToast.show(context.getApplicationContext(), "智学小子正忙，请稍后重试~", 0);
                }
            });
        }
    }

    private void routeModule(final Context context, final String moduleJson){
        // Checks the module field against fixed keys in order and opens the first match. A missing
        // module gives an empty string from optString, so it, like any unknown key, opens nothing.
        // Malformed JSON is caught at the end, so callers never receive a JSONException.
        try {
            JSONObject jsonObject = new JSONObject(moduleJson);
            String module = jsonObject.optString("module");
            String from = jsonObject.optString("from");

            if("zxb_entry_report".equals(module)) {
                ZhixuebaoWholeActivity.launchZhixuebaoWholeActivityScoreAnalysis(context);
            }
            else if("zxb_entry_self_learning".equals(module)) {
                ZhixuebaoWholeActivity.launchZhixuebaoWholeActivityImproveStudy(context);
            }
            else if("zxb_vip_intro_page".equals(module) || "entry_for_mine".equals(module)) {
                // Both keys open the VIP introduction, passing from even when it is empty.
                ZhixuebaoWholeActivity.launchZhixuebaoWholeActivityVipIntroduce(context, from);
            }
            else if("zxb_vip_pay_page".equals(module)){
                // Worked cases: {"module":"zxb_vip_pay_page","from":"banner","toVipLevel":2}
                // launches with level argument 1. toVipLevel 1 or 3 gives 0. No toVipLevel uses
                // the two-argument launch. An empty or missing from falls back to FROM_UNKNOWN and
                // ignores toVipLevel.
                if(!TextUtils.isEmpty(from)){
                    if(jsonObject.has("toVipLevel")){
                        int level = jsonObject.optInt("toVipLevel");
                        PaymentActivity.launch(context, from, level == 2 ? 1 : 0);
                    }else{
                        PaymentActivity.launch(context, from);
                    }
                }else{
                    PaymentActivity.launch(context, "FROM_UNKNOWN");
                }
            }
            else if("zxb_vip_cashier_page".equals(module)){
                String orderInfo = jsonObject.optString("orderInfo");
                String money = jsonObject.optString("money");
                String proItemId = jsonObject.optString("proItemId");
                String otherInfo = jsonObject.optString("otherInfo");
                // The cashier opens only when orderInfo, money, proItemId and otherInfo are all
                // non-empty; otherwise nothing happens and nothing is reported.
                if(!TextUtils.isEmpty(orderInfo) && !TextUtils.isEmpty(money) && !TextUtils.isEmpty(proItemId) && !TextUtils.isEmpty(otherInfo)){
                    PaymentActivity.launchCashier(context, proItemId, money, orderInfo, from, otherInfo);
                }
            }
            else if("zxb_smart_video".equals(module)) {
                VideoStudyActivity.start(context);
            }
            else if("zxb_secret_paper".equals(module)) {
                NewSecretPaperActivity.start(context);
            }
            else if("zxb_entry_vip_introduction".equals(module)) {
                // This key opens score analysis, not the introduction page that zxb_vip_intro_page
                // opens.
                ZhixuebaoWholeActivity.launchZhixuebaoWholeActivityScoreAnalysis(context);
            }
            else if("zxb_consolidate_paper".equals(module)) {
                // Opens the same activity as zxb_secret_paper.
                NewSecretPaperActivity.start(context);
            }else if("zxb_entry_report_detail".equals(module)){
                if(!TextUtils.isEmpty(moduleJson)){
                    final Intent examIntent = new Intent();
                    // The whole moduleJson is parsed as exam info. Each use below parses it again,
                    // and when parseWholeExamInfo returns null the exam id passed on is an empty
                    // string.
                    examIntent.putExtra("examInfo", PaperJsonUtils.parseWholeExamInfo(moduleJson));
                    // isOpenH5Report chooses the report route. With 1 it calls openNewReport with
                    // the exam id. With any other value besides -1 it calls openReport with
                    // examIntent. With -1 it fetches config first and makes the same choice in
                    // onReportSuccess.
                    if(UserConfig.getInstance().isOpenH5Report() != -1){
                        if(UserConfig.getInstance().isOpenH5Report() == 1)
                            Jump2ReportUtils.openNewReport(context, PaperJsonUtils.parseWholeExamInfo(moduleJson) != null ? PaperJsonUtils.parseWholeExamInfo(moduleJson).getExamId() : "");
                        else
                            Jump2ReportUtils.openReport(context, examIntent, PaperJsonUtils.parseWholeExamInfo(moduleJson) != null ? PaperJsonUtils.parseWholeExamInfo(moduleJson).getExamId() : "");
                    }else{
                        // Only onReportSuccess and onReportFailed act in this listener; onSuccess
                        // and onFailed are left empty.
                        ConfigGetter.getConfig(context, new ConfigGetter.ConfigListener() {
                            @Override
                            public void onReportSuccess() {
                                if(UserConfig.getInstance().isOpenH5Report() == 1)
                                    Jump2ReportUtils.openNewReport(context, PaperJsonUtils.parseWholeExamInfo(moduleJson) != null ? PaperJsonUtils.parseWholeExamInfo(moduleJson).getExamId() : "");
                                else
                                    Jump2ReportUtils.openReport(context, examIntent, PaperJsonUtils.parseWholeExamInfo(moduleJson) != null ? PaperJsonUtils.parseWholeExamInfo(moduleJson).getExamId() : "");
                            }

                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onFailed() {

                            }

                            @Override
                            public void onReportFailed() {
                                CustomToast.show(context, "智学小子正忙，请稍后重试~", 3000);
                            }
                        });
                    }
                }
            }else if("zxb_inner_webview".equals(module)){
                if(!TextUtils.isEmpty(moduleJson)){
                    // Opens url with title in the web detail page; a missing url or title is
                    // passed as an empty string.
                    WebDetailActivity.launch(context, jsonObject.optString("url"), jsonObject.optString("title"));
                }
            }else if("zxb_exercise_page".equals(module)){
                context.startActivity(new Intent(context, PracticeActivity.class));
            }else if("zxb_learning_plan_list".equals(module)){
                IndividualizationLearningActivity.start(context);
            }else if("zxb_learning_plan_detail".equals(module)){
                // Exceptions from these id-based launches stay inside their branch and are handed
                // to ThrowableExtension.printStackTrace instead of reaching the caller.
                try {
                    StudyPlanDetailActivity.startWithoutSubjectName(context, jsonObject.optString("subjectCode"),
                            jsonObject.optString("examId"), jsonObject.optString("paperId"));
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }else if("zxb_recommond_exercise".equals(module)){
                PracticeActivity.start(context);
            }else if("zxb_original_paper".equals(module)){
                try {
                    ExamPaperActivity.launch(context, jsonObject.optString("subjectCode"), jsonObject.optString("examId"), jsonObject.optString("paperId"));
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }else if("zxb_paper_analysis".equals(module)){
                try {
                    TopicParseActivity.launch(context, jsonObject.optString("subjectCode"), jsonObject.optString("examId"), jsonObject.optString("paperId"));
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }else if("zxb_entry_report_list".equals(module)){
                Intent intent = new Intent(context, ExamHistoryListActivity.class);

                Bundle bundle = new Bundle();
                // The flag value 0 reaches ExamHistoryListActivity through the extras Bundle.
                bundle.putInt("flag", 0);

                intent.putExtras(bundle);
                context.startActivity(intent);
            }else if("errorbook_zx".equalsIgnoreCase(module)){
                // Only this key is matched ignoring case, so ERRORBOOK_ZX also opens the error
                // book.
                context.startActivity(new Intent(context, ErrorBookActivity.class));
            }

        } catch (JSONException e) {
            // Only JSONException is caught here. Other exceptions from a launch propagate to
            // routeJsonEntry, which catches and logs them on its deferred path but not on its direct path.
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Reads productParams.module from jsonData; module and context are not used. For example,
     * {"productParams":{"module":"zxb_entry_study_material"}} gives a LearningCenterFragment
     * titled with title. If the tab config hides learning resources, that same input returns null.
     */
    @Override
    public Fragment createFragment(Context context, String module, String jsonData, String title) {
        if(TextUtils.isEmpty(jsonData)) return null;
        try {
            Fragment fragment = null;
            JSONObject jsonObject = new JSONObject(jsonData);
            if(jsonObject != null && jsonObject.has("productParams")){
                JSONObject productJson = jsonObject.optJSONObject("productParams");
                if(productJson != null && productJson.has("module")){

                    String value = productJson.optString("module");
                    if(vipIntroKey.equals(value)){
                        Bundle args = new Bundle();
                        // ZhixuebaoWholeFragment receives only MainTabZXB set to true.
                        args.putBoolean("MainTabZXB", true);

                        fragment = new ZhixuebaoWholeFragment();
                        fragment.setArguments(args);

                        return fragment;
                    }else if(studyMaterialKey.equals(value) && !UserConfig.getInstance().getTabConfigInfo().isHideLearningResource()){
                        Bundle args = new Bundle();
                        args.putString("KEY_TITLE", title);

                        fragment = new LearningCenterFragment();
                        fragment.setArguments(args);

                        return fragment;
                    }
                }
            }
        } catch (JSONException e) {
            // Malformed JSON, a missing productParams or module, and an unmatched value all end in
            // the same null return.
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

    @Override
    public void initVitamio(Context context) {
        // Does nothing once Vitamio is initialized. Otherwise it loads the native library if
        // LibramSoManager already has it, or starts a download when the network is available. With
        // neither, it does nothing until called again.
        if(!Vitamio.isInitialized(context)){
            if(LibramSoManager.getInstance(context).isSoReady()){
                LibramSoManager.getInstance(context).startLoadSo(null);
            }else if(NetworkUtils.isNetworkAvailable(context)){
                LibramSoManager.getInstance(context).startDownload(false, null);
            }
        }
    }

    @Override
    public void pauseVideoStudy(Context context) {
        // Pause and stop both go to the VideoStudyController instance that getInstance returns for
        // this context.
        VideoStudyController.getInstance(context).pause();
    }

    @Override
    public void stopVideoStudy(Context context) {
        VideoStudyController.getInstance(context).stop();
    }

    @Override
    public HomeView createHomeView(Context context, String source, String viewTag) {
        // viewTag is compared with each ViewTag value; source is unused, and an unknown tag
        // returns null, so callers must handle a null view.
        HomeView mView = null;
        if(TextUtils.equals(viewTag, ViewTag.SECRET_PAPER.getValues())){
            mView = new SecretPaperHomeView(context, viewTag);
        }else if(TextUtils.equals(viewTag, ViewTag.BRUSHING_PRACTICES.getValues())){
            mView = new BrushingHomeView(context, viewTag);
        }else if(TextUtils.equals(viewTag, ViewTag.RECENT_REPORT.getValues())){
            mView = new RecentReportHomeView(context, viewTag);
        }

        return mView;
    }
}
