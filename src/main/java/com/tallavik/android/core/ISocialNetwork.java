package com.tallavik.android.core;

/**
 * A social network attached to a sign-up. SignupRequest keeps its own copy through Clone().
 */
public interface ISocialNetwork
{
	ISocialNetwork Clone();
}
