/*
 * Builds COP XML update requests for the version-7 user endpoint. The constructor assembles the
 * whole document from a UserDataV7 plus an optional password change into m_request. Execute sends
 * it through the inherited ExecuteRequest and parses the reply into the CopResponse returned by
 * GetResponse. Two static helpers build their own documents for adding a primary email or removing
 * an email. They post these directly through ApiRequestHelper and return the raw reply without
 * using an instance.
 */
package com.tallavik.android.core.cop;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;

import com.tallavik.android.core.ApiRequestHelper;
import com.tallavik.android.core.IRazerUser;
import com.tallavik.android.core.Logger;
import com.tallavik.android.core.SynapseSDK;
import com.tallavik.android.core.UnauthorizedException;
import com.tallavik.android.core.UsageException;
import com.tallavik.android.core.UserDataV7;
import com.tallavik.android.core.WSException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class PutUserDataRequestV7 extends CopRequest
{
	/**
	 * Field order and the Has-gated optional tags follow the version-5 request. City and Country
	 * are added, weight and height get separate units, and AboutMe is appended at the end of the
	 * User element, after the avatar.
	 */
	public PutUserDataRequestV7(IRazerUser user, String oldPassword, String newPassword, UserDataV7 data)
    {
		StringBuilder sb = new StringBuilder();
		sb.append("<COP>\n");
		sb.append("  <User>\n");
		sb.append("    ").append(BuildTag("ID", user.GetId()));
		sb.append("    ").append(BuildTag("Token", user.GetToken()));
		
		// Password tags are sent only when both passwords are non-empty and differ. For example,
		// an empty old password, or identical values, leaves both tags out, and the rest of the
		// profile is still sent.
		if (!TextUtils.isEmpty(oldPassword) && !TextUtils.isEmpty(newPassword) && !TextUtils.equals(oldPassword, newPassword))
		{
			if (!TextUtils.isEmpty(newPassword))
				sb.append("    ").append(BuildTag("new-password", newPassword));
			if (!TextUtils.isEmpty(oldPassword))
				sb.append("    ").append(BuildTag("password", oldPassword));
		}

		if(data.HasRazerId())
			sb.append("    ").append(BuildTag("razer-id", data.GetRazerId()));

		if(data.HasLastName())
			sb.append("    ").append(BuildTag("LastName", data.GetLastName()));
		
		if(data.HasFirstName())
			sb.append("    ").append(BuildTag("FirstName", data.GetFirstName()));
		
		if(data.HasNickname())
			sb.append("    ").append(BuildTag("Nickname", data.GetNickname()));
		
		if(data.HasCity())
			sb.append("    ").append(BuildTag("City", data.GetCity()));
		
		if(data.HasCountry())
			sb.append("    ").append(BuildTag("Country", data.GetCountry()));
		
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

		// The block opens only when a weight, a height or either unit is set. The time zone and
		// the three switches live inside it, so with only a time zone set, nothing from this block
		// is sent.
		if(data.HasWeight() || data.HasHeight() || data.HasWeightFitnessUnit() || data.HasHeightFitnessUnit())
		{
			sb.append("    <fitnessInfo>\n");
			
			if(data.HasWeight())
				sb.append("      ").append(BuildTag("weight", data.GetWeight()));
			
			if(data.HasHeight())
				sb.append("      ").append(BuildTag("height", data.GetHeight()));
			
			if(data.HasWeightFitnessUnit())
				sb.append("      ").append(BuildTag("unit-weight", data.GetWeightFitnessUnit().name().toLowerCase(Locale.US)));

			if (data.HasHeightFitnessUnit())
				sb.append("      ").append(BuildTag("unit-height", data.GetHeightFitnessUnit().name().toLowerCase(Locale.US)));

			if (data.HasTimezone())
			{
				sb.append("      ").append(BuildTag("time-zone", data.GetTimezone()));
			}

			// Unlike the other children, these three flags are written every time the block is, as
			// 1 or 0, so an opened block always carries all three switch states.
			sb.append("      ").append(BuildTag("push-notifications", data.IsPushNotificationEnabled() ? "1" : "0"));
			sb.append("      ").append(BuildTag("automatic-time-zone", data.IsAutoTimezoneEnabled() ? "1" : "0"));
			sb.append("      ").append(BuildTag("automatic-location", data.IsAutoLocationEnabled() ? "1" : "0"));

			sb.append("    </fitnessInfo>\n");
		}
		
		if(data.HasLanguage())
			sb.append("    ").append(BuildTag("Language", data.GetLanguage().GetCopValue()));
		
		if(data.HasLocale())
			sb.append("    ").append(BuildTag("Locale", data.GetLocale()));
		
		if(data.HasAvatar())
			sb.append(encodeAvatar(data.GetAvatar()));
		
		if(data.HasAboutMe())
			sb.append("    ").append(BuildTag("AboutMe", data.GetAboutMe()));
		
		sb.append("  </User>\n");
		// Zero-pads the service code to four digits, e.g. 7 becomes 0007, with Locale.ENGLISH
		// keeping the digits ASCII.
		sb.append("  <ServiceCode>").append(String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode())).append("</ServiceCode>\n");
		sb.append("</COP>\n");
		
		m_request = sb.toString();	
		m_response = new CopResponse();
    }

	public CopResponse GetResponse()
    {    
    	return m_response;
    }
    
    
    /**
     * Builds its document by string concatenation rather than BuildTag. The ID and Token elements
     * have no trailing newline, and only the email goes through Sanitize. The login element asks
     * for the address to be added and marked primary. Returns the raw reply from ApiRequestHelper,
     * and the declared exceptions propagate to the caller.
     */
    public static String postEmailChange(final IRazerUser user, String newprimaryemail) throws WSException,
            UsageException, UnauthorizedException, IOException {
        String xml = "<COP>\n";
        xml += "  <User>\n";
        String id = "    <ID>" + user.GetId() + "</ID>";
        xml += id;
        String token = "    <Token>" + user.GetToken() + "</Token>";
        xml += token;
        String newemail = "    <login>";
        newemail += "<email>" + Sanitize(newprimaryemail) + "</email><method>add</method><primary>1</primary></login>";
        xml += newemail;
        xml += "  </User>\n";
        xml += "  <ServiceCode>" + String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode()) + "</ServiceCode>\n";
        xml += "</COP>\n";
        
        String request = URL + "/7/user/post";
        String result = ApiRequestHelper.rawPostRawUrl(request, 200, xml, false, null);
        return result;
    }
    
    /**
     * Builds the same document as postEmailChange except that the login element carries method
     * remove and no primary tag, so the given address is removed rather than added.
     */
    public static String postRemoveEmail(final IRazerUser user, String newprimaryemail) throws WSException,
            UsageException, UnauthorizedException, IOException {
        String xml = "<COP>\n";
        xml += "  <User>\n";
        String id = "    <ID>" + user.GetId() + "</ID>";
        xml += id;
        String token = "    <Token>" + user.GetToken() + "</Token>";
        xml += token;
        String newemail = "    <login>";
        newemail += "<email>" + Sanitize(newprimaryemail) + "</email><method>remove</method></login>";
        xml += newemail;
        xml += "  </User>\n";
        xml += "  <ServiceCode>" + String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode()) + "</ServiceCode>\n";
        xml += "</COP>\n";
        
        String request = URL + "/7/user/post";
        String result = ApiRequestHelper.rawPostRawUrl(request, 200, xml, false, null);
        return result;
    }

    @Override
    protected String GetUrl()
    {
        return URL + "/7/user/post";
    }
    
    /**
     * A null bitmap yields an empty string; otherwise the PNG bytes are Base64-encoded with the
     * default flags.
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
     * Transport IOExceptions propagate; any other failure is logged and returned as false. Unlike
     * the version-5 request, no raw reply is kept.
     */
    public boolean Execute() throws IOException
    {
        try
        {        	
            String response = ExecuteRequest();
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
