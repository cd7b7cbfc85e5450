package com.meizu.advertise.update;

public interface UpdateProvider {
}
