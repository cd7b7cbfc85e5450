/*
 * Declares the basic playback queries and actions: pause, position, duration, playing state and
 * video size.
 */
package com.meizu.media.video.base.player.control;

public interface PlaybackControl {

    public void pause();

    public int getCurrentPosition();

    public int getDuration();

    public boolean isPlaying();

    public void setVideoSize(int width, int mHeight);

}
