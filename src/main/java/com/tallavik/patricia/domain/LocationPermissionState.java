/*
 * Two-valued state of the location permission: enabled or disabled.
 */
package com.tallavik.patricia.domain;

public enum LocationPermissionState {
    ENABLED,
    DISABLED;
}
