package com.tencent.ads.plugin;

public interface RichMediaAdView {
}
