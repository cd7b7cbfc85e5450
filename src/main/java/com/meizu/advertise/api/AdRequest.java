/*
 * Lets holders of the short-named d interface stop a load: a() just calls cancel().
 */
package com.meizu.advertise.api;

/**
 * A running ad load; cancel() stops it. d is the same interface under its short name.
 */
public interface AdRequest extends d {
    void cancel();

    @Override
    default void a() {
        cancel();
    }
}
