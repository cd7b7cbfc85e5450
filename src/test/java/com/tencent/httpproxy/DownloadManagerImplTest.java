/*
 * Tests the offline download proxy from FactoryManager.getDownloadManager over DownloadFacade.
 * Recorder turns each listener callback into a line of text. The first test starts a download and
 * reads four events by index: status 1, progress at half and then all of FILE_SIZE, and operate 4
 * with error 0. The second fires a failure with code 7 into the facade's listener and expects
 * operate 5. The third pushes user data and reads the platform and ckey_version entries back.
 */
package com.tencent.httpproxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.tencent.httpproxy.api.DownloadParam;
import com.tencent.httpproxy.api.IDownloadListener;
import com.tencent.httpproxy.api.IDownloadManager;
import com.tencent.httpproxy.api.IDownloadRecord;
import com.tencent.httpproxy.apiinner.FactoryManager;
import com.tencent.p2pproxy.DownloadFacade;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The offline download proxy over the P2P engine stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerImplTest {

    /** Records what the proxy reports, one line per event. */
    static class Recorder implements IDownloadListener {
        /**
         * A synchronized list, since the engine adds events on its own thread while the test
         * thread reads them.
         */
        final List<String> events = java.util.Collections.synchronizedList(new ArrayList<String>());

        @Override
        public void onDownloadOperateFinish(String vid, String format, int operate, int errorCode, String value) {
            // One line per event, as "op vid.format operate errorCode", so events can be compared
            // as plain strings.
            events.add("op " + vid + "." + format + " " + operate + " " + errorCode);
        }

        @Override
        public void onDownloadStatusChange(String vid, String format, int curStatus, int errorCode, String value) {
            events.add("status " + vid + "." + format + " " + curStatus);
        }

        @Override
        public void onDownloadProgress(String vid, String format, long currentSize, int normalSpeed, int acceleratedSpeed,
                                       long totalSize, String value, int canPlayDuration) {
            events.add("progress " + vid + "." + format + " " + currentSize + "/" + totalSize);
        }

        @Override
        public void onSwitchVideoStorage(String storagePath, int ret) {
        }

        @Override
        public void onLoadOfflineSuccess(String storageId) {
        }

        @Override
        public void onVerifyOfflineFailed(String vid, String format, int errCode, long taskId) {
        }

        @Override
        public void onUpdateProcessChanged(int status, int retCode, int retSubCode, String retMsg, IDownloadRecord record) {
        }
    }

    @Test
    public void startedDownloadReportsDownloadingProgressThenFinish() throws InterruptedException {
        IDownloadManager manager = FactoryManager.getDownloadManager();
        Recorder recorder = new Recorder();
        manager.setDownloadListener(recorder);

        assertTrue(manager.startDownload(new DownloadParam("v1", "hd", true)));
        // the charge flag reaches the engine in its own slot
        assertTrue(manager.queryDownload("v1", "hd").isCharge());
        // One unfinished record right after the start; the same query returns zero once the finish
        // has been reported.
        assertEquals(1, manager.getUnFinishedRecords().size());

        // the engine reports on its own handler thread
        for (int i = 0; i < 200 && recorder.events.size() < 4; i++) {
            // Up to 200 sleeps of 10 ms (about 2 s) until four events are in, since they are read
            // by index next.
            Thread.sleep(10);
        }

        long size = DownloadFacade.FILE_SIZE;
        assertEquals("status v1.hd 1", recorder.events.get(0));
        // size / 2 is integer division, so for an odd FILE_SIZE the half-way progress rounds down.
        assertEquals("progress v1.hd " + size / 2 + "/" + size, recorder.events.get(1));
        assertEquals("progress v1.hd " + size + "/" + size, recorder.events.get(2));
        // Operate 4 with error 0 is the finish; the failure test expects operate 5 instead.
        assertEquals("op v1.hd 4 0", recorder.events.get(3));
        assertEquals(0, manager.getUnFinishedRecords().size());
    }

    @Test
    public void failureWithCodeIsReportedAsFailedNotFinished() {
        IDownloadManager manager = FactoryManager.getDownloadManager();
        Recorder recorder = new Recorder();
        manager.setDownloadListener(recorder);

        // The key "v2.sd" is vid and format joined by a dot; the expected line shows it split back
        // into vid v2 and format sd.
        DownloadFacade.instance().getDownloadListener().notifyDownloadFailedWithCode("v2.sd", 7, "");

        // Read with no wait, so the shown result requires this path to report on the calling
        // thread.
        assertEquals("op v2.sd 5 7", recorder.events.get(0));
    }

    @Test
    public void userDataCarriesPlatformAndCkeyVersionUnderTheirKeys() {
        // Called only so that the download manager exists before user data is pushed; its result
        // is unused.
        FactoryManager.getDownloadManager();
        ProxyInitializer.pushUserData();

        // Read back from the facade's user-data map under the key "platform".
        assertEquals(10303, DownloadFacade.instance().getUserData().get("platform"));
        assertEquals(ProxyInitializer.getCkeyVersion(), DownloadFacade.instance().getUserData().get("ckey_version"));
    }
}
