package com.tallavik.android.auth.view;

/**
 * The screen an OOBE presenter reports to. Presenters cast it to the views below.
 */
public interface OOBEView {
}
