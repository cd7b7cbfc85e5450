/*
 * Carries an int event ID and an arbitrary message object, with a factory for app-logic events.
 */
package com.tencent.ads;

import android.util.Pair;
import com.tencent.ads.externel.DefinitionUtils;

public class ADEvent {

	private int mID;
	private Object mMessage;

	public ADEvent() {
	}
	
	public ADEvent(int id, Object message) {
		mID = id;
		mMessage = message;
	}

	public void setID(int id) {
		mID = id;
	}

	public int getID() {
		return mID;
	}

	public void setMessage(Object message) {
		mMessage = message;
	}

	public Object getMessage() {
		return mMessage;
	}

	/**
	 * Tags the event with the APP_LOGIC ID and packs the caller's code and payload into one Pair,
	 * so a listener reads both from getMessage.
	 */
	public static ADEvent createAppEvent(int msg, Object object) {
		ADEvent e = new ADEvent();
		e.setID(DefinitionUtils.EVENT_DEF.APP_LOGIC);
		e.setMessage(new Pair<Integer, Object>(msg, object));
		return e;
	}

	@Override
	public String toString() {
		// The message is appended through its own toString, or as null when unset.
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append("ADEvent[")
				.append("ID=").append(mID)
				.append(",Msg=").append(mMessage)
				.append("]");
		return sBuilder.toString();
	}

}
