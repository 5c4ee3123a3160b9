/*
 * Extends the COP reply parser to capture the text of User/registration-key; GetRegistrationKey
 * returns null until Parse has run on a reply containing that element.
 */
package com.tallavik.android.core.cop;

import android.sax.EndTextElementListener;
import android.sax.RootElement;

public class RegisterResponse extends CopResponse
{
    private String registrationKey;

	@Override
	protected void Parse(RootElement root)
	{
		// User/registration-key
	    root.getChild("User").getChild("registration-key").setEndTextElementListener(new EndTextElementListener() 
		{
			@Override
			public void end(String body) 
			{
			    registrationKey = body;
			}
		});
	}
	
	public String GetRegistrationKey() {
	    return registrationKey;
	}
}
