/*
 * Tests that AdLoaderRegistry's init yields six reports with six distinct names, each naming a log
 * file that starts with "start ", and that loadAll reports again for each non-null loader. Reports
 * are read back as log entries under the DeviceActivateManager tag; each is split on spaces, with
 * the name at index 1 and the file name at index 2.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.xmiles.sceneadsdk.adcore.ad.loader.AdLoader;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdLoaderRegistryTest {

    /** Waits for the stand-in DeviceActivateManager to have logged this many reports. */
    private static List<ShadowLog.LogItem> awaitReports(int count) throws InterruptedException {
        // Polls every 10 ms, at most 500 times (about 5 seconds), then asserts the exact count.
        for (int i = 0; i < 500 && ShadowLog.getLogsForTag("DeviceActivateManager").size() < count; i++) {
            Thread.sleep(10);
        }
        List<ShadowLog.LogItem> reports = ShadowLog.getLogsForTag("DeviceActivateManager");
        assertEquals(count, reports.size());
        return reports;
    }

    private static String read(Context context, String fileName) throws Exception {
        return new String(Files.readAllBytes(new File(context.getFilesDir(), fileName).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void collectorsReportTheirLogFiles() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The context is set before init; log files are read back from its files directory.
        AppContextHolder.getInstance().init(context);
        AdLoaderRegistry.getInstance().init();
        Set<String> names = new HashSet<>();
        for (ShadowLog.LogItem report : awaitReports(6)) {
            String[] parts = report.msg.split(" ");
            names.add(parts[1]);
            assertTrue(read(context, parts[2]).startsWith("start "));
        }
        assertEquals(6, names.size());

        AdLoader first = new AdLoader();
        AdLoader second = new AdLoader();
        AdLoaderRegistry.getInstance().loadAll(first);
        AdLoaderRegistry.getInstance().loadAll(second);
        // A null loader adds no reports: 6 from init plus 6 for each of the two loaders make 18,
        // and each of those twelve files mentions both loaders.
        AdLoaderRegistry.getInstance().loadAll(null);
        for (ShadowLog.LogItem report : awaitReports(18).subList(6, 18)) {
            String log = read(context, report.msg.split(" ")[2]);
            assertTrue(log.contains("loader " + first) && log.contains("loader " + second));
        }
        // Waiting a further 200 ms checks that no late report pushes the count past 18.
        Thread.sleep(200);
        assertEquals(18, ShadowLog.getLogsForTag("DeviceActivateManager").size());
    }
}
