package com.tencent.qqlive.sdk.jce;

import com.c.a.a.c;
import com.c.a.a.d;
import com.c.a.a.e;

/**
 * Carried inside VipUserInfo under number 14. Only isVip is read with true as the last argument.
 */
public final class VisitorUserInfo extends e {
	public boolean isVip = true;
	public long beginTime = 0;
	public long endTime = 0;

	public VisitorUserInfo() {
	}

	public VisitorUserInfo(boolean isVip, long beginTime, long endTime) {
		this.isVip = isVip;
		this.beginTime = beginTime;
		this.endTime = endTime;
	}

	@Override
	public void writeTo(d out) {
		out.a(this.isVip, 0);
		out.a(this.beginTime, 1);
		out.a(this.endTime, 2);
	}

	@Override
	public void readFrom(c in) {
		this.isVip = in.a(this.isVip, 0, true);
		this.beginTime = in.a(this.beginTime, 1, false);
		this.endTime = in.a(this.endTime, 2, false);
	}
}
