/*
 * Runs the three license-code requests (get, post and put) through a lazily created singleton and
 * turns each outcome into either the app list from the response or an exception. Each method
 * builds its request from the active user and the given fields and calls Execute once. On failure
 * it asks the response whether the token was still valid: if so, the failure becomes a
 * CopException wrapping that response, otherwise an InvalidTokenException. The methods keep no
 * state between calls, so they can be called in any order.
 */
package com.tallavik.android.core;

import com.tallavik.android.core.cop.GetLicenseCodeRequest;
import com.tallavik.android.core.cop.PostLicenseCodeRequest;
import com.tallavik.android.core.cop.PutLicenseCodeRequest;

import java.util.List;

public class LicenseProcessor
{
	////////////
	//////
	//
	//  PUBLIC ACCESSORS
	//
	//////
	////////////
	public static synchronized LicenseProcessor getInstance()
	{
		// The method is synchronized on the class, so concurrent first calls still create only one
		// instance.
		if (instance == null)
			instance = new LicenseProcessor();
		return instance;
	}



	////////////
	//////
	//
	//  GETLICENSE
	//
	//////
	////////////
	public List<App> GetLicense(IRazerUser activeUser, String licenseCode) throws CopException, InvalidTokenException, NotLoggedInException
	{
		GetLicenseCodeRequest getLicenseCodeRequest =
				new GetLicenseCodeRequest(activeUser, licenseCode);
		if (getLicenseCodeRequest.Execute())
		{
			return getLicenseCodeRequest.GetResponse().GetAppList();
		}
		else
		{
			// Token validity decides the exception type: a valid token means the server rejected
			// the license request itself rather than the session.
			if (getLicenseCodeRequest.GetResponse().IsTokenValid())
				throw new CopException(getLicenseCodeRequest.GetResponse());
			else
				throw new InvalidTokenException();
		}
	}



	////////////
	//////
	//
	//  POSTLICENSE
	//
	//////
	////////////
	public List<App> PostLicense(IRazerUser activeUser, String licenseCode, String pin, String extTransId, String productCode, String licensePrice, String licenseCurrency, boolean autoRenew) throws CopException, InvalidTokenException, NotLoggedInException
	{
		// Passes every purchase field, including price, currency and autoRenew, in the order the
		// request's constructor takes them.
		PostLicenseCodeRequest postLicenseCodeRequest =
				new PostLicenseCodeRequest(activeUser, licenseCode, pin, extTransId, productCode, licensePrice, licenseCurrency, autoRenew);
		if (postLicenseCodeRequest.Execute())
		{
			return postLicenseCodeRequest.GetResponse().GetAppList();
		}
		else
		{
			if (postLicenseCodeRequest.GetResponse().IsTokenValid())
				throw new CopException(postLicenseCodeRequest.GetResponse());
			else
				throw new InvalidTokenException();
		}
	}



	////////////
	//////
	//
	//  PUTLICENSE
	//
	//////
	////////////
	public List<App> PutLicense(IRazerUser activeUser, String licenseCode, String pin) throws CopException, InvalidTokenException, NotLoggedInException
	{
		PutLicenseCodeRequest putLicenseCodeRequest =
				new PutLicenseCodeRequest(activeUser, licenseCode, pin);

		if (putLicenseCodeRequest.Execute())
		{
			return putLicenseCodeRequest.GetResponse().GetAppList();
		}
		else
		{
			if (putLicenseCodeRequest.GetResponse().IsTokenValid())
				throw new CopException(putLicenseCodeRequest.GetResponse());
			else
				throw new InvalidTokenException();
		}
	}





	////////////
	//////
	//
	//  NON-PUBLIC MEMBERS
	//
	//////
	////////////
	private static LicenseProcessor instance = null;

	private LicenseProcessor()
	{
	}

}
