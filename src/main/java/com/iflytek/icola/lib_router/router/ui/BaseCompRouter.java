/*
 * A component's UI routes as a table: scheme://host to the class name of the activity that opens
 * it. Opening starts that activity with the URI as its data (so the screen reads the path and the
 * query) and the bundle as extras.
 */
package com.iflytek.icola.lib_router.router.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseCompRouter implements IComponentRouter {

    private final Map<String, String> mRoutes = new HashMap<>();

    protected void route(String scheme, String host, String activityClassName) {
        mRoutes.put(scheme + "://" + host, activityClassName);
    }

    private String target(Uri uri) {
        return mRoutes.get(uri.getScheme() + "://" + uri.getHost());
    }

    @Override
    public boolean verifyUri(Uri uri) {
        return uri != null && target(uri) != null;
    }

    @Override
    public boolean openUri(Context context, Uri uri, Bundle bundle) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setClassName(context, target(uri));
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }
}
