/*
 * Declares an empty holder type with no fields or behaviour.
 */
package com.meizu.media.video.base.online.ui.module.holder;

public class ProgramUpdateHolder {
}
