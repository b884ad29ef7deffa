package example;

import com.ss.android.socialbase.downloader.downloader.DownloadComponentManager;
import com.ss.android.socialbase.downloader.downloader.DownloaderBuilder;
import com.ss.android.socialbase.downloader.network.HttpConnection;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The example: sets the downloader up and fetches the URL given as -Durl=..., printing the status
 * code and the first line of the body. The normal test run leaves it out; the README shows how to
 * run it.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadExample {

    @Test
    public void fetch() throws Exception {
        new DownloaderBuilder(RuntimeEnvironment.getApplication()).build();
        HttpConnection connection = DownloadComponentManager.downloadWithConnection(true, 0, System.getProperty("url"), null);
        System.out.println(connection.getResponseCode());
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
            System.out.println(reader.readLine());
        }
    }
}
