/*
 * Callback telling the host a password is needed, with a PasswordReason saying why.
 */
package com.pelveno.pdf_editor_lib.presentation.pdf_view.listener;

public interface PasswordListener {
    void onPasswordInvalid(PasswordReason reason);
}
