/*
 * Shows a blocking update screen with a message in which the app name is highlighted, and an
 * update button. The store URLs default to Play Store links built from the package name. Extras
 * placed by createIntent override those defaults. Pressing update first tries the market URL and
 * falls back to the web URL if no app can open it.
 */
package com.tallavik.android.ui.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView

import com.tallavik.android.ui.R

class ActivityForceUpdate : AppCompatActivity() {

    /**
     * Set in onCreate; read later by openStoreLink.
     */
    private var marketUrl: String? = null
    private var downloadUrl: String? = null
    private var appName: String? = null
    lateinit var text: AppCompatTextView
    lateinit var update: View

    private fun onUpdateClicked(activity: ActivityForceUpdate, view: View) {
        activity.openStoreLink()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cux_activity_force_update)
        text = findViewById(R.id.text)
        val packageName = packageName
        marketUrl = "market://details?id=$packageName"
        downloadUrl = "https://play.google.com/store/apps/details?id=$packageName"
        appName = getApplicationName(this)

        // Each default is replaced only if its extra is present; createIntent never adds empty
        // values, so defaults survive for null or empty arguments.
        intent?.let {
            if(it.hasExtra("android_market_url")) {
                marketUrl = it.getStringExtra("android_market_url")
            }

            if(it.hasExtra("android_direct_download_url")) {
                downloadUrl = it.getStringExtra("android_direct_download_url")
            }

            if(it.hasExtra("appName")) {
                appName = it.getStringExtra("appName")
            }
        }

        // For a single-line message, trimIndent drops the blank first and last lines and the
        // 12-space indent. That leaves the message followed by two line breaks, so one blank line
        // comes before the app-name sentence.
        val showText = (
                "\n            " +
                getString(R.string.cux_a_critical_update_has_been_released_nplease_update_to_the_latest_version_to_continue_using_s) +
                "\n            " +
                "\n            " +
                "\n            "
                ).trimIndent()

        val t: String = String.format(getString(R.string.cux_please_update_to_the_latest),appName)
        val spannableStringBuilder = showText + t

        // Finds the first occurrence of the name in the combined text, so a name also found inside
        // the message moves the highlight start there.
        val indexToAppName = spannableStringBuilder.indexOf(appName!!)

        // The span stops one character short of the end. For example, with length 50 and the name
        // at 40, characters 40 to 48 are colored and the final character is not.
        val ss = SpannableString(spannableStringBuilder)
            // Context.getColor exists only from API 23; older devices use resources.getColor.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ss.setSpan(getColor(R.color.accent)?.let {
                    ForegroundColorSpan(
                            it
                    )
                }, indexToAppName, ss.length - 1, 0
                )
            } else {
                ss.setSpan(ForegroundColorSpan(resources.getColor(R.color.accent)), indexToAppName, ss.length - 1, 0
                )
            }
        text.setText(ss)
        update = findViewById(R.id.update)
        update.setOnClickListener { view -> onUpdateClicked(this, view) }
    }

    companion object {
        /**
         * Adds only non-empty values, leaving onCreate's defaults in place for null or empty
         * arguments.
         */
        fun createIntent(context: Context?, appName: String?, android_market_url: String?, android_direct_download_url: String?): Intent {
            val intent = Intent(context, ActivityForceUpdate::class.java)
            if (!appName.isNullOrEmpty())
                intent.putExtra("appName", appName)
            if (!android_market_url.isNullOrEmpty())
                intent.putExtra("android_market_url", android_market_url)
            if (!android_direct_download_url.isNullOrEmpty())
                intent.putExtra("android_direct_download_url", android_direct_download_url)
            return intent
        }

        /**
         * With no label resource it uses nonLocalizedLabel; if that is null too, Kotlin's toString
         * yields "null".
         */
        fun getApplicationName(context: Context): String {
            val applicationInfo = context.applicationInfo
            val stringId = applicationInfo.labelRes
            return if (stringId == 0) applicationInfo.nonLocalizedLabel.toString() else context.getString(stringId)
        }
    }

    /**
     * When no app handles the market URL, startActivity throws, and the web URL is tried instead;
     * that second call is not guarded.
     */
    private fun openStoreLink() {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl)))
        } catch (e: Exception) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)))
        }
    }
}
