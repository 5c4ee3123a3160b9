/*
 * Assembles a COP XML report from the public fields, the signed-in user if any, and optional logs
 * and files, then posts it and parses the reply. Submit calls buildBody and then send. send stores
 * the body in m_request, runs ExecuteRequest and lets FeedbackResponse pick the report id out of
 * the reply. Same-package callers such as CustomerSupport reuse buildBody and send with their own
 * path and extra tags.
 */
package com.tallavik.android.core;

import android.os.Process;
import android.sax.Element;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.util.Base64;

import com.tallavik.android.core.cop.CopRequest;
import com.tallavik.android.core.cop.CopResponse;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Locale;

/**
 * A feedback report sent to the COP server as a /1/feedback/post request. Callers fill the
 * public fields and call Submit, which returns the id the server gives the report.
 */
public class Feedback extends CopRequest
{
	public enum Category
	{
		GENERAL,
		FEATURE_REQUEST,
		BUG_REPORT
	}

	public Category FeedbackCategory = Category.GENERAL;
	public String Title = "";
	public String Description = "";
	public String SupplementalData = "";
	public boolean IncludeLogs;
	public List<File> SupplementalFiles;

	/**
	 * GetUrl appends this to the base URL; CustomerSupport overwrites it before sending.
	 */
	protected String path = "/1/feedback/post";

	/**
	 * Sends the report. Throws IOException when the server cannot be reached or refuses it.
	 */
	public long Submit() throws IOException
	{
		FeedbackResponse response = send(buildBody(""));
		try
		{
			// The id text is trimmed and parsed: " 42" gives 42, while an empty or non-numeric id
			// gives 0 instead of failing.
			return Long.parseLong(response.id.trim());
		}
		catch (Exception e)
		{
			return 0;
		}
	}

	/**
	 * Category, title, description, supplemental data, the log dump when IncludeLogs is set and
	 * each supplemental file (Base64), followed by the caller's extra tags.
	 */
	protected String buildBody(String extraTags)
	{
		StringBuilder sb = new StringBuilder();
		sb.append("<COP>\n");
		IRazerUser user = null;
		// Any failure while looking up the user is ignored, and the report goes out without a User
		// block.
		try
		{
			user = RazerAuthManager.getInstance().getCurrentUser();
		}
		catch (Exception ignored)
		{
		}
		// The User block needs both id and token; a user missing either one is left out.
		if (user != null && user.GetId() != null && user.GetToken() != null)
		{
			sb.append("  <User>\n");
			sb.append("    ").append(BuildTag("ID", user.GetId()));
			sb.append("    ").append(BuildTag("Token", user.GetToken()));
			sb.append("  </User>\n");
		}
		sb.append("  <Feedback>\n");
		sb.append("    ").append(BuildTag("Category", FeedbackCategory == null ? Category.GENERAL.name() : FeedbackCategory.name()));
		sb.append("    ").append(BuildTag("Title", Title == null ? "" : Title));
		sb.append("    ").append(BuildTag("Description", Description == null ? "" : Description));
		sb.append("    ").append(BuildTag("SupplementalData", SupplementalData == null ? "" : SupplementalData));
		sb.append(extraTags);
		if (IncludeLogs)
			sb.append("    ").append(BuildTag("Logs", GetLogs()));
		if (SupplementalFiles != null)
		{
			for (File file : SupplementalFiles)
			{
				// Null entries, directories and missing files are skipped silently.
				if (file == null || !file.isFile())
					continue;
				// The file name is sanitized and its quotes escaped for the attribute. A file that
				// cannot be read contributes whatever was read before the error, possibly nothing.
				sb.append("    <File name=\"").append(Sanitize(file.getName()).replace("\"", "&quot;")).append("\">")
						.append(Base64.encodeToString(readFile(file), Base64.NO_WRAP)).append("</File>\n");
			}
		}
		sb.append("  </Feedback>\n");
		// The service code is zero-padded to four digits; for example, 7 becomes 0007.
		sb.append("  <ServiceCode>").append(String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode())).append("</ServiceCode>\n");
		sb.append("</COP>\n");
		return sb.toString();
	}

	protected FeedbackResponse send(String body) throws IOException
	{
		// m_request must hold the body before ExecuteRequest is called.
		m_request = body;
		FeedbackResponse response = new FeedbackResponse();
		response.Parse(ExecuteRequest());
		// A reply whose status is not success becomes an IOException carrying the server's
		// message, or a fixed one when that message is null.
		if (!response.IsSucces())
		{
			String message = response.GetRequestStatus().Message;
			throw new IOException(message != null ? message : "Feedback was not accepted");
		}
		return response;
	}

	@Override
	protected String GetUrl()
	{
		// A system property of that name overrides the base URL; path is appended either way.
		return System.getProperty("patricia.auth.feedback.url", URL).concat(path);
	}

	/**
	 * This process's log (logcat -d for its pid), or "" when it cannot be read.
	 */
	public static String GetLogs()
	{
		StringBuilder log = new StringBuilder();
		try
		{
			// The loop ends when logcat exits after dumping. On a failure, the lines already
			// appended are kept.
			java.lang.Process process = Runtime.getRuntime().exec(new String[]{"logcat", "-d", "-v", "time", "--pid=" + Process.myPid()});
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line;
			while ((line = reader.readLine()) != null)
			{
				log.append(line).append('\n');
			}
			reader.close();
		}
		catch (Exception e)
		{
			Logger.e("Feedback", "Unable to read logs", e);
		}
		return log.toString();
	}

	/**
	 * Null values become empty tags, so callers need not check for them.
	 */
	static String tag(String name, String value)
	{
		return BuildTag(name, value == null ? "" : value);
	}

	private static byte[] readFile(File file)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream in = new FileInputStream(file))
		{
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) > 0)
			{
				out.write(buffer, 0, read);
			}
		}
		catch (IOException e)
		{
			Logger.e("Feedback", "Unable to read " + file, e);
		}
		return out.toByteArray();
	}

	/**
	 * Reply of a feedback post: the common status blocks and the report's Feedback/ID.
	 */
	protected static class FeedbackResponse extends CopResponse
	{
		String id = "";

		@Override
		protected void Parse(RootElement copElement)
		{
			// Only registers a listener on COP/Feedback/ID; id stays "" when the reply has no such
			// element.
			Element idElement = copElement.getChild("Feedback").getChild("ID");
			idElement.setEndTextElementListener(new EndTextElementListener()
			{
				@Override
				public void end(String body)
				{
					id = body;
				}
			});
		}
	}
}
