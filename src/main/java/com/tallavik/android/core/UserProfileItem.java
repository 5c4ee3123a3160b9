/*
 * Holds one named profile value with its visibility level, which is either given as an AccessType
 * or parsed from text by the second constructor.
 */
package com.tallavik.android.core;

public class UserProfileItem {
	public String Name;
	public String Value;
	public AccessType Access;
	
	public enum AccessType {
		UNDEFINED, PUBLIC, FRIENDS, PRIVATE
	}
	
	public UserProfileItem(String name, String value, AccessType access) {
		Name = name;
		Value = value;
		Access = access;
	}

	public UserProfileItem(String name, String value, String access) {
		Name = name;
		Value = value;
		Access = parseAccessType(access);
	}
	
	/**
	 * Matching ignores case, so "PUBLIC" gives PUBLIC; null, "friend" or any other unknown text
	 * yields UNDEFINED.
	 */
	private AccessType parseAccessType(String access) {
		if (access == null) {
			return AccessType.UNDEFINED;
		}
		
		if (access.equalsIgnoreCase("public")) {
			return AccessType.PUBLIC;
		} else if (access.equalsIgnoreCase("private")) {
			return AccessType.PRIVATE;
		} else if (access.equalsIgnoreCase("friends")) {
			return AccessType.FRIENDS;
		}
		
		return AccessType.UNDEFINED;
	}
}
