package com.tencent.ads.js;

public class AdJsBridge {
}
