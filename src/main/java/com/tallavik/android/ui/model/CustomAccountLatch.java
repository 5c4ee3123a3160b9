/*
 * One-shot latch that carries an Account: a thread waiting in await() is released by the first
 * success call and then reads the stored account.
 */
package com.tallavik.android.ui.model;

import android.accounts.Account;

import java.util.concurrent.CountDownLatch;

public class CustomAccountLatch extends CountDownLatch {
    private volatile Account account;

    public CustomAccountLatch() {
        super(1);
    }

    public Account getAccount() {
        return account;
    }

    public void success(Account account) {
        this.account = account;
        countDown();
    }
}
