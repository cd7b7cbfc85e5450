/*
 * Empty class with no fields or methods, so its instances carry no state.
 */
package com.meizu.media.video.base.online.ui;

public class PlayPositionListener {
}
