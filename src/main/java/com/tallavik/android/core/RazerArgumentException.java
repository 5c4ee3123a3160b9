/*
 * IllegalArgumentException that also names the input field that failed, so callers can branch with
 * FailedFieldIs or read the name with GetField.
 */
package com.tallavik.android.core;

public class RazerArgumentException extends IllegalArgumentException
{
	public RazerArgumentException(String failedField, String s)
	{
		super(s);
		this.failedField = failedField;
	}

	/**
	 * The comparison is exact and case-sensitive.
	 */
	public boolean FailedFieldIs(String fieldName)
	{
		return this.failedField.equals(fieldName);
	}

	public String GetField()
	{
		return this.failedField;
	}

	private final String failedField;

	private static final long serialVersionUID = -3473570528732101038L;
}
