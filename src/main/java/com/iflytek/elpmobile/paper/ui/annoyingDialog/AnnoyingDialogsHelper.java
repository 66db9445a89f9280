/*
 * Fetches a list of pop-up entries for a page type from the server and shows them one at a time as
 * AnnoyingDialog instances. startFlow resets the position and requests the list. A successful
 * string response is parsed from JSON into results, and the first entry is shown with this helper
 * as its close listener. Each close-button press calls onDismissed, which advances the position
 * and shows the next entry until the list runs out.
 */
package com.iflytek.elpmobile.paper.ui.annoyingDialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.paper.engine.PaperEngine;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class AnnoyingDialogsHelper implements AnnoyingDialog.DismissListener {

    public static final int TYPE_ANALYSIS = 0;
    public static final int TYPE_MATERIAL = 1;
    public static final int TYPE_MINE = 2;
    public static final int TYPE_EXTRA = 3;

    private static final int DEFAULT_TYPE = TYPE_ANALYSIS;
    private Context context;
    private ArrayList<ResultInfo> results = new ArrayList<ResultInfo>();
    /**
     * One-based position of the entry on screen; the dialog showing results.get(currentIndex-1) is
     * the current one.
     */
    private int currentIndex = 1;

    private AnnoyingDialog currentDialog;

    private int step = 0;

    public AnnoyingDialogsHelper(Context context) {
        this.context = context;
    }


    public void startFlow(int type) {
        if (context != null) {
            // Reset to the first entry so a repeated flow starts over instead of continuing from
            // the last position.
            currentIndex = 1;
            Logger.log("AnnoyingDialogsHelper", "nextStep mStep = " + step);
            fetchDialogs(type, this);
        }
    }

    private void fetchDialogs(final int type, final AnnoyingDialogsHelper listener) {
        if (context != null) {
            PaperEngine.getInstance().getNetworkManager().requestPopupsWithTag(context, type, new HttpClient.RequestCallback() {

                @Override
                public void onSuccess(Object object) {
                    // The context is cast to Activity here, so it must be one; nothing is shown
                    // once that activity is finishing.
                    if (!((Activity) context).isFinishing()) {
                        if (object != null) {
                            if (object instanceof String) {
                                Type listType = new TypeToken<List<ResultInfo>>() {
                                }.getType();
                                Gson gson = new Gson();
                                results = gson.fromJson(object.toString(), listType);
                                // An empty array shows nothing, and the listener is attached only
                                // if the dialog actually came up.
                                if (results.size() > 0) {
                                    currentDialog = new AnnoyingDialog(context, results.get(0), type);
                                    currentDialog.show();
                                    if (currentDialog.isShowing()) {
                                        currentDialog.setListener(listener);
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailed(int errorCode, String message) {

                }
            },"ZhixuebaoWholeFragment");
        }
    }

    @Override
    public void onDismissed() {
        currentIndex++;
        currentDialog.dismiss();
        // Example with three results: the first close moves currentIndex to 2 and shows
        // results.get(1), the second moves it to 3 and shows results.get(2), and the third moves
        // it to 4, which fails the check, so only the dismissal happens.
        if (currentIndex > 1 && currentIndex <= results.size()) {
            currentDialog.dismiss();
            // The next dialog reuses the type of the one being replaced, so its click records go
            // under the same page key.
            int type = currentDialog.type;
            currentDialog = new AnnoyingDialog(context, results.get(currentIndex-1), type);
            currentDialog.show();
            if (currentDialog.isShowing()) {
                currentDialog.setListener(this);
            }
        }
    }
}
