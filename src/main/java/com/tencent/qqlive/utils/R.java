package com.tencent.qqlive.utils;

public final class R {}
