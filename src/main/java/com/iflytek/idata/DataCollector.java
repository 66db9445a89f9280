/*
 * Collects analytics events, page timings, errors and JSON payloads as a process-wide singleton by
 * queuing task objects on one background thread. initialize stores the application context,
 * listens for service-start broadcasts and queues loading of cached settings and a due check of
 * online configuration. The record and lifecycle methods then queue tasks that are given that
 * context. State is shared through the static Config fields and through EventTracker.eventStack,
 * which only queued runnables touch.
 */
package com.iflytek.idata;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.iflytek.idata.config.Config;
import com.iflytek.idata.entity.ErrorEntity;
import com.iflytek.idata.entity.EventEntity;
import com.iflytek.idata.task.AppExitTask;
import com.iflytek.idata.task.AppStartTask;
import com.iflytek.idata.task.ConfigCheckTask;
import com.iflytek.idata.task.ErrorTask;
import com.iflytek.idata.task.EventTask;
import com.iflytek.idata.task.JsonTask;
import com.iflytek.idata.task.OnlineConfigTask;
import com.iflytek.idata.task.PageEndTask;
import com.iflytek.idata.task.SendCachedTask;
import com.iflytek.idata.util.AppUtils;
import com.iflytek.idata.util.Logger2;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class DataCollector {
    /**
     * A single thread runs tasks one at a time in submission order, so the config load queued by
     * initialize completes before any task queued later, and the page stack is never touched
     * concurrently from here.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Set only by initialize with a non-null context; until then every task is constructed with
     * null.
     */
    private Context context;
    private static volatile DataCollector instance = null;

    private DataCollector() {

    }

    /**
     * Must run before the record methods, since they pass the stored context; the executor work is
     * queued even when the context is null.
     */
    void initialize(Context context) {
        if(context != null){
            this.context = context.getApplicationContext();
            //监听限制开启服务的广播
            BroadcastReceiver br = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent != null) {
                        handleBroadcast(intent);
                    }
                }
            };
            // The same receiver handles both the confirmation that the service started and the
            // later check of whether that confirmation arrived.
            IntentFilter filter = new IntentFilter("com.iflytek.collector.action.SERVICE_START");
            filter.addAction("com.iflytek.collector.action_CHECK_START_RESULT");
            this.context.registerReceiver(br, filter);
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                //加载配置
                loadConfig();
                //检查系统配置
                checkOnlineConfigIfDue();
            }
        });

    }

    /**
     * 处理广播
     */
    private void handleBroadcast(Intent intent){
        String action = intent.getAction();
        if(!TextUtils.isEmpty(action)) {
            // A start broadcast counts only if a start was requested in Config and the intent
            // carries a package name.
            if("com.iflytek.collector.action.SERVICE_START".equals(action)) {
                String pkgName = intent.getStringExtra("pkg_name");
                if(Config.serviceStartRequested && !TextUtils.isEmpty(pkgName)) {
                    Logger2.info("Collector", "service start success");
                    Config.serviceStarted = true;
                }
            }else if("com.iflytek.collector.action_CHECK_START_RESULT".equals(action)) {
                // With no confirmation by check time, this app's own package becomes the service
                // package.
                if(!Config.serviceStarted) {
                    Logger2.info("Collector", "service start timeout, use default");
                    Config.servicePackageName = context.getPackageName();
                }
            }
        }
    }

    /**
     * 加载配置
     */
    private void loadConfig() {
        //从缓存中加载数据并初始化到config中
        Logger2.info("Collector", "init config");
        SharedPreferences sp = CollectorCache.getSystemConfigPrefs(context);
        if (sp != null) {
            // Each getter falls back to the current Config value, so a missing key leaves the
            // default unchanged.
            Config.sessionRestartInterval = sp.getLong("session_restart_interval", Config.sessionRestartInterval);
            String headParams = sp.getString("header_params", "");
            // Header params are replaced only when a non-empty string was stored.
            if(!TextUtils.isEmpty(headParams)) {
                Config.headerParams = EntityJsonConverter.parse(headParams);
            }
            Config.sendInterval = sp.getLong("send_interval", Config.sendInterval);
            Logger2.info("Collector", "config init : restart_interval = " + Config.sessionRestartInterval + ",send_interval = " + Config.sendInterval +",head params = "+headParams);
        }
    }


    /**
     * 获取单例
     *
     * @return DataCollector
     */
    public static DataCollector getInstance() {
        // Double-checked locking: the volatile field lets threads see a fully built instance, and
        // the second null check inside the lock stops two racing callers from each creating one.
        if (instance == null) {
            synchronized (DataCollector.class) {
                if (instance == null) {
                    instance = new DataCollector();
                }
            }
        }
        return instance;
    }

    /**
     * 记录事件ID、持续时间、自定义属性及事件群组等信息
     *
     * @param idString   事件id
     * @param duration   持续时间
     * @param attrMap    自定义属性
     * @param groupKey   事件群组
     */
    public synchronized void recordEvent(String idString, long duration, Map<String, String> attrMap,
                                         String groupKey, String channelKey, String flagKey, String timeKey) {
        // The second EventTask argument tells the three record methods apart: 0 here, 1 for
        // recordCustomEvent and 2 for recordEventId.
        executor.execute(new EventTask(context, 0, idString, groupKey, attrMap,
                duration, channelKey, flagKey, timeKey));
    }

    /**
     * 记录有属性的事件
     *
     * @param eventId 事件id
     * @param attrMap 属性列表
     */
    public void recordCustomEvent(String eventId, Map<String, String> attrMap,
                                  String groupKey, String channelKey, String flagKey) {
        executor.execute(new EventTask(context, 1, eventId, groupKey, attrMap,
                0L, channelKey, flagKey, "custom"));
    }

    /**
     * 记录无属性，无持续事件的自定义事件
     *
     * @param eventId 事件id
     */
    public void recordEventId(String eventId) {
        executor.execute(new EventTask(context, 2, eventId, null, null, 0L, null, null, "custom"));
    }

    /**
     * 记录异常事件, 自定义异常信息
     *
     * @param exception 错误或异常的类名
     * @param errorMsg  自定义的异常信息
     */
    public synchronized void reportError(String exception, String errorMsg) {
        // The entity is filled on the caller's thread, so the session id and timestamp are those
        // at call time, not when the queued task runs.
        ErrorEntity errorEntity = new ErrorEntity();
        errorEntity.sid = Config.sessionId;
        errorEntity.startTp = System.currentTimeMillis();
        errorEntity.msg = AppUtils.formatMessage(errorMsg);
        errorEntity.errorType = exception;
        errorEntity.appver = AppUtils.getAppVersion(context);
        errorEntity.ramSize = AppUtils.getRamSize(context);
        errorEntity.romSize = AppUtils.getRomSize(context);

        executor.execute(new ErrorTask(context, errorEntity));
    }


    /**
     * 记录页面数据，在onResume()中调用
     */
    public void onResume(Context context) {
        // Remembers which class resumed so that onPause can match it.
        Config.resumedContextName = context.getClass().getName();
        executor.execute(new AppStartTask(context.getApplicationContext()));
    }

    /**
     * 记录页面数据，在onPause()中调用
     */
    public void onPause(Context context) {
        // A pause is ignored unless its context's class matches the last onResume; for example,
        // resuming A and then pausing B only logs a warning and queues no PageEndTask.
        if (!context.getClass().getName().equals(Config.resumedContextName)) {
            Logger2.warn("Collector", "onPause called without context from corresponding onResume");
            return;
        }
        executor.execute(new PageEndTask(context));
    }

    /**
     * 做页面统计，记录页面名称的语句在用户进入页面时调用
     */
    public void onPageStart(final String pageName) {
        // Pushing on the executor thread keeps it ordered with the pop in onPageEnd.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    EventEntity eventEntity = new EventEntity();
                    eventEntity.type = "page";
                    eventEntity.startTp = System.currentTimeMillis();
                    eventEntity.idString = pageName;
                    EventTracker.eventStack.push(eventEntity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        executor.execute(r);
    }

    /**
     * 做页面统计，记录页面名称的语句在用户离开页面时调用
     */
    public void onPageEnd(final String pageName) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    // Only the page on top of the stack can be ended, so nested pages must end in
                    // reverse order; starting A, starting B and then ending A logs a warning and
                    // leaves both entries on the stack.
                    if (!EventTracker.eventStack.isEmpty() && EventTracker.eventStack.peek().idString.equals(pageName)) {
                        EventEntity eventEntity = EventTracker.eventStack.pop();
                        eventEntity.sid = Config.sessionId;
                        // Duration is the end time minus the start time, e.g. a start at 1000 ms
                        // and an end at 4500 ms gives 3500.
                        eventEntity.durationLong = System.currentTimeMillis() - eventEntity.startTp;
                        // The user id is attached only when enabled and non-empty.
                        if (Config.userIdEnabled && !TextUtils.isEmpty(Config.userId)) {
                            eventEntity.uid = Config.userId;
                        }
                        CollectorCache.addEvent(context, eventEntity);
                    } else {
                        Logger2.warn("Collector", "onPageEnd called without 'PageName' from corresponding onPageStart");
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        };
        executor.execute(r);
    }

    /**
     * 发送jsonData数据
     */
    public void sendJsonData(JSONObject jsonData, boolean refresh) {
        executor.execute(new JsonTask(context, jsonData, refresh));
    }

    /**
     * 发送缓存数据
     */
    public void sendCachedData() {
        executor.execute(new SendCachedTask(context));
    }

    public void fetchOnlineConfig(OnlineConfigListener listener) {
        executor.execute(new OnlineConfigTask(context, listener, "custom"));
    }


    /**
     * 如需要，检查在线系统配置
     */
    private void checkOnlineConfigIfDue() {
        try {
            SharedPreferences sp = CollectorCache.getStatePreferences(context);
            if (sp != null) {
                // A missing timestamp defaults to 0, so the difference becomes the whole current
                // epoch time and a check is made unless the interval exceeds it.
                long lastCheckTime = sp.getLong("last_check_time", 0L);
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastCheckTime > Config.systemConfigCheckInterval) {
                    // Submitted from inside an executor task, so it runs after the current task
                    // and anything already queued.
                    executor.execute(new ConfigCheckTask(context, null, "client_android"));
                }
            }
        } catch (Exception e) {
            // Preference failures are logged and swallowed so that initialize's queued task still
            // completes.
            Logger2.error("Collector", "check system config error " + e.toString());
        }
    }

    public void onAppExit(Context context) {
        // Uses the context passed in rather than the stored application context.
        executor.execute(new AppExitTask(context, true));
    }
}
