/*
 * Registers two receivers with the shared EventCast, one of them a subclass that inherits the
 * annotated methods. It then posts by tag, by target class with a method name, and by method name
 * alone, and checks what each object recorded. The try/finally always unregisters screen so the
 * singleton keeps no receiver from this test.
 */
package com.meizu.media.video.base.eventcast;

import static org.junit.Assert.assertEquals;

import com.meizu.media.video.base.eventcast.annotation.Receiver;
import com.meizu.media.video.base.eventcast.poster.PosterType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventCastTest {
    static class Screen {
        final List<String> got = new ArrayList<>();

        @Receiver(tag = "OnNetWorkChangeEvent")
        public void onNetWorkChange(android.content.Intent intent, boolean connected) {
            got.add("net:" + connected);
        }

        @Receiver(posterType = PosterType.MAIN)
        public void finishActivity() {
            got.add("finish");
        }
    }

    static class Other extends Screen {
    }

    @Test
    public void postReachesRegisteredReceiversByTagOrClass() {
        Screen screen = new Screen();
        Other other = new Other();
        EventCast.getInstance().register(screen);
        EventCast.getInstance().register(other);
        try {
            // Posts the tag with null and true, matching the Intent and boolean parameters, so
            // both objects record "net:true".
            EventCast.getInstance().post("OnNetWorkChangeEvent", null, true);
            // Other is unregistered before the next post, so its single "finish" can only come
            // from this class-addressed post.
            EventCast.getInstance().post(Other.class, "finishActivity");
            EventCast.getInstance().unregister(other);
            // Only screen is still registered. Since screen also ends with a single "finish",
            // exactly one of the two finish posts reaches it.
            EventCast.getInstance().post("finishActivity");
        } finally {
            EventCast.getInstance().unregister(screen);
        }
        assertEquals("[net:true, finish]", screen.got.toString());
        assertEquals("[net:true, finish]", other.got.toString());
    }
}
