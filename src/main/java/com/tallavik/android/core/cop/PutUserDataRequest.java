/*
 * Serializes a user's changed account fields into a COP XML document and posts it to the version-5
 * user endpoint. Either full constructor builds the whole request text up front into m_request and
 * creates an empty CopResponse. Execute then sends it through the inherited ExecuteRequest, keeps
 * the raw reply in rawResponse and parses it into that response. Callers construct, call Execute,
 * and only afterwards read GetResponse or rawResponse.
 */
package com.tallavik.android.core.cop;

import android.graphics.Bitmap;
import android.util.Base64;

import com.tallavik.android.core.IRazerUser;
import com.tallavik.android.core.Logger;
import com.tallavik.android.core.SynapseSDK;
import com.tallavik.android.core.UserData;
import com.tallavik.android.core.UserDataV7;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class PutUserDataRequest extends CopRequest
{
	/**
	 * Each optional field is written only when its Has check passes, so fields the caller did not
	 * set are left out rather than sent empty. Tags follow a fixed order: ID, Token, name fields,
	 * gender, birth date, fitness block, language, locale, avatar.
	 */
	public PutUserDataRequest(String userId, String token, UserData data)
    {
		StringBuilder sb = new StringBuilder();
		sb.append("<COP>\n");
		sb.append("  <User>\n");
		sb.append("    ").append(BuildTag("ID", userId));
		sb.append("    ").append(BuildTag("Token", token));

		if(data.HasRazerId())
			sb.append("    ").append(BuildTag("razer-id", data.GetRazerId()));

		if(data.HasLastName())
			sb.append("    ").append(BuildTag("LastName", data.GetLastName()));
		
		if(data.HasFirstName())
			sb.append("    ").append(BuildTag("FirstName", data.GetFirstName()));
		
		if(data.HasNickname())
			sb.append("    ").append(BuildTag("Nickname", data.GetNickname()));
		
		if(data.HasGender())
			sb.append("    ").append(BuildTag("Gender", data.GetGender().name()));
		
		// The date is split into three tags in the device's default time zone. Calendar.MONTH
		// counts from zero, so a March birthday gives 2 and is sent as BirthMonth 3.
		if(data.HasBirthdate())
		{
			GregorianCalendar calendar = new GregorianCalendar();
			calendar.setTime(data.GetBirthdate());
			
			sb.append("    ").append(BuildTag("BirthYear", calendar.get(Calendar.YEAR)));
			sb.append("    ").append(BuildTag("BirthMonth", calendar.get(Calendar.MONTH) + 1));
			sb.append("    ").append(BuildTag("BirthDay", calendar.get(Calendar.DAY_OF_MONTH)));
		}
		
		// The fitnessInfo wrapper opens only when at least one of its three children will be
		// written, so no empty block is sent. The unit enum name is lowercased with Locale.US so
		// the text does not depend on the device language.
		if(data.HasWeight() || data.HasHeight() || data.HasFitnessUnit())
		{
			sb.append("    <fitnessInfo>\n");
			
			if(data.HasWeight())
				sb.append("      ").append(BuildTag("weight", data.GetWeight()));
			
			if(data.HasHeight())
				sb.append("      ").append(BuildTag("height", data.GetHeight()));
			
			if(data.HasFitnessUnit())
				sb.append("      ").append(BuildTag("unit", data.GetFitnessUnit().name().toLowerCase(Locale.US)));
			
			sb.append("    </fitnessInfo>\n");
		}
		
		if(data.HasLanguage())
			sb.append("    ").append(BuildTag("Language", data.GetLanguage().GetCopValue()));
		
		if(data.HasLocale())
			sb.append("    ").append(BuildTag("Locale", data.GetLocale()));
		
		if(data.HasAvatar())
			sb.append(encodeAvatar(data.GetAvatar()));
		
		sb.append("  </User>\n");
		// The service code is zero-padded to four digits, e.g. 12 becomes 0012, and Locale.US
		// keeps the digits ASCII.
		sb.append("  <ServiceCode>").append(String.format(Locale.US, "%04d", SynapseSDK.GetInstance().GetServiceCode())).append("</ServiceCode>\n");
		sb.append("</COP>\n");
		
		m_request = sb.toString();	
		
		m_response = new CopResponse();
    }
    
    public PutUserDataRequest(IRazerUser user, UserData data)
    {
        this(user.GetId(), user.GetToken(), data);
    }

	/**
	 * Writes the same shared fields in the same order as the UserData constructor, but never
	 * writes a fitnessInfo block.
	 */
	public PutUserDataRequest(String userId, String token, UserDataV7 data) 
	{
		StringBuilder sb = new StringBuilder();
		sb.append("<COP>\n");
		sb.append("  <User>\n");
		sb.append("    ").append(BuildTag("ID", userId));
		sb.append("    ").append(BuildTag("Token", token));

		if(data.HasRazerId())
			sb.append("    ").append(BuildTag("razer-id", data.GetRazerId()));

		if(data.HasLastName())
			sb.append("    ").append(BuildTag("LastName", data.GetLastName()));
		
		if(data.HasFirstName())
			sb.append("    ").append(BuildTag("FirstName", data.GetFirstName()));
		
		if(data.HasNickname())
			sb.append("    ").append(BuildTag("Nickname", data.GetNickname()));
		
		if(data.HasGender())
			sb.append("    ").append(BuildTag("Gender", data.GetGender().name()));
		
		if(data.HasBirthdate())
		{
			GregorianCalendar calendar = new GregorianCalendar();
			calendar.setTime(data.GetBirthdate());
			
			sb.append("    ").append(BuildTag("BirthYear", calendar.get(Calendar.YEAR)));
			sb.append("    ").append(BuildTag("BirthMonth", calendar.get(Calendar.MONTH) + 1));
			sb.append("    ").append(BuildTag("BirthDay", calendar.get(Calendar.DAY_OF_MONTH)));
		}

		if(data.HasLanguage())
			sb.append("    ").append(BuildTag("Language", data.GetLanguage().GetCopValue()));
		
		if(data.HasLocale())
			sb.append("    ").append(BuildTag("Locale", data.GetLocale()));
		
		if(data.HasAvatar())
			sb.append(encodeAvatar(data.GetAvatar()));
		
		sb.append("  </User>\n");
		sb.append("  <ServiceCode>").append(String.format(Locale.US, "%04d", SynapseSDK.GetInstance().GetServiceCode())).append("</ServiceCode>\n");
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
        return URL + "/5/user/post";
    }
    
    /**
     * Returns an empty string for a null bitmap, so callers can append the result unconditionally.
     * PNG is lossless, so the quality value 100 has no effect. Flag 0 is Base64.DEFAULT, which
     * inserts line breaks into long output.
     */
    private String encodeAvatar(Bitmap avatar)
    {
    	if(avatar == null)
    		return "";
    	
    	ByteArrayOutputStream os = new ByteArrayOutputStream();
    	avatar.compress(Bitmap.CompressFormat.PNG, 100, os);
    	
    	return "    <Avatar>" + Base64.encodeToString(os.toByteArray(), 0) + "</Avatar>\n";
    }

    private CopResponse m_response;
    /**
     * Holds the unparsed reply from the last Execute and stays null until ExecuteRequest returns.
     * It is set before parsing, so it is still available when Parse throws.
     */
    public  String      rawResponse;
    
    /**
     * IOException is rethrown so callers can tell transport failures apart. Any other exception,
     * such as a parse failure, is logged and reported as false, the same as an unsuccessful reply.
     */
    public boolean Execute() throws IOException
    {
        try
        {
            String response = ExecuteRequest();
            rawResponse = response;
            m_response.Parse(response);

            return m_response.IsSucces();
        }
        catch (IOException e)
        {
        	throw e;
        }
        catch (Exception e)
        {
            Logger.e("PutUserDataRequest", "Execute failed", e);
            return false;
        }
    }
}
