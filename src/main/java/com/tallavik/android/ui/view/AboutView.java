/*
 * Empty type for the about screen that AboutPresenter is built around.
 */
package com.tallavik.android.ui.view;

public interface AboutView {
}
