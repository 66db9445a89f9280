/*
 * Lists the calls other code uses to reach the paper module's screens and views through an
 * interface. Screens open from a Context plus an Intent, a name, or a module string with JSON
 * data. Other methods build its views, a Fragment and a HomeView, load its config, and pause or
 * stop its video study. Every method takes a Context first.
 */
package com.iflytek.elpmobile.framework.component.entry;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.iflytek.elpmobile.framework.ui.homeview.HomeView;

/**
 * The paper module's entries, kept under id 4 in PlugActivator.
 */
public interface EntryRouter {

    void openVipIntroduceByIntent(Context context, Intent intent);

    void openVipIntroduceByName(Context context, String name);

    void openPayHelp(Context context);

    void openPayment(Context context);

    void openScoreAnalysis(Context context);

    void openImproveStudy(Context context);

    void loadConfig(Context context);

    void openGuideSpecialPractice(Context context);

    void openFriends(Context context);

    void openPkList(Context context);

    void openErrorBook(Context context, String module, String jsonData);

    void openCoupon(Context context, Intent intent);

    void openCongratulations(Context context, Intent intent);

    View inflateSecretPaperView(Context context);

    View inflateBrushingView(Context context);

    /** Opens the screen that the module field of jsonData names. */
    void routeJsonEntry(Context context, String module, String jsonData);

    Fragment createFragment(Context context, String module, String jsonData, String title);

    void initVitamio(Context context);

    void pauseVideoStudy(Context context);

    void stopVideoStudy(Context context);

    HomeView createHomeView(Context context, String source, String viewTag);
}
