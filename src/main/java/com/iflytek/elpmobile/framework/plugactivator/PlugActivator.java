package com.iflytek.elpmobile.framework.plugactivator;

import android.app.Application;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import com.iflytek.elpmobile.framework.component.entry.EntryRouter;
import com.iflytek.elpmobile.framework.core.AppController;
import com.iflytek.elpmobile.framework.core.plugin.MessagePlugin;
import com.iflytek.elpmobile.framework.plugin.pocket.PocketRouter;
import com.iflytek.elpmobile.framework.proxy.study.BackProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Starts the app's modules and keeps what they offer under fixed ids (1 the host, 2 the homework
 * module, 3 the study navigator, 4 the paper entry router, 5 the pocket router, 7 photo
 * correction), and opens a module's screen from a product link
 * {"productTag":"...","productParams":{...}}: "zxb" goes to the paper entry router, "kdkt" to the
 * pocket router, "study" to the study navigator.
 */
public class PlugActivator {

    /** The host's way into its coin mall. */
    public interface MainActivator {
        void launchCoinMall(Context context);
    }

    /** Told when a screen of a module is created. */
    public interface ActivityHook {
        void onActivityCreate();
    }

    /** Hands a message to every module that takes messages. */
    public class MessageCenter {
        public void sendMessage(Message message) {
            for (Object target : all()) {
                if (target instanceof MessagePlugin) {
                    ((MessagePlugin) target).handleMessage(message);
                }
            }
        }
    }

    private static final PlugActivator INSTANCE = new PlugActivator();

    private final SparseArray<Object> plugins = new SparseArray<Object>();
    private final List<IPlugin> unnamed = new ArrayList<IPlugin>();
    private final MessageCenter messageCenter = new MessageCenter();

    private PlugActivator() {
    }

    public static PlugActivator getInstance() {
        return INSTANCE;
    }

    /** Keeps plugin under id; a module (IPlugin) is activated first. */
    public void registerPlugin(int id, Object plugin) {
        if (plugin instanceof IPlugin) {
            activate((IPlugin) plugin);
        }
        synchronized (plugins) {
            plugins.put(id, plugin);
        }
    }

    /** Activates a module that offers its parts under ids of its own. */
    public void addPlugin(IPlugin plugin) {
        activate(plugin);
        synchronized (plugins) {
            unnamed.add(plugin);
        }
    }

    private void activate(IPlugin plugin) {
        Application application = AppController.getInstance().getApplication();
        plugin.activate(application);
    }

    public Object getPlugin(int id) {
        synchronized (plugins) {
            return plugins.get(id);
        }
    }

    /** What is kept under id if it is of the given type, else null. */
    public <T> T getPlugin(int id, Class<T> type) {
        Object plugin = getPlugin(id);
        return type.isInstance(plugin) ? type.cast(plugin) : null;
    }

    public MainActivator getMainActivator() {
        return getPlugin(1, MainActivator.class);
    }

    public ActivityHook getActivityHook() {
        return getPlugin(1, ActivityHook.class);
    }

    public MessageCenter getMessageCenter() {
        return messageCenter;
    }

    private List<Object> all() {
        List<Object> list = new ArrayList<Object>();
        synchronized (plugins) {
            for (int i = 0; i < plugins.size(); i++) {
                list.add(plugins.valueAt(i));
            }
            list.addAll(unnamed);
        }
        return list;
    }

    /** Opens the screen a product link names; false when no module takes it. */
    public boolean launchPlugin(Context context, String json) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        try {
            JSONObject link = new JSONObject(json);
            return openPluginWithParams(context, link.optString("productTag"), link.optString("productParams"));
        } catch (JSONException e) {
            return false;
        }
    }

    /** Opens the screen of the module named productTag with its parameters (JSON text). */
    public boolean openPluginWithParams(Context context, String productTag, String productParams) {
        if ("zxb".equals(productTag)) {
            EntryRouter router = getPlugin(4, EntryRouter.class);
            if (router != null) {
                router.routeJsonEntry(context, productTag, productParams);
                return true;
            }
        } else if ("kdkt".equals(productTag)) {
            PocketRouter router = getPlugin(5, PocketRouter.class);
            if (router != null) {
                router.open(context, productParams);
                return true;
            }
        } else if ("study".equals(productTag)) {
            BackProxy proxy = getPlugin(3, BackProxy.class);
            if (proxy != null) {
                proxy.handleEvent(context, productTag, productParams);
                return true;
            }
        }
        return false;
    }
}
