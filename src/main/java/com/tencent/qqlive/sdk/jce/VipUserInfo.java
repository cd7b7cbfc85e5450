/*
 * Holds a VIP membership record (flags, begin/end times, level, annual period, icon and logo URLs,
 * a JSON payload and an optional nested visitor record) and moves it through the JCE tag-based
 * stream format. writeTo emits each field under a fixed tag from 0 to 18, and readFrom reads the
 * same tags back, so the two tag lists must stay in step. Strings other than uin, and the nested
 * struct, are written only when non-null. Primitives are always written.
 */
package com.tencent.qqlive.sdk.jce;

import com.renmelor.stream.JceInputStream;
import com.renmelor.stream.JceOutputStream;
import com.renmelor.stream.JceStruct;

public final class VipUserInfo extends JceStruct {
	/**
	 * Shared template instance handed to readStruct for tag 14. It is built once in the static
	 * block.
	 */
	static VisitorUserInfo cacheVisitorUserInfo;
	public String uin = "";
	/**
	 * Boolean defaults start as true, so a new instance that receives no value for tags 5, 8 or 15
	 * keeps true, not false.
	 */
	public boolean isVip = true;
	public long beginTime = 0;
	public long endTime = 0;
	public int level = 0;
	public boolean isAnnualVip = true;
	public String logoUrl = "";
	public String jsonData = "";
	public boolean canImport = true;
	public String endMsg = "";
	public String serviceType = "";
	public long annualBeginTime = 0;
	public long annualEndTime = 0;
	public int isLoginCheckFail = 0;
	public VisitorUserInfo visitorUserInfo = null;
	public boolean isLevelUp = true;
	public int levelUpVersion = 0;
	public String longVipIconUrl = "";
	public String shortVipIconUrl = "";

	public VipUserInfo() {
	}

	public VipUserInfo(String uin, boolean isVip, long beginTime, long endTime, int level, boolean isAnnualVip, String logoUrl, String jsonData, boolean canImport, String endMsg, String serviceType, long annualBeginTime, long annualEndTime, int isLoginCheckFail, VisitorUserInfo visitorUserInfo, boolean isLevelUp, int levelUpVersion, String longVipIconUrl, String shortVipIconUrl) {
		this.uin = uin;
		this.isVip = isVip;
		this.beginTime = beginTime;
		this.endTime = endTime;
		this.level = level;
		this.isAnnualVip = isAnnualVip;
		this.logoUrl = logoUrl;
		this.jsonData = jsonData;
		this.canImport = canImport;
		this.endMsg = endMsg;
		this.serviceType = serviceType;
		this.annualBeginTime = annualBeginTime;
		this.annualEndTime = annualEndTime;
		this.isLoginCheckFail = isLoginCheckFail;
		this.visitorUserInfo = visitorUserInfo;
		this.isLevelUp = isLevelUp;
		this.levelUpVersion = levelUpVersion;
		this.longVipIconUrl = longVipIconUrl;
		this.shortVipIconUrl = shortVipIconUrl;
	}

	@Override
	public void writeTo(JceOutputStream out) {
		// uin goes out under tag 0 with no null check, unlike the other strings. readFrom also
		// treats tag 0 as required.
		out.writeString(this.uin, 0);
		out.writeBoolean(this.isVip, 1);
		out.writeLong(this.beginTime, 2);
		out.writeLong(this.endTime, 3);
		out.writeInt(this.level, 4);
		out.writeBoolean(this.isAnnualVip, 5);
		if (this.logoUrl != null) {
			out.writeString(this.logoUrl, 6);
		}

		if (this.jsonData != null) {
			out.writeString(this.jsonData, 7);
		}

		out.writeBoolean(this.canImport, 8);
		if (this.endMsg != null) {
			out.writeString(this.endMsg, 9);
		}

		if (this.serviceType != null) {
			out.writeString(this.serviceType, 10);
		}

		out.writeLong(this.annualBeginTime, 11);
		out.writeLong(this.annualEndTime, 12);
		out.writeInt(this.isLoginCheckFail, 13);
		if (this.visitorUserInfo != null) {
			out.writeStruct(this.visitorUserInfo, 14);
		}

		out.writeBoolean(this.isLevelUp, 15);
		out.writeInt(this.levelUpVersion, 16);
		if (this.longVipIconUrl != null) {
			out.writeString(this.longVipIconUrl, 17);
		}

		if (this.shortVipIconUrl != null) {
			out.writeString(this.shortVipIconUrl, 18);
		}

	}

	@Override
	public void readFrom(JceInputStream in) {
		// Only uin (tag 0) and isVip (tag 1) are read with the required flag set. Every later tag
		// is optional.
		this.uin = in.readString(0, true);
		this.isVip = in.readBoolean(this.isVip, 1, true);
		// The current field value is passed as the fallback. A missing optional tag therefore
		// leaves what the object already held: the declared default on a new instance, or the
		// previous value on a reused one.
		this.beginTime = in.readLong(this.beginTime, 2, false);
		this.endTime = in.readLong(this.endTime, 3, false);
		this.level = in.readInt(this.level, 4, false);
		this.isAnnualVip = in.readBoolean(this.isAnnualVip, 5, false);
		this.logoUrl = in.readString(6, false);
		this.jsonData = in.readString(7, false);
		this.canImport = in.readBoolean(this.canImport, 8, false);
		this.endMsg = in.readString(9, false);
		this.serviceType = in.readString(10, false);
		this.annualBeginTime = in.readLong(this.annualBeginTime, 11, false);
		this.annualEndTime = in.readLong(this.annualEndTime, 12, false);
		this.isLoginCheckFail = in.readInt(this.isLoginCheckFail, 13, false);
		// Reads tag 14 with the shared static instance as the template, not the current field, and
		// casts the returned struct back to VisitorUserInfo.
		this.visitorUserInfo = (VisitorUserInfo)in.readStruct(cacheVisitorUserInfo, 14, false);
		this.isLevelUp = in.readBoolean(this.isLevelUp, 15, false);
		this.levelUpVersion = in.readInt(this.levelUpVersion, 16, false);
		this.longVipIconUrl = in.readString(17, false);
		this.shortVipIconUrl = in.readString(18, false);
	}

	static {
		// Runs at class load, so the template exists before any readFrom call.
		cacheVisitorUserInfo = new VisitorUserInfo();
	}
}
