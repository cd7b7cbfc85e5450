/*
 * A plain data record with public, mutable fields and no methods. Any holder can read or change
 * any field at any time, and the record shares no state with other classes.
 */
package com.meizu.media.video.base.online.data;

public class PlayHistorySyncBean {
    public int adTime;
    public String aid;
    public String channelType;
    public String columnId;
    public String cpAid;
    public String cpColumnId;
    public String cpIdStr;
    public String cpVid;
    public int duration;
    public int endposition;
    public String fromPage;
    public boolean ifPlayAd;
    public int ifPlayPositive;
    public boolean isFloatWindow;
    public boolean isHistory;
    public boolean isInsertPage;
    public boolean isMiniPlayer;
    public boolean isPull;
    public int isUserChannel;
    public String itemVid;
    public long lastAccess;
    public String localUrl;
    public String preFromPage;
    public int rate;
    public long realPlayTime;
    public String sourceTypeStr;
    public int startposition;
    public String vid;
    public String videoTitle;
    /**
     * Leaves the strings null, the numbers 0 and the booleans false.
     */
    public PlayHistorySyncBean() {
    }
    public PlayHistorySyncBean(String arg0, String arg1, String arg2, String arg3, String arg4, String arg5, boolean arg6, int arg7, int arg8, int arg9, int arg10, String arg11, String arg12, String arg13, String arg14, int arg15, boolean arg16, boolean arg17, long arg18, long arg19, boolean arg20, boolean arg21, int arg22, boolean arg23, String arg24, String arg25, int arg26) {
    }
}
