/*
 * Stand-in for UMP's FormError (user-messaging-platform, not served here): an error with its
 * message. This stand-in never reports one.
 */
package com.google.android.ump;

public final class FormError {
    private final String message;

    public FormError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
