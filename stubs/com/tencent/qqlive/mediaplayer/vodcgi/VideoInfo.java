// Stand-in for com.tencent.qqlive.mediaplayer.vodcgi.VideoInfo of the Tencent video player SDK (not available):
// the video info the SDK's CGI layer hands to logic callbacks. No caller reads a member.
package com.tencent.qqlive.mediaplayer.vodcgi;

public class VideoInfo {
}
