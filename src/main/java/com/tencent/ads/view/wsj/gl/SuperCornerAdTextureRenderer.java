/*
 * Renderer whose start runs as soon as a listener is set: with no surface it reports init failure,
 * otherwise it marks itself running and reports inited, then components inited. onPause reports
 * the two deinit events in the reverse order, and only once after each successful start.
 */
package com.tencent.ads.view.wsj.gl;

import android.content.Context;
import android.graphics.SurfaceTexture;

/**
 * Shows the super-corner ad video in its TextureView. The video is decoded straight onto the
 * view's SurfaceTexture (getVideoTexture), so the components are ready as soon as it starts.
 */
public class SuperCornerAdTextureRenderer extends TextureSurfaceRenderer {
    private int videoWidth;
    private int videoHeight;
    private boolean running;

    public SuperCornerAdTextureRenderer(Context context, SurfaceTexture surface, int width, int height) {
        super(surface, width, height);
    }

    @Override
    protected void start() {
        // Without a listener there is nobody to report to, so start does nothing and running stays
        // false.
        if (listener == null) return;
        if (surface == null) {
            listener.onGLInitFailed();
            return;
        }
        running = true;
        listener.onGLInited();
        listener.onGLComponentsInited();
    }

    public SurfaceTexture getVideoTexture() {
        return surface;
    }

    public void setVideoSize(int w, int h) {
        videoWidth = w;
        videoHeight = h;
    }

    @Override
    public void onPause() {
        // The running flag makes onPause do nothing before a successful start or on a second call,
        // so the deinit events are never reported twice.
        if (!running) return;
        running = false;
        if (listener != null) {
            listener.onGLComponentsDeinited();
            listener.onGLDeinited();
        }
    }
}
