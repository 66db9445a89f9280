/*
 * Shares a picture with a line of text. The bitmap is saved as a JPEG in the app's temp folder,
 * wrapped in ShareParams with a title chosen by type, and offered in a ShareDialog.
 */
package com.iflytek.elpmobile.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.EnumContainer;
import com.iflytek.elpmobile.framework.utils.share.ShareDialog;
import com.iflytek.elpmobile.framework.utils.share.ShareParams;

import java.io.File;

/**
 * Shares a picture of a question (a screenshot) with a line of text.
 */
public class ShareHelper {

    public static void share(Context context, EnumContainer.SharedType type, Bitmap picture, String content) {
        // One file per share type, so sharing the same type again overwrites the earlier picture.
        File file = new File(AppInfo.getAppTempPath(), "share_" + type.name() + ".jpg");
        BitmapFileUtils.saveToFile(picture, file.getAbsolutePath());
        ShareParams params = new ShareParams(context);
        // st_AskForDevice gets one title and every other type gets the other.
        params.setTitle(type == EnumContainer.SharedType.st_AskForDevice ? "求助" : "练习");
        params.setContent(content);
        params.setImage(file);
        // The context must be an Activity, or this cast throws ClassCastException.
        ShareDialog dialog = new ShareDialog((Activity) context);
        dialog.setShareParams(params);
        dialog.show();
    }
}
