/*
 * Creates each Retrofit service interface once and hands out the same proxy afterwards.
 */
package com.iflytek.icola.lib_base.net;

import java.util.HashMap;
import java.util.Map;

public class ServiceManager {

    private static final ServiceManager INSTANCE = new ServiceManager();

    /**
     * Keyed by service interface. Entries are never removed, so a proxy made before a later
     * initRetrofit keeps the old Retrofit.
     */
    private final Map<Class<?>, Object> mServices = new HashMap<>();

    public static ServiceManager getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T getService(Class<T> serviceClass) {
        Object service = mServices.get(serviceClass);
        if (service == null) {
            service = RetrofitUtils.getRetrofit().create(serviceClass);
            mServices.put(serviceClass, service);
        }
        return (T) service;
    }
}
