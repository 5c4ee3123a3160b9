/*
 * Holds the RequestStatus section of a COP reply. parseRequestStatus fills it by registering
 * android.sax listeners on the element tree before the document is parsed. CopResponse creates one
 * per response and reads ErrorCodes to decide success.
 */
package com.tallavik.android.core.cop;

import android.sax.Element;
import android.sax.EndTextElementListener;

import com.tallavik.android.core.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CopRequestStatus
{
	public String Errno;
	public String Message;
	/**
	 * Defaults to the creation time in milliseconds and is replaced only when the reply carries a
	 * parsable Timestamp.
	 */
	public long Timestamp;
	public String Server;
	/**
	 * Empty means success to CopResponse. One code is added for each ErrorCode under
	 * ErrorList/Error, in document order.
	 */
	public List<Integer> ErrorCodes;

	CopRequestStatus()
	{
		ErrorCodes = new ArrayList<Integer>();
		Timestamp = new Date().getTime();
	}

	/**
	 * Only registers listeners; the fields change later, when the caller runs the SAX parse, so
	 * this must be called before that parse or nothing is captured.
	 */
	void parseRequestStatus(Element requestStatusElement)
	{
		Element errnoElement = requestStatusElement.getChild("Errno");
		errnoElement.setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body)
			{
				Errno = body;
			}
		});

		Element messageElement = requestStatusElement.getChild("Message");
		messageElement.setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body)
			{
				Message = body;
			}
		});

		Element timestampElement = requestStatusElement.getChild("Timestamp");
		timestampElement.setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body)
			{
				// A non-numeric timestamp is ignored, and the creation time stays.
				try {
					Timestamp = Long.parseLong(body);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		Element serverElement = requestStatusElement.getChild("Server");
		serverElement.setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body)
			{
				Server = body;
			}
		});

		Element errorListElement = requestStatusElement.getChild("ErrorList");
		Element errorElement = errorListElement.getChild("Error");
		Element errorCodeElement = errorElement.getChild("ErrorCode");
		errorCodeElement.setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body)
			{
				// A code that is not an integer is logged and skipped, so it does not count
				// against IsSucces.
				try {
					ErrorCodes.add(Integer.valueOf(body));
				} catch (Exception e) {
					Logger.e("CopRequestStatus", "Failed to convert " + body + " to an Integer.", e);
				}
			}
		});
	}
}
