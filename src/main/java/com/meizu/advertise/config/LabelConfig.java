package com.meizu.advertise.config;

public class LabelConfig {
}
