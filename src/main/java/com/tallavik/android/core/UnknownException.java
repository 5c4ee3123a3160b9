/*
 * Checked exception for errors with no specific type, carrying the caller's message.
 */
package com.tallavik.android.core;

public class UnknownException extends Exception
{
	private static final long serialVersionUID = 6316834761908513467L;

	public UnknownException(String detailMessage)
	{
		super(detailMessage);
	}
}
