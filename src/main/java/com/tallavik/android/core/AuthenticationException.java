/*
 * Signals an authentication failure as a CopException, built from either a CopResponse or a plain
 * message.
 */
package com.tallavik.android.core;

import com.tallavik.android.core.cop.CopResponse;

public class AuthenticationException extends CopException {
    private static final long serialVersionUID = -950171774250886835L;

    public AuthenticationException(CopResponse copResponse) {
        super(copResponse);
    }

    public AuthenticationException(String s) {
        super(s);
    }
}
