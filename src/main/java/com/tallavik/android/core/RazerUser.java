/*
 * Holds one user's ID, session token, OAuth token, Android account and server address behind the
 * IRazerUser interface. Each constructor fills a different subset of these, and the fields it
 * skips stay null.
 */
package com.tallavik.android.core;

import android.accounts.Account;

import com.tallavik.android.core.cop.LoginResponse;
import com.tallavik.android.core.cop.Token;

public class RazerUser implements IRazerUser
{
	// Implementation of the IRazerUser interface.
	public String GetId()
	{
		return this.id;
	}
	public String GetToken()
	{
		return this.token;
	}
	public String GetUsername() 
	{
		return this.username;
	}
	public boolean IsOnline()
	{
		// A user counts as offline only when the session token is exactly "Offline".
		return !token.equals("Offline");
	}
	public Account GetAccount()
	{
		return this.account;
	}
	public Token GetOAuthToken()
	{
		return this.oauthToken;
	}
	public String GetServerIp()
	{
		return this.serverIp;
	}

	/**
	 * serverIp stays null with this constructor.
	 */
	public RazerUser(String Id, String Token, String Username, Account account, Token OAuthToken)
	{
		this.id = Id;
		this.token = Token;
		this.username = Username;
		this.account = account;
		this.oauthToken = OAuthToken;
	}

	/**
	 * Takes the ID, session token and server IP from the login response; account stays null.
	 */
	public RazerUser(LoginResponse loginResponse, String Username, Token OAuthToken)
	{
		this.id = loginResponse.GetServerId();
		this.token = loginResponse.GetToken();
		this.serverIp = loginResponse.GetRequestStatus().Server;
		this.username = Username;
		this.oauthToken = OAuthToken;
	}

	// Takes the token first, then the id; the username comes from the account.
	RazerUser(String Token, String Id, Account account)
	{
		this.id = Id;
		this.token = Token;
		this.username = account.name;
		this.account = account;
		this.oauthToken = null;
	}

	// Data members.
	private Token oauthToken; // the OAuth token
	private String id;
	private String token; // the Session Token
	private String username;
	private Account account;
	private String serverIp;
}
