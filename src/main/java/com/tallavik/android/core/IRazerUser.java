/*
 * The signed-in user: id, session token, name, online state and OAuth token.
 */
package com.tallavik.android.core;

import com.tallavik.android.core.cop.Token;

public interface IRazerUser
{
	String GetId();

	String GetToken();

	String GetUsername();

	boolean IsOnline();

	Token GetOAuthToken();
}
