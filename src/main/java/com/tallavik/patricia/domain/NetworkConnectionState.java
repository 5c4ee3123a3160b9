/*
 * Two-valued state of the network connection: connected or disconnected.
 */
package com.tallavik.patricia.domain;

public enum NetworkConnectionState {
    CONNECTED,
    DISCONNECTED;
}
