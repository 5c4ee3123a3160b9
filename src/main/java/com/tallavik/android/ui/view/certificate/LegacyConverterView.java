/*
 * Empty type for the legacy converter view.
 */
package com.tallavik.android.ui.view.certificate;

public interface LegacyConverterView {
}
