/*
 * Shows a consent screen that asks the signed-in user to authorize another app for a set of
 * requested scopes, then reports the outcome to the shared token provider instance through accept,
 * deny or error. Launch extras, or saved state after recreation, supply the client id, secret,
 * scopes, app name and icon, and the terms and privacy URLs. onCreate builds the styled prompt
 * texts and one expandable row per recognized scope. Allow runs TokenFetchTask off the main
 * thread; its result is a TokenObject, a ConfigError or the caught exception, and onPostExecute
 * acts on it. The resultDelivered flag stops onPause and a late task completion from reporting the
 * outcome twice.
 */
package com.tallavik.android.ui.content_provider;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.snackbar.Snackbar;
import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.auth.model.ModelCache;
import com.tallavik.android.core.UserDataV7;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.activity.BgCustomizableActivity;
import com.tallavik.android.ui.components.CuxV3AccentedNoStroke;
import com.tallavik.android.ui.components.CuxV3WhiteButton5DpHollow;
import com.tallavik.android.ui.custom.MoviePlayer;
import com.tallavik.android.ui.dialogs.WebviewDialogFragment;
import com.tallavik.android.ui.utils.UiUtils;
import com.tallavik.android.ui.view.ExpandableText;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONObject;

public final class RazerAuthorizeActivity extends BgCustomizableActivity implements MoviePlayer.PlayerFeedback {

    /**
     * Starts DoNothingActivity in a fresh, cleared task that stays out of recents and has no
     * transition animation. finishAffinity then closes every activity of this task, so the consent
     * screen leaves no back stack behind.
     */
    private void returnToCaller() {
        Intent toActivity = new Intent(this, DoNothingActivity.class);
        toActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(toActivity);
        finishAffinity();
        finish();
    }

    // SCOPES
    public static final String SCOPE_PROFILE = "profile";
    public static final String SCOPE_OPENID = "openid";
    public static final String SCOPE_EMAIL = "email";
    public static final String SCOPE_PHONE = "phone";
    public static final String SCOPE_ADDRESS = "address";

    private LinearLayout scopesLayout;
    private CuxV3AccentedNoStroke allowButton;
    private CuxV3WhiteButton5DpHollow denyButton;
    private ProgressBar progressBar;
    private AppCompatTextView provideAccessTextView;
    private AppCompatTextView tosPpTextView;

    private SimpleDraweeView appIcon;
    private String redirectUrl;
    private String accessToken = null;
    private String refreshToken = null;
    private String clientSecretKey;
    /**
     * clientId, scopes and clientSecretKey are the inputs to the token request in TokenFetchTask.
     */
    private String clientId;
    private String[] scopes;
    private String appIconUrl;
    private String appName;
    private String hash;
    private String tosUrl;
    private String privacyPolicyUrl;

    /**
     * Becomes true once accept, error or the onPause deny has been sent; onPostExecute returns
     * early when it is already set.
     */
    private boolean resultDelivered = false;
    /**
     * Keyed by lowercase scope name; only requested scopes with an entry here are listed on
     * screen.
     */
    private HashMap<String, String> scopeDescriptions = new HashMap<>();

    private AppCompatTextView appNameTextView;
    private AppCompatTextView appAccessTextView;

    @Override
    public void onBackPressed() {
        // Reports a denial before leaving, the same path as the deny button.
        RazerContentTokenProvider.getProviderInstance().deny(this);
        returnToCaller();
    }

    private boolean linkClicked = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Launch extras are read first; any of them may be null if the caller omitted it.
        if (getIntent() != null) {
            refreshToken = getIntent().getStringExtra("KEY_REFRESH_TOKEN");
            accessToken = getIntent().getStringExtra("KEY_ACCESS_TOKEN");
            scopes = getIntent().getStringArrayExtra("KEY_SCOPES_ARRAY");
            redirectUrl = getIntent().getStringExtra("KEY_REDIRECT_URL");
            appIconUrl = getIntent().getStringExtra("KEY_APP_ICON_URL");
            appName = getIntent().getStringExtra("KEY_APP_NAME");
            clientId = getIntent().getStringExtra("KEY_CLIENT_ID");
            hash = getIntent().getStringExtra("KEY_HASH");
            clientSecretKey = getIntent().getStringExtra("KEY_CLIENT_SECRET_KEY");
            privacyPolicyUrl = getIntent().getStringExtra("com.tallavik.cux.content_provider.FILTER_PP");
            tosUrl = getIntent().getStringExtra("com.tallavik.cux.content_provider.FILTER_TOS");
        }
        // Saved state overrides the extras. onSaveInstanceState always writes KEY_REFRESH_TOKEN,
        // even with a null value, so this key marks state that this class saved.
        if (savedInstanceState != null && savedInstanceState.containsKey("KEY_REFRESH_TOKEN")) {
            refreshToken = savedInstanceState.getString("KEY_REFRESH_TOKEN");
            accessToken = savedInstanceState.getString("KEY_ACCESS_TOKEN");
            scopes = savedInstanceState.getStringArray("KEY_SCOPES_ARRAY");
            redirectUrl = savedInstanceState.getString("KEY_REDIRECT_URL");
            appIconUrl = savedInstanceState.getString("KEY_APP_ICON_URL");
            appName = savedInstanceState.getString("KEY_APP_NAME");
            clientId = savedInstanceState.getString("KEY_CLIENT_ID");
            hash = savedInstanceState.getString("KEY_HASH");
            clientSecretKey = savedInstanceState.getString("KEY_CLIENT_SECRET_KEY");
            privacyPolicyUrl = savedInstanceState.getString("com.tallavik.cux.content_provider.FILTER_PP");
            tosUrl = savedInstanceState.getString("com.tallavik.cux.content_provider.FILTER_TOS");
        }

        // Uses the primary email login of the cached user and falls back to an empty string when
        // there is no primary email or its login is blank.
        UserDataV7 userDataV7 = ModelCache.getInstance(this).getAuthenticationModel().getCachedUserData();
        String email = "";
        if (userDataV7.GetPrimaryEmail() != null && !TextUtils.isEmpty(userDataV7.GetPrimaryEmail().Login)) {
            email = userDataV7.GetPrimaryEmail().Login;
        }

        // Descriptions come from string resources, so they follow the device locale while the keys
        // stay fixed.
        scopeDescriptions.put(SCOPE_EMAIL, getString(R.string.email_scope_description));
        scopeDescriptions.put(SCOPE_PHONE, getString(R.string.phone_scope_description));
        scopeDescriptions.put(SCOPE_PROFILE, getString(R.string.scope_profile));
        scopeDescriptions.put(SCOPE_ADDRESS, getString(R.string.scope_address));

        // The layout must be inflated before any findViewById call below, or those calls return
        // null.
        setContentView(R.layout.activity_razer_authorize);

        appIcon = findViewById(R.id.appIcon);
        appIcon.setImageURI(appIconUrl);

        appNameTextView = findViewById(R.id.appNameTextView);
        appNameTextView.setText(appName);
        // The name view is hidden; the app name reaches the user through the two spanned texts
        // built below.
        appNameTextView.setVisibility(View.GONE);

        allowButton = findViewById(R.id.grant);


        tosPpTextView = findViewById(R.id.tospp);
        String tos = getString(R.string.cux_terms_of_service);
        String pp = getString(R.string.cux_privacy_policy);
        // The format string receives appName, tos and pp. indexOf then finds where the link words
        // landed: if the terms text is 16 characters long and starts at index 40, the spans cover
        // 40 to 56.
        String fullTextPp = getString(R.string.by_clicking_authorize_you_allow_this_app_and_mogul_arena_to_use_your_information_in_accordance_with_their_respective_terms_of_service_and_privacy_policies_you_can_change_this_and_other_application_permissions_at_any_time, appName, tos, pp);
        SpannableString spanned = new SpannableString(fullTextPp);
        int indexTos = fullTextPp.indexOf(tos);
        // A link is added only when the phrase is found and a URL was supplied; otherwise the
        // phrase stays plain text.
        if (indexTos > -1 && !TextUtils.isEmpty(tosUrl)) {
            spanned.setSpan(new UnderlineSpan(), indexTos, indexTos + tos.length(), 0);
            spanned.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    linkClicked = true;
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                    browserIntent.setData(Uri.parse(tosUrl));
                    // Opens the URL inside a WebviewDialogFragment over this screen.
                    WebviewDialogFragment.createInstance(tosUrl).show(getFragmentManager(), "");
                }
            }, indexTos, indexTos + tos.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanned.setSpan(new ForegroundColorSpan(Color.WHITE), indexTos, indexTos + tos.length(), 0);
        }
        int indexPp = fullTextPp.indexOf(pp);
        if (indexPp > -1 && !TextUtils.isEmpty(privacyPolicyUrl)) {
            spanned.setSpan(new UnderlineSpan(), indexPp, indexPp + pp.length(), 0);
            spanned.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    linkClicked = true;
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                    browserIntent.setData(Uri.parse(privacyPolicyUrl));
                    WebviewDialogFragment.createInstance(privacyPolicyUrl).show(getFragmentManager(), "");
                }
            }, indexPp, indexPp + pp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanned.setSpan(new ForegroundColorSpan(Color.WHITE), indexPp, indexPp + pp.length(), 0);
        }
        tosPpTextView.setText(spanned);
        // ClickableSpan only receives taps when the view has LinkMovementMethod set.
        tosPpTextView.setMovementMethod(LinkMovementMethod.getInstance());

        denyButton = findViewById(R.id.deny);
        scopesLayout = findViewById(R.id.scopes);
        progressBar = findViewById(R.id.grantProgress);
        provideAccessTextView = findViewById(R.id.provideAccessTo);
        appAccessTextView = findViewById(R.id.app_will_have_access_to);

        // Highlights the first occurrence of appName in white, bold and at 1.143 times the size.
        // With a 10-character name found at index 26, the spans cover 26 to 36.
        String textToProvideAccess = String.format(getString(R.string.do_you_want_to_authorize_app_to_create_an_account_using_your_razer_id), appName);
        int index = textToProvideAccess.indexOf(appName);
        SpannableString spannableString = new SpannableString(textToProvideAccess);
        spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), index,
                (index + appName.length()), 0);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), index,
                (index + appName.length()), 0);
        spannableString.setSpan(new RelativeSizeSpan(1.143f), index,
                (index + appName.length()), 0);
        provideAccessTextView.setText(spannableString);

        // These spans start at 0, so the formatted string is expected to begin with the app name.
        String textToAccess = String.format(getString(R.string.app_will_have_access_to), appName);
        spannableString = new SpannableString(textToAccess);
        spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), 0,
                (appName.length()), 0);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0,
                (appName.length()), 0);
        spannableString.setSpan(new RelativeSizeSpan(1.143f), 0,
                (appName.length()), 0);
        appAccessTextView.setText(spannableString);

        // scopes must be non-null here. Matching ignores case, so "Email" becomes the key "email"
        // and the row title "EMAIL"; unknown scopes are skipped.
        int length = scopes.length;
        for (int i = 0; i < length; i++) {
            String str = scopes[i].toLowerCase();
            if (!scopeDescriptions.containsKey(str)) continue;

            ExpandableText line = new ExpandableText(scopesLayout.getContext());
            line.setTitle(str.toUpperCase());
            line.setSubtext(scopeDescriptions.get(str.toLowerCase()));
            scopesLayout.addView(line);
        }

        allowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs on the thread-pool executor, so the request does not wait behind other
                // AsyncTasks queued on the default serial executor.
                new TokenFetchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            }
        });

        denyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The denial is reported without setting resultDelivered, and the screen then
                // leaves through returnToCaller.
                RazerContentTokenProvider.getProviderInstance().deny(RazerAuthorizeActivity.this);
                returnToCaller();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(!resultDelivered){
            RazerContentTokenProvider.getProviderInstance().deny(this);
            resultDelivered = true;
        }
        returnToCaller();
    }

    /**
     * Required by MoviePlayer.PlayerFeedback; nothing happens when playback stops.
     */
    @Override
    public void playbackStopped() {

    }
    /**
     * Inner class, so it reads the activity's client fields and updates its views directly.
     */
    class TokenFetchTask extends AsyncTask<String, String, Object> {

        @Override
        protected Object doInBackground(String... objects) {
            String json = null;
            JSONObject jsonObject = null;
            Object result;
            try {
                // Network call that returns the token response as JSON text. A failure here, or
                // unparsable JSON, lands in the catch block.
                json = CertAuthenticationModel.getInstance().getThirdPartyTokens(clientId, scopes, clientSecretKey);
                jsonObject = new JSONObject(json);
                // A server-side error in the response becomes a ConfigError that carries the
                // server's description text.
                if (jsonObject.has("error_description"))
                    return new ConfigError(jsonObject.getString("error_description"));

                TokenObject tokenObject = new TokenObject();
                tokenObject.accessToken = jsonObject.getString("access_token");
                tokenObject.refreshToken = jsonObject.optString("refresh_token", null);
                // expires_in is in seconds and is converted to milliseconds and made absolute:
                // 3600 becomes 3,600,000 ms added to the current time.
                long delta = 1000 * jsonObject.getInt("expires_in");
                tokenObject.expiryTime = System.currentTimeMillis() + delta;
                // Granted scopes arrive as one space-separated string, so "email profile" becomes
                // {"email", "profile"}.
                String grantedScopeStr = jsonObject.getString("scope");
                if (grantedScopeStr != null)
                    tokenObject.grantedScopes = grantedScopeStr.split(" ");
                else
                    tokenObject.grantedScopes = scopes;

                result = tokenObject;
            } catch (Exception exp){
                Log.e("exceptionCaught","exception:"+exp.getMessage());
                result = exp;
            }

            return result;
        }

        @Override
        protected void onPostExecute(Object exp) {
            super.onPostExecute(exp);
            // The outcome was already reported, for example by the deny in onPause, so this late
            // result is dropped.
            if (resultDelivered) return;
            progressBar.setVisibility(View.GONE);
            allowButton.setVisibility(View.VISIBLE);
            if(exp instanceof Exception) {
                allowButton.setEnabled(true);
                // An IOException shows the no-network snackbar. Because it is not a ConfigError,
                // it also shows a second snackbar with the exception message.
                if(exp instanceof IOException) {
                    UiUtils.createNoNetworkSnackbarAndShow(RazerAuthorizeActivity.this, findViewById(android.R.id.content));
                }
                // A configuration error is final: it is reported once through error and the screen
                // closes instead of allowing a retry.
                if(exp instanceof ConfigError) {
                    resultDelivered = true;
                    RazerContentTokenProvider.getProviderInstance().error(RazerAuthorizeActivity.this, ((ConfigError)exp).getMessage());
                    finish();
                } else {
                    Snackbar.make(findViewById(android.R.id.content), ((Exception)exp).getMessage(), Snackbar.LENGTH_SHORT).show();
                }
            } else if (exp instanceof TokenObject) {
                // The tokens, the absolute expiry time and the granted scopes go to the provider.
                // resultDelivered is set before finish so that the onPause that follows does not
                // also send a denial.
                RazerContentTokenProvider.getProviderInstance().accept(RazerAuthorizeActivity.this, ((TokenObject)exp).accessToken, ((TokenObject)exp).refreshToken, ((TokenObject)exp).expiryTime, ((TokenObject)exp).grantedScopes);
                resultDelivered = true;
                finish();
            }
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the request. Disabling and hiding the allow button
            // prevents a second concurrent request, and the error path restores it.
            super.onPreExecute();
            allowButton.setEnabled(false);
            progressBar.setVisibility(View.VISIBLE);
            allowButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Runs after onCreate and reapplies the token, secret and hash fields from the saved bundle;
     * the other fields were already restored in onCreate.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        refreshToken = savedInstanceState.getString("KEY_REFRESH_TOKEN");
        accessToken = savedInstanceState.getString("KEY_ACCESS_TOKEN");
        clientSecretKey = savedInstanceState.getString("KEY_CLIENT_SECRET_KEY");
        hash = savedInstanceState.getString("KEY_HASH");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("KEY_REFRESH_TOKEN", refreshToken);
        outState.putString("KEY_ACCESS_TOKEN", accessToken);
        outState.putString("KEY_CLIENT_SECRET_KEY", clientSecretKey);
        outState.putString("KEY_HASH", hash);
        outState.putStringArray("KEY_SCOPES_ARRAY", scopes);
        outState.putString("KEY_REDIRECT_URL", redirectUrl);
        outState.putString("KEY_APP_ICON_URL", appIconUrl);
        outState.putString("KEY_APP_NAME", appName);
        outState.putString("KEY_CLIENT_ID", clientId);
        outState.putString("com.tallavik.cux.content_provider.FILTER_PP", privacyPolicyUrl);
        outState.putString("com.tallavik.cux.content_provider.FILTER_TOS", tosUrl);
    }

}
