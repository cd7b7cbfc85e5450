package com.tencent.qqlive.sdk;

public final class R {
}
