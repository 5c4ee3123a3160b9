/*
 * Gender choices, with Undefined meaning no value.
 */
package com.tallavik.android.core;

public enum Gender
{
	Undefined,
	male,
	female,
	human
}
