/*
 * Checked exception whose only data is its message text.
 */
package com.tallavik.android.core;

/**
 * The third-party provider did not give an email address. The message is the server's reply.
 */
public class UnableToExtactEmail extends Exception
{
	private static final long serialVersionUID = -2983750184413640761L;

	public UnableToExtactEmail(String detailMessage)
	{
		super(detailMessage);
	}
}
