/*
 * Sends HTTP requests through two shared OkHttp clients that differ only in timeout (15 s or 30 s,
 * both with a LoggingInterceptor) and turns the results into strings, bytes, bitmaps or streams.
 * Every request path goes through executeCall, which picks the client and turns a socket timeout
 * into an IOException with a readable message. getStringResponse logs the method, URL, header
 * names and body before sending. It then returns JSON bodies unchanged, non-JSON successes as raw
 * text, and non-JSON failures as the XML error envelope built by GetFailResponse. The class is a
 * lazily created singleton, while the clients and the request counter are static and shared by all
 * callers.
 */
package com.tallavik.android.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.tallavik.android.core.cop.OAuthRequest;
import com.tallavik.android.core.interceptor.LoggingInterceptor;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtility
{
	/**
	 * Static so every caller shares one client; this is the default client and the one getClient
	 * returns.
	 */
	static OkHttpClient shortTimeoutClient = createShortTimeoutClient();
	static OkHttpClient longTimeoutClient = createLongTimeoutClient();
	/**
	 * Static counter appended to each log tag in getStringResponse so that lines from separate
	 * calls can be told apart; it only ever grows.
	 */
	static int requestCounter = 0;


	/**
	 * Returns the whole body as bytes for a 2xx response and null for any other status, so callers
	 * must check for null; reading the bytes consumes the body.
	 */
	private byte[] fetchBytes(Request request) throws IOException {

		Response response = execute2(request);

		if (response.isSuccessful()) {
			return response.body().bytes();
		} else {
			return null;
		}
	}
	private static OkHttpClient createShortTimeoutClient()
	{
		return new OkHttpClient.Builder()
				.connectTimeout(15, TimeUnit.SECONDS)
				.readTimeout(15, TimeUnit.SECONDS)
				.writeTimeout(15, TimeUnit.SECONDS)
				.addInterceptor(new LoggingInterceptor())
				.build();
	}
	private static OkHttpClient createLongTimeoutClient()
	{
		return new OkHttpClient.Builder()
				.connectTimeout(30, TimeUnit.SECONDS)
				.readTimeout(30, TimeUnit.SECONDS)
				.writeTimeout(30, TimeUnit.SECONDS)
				.addInterceptor(new LoggingInterceptor())
				.build();
	}
	/**
	 * The caller owns the returned stream and must close it; for a non-2xx status the response is
	 * closed here and null is returned.
	 */
	private InputStream openStream(Request request) throws IOException {

		Response response = execute2(request);

		if (response.isSuccessful()) {
			return response.body().byteStream();
		} else {
			response.close();
			return null;
		}
	}

	private Response execute2(Request request) throws IOException {
		return executeCall(request,false);
	}

	/**
	 * false selects the 15-second client and true the 30-second one. SocketTimeoutException is
	 * itself an IOException, so callers still catch one type and only the message changes; other
	 * IOExceptions pass through unchanged.
	 */
	private Response executeCall(Request request, boolean useLongTimeout) throws IOException {
		Response response;

		try {

			if (useLongTimeout) {
				response = longTimeoutClient.newCall(request).execute();
			} else {
				response = shortTimeoutClient.newCall(request).execute();
			}

			return response;

		} catch (SocketTimeoutException ste) {
			throw new IOException("Connection timed out - please check your Internet connection.");
		}
	}

    private static HttpUtility	instance = null;
	private HttpUtility() {}

	public static synchronized HttpUtility getInstance()
	{
		if (instance == null)
			instance = new HttpUtility();
		return instance;
	}


	/**
	 * Builds a COP XML envelope whose Status and RequestStatus both report Errno -1 with the given
	 * message, and puts nErrorCode in the single Error entry, so a 401 yields
	 * <ErrorCode>401</ErrorCode>. The message is HTML-encoded so that payload text containing < or
	 * & cannot break the XML, and Timestamp is the current epoch time in milliseconds.
	 */
	public String GetFailResponse( int nErrorCode, String strMsg )
	{
		String tag = "COP";
		String strResponse = "";
		strResponse += "<" + tag + ">" + "\n";
			strResponse += "  <Status>" + "\n";
			strResponse += "    <Errno>-1</Errno>\n";
			strResponse += "    <Message>" + TextUtils.htmlEncode(strMsg) + "</Message>\n";
			strResponse += "  </Status>\n";

			strResponse += "  <RequestStatus>\n";
			strResponse += "    <Errno>-1</Errno>\n";
			strResponse += "    <Message>" + TextUtils.htmlEncode(strMsg) + "</Message>\n";
				strResponse += "    <ErrorList>\n";
					strResponse += "      <Error>\n";
						strResponse += "        <ErrorCode>" + nErrorCode + "</ErrorCode>\n";
					strResponse += "      </Error>\n";
				strResponse += "    </ErrorList>\n";

			strResponse += "    <Timestamp>" + System.currentTimeMillis() + "</Timestamp>\n";
			strResponse += "    <Server>111.111.111.111</Server>\n";
			strResponse += "  </RequestStatus>\n";
		strResponse += "</" + tag + ">" + "\n";
		return strResponse;
	}

	/**
	 * Any exception, including a failed request, is logged and yields null; the stream is closed
	 * in finally once decoding is done.
	 */
	public Bitmap HttpGetBitmap(String strAddress) {
		try {
			Request request =  OAuthRequest.createRequestBuilder().url(strAddress).build();
			InputStream stream = openStream(request);
			try {
				Bitmap bmp = BitmapFactory.decodeStream(stream);
				return bmp;
			} finally {
				if (stream != null) stream.close();
			}
		} catch (Exception ex) {
			Logger.e("Utilities", "HttpGetBitmap failed", ex);
			return null;
		}
	}

	/**
	 * Returns null both for a non-2xx status and for any exception, which is logged.
	 */
	public byte[] HttpGetBytes(String strAddress) {
		try {
			Request request = OAuthRequest.createRequestBuilder().url(strAddress).build();
			return fetchBytes(request);
		} catch (Exception ex) {
			Logger.e("Utilities", "HttpGetBytes failed", ex);
			return null;
		}

	}
	public OkHttpClient getClient() {
		return shortTimeoutClient;
	}

	public String getStringResponse(Request request) throws IOException
	{
		return getStringResponse(request,false);
	}


	public String getStringResponse(Request request, boolean longTimeout) throws IOException {
		String response = "";
		requestCounter++;

		// The tag is the URL path plus the counter, so the third call to path /v1/login logs under
		// razerAPI2/v1/login3. Only header names are logged, never their values.
		String tag = Uri.parse(request.url().toString()).getPath()+requestCounter;
		Log.d("razerAPI2"+tag, "method:"+request.method()+" url:"+request.url().toString());

		Headers headers =request.headers();
		for (Pair<? extends String, ? extends String> pair : headers)
		{
			Log.d("razerAPI2"+tag, "header:[" + pair.getFirst() + "]");
		}

		final Buffer buffer = new Buffer();

		try {

			// Copies the body into a buffer for logging only; any failure here, such as a request
			// without a body, just skips the body log line.
			request.body().writeTo(buffer);
			String s = buffer.readUtf8();
			// Masks password elements before logging, so <password>abc</password> becomes
			// <password>...</password>; the match is greedy, so everything from the first opening
			// tag to the last closing tag is replaced.
			if (s != null && s.contains("<password>")) s = s.replaceAll("<password>.*</password>", "<password>...</password>");
			Log.d("razerAPI2"+tag, "body:"+ s);
		} catch (Exception e) {
		}

		Response okResponse = null;

		try {

			// Connection failures are printed and rethrown, so no error envelope is built for
			// them.
			okResponse = executeCall(request,longTimeout);

		} catch (IOException e) {
			// Couldn't connect
			e.printStackTrace();
			throw e;
		}

		Log.d("razerAPI2"+tag, "success:"+okResponse.isSuccessful());
		Log.d("razerAPI2"+tag, "code:"+okResponse.code());

		// string() reads the whole body and closes it, so the body can be read only this once.
		String rawString = okResponse.body().string();
		Log.d("razerAPI2"+tag, "rawResponse:"+rawString);
		Log.d("razerAPI2"+tag, "\n\n");
		Log.d("razerAPI2"+tag, "_____");
		Log.d("razerAPI2"+tag, "_____");
		Log.d("razerAPI2"+tag, "_____");

		JSONObject json=null;
		// A body that parses as a JSON object is returned unchanged whatever the HTTP status, so
		// callers must look inside the JSON for errors.
		try {
			json = new JSONObject(rawString);
			response = rawString;

		} catch (JSONException e1) {

			StringBuilder sb = new StringBuilder();

			// Non-JSON bodies of 2xx responses pass through as raw text. Failures are wrapped by
			// status: 401 and 400 get their own message prefix, and every other code, such as 404
			// or 500, gets "Request Failed". Each message embeds the raw payload.
			if (okResponse.isSuccessful()) {
				sb.append(rawString);
			} else {

				switch (okResponse.code()) {
					case 401: {
						sb.append(HttpUtility.getInstance().GetFailResponse(okResponse.code(), "Authorization Failed:,\n exact payload:\n\n" + rawString + "\n\n"));
						break;
					}
					case 400: {
						sb.append(HttpUtility.getInstance().GetFailResponse(okResponse.code(), "Bad Request:, \nexact payload:\n\n" + rawString + "\n\n"));
						break;
					}
					default: {
						sb.append(HttpUtility.getInstance().GetFailResponse(okResponse.code(), "Request Failed:, \nexact payload:\n\n" + rawString + "\n\n"));
					}
				}
			}

			response = sb.toString();
		}

		return response;
	}


}
