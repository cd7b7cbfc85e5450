package com.meizu.advertise.concurrent;

public class ExecutorFactory {
}
