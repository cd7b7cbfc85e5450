/*
 * Names which dialog action the user took; CANCELED marks a dismissal without any button.
 */
package com.meizu.update.display;

public enum ButtonType {
    POSITIVE, NEGATIVE, NEUTRAL, CANCELED
}
