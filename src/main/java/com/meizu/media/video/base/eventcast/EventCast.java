/*
 * A process-wide singleton bus. register and unregister change one list under the instance lock.
 * Each post takes a snapshot of that list, scans every class up to Object for @Receiver methods,
 * and either calls each match at once or queues it on the main looper. Matching is done by
 * reflection on every post and nothing is cached.
 */
package com.meizu.media.video.base.eventcast;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.meizu.media.video.base.eventcast.annotation.Receiver;
import com.meizu.media.video.base.eventcast.poster.PosterType;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Tag-based event bus. register(obj) collects obj's methods annotated with {@link Receiver};
 * post(tag, args) calls every registered method whose tag (or name, when the tag is empty) matches
 * and whose parameter count equals the number of arguments; post(Class, name, args) does the same
 * for the registered instances of that class only. MAIN receivers run on the main thread.
 */
public class EventCast {
    private static final String TAG = "EventCast";
    private static final EventCast INSTANCE = new EventCast();

    /**
     * contains and remove compare with equals, so an object is registered at most once. The list
     * holds a strong reference until unregister is called.
     */
    private final List<Object> receivers = new ArrayList<>();
    /**
     * Bound to the main looper when the class is initialised. MAIN calls posted from other threads
     * run there in the order they were posted.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventCast getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Object receiver) {
        if (receiver != null && !receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public synchronized void unregister(Object receiver) {
        receivers.remove(receiver);
    }

    public void post(String tag, Object... args) {
        dispatch(null, tag, args);
    }

    public void post(Class<?> target, String tag, Object... args) {
        dispatch(target, tag, args);
    }

    private void dispatch(Class<?> target, String tag, Object[] args) {
        // A null argument array counts as no arguments, so only zero-parameter receivers match it.
        final Object[] params = args == null ? new Object[0] : args;
        List<Object> copy;
        synchronized (this) {
            // Copied under the lock, so a callback can register or unregister objects without
            // disturbing this loop.
            copy = new ArrayList<>(receivers);
        }
        for (final Object receiver : copy) {
            // isInstance also accepts subclasses and implementers of target, not only exact
            // instances of that class.
            if (target != null && !target.isInstance(receiver)) {
                continue;
            }
            // getDeclaredMethods includes private methods, which is why setAccessible is needed
            // below. Walking up through the superclasses also finds inherited receivers.
            for (Class<?> c = receiver.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (final Method method : c.getDeclaredMethods()) {
                    Receiver annotation = method.getAnnotation(Receiver.class);
                    if (annotation == null) {
                        continue;
                    }
                    String name = annotation.tag().isEmpty() ? method.getName() : annotation.tag();
                    // An empty tag falls back to the method name. Only the parameter count is
                    // compared: a count that matches with the wrong types makes invoke throw, and
                    // that is caught and logged below.
                    if (!name.equals(tag) || method.getParameterTypes().length != params.length) {
                        continue;
                    }
                    Runnable call = new Runnable() {
                        @Override
                        public void run() {
                            // Checked again at run time, so a receiver unregistered before its
                            // queued main-thread call is skipped.
                            synchronized (EventCast.this) {
                                if (!receivers.contains(receiver)) {
                                    return;
                                }
                            }
                            try {
                                method.setAccessible(true);
                                method.invoke(receiver, params);
                            } catch (Exception e) {
                                Log.w(TAG, "receiver " + method + " failed", e);
                            }
                        }
                    };
                    // A MAIN receiver posted from the main thread runs inline, like POSTING. Only
                    // MAIN calls from other threads are deferred, so they may run after inline
                    // calls made later.
                    if (annotation.posterType() == PosterType.MAIN && Looper.myLooper() != Looper.getMainLooper()) {
                        mainHandler.post(call);
                    } else {
                        call.run();
                    }
                }
            }
        }
    }
}
