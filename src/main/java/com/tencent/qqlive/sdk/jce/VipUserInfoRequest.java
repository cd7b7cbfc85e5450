/*
 * Request struct with one int field under tag 0. It is always written, and on read the tag is
 * optional, so the current value is the fallback.
 */
package com.tencent.qqlive.sdk.jce;

import com.renmelor.stream.JceInputStream;
import com.renmelor.stream.JceOutputStream;
import com.renmelor.stream.JceStruct;

public final class VipUserInfoRequest extends JceStruct {
	public int test = 0;

	public VipUserInfoRequest() {
	}

	public VipUserInfoRequest(int test) {
		this.test = test;
	}

	@Override
	public void writeTo(JceOutputStream out) {
		out.writeInt(this.test, 0);
	}

	@Override
	public void readFrom(JceInputStream in) {
		this.test = in.readInt(this.test, 0, false);
	}
}
