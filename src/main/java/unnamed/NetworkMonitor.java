/*
 * Builds a JSON report of one downloader request and hands it to the downloader's default JSON
 * listener as a "download_network" event of type 0. URL, host IP, duration, method and network
 * library are always put; status code, error message and save path are added only when the
 * connection, the error or the download info is non-null.
 */
package unnamed;

import com.ss.android.socialbase.downloader.downloader.DownloadComponentManager;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.network.HeadHttpConnection;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports one request of the downloader to its monitor listener.
 */
public class NetworkMonitor {
    private static final String EVENT = "download_network";

    public static void report(HeadHttpConnection connection, String url, String hostIp, long durationMillis, String method, int netLib, IOException error, DownloadInfo downloadInfo) {
        JSONObject json = new JSONObject();
        try {
            json.put("url", url);
            json.put("host_ip", hostIp);
            json.put("duration", durationMillis);
            json.put("method", method);
            json.put("net_lib", netLib);
            if (connection != null) {
                json.put("status_code", connection.getResponseCode());
            }
            if (error != null) {
                json.put("error_msg", error.getMessage());
            }
            if (downloadInfo != null) {
                json.put("save_path", downloadInfo.getSavePath());
            }
        } catch (JSONException e) {
            // A JSONException only stops filling the report; the keys already put are still sent
            // below.
            e.printStackTrace();
        }
        DownloadComponentManager.getDefaultJsonListener().monitorEvent(0, EVENT, json);
    }
}
