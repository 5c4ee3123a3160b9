/*
 * One-shot latch that hands a waiting thread an Account: success stores it, then releases await().
 */
package com.tallavik.android.auth.model;

import android.accounts.Account;

import java.util.concurrent.CountDownLatch;

public class CustomAccountLatch extends CountDownLatch {

    private volatile Account account;

    public Account getAccount() {
        return account;
    }

    public void success(Account account) {
        this.account = account;
        this.countDown();
    }

    public CustomAccountLatch() {
        super(1);
    }
}
