/*
 * Holds a program detail result with a login flag, a message, a token, a URL and a status in
 * public fields; only contentString is private and is reached through its getter and setter.
 */
package com.meizu.media.video.base.online.ui.bean;

public class ResultChannelProgramDetailBean {
    public ChannelProgramDetailBean mChannelProgramDetail;
    public String mDataUrl;
    public boolean mIfLogin;
    public String mMsg;
    public DataStatusBean mStatus;
    public String mToken;
    private String contentString;

    public String getContentString() {
        return contentString;
    }

    public void setContentString(String contentString) {
        this.contentString = contentString;
    }
}
