/*
 * A listener told about password text edits and whether the fields currently validate.
 */
package com.tallavik.android.ui.view;

public interface EmailPasswordFieldsValidation {
    void onPasswordTextChanged(String text);
    void onValidationUpdated(boolean valid);
}
