/*
 * A fluent holder of the downloader's parts: each setter stores its value and returns the same
 * builder, and build() passes this very object, not a copy, to
 * DownloadComponentManager.initComponents, which reads the slots through the getters. Object slots
 * start null, ints at 0 and booleans at false, with independentMode as the one field that starts
 * true. Nothing here checks ranges, nulls or conflicts between slots, and no method takes a lock.
 * The notification listeners are the only slot that grows rather than being replaced.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;

import com.ss.android.socialbase.downloader.depend.CallbackHandler;
import com.ss.android.socialbase.downloader.depend.NotificationListener;
import com.ss.android.socialbase.downloader.depend.SettingsProvider;
import com.ss.android.socialbase.downloader.network.DnsResolver;
import com.ss.android.socialbase.downloader.network.HeadHttpService;
import com.ss.android.socialbase.downloader.network.HttpService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import unnamed.DownloadSettings;

/**
 * Collects what the downloader is set up with; build() hands it to DownloadComponentManager. A slot
 * left empty gets the built-in service there.
 */
public class DownloaderBuilder {
    /**
     * Final and set only by the constructor; no setter replaces it, and a null passed in is kept
     * as is.
     */
    private final Context context;
    private DownloadCache downloadCache;
    private DownloadDatabase downloadDatabase;
    private CacheService cacheService;
    private CallbackHandler callbackHandler;
    /**
     * Stays 0 if setMaxThreads is never called; no range check is made, so 0 or a negative count
     * reaches build() unchanged.
     */
    private int maxThreads;
    private HttpService httpService;
    private HeadHttpService headHttpService;
    private DownloadMonitor downloadMonitor;
    /**
     * Eight executor slots follow, each null until its setter runs; one pool may be passed to
     * several setters, since nothing here checks for sharing.
     */
    private ExecutorService cpuExecutor;
    private ExecutorService singleExecutor;
    private ExecutorService mixExecutor;
    private ExecutorService networkExecutor;
    private ExecutorService ioExecutor;
    private ExecutorService dbExecutor;
    private ExecutorService chunkExecutor;
    private ExecutorService dispatcherExecutor;
    private DownloadStatusListener downloadStatusListener;
    /**
     * 0 until set; like maxThreads it is stored without any check.
     */
    private int bufferSize;
    private StatsService statsService;
    /**
     * Kept apart from processMode: neither setter touches the other field, so the two can
     * disagree.
     */
    private boolean multiProcess;
    private int processMode;
    private SettingsProvider settingsProvider;
    private DnsResolver dns;
    /**
     * Separate from the httpService and headHttpService slots;
     * HttpServiceConfig.DefaultHttpServiceConfig reports custom services as off and returns the
     * built-in ones from DownloadComponentManager.
     */
    private HttpServiceConfig httpServiceConfig;
    /**
     * The only field with a non-default start: true unless setIndependentMode(false) is called.
     */
    private boolean independentMode = true;
    private DownloadSettings downloadSettings;
    /**
     * Final and created empty, so getNotificationListeners never returns null; only
     * addNotificationListener fills it.
     */
    private final List<NotificationListener> notificationListeners = new ArrayList<>();

    /**
     * Only the context is taken here; every other slot keeps its field default until its setter
     * runs.
     */
    public DownloaderBuilder(Context context) {
        this.context = context;
    }

    /**
     * Nothing stops a second call, which hands the same builder object to initComponents again,
     * with whatever values it holds by then.
     */
    public void build() {
        DownloadComponentManager.initComponents(this);
    }

    public Context getContext() {
        return context;
    }

    public DownloadCache getDownloadCache() {
        return downloadCache;
    }

    /**
     * Each setter stores its argument, null included, and returns this so calls chain, for example
     * new DownloaderBuilder(context).setMaxThreads(4).setBufferSize(8192).build(); calling a
     * setter twice keeps only the later value.
     */
    public DownloaderBuilder setDownloadCache(DownloadCache downloadCache) {
        this.downloadCache = downloadCache;
        return this;
    }

    public DownloadDatabase getDownloadDatabase() {
        return downloadDatabase;
    }

    public DownloaderBuilder setDownloadDatabase(DownloadDatabase downloadDatabase) {
        this.downloadDatabase = downloadDatabase;
        return this;
    }

    public CacheService getCacheService() {
        return cacheService;
    }

    public DownloaderBuilder setCacheService(CacheService cacheService) {
        this.cacheService = cacheService;
        return this;
    }

    public CallbackHandler getCallbackHandler() {
        return callbackHandler;
    }

    public DownloaderBuilder setCallbackHandler(CallbackHandler callbackHandler) {
        this.callbackHandler = callbackHandler;
        return this;
    }

    public int getMaxThreads() {
        return maxThreads;
    }

    public DownloaderBuilder setMaxThreads(int maxThreads) {
        this.maxThreads = maxThreads;
        return this;
    }

    public HttpService getHttpService() {
        return httpService;
    }

    public DownloaderBuilder setHttpService(HttpService httpService) {
        this.httpService = httpService;
        return this;
    }

    public HeadHttpService getHeadHttpService() {
        return headHttpService;
    }

    public DownloaderBuilder setHeadHttpService(HeadHttpService headHttpService) {
        this.headHttpService = headHttpService;
        return this;
    }

    public DownloadMonitor getDownloadMonitor() {
        return downloadMonitor;
    }

    public DownloaderBuilder setDownloadMonitor(DownloadMonitor downloadMonitor) {
        this.downloadMonitor = downloadMonitor;
        return this;
    }

    public ExecutorService getCpuExecutor() {
        return cpuExecutor;
    }

    public DownloaderBuilder setCpuExecutor(ExecutorService cpuExecutor) {
        this.cpuExecutor = cpuExecutor;
        return this;
    }

    public ExecutorService getSingleExecutor() {
        return singleExecutor;
    }

    public DownloaderBuilder setSingleExecutor(ExecutorService singleExecutor) {
        this.singleExecutor = singleExecutor;
        return this;
    }

    public ExecutorService getMixExecutor() {
        return mixExecutor;
    }

    public DownloaderBuilder setMixExecutor(ExecutorService mixExecutor) {
        this.mixExecutor = mixExecutor;
        return this;
    }

    public ExecutorService getNetworkExecutor() {
        return networkExecutor;
    }

    public DownloaderBuilder setNetworkExecutor(ExecutorService networkExecutor) {
        this.networkExecutor = networkExecutor;
        return this;
    }

    public ExecutorService getIoExecutor() {
        return ioExecutor;
    }

    public DownloaderBuilder setIoExecutor(ExecutorService ioExecutor) {
        this.ioExecutor = ioExecutor;
        return this;
    }

    public ExecutorService getDbExecutor() {
        return dbExecutor;
    }

    public DownloaderBuilder setDbExecutor(ExecutorService dbExecutor) {
        this.dbExecutor = dbExecutor;
        return this;
    }

    public ExecutorService getChunkExecutor() {
        return chunkExecutor;
    }

    public DownloaderBuilder setChunkExecutor(ExecutorService chunkExecutor) {
        this.chunkExecutor = chunkExecutor;
        return this;
    }

    public ExecutorService getDispatcherExecutor() {
        return dispatcherExecutor;
    }

    public DownloaderBuilder setDispatcherExecutor(ExecutorService dispatcherExecutor) {
        this.dispatcherExecutor = dispatcherExecutor;
        return this;
    }

    public DownloadStatusListener getDownloadStatusListener() {
        return downloadStatusListener;
    }

    public DownloaderBuilder setDownloadStatusListener(DownloadStatusListener downloadStatusListener) {
        this.downloadStatusListener = downloadStatusListener;
        return this;
    }

    public int getBufferSize() {
        return bufferSize;
    }

    public DownloaderBuilder setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
        return this;
    }

    public StatsService getStatsService() {
        return statsService;
    }

    public DownloaderBuilder setStatsService(StatsService statsService) {
        this.statsService = statsService;
        return this;
    }

    public boolean isMultiProcess() {
        return multiProcess;
    }

    public DownloaderBuilder setMultiProcess(boolean multiProcess) {
        this.multiProcess = multiProcess;
        return this;
    }

    public int getProcessMode() {
        return processMode;
    }

    public DownloaderBuilder setProcessMode(int processMode) {
        this.processMode = processMode;
        return this;
    }

    public SettingsProvider getSettingsProvider() {
        return settingsProvider;
    }

    public DownloaderBuilder setSettingsProvider(SettingsProvider settingsProvider) {
        this.settingsProvider = settingsProvider;
        return this;
    }

    public DnsResolver getDns() {
        return dns;
    }

    public DownloaderBuilder setDns(DnsResolver dns) {
        this.dns = dns;
        return this;
    }

    public HttpServiceConfig getHttpServiceConfig() {
        return httpServiceConfig;
    }

    public DownloaderBuilder setHttpServiceConfig(HttpServiceConfig httpServiceConfig) {
        this.httpServiceConfig = httpServiceConfig;
        return this;
    }

    public boolean isIndependentMode() {
        return independentMode;
    }

    public DownloaderBuilder setIndependentMode(boolean independentMode) {
        this.independentMode = independentMode;
        return this;
    }

    public DownloadSettings getDownloadSettings() {
        return downloadSettings;
    }

    public DownloaderBuilder setDownloadSettings(DownloadSettings downloadSettings) {
        this.downloadSettings = downloadSettings;
        return this;
    }

    /**
     * Returns the live list, not a copy: adding to or clearing it changes what the builder holds.
     */
    public List<NotificationListener> getNotificationListeners() {
        return notificationListeners;
    }

    /**
     * A null listener is dropped without error, while the same listener added twice is kept twice
     * and adding order is preserved; add(a), add(null), add(a) leaves [a, a].
     */
    public DownloaderBuilder addNotificationListener(NotificationListener listener) {
        if (listener != null) {
            notificationListeners.add(listener);
        }
        return this;
    }
}
