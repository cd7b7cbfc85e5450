/*
 * Callbacks a super-corner view fires on playback completion, errors and surface teardown.
 */
package com.tencent.ads.view.wsj;

public interface AdSuperCornerListener
{
    public void onCompletion(AdSuperCornerView AdSuperCornerView);
    public void onError(AdSuperCornerView AdSuperCornerView);
    public void onSurfaceTextureDestroyed(AdSuperCornerView adSuperCornerView);
}
