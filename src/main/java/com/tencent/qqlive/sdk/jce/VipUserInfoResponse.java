/*
 * Pairs an error code (tag 0, the only required tag on read) with an optional VipUserInfo (tag 1).
 * The VipUserInfo is written only when non-null and is read using a shared static instance as the
 * template.
 */
package com.tencent.qqlive.sdk.jce;

import com.renmelor.stream.JceInputStream;
import com.renmelor.stream.JceOutputStream;
import com.renmelor.stream.JceStruct;

public final class VipUserInfoResponse extends JceStruct {
	/**
	 * Created once at class load, before any readFrom call uses it.
	 */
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
	public void writeTo(JceOutputStream out) {
		out.writeInt(this.errCode, 0);
		if (this.vipUserInfo != null) {
			out.writeStruct(this.vipUserInfo, 1);
		}

	}

	@Override
	public void readFrom(JceInputStream in) {
		this.errCode = in.readInt(this.errCode, 0, true);
		this.vipUserInfo = (VipUserInfo)in.readStruct(cacheVipUserInfo, 1, false);
	}

	static {
		cacheVipUserInfo = new VipUserInfo();
	}
}
