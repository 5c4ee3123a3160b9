/*
 * Like other status-only replies, it only runs the CopResponse constructor and keeps no method
 * list.
 */
package com.tallavik.android.core.cop;

/**
 * Status of a TFA method request. TFAAvailableMethodsRequest reads the methods from the raw
 * XML itself; this holds the common COP status blocks.
 */
public class TFAAvailableMethodsResponse extends CopResponse
{
	public TFAAvailableMethodsResponse()
	{
		super();
	}
}
