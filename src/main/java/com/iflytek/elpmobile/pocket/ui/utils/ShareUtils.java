/*
 * Opens a local file in another app, using a content URI from the module's FileProvider, and shows
 * the file-error toast when the file is missing or no app can open it.
 */
package com.iflytek.elpmobile.pocket.ui.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.iflytek.elpmobile.pocket.PocketResources;

import java.io.File;

public final class ShareUtils {

    private ShareUtils() {
    }

    /** 用其他应用打开本地文件 */
    public static void openFile(Context context, String path) {
        File file = new File(path);
        if (!file.exists()) {
            ToastUtils.showToast(context, PocketResources.StringRes.str_pocket_show_file_error);
            return;
        }
        String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        // The authority is the package name plus a fixed suffix and must match a provider declared
        // for this app, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".pocket.fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type == null ? "*/*" : type);
        // The read grant lets the receiving app open the content URI; NEW_TASK lets a non-Activity
        // context start it.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast(context, PocketResources.StringRes.str_pocket_show_file_error);
        }
    }
}
