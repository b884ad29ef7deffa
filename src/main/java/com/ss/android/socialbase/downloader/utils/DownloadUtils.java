/*
 * Static helpers: a main-thread check, a process-name lookup cached in a volatile field, a test of
 * whether this process is the one the manifest names for DownloadHandleService, and checks for 304
 * errors and cache validation headers. isIndependentProcess calls initProcessName itself, so
 * callers need not call it first, but it needs DownloadComponentManager's app context to be set.
 */
package com.ss.android.socialbase.downloader.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.os.Process;

import com.ss.android.socialbase.downloader.downloader.DownloadComponentManager;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.impls.DownloadHandleService;
import com.ss.android.socialbase.downloader.model.HttpHeader;

import java.util.List;

public class DownloadUtils {
    private static volatile String processName;

    public static boolean isMainThread() {
        // True only on the main thread; a thread with no Looper gets null, which never equals the
        // main Looper.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Finds the name of the process this runs in and keeps it.
     */
    public static void initProcessName(Context context) {
        // Once a name is found, later calls return without asking ActivityManager again; if no
        // entry matched, it stays null and the next call searches again.
        if (processName != null) {
            return;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // This list can be null, which the next check handles by leaving the name unset.
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid()) {
                    processName = info.processName;
                    return;
                }
            }
        }
    }

    /**
     * True in the process that the manifest gives DownloadHandleService.
     */
    public static boolean isIndependentProcess() {
        Context context = DownloadComponentManager.getAppContext();
        if (context == null) {
            return false;
        }
        initProcessName(context);
        try {
            ServiceInfo info = context.getPackageManager().getServiceInfo(new ComponentName(context, DownloadHandleService.class), 0);
            // false when either process name is null, so an unknown own process name never counts
            // as the independent one.
            return info.processName != null && info.processName.equals(processName);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * A 304 answer of the built-in service ends in a BaseException with code 304.
     */
    public static boolean isNotModifiedError(Throwable th) {
        // instanceof is false for null, so a null throwable gives false.
        return th instanceof BaseException && ((BaseException) th).getErrorCode() == 304;
    }

    public static boolean hasCacheValidationHeaders(List<HttpHeader> headers) {
        if (headers != null) {
            for (HttpHeader header : headers) {
                // Names are compared ignoring case, so if-none-match also counts; a null list, or
                // a null name on every header, gives false.
                if ("If-None-Match".equalsIgnoreCase(header.getName()) || "If-Modified-Since".equalsIgnoreCase(header.getName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
