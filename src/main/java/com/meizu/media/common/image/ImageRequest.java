package com.meizu.media.common.image;

/** Handle of an image load request. */
public class ImageRequest {
}
