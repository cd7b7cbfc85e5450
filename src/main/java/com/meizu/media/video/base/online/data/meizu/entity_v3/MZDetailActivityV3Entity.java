/*
 * Declares a type with no fields or methods, so every instance carries no data.
 */
package com.meizu.media.video.base.online.data.meizu.entity_v3;

public class MZDetailActivityV3Entity {
}
