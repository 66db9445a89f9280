/*
 * Lazily creates one CyStorageService from the shared Retrofit instance and caches it.
 */
package com.iflytek.icola.lib_base.net.service;

import com.iflytek.icola.lib_base.net.RetrofitUtils;

public class CyStorageServiceManager {
    private static CyStorageService sCyStorageService = null;

    public static CyStorageService getCyStorageService() {
        // The service is created only while the cached field is still null; later calls return the
        // same proxy.
        if(sCyStorageService == null) {
            sCyStorageService = RetrofitUtils.getRetrofit().create(CyStorageService.class);
        }

        return sCyStorageService;
    }
}
