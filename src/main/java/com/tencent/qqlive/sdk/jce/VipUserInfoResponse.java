package com.tencent.qqlive.sdk.jce;

import com.c.a.a.c;
import com.c.a.a.d;
import com.c.a.a.e;

/**
 * errCode is read with true as the last argument and vipUserInfo with false.
 */
public final class VipUserInfoResponse extends e {
	static VipUserInfo cacheVipUserInfo;
	public int errCode = 0;
	public VipUserInfo vipUserInfo = null;

	public VipUserInfoResponse() {
	}

	public VipUserInfoResponse(int errCode, VipUserInfo vipUserInfo) {
		this.errCode = errCode;
		this.vipUserInfo = vipUserInfo;
	}

	@Override
	public void writeTo(d out) {
		out.a(this.errCode, 0);
		// A null vipUserInfo is skipped, so only errCode under 0 is passed on.
		if (this.vipUserInfo != null) {
			out.a(this.vipUserInfo, 1);
		}

	}

	@Override
	public void readFrom(c in) {
		this.errCode = in.a(this.errCode, 0, true);
		this.vipUserInfo = (VipUserInfo)in.a(cacheVipUserInfo, 1, false);
	}

	static {
		// One instance, shared by every readFrom call.
		cacheVipUserInfo = new VipUserInfo();
	}
}
