/*
 * Unchecked error that JceInputStream throws when decoding fails.
 */
package com.renmelor.stream;

public class JceDecodeException extends RuntimeException {
    public JceDecodeException(String message) {
        super(message);
    }
}
