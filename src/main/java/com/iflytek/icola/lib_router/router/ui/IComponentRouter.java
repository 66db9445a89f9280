/*
 * The UI routes of one component: whether it serves a URI, and opening the screen for it.
 */
package com.iflytek.icola.lib_router.router.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

public interface IComponentRouter {
    boolean verifyUri(Uri uri);

    boolean openUri(Context context, Uri uri, Bundle bundle);
}
