package com.meizu.advertise.net;

public class NetworkUtils {
}
