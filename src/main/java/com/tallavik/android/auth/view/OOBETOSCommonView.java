/*
 * Combines the common network and two-factor callbacks with the terms-of-service exchange: the
 * tokens the view supplies, showing the terms, a decline and the two-factor limit.
 */
package com.tallavik.android.auth.view;

import com.tallavik.android.core.Requires2FaException;

public interface OOBETOSCommonView extends OOBECommonView, OOBETFASCommonView {
    /**
     * true: the library shows the terms itself and signs in again once they are accepted;
     * false: onShowTos hands the terms session token to the view.
     */
    boolean handleTosAutomatically();

    String getTosReadToken();

    String getTosConsentToken();

    void onShowTos(String sessionToken);

    void onTosDecline();

    void onTFALImitReached();

    void onTFARequired(Requires2FaException exception);

    void onNoNetwork();
}
