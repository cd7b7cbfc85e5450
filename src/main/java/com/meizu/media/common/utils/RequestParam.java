/*
 * Immutable name and value pair. HttpHelper.encodeParams URL-encodes named parameters and copies a
 * nameless value unencoded, while OAuth leaves nameless parameters out of the signature.
 */
package com.meizu.media.common.utils;

/** One request parameter; an empty name means the value is sent as it is (raw body part). */
public class RequestParam {
    private final String name;
    private final String value;

    public RequestParam(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
