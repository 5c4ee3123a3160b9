/*
 * Receives Errno and Message from a COP Status element through SAX callbacks, as plain strings.
 */
package com.tallavik.android.core.cop;

import android.sax.Element;
import android.sax.EndTextElementListener;

/**
 * Holds the Status block of a COP response (Errno and Message).
 */
public class CopStatus
{
	public String Errno;
	public String Message;

	/**
	 * Package-private, so only the cop package creates statuses.
	 */
	CopStatus()
	{
	}

	/**
	 * Only registers SAX listeners; the fields are filled when the document is parsed with the
	 * root's content handler.
	 */
	void Parse(Element statusElement)
	{
		// The fields stay null when an element is absent; if one repeats, the last text wins.
		Element errnoElement = statusElement.getChild("Errno");
		errnoElement.setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body)
			{
				Errno = body;
			}
		});

		Element messageElement = statusElement.getChild("Message");
		messageElement.setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body)
			{
				Message = body;
			}
		});
	}
}
