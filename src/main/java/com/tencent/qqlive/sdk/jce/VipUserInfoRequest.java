package com.tencent.qqlive.sdk.jce;

import com.c.a.a.c;
import com.c.a.a.d;
import com.c.a.a.e;

/**
 * Holds a single int under number 0. It is always written and read with false as the last
 * argument.
 */
public final class VipUserInfoRequest extends e {
	public int test = 0;

	public VipUserInfoRequest() {
	}

	public VipUserInfoRequest(int test) {
		this.test = test;
	}

	@Override
	public void writeTo(d out) {
		out.a(this.test, 0);
	}

	@Override
	public void readFrom(c in) {
		this.test = in.a(this.test, 0, false);
	}
}
