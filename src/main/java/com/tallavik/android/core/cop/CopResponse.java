/*
 * Parses a COP XML reply with android.sax. Parse(String) stores the raw text, lets subclasses
 * register listeners through the protected Parse(RootElement) hook, registers the Status and
 * RequestStatus listeners, and then runs one SAX pass. Success and token validity are derived
 * afterwards from the collected error codes.
 */
package com.tallavik.android.core.cop;

import android.sax.Element;
import android.sax.RootElement;
import android.util.Xml;

import com.tallavik.android.core.CopException;
import com.tallavik.android.core.Logger;

import org.xml.sax.SAXException;

public class CopResponse
{
	private CopStatus status;
	private CopRequestStatus requestStatus;
	private String rawResponse;

	public CopResponse()
	{
		status = new CopStatus();
		requestStatus = new CopRequestStatus();
	}
	
	/**
	 * True unless the authentication-failed code is among the error codes; other errors do not
	 * affect it.
	 */
	public boolean IsTokenValid()
	{
		 return requestStatus.ErrorCodes.contains(CopException.CopError.AUTHENTICATION_FAILED.GetErrorCode()) == false;
	}
	
	/**
	 * Returns the first code in document order, or 0 when there are none.
	 */
	public int GetFirstError()
	{	
		if(requestStatus.ErrorCodes.size() > 0) {
			return requestStatus.ErrorCodes.get(0);
		}else {
			return 0;
		}
	}

	public CopRequestStatus GetRequestStatus()
	{
		return requestStatus;
	}

	protected void Parse(RootElement copElement)
	{
		
	}

	protected void ParseXml(String input)
	{
		
	}

	public CopStatus GetStatus()
	{
		return status;
	}

	public boolean IsSucces()
	{
		return requestStatus.ErrorCodes.isEmpty();
	}

	/**
	 * All listeners must be registered before Xml.parse, because android.sax only dispatches to
	 * elements set up beforehand. Malformed XML adds code 422, so IsSucces turns false even if no
	 * codes were read.
	 */
	public void Parse(String input)
	{
		setRawResponse(input);
		RootElement rootElement = new RootElement("COP");

		Parse(rootElement);

		Element statusElement = rootElement.getChild("Status");
		status.Parse(statusElement);

		Element requestStatusElement = rootElement.getChild("RequestStatus");
		requestStatus.parseRequestStatus(requestStatusElement);

		try {
			Xml.parse(input, rootElement.getContentHandler());
		} catch (SAXException e) {
			Logger.e("CopResponse", "Failed to parse response", e);
			requestStatus.ErrorCodes.add(422);
		}
		// Runs after the SAX pass on the same text, for subclasses that read it another way.
		ParseXml(input);
	}

	public String getRawResponse() 
	{
		return rawResponse;
	}

	public void setRawResponse(String rawResponse) 
	{
		this.rawResponse = rawResponse;
	}
}
