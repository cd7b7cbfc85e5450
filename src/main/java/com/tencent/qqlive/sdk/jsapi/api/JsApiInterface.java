package com.tencent.qqlive.sdk.jsapi.api;

/** An object whose @JsApiMethod methods JsCallJava offers to pages. */
public interface JsApiInterface {
}
