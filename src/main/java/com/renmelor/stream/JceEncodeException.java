/*
 * Unchecked exception carrying a message, the encoding counterpart of JceDecodeException.
 */
package com.renmelor.stream;

public class JceEncodeException extends RuntimeException {
    public JceEncodeException(String message) {
        super(message);
    }
}
