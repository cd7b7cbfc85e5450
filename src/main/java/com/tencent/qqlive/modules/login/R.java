package com.tencent.qqlive.modules.login;

public final class R {
}
