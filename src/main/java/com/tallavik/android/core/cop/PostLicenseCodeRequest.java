/*
 * Builds a license post for one app and sends it to the version 1 license post endpoint. The reply
 * is parsed into a PostLicenseCodeResponse, whose app list callers read after Execute. The body
 * carries the user's ID and token, the app fields and the service code from the SDK singleton, all
 * appended as given.
 */
package com.tallavik.android.core.cop;

import android.text.TextUtils;

import com.tallavik.android.core.IRazerUser;
import com.tallavik.android.core.Logger;
import com.tallavik.android.core.SynapseSDK;

import java.util.Locale;

public class PostLicenseCodeRequest extends CopRequest
{
	PostLicenseCodeResponse response;
	
	public PostLicenseCodeRequest(IRazerUser user, String appId, String deviceId, String identifyMode, String identifyCode, String productCode, String serviceCode, boolean forceRefresh)
	{
		StringBuilder builder = new StringBuilder();
		
		builder.append("<COP>\n");
		builder.append("  <User>\n");
		builder.append("    <ID>");
		builder.append(user.GetId());
		builder.append("</ID>\n");
		builder.append("    <Token>");
		builder.append(user.GetToken());
		builder.append("</Token>\n");
		builder.append("  </User>\n");
		builder.append("  <AppList>\n");
		builder.append("  \t<App>\n");
		builder.append("    \t<AppID>");
		builder.append(appId);
		builder.append("</AppID>\n");
		// Optional elements are skipped when their input is null or empty. Here deviceId is
		// written into the Language element.
		if (!TextUtils.isEmpty(deviceId)) {
			builder.append("    \t<Language>");
			builder.append(deviceId);
			builder.append("</Language>\n");
		}
		builder.append("    \t<SerialNumber>");
		// identifyMode always goes into SerialNumber. StringBuilder writes a null value as the
		// text null.
		builder.append(identifyMode);
		builder.append("</SerialNumber>\n");
		// identifyCode goes into ProdCode, productCode into Edition and serviceCode into Layout,
		// each only when it is non-empty.
		if (!TextUtils.isEmpty(identifyCode)) {
			builder.append("    \t<ProdCode>");
			builder.append(identifyCode);
			builder.append("</ProdCode>\n");
		}
		if (!TextUtils.isEmpty(productCode)) {
			builder.append("    \t<Edition>");
			builder.append(productCode);
			builder.append("</Edition>\n");
		}
		if (!TextUtils.isEmpty(serviceCode)) {
			builder.append("    \t<Layout>");
			builder.append(serviceCode);
			builder.append("</Layout>\n");
		}
		builder.append("    \t<Validation>");
		// Validation is 1 when forceRefresh is true and 0 otherwise.
		builder.append(forceRefresh ? 1 : 0);
		builder.append("</Validation>\n");
		builder.append("  \t</App>\n");
		builder.append("  </AppList>\n");
		builder.append("  <ServiceCode>");
		builder.append(String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode()));
		builder.append("</ServiceCode>\n");
		builder.append("</COP>\n");
		
		m_request = builder.toString();
		response = new PostLicenseCodeResponse();
	}

	/**
	 * Any exception, whether from the network or from parsing, is logged and returns false rather
	 * than propagating.
	 */
	public boolean Execute()
	{
		try
		{
			String result = ExecuteRequest();
			response.Parse(result);
			return response.IsSucces();
		}
		catch(Exception e)
		{
			Logger.e("GetUserDataRequest", "Execute failed", e);
			return false;
		}
	}
	
	public PostLicenseCodeResponse GetResponse()
	{
		return response;
	}
	
	@Override
	protected String GetUrl()
	{
		return CopRequest.URL + "/1/license/post";
	}

}
