/*
 * Nested record of a flag plus begin and end times under tags 0 to 2, which VipUserInfo carries
 * under its tag 14. Only the flag is required on read. It defaults to true.
 */
package com.tencent.qqlive.sdk.jce;

import com.renmelor.stream.JceInputStream;
import com.renmelor.stream.JceOutputStream;
import com.renmelor.stream.JceStruct;

public final class VisitorUserInfo extends JceStruct {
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
	public void writeTo(JceOutputStream out) {
		out.writeBoolean(this.isVip, 0);
		out.writeLong(this.beginTime, 1);
		out.writeLong(this.endTime, 2);
	}

	@Override
	public void readFrom(JceInputStream in) {
		this.isVip = in.readBoolean(this.isVip, 0, true);
		this.beginTime = in.readLong(this.beginTime, 1, false);
		this.endTime = in.readLong(this.endTime, 2, false);
	}
}
