package com.tallavik.android.core;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class UserProfile {
	private List<UserProfileItem> items;
	private Bitmap avatar;

	/**
	 * The list is kept by reference. Loading the avatar removes the avatar item from the caller's
	 * list, and a null list throws.
	 */
	public UserProfile(List<UserProfileItem> items) {
		this.items = items;
		loadAvatar();
	}
	
	private void loadAvatar(){
		UserProfileItem item = GetItem("avatar");
		if (item  != null && !TextUtils.isEmpty(item.Value)) {
			// The constructor waits for this fetch to return. The item is removed only when it has
			// a non-empty value.
			avatar = HttpUtility.getInstance().HttpGetBitmap(item.Value);
			items.remove(item);
		}else {
			Logger.i("UserProfile", "Avatar not found");
		}
	}
	
	public Bitmap GetAvatar() {
		return avatar;
	}
	
	/**
	 * 
	 * @param name name of value
	 * @return Returns <b>null</b> if not found. Otherwise, returns
	 * the UserProfileItem matching the name
	 */
	public UserProfileItem GetItem(String name) {
		// Matches ignoring case and returns the first match. An item whose Name is null throws.
		for (int ctr = 0; ctr < items.size(); ctr++) {
			if (items.get(ctr).Name.equalsIgnoreCase(name)) {
				return items.get(ctr);
			}
		}
		
		return null;
	}
	
	/**
	 * 
	 * @return The list of profile items
	 */
	public List<UserProfileItem> GetProfileItems() {
		// Returns the live list, so changes made by callers affect this profile.
		return items;
	}
	
	/**
	 * 
	 * @param image Bitmap representing the avatar
	 */
	public void SetAvatar(Bitmap image) {
		avatar = image;
	}
	
	/**
	 * This constructor starts with an empty list and does not load an avatar.
	 */
	public UserProfile() {
		items = new ArrayList<UserProfileItem>();
	}
}
