/*
 * Serializes a UserProfile into a COP XML document for the version-1 user endpoint. The
 * constructor writes one element per profile item through buildItem, appends the avatar and stores
 * the text in m_request. Execute sends it and parses the reply into the CopResponse returned by
 * GetResponse.
 */
package com.tallavik.android.core.cop;

import android.graphics.Bitmap;
import android.util.Base64;

import com.tallavik.android.core.IRazerUser;
import com.tallavik.android.core.Logger;
import com.tallavik.android.core.SynapseSDK;
import com.tallavik.android.core.UserProfile;
import com.tallavik.android.core.UserProfileItem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Locale;

public class PutUserProfileRequest extends CopRequest
{
	public PutUserProfileRequest(IRazerUser user, UserProfile profile)
    {
		StringBuilder sb = new StringBuilder();
		sb.append("<COP>\n");
		sb.append("  <User>\n");
		sb.append("    <ID>").append(user.GetId()).append("</ID>\n");
		sb.append("    <Token>").append(user.GetToken()).append("</Token>\n");

		// The item count is read once before the loop, and each entry is cast to UserProfileItem.
		int n = profile.GetProfileItems().size();
		for(int i = 0; i < n; i++)
			sb.append(buildItem((UserProfileItem) profile.GetProfileItems().get(i)));
		
		// Called unconditionally; encodeAvatar returns an empty string when the profile has no
		// avatar.
		sb.append(encodeAvatar(profile.GetAvatar()));
		
		sb.append("  </User>\n");
		sb.append("  <ServiceCode>").append(String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode())).append("</ServiceCode>\n");
		sb.append("</COP>\n");
		
		m_request = sb.toString();	
		
		m_response = new CopResponse();
    }

	public CopResponse GetResponse()
    {    
    	return m_response;
    }

    @Override
    protected String GetUrl()
    {
        return URL + "/1/user/post";
    }
    
    private String encodeAvatar(Bitmap avatar)
    {
    	if(avatar == null)
    		return "";
    	
    	ByteArrayOutputStream os = new ByteArrayOutputStream();
    	avatar.compress(Bitmap.CompressFormat.PNG, 100, os);
    	
    	return "    <Avatar>" + Base64.encodeToString(os.toByteArray(), 0) + "</Avatar>\n";
    }
    
    /**
     * Uses the item name as the element name and the sanitized value as its text. For example,
     * name city, value Oslo and access PUBLIC give <city access="public">Oslo</city>. Names in the
     * excluded list, matched case-insensitively, produce an empty string.
     */
    private String buildItem(UserProfileItem item)
    {
    	// These items are never sent with a profile update
    	if(		item.Name.equalsIgnoreCase("contactemail") || item.Name.equalsIgnoreCase("id") || item.Name.equalsIgnoreCase("loginid") ||
    			item.Name.equalsIgnoreCase("password") || item.Name.equalsIgnoreCase("phone") || item.Name.equalsIgnoreCase("phonetype") ||
    			item.Name.equalsIgnoreCase("securityanswer") || item.Name.equalsIgnoreCase("securityquestion") || item.Name.equalsIgnoreCase("zipcode"))
    	{
    		return "";
    	}
    	
    	StringBuilder sb = new StringBuilder();
    	sb.append("    <").append(item.Name);
    	
    	// UNDEFINED access leaves the attribute out entirely.
    	if(item.Access != UserProfileItem.AccessType.UNDEFINED)
    		sb.append(" access=\"").append(toAccessValue(item.Access)).append("\"");
    		
    	sb.append(">").append(Sanitize(item.Value)).append("</").append(item.Name).append(">\n");
    	
    	return sb.toString();
    }
    
    /**
     * PUBLIC and FRIENDS map to their own values, and every other type falls back to private.
     */
    private String toAccessValue(UserProfileItem.AccessType accessType)
    {
    	switch(accessType)
    	{
    		case PUBLIC :
    			return "public";
    		case FRIENDS	:
    			return "friends";
    		default	:
    			return "private";
    	}
    }

    private CopResponse m_response;
    
    /**
     * IOException propagates; any other failure is logged and returned as false.
     */
    public boolean Execute() throws IOException
    {
        try
        {
            String response = ExecuteRequest();
            m_response.Parse(response);

            return m_response.IsSucces();
        }
        catch(IOException e)
        {
        	throw e;
        }
        catch (Exception e)
        {
            Logger.e("PutUserProfileRequest", "Execute failed", e);
            return false;
        }
    }

}
