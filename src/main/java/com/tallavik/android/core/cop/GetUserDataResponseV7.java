/*
 * Turns a user-data XML reply into a UserDataV7 by attaching android.sax listeners under the User
 * element, so each child's text is checked and stored through a setter when its end tag is read.
 * Parse builds a fresh UserDataV7 and resets the birth-date parts before binding, so listeners
 * must be registered through Parse before the document is fed to the root. The birth-date
 * listeners share three fields and rebuild the date on each arrival, while email and phone entries
 * are buffered in one LoginData per kind and added when their element closes.
 */
package com.tallavik.android.core.cop;

import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.text.TextUtils;

import com.tallavik.android.core.FitnessUnit;
import com.tallavik.android.core.Gender;
import com.tallavik.android.core.Language;
import com.tallavik.android.core.Logger;
import com.tallavik.android.core.LoginData;
import com.tallavik.android.core.UserDataV7;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.xml.sax.Attributes;

public class GetUserDataResponseV7 extends CopResponse
{
	/**
	 * Created again on each Parse, and null until Parse has run, which is then what GetUserDataV7
	 * returns.
	 */
	private UserDataV7 userData;
	/**
	 * Birth-date parts kept between listener calls, because year, month and day arrive as separate
	 * elements; the month is held zero-based, as Calendar expects.
	 */
	private int birthYear, birthMonth, birthDay;
	
	public UserDataV7 GetUserDataV7() { return userData; }
	
	/**
	 * Only registers listeners and reads no data itself; values reach userData later, as the SAX
	 * parse meets each element's end tag.
	 */
	@Override
	protected void Parse(RootElement root)
	{
		userData = new UserDataV7();
		// The year defaults to the current one and month and day to zero, so a BirthMonth or
		// BirthDay seen before BirthYear still yields a date; a lenient GregorianCalendar rolls
		// day 0 back to the previous month's last day, e.g. year 1990, month 0, day 0 gives 31
		// December 1989.
		birthYear = Calendar.getInstance().get(Calendar.YEAR);
		birthMonth = 0;
		birthDay = 0;
		
		// Every binding below is looked up as a child of User with no namespace, so differently
		// namespaced elements are not matched.
		Element user = root.getChild("User");
		
		user.getChild("ID").setEndTextElementListener(new EndTextElementListener()
		{
			@Override
			public void end(String uuid)
			{
				try
				{
					// Empty text leaves any earlier value in place rather than clearing it; the
					// same guard recurs in most listeners below.
					if (TextUtils.isEmpty(uuid))
						return;
					
					userData.setUUid(uuid);
				}
				catch (Exception e)
				{
					Logger.e("GetUserDataResponse", "Exception populating rzr id", e);
				}
			}
		});
		
		user.getChild("razer-id").setEndTextElementListener(new EndTextElementListener()
		{
			@Override
			public void end(String id)
			{
				try
				{
					if (TextUtils.isEmpty(id))
						return;
					
					userData.SetRazerId(id);
				}
				catch (Exception e)
				{
					Logger.e("GetUserDataResponse", "Exception populating razer-id", e);
				}
			}
		});
		
		user.getChild("LastName").setEndTextElementListener(new EndTextElementListener()
		{
			@Override
			public void end(String lastName)
			{
				try
				{
					if (TextUtils.isEmpty(lastName))
						return;
					
					userData.SetLastName(lastName);
				}
				catch (Exception e)
				{
					Logger.e("GetUserDataResponse", "Exception populating LastName", e);
				}
			}
		});

		user.getChild("RegisteredDate").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String registeredDate) {
				if (TextUtils.isEmpty(registeredDate))
					return;

				// The reply carries whole seconds, e.g. "1500000000" is stored as 1500000000000
				// ms.
				try {
					// seconds to milliseconds
					userData.setRegisteredDated(Long.parseLong(registeredDate) * 1000);
				}
				catch (Exception e) {
					// ignore malformed dates
				}
			}
		});
		
		user.getChild("FirstName").setEndTextElementListener(new EndTextElementListener()
		{
			@Override
			public void end(String firstName)
			{
				try
				{
					if (TextUtils.isEmpty(firstName))
						return;
					
					userData.SetFirstName(firstName);
				}
				catch (Exception e)
				{
					Logger.e("GetUserDataResponse", "Exception populating FirstName", e);
				}
			}
		});
		
		user.getChild("Nickname").setEndTextElementListener(new EndTextElementListener()
		{
			@Override
			public void end(String nickname)
			{
				try
				{
					if (TextUtils.isEmpty(nickname))
						return;
					
					userData.SetNickname(nickname);
				}
				catch (Exception e)
				{
					Logger.e("GetUserDataResponse", "Exception populating Nickname", e);
				}
			}
		});
		
		user.getChild("City").setEndTextElementListener(new EndTextElementListener()
		{
			@Override
			public void end(String city)
			{
				try
				{
					if (TextUtils.isEmpty(city))
						return;
					
					userData.SetCity(city);
				}
				catch (Exception e)
				{
					Logger.e("GetUserDataResponse", "Exception populating Nickname", e);
				}
			}
		});
		
		user.getChild("Country").setEndTextElementListener(new EndTextElementListener()
		{
			@Override
			public void end(String country)
			{
				try
				{
					if (TextUtils.isEmpty(country))
						return;
					
					userData.SetCountry(country);
				}
				catch (Exception e)
				{
					Logger.e("GetUserDataResponse", "Exception populating Nickname", e);
				}
			}
		});
		
		user.getChild("Gender").setEndTextElementListener(new EndTextElementListener()
		{
			@Override
			public void end(String gender)
			{
				try
				{
					// Matching is case-insensitive against three fixed words; empty text falls
					// through every branch without logging, and any other value leaves the gender
					// unchanged.
					if (gender.equalsIgnoreCase("human"))
						userData.SetGender(Gender.human);
					else if (gender.equalsIgnoreCase("female"))
						userData.SetGender(Gender.female);
					else if (gender.equalsIgnoreCase("male"))
						userData.SetGender(Gender.male);
					else if (gender.length() != 0)
						Logger.d("GetUserDataResponse", "Unrecognized gender: " + gender);
				}
				catch (Exception e)
				{
					Logger.e("GetUserDataResponse", "Exception populating Gender", e);
				}
			}
		});
		
		// Height and weight each carry their own unit, so a reply can mix metric height with
		// imperial weight; an unrecognized value keeps the previous unit.
		user.getChild("fitnessInfo").getChild("unit-height").setEndTextElementListener(new EndTextElementListener()
		{
			@Override
			public void end(String fitnessUnit)
			{
				try
				{
					if (fitnessUnit.equalsIgnoreCase("metric"))
						userData.SetHeightFitnessUnit(FitnessUnit.Metric);
					else if (fitnessUnit.equalsIgnoreCase("imperial"))
						userData.SetHeightFitnessUnit(FitnessUnit.Imperial);
					else if (fitnessUnit.length() != 0)
						Logger.d("GetUserDataResponse", "Unrecognized fitness unit: " + fitnessUnit);
				}
				catch (Exception e)
				{
					Logger.e("GetUserDataResponse", "Exception populating fitness unit", e);
				}
			}
		});
		
		user.getChild("fitnessInfo").getChild("unit-weight").setEndTextElementListener(new EndTextElementListener()
		{
			@Override
			public void end(String fitnessUnit)
			{
				try
				{
					if (fitnessUnit.equalsIgnoreCase("metric"))
						userData.SetWeightFitnessUnit(FitnessUnit.Metric);
					else if (fitnessUnit.equalsIgnoreCase("imperial"))
						userData.SetWeightFitnessUnit(FitnessUnit.Imperial);
					else if (fitnessUnit.length() != 0)
						Logger.d("GetUserDataResponse", "Unrecognized fitness unit: " + fitnessUnit);
				}
				catch (Exception e)
				{
					Logger.e("GetUserDataResponse", "Exception populating fitness unit", e);
				}
			}
		});
		
		user.getChild("fitnessInfo").getChild("weight").setEndTextElementListener(new EndTextElementListener()
		{
			@Override
			public void end(String weight)
			{
				try
				{
					if (TextUtils.isEmpty(weight))
						return;
					
					// Float.valueOf throws NumberFormatException on non-numeric text, which the
					// catch below logs, leaving the weight unset.
					userData.SetWeight(Float.valueOf(weight));
				}
				catch (Exception e)
				{
					Logger.e("GetUserDataResponse", "Exception populating weight", e);
				}
			}
		});
		
		user.getChild("fitnessInfo").getChild("height").setEndTextElementListener(new EndTextElementListener()
		{
			@Override
			public void end(String height)
			{
				try
				{
					if (TextUtils.isEmpty(height))
						return;
					
					userData.SetHeight(Float.valueOf(height));
				}
				catch (Exception e)
				{
					Logger.e("GetUserDataResponse", "Exception populating height", e);
				}
			}
		});
		
		user.getChild("fitnessInfo").getChild("time-zone").setEndTextElementListener(new EndTextElementListener()
		{
			@Override
			public void end(String timezone)
			{
				try
				{
					if (TextUtils.isEmpty(timezone))
						return;
					
					userData.SetTimezone(timezone);
				}
				catch (Exception e)
				{
					Logger.e("GetUserDataResponse", "Exception populating time zone", e);
				}
			}
		});

		user.getChild("fitnessInfo").getChild("push-notifications").setEndTextElementListener(new EndTextElementListener()
		{
			@Override
			public void end(String s)
			{
				try
				{
					if (TextUtils.isEmpty(s))
						return;

					// Only the integer 1 means true, e.g. "1" gives true while "0" or "2" give
					// false; the Integer is unboxed for the comparison, and non-numeric text is
					// caught and logged.
					userData.SetPushNotification(Integer.valueOf(s) == 1);
				}
				catch (Exception e)
				{
					Logger.e("GetUserDataResponse", "Exception populating push notification", e);
				}
			}
		});

		user.getChild("fitnessInfo").getChild("automatic-time-zone").setEndTextElementListener(new EndTextElementListener()
		{
			@Override
			public void end(String s)
			{
				try
				{
					if (TextUtils.isEmpty(s))
						return;

					// Same 0/1 convention as push-notifications, and likewise for
					// automatic-location below.
					userData.SetAutoTimezone(Integer.valueOf(s) == 1);
				}
				catch (Exception e)
				{
					Logger.e("GetUserDataResponse", "Exception populating auto time zone", e);
				}
			}
		});

		user.getChild("fitnessInfo").getChild("automatic-location").setEndTextElementListener(new EndTextElementListener()
		{
			@Override
			public void end(String s)
			{
				try
				{
					if (TextUtils.isEmpty(s))
						return;

					userData.SetAutoLocation(Integer.valueOf(s) == 1);
				}
				catch (Exception e)
				{
					Logger.e("GetUserDataResponse", "Exception populating auto time zone", e);
				}
			}
		});
		
		user.getChild("Language").setEndTextElementListener(new EndTextElementListener()
		{
			@Override
			public void end(String language)
			{
				try
				{
					if (TextUtils.isEmpty(language))
						return;
					
					// Codes are compared whole and case-insensitively, so "fr-CA" never takes the
					// "fr" branch and "en-US" falls through to the log line; the Korean branch
					// expects "kr" as written.
					if (language.equalsIgnoreCase("de"))
						userData.SetLanguage(Language.German);
					else if (language.equalsIgnoreCase("en"))
						userData.SetLanguage(Language.English);
					else if (language.equalsIgnoreCase("es"))
						userData.SetLanguage(Language.Spanish);
					else if (language.equalsIgnoreCase("fr"))
						userData.SetLanguage(Language.French);
					else if (language.equalsIgnoreCase("fr-CA"))
						userData.SetLanguage(Language.FrenchCanadian);
					else if (language.equalsIgnoreCase("ja"))
						userData.SetLanguage(Language.Japanese);
					else if (language.equalsIgnoreCase("kr"))
						userData.SetLanguage(Language.Korean);
					else if (language.equalsIgnoreCase("pt-BR"))
						userData.SetLanguage(Language.Portuguese);
					else if (language.equalsIgnoreCase("ru"))
						userData.SetLanguage(Language.Russian);
					else if (language.equalsIgnoreCase("zh-CN"))
						userData.SetLanguage(Language.ChineseSimplified);
					else if (language.equalsIgnoreCase("zh-TW"))
						userData.SetLanguage(Language.ChineseTraditional);
					else
						Logger.d("GetUserDataResponse", "Unrecognized language: " + language);
				}
				catch (Exception e)
				{
					Logger.e("GetUserDataResponse", "Exception populating weight", e);
				}
			}
		});
		
		user.getChild("Locale").setEndTextElementListener(new EndTextElementListener()
		{
			@Override
			public void end(String locale)
			{
				try
				{
					if (TextUtils.isEmpty(locale))
						return;

					userData.SetLocale(locale);
				}
				catch (Exception e)
				{
					Logger.e("GetUserDataResponse", "Exception populating weight", e);
				}
			}
		});
		
		user.getChild("Avatar").setEndTextElementListener(new EndTextElementListener()
		{
			@Override
			public void end(String url)
			{
				try
				{
					if (TextUtils.isEmpty(url))
						return;
					
					// Any URL containing ".gif" anywhere, not only as its extension, is skipped,
					// and the avatar stays unset.
					if (url.contains(".gif"))
						return;
					
					userData.SetAvatarUrl(url);
				}
				catch (Exception e)
				{
					Logger.e("GetUserDataResponse", "Exception populating avatar", e);
				}
			}
		});
		
		user.getChild("AboutMe").setEndTextElementListener(new EndTextElementListener()
		{
			@Override
			public void end(String greeting)
			{
				try
				{
					if (TextUtils.isEmpty(greeting))
						return;
					
					userData.SetAboutMe(greeting);
				}
				catch (Exception e)
				{
					Logger.e("GetUserDataResponse", "Exception populating Nickname", e);
				}
			}
		});
		
		// Listeners fire as elements are met, so document order, not this registration order,
		// decides when each one runs.
		bindBirthdate(user);
		bindEmailLogin(user);
		bindPhoneLogin(user);
	}
	
	/**
	 * Each listener updates one part and rebuilds the whole date from all three fields, so the
	 * value stored after the last of them is complete, e.g. BirthYear 1990, BirthMonth 5 and
	 * BirthDay 17 end as 17 May 1990 in any order.
	 */
	private void bindBirthdate(Element user)
	{
		user.getChild("BirthYear").setEndTextElementListener(new EndTextElementListener()
		{
			@Override
			public void end(String year)
			{
				try
				{
					if (TextUtils.isEmpty(year))
						return;
					
					birthYear = Integer.valueOf(year);
					GregorianCalendar calendar = new GregorianCalendar(birthYear, birthMonth, birthDay);
					userData.SetBirthdate(calendar.getTime());
				}
				catch (Exception e)
				{
					Logger.e("GetUserDataResponse", "Exception populating BirthYear", e);
				}
			}
		});
		
		user.getChild("BirthMonth").setEndTextElementListener(new EndTextElementListener()
		{
			@Override
			public void end(String month)
			{
				try
				{
					if (TextUtils.isEmpty(month))
						return;
					
					// For example "5" becomes 4, which Calendar reads as May; "13" becomes 12,
					// which the lenient calendar rolls into January of the next year.
					birthMonth = (Integer.valueOf(month) - 1);		//months are numbered 0 - 11
					GregorianCalendar cal = new GregorianCalendar(birthYear, birthMonth, birthDay);
					userData.SetBirthdate(cal.getTime());
				}
				catch (Exception e)
				{
					Logger.e("GetUserDataResponse", "Exception populating BirthMonth", e);
				}
			}
		});
		
		user.getChild("BirthDay").setEndTextElementListener(new EndTextElementListener()
		{
			@Override
			public void end(String day)
			{
				try
				{
					if (TextUtils.isEmpty(day))
						return;
					
					birthDay = Integer.valueOf(day);
					GregorianCalendar cal = new GregorianCalendar(birthYear, birthMonth, birthDay);
					userData.SetBirthdate(cal.getTime());
				}
				catch (Exception e)
				{
					Logger.e("GetUserDataResponse", "Exception populating BirthDay", e);
				}
			}
		});
	}
	
	/**
	 * A single LoginData is reused for every email element: the start listener resets it, the
	 * child listeners fill it, and the end listener copies its fields into userData, one entry per
	 * email element.
	 */
	private void bindEmailLogin(Element user)
	{
		final LoginData loginData = new LoginData();
		
		user.getChild("login").getChild("emails").getChild("email").setStartElementListener(new StartElementListener()
		{
			@Override
			public void start(Attributes attributes)
			{
				// Only Login and Verified are reset per entry; Primary, createdTS and currentLogin
				// keep the previous email's values when a later entry omits those children.
				loginData.Login = "";
				loginData.Verified = false;
			}
		});
		
		user.getChild("login").getChild("emails").getChild("email").getChild("address").setEndTextElementListener(new EndTextElementListener()
		{
			@Override
			public void end(String address)
			{
				if (TextUtils.isEmpty(address))
					return;
				
				loginData.Login = address;
			}
		});
		
		user.getChild("login").getChild("emails").getChild("email").getChild("status").setEndTextElementListener(new EndTextElementListener()
		{
			@Override
			public void end(String status)
			{
				if (TextUtils.isEmpty(status))
					return;

				if (status.equalsIgnoreCase("verified"))
					loginData.Verified = true;
				else if (status.equalsIgnoreCase("unverified"))
					loginData.Verified = false;
				else
					Logger.e("GetUserDataResponse", "Unknown status: " + status);
			}
		});

		user.getChild("login").getChild("emails").getChild("email").getChild("current-login").setEndTextElementListener(new EndTextElementListener()
		{
			@Override
			public void end(String currentLogin)
			{
				if (TextUtils.isEmpty(currentLogin))
					return;

				try {
					int login = Integer.parseInt(currentLogin);
					// Any positive number marks the current login, e.g. "2" gives true while "0"
					// or "-1" give false.
					if (login > 0) {
						loginData.currentLogin = true;
					}
					else {
						loginData.currentLogin = false;
					}
				}
				catch (Exception e) {
					// ignore malformed values
				}
			}
		});

		user.getChild("login").getChild("emails").getChild("email").getChild("create-ts").setEndTextElementListener(new EndTextElementListener()
		{
			@Override
			public void end(String ts)
			{
				if (TextUtils.isEmpty(ts))
					return;

				// Stored as given, with no seconds-to-milliseconds step unlike RegisteredDate; a
				// NumberFormatException from non-numeric text is not caught in this listener.
				loginData.createdTS = Long.parseLong(ts);
			}
		});

		user.getChild("login").getChild("emails").getChild("email").getChild("primary").setEndTextElementListener(new EndTextElementListener()
		{
			@Override
			public void end(String primary)
			{
				if (TextUtils.isEmpty(primary))
					return;

				// Only the exact text "1" counts as primary; "true" or "2" give false.
				if (primary.equalsIgnoreCase("1"))
					loginData.Primary = true;
				else
					loginData.Primary = false;
			}
		});

		user.getChild("login").getChild("emails").getChild("email").setEndElementListener(new EndElementListener()
		{
			@Override
			public void end()
			{
				// Runs at each closing email tag, adding the entry even when address was missing
				// or blank, in which case Login is the empty string set at start.
				userData.AddEmailLogin(loginData.Login, loginData.Verified, loginData.Primary, loginData.createdTS, loginData.currentLogin);
			}
		});
	}
	
	/**
	 * Same buffer-and-flush scheme as the email binding, but only the number and verification
	 * status are read and passed on.
	 */
	private void bindPhoneLogin(Element user)
	{
		final LoginData loginData = new LoginData();
		
		user.getChild("login").getChild("phones").getChild("phone").setStartElementListener(new StartElementListener()
		{
			@Override
			public void start(Attributes attributes)
			{
				loginData.Login = "";
				loginData.Verified = false;
			}
		});
		
		user.getChild("login").getChild("phones").getChild("phone").getChild("number").setEndTextElementListener(new EndTextElementListener()
		{
			@Override
			public void end(String address)
			{
				if (TextUtils.isEmpty(address))
					return;
				
				loginData.Login = address;
			}
		});
		
		user.getChild("login").getChild("phones").getChild("phone").getChild("status").setEndTextElementListener(new EndTextElementListener()
		{
			@Override
			public void end(String status)
			{
				if (TextUtils.isEmpty(status))
					return;
				
				if (status.equalsIgnoreCase("verified"))
					loginData.Verified = true;
				else if (status.equalsIgnoreCase("unverified"))
					loginData.Verified = false;
				else
					Logger.e("GetUserDataResponse", "Unknown status: " + status);
			}
		});
		
		user.getChild("login").getChild("phones").getChild("phone").setEndElementListener(new EndElementListener()
		{
			@Override
			public void end()
			{
				// An entry without a number is still added, with Login left as the empty string
				// from the start listener.
				userData.AddPhoneLogin(loginData.Login, loginData.Verified);
			}
		});
	}
}
