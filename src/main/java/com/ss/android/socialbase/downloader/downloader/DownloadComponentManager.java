/*
 * Holds the downloader's process-wide components in static fields and hands them out to the rest
 * of the library. initComponents runs once under the class lock: it copies whatever a
 * DownloaderBuilder supplies through applyConfig, fills each remaining core service with its
 * default, registers a connectivity receiver, and then either records the process name or starts
 * the multi-process dispatcher. Getters that have a default create it lazily with double-checked
 * locking on volatile fields, and the executor getters build fixed thread pools on demand. The
 * HTTP helpers walk an ordered list of network libraries, falling back from one to the other, and
 * the listener lists fan out sync, status and progress events.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ss.android.socialbase.downloader.constants.DownloadConstants;
import com.ss.android.socialbase.downloader.constants.SyncStatus;
import com.ss.android.socialbase.downloader.depend.CallbackHandler;
import com.ss.android.socialbase.downloader.depend.DownloadListener;
import com.ss.android.socialbase.downloader.depend.NotificationEventListener;
import com.ss.android.socialbase.downloader.depend.NotificationListener;
import com.ss.android.socialbase.downloader.depend.SettingsProvider;
import com.ss.android.socialbase.downloader.depend.SyncListener;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.impls.ComponentService;
import com.ss.android.socialbase.downloader.impls.DefaultCacheService;
import com.ss.android.socialbase.downloader.impls.DefaultComponentService;
import com.ss.android.socialbase.downloader.impls.DefaultConfigService;
import com.ss.android.socialbase.downloader.impls.DefaultDatabaseService;
import com.ss.android.socialbase.downloader.impls.DefaultDownloadCache;
import com.ss.android.socialbase.downloader.impls.DefaultDownloadDatabase;
import com.ss.android.socialbase.downloader.impls.DefaultHeadHttpService;
import com.ss.android.socialbase.downloader.impls.DefaultHttpService;
import com.ss.android.socialbase.downloader.impls.DefaultStatsService;
import com.ss.android.socialbase.downloader.impls.DownloadHandleService;
import com.ss.android.socialbase.downloader.impls.DownloadProcessDispatcher;
import com.ss.android.socialbase.downloader.model.DownloadEvent;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.HttpHeader;
import com.ss.android.socialbase.downloader.network.DnsResolver;
import com.ss.android.socialbase.downloader.network.HeadHttpConnection;
import com.ss.android.socialbase.downloader.network.HeadHttpService;
import com.ss.android.socialbase.downloader.network.HttpConnection;
import com.ss.android.socialbase.downloader.network.HttpService;
import com.ss.android.socialbase.downloader.utils.DownloadUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.Dns;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

import org.json.JSONObject;

import unnamed.AppContextHolder;
import unnamed.DefaultThreadFactory;
import unnamed.DownloadSettings;
import unnamed.Logger;
import unnamed.MonitorListener;
import unnamed.NetworkMonitor;
import unnamed.SettingsManager;

/**
 * Static-only holder. Most reference fields are volatile, so the unsynchronized first null check
 * in each lazy getter sees an instance that another thread published inside the synchronized
 * block.
 */
public class DownloadComponentManager {
    private static volatile Context appContext;
    private static AppConfig appConfig;
    private static volatile DownloadCache downloadCache;
    private static volatile CacheService cacheService;
    private static volatile DownloadSettings downloadSettings;
    private static volatile CallbackHandler callbackHandler;
    /**
     * initComponents clamps this into 1..cpuPoolSize. A builder value of 0 or below is never
     * copied, so the clamp then picks cpuPoolSize.
     */
    private static int maxThreads;
    private static volatile HttpService httpService;
    /**
     * Built-in HTTP service used for library 0. httpService above is the one used for library 1,
     * and it stays null until something sets it.
     */
    private static volatile HttpService defaultHttpService;
    private static volatile List<DownloadListener> downloadListeners = new ArrayList<>();
    private static volatile DatabaseService databaseService;
    private static volatile DownloadDatabase downloadDatabase;
    private static volatile ExecutorService singleExecutor;
    private static volatile ConfigService configService;
    private static volatile ComponentService componentService;
    /**
     * Built-in HEAD service used for library 0. httpClientMulti below serves library 1 and is null
     * until set.
     */
    private static volatile HeadHttpService httpClient;
    private static volatile HeadHttpService httpClientMulti;
    private static volatile DownloadStatusListener downloadListener;
    private static volatile DownloadMonitor downloadMonitor;
    /**
     * Recomputed on every setHttpService call as whether httpService is non-null.
     */
    private static boolean httpServiceReady;
    /**
     * Starts at 8192. applyConfig only replaces it with builder values above 1024.
     */
    private static int bufferSize = 8192;
    private static volatile StatsService statsService;
    /**
     * Turned on by the builder or by startMultiProcessService. Only a failed service start sets it
     * back to false.
     */
    private static volatile boolean multiProcess = false;
    /**
     * Tracks whether networkReceiver is currently registered with appContext, so it is neither
     * registered twice nor unregistered when absent.
     */
    private static boolean receiverRegistered = false;
    private static volatile DownloadReceiver networkReceiver;
    private static volatile SettingsProvider deviceInfo;
    private static int processMode;
    private static volatile DnsResolver customDns;
    private static volatile DnsResolver systemDns;
    private static volatile ExecutorService ioExecutor;
    private static volatile ExecutorService cpuExecutor;
    private static MonitorListener jsonListener;
    private static volatile ExecutorService mixExecutor;
    private static volatile ExecutorService networkExecutor;
    private static volatile HttpServiceConfig multiProcessConfig;
    private static final List<NotificationListener> notificationListeners = new ArrayList<>();
    /**
     * Default that isNotAutoBootService uses when the global setting has no value of its own.
     */
    private static boolean notAutoBootDefault = false;
    /**
     * Example with 8 cores: the cpu, mix and db pools each get 9 threads, and the chunk pool gets
     * 17.
     */
    private static final int cpuPoolSize = Runtime.getRuntime().availableProcessors() + 1;
    private static final int chunkPoolSize = (Runtime.getRuntime().availableProcessors() * 2) + 1;
    private static final int mixPoolSize = cpuPoolSize;
    private static final int dbPoolSize = mixPoolSize;
    private static volatile ExecutorService dbExecutor;
    private static volatile ExecutorService chunkExecutor;
    private static final List<SyncListener> syncListeners = new ArrayList<>();
    private static final List<NotificationEventListener> eventListeners = new ArrayList<>();
    private static volatile OkHttpClient okHttpClient = null;
    /**
     * Defaults to true, but every applyConfig call overwrites it with the builder's flag.
     */
    private static boolean independentMode = true;
    private static volatile IndependentServiceCreator independentServiceCreator;
    private static volatile DatabaseService independentDbService;
    /**
     * Set at the end of the first initComponents call. After that, further calls return early.
     */
    private static volatile boolean componentInitialized = false;
    private static volatile ExecutorService dispatcherExecutor;

    private DownloadComponentManager() {
    }

    public static AppConfig getAppConfig() {
        return appConfig;
    }

    public static void setAppConfig(AppConfig config) {
        appConfig = config;
    }

    /**
     * Only the first call does any work; later calls log and return. After that, components can
     * only be changed through applyConfigSync or the public setters.
     */
    static synchronized void initComponents(DownloaderBuilder builder) {
        if (componentInitialized) {
            Logger.w("DownloadComponentManager", "component has init");
            return;
        }
        // Captured before applyConfig, because applyConfig may switch multiProcess on. The branch
        // below needs to know whether this very call is the one that switched it.
        boolean wasMultiProcess = multiProcess;
        applyConfig(builder);
        // Components supplied by the builder were already stored by applyConfig. Only slots that
        // are still empty get defaults here.
        if (downloadCache == null) {
            downloadCache = new DefaultDownloadCache();
        }
        if (databaseService == null) {
            databaseService = new DefaultDatabaseService();
        }
        // The independent database service is created here only when a creator was registered
        // before this call.
        if (independentDbService == null && independentServiceCreator != null) {
            independentDbService = independentServiceCreator.createDbService();
        }
        if (downloadDatabase == null) {
            downloadDatabase = new DefaultDownloadDatabase();
        }
        if (componentService == null) {
            componentService = new DefaultComponentService();
        }
        if (cacheService == null) {
            cacheService = new DefaultCacheService();
        }
        if (statsService == null) {
            statsService = new DefaultStatsService();
        }
        if (configService == null) {
            configService = new DefaultConfigService();
        }
        // With 8 cores cpuPoolSize is 9. So a maxThreads of 0, -1 or 20 becomes 9, while 4 stays
        // 4.
        if (maxThreads <= 0 || maxThreads > cpuPoolSize) {
            maxThreads = cpuPoolSize;
        }
        // Relies on appContext, which applyConfig has just set from the builder's context when one
        // was given.
        registerNetworkReceiver();
        // The process name is set up when multi-process is off, was already on before this call,
        // or this is the independent process. Only a builder that newly turns multi-process on, in
        // a process that is not the independent one, starts the dispatcher service instead.
        if (!multiProcess || wasMultiProcess || DownloadUtils.isIndependentProcess()) {
            // On the main thread the work is handed to the default executor so it runs elsewhere.
            // On any other thread it runs inline.
            if (DownloadUtils.isMainThread()) {
                ExecutorService executor = getDefaultExecutor();
                if (executor != null) {
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            Context context = DownloadComponentManager.getAppContext();
                            if (context != null) {
                                DownloadUtils.initProcessName(context);
                            }
                        }
                    });
                }
            } else {
                Context appContext = getAppContext();
                if (appContext != null) {
                    DownloadUtils.initProcessName(appContext);
                }
            }
        } else {
            DownloadProcessDispatcher.getInstance(true).startService();
        }
        initManufacturerInfo();
        // Set last and inside the class lock, so a concurrent caller waits and then sees the
        // finished state.
        componentInitialized = true;
    }

    /**
     * Only undoes a registration made by registerNetworkReceiver. On success the flag clears, so a
     * later call can register again. Any exception is printed and leaves the flag set.
     */
    static synchronized void unregisterNetworkReceiver() {
        try {
            if (receiverRegistered && networkReceiver != null && appContext != null) {
                appContext.unregisterReceiver(networkReceiver);
                receiverRegistered = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses one receiver instance across registrations and listens for connectivity broadcasts.
     * Any failure, including a null appContext, is printed and leaves receiverRegistered false.
     */
    private static void registerNetworkReceiver() {
        if (networkReceiver == null) {
            networkReceiver = new DownloadReceiver();
        }
        if (!receiverRegistered) {
            try {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                appContext.registerReceiver(networkReceiver, intentFilter);
                receiverRegistered = true;
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    /**
     * Copies each builder value that is set (non-null, non-zero or non-empty) into the static
     * fields, leaving earlier values alone for unset ones. The steps run in order, so the
     * HttpServiceConfig block near the end overrides the http services copied earlier from the
     * builder.
     */
    private static void applyConfig(DownloaderBuilder builder) {
        if (builder != null) {
            if (builder.getContext() != null) {
                initAppContext(builder.getContext());
            }
            if (builder.getDownloadCache() != null) {
                setDownloadCache(builder.getDownloadCache());
            }
            if (builder.getDownloadDatabase() != null) {
                setDownloadDatabase(builder.getDownloadDatabase());
            }
            if (builder.getCacheService() != null) {
                setCacheService(builder.getCacheService());
            }
            if (builder.getCallbackHandler() != null) {
                setCallbackHandler(builder.getCallbackHandler());
            }
            if (builder.getMaxThreads() != 0) {
                setMaxThreads(builder.getMaxThreads());
            }
            if (builder.getHttpService() != null) {
                setHttpService(builder.getHttpService());
            }
            if (builder.getHeadHttpService() != null) {
                setHttpClientMulti(builder.getHeadHttpService());
            }
            if (builder.getDownloadMonitor() != null) {
                setDownloadMonitor(builder.getDownloadMonitor());
            }
            if (builder.getCpuExecutor() != null) {
                setCpuExecutor(builder.getCpuExecutor());
            }
            if (builder.getSingleExecutor() != null) {
                setSingleExecutor(builder.getSingleExecutor());
            }
            if (builder.getMixExecutor() != null) {
                setMixExecutor(builder.getMixExecutor());
            }
            if (builder.getNetworkExecutor() != null) {
                setNetworkExecutor(builder.getNetworkExecutor());
            }
            if (builder.getIoExecutor() != null) {
                setIoExecutor(builder.getIoExecutor());
            }
            if (builder.getDbExecutor() != null) {
                setDbExecutor(builder.getDbExecutor());
            }
            if (builder.getChunkExecutor() != null) {
                setChunkExecutor(builder.getChunkExecutor());
            }
            if (builder.getDispatcherExecutor() != null) {
                setDispatcherExecutor(builder.getDispatcherExecutor());
            }
            if (!builder.getNotificationListeners().isEmpty()) {
                addNotificationListeners(builder.getNotificationListeners());
            }
            if (builder.getDownloadStatusListener() != null) {
                downloadListener = builder.getDownloadStatusListener();
            }
            // Values of 1024 or less are ignored and the current size is kept.
            if (builder.getBufferSize() > 1024) {
                bufferSize = builder.getBufferSize();
            }
            if (builder.getStatsService() != null) {
                setStatsService(builder.getStatsService());
            }
            // Can only switch multi-process on. A builder with the flag off never turns it off.
            if (builder.isMultiProcess()) {
                multiProcess = true;
            }
            if (builder.getProcessMode() != 0) {
                processMode = builder.getProcessMode();
            }
            if (builder.getSettingsProvider() != null) {
                setDeviceInfo(builder.getSettingsProvider());
            }
            if (builder.getDns() != null) {
                customDns = builder.getDns();
            }
            if (builder.getHttpServiceConfig() != null) {
                multiProcessConfig = builder.getHttpServiceConfig();
                // When custom services are not enabled, both slots get the built-in instances.
                // Library 1 and library 0 then share the same DefaultHttpService and
                // DefaultHeadHttpService objects. When custom services are enabled, a null service
                // from the config is ignored by the setters and the previous one is kept.
                if (multiProcessConfig.isCustomEnabled()) {
                    setHttpService(multiProcessConfig.getHttpService());
                    setHttpClientMulti(multiProcessConfig.getHeadHttpService());
                } else {
                    setHttpService(getDefaultHttpService());
                    setHttpClientMulti(getHttpClient());
                }
            }
            // Unlike the fields above, this is overwritten unconditionally, so each applyConfig
            // call resets independent mode to the builder's value.
            setIndependentMode(builder.isIndependentMode());
            if (builder.getDownloadSettings() != null) {
                setDownloadSettings(builder.getDownloadSettings());
            }
        }
    }

    /**
     * Only the first non-null context is kept, stored as its application context and passed to
     * AppContextHolder. Later calls are ignored.
     */
    public static synchronized void initAppContext(Context context) {
        if (context != null && appContext == null) {
            appContext = context.getApplicationContext();
            AppContextHolder.getInstance().init(appContext);
        }
    }

    public static synchronized Context getAppContext() {
        return appContext;
    }

    /**
     * Applies a builder under the class lock, without the one-time guard of initComponents. It
     * does not fill defaults, register the receiver or touch process setup.
     */
    static synchronized void applyConfigSync(DownloaderBuilder builder) {
        applyConfig(builder);
    }

    private static void setNetworkExecutor(ExecutorService executorService) {
        if (executorService != null) {
            networkExecutor = executorService;
        }
    }

    /**
     * Falls back to the shared mix pool when no network executor was supplied. getIoExecutor below
     * does the same.
     */
    public static ExecutorService getNetworkExecutor() {
        return networkExecutor != null ? networkExecutor : getMixExecutor();
    }

    private static void setIoExecutor(ExecutorService executorService) {
        if (executorService != null) {
            ioExecutor = executorService;
        }
    }

    public static ExecutorService getIoExecutor() {
        return ioExecutor != null ? ioExecutor : getMixExecutor();
    }

    private static void setCpuExecutor(ExecutorService executorService) {
        if (executorService != null) {
            cpuExecutor = executorService;
        }
    }

    /**
     * Creates the pool once using double-checked locking. It has a fixed size of cpuPoolSize and
     * an unbounded queue, so extra tasks wait instead of adding threads. The 15-second keep-alive
     * with core time-out lets idle threads exit. The mix, db and chunk getters follow the same
     * pattern.
     */
    public static ExecutorService getCpuExecutor() {
        if (cpuExecutor == null) {
            synchronized (DownloadComponentManager.class) {
                if (cpuExecutor == null) {
                    ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(cpuPoolSize, cpuPoolSize, 15, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new DefaultThreadFactory("DownloadThreadPool-cpu-fixed", true));
                    try {
                        threadPoolExecutor.allowCoreThreadTimeOut(true);
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                    cpuExecutor = threadPoolExecutor;
                }
            }
        }
        return cpuExecutor;
    }

    /**
     * Only createOkHttpBuilder reads this, so it must be set before the shared OkHttpClient is
     * first built if it is to affect that client.
     */
    public static void setDispatcherExecutor(ExecutorService executorService) {
        if (executorService != null) {
            dispatcherExecutor = executorService;
        }
    }

    private static void setMixExecutor(ExecutorService executorService) {
        if (executorService != null) {
            mixExecutor = executorService;
        }
    }

    /**
     * Shared fallback for the network and io getters, sized the same as the CPU pool.
     */
    public static ExecutorService getMixExecutor() {
        if (mixExecutor == null) {
            synchronized (DownloadComponentManager.class) {
                if (mixExecutor == null) {
                    ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(mixPoolSize, mixPoolSize, 15, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new DefaultThreadFactory("DownloadThreadPool-mix-fixed", true));
                    try {
                        threadPoolExecutor.allowCoreThreadTimeOut(true);
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                    mixExecutor = threadPoolExecutor;
                }
            }
        }
        return mixExecutor;
    }

    private static void setSingleExecutor(ExecutorService executorService) {
        if (executorService != null) {
            singleExecutor = executorService;
        }
    }

    /**
     * Uses the supplied single executor when there is one, otherwise the CPU pool.
     */
    public static ExecutorService getDefaultExecutor() {
        return singleExecutor != null ? singleExecutor : getCpuExecutor();
    }

    /**
     * Runs the task inline only when allowInline is true and the caller is off the main thread.
     * Otherwise the task is queued on the CPU pool. A null task is dropped.
     */
    public static void executeOnCpu(Runnable runnable, boolean allowInline) {
        if (runnable != null) {
            if (!allowInline || DownloadUtils.isMainThread()) {
                getCpuExecutor().execute(runnable);
            } else {
                runnable.run();
            }
        }
    }

    /**
     * Same rule as executeOnCpu, but queued work goes to getDefaultExecutor.
     */
    public static void executeOnDefault(Runnable runnable, boolean allowInline) {
        if (runnable != null) {
            if (!allowInline || DownloadUtils.isMainThread()) {
                getDefaultExecutor().execute(runnable);
            } else {
                runnable.run();
            }
        }
    }

    private static void setDbExecutor(ExecutorService executorService) {
        if (executorService != null) {
            dbExecutor = executorService;
        }
    }

    public static ExecutorService getDbExecutor() {
        if (dbExecutor == null) {
            synchronized (DownloadComponentManager.class) {
                if (dbExecutor == null) {
                    ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(dbPoolSize, dbPoolSize, 15, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new DefaultThreadFactory("DownloadThreadPool-db-fixed", true));
                    try {
                        threadPoolExecutor.allowCoreThreadTimeOut(true);
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                    dbExecutor = threadPoolExecutor;
                }
            }
        }
        return dbExecutor;
    }

    /**
     * Off the main thread the task runs inline on the calling thread. Only main-thread callers are
     * moved to the db pool.
     */
    public static void executeDbTask(Runnable runnable) {
        if (runnable != null) {
            if (DownloadUtils.isMainThread()) {
                getDbExecutor().execute(runnable);
            } else {
                runnable.run();
            }
        }
    }

    public static void setChunkExecutor(ExecutorService executorService) {
        if (executorService != null) {
            chunkExecutor = executorService;
        }
    }

    /**
     * Largest pool, sized at twice the core count plus one, for chunk work.
     */
    public static ExecutorService getChunkExecutor() {
        if (chunkExecutor == null) {
            synchronized (DownloadComponentManager.class) {
                if (chunkExecutor == null) {
                    ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(chunkPoolSize, chunkPoolSize, 15, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new DefaultThreadFactory("DownloadThreadPool-chunk-fixed", true));
                    try {
                        threadPoolExecutor.allowCoreThreadTimeOut(true);
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                    chunkExecutor = threadPoolExecutor;
                }
            }
        }
        return chunkExecutor;
    }

    /**
     * Lazily installs the default database service when none was supplied or created by
     * initComponents.
     */
    public static DatabaseService getDatabaseService() {
        if (databaseService == null) {
            synchronized (DownloadComponentManager.class) {
                if (databaseService == null) {
                    databaseService = new DefaultDatabaseService();
                }
            }
        }
        return databaseService;
    }

    public static void setJsonListener(MonitorListener listener) {
        jsonListener = listener;
    }

    /**
     * When no listener was set, installs one that ignores every event, so callers can report
     * without a null check. This lazy creation does not take the class lock.
     */
    @NonNull
    public static MonitorListener getDefaultJsonListener() {
        if (jsonListener == null) {
            jsonListener = new MonitorListener() {
                @Override
                public void monitorEvent(int type, String event, JSONObject data) {
                }

                @Override
                public void monitorStatus(int type, String event, JSONObject data) {
                }
            };
        }
        return jsonListener;
    }

    /**
     * Falls back to the default HttpServiceConfig, created once, when the builder supplied none.
     */
    public static HttpServiceConfig getMultiProcessConfig() {
        if (multiProcessConfig == null) {
            synchronized (DownloadComponentManager.class) {
                if (multiProcessConfig == null) {
                    multiProcessConfig = new HttpServiceConfig.DefaultHttpServiceConfig();
                }
            }
        }
        return multiProcessConfig;
    }

    /**
     * Null until a builder or setDownloadMonitor provides one.
     */
    public static synchronized DownloadMonitor getDownloadMonitor() {
        return downloadMonitor;
    }

    /**
     * A null monitor is ignored. When the built-in cache is in use it is told about the new
     * monitor; a custom cache is not told.
     */
    public static synchronized void setDownloadMonitor(DownloadMonitor monitor) {
        if (monitor != null) {
            downloadMonitor = monitor;
            if (downloadCache instanceof DefaultDownloadCache) {
                ((DefaultDownloadCache) downloadCache).onMonitorChanged();
            }
        }
    }

    private static void setCacheService(CacheService service) {
        if (service != null) {
            cacheService = service;
        }
    }

    /**
     * Lazily installs the default cache service. The config, component and stats getters below use
     * the same pattern.
     */
    public static CacheService getCacheService() {
        if (cacheService == null) {
            synchronized (DownloadComponentManager.class) {
                if (cacheService == null) {
                    cacheService = new DefaultCacheService();
                }
            }
        }
        return cacheService;
    }

    private static void setDownloadSettings(DownloadSettings settings) {
        if (settings != null) {
            downloadSettings = settings;
        }
    }

    /**
     * Null unless a builder supplied settings.
     */
    public static DownloadSettings getDownloadSettings() {
        return downloadSettings;
    }

    public static ConfigService getConfigService() {
        if (configService == null) {
            synchronized (DownloadComponentManager.class) {
                if (configService == null) {
                    configService = new DefaultConfigService();
                }
            }
        }
        return configService;
    }

    public static ComponentService getComponentService() {
        if (componentService == null) {
            synchronized (DownloadComponentManager.class) {
                if (componentService == null) {
                    componentService = new DefaultComponentService();
                }
            }
        }
        return componentService;
    }

    /**
     * Returns the shared list itself, not a copy.
     */
    public static List<DownloadListener> getDownloadListeners() {
        List<DownloadListener> list;
        synchronized (downloadListeners) {
            list = downloadListeners;
        }
        return list;
    }

    public static void addDownloadListener(DownloadListener listener) {
        if (listener != null) {
            synchronized (downloadListeners) {
                downloadListeners.add(listener);
            }
        }
    }

    private static void setDownloadCache(DownloadCache cache) {
        if (cache != null) {
            downloadCache = cache;
        }
    }

    /**
     * Returns the DownloadCache, lazily defaulting to DefaultDownloadCache. The DownloadDatabase
     * is returned by getDownloadDb below.
     */
    public static DownloadCache getDownloadDbInstance() {
        if (downloadCache == null) {
            synchronized (DownloadComponentManager.class) {
                if (downloadCache == null) {
                    downloadCache = new DefaultDownloadCache();
                }
            }
        }
        return downloadCache;
    }

    private static void setDownloadDatabase(DownloadDatabase database) {
        if (database != null) {
            downloadDatabase = database;
        }
    }

    public static DownloadDatabase getDownloadDb() {
        if (downloadDatabase == null) {
            synchronized (DownloadComponentManager.class) {
                if (downloadDatabase == null) {
                    downloadDatabase = new DefaultDownloadDatabase();
                }
            }
        }
        return downloadDatabase;
    }

    /**
     * A null handler is ignored, so the previous handler stays. getCallbackHandler returns null
     * until one is set.
     */
    public static void setCallbackHandler(CallbackHandler handler) {
        if (handler != null) {
            callbackHandler = handler;
        }
    }

    public static CallbackHandler getCallbackHandler() {
        return callbackHandler;
    }

    public static synchronized DownloadStatusListener getDownloadListener() {
        return downloadListener;
    }

    private static void setMaxThreads(int count) {
        if (count > 0) {
            maxThreads = count;
        }
    }

    /**
     * A null argument keeps the current service but still refreshes the ready flag. For example,
     * calling this with null before any service was set leaves isHttpServiceReady false.
     */
    public static void setHttpService(HttpService service) {
        if (service != null) {
            httpService = service;
        }
        httpServiceReady = httpService != null;
    }

    public static synchronized boolean isHttpServiceReady() {
        return httpServiceReady;
    }

    /**
     * Always queues on the default executor, because allowInline is false.
     */
    public static void executeBackground(Runnable runnable) {
        executeOnDefault(runnable, false);
    }

    public static HttpService getHttpService() {
        return httpService;
    }

    public static HttpService getDefaultHttpService() {
        if (defaultHttpService == null) {
            synchronized (DownloadComponentManager.class) {
                if (defaultHttpService == null) {
                    defaultHttpService = new DefaultHttpService();
                }
            }
        }
        return defaultHttpService;
    }

    public static void setHttpClientMulti(HeadHttpService service) {
        if (service != null) {
            httpClientMulti = service;
        }
    }

    /**
     * Built-in HEAD service, created once. It serves library 0 in requestHeadWithNetLib.
     */
    public static HeadHttpService getHttpClient() {
        if (httpClient == null) {
            synchronized (DownloadComponentManager.class) {
                if (httpClient == null) {
                    httpClient = new DefaultHeadHttpService();
                }
            }
        }
        return httpClient;
    }

    /**
     * May be null. requestHeadWithNetLib then fails for library 1 and moves on to the next
     * library.
     */
    public static HeadHttpService getMultiProcHttpClient() {
        return httpClientMulti;
    }

    private static void setStatsService(StatsService service) {
        if (service != null) {
            statsService = service;
        }
    }

    public static synchronized int getBufferSize() {
        return bufferSize;
    }

    public static StatsService getStatsService() {
        if (statsService == null) {
            synchronized (DownloadComponentManager.class) {
                if (statsService == null) {
                    statsService = new DefaultStatsService();
                }
            }
        }
        return statsService;
    }

    public static synchronized boolean isServiceStarted() {
        return multiProcess;
    }

    /**
     * Sets the flag before starting, so repeated calls do nothing. Sends an intent with the
     * multi-process notify action to DownloadHandleService, and outside the independent process
     * also starts the dispatcher service. If anything throws, the flag is reset so a later call
     * can try again.
     */
    public static synchronized void startMultiProcessService() {
        if (!multiProcess) {
            multiProcess = true;
            try {
                Intent intent = new Intent(getAppContext(), DownloadHandleService.class);
                intent.setAction("com.ss.android.downloader.action.MULTI_PROCESS_NOTIFY");
                getAppContext().startService(intent);
                if (!DownloadUtils.isIndependentProcess()) {
                    DownloadProcessDispatcher.getInstance(true).startService();
                }
            } catch (Throwable th) {
                multiProcess = false;
                th.printStackTrace();
            }
        }
    }

    public static int getProcessMode() {
        return processMode;
    }

    /**
     * Stores the provider without a null check, then reloads SettingsManager so that settings read
     * afterwards go through it. A null provider makes getDeviceInfoJson fall back to the default
     * settings.
     */
    public static void setDeviceInfo(SettingsProvider settingsProvider) {
        deviceInfo = settingsProvider;
        SettingsManager.reload();
    }

    /**
     * Fills in a fixed default ROM name and its upper-case form only when no name is set yet, so a
     * value set earlier wins.
     */
    public static void initManufacturerInfo() {
        if (TextUtils.isEmpty(DownloadConstants.romName)) {
            DownloadConstants.romName = "oppo";
            DownloadConstants.romNameUpper = DownloadConstants.romName.toUpperCase();
        }
    }

    /**
     * Passes no host IP, net library order 0 and no monitoring. With useDefaultLib true this tries
     * library 1 then 0; with false it tries only library 1.
     */
    public static HttpConnection downloadWithConnection(boolean useDefaultLib, int maxBytes, String url, List<HttpHeader> headers) throws Exception {
        return downloadWithConnection(useDefaultLib, maxBytes, url, null, headers, 0, false, null);
    }

    /**
     * Picks the library order from the arguments. A non-empty hostIp adds a header carrying it and
     * forces order 1, which tries only library 0. useDefaultLib false forces order 2, which tries
     * only library 1. Otherwise the caller's order is used, and the first non-null connection
     * wins.
     */
    public static HttpConnection downloadWithConnection(boolean useDefaultLib, int maxBytes, String url, String hostIp, List<HttpHeader> headers, int netLibOrder, boolean needMonitor, DownloadInfo downloadInfo) throws Exception {
        List<HttpHeader> resultHeaders;
        if (!TextUtils.isEmpty(hostIp)) {
            // When headers is non-null, the host-IP header is appended to the caller's own list.
            resultHeaders = headers == null ? new ArrayList<HttpHeader>() : headers;
            resultHeaders.add(new HttpHeader("ss_d_request_host_ip_114", hostIp));
            netLibOrder = 1;
        } else if (!useDefaultLib) {
            resultHeaders = headers;
            netLibOrder = 2;
        } else {
            resultHeaders = headers;
        }
        Exception error = null;
        // Only the last exception is kept. A library that returns null without throwing is
        // skipped, and if every library returns null the method returns null.
        for (int netLib : getNetLibOrder(netLibOrder)) {
            try {
                HttpConnection result = downloadWithConnection(maxBytes, url, hostIp, resultHeaders, netLib, needMonitor, downloadInfo);
                if (result != null) {
                    return result;
                }
            } catch (Exception e) {
                error = e;
                // A 304 on a cache-validated request is final, so the other library is not tried.
                if (downloadInfo != null && downloadInfo.isCacheEnabled() && DownloadUtils.isNotModifiedError(error) && DownloadUtils.hasCacheValidationHeaders(resultHeaders)) {
                    Logger.e("dcach::http exception 304, throw excepiton, not retry " + error);
                    throw e;
                }
            }
        }
        if (error != null) {
            throw error;
        }
        return null;
    }

    private static HttpConnection downloadWithConnection(int maxBytes, String url, String hostIp, List<HttpHeader> headers, int netLib, boolean needMonitor, DownloadInfo downloadInfo) throws BaseException, IOException {
        // Library 1 uses the service set through setHttpService, which may be null. Library 0 uses
        // the lazily built default.
        HttpService service = netLib == 1 ? getHttpService() : getDefaultHttpService();
        if (service == null) {
            throw new BaseException(1022, new IOException("httpService not exist, netLib = " + netLib));
        }
        long startTime = 0L;
        HttpConnection connection;
        try {
            // The clock is read only when monitoring, so startTime stays 0 otherwise and is never
            // used.
            if (needMonitor) {
                startTime = System.currentTimeMillis();
            }
            connection = service.downloadWithConnection(maxBytes, url, headers);
        } catch (Throwable th) {
            // The failure is reported with a null connection, plus the exception when it is an
            // IOException. It is then rethrown unchanged, including checked throwables the
            // signature does not declare.
            if (needMonitor) {
                NetworkMonitor.report(null, url, hostIp, System.currentTimeMillis() - startTime, "get", netLib, th instanceof IOException ? (IOException) th : null, downloadInfo);
            }
            throw rethrowUnchecked(th);
        }
        // A success is reported with the connection and the elapsed milliseconds for the GET.
        if (needMonitor) {
            NetworkMonitor.report(connection, url, hostIp, System.currentTimeMillis() - startTime, "get", netLib, null, downloadInfo);
        }
        return connection;
    }

    public static HeadHttpConnection requestHead(String url, List<HttpHeader> headers) throws Exception {
        return requestHead(url, headers, 0, false, null);
    }

    /**
     * Same fallback loop as downloadWithConnection, but the caller's order is used as given. There
     * is no host IP and no early stop on a 304.
     */
    public static HeadHttpConnection requestHead(String url, List<HttpHeader> headers, int netLibOrder, boolean needMonitor, DownloadInfo downloadInfo) throws Exception {
        Exception error = null;
        for (int netLib : getNetLibOrder(netLibOrder)) {
            try {
                HeadHttpConnection result = requestHeadWithNetLib(url, headers, netLib, needMonitor, downloadInfo);
                if (result != null) {
                    return result;
                }
            } catch (Exception e) {
                error = e;
            }
        }
        if (error != null) {
            throw error;
        }
        return null;
    }

    private static HeadHttpConnection requestHeadWithNetLib(String url, List<HttpHeader> headers, int netLib, boolean needMonitor, DownloadInfo downloadInfo) throws BaseException, IOException {
        // Library 1 uses the service from setHttpClientMulti, which may be null and then raises
        // the BaseException below. Library 0 uses the built-in HEAD service.
        HeadHttpService service = netLib == 1 ? getMultiProcHttpClient() : getHttpClient();
        if (service == null) {
            throw new BaseException(1022, new IOException("httpService not exist, netLib = " + netLib));
        }
        long startTime = 0L;
        HeadHttpConnection connection;
        try {
            if (needMonitor) {
                startTime = System.currentTimeMillis();
            }
            connection = service.executeHead(url, headers);
        } catch (Throwable th) {
            if (needMonitor) {
                // HEAD requests are reported with a null host IP, because no host IP is passed
                // down to this method.
                NetworkMonitor.report(null, url, null, System.currentTimeMillis() - startTime, "head", netLib, th instanceof IOException ? (IOException) th : null, downloadInfo);
            }
            throw rethrowUnchecked(th);
        }
        if (needMonitor) {
            NetworkMonitor.report(connection, url, null, System.currentTimeMillis() - startTime, "head", netLib, null, downloadInfo);
        }
        return connection;
    }

    // Network libraries to try in turn: 1 is the injected http service, 0 the built-in one.
    private static int[] getNetLibOrder(int netLibOrder) {
        // Order 1 tries only library 0, 2 only library 1, 3 library 0 then 1, and any other value,
        // including 0, tries library 1 then 0.
        switch (netLibOrder) {
            case 1:
                return new int[]{0};
            case 2:
                return new int[]{1};
            case 3:
                return new int[]{0, 1};
            default:
                return new int[]{1, 0};
        }
    }

    public static DnsResolver getCustomDns() {
        return customDns;
    }

    /**
     * Wraps OkHttp's system resolver in a DnsResolver, created once. It is separate from
     * customDns, which is only what the builder supplied.
     */
    public static DnsResolver getSystemDns() {
        if (systemDns == null) {
            synchronized (DownloadComponentManager.class) {
                if (systemDns == null) {
                    systemDns = new DnsResolver() {
                        @Override
                        public List<InetAddress> lookup(String host) throws UnknownHostException {
                            return Dns.SYSTEM.lookup(host);
                        }
                    };
                }
            }
        }
        return systemDns;
    }

    /**
     * Uses the provider's settings when both the provider and its settings exist, otherwise the
     * default settings object.
     */
    @NonNull
    public static JSONObject getDeviceInfoJson() {
        if (deviceInfo == null || deviceInfo.getSettings() == null) {
            return DownloadConstants.defaultSettings;
        } else {
            return deviceInfo.getSettings();
        }
    }

    public static void setNotAutoBootDefault(boolean notAutoBoot) {
        notAutoBootDefault = notAutoBoot;
    }

    /**
     * Reads the global switch. When the switch is absent the default is 1 after
     * setNotAutoBootDefault(true) and 0 otherwise, and any value above 0 counts as true.
     */
    public static boolean isNotAutoBootService() {
        return SettingsManager.obtainGlobal().optInt("switch_not_auto_boot_service", notAutoBootDefault ? 1 : 0) > 0;
    }

    public static List<NotificationListener> getNotificationListeners() {
        return notificationListeners;
    }

    /**
     * Only the first batch is taken: once the list has entries, later batches are ignored. Each
     * listener also goes into eventListeners, which compiles only because a NotificationListener
     * is a NotificationEventListener, so it also receives the status and progress callbacks below.
     */
    private static void addNotificationListeners(List<NotificationListener> list) {
        if (notificationListeners.isEmpty()) {
            synchronized (notificationListeners) {
                notificationListeners.addAll(list);
            }
            synchronized (eventListeners) {
                eventListeners.addAll(list);
            }
        }
    }

    /**
     * Returns 0 when no database is available, otherwise the database's answer for the two
     * arguments.
     */
    public static int queryDbProperty(String key, String url) {
        DownloadDatabase database = getDownloadDb();
        return database == null ? 0 : database.query(key, url);
    }

    /**
     * Passes the download's URL and save path as the two query arguments. A null info gives 0.
     */
    public static int getInfoProperty(DownloadInfo downloadInfo) {
        return downloadInfo == null ? 0 : queryDbProperty(downloadInfo.getUrl(), downloadInfo.getSavePath());
    }

    /**
     * Ignores null and duplicates, checking with contains while holding the list lock.
     */
    public static void addSyncListener(SyncListener listener) {
        synchronized (syncListeners) {
            if (!(listener == null || syncListeners.contains(listener))) {
                syncListeners.add(listener);
            }
        }
    }

    public static void removeSyncListener(SyncListener listener) {
        synchronized (syncListeners) {
            if (listener != null) {
                if (syncListeners.contains(listener)) {
                    syncListeners.remove(listener);
                }
            }
        }
    }

    /**
     * Calls onSyncStart for SYNC_START and onSyncSuccess for SYNC_SUCCESS, and nothing for any
     * other status. After a success the list is cleared, so a listener hears at most one success
     * and must register again for the next sync. Callbacks run while the list lock is held.
     */
    public static void notifySyncStatus(SyncStatus status) {
        synchronized (syncListeners) {
            for (SyncListener listener : syncListeners) {
                if (listener != null) {
                    if (status == SyncStatus.SYNC_START) {
                        listener.onSyncStart();
                    } else if (status == SyncStatus.SYNC_SUCCESS) {
                        listener.onSyncSuccess();
                    }
                }
            }
            if (status == SyncStatus.SYNC_SUCCESS) {
                syncListeners.clear();
            }
        }
    }

    /**
     * Sends the event to every registered event listener in registration order while holding the
     * list lock. notifyDownloadProgress does the same with onProgress.
     */
    public static void notifyDownloadStatus(DownloadEvent info, int retryCount) {
        synchronized (eventListeners) {
            for (NotificationEventListener listener : eventListeners) {
                if (listener != null) {
                    listener.onStatus(info, retryCount);
                }
            }
        }
    }

    public static void notifyDownloadProgress(DownloadEvent info, int retryCount) {
        synchronized (eventListeners) {
            for (NotificationEventListener listener : eventListeners) {
                if (listener != null) {
                    listener.onProgress(info, retryCount);
                }
            }
        }
    }

    /**
     * Returns a new builder on each call, with 30-second connect, read and write timeouts, retry
     * on connection failure, followed redirects and HTTP/1.1 as the only protocol. A supplied
     * dispatcher executor is wrapped in an OkHttp Dispatcher; otherwise OkHttp's own dispatcher is
     * used.
     */
    public static OkHttpClient.Builder createOkHttpBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder().connectTimeout(30000, TimeUnit.MILLISECONDS).readTimeout(30000, TimeUnit.MILLISECONDS).writeTimeout(30000, TimeUnit.MILLISECONDS).retryOnConnectionFailure(true).followRedirects(true);
        builder.protocols(Collections.singletonList(Protocol.HTTP_1_1));
        if (dispatcherExecutor != null) {
            builder.dispatcher(new Dispatcher(dispatcherExecutor));
        }
        return builder;
    }

    /**
     * Built once from createOkHttpBuilder. Changes made afterwards, such as a new dispatcher
     * executor, do not reach the cached client.
     */
    public static OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            synchronized (DownloadComponentManager.class) {
                if (okHttpClient == null) {
                    okHttpClient = createOkHttpBuilder().build();
                }
            }
        }
        return okHttpClient;
    }

    /** Rethrows any throwable unchanged, bypassing checked-exception declarations. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        // The cast is unchecked and erased, so th is thrown as it is. The RuntimeException return
        // type only lets callers write throw rethrowUnchecked(th), which tells the compiler that
        // path ends.
        throw (T) th;
    }

    public static boolean isIndependentMode() {
        return independentMode;
    }

    private static void setIndependentMode(boolean enabled) {
        independentMode = enabled;
    }

    /**
     * Must be set before initComponents for the independent database service to be created there.
     * isMultiProcSupported reports whether a creator is set.
     */
    public static void setIndependentServiceCreator(IndependentServiceCreator creator) {
        Logger.i("kpr", "setIndependentServiceCreator::creator=" + creator);
        independentServiceCreator = creator;
    }

    public static IndependentServiceCreator getIndependentServiceCreator() {
        return independentServiceCreator;
    }

    public static boolean isMultiProcSupported() {
        Logger.i("kpr", "supportMultiProc::=" + (independentServiceCreator != null));
        return independentServiceCreator != null;
    }

    /**
     * Creates the service once from the registered creator, so a creator has to be set before the
     * first call.
     */
    public static DatabaseService getIndependentDbService() {
        if (independentDbService == null) {
            synchronized (DownloadComponentManager.class) {
                if (independentDbService == null) {
                    independentDbService = independentServiceCreator.createDbService();
                }
            }
        }
        return independentDbService;
    }

    /**
     * True once the first initComponents call has finished.
     */
    public static boolean isInitialized() {
        return componentInitialized;
    }

    /**
     * Factory registered through setIndependentServiceCreator. It supplies a database service and
     * a service handler, and creates a service connection given a ConnectionCallback that has an
     * onConnected method.
     */
    public interface IndependentServiceCreator {
        DatabaseService createDbService();

        ServiceHandler createServiceHandler();

        ServiceConnectionHandler createServiceConnection(ConnectionCallback callback);

        interface ConnectionCallback {
            void onConnected();
        }
    }
}
