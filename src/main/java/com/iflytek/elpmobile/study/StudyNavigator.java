/*
 * Implements the BackProxy navigation contract by starting the study activities, most of them
 * through their own static start helpers that take the caller's context and intent. Event handling
 * parses a JSON payload and routes on its module field. Before routing it makes sure VIP config is
 * available, fetching it asynchronously when it is not.
 */
package com.iflytek.elpmobile.study;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.plugactivator.PluginManager;
import com.iflytek.elpmobile.framework.plugin.service.StudyLauncher;
import com.iflytek.elpmobile.framework.proxy.paper.PluginService;
import com.iflytek.elpmobile.framework.proxy.study.BackProxy;
import com.iflytek.elpmobile.framework.proxy.zxb.EntryRouter;
import com.iflytek.elpmobile.framework.ui.homeview.HomeView;
import com.iflytek.elpmobile.paper.ui.learningresource.BookConsolidationStudyActivity;
import com.iflytek.elpmobile.paper.utils.ConfigGetter;
import com.iflytek.elpmobile.study.activity.CardListActivity;
import com.iflytek.elpmobile.study.errorbook.ErrorBookActivity;
import com.iflytek.elpmobile.study.friends.AddFriendsActivity;
import com.iflytek.elpmobile.study.friends.FriendsActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class StudyNavigator implements BackProxy, StudyLauncher {


    @Override
    public void openErrorBook(Context context) {
        // The error book's download reads the child's VIP level: fetched here when not yet known.
        ConfigGetter.getVipConfig(context);
        Intent intent = new Intent(context, ErrorBookActivity.class);
        context.startActivity(intent);
    }

    @Override
    public Fragment createFragment(Context context, String studyPlanId, String studyWeek, String imgUrl) {
        return null;
    }

    @Override
    public void openFriends(Context context, Intent data) {
        FriendsActivity.start(context,data);
    }

    @Override
    public void openAddFriends(Context context, Intent data) {
        AddFriendsActivity.start(context,data);
    }

    @Override
    public void openBookConsolidationStudy(Context context, String subjectId, String bId) {
        BookConsolidationStudyActivity.start(context, subjectId, bId, "");
    }

    @Override
    public void openCardList(Context context, Intent data) {
        CardListActivity.start(context,data);
    }

    /**
     * 知识点练习中带知识卡片的章节：打开其卡片列表
     */
    @Override
    public void launch(Context context, Intent data) {
        openCardList(context, data);
    }


    /**
     * eventId is not consulted, so routing depends only on the JSON. When VIP config is missing,
     * the module opens only after a successful fetch. A failed fetch opens nothing, and any
     * exception thrown while opening from the callback is swallowed.
     */
    @Override
    public void handleEvent(final Context context, String eventId, final String json) {
        if (UserConfig.getInstance().checkVipInfoExist()) {
            openModule(context, json);
        } else {
            ConfigGetter.getVipConfig(context, new ConfigGetter.BaseConfigListener() {
                @Override
                public void onSuccess() {
                    try {
                        openModule(context, json);
                    } catch (Exception e) {
                        return;
                    }
                }
                @Override
                public void onFailed() {
                }
            });
        }
    }

    /**
     * Reads the module key with optString, so a missing key yields an empty string that matches
     * neither branch and nothing opens. Malformed JSON is caught and ignored.
     */
    private void openModule(Context context, String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String moduleId = jsonObject.optString("module");


            // Matched case-sensitively, unlike rq_errorbook below. Students start the entry
            // exercise through the PluginService proxy registered under id 2. Other users go
            // through the EntryRouter under id 4, and nothing happens if that proxy is not
            // registered.
            if ("zxb_entry_exercise".equals(moduleId)) {
                if (UserManager.getInstance().isStudent()) {
                    PluginService pluginService = PluginManager.getInstance()
                            .getProxy(2, PluginService.class);
                    pluginService.startEntryExercise(context);
                } else {
                    EntryRouter entryRouter  = PluginManager.getInstance().getProxy(4, EntryRouter.class);
                    if (entryRouter != null) {
                        entryRouter.startEntryExercise(context);
                    }
                }
            } else if ("rq_errorbook".equalsIgnoreCase(moduleId)) {
                // Reached for rq_errorbook in any letter case, and opens the same error book
                // screen as openErrorBook.
                Intent intent = new Intent(context, ErrorBookActivity.class);
                context.startActivity(intent);
            }
        } catch (JSONException e) {
        }
    }

    @Override
    public HomeView createHomeView(Context context, String imgUrl, String jumpType) {
        return null;
    }

    @Override
    public void sendAcceptBroadcast(Context context) {

        // Sends an implicit broadcast with the bare action accept and no extras, so receivers must
        // filter on that exact action string.
        Intent intent = new Intent("accept");
        context.sendBroadcast(intent);
    }


}
