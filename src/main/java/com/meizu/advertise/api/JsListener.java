package com.meizu.advertise.api;

public interface JsListener {
}
