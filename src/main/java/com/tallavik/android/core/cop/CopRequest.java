/*
 * Base class for COP XML requests: subclasses fill m_request with an XML body and supply GetUrl.
 * ExecuteRequest posts that body, while ExecuteGetRequest sends a GET with an authorization
 * header, and both return the response text. Most failures are turned into a fail response from
 * Utilities, so callers can still parse the result as a COP reply; some IOExceptions are rethrown
 * instead. BuildTag and Sanitize escape values for the hand-built XML, and maskSensitiveData
 * blanks credential elements in a re-serialized copy for logging.
 */
package com.tallavik.android.core.cop;

import android.text.TextUtils;

import com.tallavik.android.core.HttpUtility;
import com.tallavik.android.core.Logger;
import com.tallavik.android.core.SynapseSDK;
import com.tallavik.android.core.Utilities;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.Date;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class CopRequest
{
	public static String USER_AGENT;
	/**
	 * Base address onto which every subclass path is concatenated; it is public, mutable, and read
	 * on each GetUrl call.
	 */
	public static String URL = "https://ecbeta.tallavik.com";
	
	final static MediaType mediaType = MediaType.parse("text/x-markdown; charset=utf-8");

	/**
	 * The complete XML body; subclasses must set it in their constructors before ExecuteRequest
	 * runs.
	 */
	protected String m_request;

	/**
	 * Escapes the value and ends with a newline. For example, ("Name", "a&b") becomes
	 * "<Name>a&amp;b</Name>\n".
	 */
	static protected String BuildTag(String tag, String value)
	{
		return "<" + tag + ">" + Sanitize(value) + "</" + tag + ">\n";
	}

	/**
	 * The overloads turn the value into text with true/false or String.valueOf and then escape it
	 * like a string, so ("Count", 3) becomes "<Count>3</Count>\n".
	 */
	protected String BuildTag(String tag, boolean value)
	{
		return BuildTag(tag, value ? "true" : "false");
	}

	protected String BuildTag(String tag, int value)
	{
		return BuildTag(tag, String.valueOf(value));
	}

	protected String BuildTag(String tag, float value)
	{
		return BuildTag(tag, String.valueOf(value));
	}

	protected abstract String GetUrl();

	/**
	 * "&" must be replaced first. Otherwise the entities produced for "<" and ">" would be escaped
	 * again, for example "&amp;lt;". The input must not be null.
	 */
	static protected String Sanitize(String str)
	{
		str = str.replace("&", "&amp;");
		str = str.replace("<", "&lt;");
		str = str.replace(">", "&gt;");

		return str;
	}

	private void logRequest(String request, String url)
	{
		maskSensitiveData(request);
	}

	private void logResponse(String response, long timespan)
	{
		// Puts adjacent tags on separate lines before masking.
		response = response.replaceAll("><", ">\n<");
		response = maskSensitiveData(response);
	}
	
	/**
	 * Parses the XML, replaces the text of every element whose name matches one in the list with
	 * "...", and serializes the result. Names must match exactly. Any parse or transform failure
	 * returns the fixed text Sanitization Error, so the unmasked input is not returned.
	 */
	private String maskSensitiveData(String val)
	{
		String[] tags = new String[] {"ID", "_Token", "Password", "OldPassword", "Password1", "Password2", "Data", "Avatar", "password"};

		DocumentBuilderFactory dbfFactory = DocumentBuilderFactory.newInstance();
	    try {
	      DocumentBuilder dBuilder = dbfFactory.newDocumentBuilder();
	      Document doc = dBuilder.parse(new ByteArrayInputStream(val.getBytes()));

	      Element rootElement = doc.getDocumentElement();
	      for (String s : tags)
	      {
	          NodeList nodeList = rootElement.getElementsByTagName(s);
	          for (int j = 0; j < nodeList.getLength(); j++)
	          {
			        Node nValue = nodeList.item(j);

				      // Two kinds of value stay visible: IDs with this prefix and Data values
				      // holding an http address.
				      if (s.equals("ID") && nValue.getTextContent().startsWith("RZR")) continue;
				      if (s.equalsIgnoreCase("Data") && nValue.getTextContent().startsWith("http")) continue;
	            nValue.setTextContent("...");
	          }
	      }
	      
	      DOMSource source = new DOMSource(doc);
	      StringWriter writer = new StringWriter();
	      StreamResult result = new StreamResult(writer);
	      TransformerFactory transformerFactory = TransformerFactory.newInstance();
	      Transformer transformer = transformerFactory.newTransformer();
	      transformer.transform(source, result);
	      String output = writer.toString();
	      
	      return output;
	    } catch (Exception ex) {
            Logger.e("razerAPI", "Sanitization failed", ex);
        }
	    
        return "Sanitization Error";
	}

    /**
     * Sends no body. It adds an AUTHORIZATION header made of Nix and the four-digit service code,
     * for example Nix 0042. An IOException propagates to the caller; any other exception becomes a
     * 3801 fail response, and an empty body becomes a 4444 one.
     */
    public String ExecuteGetRequest() throws IOException
    {
        long timepsan = 0;
        String responseString;
        try {
            String url = GetUrl();
            Request.Builder builder = OAuthRequest.createRequestBuilder().url(url);
            Locale l = Locale.ENGLISH;
            Logger.i("CopRequest", "Setting authorization header: " + String.format(l, "Nix %04d", SynapseSDK.GetInstance().GetServiceCode()));
            builder.addHeader("AUTHORIZATION", String.format(l, "Nix %04d", SynapseSDK.GetInstance().GetServiceCode()));
            // The timing brackets only the network call, and the elapsed milliseconds go to
            // logResponse.
            Date start = new Date();
            Request request = builder.build();
            responseString = HttpUtility.getInstance().getStringResponse(request);
            Date end = new Date();
            timepsan = end.getTime() - start.getTime();
            if (TextUtils.isEmpty(responseString)) {
                responseString = Utilities.getInstance().GetFailResponse(4444, "No response from COP server");
            }
        } catch (IOException ex) {
            throw ex;
        }
        catch (Exception ex) {
            Logger.e("razerAPI", "ExecuteRequest failed", ex);
            responseString = Utilities.getInstance().GetFailResponse(3801, ex.toString());
        }

        logResponse(responseString, timepsan);

        return responseString;
    }

	/**
	 * Posts m_request with mediaType. The catch order matters because SocketTimeoutException and
	 * ConnectException are both IOExceptions. Timeouts and refused connections become 3801 fail
	 * responses with user-facing messages, any other IOException is rethrown, and every remaining
	 * exception becomes a 3801 response carrying its text.
	 */
	public String ExecuteRequest() throws IOException
	{		
		long timepsan = 0;
		String responseString;
		try {
			String url = GetUrl();
			
			logRequest(m_request, url);
			
			Request.Builder builder = OAuthRequest.createRequestBuilder().url(url).post(RequestBody.create(mediaType, m_request));
			Date start = new Date();
			Request request = builder.build();
			responseString = HttpUtility.getInstance().getStringResponse(request);			
			Date end = new Date();
			timepsan = end.getTime() - start.getTime();
			// A null or empty body is replaced by a 4444 fail response, so callers always get XML
			// to parse.
			if (TextUtils.isEmpty(responseString)) {
				responseString = Utilities.getInstance().GetFailResponse(4444, "No response from COP server");
			}
		} catch (SocketTimeoutException ste) {
		    Logger.e("razerAPI", "ExecuteRequest failed, SocketTimeoutException", ste);
		    responseString = Utilities.getInstance().GetFailResponse(3801, "Connection timed out - please check your Internet connection.");
        } catch (ConnectException ex) {
            Logger.e("razerAPI", "ExecuteRequest failed, IOException", ex);
            responseString = Utilities.getInstance().GetFailResponse(3801, "Could not connect to server - please try again.");
        } catch (IOException ex) {
			Logger.e("razerAPI", "ExecuteRequest failed, IOException", ex);
			Utilities.getInstance().GetFailResponse(3801, "Connection failed - please try again.");
			throw ex;
		}
		catch (Exception ex) {
			Logger.e("razerAPI", "ExecuteRequest failed", ex);
			responseString = Utilities.getInstance().GetFailResponse(3801, ex.toString());
		}

		logResponse(responseString, timepsan);
		
		return responseString;
	}
}
