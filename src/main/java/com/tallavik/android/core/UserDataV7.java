package com.tallavik.android.core;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Data structure for user data, filled from the XML returned by the web service
 * or through the setters.
 */
public class UserDataV7
{
	/**
	 * Constant field name for setting Razer id/username. 
	 * See {@link #SetRazerId(String) SetRazerId()}.
	 */
	public static final String FIELD_RAZER_ID = "UserData RazerId";
	public static final String FIELD_FIRST_NAME = "UserData First Name";
	public static final String FIELD_LAST_NAME = "UserData Last Name";
	public static final String FIELD_NICKNAME = "UserData Nickname";
	public static final String FIELD_WEIGHT = "UserData Weight";
	public static final String FIELD_HEIGHT = "UserData Height";
	public static final String FIELD_LOCALE = "UserData Locale";

	// Resolves every external entity to empty content so parsing never loads outside resources.
	private static final EntityResolver NO_EXTERNAL_ENTITIES = new EntityResolver()
	{
		@Override
		public InputSource resolveEntity(String publicId, String systemId)
		{
			return new InputSource(new StringReader(""));
		}
	};
	
	private Long registeredDate;
	private String razerId;
	private String firstName;
	private String lastName;
	private String nickname;
	private String city;
	private String country;
	private Gender gender;
	private FitnessUnit heightUnit;
	private FitnessUnit weightUnit;
	private float weight;
	private float height;
	private String timezone;
	private boolean pushNotification;
	private boolean autoTimezone;
	private boolean autoLocation;
	private Language language;
	private String locale;
	private String avatarUrl;
	private boolean avatarUrlSet;
	private Bitmap avatar;
	private String aboutMe;
	private List<LoginData> emailLogins;
	private List<LoginData> phoneLogins;
	private String rawUserData;
	private Date birthdate;
	private String uuid;

	/**
	 * Enum fields start as Undefined so every Has* check is false on a new object, and both login
	 * lists are non-null, so the Add and Get methods need no null checks.
	 */
	public UserDataV7()
	{
		ClearGender();
		ClearHeightFitnessUnit();
		ClearWeightFitnessUnit();
		ClearLanguage();
		emailLogins = new ArrayList<LoginData>();
		phoneLogins = new ArrayList<LoginData>();
	}

	/**
	 * Keeps the earliest entry at index 0 only relative to the current head. Other entries are
	 * appended in call order, so the list is not fully sorted. For create times 300, 100, 200 the
	 * order is 100, 300, 200.
	 */
	public void AddEmailLogin(String address, boolean verified, boolean primary, long createdTS, boolean currentLogin)
	{
		if (emailLogins.size() == 0)
		{
			emailLogins.add(new LoginData(address, verified, primary, createdTS, currentLogin));
		}
		else
		{
			// Any exception from the comparison falls back to appending the entry.
			try
			{
				if (createdTS < emailLogins.get(0).createdTS)
					emailLogins.add(0, new LoginData(address, verified, primary, createdTS, currentLogin));
				else
					emailLogins.add(new LoginData(address, verified, primary, createdTS, currentLogin));
			}
			catch (Exception e)
			{
				emailLogins.add(new LoginData(address, verified, primary, createdTS, currentLogin));
			}
		}
	}

	public void AddPhoneLogin(String number, boolean verified)
	{
		phoneLogins.add(new LoginData(number, verified));
	}

	public void ClearAboutMe()
	{
		SetAboutMe(null);
	}

	/**
	 * Clear methods call the matching setter with the "unset" value that the Has* checks test for:
	 * null, 0 or Undefined.
	 */
	public void ClearAvatar()
	{
		SetAvatar(null);
	}

	public void ClearAvatarUrl()
	{
		SetAvatarUrl(null);
	}
	
	public void ClearBirthdate()
	{
		SetBirthdate(null);
	}


	public void ClearCity()
	{
		SetCity(null);
	}
	
	

	public void ClearCountry()
	{
		SetCountry(null);
	}

	public void ClearFirstName()
	{
		SetFirstName(null);
	}

	public void ClearGender()
	{
		SetGender(Gender.Undefined);
	}

	/**
	 * A height of 0 means unset, because HasHeight only tests for a value greater than 0.
	 */
	public void ClearHeight()
	{
		SetHeight(0);
	}

	public void ClearHeightFitnessUnit()
	{
		SetHeightFitnessUnit(FitnessUnit.Undefined);
	}

	public void ClearLanguage()
	{
		SetLanguage(Language.Undefined);
	}

	public void ClearLastName()
	{
		SetLastName(null);
	}

	public void ClearLocale()
	{
		SetLocale(null);
	}

	public void ClearNickname()
	{
		SetNickname(null);
	}

	public void ClearRazerId()
	{
		SetRazerId(null);
	}

	public void ClearTimezone()
	{
		SetTimezone(null);
	}

	public void ClearWeight()
	{
		SetWeight(0);
	}

	public void ClearWeightFitnessUnit()
	{
		SetWeightFitnessUnit(FitnessUnit.Undefined);
	}

	/**
	 * Gets the About me field.
	 * 
	 * @return User's about me entry.
	 */
	public String GetAboutMe()
	{
		return aboutMe;
	}

	/**
	 * Avatar bitmap object.
	 * 
	 * @return Bitmap for the user's avatar.
	 */
	public Bitmap GetAvatar()
	{
		return avatar;
	}

	/**
	 * Gets the avatar URL.
	 * 
	 * @return URL string of user's avatar. This is the address pointing to the corresponding
	 * avatar on the server.
	 */
	public String GetAvatarUrl()
	{
		// Parses the stored raw XML lazily when no URL is held and none was set or parsed before.
		// A null raw string, a missing User or Avatar element, or bad XML all end in the catch,
		// and null is returned.
		if (avatarUrl == null && !avatarUrlSet)
		{
			SAXBuilder builder = new SAXBuilder();
			builder.setEntityResolver(NO_EXTERNAL_ENTITIES);
			try
			{
				Reader in = new StringReader(rawUserData);
				Document doc = builder.build(in);
				Element root = doc.getRootElement();
				Element userNode = root.getChild("User");
				avatarUrl = userNode.getChild("Avatar").getText();
			}
			catch (Exception e)
			{
			}
		}
		return avatarUrl;
	}
	
	public Date GetBirthdate() {
		return birthdate;
	}

	/**
	 * Gets the city field.
	 * 
	 * @return User's city.
	 */
	public String GetCity()
	{
		return city;
	}

	/**
	 * Gets the country field.
	 * @return User's country.
	 */
	public String GetCountry()
	{
		return country;
	}

	/**
	 * Gets a particular email login data.
	 * @param index index of the data.
	 * @return Information about a particular email login.
	 */
	public LoginData GetEmailLogin(int index)
	{
		return emailLogins.get(index);
	}

	/**
	 * Gets the number of email registrations for a particular user.
	 * @return Number of email addresses associated with a particular user.
	 */
	public int GetEmailLoginCount()
	{
		return emailLogins.size();
	}

	/**
	 * Get first name.
	 * 
	 * @return User's first name.
	 */
	public String GetFirstName()
	{
		return firstName;
	}

	/**
	 * Gets gender.
	 * 
	 * @return User's gender.
	 */
	public Gender GetGender()
	{
		return gender;
	}

	/**
	 * Gets user's height.
	 * 
	 * @return Height value of the user.
	 */
	public float GetHeight()
	{
		return height;
	}

	/**
	 * Gets height's unit type.
	 * 
	 * @return Measurement unit for height.
	 */
	public FitnessUnit GetHeightFitnessUnit()
	{
		return heightUnit;
	}

	/**
	 * Gets user's preferred language.
	 * 
	 * @return Value representing user language.
	 */
	public Language GetLanguage()
	{
		return language;
	}

	/**
	 * Gets user's last name.
	 * 
	 * @return User's last name.
	 */
	public String GetLastName()
	{
		return lastName;
	}

	/**
	 * Gets user's system locale.
	 * 
	 * @return locale string.
	 */
	public String GetLocale()
	{
		return locale;
	}

	/**
	 * Gets the user's nickname.
	 * 
	 * @return User's nickname.
	 */
	public String GetNickname()
	{
		return nickname;
	}

	/**
	 * Gets the particular phone number of the user.
	 * @param index Index to the phone details array.
	 * @return Phone information.
	 */
	public LoginData GetPhoneLogin(int index)
	{
		return phoneLogins.get(index);
	}
	
	/**
	 * Gets number of phones associated with a user account. 
	 * @return Number of phones.
	 */
	public int GetPhoneLoginCount()
	{
		return phoneLogins.size();
	}

	/**
	 * Gets a primary email address of the user. 
	 * @return Primary email of user.
	 */
	public LoginData GetPrimaryEmail()
	{
		// Returns the first primary entry that is verified. Failing that, it returns the last
		// primary entry that is the current login, or null. A primary entry that is neither
		// verified nor current is never returned.
		LoginData data = null;
		for(LoginData d : emailLogins)
		{
			if(d.Primary == true)
			{
				if(d.currentLogin)
					data = d;
				if(d.Verified)
					return d;
			}
		}
		
		return data;
	}

	/**
	 * Gets the raw XML string wrapping around the user data. Useful if you need other data
	 * that's not accessible through the methods in this class. Parsing of the string is up to
	 * the user.
	 * 
	 * @return XML string of user data.
	 */
	public String GetRawUserData()
	{
		return rawUserData;
	}

	/**
	 * Gets the RazerId of the user.
	 * 
	 * @return RazerId of user.
	 */
	public String GetRazerId()
	{
		// Parses razer-id from the raw XML lazily if no value is set. Any failure leaves the
		// result null. HasRazerId reads only the field and does not trigger this parse.
		if (razerId == null)
		{
			SAXBuilder builder = new SAXBuilder();
			builder.setEntityResolver(NO_EXTERNAL_ENTITIES);
			try
			{
				Reader in = new StringReader(rawUserData);
				Document doc = builder.build(in);
				Element root = doc.getRootElement();
				Element userNode = root.getChild("User");
				razerId = userNode.getChild("razer-id").getText();
			}
			catch (Exception e)
			{
			}
		}
		return razerId;
	}



	/**
	 * Gets user's timezone.
	 * 
	 * @return Timezone of user.
	 */
	public String GetTimezone()
	{
		return timezone;
	}

	/**
	 * Gets the weight setting of the user.
	 * @return Weight value of the user.
	 */
	public float GetWeight()
	{
		return weight;
	}

	/**
	 * Gets the unit equivalent to weight's value. 
	 * @return Measurement unit.
	 */
	public FitnessUnit GetWeightFitnessUnit()
	{
		return weightUnit;
	}

	/**
	 * Checks if the about me field has value.
	 * @return true if about me is not empty.
	 */
	public boolean HasAboutMe()
	{
		return !TextUtils.isEmpty(aboutMe);
	}

	/**
	 * Checks if avatar has a valid bitmap.
	 * @return true if an avatar bitmap is set.
	 */
	public boolean HasAvatar()
	{
		return avatar != null;
	}

	/**
	 * Checks if avatar has a valid URL.
	 * 
	 * @return true if the avatar URL is not empty.
	 */
	public boolean HasAvatarUrl()
	{
		// Reads the field only, so a URL that GetAvatarUrl would still parse from raw XML counts
		// as absent here.
		return !TextUtils.isEmpty(avatarUrl);
	}
	
	/**
	 * Checks if birthdate has been assigned a value.
	 * @return true if a birthdate is set.
	 */
	public boolean HasBirthdate()
	{
		return birthdate != null;		
	}

	public boolean HasCity()
	{
		return !TextUtils.isEmpty(city);
	}

	/**
	 * Checks if country field has value.
	 * @return true if country is not empty.
	 */
	public boolean HasCountry()
	{
		return !TextUtils.isEmpty(country);
	}

	/**
	 * Checks if the first name field has value.
	 * @return true if first name is not empty.
	 */
	public boolean HasFirstName()
	{
		return !TextUtils.isEmpty(firstName);
	}

	public boolean HasGender()
	{
		return gender != Gender.Undefined;
	}

	public boolean HasHeight()
	{
		return height > 0;
	}

	public boolean HasHeightFitnessUnit()
	{
		return heightUnit != FitnessUnit.Undefined;
	}

	public boolean HasLanguage()
	{
		return language != Language.Undefined;
	}

	public boolean HasLastName()
	{
		return !TextUtils.isEmpty(lastName);
	}

	public boolean HasLocale()
	{
		return !TextUtils.isEmpty(locale);
	}

	public boolean HasNickname()
	{
		return !TextUtils.isEmpty(nickname);
	}

	public boolean HasRazerId()
	{
		return !TextUtils.isEmpty(razerId);
	}

	public boolean HasTimezone()
	{
		return !TextUtils.isEmpty(timezone);
	}

	public boolean HasWeight()
	{
		return weight > 0;
	}

	public boolean HasWeightFitnessUnit()
	{
		return weightUnit != FitnessUnit.Undefined;
	}

	public boolean IsAutoLocationEnabled()
	{
		return autoLocation;
	}

	public boolean IsAutoTimezoneEnabled()
	{
		return autoTimezone;
	}

	public boolean IsPushNotificationEnabled()
	{
		return pushNotification;
	}

	public void SetAboutMe(String aboutMe)
	{
		this.aboutMe = aboutMe;
	}

	public void SetAutoLocation(boolean autoLocation)
	{
		this.autoLocation = autoLocation;
	}

	public void SetAutoTimezone(boolean autoTimezone)
	{
		this.autoTimezone = autoTimezone;
	}

	public void SetAvatar(Bitmap avatar)
	{
		this.avatar = avatar;
	}

	public void SetAvatarUrl(String avatarUrl)
	{
		this.avatarUrl = avatarUrl;
		this.avatarUrlSet = true;
	}

	public void SetBirthdate(Date value)
	{
		// Stores a copy so later changes to the caller's Date do not change the stored birthdate.
		birthdate = value == null ? null : (Date)value.clone();
	}
	
	public void SetCity(String city)
	{
		this.city = city;
	}

	public void SetCountry(String country)
	{
		this.country = country;
	}

	/**
	 * Sets first name.
	 * @param firstName
	 */
	public void SetFirstName(String firstName) throws RazerArgumentException
	{
		// Null clears the name. Lengths up to and including 255 are accepted.
		if (firstName != null && firstName.length() > 255)
			throw new RazerArgumentException(FIELD_FIRST_NAME, "First name must be less than 255 characters");
		this.firstName = firstName;
	}

	public void SetGender(Gender gender)
	{
		this.gender = gender;
	}

	/**
	 * Negative values are rejected. 0 is allowed and means unset.
	 */
	public void SetHeight(float height) throws RazerArgumentException
	{
		if (height < 0)
			throw new RazerArgumentException(FIELD_HEIGHT, "Height cannot be negative");
		this.height = height;
	}

	public void SetHeightFitnessUnit(FitnessUnit heightUnit)
	{
		this.heightUnit = heightUnit;
	}

	public void SetLanguage(Language language)
	{
		this.language = language;
	}

	/**
	 * Sets last name of user.
	 * @param lastName
	 */
	public void SetLastName(String lastName) throws RazerArgumentException
	{
		if (lastName != null && lastName.length() > 255)
			throw new RazerArgumentException(FIELD_LAST_NAME, "Last name must be less than 255 characters");
		this.lastName = lastName;
	}

	/**
	 * Sets locale for the user. 
	 * @param locale
	 */
	public void SetLocale(String locale) throws RazerArgumentException
	{
		// Null clears the locale. Lengths up to and including 25 are accepted. An empty string is
		// stored, but HasLocale reports false for it.
		if (locale == null)
		{
			this.locale = null;
			return;
		}

		if (locale.length() > 25)
			throw new RazerArgumentException(FIELD_LOCALE, "The locale must be less than 26 characters.");
		this.locale = locale;
	}

	/**
	 * Set nickname for the user.
	 * @param nickname
	 */
	public void SetNickname(String nickname) throws RazerArgumentException
	{
		// Null and empty both clear the nickname. Otherwise the length must be 3 to 100 inclusive.
		if (TextUtils.isEmpty(nickname))
		{
			this.nickname = null;
			return;
		}

		if (nickname.length() < 3 || nickname.length() > 100)
			throw new RazerArgumentException(FIELD_NICKNAME, "Nickname must be between 3 and 100 characters");
		this.nickname = nickname;
	}

	public void SetPushNotification(boolean pushNotification)
	{
		this.pushNotification = pushNotification;
	}

	/**
	 * Sets raw user data in xml string format. The string will be parsed automatically.
	 * @param data Xml string containing user data.
	 */
	public void SetRawUserData(String data)
	{
		// The raw string is stored before parsing so the lazy getters can re-read it even if the
		// parse below fails.
		rawUserData = data;
		SAXBuilder builder = new SAXBuilder();
		builder.setEntityResolver(NO_EXTERNAL_ENTITIES);
		Element userNode = null;
		try
		{
			Reader in = new StringReader(rawUserData);
			Document doc = builder.build(in);
			Element root = doc.getRootElement();
			userNode = root.getChild("User");
			
		}catch(Exception e){
			
		}
		
		// Without a User element, no field is touched and earlier values are kept.
		if(userNode==null)
			return;
		
		// Most fields below overwrite the current value only when the element has non-empty text.
		// Each field has its own try so a bad value skips just that field.
		if(!TextUtils.isEmpty(userNode.getChildText("ID")))
			this.uuid = userNode.getChildText("ID");
		
		try{
			if(!TextUtils.isEmpty(userNode.getChildText("razer-id")))
				this.razerId = userNode.getChildText("razer-id");
		}catch(Exception e){
			Log.e("exceptionCaught", "exception:"+e.getMessage());
		}
		
		try{
			if(!TextUtils.isEmpty(userNode.getChildText("LastName")))
				this.lastName = userNode.getChildText("LastName");
		}catch(Exception e){
			Log.e("exceptionCaught", "exception:"+e.getMessage());
		}
		
		try{
			if(!TextUtils.isEmpty(userNode.getChildText("RegisteredDate"))){
				// The server value is in seconds and is stored in milliseconds. For example,
				// 1500000000 becomes 1500000000000.
				this.registeredDate=Long.parseLong(userNode.getChildText("RegisteredDate")) * 1000;
				
			}
		}catch(Exception e){
			Log.e("exceptionCaught", "exception:"+e.getMessage());
		}
		
		try{
			if(!TextUtils.isEmpty(userNode.getChildText("FirstName")))
				this.firstName = userNode.getChildText("FirstName");
		}catch(Exception e){
			Log.e("exceptionCaught", "exception:"+e.getMessage());
		}
		
		
		try{
			if(!TextUtils.isEmpty(userNode.getChildText("Nickname")))
				this.nickname = userNode.getChildText("Nickname");
		}catch(Exception e){
			Log.e("exceptionCaught", "exception:"+e.getMessage());
		}
		
		try{
			if(!TextUtils.isEmpty(userNode.getChildText("City")))
				this.city = userNode.getChildText("City");
		}catch(Exception e){
			Log.e("exceptionCaught", "exception:"+e.getMessage());
		}
		
		
		try{
			if(!TextUtils.isEmpty(userNode.getChildText("Country")))
				this.country = userNode.getChildText("Country");
		}catch(Exception e){
			Log.e("exceptionCaught", "exception:"+e.getMessage());
		}
		
		
		
		try{
			if (!TextUtils.isEmpty(userNode.getChildText("Gender"))) {
				String genderString = userNode.getChildText("Gender");
				// Values other than human, female or male leave the current gender unchanged.
				if ("human".equalsIgnoreCase(genderString)) {
					gender = Gender.human;
				} else if ("female".equalsIgnoreCase(genderString)) {
					gender = Gender.female;
				} else if ("male".equalsIgnoreCase(genderString)) {
					gender = Gender.male;
				}
			}
		}catch(Exception e){

			Log.e("exceptionCaught", "exception:"+e.getMessage());
		}


		try{
			if(userNode.getChild("fitnessInfo")!=null && !TextUtils.isEmpty(userNode.getChild("fitnessInfo").getChildText("unit-height"))){
				String heightUnitString = userNode.getChild("fitnessInfo").getChildText("unit-height");
				// Only metric or imperial, in any case, change the unit. Other text leaves it
				// unchanged.
				if ("metric".equalsIgnoreCase(heightUnitString)) {
					heightUnit = FitnessUnit.Metric;
				} else if ("imperial".equalsIgnoreCase(heightUnitString)) {
					heightUnit = FitnessUnit.Imperial;
				}

			}

		}catch(Exception e){
			Log.e("exceptionCaught", "exception:"+e.getMessage());
		}

		try{
			if(userNode.getChild("fitnessInfo")!=null && !TextUtils.isEmpty(userNode.getChild("fitnessInfo").getChildText("unit-weight"))){
				String weightUnitString = userNode.getChild("fitnessInfo").getChildText("unit-weight");
				if ("metric".equalsIgnoreCase(weightUnitString)) {
					weightUnit = FitnessUnit.Metric;
				} else if ("imperial".equalsIgnoreCase(weightUnitString)) {
					weightUnit = FitnessUnit.Imperial;
				}

			}
		}catch(Exception e){
			Log.e("exceptionCaught", "exception:"+e.getMessage());
		}
		
		try{
			// Assigned directly, so the setter's non-negative check does not apply here. Text that
			// is not a number throws and keeps the previous weight.
			if(userNode.getChild("fitnessInfo")!=null && !TextUtils.isEmpty(userNode.getChild("fitnessInfo").getChildText("weight")))
				weight = Float.valueOf(userNode.getChild("fitnessInfo").getChildText("weight")).floatValue();
		}catch(Exception e){
			Log.e("exceptionCaught", "exception:"+e.getMessage());
		}
		
		try{
			if(userNode.getChild("fitnessInfo")!=null && !TextUtils.isEmpty(userNode.getChild("fitnessInfo").getChildText("height")))
				height = Float.valueOf(userNode.getChild("fitnessInfo").getChildText("height")).floatValue();
		}catch(Exception e){
			Log.e("exceptionCaught", "exception:"+e.getMessage());
		}
		
		try{
			if(userNode.getChild("fitnessInfo")!=null && !TextUtils.isEmpty(userNode.getChild("fitnessInfo").getChildText("time-zone")))
				this.timezone = userNode.getChild("fitnessInfo").getChildText("time-zone");
		}catch(Exception e){
			Log.e("exceptionCaught", "exception:"+e.getMessage());
		}
		
		
		try{
			// Only the integer 1 gives true, and any other integer gives false. Text that is not
			// an integer throws and keeps the previous setting.
			if(userNode.getChild("fitnessInfo")!=null && !TextUtils.isEmpty(userNode.getChild("fitnessInfo").getChildText("push-notifications")))
				this.pushNotification = (Integer.valueOf(userNode.getChild("fitnessInfo").getChildText("push-notifications")).intValue()==1?true:false);
		}catch(Exception e){
			Log.e("exceptionCaught", "exception:"+e.getMessage());
		}
		
		try{
			if(userNode.getChild("fitnessInfo")!=null && !TextUtils.isEmpty(userNode.getChild("fitnessInfo").getChildText("automatic-time-zone")))
				this.autoTimezone = (Integer.valueOf(userNode.getChild("fitnessInfo").getChildText("automatic-time-zone")).intValue() == 1?true:false);
		}catch(Exception e){
			Log.e("exceptionCaught", "exception:"+e.getMessage());
		}
		
		
		try{
			if(userNode.getChild("fitnessInfo")!=null && !TextUtils.isEmpty(userNode.getChild("fitnessInfo").getChildText("automatic-location")))
				this.autoLocation = (Integer.valueOf(userNode.getChild("fitnessInfo").getChildText("automatic-location")).intValue()==1 ?true:false);
		}catch(Exception e){
			Log.e("exceptionCaught", "exception:"+e.getMessage());
		}
		
		
		try{
			if(!TextUtils.isEmpty(userNode.getChildText("Language"))){
				String languageString = userNode.getChildText("Language");
				// Codes are matched ignoring case. An unrecognised code leaves the current
				// language unchanged.
				if(languageString.equalsIgnoreCase("de"))
					SetLanguage(Language.German);
				else if(languageString.equalsIgnoreCase("en"))
					SetLanguage(Language.English);
				else if(languageString.equalsIgnoreCase("es"))
					SetLanguage(Language.Spanish);
				else if(languageString.equalsIgnoreCase("fr"))
					SetLanguage(Language.French);
				else if(languageString.equalsIgnoreCase("fr-CA"))
					SetLanguage(Language.FrenchCanadian);
				else if(languageString.equalsIgnoreCase("ja"))
					SetLanguage(Language.Japanese);
				else if(languageString.equalsIgnoreCase("kr"))
					SetLanguage(Language.Korean);
				else if(languageString.equalsIgnoreCase("pt-BR"))
					SetLanguage(Language.Portuguese);
				else if(languageString.equalsIgnoreCase("ru"))
					SetLanguage(Language.Russian);
				else if(languageString.equalsIgnoreCase("zh-CN"))
					SetLanguage(Language.ChineseSimplified);
				else if(languageString.equalsIgnoreCase("zh-TW"))
					SetLanguage(Language.ChineseTraditional);
			}
		}catch(Exception e){
			Log.e("exceptionCaught", "exception:"+e.getMessage());
		}
		
		
		try{
			// Unlike the fields above, a present but empty Locale element overwrites the current
			// value with empty text.
			if(userNode.getChild("Locale")!=null)
				this.locale = userNode.getChildText("Locale");
		}catch(Exception e){
			Log.e("exceptionCaught", "exception:"+e.getMessage());
		}

		try {
			// A present Avatar element always replaces the URL. The .gif test matches anywhere in
			// the text, ignoring case, so "a.GIF?s=1" is also dropped.
			if (userNode.getChild("Avatar") != null) {
				this.avatarUrl = userNode.getChildText("Avatar");
				avatarUrlSet = true;
				// GIF avatars are discarded
				if (avatarUrl != null && avatarUrl.toLowerCase().contains(".gif")) {
					avatarUrl = null;
				}
			}
		} catch (Exception e) {
			Log.e("exceptionCaught", "exception:" + e.getMessage());
		}
		
		try{
			// A present AboutMe element overwrites the current value, even with empty text.
			if(userNode.getChild("AboutMe")!=null)
				this.aboutMe = userNode.getChildText("AboutMe");
		}catch(Exception e){
			Log.e("exceptionCaught", "exception:"+e.getMessage());
		}
		
		
		try{
			// Entries are appended to the existing lists, so parsing the same data twice adds each
			// login again.
			if(userNode.getChild("login")!=null)
				if(userNode.getChild("login").getChild("emails")!=null){
					for (Element emailNode : userNode.getChild("login").getChild("emails").getChildren("email")) {
						// Per-entry try so that a missing or non-numeric create-ts skips only that
						// email, because Long.parseLong throws on it.
						try{
							AddEmailLogin(emailNode.getChildText("address"), "verified".equalsIgnoreCase(emailNode.getChildText("status")), "1".equalsIgnoreCase(emailNode.getChildText("primary")), 
									Long.parseLong(emailNode.getChildText("create-ts")), "1".equalsIgnoreCase(emailNode.getChildText("current-login")));
						}catch(Exception e){
							Log.e("exceptionCaught", "exception:"+e.getMessage());
						}
							
					}
				
				}
		}catch(Exception e){
			Log.e("exceptionCaught", "exception:"+e.getMessage());
		}
		
		try{
			if(userNode.getChild("login")!=null)
				if(userNode.getChild("login").getChild("phones")!=null){
					for (Element phoneNode : userNode.getChild("login").getChild("phones").getChildren("phone")) {
						try {
							AddPhoneLogin(phoneNode.getChildText("number"), "verified".equalsIgnoreCase(phoneNode.getChildText("status")));
						}
						catch(Exception e){
							Log.e("exceptionCaught", "exception:"+e.getMessage());
						}
					}
				
				}
		}catch(Exception e){
			Log.e("exceptionCaught", "exception:"+e.getMessage());
		}
		
		try{
			
			// Missing parts stay 0. GregorianCalendar is lenient, so BirthYear 1990 alone gives
			// day 0 of January 1990, which is 31 December 1989.
			int year = 0;
			int month = 0; //Month is 0-based
			int date = 0;
			boolean hasBirthday = false;
			
			//Only set if date of birth is present
			if (!TextUtils.isEmpty(userNode.getChildText("BirthYear"))) {
				year = Integer.parseInt(userNode.getChildText("BirthYear"));
				hasBirthday = true;
			}
			
			if(!TextUtils.isEmpty(userNode.getChildText("BirthMonth"))){
				// Used as-is as the 0-based month field, so a BirthMonth of 3 gives April.
				month = Integer.parseInt(userNode.getChildText("BirthMonth"));
				hasBirthday = true;
			}
			
			if(!TextUtils.isEmpty(userNode.getChildText("BirthDay"))){
				date = Integer.parseInt(userNode.getChildText("BirthDay"));
				hasBirthday = true;
			}
			
			// Any part that is not a number throws before this point, and the previous birthdate
			// is kept.
			if(hasBirthday)
				birthdate = new GregorianCalendar(year, month, date).getTime();			
		}catch(Exception e){
			Log.e("exceptionCaught", "exception:"+e.getMessage());
		}
		
	}

	/**
	 * Sets razerId of user. The string must be between 5 and 24 characters.
	 * @param razerId
	 */
	public void SetRazerId(String razerId) throws RazerArgumentException
	{
		if (TextUtils.isEmpty(razerId))
		{
			this.razerId = null;
			return;
		}

		// Null and empty clear the id. Otherwise the length must be 5 to 24 inclusive.
		if (razerId.length() < 5 || razerId.length() > 24)
			throw new RazerArgumentException(FIELD_RAZER_ID, "RazerId must be between 5 and 24 characters");
		this.razerId = razerId;
	}


	public void SetTimezone(String timezone)
	{
		this.timezone = timezone;
	}

	public void SetWeight(float weight) throws RazerArgumentException
	{
		if (weight < 0)
			throw new RazerArgumentException(FIELD_WEIGHT, "Weight cannot be negative");
		this.weight = weight;
	}

	public void SetWeightFitnessUnit(FitnessUnit weightUnit)
	{
		this.weightUnit = weightUnit;
	}
	
	/*get the primary email login*/
	public LoginData getFirstPrimaryEmail(){
		return GetPrimaryEmail();
	}
	
	/**
	 * Holds milliseconds when filled from raw data. It is null until set.
	 */
	public Long getRegisteredDated(){
		return this.registeredDate;
	}
	
	/*get second primary email if any*/ 
	public LoginData getSecondPrimaryEmail(){
		// Returns the first primary entry that is not the current login, or null. Verification is
		// not checked.
		LoginData data = null;
		for(LoginData email : emailLogins){
			if(email.Primary && !email.currentLogin){
				data = email;
				break;
			}
		}
		return data;
	}
	
	public String getUUID(){
		// Parses ID from the raw XML lazily if no value is set. Any failure leaves null.
		if (uuid == null)
		{
			SAXBuilder builder = new SAXBuilder();
			builder.setEntityResolver(NO_EXTERNAL_ENTITIES);
			try
			{
				Reader in = new StringReader(rawUserData);
				Document doc = builder.build(in);
				Element root = doc.getRootElement();
				Element userNode = root.getChild("User");
				uuid = userNode.getChild("ID").getText();
			}
			catch (Exception e)
			{
			}
		}
		return uuid;
	}
	
	public void setRegisteredDated(Long date){
		this.registeredDate = date;
	}

	public void setUUid(String uuid){
		this.uuid = uuid;
	}
	
}
