/*
 * Two-valued state of the Bluetooth adapter: enabled or disabled.
 */
package com.tallavik.patricia.domain;

public enum BTAdapterState {
    ENABLED,
    DISABLED;
}
