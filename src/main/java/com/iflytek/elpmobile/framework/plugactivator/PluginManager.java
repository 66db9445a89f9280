package com.iflytek.elpmobile.framework.plugactivator;

/**
 * The modules' proxies by id: the same registry as {@link PlugActivator}'s.
 */
public class PluginManager {

    private static final PluginManager INSTANCE = new PluginManager();

    public static PluginManager getInstance() {
        return INSTANCE;
    }

    public void registerProxy(int id, Object proxy) {
        PlugActivator.getInstance().registerPlugin(id, proxy);
    }

    /** The proxy under id if it is of the given type, else null. */
    public <T> T getProxy(int id, Class<T> type) {
        return PlugActivator.getInstance().getPlugin(id, type);
    }
}
