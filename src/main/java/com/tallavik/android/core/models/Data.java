package com.tallavik.android.core.models;

/**
 * Result data of a sign-in step: AuthData when it succeeded, RequireTFA when a second factor
 * is needed.
 */
public interface Data
{
}
