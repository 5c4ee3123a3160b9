/*
 * View told when sign-in needs two-factor input, with the exception that triggered it.
 */
package com.tallavik.android.auth.view;

import com.tallavik.android.core.Requires2FaException;

public interface OOBETFASCommonView extends OOBEView {
    void onTFARequired(Requires2FaException exception);
}
