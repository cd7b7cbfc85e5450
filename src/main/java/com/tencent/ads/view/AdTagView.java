/*
 * A small white label whose text and background are set only when build() runs. The Builder only
 * sets flags on the enclosing view; build() applies them and returns that same view.
 */
package com.tencent.ads.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * The "ad" tag on pause and corner ads; it reads "download" or "open" for those ads.
 */
public class AdTagView extends TextView {
    private boolean downloadAd;
    private boolean openAppEnable;
    private boolean shadow;

    public AdTagView(Context context) {
        super(context);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        setTextColor(Color.WHITE);
    }

    /**
     * Every builder writes to this view, not to a copy, so several builders share the same flags.
     */
    public Builder getBuilder() {
        return new Builder();
    }

    public class Builder {
        public Builder setIsDownloadAD(boolean b) {
            downloadAd = b;
            return this;
        }

        public Builder setIsEnableOpenApp(boolean b) {
            openAppEnable = b;
            return this;
        }

        public Builder setDefaultBackgroundShadow() {
            shadow = true;
            return this;
        }

        public AdTagView build() {
            // The open-app label wins over the download label when both flags are set. With
            // neither set, only the plain ad label shows.
            setText(openAppEnable ? "广告 | 打开" : downloadAd ? "广告 | 下载" : "广告");
            // Translucent black once setDefaultBackgroundShadow has been called, otherwise
            // transparent.
            setBackgroundColor(shadow ? 0x66000000 : Color.TRANSPARENT);
            return AdTagView.this;
        }
    }
}
