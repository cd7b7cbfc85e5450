// Stand-in for the vendor ad plug-in (loaded at run time in the product; not rebuilt): it has no ads and
// answers every load with "no ad".
package com.meizu.advertise.plugin.views.listener;

public interface IAdListener {
    void onLoadFinished();

    void onNoAd(long time);

    void onError(String message);

    void onExposed();

    void onClick();

    void onClose();
}
