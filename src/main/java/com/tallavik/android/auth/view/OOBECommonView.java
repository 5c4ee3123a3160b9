/*
 * View that can be told no network is available.
 */
package com.tallavik.android.auth.view;

public interface OOBECommonView extends OOBEView {
    void onNoNetwork();
}
