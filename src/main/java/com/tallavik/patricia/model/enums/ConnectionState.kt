package com.tallavik.patricia.model.enums

/**
 * Connection Status
 *
 * Store all kinds of connection state.
 */
enum class ConnectionState {
    CONNECTING,
    CONNECTED,
    DISCONNECTED
}
