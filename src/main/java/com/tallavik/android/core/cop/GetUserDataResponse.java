/*
 * Builds a UserData profile from an XML response by registering android.sax listeners under the
 * User element of the given RootElement. Parse only wires the callbacks; the fields are filled as
 * the parser later reaches each element. Text values are stored when non-empty, gender, fitness
 * unit and language are mapped from fixed strings to enum values, and birth date parts are kept in
 * fields and recombined as each one arrives. Email and phone logins are each collected through one
 * shared LoginData that is reset at every start tag and flushed into UserData at every end tag.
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
import com.tallavik.android.core.HttpUtility;
import com.tallavik.android.core.Language;
import com.tallavik.android.core.Logger;
import com.tallavik.android.core.LoginData;
import com.tallavik.android.core.UserData;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.xml.sax.Attributes;

public class GetUserDataResponse extends CopResponse  {
	
	//Fields
	private UserData userData;
	/**
	 * Birth date parts arrive as separate elements, so they are held here between callbacks and
	 * every date callback rebuilds the Date from all three current values.
	 */
	private int birthYear;
	private int birthMonth;
	private int birthDay;

	/**
	 * Returns the object created by the most recent Parse call, which is null before Parse runs
	 * and only filled once the document has actually been parsed through that root.
	 */
	public UserData GetUserData() {
		return userData;
	}
	
	@Override
	protected void Parse(RootElement root) {
		
		// A new UserData per Parse call, so values from an earlier parse on this response are not
		// carried over.
		userData = new UserData();
		
		// Defaults used until the matching element is seen. Month 0 is January and
		// GregorianCalendar is lenient by default, so with only BirthYear 1990 present the date
		// becomes (1990, 0, 0), which rolls back to December 31, 1989.
		birthYear = Calendar.getInstance().get(Calendar.YEAR);
		birthMonth = 0;
		birthDay = 0;
		
		// Every lookup below is relative to User, so matching elements anywhere else in the
		// document fire no callback.
		Element user = root.getChild("User");
		
		user.getChild("razer-id").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				try {
					// Empty text returns early and leaves whatever default UserData already holds
					// for this field.
					if (TextUtils.isEmpty(body))
						return;
					
					userData.SetRazerId(body);
				} catch (Exception exc) {
					Logger.e("GetUserDataResponse", 
							"Exception populating razer-id",  exc);
				}
			}
		});
		
		user.getChild("LastName").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				try {
					if (TextUtils.isEmpty(body))
						return;
					
					userData.SetLastName(body);;
				} catch (Exception exc) {
					Logger.e("GetUserDataResponse", 
							"Exception populating LastName",  exc);
				}
			}
		});
		
		user.getChild("FirstName").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				try {
					if (TextUtils.isEmpty(body))
						return;
					
					userData.SetFirstName(body);;
				} catch (Exception exc) {
					Logger.e("GetUserDataResponse", 
							"Exception populating FirstName",  exc);
				}
			}
		});
		
		user.getChild("Nickname").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				try {
					if (TextUtils.isEmpty(body))
						return;
					
					userData.SetNickname(body);;
				} catch (Exception exc) {
					Logger.e("GetUserDataResponse", 
							"Exception populating Nickname",  exc);
				}
			}
		});
		
		user.getChild("Gender").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				try {
					// Compared case-insensitively with no empty check first; an empty body matches
					// nothing and is skipped by the length test, while any other unknown value is
					// logged at debug level and gender stays unset.
					if (body.equalsIgnoreCase("human")) {
						userData.SetGender(Gender.human);
					} else if (body.equalsIgnoreCase("female")) {
						userData.SetGender(Gender.female);
					} else if (body.equalsIgnoreCase("male")) {
						userData.SetGender(Gender.male);
					} else if (body.length() != 0){
						Logger.d("GetUserDataResponse", 
								"Unrecognized gender: "  + body);
					}
				} catch (Exception exc) {
					Logger.e("GetUserDataResponse", 
							"Exception populating Gender",  exc);
				}
			}
		});
		
		// Same mapping pattern as gender, applied to the unit element nested inside fitnessInfo.
		user.getChild("fitnessInfo").getChild("unit").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				try {
					if (body.equalsIgnoreCase("metric")) {
						userData.SetFitnessUnit(FitnessUnit.Metric);
					} else if (body.equalsIgnoreCase("imperial")) {
						userData.SetFitnessUnit(FitnessUnit.Imperial);
					} else if (body.length() != 0){
						Logger.d("GetUserDataResponse", 
								"Unrecognized fitness unit: "  + body);
					}
				} catch (Exception exc) {
					Logger.e("GetUserDataResponse", 
							"Exception populating fitness unit",  exc);
				}
			}
		});
		
		user.getChild("fitnessInfo").getChild("weight").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				try {
					if (TextUtils.isEmpty(body))
						return;
					
					// Float.valueOf parses text such as "72.5" to 72.5f; non-numeric text throws
					// NumberFormatException, which the catch below logs, leaving weight unset.
					userData.SetWeight(Float.valueOf(body));
				} catch (Exception exc) {
					Logger.e("GetUserDataResponse", 
							"Exception populating weight",  exc);
				}
			}
		});
		
		user.getChild("fitnessInfo").getChild("height").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				try {
					if (TextUtils.isEmpty(body))
						return;
					
					userData.SetHeight(Float.valueOf(body));
				} catch (Exception exc) {
					Logger.e("GetUserDataResponse", 
							"Exception populating height",  exc);
				}
			}
		});
		
		user.getChild("Language").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				try {
					if (TextUtils.isEmpty(body))
						return;
					
					// equalsIgnoreCase compares whole strings, so "FR-ca" matches fr-CA but "fr"
					// only matches French, not the Canadian variant; codes outside this list are
					// logged and leave the language unset.
					if (body.equalsIgnoreCase("de")) {
						userData.SetLanguage(Language.German);
					} else if (body.equalsIgnoreCase("en")) {
						userData.SetLanguage(Language.English);
					} else if (body.equalsIgnoreCase("es")) {
						userData.SetLanguage(Language.Spanish);
					} else if (body.equalsIgnoreCase("fr")) {
						userData.SetLanguage(Language.French);
					} else if (body.equalsIgnoreCase("fr-CA")) {
						userData.SetLanguage(Language.FrenchCanadian);
					} else if (body.equalsIgnoreCase("ja")) {
						userData.SetLanguage(Language.Japanese);
					} else if (body.equalsIgnoreCase("kr")) {
						userData.SetLanguage(Language.Korean);
					} else if (body.equalsIgnoreCase("pt-BR")) {
						userData.SetLanguage(Language.Portuguese);
					} else if (body.equalsIgnoreCase("ru")) {
						userData.SetLanguage(Language.Russian);
					} else if (body.equalsIgnoreCase("zh-CN")) {
						userData.SetLanguage(Language.ChineseSimplified);
					} else if (body.equalsIgnoreCase("zh-TW")) {
						userData.SetLanguage(Language.ChineseTraditional);
					} else {
						Logger.d("GetUserDataResponse", 
								"Unrecognized language: "  + body);
					}
				} catch (Exception exc) {
					Logger.e("GetUserDataResponse", 
							"Exception populating weight",  exc);
				}
			}
		});
		
		user.getChild("Locale").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				try {
					if (TextUtils.isEmpty(body))
						return;
					
					// Unlike Language, the locale is kept as the raw text with no mapping or
					// check.
					userData.SetLocale(body);
				} catch (Exception exc) {
					Logger.e("GetUserDataResponse", 
							"Exception populating weight",  exc);
				}
			}
		});
		
		user.getChild("Avatar").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				try {
					if (TextUtils.isEmpty(body))
						return;
					
					// The body is passed as the address of an image to HttpGetBitmap from inside
					// the parse callback, and any exception from that request is caught and
					// logged, leaving the avatar unset.
					userData.SetAvatar(
							HttpUtility.getInstance().HttpGetBitmap(body));;
				} catch (Exception exc) {
					Logger.e("GetUserDataResponse", 
							"Exception populating avatar",  exc);
				}
			}
		});
		
		// These helpers register listeners on other elements of the same User tree, so the order
		// of these three calls does not change the result.
		parseBirthDate(user);
		parseEmailLogins(user);
		parsePhoneLogins(user);
	}
	
	//Specific parsing
	private void parseBirthDate(Element user) {
		
		// Each date callback stores its part and then recomputes the full date. For BirthYear
		// 1990, BirthMonth 6, BirthDay 15 in that order the stored date goes (1990, 0, 0), then
		// (1990, 5, 0), which is May 31, then (1990, 5, 15), which is June 15, 1990.
		user.getChild("BirthYear").setEndTextElementListener(new EndTextElementListener() {
			
			@Override
			public void end(String body) {
				try {
					if (TextUtils.isEmpty(body))
						return;
					
					birthYear = Integer.valueOf(body);
					
					GregorianCalendar cal = new GregorianCalendar(birthYear, birthMonth, birthDay);
					userData.SetBirthdate(cal.getTime());
				} catch (Exception exc) {
					Logger.e("GetUserDataResponse", "Exception populating BirthYear", exc);
				}
			}
		});
		
		user.getChild("BirthMonth").setEndTextElementListener(new EndTextElementListener() {
			
			@Override
			public void end(String body) {
				try {
					if (TextUtils.isEmpty(body))
						return;
					
					//java.util.GregorianCalendar is wonky with months, 0 based :|
					//so here we try to make sure we consistently use 0 - 11 
					birthMonth = Integer.valueOf(body) - 1;
					
					GregorianCalendar cal = new GregorianCalendar(birthYear, birthMonth, birthDay);
					userData.SetBirthdate(cal.getTime());
				} catch (Exception exc) {
					Logger.e("GetUserDataResponse", "Exception populating BirthMonth", exc);
				}
			}
		});
		
		user.getChild("BirthDay").setEndTextElementListener(new EndTextElementListener() {
			
			@Override
			public void end(String body) {
				try {
					if (TextUtils.isEmpty(body))
						return;
					
					// The day is used as given because GregorianCalendar days are 1-based, unlike
					// the month above.
					birthDay = Integer.valueOf(body);
					
					GregorianCalendar cal = new GregorianCalendar(birthYear, birthMonth, birthDay);
					userData.SetBirthdate(cal.getTime());
				} catch (Exception exc) {
					Logger.e("GetUserDataResponse", "Exception populating BirthDay", exc);
				}
			}
		});
	}
	
	/**
	 * A single LoginData is shared by all email callbacks: the start tag clears it, address and
	 * status fill it, and the end tag copies it into UserData. For an email with address a@x and
	 * status verified this yields AddEmailLogin("a@x", true). These callbacks have no try/catch
	 * around them.
	 */
	private void parseEmailLogins(Element user) {
		
		//Just do this heres ince all the vals will get reset
		//anyway when a new email is read
		final LoginData loginData = new LoginData();
		
		// The reset is needed because loginData is reused; without it an email with no status
		// element would inherit the verified flag of the email before it.
		user.getChild("login").getChild("emails").getChild("email").setStartElementListener(new StartElementListener() {
			
			@Override
			public void start(Attributes attributes) {
				loginData.Login = "";
				loginData.Verified = false;
			}
		});
		
		user.getChild("login").getChild("emails").getChild("email").getChild("address").setEndTextElementListener(new EndTextElementListener() {
			
			@Override
			public void end(String body) {
				if (TextUtils.isEmpty(body))
					return;
				
				loginData.Login = body;
			}
		});
		
		user.getChild("login").getChild("emails").getChild("email").getChild("status").setEndTextElementListener(new EndTextElementListener() {
			
			@Override
			public void end(String body) {
				// An unknown status is logged at error level and leaves Verified at its reset
				// value of false unless an earlier status in the same email set it.
				if (TextUtils.isEmpty(body))
					return;
				
				if (body.equalsIgnoreCase("verified")) {
					loginData.Verified = true;
				} else if (body.equalsIgnoreCase("unverified")) {
					loginData.Verified = false;
				} else {
					Logger.e("GetUserDataResponse", "Unknown status: " + body);
				}
			}
		});
		
		user.getChild("login").getChild("emails").getChild("email").setEndElementListener(new EndElementListener() {
			
			@Override
			public void end() {
				// Runs at every closing email tag, even when no address was read, in which case
				// the login added is the empty string.
				userData.AddEmailLogin(loginData.Login, loginData.Verified);
			}
		});
		
	}
	
	/**
	 * Same reset, fill and flush cycle as the email logins, reading the number element and passing
	 * the result to AddPhoneLogin.
	 */
	private void parsePhoneLogins(Element user) {
		
		//Just do this heres ince all the vals will get reset
		//anyway when a new phone is read
		final LoginData loginData = new LoginData();
		
		// Clearing here keeps one phone's number or verified flag from leaking into the next phone
		// entry.
		user.getChild("login").getChild("phones").getChild("phone").setStartElementListener(new StartElementListener() {
			
			@Override
			public void start(Attributes attributes) {
				loginData.Login = "";
				loginData.Verified = false;
			}
		});
		
		user.getChild("login").getChild("phones").getChild("phone").getChild("number").setEndTextElementListener(new EndTextElementListener() {
			
			@Override
			public void end(String body) {
				if (TextUtils.isEmpty(body))
					return;
				
				loginData.Login = body;
			}
		});
		
		user.getChild("login").getChild("phones").getChild("phone").getChild("status").setEndTextElementListener(new EndTextElementListener() {
			
			@Override
			public void end(String body) {
				if (TextUtils.isEmpty(body))
					return;
				
				if (body.equalsIgnoreCase("verified")) {
					loginData.Verified = true;
				} else if (body.equalsIgnoreCase("unverified")) {
					loginData.Verified = false;
				} else {
					Logger.e("GetUserDataResponse", "Unknown status: " + body);
				}
			}
		});
		
		user.getChild("login").getChild("phones").getChild("phone").setEndElementListener(new EndElementListener() {
			
			@Override
			public void end() {
				// Runs at every closing phone tag, so a phone element with no number still adds an
				// entry with an empty login.
				userData.AddPhoneLogin(loginData.Login, loginData.Verified);
			}
		});
		
	}
	
}
