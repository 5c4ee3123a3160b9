/*
 * The screen supplies an id and nickname and is told whether saving succeeded, with a status on
 * failure.
 */
package com.tallavik.android.ui.view;

import com.tallavik.android.auth.model.SynapseAuthenticationModel;

public interface CreateRazerIdView {
    String getRazerId();
    String getRazerNickname();
    void saved();
    void saveFailed(SynapseAuthenticationModel.Status status);
}
