/*
 * CopException for a login that also keeps the registration key from the LoginResponse; the
 * no-argument form leaves the key null.
 */
package com.tallavik.android.core;

import com.tallavik.android.core.cop.LoginResponse;

public class LoginCopException extends CopException
{
	public LoginCopException()
	{
		super();
	}

	public LoginCopException(LoginResponse response)
	{
		super(response);
		m_registrationKey = response.GetRegistrationKey();
	}

	public String GetRegistrationKey()
	{
		return m_registrationKey;
	}

	protected String m_registrationKey;
}
