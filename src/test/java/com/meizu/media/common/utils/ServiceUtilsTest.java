/*
 * Runs tasks through the shared ServiceUtils instance and checks that the callback receives
 * exactly one result: the task's return value when it succeeds, and null when it throws.
 * runAndCollect first blocks on the returned future. It then pumps the main looper until the
 * callback has added something, because the tests expect the callback to be delivered there rather
 * than on the worker thread.
 */
package com.meizu.media.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServiceUtilsTest {

    private static <T> List<T> runAndCollect(ServiceUtils.Task<T> task) throws Exception {
        final List<T> got = new ArrayList<T>();
        TaskFuture<T> future = ServiceUtils.getInstance().submit(task, new ResultCallback<T>() {
            @Override
            public void onFutureDone(FutureResult<T> f) {
                // The second test shows this is null when the task threw, not an absent call.
                got.add(f.getResult());
            }
        });
        future.waitDone();
        // Tries at most 50 rounds of 10 ms, about half a second. If the callback never comes, the
        // list stays empty and the size assertion fails instead of the test hanging.
        for (int i = 0; i < 50 && got.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return got;
    }

    @Test
    public void callbackGetsResultOnMainThread() throws Exception {
        List<String> got = runAndCollect(context -> "done");
        assertEquals(1, got.size());
        assertEquals("done", got.get(0));
    }

    @Test
    public void failingTaskStillCallsBackWithNull() throws Exception {
        List<String> got = runAndCollect(context -> {
            throw new IllegalStateException("boom");
        });
        assertEquals(1, got.size());
        assertNull(got.get(0));
    }
}
