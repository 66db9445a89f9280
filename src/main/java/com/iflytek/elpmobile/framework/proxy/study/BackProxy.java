/*
 * Declares the study module's entry points; PlugActivator.openPluginWithParams sends "study"
 * product links to handleEvent, with the tag as eventId and productParams as the JSON, and the
 * other methods open study screens or build a fragment or home view.
 */
package com.iflytek.elpmobile.framework.proxy.study;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.iflytek.elpmobile.framework.ui.homeview.HomeView;

/**
 * The study module's entries, kept under id 3 in PlugActivator.
 */
public interface BackProxy {

    void openErrorBook(Context context);

    Fragment createFragment(Context context, String studyPlanId, String studyWeek, String imgUrl);

    void openFriends(Context context, Intent data);

    void openAddFriends(Context context, Intent data);

    void openBookConsolidationStudy(Context context, String subjectId, String bookId);

    void openCardList(Context context, Intent data);

    /** Opens the screen that the event's JSON names. */
    void handleEvent(Context context, String eventId, String json);

    HomeView createHomeView(Context context, String imgUrl, String jumpType);

    void sendAcceptBroadcast(Context context);
}
