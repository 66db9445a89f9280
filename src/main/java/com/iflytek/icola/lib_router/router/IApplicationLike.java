/*
 * A component of the app, registered with Router by class name; onCreate registers what the
 * component offers (its UI routes).
 */
package com.iflytek.icola.lib_router.router;

public interface IApplicationLike {
    void onCreate();
}
