package com.tallavik.android.core;

import android.text.TextUtils;
import android.util.Patterns;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds signup fields that have already been checked. Each setter throws before it assigns, so a
 * rejected value leaves the previous one in place.
 */
public class SignupRequest {

    /**
     * Initializes a new instance of SignupRequest without Razer ID.
     *
     * @param email    Email address.
     * @param phone    Phone number.
     * @param password Password, must be between 8 and 200 characters.
     **/
    public SignupRequest(String email, String phone, String password) throws RazerArgumentException {
        // Fields are checked in this order, and the first invalid one throws. The exception names
        // only that field.
        SetEmail(email);
        SetPhone(phone);
        SetPassword(password);
        // Both constructors default phone transfer to true.
        SetTransferPhone(true);
    }

    /**
     * Initializes a new instance of SignupRequest with a Razer ID.
     *
     * @param razerId  Razer ID, must be between 5 and 24 characters.
     * @param email    Email address.
     * @param phone    Phone number.
     * @param password Password, must be between 8 and 200 characters.
     **/
    public SignupRequest(String razerId, String email, String phone, String password) throws RazerArgumentException {
        // The UserProfile initializer runs before this body, so UserProfile is already non-null
        // here. An empty razerId is skipped, which leaves the ID unset.
        if (!TextUtils.isEmpty(razerId))
            UserProfile.SetRazerId(razerId);

        SetEmail(email);
        SetPhone(phone);
        SetPassword(password);
        SetTransferPhone(true);
    }

    public static final String FIELD_EMAIL = "SignupRequest Email";
    public static final String FIELD_PASSWORD = "SignupRequest Password";
    public static final String FIELD_PHONE = "SignupRequest Phone";

    /**
     * Clears the user's social network.
     */
    public void ClearSocialNetwork() {
        SetSocialNetwork(null);
    }

    /**
     * Gets the email address.
     *
     * @return The email address.
     */
    public String GetEmail() {
        return m_email;
    }

    /**
     * Gets the password.
     *
     * @return The password.
     */
    public String GetPassword() {
        return m_password;
    }

    /**
     * Gets the phone number.
     *
     * @return The phone number.
     */
    public String GetPhone() {
        return m_phone;
    }

    /**
     * Gets the social network.
     *
     * @return The social network or null.
     */
    public ISocialNetwork GetSocialNetwork() {
        return m_socialNetwork;
    }

    /**
     * Gets whether the phone number should be transferred.
     */
    public boolean GetTrasnferPhone() {
        return m_transferPhone;
    }

    /**
     * Check if this SignupRequest should be authorized using a social network.
     */
    public boolean HasSocialNetwork() {
        return m_socialNetwork != null;
    }

    /**
     * Sets the email address.
     */
    public void SetEmail(String value) throws RazerArgumentException {
        if (TextUtils.isEmpty(value)) {
            throw new RazerArgumentException(FIELD_EMAIL, "Email cannot be NULL or empty");
        }

        if (!Patterns.EMAIL_ADDRESS.matcher(value).matches()) {
            throw new RazerArgumentException(FIELD_EMAIL, "Email address is not well-formed");
        }

        m_email = value;
    }

    /**
     * Sets the password.
     */
    public void SetPassword(String value) throws RazerArgumentException {
        if (TextUtils.isEmpty(value)) {
            throw new RazerArgumentException(FIELD_PASSWORD, "Password cannot be NULL or empty");
        }

        // Bounds are inclusive: 8 and 200 characters pass, 7 and 201 throw.
        if ((value.length() < 8 || value.length() > 200)) {
            throw new RazerArgumentException(FIELD_PASSWORD, "Password must be between 8 and 200 characters");
        }

        m_password = value;
    }

    /**
     * Sets the phone number.
     */
    public void SetPhone(String value) throws RazerArgumentException {
        if (TextUtils.isEmpty(value)) {
            throw new RazerArgumentException(FIELD_PHONE, "Phone cannot be NULL or empty");
        }
        // The number must start with "+" and end in a digit, with only digits between. Spaces,
        // dashes or a missing "+" fail the match.
        Pattern p = Pattern.compile("^\\+(?:[0-9]??){6,14}[0-9]$");
        Matcher m = p.matcher(value);
        if (!m.matches()) {
            throw new RazerArgumentException(FIELD_PHONE, "Phone number is not well-formed");
        }

        m_phone = value;
    }

    /**
     * Sets the social network.
     */
    public void SetSocialNetwork(ISocialNetwork value) {
        // Keeps the result of Clone() rather than the caller's object. Null clears the network,
        // and HasSocialNetwork then returns false.
        m_socialNetwork = (value == null) ? null : value.Clone();
    }

    /**
     * Sets whether the phone number should be transferred.
     */
    public void SetTransferPhone(boolean value) {
        m_transferPhone = value;
    }

    private String m_email;
    private String m_phone;
    private String m_password;
    private boolean m_transferPhone;
    private ISocialNetwork m_socialNetwork;

    /**
     * A public, mutable profile that the constructors and callers write through directly.
     */
    public UserData UserProfile = new UserData();
}
