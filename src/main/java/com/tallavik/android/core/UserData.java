package com.tallavik.android.core;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * User profile. An unset field is null for text, dates and the avatar, Undefined for the enums,
 * and 0 for height and weight. The Has* methods test for exactly these values.
 */
public class UserData {

    /** 
     * <summary>
     * Creates an empty UserData instance.
     * </summary>
     */ 
	public UserData() { 

		// The enum fields start as Undefined, not null. toString calls name() on gender and
		// fitness unit, so those two must never be null.
		ClearGender(); 
		ClearFitnessUnit(); 
		ClearLanguage();

		// Logins can only be added, never removed, and the lists start empty.
		m_emailLogins = new ArrayList<LoginData>(); 
		m_phoneLogins = new ArrayList<LoginData>(); 
	}

    /** 
     * <summary>
     * Adds an email login on the list of email in the user's profile.
     * </summary>
     * <param name="value"> The email to add to the user profile.</param>
     * <param name="isconfirmed"> Whether the email has been confirmed.</param>
     */ 
	public void AddEmailLogin(String value, boolean isconfirmed) { 

		// No check or de-duplication is done: adding the same email twice gives two entries.
		m_emailLogins.add(new LoginData(value, isconfirmed));
	}

    /** 
     * <summary>
     * Add an phone on the list of phone in the user's profile.
     * </summary>
     * <param name="value"> The phone to add to the user profile.</param>
     * <param name="isconfirmed"> Whether the phone number has been confirmed.</param>
     */ 
	public void AddPhoneLogin(String value, boolean isconfirmed) { 

		m_phoneLogins.add(new LoginData(value, isconfirmed));
	}

    /** 
     * <summary>
     * Clears the user's avatar.
     * </summary>
     */ 
	public void ClearAvatar() { 

		SetAvatar(null); 
	}

    /** 
     * <summary>
     * Clears the user's birthdate.
     * </summary>
     */ 
	public void ClearBirthdate() { 

		SetBirthdate(null); 
	}

    /** 
     * <summary>
     * Clears the user's firstName.
     * </summary>
     */ 
	public void ClearFirstName() { 

		SetFirstName(null); 
	}

    /** 
     * <summary>
     * Clears the user's fitnessUnit.
     * </summary>
     */ 
	public void ClearFitnessUnit() { 

		SetFitnessUnit(FitnessUnit.Undefined); 
	}

    /** 
     * <summary>
     * Clears the user's gender.
     * </summary>
     */ 
	public void ClearGender() { 

		SetGender(Gender.Undefined); 
	}

    /** 
     * <summary>
     * Clears the user's height.
     * </summary>
     */ 
	public void ClearHeight() { 

		// 0 passes the negative check, and HasHeight treats it as unset.
		SetHeight(0f);
	}

    /** 
     * <summary>
     * Clears the user's language.
     * </summary>
     */ 
	public void ClearLanguage() {

		SetLanguage(Language.Undefined); 
	}

    /** 
     * <summary>
     * Clears the user's lastName.
     * </summary>
     */ 
	public void ClearLastName() { 

		SetLastName(null); 
	}

    /** 
     * <summary>
     * Clears the user's locale. 
     * </summary>
     */ 
	public void ClearLocale() { 

		SetLocale(null); 
	}

    /** 
     * <summary>
     * Clears the user's nickname.
     * </summary>
     */ 
	public void ClearNickname() { 

		SetNickname(null); 
	}

    /** 
     * <summary>
     * Clears the user's Razer ID.
     * </summary>
     */ 
	public void ClearRazerId() { 

		SetRazerId(null); 
	}

    /** 
     * <summary>
     * Clears the user's weight.
     * </summary>
     */ 
	public void ClearWeight() {

		// 0 passes the negative check, and HasWeight treats it as unset.
		SetWeight(0f);
	}

    /** 
     * <summary>
     * Gets the user's avatar.
     * </summary>
     * <value>The user's avatar or null.</value>
     */ 
	public Bitmap GetAvatar() {

		return m_avatar; 
	}

    /** 
     * <summary>
     * Gets the user's birthdate.
     * </summary>
     * <value>The user's birthdate or null.</value>
     */ 
	public Date GetBirthdate() { 

		return m_birthdate; 
	}

    /** 
     * <summary>
     * Gets a login in the list of a user's email addresses.
     * </summary>
     * <param name="index">The index of the login to get.</param>
     * <value>The login.</value> 
     */ 
	public LoginData GetEmailLogin(int index) { 

		// The index must be in 0..GetEmailLoginCount()-1, otherwise List.get throws
		// IndexOutOfBoundsException.
		return m_emailLogins.get(index);
	}

    /** 
     * <summary>
     * Count logins in the list of a user's email addresses.
     * </summary>
     * <value>The number of items in the list.</value> 
     */
	public int GetEmailLoginCount() { 

		return m_emailLogins.size();
	}

    /** 
     * <summary>
     * Get the user's first name.
     * </summary>
     * <value>The first name or null.</value>
     */ 
	public String GetFirstName() { 

		return m_firstName; 
	}

    /** 
     * <summary>
     * Get the user's fitness unit.
     * </summary>
     * <value>The fitness unit.</value> 
     */
	public FitnessUnit GetFitnessUnit() { 

		return m_fitnessUnit; 
	}

    /** 
     * <summary>
     * Get the user's gender.
     * </summary>
     * <value>The gender.</value> 
     */
	public Gender GetGender() { 

		return m_gender; 
	}

    /** 
     * <summary>
     * Get the user's height.
     * </summary>
     * <value>The height.</value>
     */ 		
	public float GetHeight() { 

		return m_height; 
	}

    /** 
     * <summary>
     * Get the user's language.
     * </summary>
     * <value>The language of the user or Language.Undefined.</value> 
     */
	public Language GetLanguage() { 

		return m_language; 
	}

    /** 
     * <summary>
     * Get the user's last name.
     * </summary>
     * <value>The last name or null.</value> 
     */
	public String GetLastName() { 

		return m_lastName; 
	}

    /** 
     * <summary>
     * Get the user's locale.
     * </summary>
     * <value>The locale or null.</value> 
     */ 
	public String GetLocale() { 

		return m_locale; 
	}

    /** 
     * <summary>
     * Get the user's nickname.
     * </summary>
     * <value>The nickname or null.</value> 
     */
	public String GetNickname() { 

		return m_nickname; 
	}

    /** 
     * <summary>
     * Gets a login in the list of a user's phone numbers.
     * </summary>
     * <param name="index">The index of the login to get.</param>
     * <value>The login.</value> 
     */
	public LoginData GetPhoneLogin(int index) { 

		// The index must be in 0..GetPhoneLoginCount()-1.
		return m_phoneLogins.get(index); 
	}

    /** 
     * <summary>
     * Count logins in the list of a user's phone numbers.
     * </summary>
     * <value>The number of items in the list.</value> 
     */
	public int GetPhoneLoginCount() { 

		return m_phoneLogins.size(); 
	}

    /** 
     * <summary>
     * Get the user's Razer ID.
     * </summary>
     * <value>The Razer ID or null.</value> 
     */
	public String GetRazerId() { 

		return m_razerId; 
	}

    /** 
     * <summary>
     * Get the user's weight.
     * </summary>
     * <value>The weight.</value>
     */ 
	public float GetWeight() { 

		return m_weight; 
	}

    /** 
     * <summary>
     * Check if the user's avatar is set.
     * </summary>
     * <value>true if the user's avatar is set; otherwise, false.</value> 
     */
	public boolean HasAvatar() { 

		return m_avatar != null; 
	}

    /** 
     * <summary>
     * Check if the user's birthdate is set.
     * </summary>
     * <value>true if the user's birthdate is set; otherwise, false.</value> 
     */
	public boolean HasBirthdate() { 

		return (m_birthdate != null); 
	}

    /** 
     * <summary>
     * Check if the user's first name is set.
     * </summary>
     * <value>true if the user's first name is set; otherwise, false.</value> 
     */
	public boolean HasFirstName() { 

		// An empty string counts as unset here, even though SetFirstName stores "" unchanged.
		return !TextUtils.isEmpty(m_firstName);
	}

    /** 
     * <summary>
     * Check if the user's fitness unit is set.
     * </summary>
     * <value>true if the user's fitness unit is set; otherwise, false.</value> 
     */
	public boolean HasFitnessUnit() { 

		return (m_fitnessUnit != FitnessUnit.Undefined); 
	}

    /** 
     * <summary>
     * Check if the user's gender is set.
     * </summary>
     * <value>true if the user's gender is set; otherwise, false.</value> 
     */
	public boolean HasGender() { 

		return m_gender != Gender.Undefined; 
	}

    /** 
     * <summary>
     * Check if the user's height is set.
     * </summary>
     * <value>true if the user's height is set; otherwise, false.</value> 
     */
	public boolean HasHeight() {

		// Only a positive height counts as set, so a stored 0 reads as missing.
		return m_height > 0.0f; 
	}

    /** 
     * <summary>
     * Check if the user's language is set.
     * </summary>
     * <value>true if the user's language is set; otherwise, false.</value> 
     */
	public boolean HasLanguage() { 

		return (m_language != Language.Undefined); 
	}

    /** 
     * <summary>
     * Check if the user's last name is set.
     * </summary>
     * <value>true if the user's last name is set; otherwise, false.</value> 
     */
	public boolean HasLastName() {

		return !TextUtils.isEmpty(m_lastName); 
	}

    /** 
     * <summary>
     * Check if the user's locale is set.
     * </summary>
     * <value>true if the user's locale is set; otherwise, false.</value> 
     */
	public boolean HasLocale() { 

		return (!TextUtils.isEmpty(m_locale)); 
	}

    /** 
     * <summary>
     * Check if the user's nickname is set.
     * </summary>
     * <value>true if the user's nickname is set; otherwise, false.</value> 
     */
	public boolean HasNickname() { 

		return !TextUtils.isEmpty(m_nickname); 
	}

    /** 
     * <summary>
     * Check if the user's Razer Id is set.
     * </summary>
     * <value>true if the user's Razer Id is set; otherwise, false.</value> 
     */
	public boolean HasRazerId() { 

		return !TextUtils.isEmpty(m_razerId); 
	}

    /** 
     * <summary>
     * Check if the user's weight is set.
     * </summary>
     * <value>true if the user's weight is set; otherwise, false.</value> 
     */
	public boolean HasWeight() { 

		return m_weight > 0.0f; 
	}

    /** 
     * <summary>
     * Sets the user's avatar.
     * </summary>
     */ 
	public void SetAvatar(Bitmap value) { 

		m_avatar = value;
	}

    /** 
     * <summary>
     * Sets the user's birthdate.
     * </summary>
     */ 
	public void SetBirthdate(Date value) { 

		// Stores a copy, so later changes to the caller's Date do not alter the profile.
		m_birthdate = (value == null) ? null : (Date)value.clone(); 
	}

    /** 
     * <summary>
     * Sets the first name.
     * </summary>
     */
	public void SetFirstName(String value) throws RazerArgumentException { 
		
		// Null clears the name. 255 characters are accepted and 256 throw.
		if (value != null && value.length() > 255)
			throw new RazerArgumentException(FIELD_FIRST_NAME, "First name must be less than 255 characters"); 

		m_firstName = value;
	}

    /** 
     * <summary>
     * Sets the fitness unit.
     * </summary>
     */
	public void SetFitnessUnit(FitnessUnit value) { 

		m_fitnessUnit = value;
	}

    /** 
     * <summary>
     * Sets the gender.
     * </summary>
     */
	public void SetGender(Gender value) {

		m_gender = value; 
	}

    /** 
     * <summary>
     * Sets the height.
     * </summary>
     */
	public void SetHeight(float value) throws RazerArgumentException { 

		// Negative values throw. Zero is accepted and means unset.
		if (value < 0.0f)
			throw new RazerArgumentException(FIELD_HEIGHT, "Height cannot be negative"); 
		
		m_height = value;
	}

    /** 
     * <summary>
     * Sets the language.
     * </summary>
     */
	public void SetLanguage(Language value) { 

		m_language = value; 
	}

    /** 
     * <summary>
     * Sets the last name.
     * </summary>
     */
	public void SetLastName(String value) throws RazerArgumentException { 

		// Null clears the name. 255 characters are accepted and 256 throw.
		if (value != null && value.length() > 255)
			throw new RazerArgumentException(FIELD_LAST_NAME, "Last name must be less than 255 characters"); 
			
		m_lastName = value;
	}

    /** 
     * <summary>
     * Sets the locale; must be at most 25 characters.
     * </summary>
     */
	public void SetLocale(String value) throws RazerArgumentException { 
		
		// Null clears the locale. An empty string is stored as given, but HasLocale treats it as
		// unset.
		if (value == null) { 

			m_locale = null; 
		}

        else { 

	        // 25 characters are accepted and 26 throw.
	        if (value.length() > 25)
		        throw new RazerArgumentException(FIELD_LOCALE, "The locale must be less than 26 characters."); 

		    m_locale = value;
		} 
	}

    /** 
     * <summary>
     * Sets the nickname; must be between 3 and 100 characters.
     * </summary>
     */
	public void SetNickname(String value) throws RazerArgumentException { 

		// Both null and "" clear the nickname to null. Any other value must have 3 to 100
		// characters inclusive, so "ab" throws.
		if (TextUtils.isEmpty(value)) { 

			m_nickname = null;
		}
        else {

        	if ((value.length() < 3 || value.length() > 100))
		        throw new RazerArgumentException(FIELD_NICKNAME, "Nickname must be between 3 and 100 characters");

		    m_nickname = value;
		}
	}

    /** 
     * <summary>
     * Sets the Razer ID
     * </summary>
     */
	public void SetRazerId(String value) throws RazerArgumentException { 
		
		// Null or empty clears the ID. Otherwise the length must be 5 to 24 inclusive: 4 and 25
		// characters throw.
		if (TextUtils.isEmpty(value)) { 

			m_razerId = null; 
		}

        else {

        	if ((value.length() < 5 || value.length() > 24))
		        throw new RazerArgumentException(FIELD_RAZER_ID, "RazerId must be between 5 and 24 characters");
		
		    m_razerId = value;
        }
	}

    /** 
     * <summary>
     * Sets the weight.
     * </summary>
     */
	public void SetWeight(float value) throws RazerArgumentException { 

		// Negative values throw. Zero is accepted and reads as unset.
		if (value < 0.0f)
			throw new RazerArgumentException(FIELD_WEIGHT, "Weight cannot be negative");
			
		m_weight = value;
	}

    /** 
     * <summary>
     * Gets a string representing this UserData instance.
     * </summary>
     * <returns>Returns a string representing this UserData instance.</returns> 
     */ 
	@Override
	public String toString() {

		// The avatar is left out. Null text fields print as "null".
		return "UserData [" + 
                "m_razerId=" + m_razerId + ", " + 
                "m_lastName=" + m_lastName + ", " + 
                "m_firstName=" + m_firstName + ", " + 
                "m_nickname=" + m_nickname + ", " + 
                "m_gender=" + m_gender.name() + ", " + 
                "m_birthdate=" + m_birthdate + ", " + 
                "m_locale=" + m_locale + ", " + 
                "m_language=" + m_language + ", " + 
                "m_emailLogins=" + m_emailLogins + ", " + 
                "m_phoneLogins=" + m_phoneLogins + ", " + 
                "m_fitnessUnit=" + m_fitnessUnit.name() + ", " + 
                "m_height=" + m_height + ", " +
                "m_weight=" + m_weight + "]";
	}

    /**
     * Passed as the field name to RazerArgumentException so the caller can tell which value was
     * rejected.
     */
    public static final String FIELD_RAZER_ID = "UserData RazerId";
    public static final String FIELD_NICKNAME = "UserData Nickname";
    public static final String FIELD_FIRST_NAME = "UserData First Name";
    public static final String FIELD_LAST_NAME = "UserData Last Name";
    public static final String FIELD_LOCALE = "UserData Locale";
    public static final String FIELD_WEIGHT = "UserData Weight";
    public static final String FIELD_HEIGHT = "UserData Height";

	private String m_razerId;

    private String m_lastName; 
	private String m_firstName; 
	private String m_nickname; 
	private Gender m_gender; 
	private Date m_birthdate; 
	private String m_locale; 
	private Language m_language; 
	private List<LoginData> m_emailLogins; 
	private List<LoginData> m_phoneLogins; 
	private Bitmap m_avatar; 
	private FitnessUnit m_fitnessUnit; 
	private float m_height;
	private float m_weight;
}
