/*
 * Chooses between custom and built-in HTTP services: isCustomEnabled tells which, and the two
 * getters supply the GET and HEAD services.
 */
package com.ss.android.socialbase.downloader.downloader;

import com.ss.android.socialbase.downloader.network.HeadHttpService;
import com.ss.android.socialbase.downloader.network.HttpService;

public interface HttpServiceConfig {
    boolean isCustomEnabled();

    HttpService getHttpService();

    HeadHttpService getHeadHttpService();

    /** Custom services off: the built-in ones serve. */
    class DefaultHttpServiceConfig implements HttpServiceConfig {
        @Override
        public boolean isCustomEnabled() {
            return false;
        }

        @Override
        public HttpService getHttpService() {
            return DownloadComponentManager.getDefaultHttpService();
        }

        @Override
        public HeadHttpService getHeadHttpService() {
            // The HEAD service comes from getHttpClient, an accessor other than the one used for
            // GET above.
            return DownloadComponentManager.getHttpClient();
        }
    }
}
