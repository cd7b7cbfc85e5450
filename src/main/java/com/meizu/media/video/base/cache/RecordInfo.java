/*
 * Holds the details of a download request, including six parallel per-item lists, and renders all
 * of it as multi-line text in toString.
 */
package com.meizu.media.video.base.cache;

import java.io.Serializable;
import java.util.ArrayList;

public class RecordInfo implements Serializable {
	
	public boolean retry;
	public int urlType;
	public int selfChannel;
	public String sourceTypeStr;
	public String channelType;
	public String aid;
	public String vid;
	public String cid;
	public String style;
	public String albumName;
	public String selfChannelId;
	public String selfChannelCategoryId;
	public ArrayList<Integer> cpList;
	public ArrayList<Integer> sortList;
	public ArrayList<String> mmsidList;
	public ArrayList<String> nameList;
	public ArrayList<String> iconList;
	public ArrayList<String> itemVidList;
	public String preFromPage;
	
	public String toString() {
		String tmp =
			"retry: " + retry + ", " + "urltype: " + urlType + ", " +
					"isSelfChannel: " + selfChannel + ", " + "mSourceTypeStr: " +
					sourceTypeStr + ", " + "mChannelType: " + channelType + ", " +
					"mAid: " + aid + ", " + "mVid: " + vid + ", " +
					"cid: " + cid + ", " + "style: " + style + ", " +
					"albumName: " + albumName + ", " +
					"selfChannelId: " + selfChannelId + ", " + "selfChannelCategoryId: " +
					selfChannelCategoryId + "\n";
		
		// Only mmsidList is null-checked and its size drives the loop, so when it is set the other
		// five lists must be non-null and at least as long, or get(i) throws.
		if (mmsidList != null) {
			for (int i=0; i<mmsidList.size(); i++) {
				tmp = tmp +
						"cpList" + i + ": " + String.valueOf(cpList.get(i)) + ", " + 
						"sortList" + i + ": " + String.valueOf(sortList.get(i)) + ", " + 
						"mmsidList" + i + ": " + mmsidList.get(i) + ", " + 
						"nameList" + i + ": " + nameList.get(i) + ", " + 
						"iconList" + i + ": " + iconList.get(i) + ", " + 
						"itemVidList" + i + ": " + itemVidList.get(i) + "\n";
				
			}
		}
		tmp = tmp +
				"preFromPage: " + preFromPage + "\n";
		return tmp;
	}
}
