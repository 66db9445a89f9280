/*
 * Application entry class that hands all lifecycle work to ThisApplicationLike, loaded by name
 * through TinkerLoader with every patch type enabled.
 */
package com.iflytek.elpmobile.apppocket;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

public class ThisApplication extends TinkerApplication {

    public ThisApplication() {
        super(ShareConstants.TINKER_ENABLE_ALL, "com.iflytek.elpmobile.apppocket.ThisApplicationLike",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
