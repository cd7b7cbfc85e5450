/*
 * Base for renderers bound to one SurfaceTexture: the constructor stores the surface and size, and
 * setting the listener triggers the subclass's start, so start runs once for each
 * setRendererStatusChangeListener call.
 */
package com.tencent.ads.view.wsj.gl;

import android.graphics.SurfaceTexture;

/**
 * Draws onto a TextureView's SurfaceTexture. It reports its life through the listener: inited,
 * components (the video texture) ready, and deinited; a renderer that cannot start reports
 * onGLInitFailed.
 */
public abstract class TextureSurfaceRenderer {
    public interface RendererStatusChangeListener {
        void onGLInited();

        void onGLInitFailed();

        void onGLComponentsInited();

        void onGLComponentsInitFailed();

        void onGLComponentsDeinited();

        void onGLDeinited();
    }

    /**
     * Final, so a renderer stays tied to the surface it was built with; only the size can change
     * later.
     */
    protected final SurfaceTexture surface;
    protected int width;
    protected int height;
    protected RendererStatusChangeListener listener;

    protected TextureSurfaceRenderer(SurfaceTexture surface, int width, int height) {
        this.surface = surface;
        this.width = width;
        this.height = height;
    }

    public void setRendererStatusChangeListener(RendererStatusChangeListener l) {
        // The listener is stored before start so start can report through it; setting a listener
        // again calls start again.
        listener = l;
        start();
    }

    /** Starts drawing; called once a listener is there to hear about it. */
    protected abstract void start();

    /**
     * Only records the new size; nothing here redraws or tells the subclass.
     */
    public void setSurfaceSize(int w, int h) {
        width = w;
        height = h;
    }

    public abstract void onPause();
}
