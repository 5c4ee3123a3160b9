/*
 * Plain data holder for WebAuthn public-key options: challenge, relying party, user, allowed
 * algorithms and credentials, selection criteria, timeout and attestation, all kept in public
 * fields with no logic.
 */
package com.tallavik.android.auth.model;

import java.util.List;

public class WebauthnPublicKey {
    public String challenge;
    public List<WebauthnPublicKeyParam> pubKeyCredParams;
    public WebauthnRp rp;
    public String rpId;
    public long timeout;
    public WebauthnUser user;
    public List<WebauthnCredentials> allowCredentials;
    public WebauthnAuthenticatorSelection authenticatorSelection;
    public String attestation;
}
