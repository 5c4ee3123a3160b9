/*
 * The second-factor screen shows progress, an error or success with AuthData, takes replacement
 * auth and transaction ids, and is told when they are invalid.
 */
package com.tallavik.android.ui.view;

import com.tallavik.android.core.models.AuthData;

public interface InputTFAView {
    void showProgress();
    void hideProgress();
    void error(String errorMsg);
    void success(AuthData authData);
    void setNewAuthId(String authid);
    void setNewTransactionId(String transactionId);
    void invalidTransactionIDOrAuthid();
}
