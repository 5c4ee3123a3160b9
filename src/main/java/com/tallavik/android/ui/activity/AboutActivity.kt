/*
 * Builds an About screen from the intent's extras and ConfigurationHelper integers. onCreate
 * inflates the layout, binds the views and the toolbar, then fills in the title, version, subtext
 * and logo. It hides the feedback button and the terms section unless flags enable them. Feedback
 * clicks go to AboutPresenter, and a logout restarts the app's start screen.
 */
package com.tallavik.android.ui.activity

import android.content.res.TypedArray
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.tallavik.android.auth.utils.ConfigurationHelper
import com.tallavik.android.ui.R
import com.tallavik.android.ui.activity.base.BaseActivity
import com.tallavik.android.ui.base.IntentFactory
import com.tallavik.android.ui.components.CuxV2AccentedButton
import com.tallavik.android.ui.presenter.AboutPresenter
import com.tallavik.android.ui.presenter.Presenter
import com.tallavik.android.ui.utils.LoginUtils
import com.tallavik.android.ui.view.AboutView

import java.util.Calendar

open class AboutActivity : BaseActivity(), AboutView, View.OnClickListener {

    private var feedbackButton: CuxV2AccentedButton? = null
    private var titleView: AppCompatTextView? = null
    private var subtextView: AppCompatTextView? = null
    private var toolbar: Toolbar? = null
    private var versionView: AppCompatTextView? =null
    private var termsView: AppCompatTextView? = null
    private var privacyView: AppCompatTextView? = null
    private var softwareNoticeView: AppCompatTextView? = null
    private var darkTheme: Boolean = false
    private var toolbarTitleView: AppCompatTextView? = null
    private var logoView: ImageView? = null
    /**
     * Created in onCreate; the feedback click dereferences it with !!, so it must exist before any
     * click.
     */
    private var presenter: AboutPresenter? = null


    /**
     * @return the layout
     */
    val layoutResource: Int
        get() = -1

    /**
     * Depends on toolbar having been looked up in onCreate first; the !! throws if the layout
     * lacks tv_toolbar_title.
     */
    private fun setUpToolbar() {
        setSupportActionBar(toolbar)
        toolbarTitleView = findViewById(R.id.tv_toolbar_title)
        toolbarTitleView!!.setText(R.string.profile_about)
    }

    /**
     * Returns null until onCreate has created the presenter.
     */
    override fun getPresenter(): Presenter<*>? = presenter

    override fun onClick(v: View) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Because layoutResource always returns -1, this check falls through to
        // cux_activity_about.
        if (layoutResource > -1) {
            setContentView(layoutResource)
        } else {
            setContentView(R.layout.cux_activity_about)
        }

        // The activity is passed as both constructor arguments.
        presenter = AboutPresenter(this,this)

        // These casts throw if a view id is missing from the layout or has a different type.
        feedbackButton = findViewById<View>(R.id.button_send_feedback) as CuxV2AccentedButton
        privacyView = findViewById<View>(R.id.privacyPolicy) as AppCompatTextView
        termsView = findViewById<View>(R.id.termsOfService) as AppCompatTextView
        softwareNoticeView = findViewById<View>(R.id.softwareNotice) as AppCompatTextView
        titleView = findViewById<View>(R.id.text_view_app_title) as AppCompatTextView
        subtextView = findViewById<View>(R.id.about_subtext) as AppCompatTextView
        logoView = findViewById<View>(R.id.imageView_splash_logo) as ImageView
        versionView = findViewById<View>(R.id.text_view_version) as AppCompatTextView
        toolbar = findViewById(R.id.toolbar)

        setUpToolbar()

        val intent = intent
        // This check runs after the views and toolbar are set up; with no intent the screen closes
        // before any content is filled in.
        if (intent == null) {
            finish()
            return
        }

        // Defaults to true when the extra is absent, and is later passed to the terms setup.
        darkTheme = getIntent().getBooleanExtra("darkTheme", true)
        // Title precedence: the "title" extra wins, then a configured resource id above 0;
        // otherwise the layout's own text stays.
        if (intent.hasExtra("title")) {
            titleView!!.text = intent.getStringExtra("title")
        } else if (ConfigurationHelper.getInstance(this).getInt("KEY_INT_TITLE_RESOURCE") > 0) {
            titleView!!.setText(ConfigurationHelper.getInstance(this).getInt("KEY_INT_TITLE_RESOURCE"))
        }

        if (intent.hasExtra("version")) {
            versionView!!.text = intent.getStringExtra("version")
        }

        if (intent.hasExtra("subtext")) {
            subtextView!!.text = intent.getStringExtra("subtext")
        }

        // Only a positive configured resource id replaces the layout's logo.
        if (ConfigurationHelper.getInstance(this).getInt("KEY_INT_APP_ICON") > 0) {
            logoView!!.setImageResource(ConfigurationHelper.getInstance(this).getInt("KEY_INT_APP_ICON"))
        }

        // The feedback button is hidden unless the intent explicitly sets showfeedback to true.
        if (!intent.getBooleanExtra("showfeedback", false)) {
            feedbackButton!!.visibility = View.GONE
        }

        if (!intent.getBooleanExtra("showTnc", false)) {
            (softwareNoticeView!!.parent as View).visibility = View.GONE
        } else {
            val typedValue = TypedValue()
            val typedArray: TypedArray = obtainStyledAttributes(typedValue.resourceId, intArrayOf(R.color.white))
            typedArray.getColor(0, Color.WHITE)

            // A transparent highlight stops a tinted background from showing while a link in these
            // texts is pressed.
            termsView!!.highlightColor = Color.TRANSPARENT
            privacyView!!.highlightColor = Color.TRANSPARENT
            softwareNoticeView!!.highlightColor = Color.TRANSPARENT

            // The softwareLicense extra is null when absent, and that null is passed on unchanged.
            LoginUtils.setUpTermsAndCondition(
                this,
                termsView,
                privacyView,
                softwareNoticeView,
                ContextCompat.getColor(this,R.color.color_fefefe),
                intent.getStringExtra("softwareLicense"),
                darkTheme
            )
        }

        // Clicks are routed to the presenter rather than handled in onClick, which is empty.
        feedbackButton!!.setOnClickListener { onFeedbackClicked(this, it) }

        showBackButton()

        findViewById<AppCompatTextView>(R.id.tv_copyright)!!.text =
            getString(R.string.cux_copyright,
                Calendar.getInstance().get(Calendar.YEAR).toString())
    }

    private fun onFeedbackClicked(activity: AboutActivity, view: View) {
        activity.presenter!!.onSendFeedbackClicked(view)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar's home button behaves exactly like the system back action.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Opens the app's start screen and closes this one, so About is no longer on the back stack.
     */
    override fun onLoggedOut() {
        startActivity(IntentFactory.createStartIntent(this))
        finish()
    }

    companion object {
        private val TAG: String? = AboutActivity::class.java.simpleName
    }
}
