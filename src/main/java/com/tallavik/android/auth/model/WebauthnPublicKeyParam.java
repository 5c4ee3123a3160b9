/*
 * Holds one credential parameter's type and algorithm number; toString prints "type:<type>
 * alg:<alg>".
 */
package com.tallavik.android.auth.model;

import androidx.annotation.NonNull;

public class WebauthnPublicKeyParam {
    public String type;
    public int alg;

    @NonNull
    @Override
    public String toString() {
        return "type:" + type + " alg:" + alg;
    }
}
