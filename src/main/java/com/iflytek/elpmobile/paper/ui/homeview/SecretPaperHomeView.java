/*
 * The home card of the secret papers: the newest papers of the secret-paper block, which opens
 * the whole list.
 */
package com.iflytek.elpmobile.paper.ui.homeview;

import android.content.Context;
import android.view.LayoutInflater;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.ui.homeview.HomeView;
import com.iflytek.elpmobile.paper.ui.learningresource.widget.EnhanceVolumeView;

public class SecretPaperHomeView extends HomeView {

    public SecretPaperHomeView(Context context, String viewTag) {
        super(context, viewTag);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(AppResources.Layout.paper_home_secret_paper, this, true);
        ((EnhanceVolumeView) findViewById(AppResources.Id.enhance_volume_view)).requestData();
    }
}
