/*
 * Builds an image's download path and URL from its id. The id is padded on the right with zeros to
 * ten characters, or cut to its last ten, and then split into directories. The id itself and an
 * optional name follow those directories.
 */
package com.meizu.media.comment.util;

public class ImageUrlBuilder {

    public static String buildImagePath(String imageId, String imageName) {
        // splits the zero-padded id into five two-digit directory levels
        int imageIdLength = imageId.length();
        StringBuilder imageIdBuilder = new StringBuilder(imageId);
        // For example, "1234" becomes "1234000000", which gives the directories 12, 34, 00, 00 and
        // 00, and then "/1234" and "/name".
        int i = 10 - imageIdLength;
        while (i > 0) {
            imageIdBuilder.append("0");
            i--;
        }
        String dirString = imageIdBuilder.substring(imageIdBuilder.length() - 10);
        String imagePath = "";
        for (i = 0; i < 5; i ++) {
            imagePath = FilePathUtils.concatPath(imagePath, dirString.substring(i * 2, i * 2 + 2));
        }
        imagePath = StringUtils.replace(imagePath, "\\", "/");
        StringBuffer response = new StringBuffer("/");
        response.append(imagePath);
        response.append("/");
        response.append(imageId);
        if (imageName != null) {
            response.append("/");
            response.append(imageName);
        }
        return response.toString();
    }

    public static String buildImageUrl(String imageId, String imageName) {
        // The "comment.image.base" system property overrides the base on each call; without it,
        // the NetSource base URL plus "img/download/uc" is used.
        StringBuffer response = new StringBuffer(System.getProperty("comment.image.base", com.meizu.media.comment.data.NetSource.getBaseUrl() + "img/download/uc"));
        response.append(buildImagePath(imageId, imageName));
        return response.toString();
    }
}
