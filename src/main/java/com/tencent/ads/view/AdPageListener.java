/*
 * Landing-page lifecycle callbacks, from about to present through closed, plus the close button
 * tap.
 */
package com.tencent.ads.view;

public interface AdPageListener {
    void onLandingViewWillPresent();

    void onLandingViewPresented();

    void onLandingViewWillClose();

    void onLandingViewClosed();

    void onCloseButtonClicked();
}
