package com.tallavik.patricia.model.enums

/**
 * State of network Status
 *
 * Store all kinds of connection state.
 */
enum class NetworkConnectionState {
    CONNECTED,
    DISCONNECTED
}
