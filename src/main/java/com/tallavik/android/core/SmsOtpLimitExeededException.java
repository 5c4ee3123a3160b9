/*
 * Checked exception carrying the remaining wait and the previous transaction id.
 */
package com.tallavik.android.core;

/**
 * No new SMS code may be requested yet: seconds is the wait left and lastTransactionID the
 * transaction of the code already sent.
 */
public class SmsOtpLimitExeededException extends Exception
{
	private static final long serialVersionUID = 3062184937518412770L;

	public int seconds;
	public String lastTransactionID;

	public SmsOtpLimitExeededException(int seconds, String lastTransactionID)
	{
		// Example: 30 seconds gives the message "SMS limit exceeded. Retry in 30 seconds."
		super("SMS limit exceeded. Retry in " + seconds + " seconds.");
		this.seconds = seconds;
		this.lastTransactionID = lastTransactionID;
	}
}
