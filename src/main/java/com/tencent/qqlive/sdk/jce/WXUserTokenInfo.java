package com.tencent.qqlive.sdk.jce;

import com.c.a.a.c;
import com.c.a.a.d;
import com.c.a.a.e;

/**
 * The field initializers at the bottom still run before any constructor body, despite where they
 * appear. Constructor arguments therefore replace the empty defaults.
 */
public final class WXUserTokenInfo extends e {

	public WXUserTokenInfo() {
	}

	public WXUserTokenInfo(String wxNickName, String wxFaceImageUrl,
			String wxOpenId, String accessToken, String refreshToken,
			long accessTokenExpireTime) {
		this.wxNickName = wxNickName;
		this.wxFaceImageUrl = wxFaceImageUrl;
		this.wxOpenId = wxOpenId;
		this.accessToken = accessToken;
		this.refreshToken = refreshToken;
		this.accessTokenExpireTime = accessTokenExpireTime;
	}

	@Override
	public void writeTo(d out) {
		// Each null string is skipped. accessTokenExpireTime is always passed on and stays 0
		// unless it was set.
		if (this.wxNickName != null) {
			out.a(this.wxNickName, 0);
		}

		if (this.wxFaceImageUrl != null) {
			out.a(this.wxFaceImageUrl, 1);
		}

		if (this.wxOpenId != null) {
			out.a(this.wxOpenId, 2);
		}

		if (this.accessToken != null) {
			out.a(this.accessToken, 3);
		}

		if (this.refreshToken != null) {
			out.a(this.refreshToken, 4);
		}

		out.a(this.accessTokenExpireTime, 5);
	}

	@Override
	public void readFrom(c in) {
		// Strings are read with false as the last argument. accessTokenExpireTime passes its
		// current value in.
		this.wxNickName = in.a(0, false);
		this.wxFaceImageUrl = in.a(1, false);
		this.wxOpenId = in.a(2, false);
		this.accessToken = in.a(3, false);
		this.refreshToken = in.a(4, false);
		this.accessTokenExpireTime = in.a(this.accessTokenExpireTime, 5, false);
	}

	public String wxNickName = "";
	public String wxFaceImageUrl = "";
	public String wxOpenId = "";
	public String accessToken = "";
	public String refreshToken = "";
	public long accessTokenExpireTime = 0;
}
