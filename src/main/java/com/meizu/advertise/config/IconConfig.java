package com.meizu.advertise.config;

public class IconConfig {
}
