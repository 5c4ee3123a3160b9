/*
 * Told whether generating the old tokens succeeded, found no network, or failed with a message.
 */
package com.tallavik.android.ui.view.certificate;

public interface GenerateOldTokensView {
    void sucess();
    void noNetwork();
    void onError(String errorMessage);
}
