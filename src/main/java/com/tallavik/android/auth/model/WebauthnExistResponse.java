/*
 * Plain data holder with an exists flag and a list of fingerprint id strings.
 */
package com.tallavik.android.auth.model;

import java.util.List;

public class WebauthnExistResponse {
    public boolean exists;
    public List<String> fingerprintIds;
}
