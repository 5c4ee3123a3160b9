/*
 * Builds the XML body of a user-registration call in one of four constructors, and each
 * constructor also picks the endpoint path and the response object that will parse the reply. The
 * constructor leaves the body in the inherited m_request, the path in m_path and the parser in
 * m_response. GetUrl joins the base URL with m_path, and Execute sends the request, feeds the
 * reply XML to m_response and reports its success flag. Callers construct, call Execute, then read
 * the parsed fields through GetResponse or GetV5Response.
 */
package com.tallavik.android.core.cop;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;

import com.tallavik.android.core.Logger;
import com.tallavik.android.core.SignupRequest;
import com.tallavik.android.core.SynapseSDK;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

public class RegisterRequest extends CopRequest 
{
	/**
	 * Parser for the reply: a RegisterResponse for the /7/user/put and /5/user/put constructors, a
	 * plain CopResponse for the /1/user/put one, so the cast in GetV5Response holds only for the
	 * former.
	 */
	private CopResponse m_response;
	/**
	 * Endpoint path that GetUrl appends to the base URL; every constructor sets it.
	 */
	private String m_path;
	
	/**
	 * Full registration body posted to /7/user/put. ID and Token come first and only when
	 * non-empty. Email, password, the Newsletter flag (1 or 0) and the fixed Language en are
	 * always written; nickname and razerId only when non-empty. The Tos block is added only when
	 * both readToken and consentToken are non-empty, so if either is empty neither token is sent.
	 */
	public RegisterRequest(String email, String password, boolean emailOptinConsent, String razerId, String nickname, String readToken, String consentToken, String iduid, String facebookUserMe)
	{
		StringBuilder request = new StringBuilder();
		request.append("<COP>\n");
		request.append("  <User>\n");
		if (!TextUtils.isEmpty(iduid))
		    request.append("    <ID>").append(Sanitize(iduid)).append("</ID>\n");
		
		if (!TextUtils.isEmpty(facebookUserMe))
		    request.append("    <Token>").append(Sanitize(facebookUserMe)).append("</Token>\n");

		// basic params
		request.append("    <email>").append(Sanitize(email)).append("</email>\n");
		request.append("    <password>").append(Sanitize(password)).append("</password>\n");
	
		// optin consent
		request.append("\t<Newsletter>").append(emailOptinConsent ? 1 : 0).append("</Newsletter>\n");
	
    	// optional params
		if (!TextUtils.isEmpty(nickname))
			request.append("    <Nickname>").append(Sanitize(nickname)).append("</Nickname>\n");
	
		if (!TextUtils.isEmpty(razerId))
		    request.append("    <razer-id>").append(Sanitize(razerId)).append("</razer-id>\n");
		
		// language
		request.append("    <Language>en</Language>\n");
		
		request.append("  </User>\n");
		
		if (!TextUtils.isEmpty(readToken) && !TextUtils.isEmpty(consentToken)) {
		    request.append("  <Tos>\n")
		           .append("<read-token>")
		           .append(Sanitize(readToken))
		           .append("</read-token>")
		           .append("<consent-token>")
		           .append(Sanitize(consentToken))
		           .append("</consent-token>")
		           .append("  </Tos>\n");
		}

		// service code
		request.append("  <ServiceCode>").append(String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode()))
		       .append("</ServiceCode>\n");
	
		request.append("</COP>\n");
		m_request = request.toString();
		m_response = new RegisterResponse();
		m_path = "/7/user/put";
	}
	/**
	 * Minimal registration posting only email, password, Language en and the service code to
	 * /7/user/put; unlike the full constructor it writes no Newsletter element.
	 */
	public RegisterRequest(String email, String password)
	{
		// build request
		StringBuilder request = new StringBuilder();
		request.append("<COP>\n");
		request.append("  <User>\n");
	
		// basic params
		request.append("    <email>").append(Sanitize(email)).append("</email>\n");
		request.append("    <password>").append(Sanitize(password)).append("</password>\n");
	
		// language
		request.append("    <Language>en</Language>\n");
	
    	request.append("  </User>\n");
    	
		// service code
		request.append("  <ServiceCode>").append(String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode())).append("</ServiceCode>\n");
		request.append("</COP>\n");
		m_request = request.toString();
		m_response = new RegisterResponse();
		m_path = "/7/user/put";
	}
	
	/**
	 * Variant posting to /1/user/put that identifies the user by id and sends the password twice,
	 * as Password1 and Password2. The email argument, when non-empty, is written inside the
	 * razer-id element, and nickname only when non-empty. Its reply is parsed by a plain
	 * CopResponse, so GetV5Response must not be used with it.
	 */
	public RegisterRequest(String id, String email, String nickname, String password, String passwordConf)
	{
		// build request
		StringBuilder request = new StringBuilder();
		request.append("<COP>\n");
		request.append("  <User>\n");
	
		// basic params
		request.append("    <ID>").append(Sanitize(id)).append("</ID>\n");
		request.append("    <Password1>").append(Sanitize(password)).append("</Password1>\n");
		request.append("    <Password2>").append(Sanitize(passwordConf)).append("</Password2>\n");

    	// optional params
		if (!TextUtils.isEmpty(email))
			request.append("    <razer-id>").append(Sanitize(email)).append("</razer-id>\n");
		if (!TextUtils.isEmpty(nickname))
			request.append("    <Nickname>").append(Sanitize(nickname)).append("</Nickname>\n");
	
		// language
		request.append("    <Language>en</Language>\n");
	
    	request.append("  </User>\n");
    	
		// service code
		request.append("  <ServiceCode>").append(String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode())).append("</ServiceCode>\n");
		request.append("</COP>\n");
		m_request = request.toString();
		m_response = new CopResponse();
		m_path = "/1/user/put";
	}

	/**
	 * Builds the /5/user/put body from a SignupRequest. Password, email, phone and
	 * phone-conflict-check are always written, the last as the negation of GetTrasnferPhone. Every
	 * profile field is written only when its Has check passes, so an empty profile yields just
	 * those four tags, the optional razer-id and the service code.
	 */
	public RegisterRequest(SignupRequest signupRequest) {
		StringBuilder request = new StringBuilder();
		request.append("<COP>\n");
		request.append("  <User>\n");
		if(signupRequest.UserProfile.HasRazerId()) {
			request.append("    ").append(BuildTag("razer-id",
					signupRequest.UserProfile.GetRazerId()));
		}
		request.append("    ").append(BuildTag("password", signupRequest.GetPassword()));
		request.append("    ").append(BuildTag("email", signupRequest.GetEmail()));
		request.append("    ").append(BuildTag("phone", signupRequest.GetPhone()));				
		request.append("    ").append(BuildTag("phone-conflict-check", !signupRequest.GetTrasnferPhone()));
				
		if(signupRequest.HasSocialNetwork()){
			// The social-network XML is re-indented by putting six spaces after each inner
			// newline, then trimmed so its first line can follow the explicit indent below; trim
			// also strips a trailing newline, which the next check restores before </sns> is
			// appended.
			String snsXML = signupRequest.GetSocialNetwork().BuidXml().replaceAll("\n", "\n      ").trim();

			//add an extra newline just in case the original doesn't end with one
			if (!snsXML.endsWith("\n") ) {
				snsXML = snsXML + "\n";
			}

			request.append("    <sns>\n")
			       .append("      ").append(snsXML)
			       .append("    </sns>\n");
		}
		
		// FirstName, LastName and Nickname
		if(signupRequest.UserProfile.HasLastName())
			request.append("    ").append(BuildTag("LastName", signupRequest.UserProfile.GetLastName()));
		
		if(signupRequest.UserProfile.HasFirstName())
			request.append("    ").append(BuildTag("FirstName", signupRequest.UserProfile.GetFirstName()));
		
		if(signupRequest.UserProfile.HasNickname())
			request.append("    ").append(BuildTag("Nickname", signupRequest.UserProfile.GetNickname()));
		
		// Gender
		if(signupRequest.UserProfile.HasGender())
			request.append("    ").append(BuildTag("Gender", signupRequest.UserProfile.GetGender().name()));
		
		// Date of birth
		if(signupRequest.UserProfile.HasBirthdate()){
			// Calendar.MONTH is zero-based, hence the +1: a birthdate in March gives 2 and is sent
			// as BirthMonth 3. The device's default time zone decides the day, month and year.
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(signupRequest.UserProfile.GetBirthdate());
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			int month = calendar.get(Calendar.MONTH) + 1;
			int year = calendar.get(Calendar.YEAR);
			request.append("    ").append(BuildTag("BirthYear", year))
			       .append("    ").append(BuildTag("BirthMonth", month))
			       .append("    ").append(BuildTag("BirthDay", day));
		}
		
		// Weight, Height and Fitness Unit
		if(signupRequest.UserProfile.HasWeight() || 
				signupRequest.UserProfile.HasHeight() || 
				signupRequest.UserProfile.HasFitnessUnit()){
			// The fitnessInfo wrapper is written only when at least one of weight, height or unit
			// is present, and then holds only those present; the unit enum name is lower-cased
			// with Locale.US so case mapping does not depend on the device locale.
			request.append("    <fitnessInfo>\n");
			if(signupRequest.UserProfile.HasWeight())
				request.append("      ").append(BuildTag("weight", signupRequest.UserProfile.GetWeight()));
			if(signupRequest.UserProfile.HasHeight())
				request.append("      ").append(BuildTag("height", signupRequest.UserProfile.GetHeight()));
			if(signupRequest.UserProfile.HasFitnessUnit())
				request.append("      ").append(BuildTag("unit", 
						signupRequest.UserProfile.GetFitnessUnit().name().toLowerCase(Locale.US)));
			request.append("    </fitnessInfo>\n");
		}
		
		// Language, Locale and Avatar
		if(signupRequest.UserProfile.HasLanguage())
			request.append("    ").append(BuildTag("Language", signupRequest.UserProfile.GetLanguage().GetCopValue()));
		if(signupRequest.UserProfile.HasLocale())
			request.append("    ").append(BuildTag("Locale", signupRequest.UserProfile.GetLocale()));
		// buildAvatarXml supplies its own indent and trailing newline, so none is added here.
		if(signupRequest.UserProfile.HasAvatar())
			request.append(buildAvatarXml(signupRequest.UserProfile.GetAvatar()));

		request.append("  </User>\n");
		// %04d with Locale.ENGLISH zero-pads to four ASCII digits, so a service code of 12 is sent
		// as 0012.
		request.append("  <ServiceCode>").append(String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode())).append("</ServiceCode>\n");
		request.append("</COP>\n");
		m_request = request.toString();
		m_response = new RegisterResponse();
		m_path = "/5/user/put";
	}
	
	/**
	 * Encodes the bitmap as PNG, which ignores the quality value of 100, and wraps the Base64 text
	 * in an Avatar element indented for the User block. DEFAULT flags break the Base64 output into
	 * lines, so the element body spans several lines. A null bitmap yields an empty string and
	 * nothing is appended.
	 */
	private String buildAvatarXml(Bitmap avatar) {
		if(avatar == null)
			return "";
		String result = "    <Avatar>";
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		avatar.compress(Bitmap.CompressFormat.PNG, 100, stream);
		String base64 = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
		result += base64;
		result += "</Avatar>\n";
		return result;
	}
	
	/**
	 * Sends the body through the inherited ExecuteRequest and parses the reply into m_response.
	 * Network failures surface as IOException. Any other failure, such as a parse error, is logged
	 * and reported as false, so a false result does not tell a rejected registration from an
	 * unreadable reply.
	 */
	public boolean Execute() throws IOException
	{
		try {
			String xml = ExecuteRequest();
			m_response.Parse(xml);
			return m_response.IsSucces();
		}
		catch (IOException ex) {
			throw ex;
		}
		catch (Exception ex) {
			Logger.e("RegisterRequest", "Execute failed", ex);
			return false;
		}
	}
	
	public CopResponse GetResponse()
	{
		return m_response;
	}
	
	@Override
	protected String GetUrl() {
		return URL.concat(m_path);
	}
	
	/**
	 * Casts m_response, so it throws ClassCastException for an instance built by the
	 * id/email/nickname/password/passwordConf constructor, whose parser is a plain CopResponse.
	 */
	public RegisterResponse GetV5Response() {
	    return (RegisterResponse) m_response;
	}
	
}
