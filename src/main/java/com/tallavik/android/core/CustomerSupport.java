/*
 * Builds a Feedback report from this request's fields, adds email, ID and device tags, and posts
 * it to the customer-support path. Returns the server's id text unparsed.
 */
package com.tallavik.android.core;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * A customer-support request: a feedback report with the user's contact details and device,
 * sent as a /1/customersupport/post request. Submit returns the ticket id the server gives it.
 */
public class CustomerSupport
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
	public String email = "";
	public String razerId = "";
	public String deviceId = "";

	public String Submit() throws IOException
	{
		Feedback report = new Feedback();
		report.path = "/1/customersupport/post";
		// The enums are matched by constant name, so both Category enums must keep the same names
		// or valueOf throws IllegalArgumentException; null becomes GENERAL.
		report.FeedbackCategory = FeedbackCategory == null ? Feedback.Category.GENERAL : Feedback.Category.valueOf(FeedbackCategory.name());
		report.Title = Title;
		report.Description = Description;
		report.SupplementalData = SupplementalData;
		report.IncludeLogs = IncludeLogs;
		report.SupplementalFiles = SupplementalFiles;
		// Null contact fields become empty tags through Feedback.tag; buildBody places this text
		// after SupplementalData.
		String extra = "    " + Feedback.tag("Email", email)
				+ "    " + Feedback.tag("RazerID", razerId)
				+ "    " + Feedback.tag("DeviceID", deviceId);
		// GetUrl appends path, which is why it is set before sending; send throws IOException when
		// the server refuses.
		return report.send(report.buildBody(extra)).id;
	}
}
