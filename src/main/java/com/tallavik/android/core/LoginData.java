/*
 * Holds one login identifier together with its verified, primary, creation-time and current-login
 * flags.
 */
package com.tallavik.android.core;

public class LoginData
{
    public String Login = "";
    public boolean Verified = false;
    public boolean Primary;
    public long createdTS;
    public boolean currentLogin;

    public LoginData()
    {
    }

    /**
     * Leaves createdTS at 0 and currentLogin false.
     */
    public LoginData(String login, boolean verified)
    {
        this.Login = login;
        this.Verified = verified;
        this.Primary = false;
    }

    public LoginData(String login, boolean verified, boolean primary)
    {
        this(login, verified, primary, 0, false);
    }

    public LoginData(String login, boolean verified, boolean primary, long createTS, boolean currentLogin)
    {
        this.Login = login;
        this.Verified = verified;
        this.Primary = primary;
        this.createdTS = createTS;
        this.currentLogin = currentLogin;
    }

    /**
     * Equality depends only on Login, so two entries with the same login but different flags are
     * equal.
     */
    @Override
    public boolean equals(Object o)
    {
        if (o instanceof LoginData)
        {
            LoginData other = (LoginData) o;
            return other.Login.equals(Login);
        }

        return false;
    }

    @Override
    public String toString()
    {
        // Prints only Login and Verified.
        return "LoginData [Login=" + Login + ", Verified=" + Verified + "]";
    }
}
