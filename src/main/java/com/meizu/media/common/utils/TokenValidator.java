/*
 * Decides whether an error code leaves the token valid, and refreshes the token.
 */
package com.meizu.media.common.utils;

public interface TokenValidator {
    boolean isTokenValid(int errorCode);
    boolean updateToken();
}
