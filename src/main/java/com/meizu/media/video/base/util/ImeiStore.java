/*
 * Holds a single static slot for the handed-over request, read and written under the class lock. A
 * new request replaces the old one, which stays until it is replaced or set to null.
 */
package com.meizu.media.video.base.util;

import com.meizu.media.video.base.online.ui.bean.RemotePlayBean;

/**
 * Holds the play request handed over by another screen, read by the detail page when it is
 * opened for that request.
 */
public class ImeiStore {
    private static RemotePlayBean sRemotePlayBean;

    public static synchronized RemotePlayBean getRemotePlayBean() {
        return sRemotePlayBean;
    }

    public static synchronized void setRemotePlayBean(RemotePlayBean bean) {
        sRemotePlayBean = bean;
    }
}
