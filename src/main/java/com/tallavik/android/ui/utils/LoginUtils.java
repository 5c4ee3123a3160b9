/*
 * Stores a signed-in user as an Android AccountManager account and prepares the text views of the
 * login screens. addNewAccount first looks for an account of the app's type whose stored uuid
 * matches the AuthData. If it finds one, it refreshes that account through setAccountData;
 * otherwise it creates an account with a unique space-padded name and fills it the same way. Both
 * paths record the account name as the last login in the authentication model's shared
 * preferences. setAccountData writes credentials, profile fields and timestamps as user data, then
 * marks the account active and calls the listener. The other helpers attach clickable links for
 * terms, privacy and open-source notices, switch password visibility, and save the avatar as a PNG
 * in the app's files directory.
 */
package com.tallavik.android.ui.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.widget.AppCompatTextView;

import com.tallavik.android.auth.base.CommonConstants;
import com.tallavik.android.auth.model.ModelCache;
import com.tallavik.android.auth.model.SynapseAuthenticationConfig;
import com.tallavik.android.auth.utils.AuthUtils;
import com.tallavik.android.auth.utils.OnAccountAddedListener;
import com.tallavik.android.auth.model.SynapseAuthenticationModel;
import com.tallavik.android.auth.utils.OnAccountAddedListener;
import com.tallavik.android.core.UserDataV7;
import com.tallavik.android.core.models.AuthData;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.activity.ActivitySoftwareLicenses;
import com.tallavik.android.ui.activity.WebViewActivity;
import com.tallavik.android.ui.components.CuxV2AccentedButton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * helper class.
 */
public class LoginUtils
{
    /**
     * saving last login name
     *
     * @param sam   model holding the account shared preferences
     * @param email account name to store
     */
    private static void saveLastName(SynapseAuthenticationModel sam, String email)
    {
        // Callers pass the Android account name, not an address. It is stored under one fixed key;
        // commit writes synchronously before returning, and its success flag is not checked.
        SharedPreferences sharedPref = sam.getAccountSharedPrefs();
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("com.tallavik.mobilekit.account.last_name", email);
        editor.commit();
    }

    /**
     * setting and refreshing new account
     *
     * @return true if an account was updated or added
     */
    public static boolean addNewAccount(Context context, AccountManager accountManager, UserDataV7 ud, AuthData authData, OnAccountAddedListener listener)
    {
        // Everything below depends on canAccessAccount; when it is false the method only shows the
        // model's error toast and returns false.
        SynapseAuthenticationModel sam = ModelCache.getInstance(context).getAuthenticationModel();
        if (sam.canAccessAccount())
        {
            // A null AuthData returns false before any account is read or the listener is called.
            if (null == authData)
                return false;

            // Only accounts of this app's account type are searched and counted, so accounts of
            // other types never affect matching or the generated name.
            final Account[] allAccounts = accountManager.getAccountsByType(CommonConstants.getAccountType(context));
            final int size = null == allAccounts ? 0 : allAccounts.length;

            for (Account account : allAccounts)
            {
                // Accounts written by setAccountData carry the uuid under both keys; the USER_ID
                // key is read only when the uuid key is missing.
                String uuid = accountManager.getUserData(account, "com.tallavik.account.uuid");
                if (null == uuid)
                    uuid = accountManager.getUserData(account, "com.tallavik.cux.base.USER_ID");
                // The comparison is exact and case-sensitive, and the first matching account ends
                // the search.
                if (uuid != null && uuid.equals(authData.getUuid()))
                {
                    // The refresh passes no listener and no package name, so allowed apps stay as
                    // they were, and the listener is called exactly once, on the next lines.
                    setAccountData(account, accountManager, ud, authData, null, null, false);
                    saveLastName(sam,account.name);
                    if (null != listener)
                        listener.onAccountAdded(true, account);
                    return true;
                }
            }

            // each additional account name gets one more trailing space to stay unique
            StringBuffer newSyanpseAccountStringBuilder = new StringBuffer(context.getString(R.string.razer_account_type_name_label));
            // With two existing accounts, the name starts as the label plus two spaces; if one of
            // them already uses that name, it becomes the label plus three spaces, and so on.
            for (int i = 0; i < size; i++)
                newSyanpseAccountStringBuilder.append(" ");
            // a removed account can leave that name in use, so more spaces are added until it is free
            while (AuthUtils.isNameTaken(allAccounts, newSyanpseAccountStringBuilder.toString()))
                newSyanpseAccountStringBuilder.append(" ");
            Account account = new Account(newSyanpseAccountStringBuilder.toString(), CommonConstants.getAccountType(context));
            // The OAuth credentials become the account password and no initial user data is set.
            // If the account cannot be added, the method returns false before the last login name
            // is saved or the listener is called.
            if (!accountManager.addAccountExplicitly(account,
                    authData.getOAuthCredentials(),
                    null))
                return false;
            // The name is saved before setAccountData runs, so it is recorded even if that call
            // returns early.
            saveLastName(sam, account.name);
            // With setAllowedApps true, the allowed-apps value is cleared and setAccountIsActive
            // then adds this package name.
            setAccountData(account, accountManager, ud, authData, listener, context.getPackageName(), true);

            // A newly added account has no stored uuid yet, so setAccountData passes its uuid
            // check and calls the listener before this returns true.
            return true;
        } else {
            try
            {
                // Even when the toast is shown, this branch still ends with false at the bottom of
                // the method.
                sam.showAuthenticatorErrorToast();
            }
            catch(Exception ex)
            {
                Log.e("exceptionCaught", "exception:" + ex.getMessage());
                // A failure while showing the toast is only logged, and the result is still false.
                return false;
            }
        }
        return false;

    }

    /**
     * Method to save avatar as PNG into the app's profile picture directory
     *
     * @param context        - context
     * @param sam            - SynapseAuthenticationModel instance
     * @param razerUserData- UserDataV7 instance
     */
    public static void saveProfilePictureToStorage(Context context, SynapseAuthenticationModel sam, UserDataV7 razerUserData)
    {
        // With no avatar bitmap, nothing is written and no directory is created.
        Bitmap profBitmap = razerUserData.GetAvatar();
        if (null == profBitmap)
            return;

        Environment.getExternalStorageDirectory().toString();
        // The directory lives in the app's internal files directory; File joins the child to the
        // parent, so the leading slash still yields a subfolder of getFilesDir.
        File rzrProfDir = new File(context.getFilesDir(), "/rzr_prof_dir");
        if (!rzrProfDir.isDirectory())
        {
            rzrProfDir.mkdir();
        }

        // mkdir can fail without throwing, so the directory is checked again, and the method stops
        // with a warning if it still does not exist.
        if (!rzrProfDir.isDirectory())
        {
            Log.w("LoginUtils", "Could not locate or createAuthenticatorUi Razer profile directory.");
            return;
        }

        try
        {
            // The file is named after the model's current user id, not after the UserDataV7 passed
            // in. Each id has one file, and FileOutputStream truncates it, so every save replaces
            // the previous picture.
            String uuid = sam.getRazerUser().GetId();
            String profFile = uuid + ".png";
            File profPicture = new File(rzrProfDir, profFile);
            FileOutputStream fos = new FileOutputStream(profPicture);
            // PNG is lossless, and Android ignores the quality argument for it. If compression
            // fails, the method only logs a warning and still closes the stream.
            if (!profBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos))
            {
                Log.w("LoginUtils", "Could not save prof picture to external storage.");
            }

            fos.close();

        }
        catch (IOException ex)
        {
            // Errors from opening or closing the file are logged and not rethrown, so callers
            // cannot tell whether the picture was saved.
            Log.e("exceptionCaught", "exception:" + ex.getMessage());
        }

    }

    /**
     * Appends the package name to the stored ", "-separated list, treating a missing value as
     * empty. For example, "a.b" followed by "c.d" gives "a.b, c.d", and calling it twice appends
     * the name twice.
     */
    public static void setAccountAllowedApp(AccountManager accountManager, Account account, String appPackageName)
    {
        String allowedApps = accountManager.getUserData(account, "com.tallavik.account.allowed_apps");
        if (null == allowedApps)
            allowedApps = "";
        allowedApps += (allowedApps.isEmpty() ? "" : ", ") + appPackageName;
        accountManager.setUserData(account, "com.tallavik.account.allowed_apps", allowedApps);
    }

    /**
     * Used by addNewAccount for both the refresh and the new-account path. It writes only when the
     * account, AuthData and manager are present and the uuids do not conflict.
     */
    public static void setAccountData(Account account, AccountManager accountManager,
                                      UserDataV7 userDataV7, final AuthData stackAuthData,
                                      OnAccountAddedListener listener, String appPackageName, boolean setAllowedApps)
    {
        // The log runs before the early returns, so calls that change nothing still show which
        // inputs were null.
        Log.i("LoginUtils", "LoginUtils::addAccountInternal\n" +
                    "\taccount is " + ((null == account) ? "null" : "not null") + "\n" +
                    "\taccountManager is " + ((null == accountManager) ? "null" : "not null") + "\n" +
                    "\tauthData is " + ((null == stackAuthData) ? "null" : "not null") + "\n" +
                    "\tuserDataV7 is " + ((null == userDataV7) ? "null" : "not null") + "\n" +
                    "\tpackageName is " + appPackageName);

        // A null account or AuthData returns without writing anything and without calling the
        // listener.
        if (account == null
                || stackAuthData == null)
            return;

        if (accountManager == null)
            return;

        // Uuids are compared ignoring case, so "AB12" matches "ab12". The check applies only when
        // both sides exist, so an account with no stored uuid always passes. A mismatch returns
        // before any write and without calling the listener.
        String me = accountManager.getUserData(account, "com.tallavik.account.uuid");
        String other = stackAuthData.getUuid();
        if (null != me)
            me = me.toLowerCase();
        if(null != other)
            other = other.toLowerCase();
        if (null != me && null != other)
        {
            if (!me.equals(other))
            {
                return;
            }
        }

        // This clears the whole allowed-apps value; setAccountIsActive below adds the package.
        if(setAllowedApps)
            accountManager.setUserData(account, "com.tallavik.account.allowed_apps", "");

        // Optional values are written only when present, so refreshing an existing account keeps
        // its older values for any field this AuthData lacks.
        final String ssoCredentials = stackAuthData.getSSOCredentials();
        if (null != ssoCredentials)
            accountManager.setUserData(account, "com.tallavik.cux.base.SSO_CREDENTIALS", ssoCredentials);

        final String stackOAuthCreds = stackAuthData.getOAuthCredentials();
        // The OAuth credentials, login type, registration key and session token follow the same
        // rule: each is set only when it is non-null.
        if (null != stackAuthData.getOAuthCredentials())
            accountManager.setUserData(account, "com.tallavik.account.oauth.credentials", stackOAuthCreds);
        if (null != stackAuthData.getOAuthLoginType())
            accountManager.setUserData(account, "com.tallavik.account.oauth.type", stackAuthData.getOAuthLoginType());
        if (null != stackAuthData.getRegistrationKey())
            accountManager.setUserData(account, "com.tallavik.account.registration_key", stackAuthData.getRegistrationKey());
        if (null != stackAuthData.getSessionToken())
            accountManager.setUserData(account, "com.tallavik.account.session_token", stackAuthData.getSessionToken());
        // Profile fields come from UserDataV7 and are skipped entirely when it is null.
        String razerId = null != userDataV7 ? userDataV7.GetRazerId() : null;
        if (null != razerId)
            accountManager.setUserData(account, "com.tallavik.account.sso.id", razerId);
        if (null != userDataV7 && null != userDataV7.GetNickname())
            accountManager.setUserData(account, "com.tallavik.account.sso.nickname", userDataV7.GetNickname());
        // The uuid is written under both keys that addNewAccount reads and that updateAccount
        // compares against, even when the value is null.
        accountManager.setUserData(account, "com.tallavik.account.uuid", stackAuthData.getUuid());
        accountManager.setUserData(account, "com.tallavik.cux.base.USER_ID", stackAuthData.getUuid());
        // updateAccount later replaces only this raw user-data key.
        if (null != userDataV7)
            accountManager.setUserData(account, "com.tallavik.account.user_data_xml", userDataV7.GetRawUserData());

        // An empty avatar URL is treated like a missing one and leaves any stored URL in place.
        if (null != userDataV7 && !TextUtils.isEmpty(userDataV7.GetAvatarUrl()))
            accountManager.setUserData(account, "com.tallavik.account.user_data_avatar_url", userDataV7.GetAvatarUrl());

        // The update time is the current wall-clock time, while the login time comes from
        // AuthData; both are stored as decimal millisecond strings.
        accountManager.setUserData(account, "com.tallavik.account.user_data_xml.last_update", Long.toString(System.currentTimeMillis()));
        accountManager.setUserData(account, "com.tallavik.cux.base.LAST_LOGIN_TIME", Long.toString(stackAuthData.getLastLoginTimeMs()));
        accountManager.setUserData(account, "com.tallavik.account.oauth.client_id", SynapseAuthenticationConfig.APP_CLIENT_ID);
        // The configured scope is stored with spaces in place of commas, so "a,b,c" becomes "a b
        // c".
        accountManager.setUserData(account, "com.tallavik.account.oauth.scope", SynapseAuthenticationConfig.APP_SCOPE.replace(",", " "));

        accountManager.setUserData(account, "com.tallavik.account.oauth.service_code", SynapseAuthenticationConfig.getFormattedServiceCode());

        // Activation runs after all data writes. On the refresh path appPackageName is null.
        setAccountIsActive(accountManager, account, true, appPackageName);

        // The listener is reached only when none of the early returns above were taken.
        if (null != listener)
            listener.onAccountAdded(true, account);
    }


    /**
     * The active flag is stored as the string "true" or "false". The allowed-apps value changes
     * only when a package name is given. AuthUtils holds the one implementation.
     */
    public static void setAccountIsActive(AccountManager accountManager, Account account, boolean set, String packageName)
    {
        AuthUtils.setAccountIsActive(accountManager, account, set, packageName);
    }

    /**
     * The view's current text serves as a format template, with the terms label filling %1$s and
     * the privacy label filling %2$s. Each label becomes a bold, colored, clickable link that
     * opens WebViewActivity.
     */
    public static SpannableString setUpTermsAndCondition(Context cntx, AppCompatTextView view, String linkTextColor) {
        Context context = cntx.getApplicationContext();
        final String terms = context.getString(R.string.cux_terms_of_service);
        final String privacyPolicy = context.getString(R.string.cux_privacy_policy);
        final String privacyUrl = view.getContext().getString(R.string.cux_url_privacy_policy);
        final String termsURL = context.getString(R.string.cux_terms_of_service_2);
        String yourContent = view.getText().toString();
        // Text without the placeholder is returned as-is, and the view is left unchanged.
        if (yourContent.indexOf("%1$s") < 0)
            return new SpannableString(yourContent);
        // A template "Read %1$s and %2$s" with labels T and P becomes "Read T and P".
        yourContent = String.format(yourContent, terms, privacyPolicy);
        SpannableString ss = new SpannableString(yourContent);
        // indexOf finds the first occurrence, so if the label text also appears earlier in the
        // sentence, the link lands there.
        final int termsStart = yourContent.indexOf(terms);
        final int termsEnd = termsStart + terms.length();
        final int privacyStart = yourContent.indexOf(privacyPolicy);
        final int privacyEnd = privacyStart + privacyPolicy.length();
        // If either label is not found, the unstyled string is returned and the view keeps its
        // template text.
        if (termsStart == -1 || termsEnd == -1 || privacyStart == -1 || privacyEnd == -1) {
            return ss;
        }
        // Any exception while opening the privacy page is logged, and a retry-later toast is shown
        // instead.
        ClickableSpan privacyClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                try
                {
                    WebViewActivity.startActivity(context, context.getString(R.string.cux_privacy_policy), privacyUrl, true);
                }
                catch(Exception ex)
                {
                    Log.e("exceptionCaught", "exception:" + ex.getMessage());
                    Toast.makeText(context, R.string.chrome_app_updating_please_try_again_later, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {// override updateDrawState
                super.updateDrawState(ds);
                ds.setUnderlineText(false); // set to false to remove underline
            }
        };
        // The terms link opens termsURL; failures show the same toast but are not logged.
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                try
                {
                    WebViewActivity.startActivity(context,context.getString(R.string.cux_terms_of_service), termsURL, true);
                }
                catch(Exception ex)
                {
                    Toast.makeText(context, R.string.chrome_app_updating_please_try_again_later, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {// override updateDrawState
                super.updateDrawState(ds);
                ds.setUnderlineText(false); // set to false to remove underline
            }
        }, termsStart, termsEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        ss.setSpan(privacyClick, privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, after the
        // click spans have already been attached to ss.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor(linkTextColor)), termsStart, termsEnd, 0);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor(linkTextColor)), privacyStart, privacyEnd, 0);
        ss.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), termsStart, termsEnd, 0);
        ss.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), privacyStart, privacyEnd, 0);
        view.setText(ss);
        // ClickableSpan only receives taps when the view uses LinkMovementMethod.
        view.setMovementMethod(LinkMovementMethod.getInstance());
        return ss;
    }

    /**
     * The label is set from resources as a SpannableString with no spans.
     */
    public static void setupContinueAsGuest(TextView continueAsGuestTextView)
    {
        Context context = continueAsGuestTextView.getContext();
        String continueAsGuestText = context.getString(R.string.cux_label_continue_as_guest);

        SpannableString biggerSpan = new SpannableString(continueAsGuestText);
        continueAsGuestTextView.setText(biggerSpan);
    }

    /**
     * The whole current text gets an UnderlineSpan. toString discards any spans already on the
     * view, and markup in the text is not parsed.
     */
    public static void setupResendEmail(TextView resendEmail)
    {
        String htmlEmail = resendEmail.getText().toString();
        SpannableString content = new SpannableString(htmlEmail);
        content.setSpan(new UnderlineSpan(), 0, htmlEmail.length(), 0);
        resendEmail.setText(content);
    }

    public static void setupShowHidePassword(EditText passwordEdit, ToggleButton showHidePassword)
    {
        showHidePassword.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b)
            {
                // The length is read before the input type changes, and the cursor is then placed
                // after the last character.
                int selectionStart = passwordEdit.getText().toString().length();
                // Checked shows the password as plain text; unchecked masks it again.
                if (b)
                    passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                else
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

                passwordEdit.setSelection(selectionStart);
            }
        });
    }

    /**
     * The text is set as a SpannableString with no spans.
     */
    public static void setupSwitchScreen(final CuxV2AccentedButton button, final String text)
    {
        SpannableString buttonText = new SpannableString(text);
        button.setText(buttonText);
    }

    /**
     * Replaces only the stored raw user data, and only when the UserDataV7 belongs to this
     * account. It returns false when the account, the data, the raw data or the uuid is missing.
     */
    public static boolean updateAccount(AccountManager accountManager, Account account, UserDataV7 ud)
    {
        if (null != ud && null != account && null != ud.GetRawUserData() && null != ud.getUUID())
        {
            // Unlike setAccountData, this comparison is case-sensitive, so "AB12" and "ab12" count
            // as different users.
            if (!ud.getUUID().equals(accountManager.getUserData(account, "com.tallavik.account.uuid")))
                return false;
            // The last-update timestamp written by setAccountData is not changed here.
            accountManager.setUserData(account, "com.tallavik.account.user_data_xml", ud.GetRawUserData());
            return true;
        }
        return false;
    }

    public static void setUpTermsAndCondition(final Context context, final AppCompatTextView termsAndCond, final AppCompatTextView privacyPolicy, final AppCompatTextView openSourceNotice, String linkTextColor, final String softwareLicense, final boolean isDarkTheme) {
        // -1 means no link color. Opaque white, "#FFFFFFFF", also parses to -1, so it too keeps
        // the default color.
        int linkColorInt = -1;
        if(!TextUtils.isEmpty(linkTextColor))
            linkColorInt = Color.parseColor(linkTextColor);
        setUpTermsAndCondition(context, termsAndCond, privacyPolicy, openSourceNotice, linkColorInt, softwareLicense, isDarkTheme);
    }

    /**
     * Each of the three views receives its own label as a single link covering the whole text.
     */
    public static void setUpTermsAndCondition(final Context cntx, final AppCompatTextView termsAndCond, final AppCompatTextView privacyPolicy, final AppCompatTextView openSourceNotice, int linkTextColor, final String softwareLicense, final boolean isDarkTheme) {
        // The application context is used for strings and for starting activities, which is why
        // the intents below add FLAG_ACTIVITY_NEW_TASK.
        Context context = cntx.getApplicationContext();
        final String privacyUrl = context.getString(R.string.cux_url_privacy_policy);
        final String termsURL = context.getString(R.string.cux_terms_of_service_2);
        context.getString(R.string.software_policy_url);
        String yourContent = context.getString(R.string.cux_terms_of_service);
        termsAndCond.setText(yourContent);
        final String terms = yourContent;
        yourContent = context.getString(R.string.cux_privacy_policy);
        privacyPolicy.setText(yourContent);
        final String privacyText = yourContent;
        yourContent = context.getString(R.string.open_source_software_notice);
        openSourceNotice.setText(yourContent);
        final String openSource = yourContent;

        // Opens ActivitySoftwareLicenses with the dark-theme flag, and with the license text when
        // one is given.
        ClickableSpan openSourceClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, ActivitySoftwareLicenses.class);
                if(softwareLicense != null)
                {
                    intent.putExtra("softwareLicense", softwareLicense);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                intent.putExtra("darkTheme", isDarkTheme);
                // Starting an activity from a non-activity context requires
                // FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false); // set to false to remove underline

            }
        };


        // Opens the privacy page titled with the label shown in the view; failures are logged and
        // a retry-later toast is shown.
        ClickableSpan privacyPolicyClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                try
                {
                    WebViewActivity.startActivity(context, privacyText, privacyUrl, true);
                }
                catch(Exception ex)
                {
                    Log.e("exceptionCaught", "exception:" + ex.getMessage());
                    Toast.makeText(context, R.string.chrome_app_updating_please_try_again_later, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {// override updateDrawState
                super.updateDrawState(ds);
                ds.setUnderlineText(false); // set to false to remove underline
            }
        };

        // Opens termsURL; failures show the retry-later toast without logging.
        ClickableSpan termsClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                try
                {
                    WebViewActivity.startActivity(context,terms, termsURL, true);
                }
                catch(Exception ex)
                {
                    Toast.makeText(context, R.string.chrome_app_updating_please_try_again_later, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds)
            {// override updateDrawState
                super.updateDrawState(ds);
                ds.setUnderlineText(false); // set to false to remove underline
            }
        };


        // Each link covers its whole label, from 0 to the label's length.
        SpannableStringBuilder ssbOpenSourceNotice = new SpannableStringBuilder(openSource);
        int openSourceStart = 0;
        int openSourceEnd = openSourceStart + openSource.length();
        ssbOpenSourceNotice.setSpan(openSourceClick, openSourceStart, openSourceEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if(linkTextColor != -1)
        {
            ssbOpenSourceNotice.setSpan(new ForegroundColorSpan(linkTextColor), openSourceStart, openSourceEnd, 0);
        }

        // The underline comes from this separate span, while the clickable span's own draw state
        // turns underlining off.
        ssbOpenSourceNotice.setSpan(new UnderlineSpan(), openSourceStart, openSourceEnd, 0);
        openSourceNotice.setText(ssbOpenSourceNotice);
        // Without LinkMovementMethod the clickable span would not respond to taps.
        openSourceNotice.setMovementMethod(LinkMovementMethod.getInstance());


        SpannableStringBuilder ssbPrivacyPolicy = new SpannableStringBuilder(privacyText);
        final int privacyStart = 0;
        final int privacyEnd = privacyStart + privacyText.length();

        ssbPrivacyPolicy.setSpan(privacyPolicyClick, privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if(linkTextColor != -1)
        {
            ssbPrivacyPolicy.setSpan(new ForegroundColorSpan(linkTextColor), privacyStart, privacyEnd, 0);
        }

        ssbPrivacyPolicy.setSpan(new UnderlineSpan(), privacyStart, privacyEnd, 0);
        privacyPolicy.setText(ssbPrivacyPolicy);
        privacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());

        SpannableStringBuilder ssbTerms = new SpannableStringBuilder(terms);
        final int termsStart = 0;
        final int termsEnd = termsStart + terms.length();

        ssbTerms.setSpan(termsClick, termsStart, termsEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if(linkTextColor != -1)
        {
            ssbTerms.setSpan(new ForegroundColorSpan(linkTextColor), termsStart, termsEnd, 0);
        }

        ssbTerms.setSpan(new UnderlineSpan(), termsStart, termsEnd, 0);
        termsAndCond.setText(ssbTerms);
        termsAndCond.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
