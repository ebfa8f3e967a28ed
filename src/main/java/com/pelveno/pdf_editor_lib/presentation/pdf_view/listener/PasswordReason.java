/*
 * Two-value enum separating a password that is missing from one that was rejected.
 */
package com.pelveno.pdf_editor_lib.presentation.pdf_view.listener;

/** Why a password is being asked for. */
public enum PasswordReason {
    REQUIRED,
    INVALID,
}
