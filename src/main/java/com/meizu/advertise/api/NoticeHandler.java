package com.meizu.advertise.api;

public interface NoticeHandler {
}
