/*
 * LoginCopException for a login whose ID has not been verified.
 */
package com.tallavik.android.core;

import com.tallavik.android.core.cop.LoginResponse;

public class LoginIDNotVerifiedException extends LoginCopException
{

	private static final long serialVersionUID = -950171774250886835L;

	public LoginIDNotVerifiedException(LoginResponse response)
	{
		super(response);
	}

	public LoginIDNotVerifiedException()
	{
	}

    /**
     * The string becomes the registration key, not the exception message, which stays unset.
     */
    public LoginIDNotVerifiedException(String s)
	{
        this.m_registrationKey = s;
    }
}
