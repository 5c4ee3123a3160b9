/*
 * Two-valued state of GPS location: enabled or disabled.
 */
package com.tallavik.patricia.domain;

public enum GPSLocationState {
    ENABLED,
    DISABLED;
}
