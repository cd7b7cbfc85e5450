package com.tencent.ads.plugin;

public class MraidAdViewFactory {
}
