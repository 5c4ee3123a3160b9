/*
 * Shows terms sections as swipeable pages in a ViewPager and, when the user accepts the last page,
 * returns the collected read tokens and consent token as the activity result. The pages come
 * either from TOSGetIntentService's last JSON result, which loadTerms turns into one HTML page and
 * one minimum age per section, or from a single url passed in the intent. If the service is still
 * running, loadTerms shows progress and returns, and the completion broadcast calls it again. Once
 * the pager is set up, each page fragment reports scrolling back through onReachedBottom, which
 * either shows an age checkbox or enables agree directly. newUser picks the layout, and also
 * decides whether back and decline log the user out.
 */
package com.tallavik.android.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.auth.services.TOSGetIntentService;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.components.CuxV2AccentedButton;
import com.tallavik.android.ui.components.ListenableWebView;
import com.tallavik.android.ui.dialogs.DeclineAgreement;
import com.tallavik.android.ui.fragment.TOSWebViewFragmentNative;
import com.tallavik.android.ui.utils.UiUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TermsOfConditionGDPR extends AppCompatActivity implements ListenableWebView.ScrollListener, DeclineAgreement.DeclineDialogListener
{
    private ViewPager viewPager;
    private CuxV2AccentedButton agreeButton;
    private CuxV2AccentedButton declineButton;
    private AppCompatCheckBox agreeCheckBox;
    private String scope;
    /**
     * Each section's read_token joined with ";" in section order, e.g. tokens a, b, c become
     * "a;b;c". The separator is appended before getString, so a section with no read_token still
     * adds one: a, missing, c gives "a;;c".
     */
    private StringBuffer readTokens;
    private String consentToken;
    /**
     * Index of the page on screen, used to pick its entry in minAges; the agree button and
     * onPageSelected both update it.
     */
    private int currentPage;
    /**
     * One entry per page: either a full HTML document built from a section, or, in the url case,
     * the url itself. getItem tells them apart by looking for "<html>".
     */
    private String[] pageHtml;
    private String url;
    /**
     * Minimum age per page, parallel to pageHtml; a value of zero or less means the page needs no
     * age confirmation.
     */
    private int[] minAges;
    /**
     * Makes onReachedBottom act once per page; it is cleared each time a page is selected.
     */
    boolean bottomReached = false;
    private FrameLayout switcher;
    private ProgressBar progressBar;
    /**
     * Stays true unless the saved state or the "newUser" extra sets it.
     */
    private boolean newUser = true;
    Snackbar snackbar;

    /**
     * Fragments the adapter has created, keyed by position, so onPageSelected can reach the
     * fragment of the selected page; positions not yet created are absent.
     */
    SparseArray<TOSWebViewFragmentNative> fragments = new SparseArray<>();

    /**
     * Receives the service's completion broadcast, then moves to the UI thread to hide the spinner
     * and run loadTerms again.
     */
    private BroadcastReceiver completionReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    progressBar.setVisibility(View.GONE);
                    loadTerms();
                }
            });
        }
    };

    /**
     * Fills pageHtml, minAges, readTokens and consentToken from the service result, then builds
     * the pager. It returns early, with no pager, while the service is still working or when there
     * is no usable result.
     */
    private void loadTerms()
    {
        // The service is working and has no result yet, so completionReceiver will call this
        // method again later.
        if (TOSGetIntentService.isRunning && TOSGetIntentService.getLastResult() == null)
        {
            // wait for it to complete
            progressBar.setVisibility(View.VISIBLE);
            return;
        }
        else
        {
            // With a url, onCreate has already filled pageHtml and minAges, so parsing is skipped
            // and control goes straight to setupPager.
            if (url == null)
            {
                // The service is idle and left no result, so the only way on is the retry
                // snackbar.
                if (TOSGetIntentService.getLastResult() == null)
                {
                    // possibly there is some error
                    // most likely there is no internet connection
                    showNoNetworkSnackbar();
                    return;
                }
                else
                {
                    JSONObject result = TOSGetIntentService.getLastResult();
                    try
                    {
                        JSONArray jsonArray = result.getJSONArray("sections");
                        // Both arrays are sized to the section count, so a page index is valid in
                        // either one.
                        pageHtml = new String[jsonArray.length()];
                        minAges = new int[jsonArray.length()];
                        readTokens = new StringBuffer();
                        consentToken = result.getString("consent_token");

                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            // -1 is the default, so a missing minimum_age, or one getInt cannot
                            // read, means no checkbox for this page.
                            minAges[i] = -1;
                            JSONObject section = jsonArray.getJSONObject(i);
                            if (section.has("minimum_age"))
                            {
                                try
                                {
                                    minAges[i] = section.getInt("minimum_age");
                                }
                                catch (Exception ex)
                                {
                                    minAges[i] = -1;
                                }
                            }

                            // The section content is wrapped in a UTF-8 page with white body text.
                            // The "<html>" start is what makes getItem load this entry as data
                            // rather than as a url.
                            StringBuffer html = new StringBuffer()
                                    .append("<html>\n")
                                    .append("    <head>")
                                    .append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">")
                                    .append("</head >\n")
                                    .append("    <body style=\"color:white\">")
                                    .append(section.getString("content"))
                                    .append("<br /><br />");

                            try
                            {
                                if (i > 0)
                                    readTokens.append(";");
                                readTokens.append(section.getString("read_token"));
                            }
                            catch (Exception ex)
                            {
                            }

                            html.append("</body>\n</html>");
                            pageHtml[i] = html.toString();
                        }
                    }
                    catch (JSONException e)
                    {
                        // A missing "sections", "consent_token" or section "content" lands here
                        // and is shown as the no-network snackbar with retry.
                        Log.e("exceptionCaught", "exception:" + e.getMessage());
                        progressBar.setVisibility(View.GONE);
                        showNoNetworkSnackbar();
                        return;
                    }

                    progressBar.setVisibility(View.GONE);
                }
            }
        }
        // Reached after a successful parse or in the url case.
        setupPager();
    }

    private void setupPager()
    {
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager())
        {
            @Override
            public int getCount()
            {
                return pageHtml.length;
            }

            @Override
            public Fragment getItem(int i)
            {
                // Each page's fragment is built from its own pageHtml entry.
                String data = pageHtml[i];

                TOSWebViewFragmentNative fragment;

                if (data.contains("<html>")) // we store pageData else we store the url
                {
                    fragment = TOSWebViewFragmentNative.createInstanceData(data);
                }
                else
                {
                    fragment = TOSWebViewFragmentNative.createInstanceUrl(data);
                }

                // The fragment is cached so onPageSelected can reach it later.
                fragments.put(i, fragment);

                return fragment;
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int i, float v, int i2)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                // Clearing the flag lets the newly selected page trigger onReachedBottom once.
                bottomReached = false;
                currentPage = position;
                // Asks the selected page's cached fragment, if there is one, to check its bottom
                // again.
                if (fragments.get(position) != null)
                    fragments.get(position).checkForBottom();
            }

            @Override
            public void onPageScrollStateChanged(int i)
            {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Registered before loadTerms runs, so a completion broadcast sent after that call still
        // reaches it; onDestroy unregisters it.
        registerReceiver(completionReceiver , new IntentFilter("com.tallavik.cux.services.TOSGetIntentService.KEY_FILTER_COMPLETED"));

        if (savedInstanceState != null)
        {
            if (savedInstanceState.containsKey("scope"))
                scope = savedInstanceState.getString("scope");

            newUser = savedInstanceState.getBoolean("newUser");

            if (savedInstanceState.containsKey("mUrl"))
            {
                url = savedInstanceState.getString("mUrl");
            }
        }

        // The intent extra takes priority over the saved newUser value.
        if (getIntent() != null && getIntent().hasExtra("newUser"))
            newUser = getIntent().getBooleanExtra("newUser", true);

        // A saved scope takes priority; the intent scope is used only when none was saved.
        if (TextUtils.isEmpty(scope))
            if (getIntent() != null && getIntent().hasExtra("scope"))
                scope = getIntent().getStringExtra("scope");

        // A url extra takes priority over any saved url.
        if (getIntent() != null && getIntent().hasExtra("url"))
            url = getIntent().getStringExtra("url");

        // The url case has a single page whose minimum age comes from the cux_min_age string, or
        // 16 when that string is not an integer.
        if (url != null)
        {
            this.pageHtml = new String[1];
            this.pageHtml[0] = url;
            try
            {
                this.minAges = new int[1];
                this.minAges[0] = Integer.parseInt(getString(R.string.cux_min_age));
            }
            catch (Exception ex)
            {
                this.minAges = new int[]{16};
            }
        }

        // New users get a layout without a decline button. Existing users get one that opens the
        // decline dialog.
        if (newUser)
        {
            setContentView(R.layout.cux_tac_new_gdpr);
        }
        else
        {
            setContentView(R.layout.cux_tac_existing_gdpr);
            declineButton = findViewById(R.id.idisagree);
            declineButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    showDeclineDialog();
                }
            });
        }

        viewPager = findViewById(R.id.viewPager);

        agreeCheckBox = findViewById(R.id.agree);
        // The initial label uses the resource age; onReachedBottom replaces it with the age of the
        // current page.
        String text = String.format(getString(R.string.cux_i_am_at_least_s_years_old), getString(R.string.cux_min_age));
        agreeCheckBox.setText(text);
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b)
            {
                // The checkbox state drives the agree button, so on a page with an age, agree is
                // enabled only while the box is checked.
                agreeButton.setEnabled(b);

                if (b)
                {
                    // Context.getColor(int) needs API 23; older versions use Resources.getColor.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    {
                        compoundButton.setButtonTintList(ColorStateList.valueOf(getColor(R.color.accent)));
                    }
                    else
                    {
                        compoundButton.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.accent)));
                    }
                }
                else
                {
                    compoundButton.setButtonTintList(ColorStateList.valueOf(Color.WHITE));
                }
            }
        });

        switcher = findViewById(R.id.switcher);

        agreeButton = findViewById(R.id.iagree);
        // Stays disabled until onReachedBottom or the checkbox enables it.
        agreeButton.setEnabled(false);

        agreeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                agreeCheckBox.setVisibility(View.INVISIBLE);

                // On pages before the last one, agree moves to the next page and locks the button
                // again. With 3 pages, clicks on pages 0 and 1 advance, and a click on page 2
                // (length - 1) finishes.
                if (viewPager.getCurrentItem() < pageHtml.length - 1)
                {
                    currentPage++;
                    agreeButton.setEnabled(false);
                    agreeCheckBox.setVisibility(View.INVISIBLE);

                    // Shows the switcher's first child again, which onReachedBottom faded out on
                    // the previous page.
                    switcher.getChildAt(0).setVisibility(View.VISIBLE);
                    viewPager.setCurrentItem(currentPage);
                }
                else
                {
                    // Result extras "readToken" and "finalToken" are the keys that
                    // TermsOfConditionGDPRSimple.extractReadToken and extractConsentToken read.
                    Intent intent = new Intent();
                    if (readTokens != null)
                        intent.putExtra("readToken", readTokens.toString());
                    if (consentToken != null)
                        intent.putExtra("finalToken", consentToken);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        progressBar = findViewById(R.id.progress);
        // The spinner stays up until loadTerms or pageLoaded hides it.
        progressBar.setVisibility(View.VISIBLE);

        loadTerms();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putString("scope", scope);
        outState.putBoolean("newUser", newUser);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver(completionReceiver);
    }

    /**
     * Called by the page's web view once it is scrolled to the bottom. The guards ignore repeated
     * calls on the same page, calls before the views exist, and calls while finishing.
     */
    @Override
    public void onReachedBottom()
    {
        if (!bottomReached && switcher != null && agreeCheckBox != null && agreeButton != null && !isFinishing())
        {

            // The switcher's first child fades out over 150 ms and is left invisible when the
            // animation ends.
            final View currenView = switcher.getChildAt(0);

            AlphaAnimation fadeout = new AlphaAnimation(1f, 0f);
            fadeout.setDuration(150);

            fadeout.setAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationStart(Animation animation)
                {

                }

                @Override
                public void onAnimationEnd(Animation animation)
                {
                    currenView.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation)
                {

                }
            });

            currenView.startAnimation(fadeout);

            // A positive age shows the checkbox with that age in its label, e.g. minimum_age 18
            // gives the "at least 18" text, and agree then waits for the box to be checked. Any
            // other value enables agree at once.
            if (minAges[currentPage] > 0)
            {
                String text = String.format(getString(R.string.cux_i_am_at_least_s_years_old), minAges[currentPage] + "");
                agreeCheckBox.setText(text);
                AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
                fadeIn.setDuration(150);
                fadeIn.setStartTime(150);
                agreeCheckBox.setVisibility(View.VISIBLE);
                agreeCheckBox.startAnimation(fadeIn);
            }
            else
            {
                agreeButton.setEnabled(true);
            }
            bottomReached = true;
        }
    }

    @Override
    public void pageFinished(String url)
    {
    }

    @Override
    public void pageLoaded()
    {
        // The page's content has loaded, so the spinner started in onCreate or by a retry is
        // hidden.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void pageLoadStart(String url)
    {
    }

    @Override
    public void dimiss()
    {
    }

    @Override
    public boolean openWebViewClicksToExternal()
    {
        return false;
    }

    /**
     * The dialog reports a refusal back through decline(), the DeclineDialogListener method.
     */
    private void showDeclineDialog()
    {
        DeclineAgreement dialogFragment = new DeclineAgreement();
        dialogFragment.show(getFragmentManager(), "234234");
    }

    @Override
    public boolean handleRedirect()
    {
        // Returns true only for existing users.
        return !newUser;
    }

    /**
     * Always sets RESULT_CANCELED. A logged-in user is logged out on a background thread, while
     * the app's launch activity is restarted as a new task and every activity in this affinity is
     * finished. Otherwise only this screen closes.
     */
    @Override
    public void decline()
    {
        setResult(RESULT_CANCELED);
        if (CertAuthenticationModel.getInstance().isLoggedIn())
        {
            Thread clearThread = new Thread()
            {
                @Override
                public void run()
                {
                    super.run();
                    CertAuthenticationModel.getInstance().logout();
                }
            };
            clearThread.start();
            startActivity(Intent.makeRestartActivityTask(getPackageManager()
                    .getLaunchIntentForPackage(getPackageName())
                    .getComponent()));
            finish();
            finishAffinity();
        }
        else
        {
            finish();
        }
    }

    @Override
    public void onBackPressed()
    {
        // New users leave through the normal back behaviour; existing users take the decline path,
        // which may log them out.
        if (newUser)
        super.onBackPressed();
        else
        decline();
    }

    /**
     * The retry action restarts TOSGetIntentService with the current scope and shows the spinner;
     * the service's completion broadcast then runs loadTerms again.
     */
    private void showNoNetworkSnackbar()
    {
        snackbar = UiUtils.createNoNetworkSnackbarPersistentWithRetry(TermsOfConditionGDPR.this, findViewById(android.R.id.content), new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                snackbar.dismiss();
                progressBar.setVisibility(View.VISIBLE);
                startService(TOSGetIntentService.create(TermsOfConditionGDPR.this, scope));
            }
        });
        snackbar.show();
    }
}
