/*
 * Adds no state or parsing of its own; the no-argument constructor only runs the CopResponse
 * setup.
 */
package com.tallavik.android.core.cop;

/**
 * Reply of /7/recovery/get. Success and message come from the common COP status blocks.
 */
public class PasswordResetResponse extends CopResponse
{
	public PasswordResetResponse()
	{
		super();
	}
}
