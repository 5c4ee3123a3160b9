/*
 * CountDownLatch that also carries the result: the answering side fills the tokens, scopes or
 * error and then counts down, and the waiter reads them after await returns.
 */
package com.tallavik.android.ui.content_provider;

import java.util.concurrent.CountDownLatch;

/**
 * Latch the content provider waits on while the user accepts or denies the request; the result is
 * left in the fields before countDown.
 */
public class TokenResultLatch extends CountDownLatch {
    public String accessToken;
    public String refreshToken;
    public long expiryTime;
    public String[] acceptedScopes;
    public String error;

    public TokenResultLatch(int count) {
        super(count);
    }
}
