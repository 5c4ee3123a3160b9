/*
 * Checked exception carrying only a caller-supplied message about the misuse.
 */
package com.tallavik.android.core;

/**
 * Thrown when the library is called with missing or invalid input, or when a reply is not in
 * the format the call expects.
 */
public class UsageException extends Exception
{
	private static final long serialVersionUID = -3521474802345069187L;

	public UsageException(String detailMessage)
	{
		super(detailMessage);
	}
}
