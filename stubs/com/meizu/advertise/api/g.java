// Stand-in for the vendor ad SDK host library (short ProGuard names of its API, kept for the callers that use them).
package com.meizu.advertise.api;

/**
 * AdCallbackHost under its short names: a() loaded, a(time) no ad, a(message) error, b() exposed,
 * c() clicked, d() closed.
 */
public interface g extends AdCallbackHost {
    void a();

    void a(long time);

    void a(String message);

    void b();

    void c();

    void d();

    @Override
    default void onLoadFinished() {
        a();
    }

    @Override
    default void onNoAd(long time) {
        a(time);
    }

    @Override
    default void onError(String message) {
        a(message);
    }

    @Override
    default void onExposed() {
        b();
    }

    @Override
    default void onClick3() {
        c();
    }

    @Override
    default void dismiss() {
        d();
    }
}
