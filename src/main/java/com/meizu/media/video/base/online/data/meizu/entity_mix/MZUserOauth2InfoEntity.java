/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

public class MZUserOauth2InfoEntity {
}
