/*
 * Contract for a social network attached to a sign-up; Clone must give a copy independent of the
 * original.
 */
package com.tallavik.android.core;

/**
 * A social network attached to a sign-up. SignupRequest keeps its own copy through Clone(), and
 * RegisterRequest puts BuidXml() (the network's COP XML tags) inside the request's sns element.
 */
public interface ISocialNetwork
{
	ISocialNetwork Clone();

	String BuidXml();
}
