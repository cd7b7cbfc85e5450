package com.meizu.advertise.api;

public class AdManager {
}
