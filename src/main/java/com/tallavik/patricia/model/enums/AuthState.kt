package com.tallavik.patricia.model.enums

/**
 * Store all kinds of auth state.
 *
 */
enum class AuthState {
    AUTH_SUCCESS,
    AUTH_FAILED,
    NOT_IN_PAIRING_MODE
}
