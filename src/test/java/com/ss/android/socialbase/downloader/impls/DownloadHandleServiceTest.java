/*
 * Checks that DownloadHandleService, on receiving the multi-process notice, gives the app context
 * to DownloadComponentManager, marks the service as started and records a further service start
 * with the same action.
 */
package com.ss.android.socialbase.downloader.impls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ss.android.socialbase.downloader.downloader.DownloadComponentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadHandleServiceTest {

    @Test
    public void takesTheMultiProcessNotice() {
        Application app = RuntimeEnvironment.getApplication();
        Intent notice = new Intent(app, DownloadHandleService.class).setAction("com.ss.android.downloader.action.MULTI_PROCESS_NOTIFY");
        // Robolectric creates the service and delivers the intent through onStartCommand with
        // flags 0 and start id 1.
        Robolectric.buildService(DownloadHandleService.class, notice).create().startCommand(0, 1);
        assertSame(app, DownloadComponentManager.getAppContext());
        assertTrue(DownloadComponentManager.isServiceStarted());
        assertEquals(notice.getAction(), shadowOf(app).getNextStartedService().getAction());
    }
}
