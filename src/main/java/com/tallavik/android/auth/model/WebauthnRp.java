/*
 * Plain data holder for a WebAuthn relying party's id, name and icon.
 */
package com.tallavik.android.auth.model;

public class WebauthnRp {
    public String id;
    public String name;
    public String icon;
}
