/*
 * Shows the About screen. It picks the new or old layout and theme, shows the version string the
 * caller passed, and sets up the terms, privacy and software notice texts through LoginUtils in
 * the chosen colour. start is the entry point, and it packs the version into the "VERSION" extra
 * that onCreate reads. While alive, the activity listens for a package-scoped FINISH_ACT broadcast
 * and goes back when it arrives; the receiver is registered in onCreate and unregistered in
 * onDestroy, so the two must stay paired.
 */
package com.tallavik.patricia.presentations.about

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsServiceConnection
import butterknife.BindView
import butterknife.ButterKnife
import com.tallavik.android.ui.utils.LoginUtils
import com.tallavik.patricia.R
import com.tallavik.patricia.common.ControllerTypeState
import dagger.android.AndroidInjection
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

class AboutActivity : AppCompatActivity() {

    private var stopped: Boolean = false
    /** The field AboutActivity_MembersInjector fills; the screen's links come from the string resources. */
    @JvmField
    var tosUrl: String? = null
    @BindView(R.id.softwareNotice)
    @JvmField
    var softwareNotice: AppCompatTextView? = null

    @BindView(R.id.tv_privacy_policy)
    @JvmField
    var tvPrivacy: AppCompatTextView? = null

    @BindView(R.id.tv_terms_of_service)
    @JvmField
    var tvTnc: AppCompatTextView? = null

    @BindView(R.id.tvVersion)
    @JvmField
    var tvVersion: AppCompatTextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs first so injected members are set before anything below can read them.
        AndroidInjection.inject(this)
        if (ControllerTypeState.isNewUI()) {
            // The theme is set before setContentView so the new layout inflates with the dark
            // theme.
            setTheme(R.style.DarkAppTheme)
            setContentView(R.layout.activity_about_new)
        } else {
            setContentView(R.layout.activity_about)
        }

        // The action is prefixed with the package name, so only a broadcast built with the same
        // prefix reaches this receiver.
        registerReceiver(
            exitReceiver,
            IntentFilter("$packageName.FINISH_ACT")
        )
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        // The non-null assertion relies on setSupportActionBar just above having installed the
        // toolbar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // Binding must follow setContentView; until then every @BindView field is still null.
        ButterKnife.bind(this)
        val stringExtra = intent.getStringExtra("VERSION")
        // If the extra is absent, the text is set to null.
        tvVersion!!.text = stringExtra
        // Dark text suits the old layout; under the new UI it is replaced by a near-white colour.
        var termsColor = "#222222"
        if (ControllerTypeState.isNewUI()) {
            // The new layout has its own title TextView inside the toolbar, so the default title
            // is hidden to avoid showing it twice.
            supportActionBar!!.setDisplayShowTitleEnabled(false)
            val toolbarTitle = toolbar.findViewById<TextView>(R.id.toolbar_title)
            toolbarTitle.text = getString(R.string.about)
            termsColor = "#FFFFFE"
        }
        else {
            supportActionBar!!.title = getString(R.string.about)
        }
        LoginUtils.setUpTermsAndCondition(this, tvTnc, tvPrivacy, softwareNotice, termsColor, "",true)
    }

    override fun onDestroy() {
        unregisterReceiver(exitReceiver)
        super.onDestroy()
    }

    var exitReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A FINISH_ACT broadcast makes the screen behave as if the user pressed Back.
            onBackPressed()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's up arrow simply finishes this activity.
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Once a Custom Tabs service connects, this warms up the browser and hints the privacy, terms
     * and license links so they open faster.
     */
    var connection: CustomTabsServiceConnection = object : CustomTabsServiceConnection() {
        override fun onCustomTabsServiceConnected(componentName: ComponentName, client: CustomTabsClient) {
            val urlPrivacyPolicy = getString(R.string.cux_url_privacy_policy)
            val urlTermsOfService = getString(R.string.cux_terms_of_service_2)
            val urlLicense = getString(R.string.cux_open_source_license)

            //May warm up
            client.warmup(0L)

            //May launch url
            val session = client.newSession(null)
            session!!.mayLaunchUrl(Uri.parse(urlPrivacyPolicy), null, null)
            session.mayLaunchUrl(Uri.parse(urlTermsOfService), null, null)
            session.mayLaunchUrl(Uri.parse(urlLicense), null, null)
        }

        override fun onServiceDisconnected(name: ComponentName) {}
    }

    override fun onStart() {
        super.onStart()
        stopped = false
    }

    override fun onStop() {
        // stopped is true between onStop and the next onStart.
        stopped = true
        super.onStop()
    }

    companion object {

        @JvmStatic
        fun start(context: Context, versionName: String?) {
            // versionName may be null; onCreate then shows no version text.
            val intent = Intent(context, AboutActivity::class.java)
            intent.putExtra("VERSION", versionName)
            context.startActivity(intent)
        }
    }

}
