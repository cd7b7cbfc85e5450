/*
 * Holds a nickname, face image URL, open ID, access and refresh tokens, and the access token's
 * expiry time, serialized under tags 0 to 5. The five strings are written only when non-null,
 * while the expiry is always written, as 0 when unset. readFrom treats every tag as optional.
 */
package com.tencent.qqlive.sdk.jce;

import com.renmelor.stream.JceInputStream;
import com.renmelor.stream.JceOutputStream;
import com.renmelor.stream.JceStruct;

public final class WXUserTokenInfo extends JceStruct {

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
	public void writeTo(JceOutputStream out) {
		if (this.wxNickName != null) {
			out.writeString(this.wxNickName, 0);
		}

		if (this.wxFaceImageUrl != null) {
			out.writeString(this.wxFaceImageUrl, 1);
		}

		if (this.wxOpenId != null) {
			out.writeString(this.wxOpenId, 2);
		}

		if (this.accessToken != null) {
			out.writeString(this.accessToken, 3);
		}

		if (this.refreshToken != null) {
			out.writeString(this.refreshToken, 4);
		}

		// Always written, even when it is still the default 0.
		out.writeLong(this.accessTokenExpireTime, 5);
	}

	@Override
	public void readFrom(JceInputStream in) {
		this.wxNickName = in.readString(0, false);
		this.wxFaceImageUrl = in.readString(1, false);
		this.wxOpenId = in.readString(2, false);
		this.accessToken = in.readString(3, false);
		this.refreshToken = in.readString(4, false);
		this.accessTokenExpireTime = in.readLong(this.accessTokenExpireTime, 5, false);
	}

	/**
	 * Field initializers run before any constructor body, regardless of their position at the end
	 * of the class. These defaults hold after the no-argument constructor, and the six-argument
	 * one then overwrites them.
	 */
	public String wxNickName = "";
	public String wxFaceImageUrl = "";
	public String wxOpenId = "";
	public String accessToken = "";
	public String refreshToken = "";
	public long accessTokenExpireTime = 0;
}
