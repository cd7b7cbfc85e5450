package com.tencent.qqlive.sdk.jsapi;

public final class R {
}
