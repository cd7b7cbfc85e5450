package com.meizu.media.video.base.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** Formats values for the colon-separated play reports. */
public class ReportUtil {
    /** URL-encodes a value so that it cannot break the report's separators; null gives "". */
    public static String formatValue(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
