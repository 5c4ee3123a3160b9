/*
 * Outcomes of a token refresh, with failures split by reason.
 */
package com.tallavik.android.core;

public enum RefreshTokenResponse
{
	SUCCESS,
	FAILED,
	FAILED_PASSWORD_MISMATCH,
	FAILED_NEED_ACTIVITY,
	FAILED_NO_NETWORK
}
