/*
 * Checked exception with a fixed message saying that the method needs a logged-in user.
 */
package com.tallavik.android.core;

public class NotLoggedInException extends Exception
{
	public NotLoggedInException()
	{
		super("Method requires a logged in user.");
	}

	private static final long serialVersionUID = -5071859342102370324L;

}
