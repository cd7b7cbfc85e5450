package com.meizu.advertise.res;

public class AdStyles {
}
