/*
 * Hosts the web sign-in page in a WebView and connects it to native login, social sign-in,
 * WebAuthn, file picking and backup-code output. The page talks to the app through alert()
 * messages that carry a JSON object with an action field, and onJsAlert handles each one by that
 * field. The app answers by loading javascript: URLs that call callJSFromClient with an action
 * name and a JSON payload. Presenter and WebAuthn callbacks come back into the send helpers, most
 * failures ending in sendLogoutComplete. Fields such as token, uuid, loggedIn and the cached
 * preference connect these paths, and onCreate must run first because every send helper
 * dereferences webView.
 */
package com.tallavik.android.ui.activity

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.StrictMode
import android.preference.PreferenceManager
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.util.Base64
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.FrameLayout
import android.widget.GridLayout
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.print.PrintHelper

import com.tallavik.android.auth.certificate.CertAuthenticationModel
import com.tallavik.android.auth.certificate.CertLoginPresenter
import com.tallavik.android.auth.certificate.CertSSIFacebookPresenter
import com.tallavik.android.auth.certificate.CertSSIGooglePresenter
import com.tallavik.android.auth.model.SynapseAuthenticationConfig
import com.tallavik.android.auth.presenter.CertSSIWechatPresenter
import com.tallavik.android.auth.presenter.OOBEPresenter
import com.tallavik.android.auth.services.RazerWebauthNCredentials
import com.tallavik.android.auth.services.WebAuthNService
import com.tallavik.android.auth.services.WebAuthnListener
import com.tallavik.android.auth.utils.ConfigurationHelper
import com.tallavik.android.auth.view.OOBEiLoginView
import com.tallavik.android.auth.view.OOBEiSSIView
import com.tallavik.android.core.Requires2FaException
import com.tallavik.android.core.cop.OAuthRequest
import com.tallavik.android.ui.R
import com.tallavik.android.ui.base.UiConfig
import com.tallavik.android.ui.fragment.SplashFragment
import com.tallavik.android.ui.utils.UiUtils

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashSet
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONException
import org.json.JSONObject

/**
 * The activity is the view for the four presenters it creates in onCreate and the listener for
 * WebAuthn, so presenter results arrive here as the override methods further down.
 */
class WebLogin : BgCustomizableActivity(), OOBEiLoginView, OOBEiSSIView, WebAuthnListener {
    /**
     * onCreate registers this receiver for two broadcasts, and onDestroy's single unregister
     * removes both registrations. Each broadcast re-runs updateCacheMode, which acts only while a
     * network is connected.
     */
    var networkReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            updateCacheMode(true)
        }
    }
    /**
     * Combines the Base64 flags for URL-safe output with no padding and no line wrapping.
     */
    var base64Flag = Base64.NO_PADDING or Base64.NO_WRAP or Base64.URL_SAFE

    /**
     * Read from preferences with a default of true, and set to false at the end of onCreate. It is
     * true only for the first onCreate after the preference store is empty.
     */
    var firstLaunch = false
    var hasNetwork: Boolean? = null
    /**
     * Chosen in onCreate. reloadUrl and the cookie setup dereference it, so it must be set before
     * either runs.
     */
    var url: String? = null
    var fragmentContainer: FrameLayout? = null
    /**
     * Non-null only while the splash is showing. removeSplashFragment sets it back to null, so
     * later removal calls do nothing.
     */
    var splashFragment: SplashFragment? = null
    private var webView: WebView? = null
    private var connectivityManager: ConnectivityManager? = null
    private var certLoginPresenter: CertLoginPresenter? = null
    private var certSSIGooglePresenter: CertSSIGooglePresenter? = null
    private var certSSIFacebookPresenter: CertSSIFacebookPresenter? = null
    private var certSSIWechatPresenter: CertSSIWechatPresenter? = null

    /**
     * token and uuid come from a SET_LOGIN_SUCCESS_FROM_WEB alert. retryCopLogin reuses them when
     * the no-network snackbar's retry is tapped.
     */
    private var token: String? = null
    private var uuid: String? = null
    /**
     * Stored by onNonSDKSSI just before the page is reloaded.
     */
    private var pendingOauth2Reply: String? = null
    /**
     * A snapshot of the login state taken in onCreate. It selects guest or success handling at
     * SET_WEBAPP_READY, blocks SET_LOGIN_SUCCESS_FROM_WEB when already logged in, and holds back
     * splash removal in onPageFinished.
     */
    private var loggedIn = false
    /**
     * A second WebView that overlays the main one for OPEN_URL links. onBackPressed and the
     * ssi-result check hide it again.
     */
    private var externalLinksWebView: WebView? = null
    /**
     * Keeps the backup-code alert payload while storage permissions are requested.
     * onRequestPermissionsResult reads it with !!, so it must be set before request 68 is
     * answered.
     */
    private var pendingBackupObject: JSONObject? = null
    /**
     * true for DL_BACKUP_CODE, which saves a PNG, and false for DL_PRINT_BACKUP_CODE, which
     * prints.
     */
    private var backupCodeAsFile = true
    /**
     * The WebView waits for exactly one answer on this callback. onActivityResult sends either the
     * picked URIs or null and then clears the field, so no callback is answered twice.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * onCreate sets it to true when nobody is logged in, and a successful web login sets it to
     * true as well. While it is true, START_LOGOUT alerts are ignored.
     */
    var isLogginFlowAndLoggedIn = false
    /**
     * Assigned in onCreate before the WebView clients are installed, because their callbacks read
     * the cached flag from it.
     */
    lateinit var prefs: SharedPreferences

    /**
     * Copies an asset folder into cacheDir or dataDir, going at most two levels deep.
     * AssetManager.list returns an empty array for a plain file, so an entry that has children is
     * treated as a subfolder and its files are copied. Any other entry is copied as a file. An
     * empty subfolder therefore falls into the file branch, where open fails and the exception is
     * only printed. API N is required because dataDir was added in that level.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    private fun copyAssetFolder(toCache: Boolean, fromAssetPath: String) {
        val assetManager = this.assets
        try {
            val files = assetManager.list(fromAssetPath)

            // mkdir returns false when the directory already exists, and the copy then continues
            // into it.
            val dir = if (toCache) cacheDir else dataDir
            dir.mkdir()

            val newDir = File(dir, fromAssetPath)
            newDir.mkdir()

            // Each file copy has its own try block, so one unreadable asset skips only that file.
            try {
                for (file in files!!) {
                    val subFiles = assetManager.list("$fromAssetPath/$file")
                    if (subFiles!!.isNotEmpty()) {
                        val nDir = File(newDir, file)
                        nDir.mkdir()
                        nDir.createNewFile()
                        for (subFile in subFiles) {
                            try {
                                val inputStream = BufferedInputStream(
                                    assetManager.open("$fromAssetPath/$file/$subFile")
                                )
                                val outFile = File(newDir, "$file/$subFile")
                                outFile.createNewFile()
                                val outputStream = BufferedOutputStream(
                                    FileOutputStream(
                                        outFile
                                    )
                                )
                                val buffer = ByteArray(32768)
                                var i: Int
                                // read returns -1 at the end of the stream, which ends the loop. i
                                // holds the byte count just read, so a short final read of 100
                                // bytes writes only those 100 bytes.
                                while (inputStream.read(buffer).also { i = it } > 0) {
                                    outputStream.write(buffer, 0, i)
                                }
                                outputStream.flush()
                                outputStream.close()
                                print("")
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    } else {
                        try {
                            val `is` = BufferedInputStream(
                                assetManager.open(
                                    "$fromAssetPath/$file"
                                )
                            )
                            // A top-level file lands directly in newDir under its asset name.
                            val outFile = File(newDir, file)
                            outFile.createNewFile()
                            val fo = BufferedOutputStream(
                                FileOutputStream(
                                    outFile
                                )
                            )
                            val buffer = ByteArray(32768)
                            var i: Int
                            while (`is`.read(buffer).also { i = it } > 0) {
                                fo.write(buffer, 0, i)
                            }
                            fo.flush()
                            fo.close()
                            print("")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                print("")
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Holds one backup code and its used flag. formatCode inserts a space after the fourth
     * character, so "12345678" becomes "1234 5678". The code must have at least four characters,
     * or substring throws.
     */
    private class BackupCode(private val code: String, private val used: Boolean) {
        fun formatCode(): String {
            return StringBuffer().append(code.substring(0, 4)).append(" ")
                .append(code.substring(4)).toString()
        }

        fun isUsed(): Boolean {
            return used
        }
    }

    /**
     * Fills the backup-code panel from payload.backupCodes, which holds an email, codesGeneratedAt
     * and a codes array of value/used objects. It then renders the panel to a bitmap and either
     * prints it or saves it as a PNG and opens it. A missing key throws JSONException, which is
     * caught at the end, so the panel may stay partly filled and nothing is output.
     */
    private fun showBackupCodes(object1: JSONObject, asImage: Boolean) {
        try {
            val payload = object1.getJSONObject("payload")
            val backupCodes = payload.getJSONObject("backupCodes")
            val email = backupCodes.getString("email")
            val backupEmailTextView = findViewById<AppCompatTextView>(R.id.backupEmail)
            val backupGeneratedAtTextView = findViewById<AppCompatTextView>(R.id.backupGenerated)
            backupEmailTextView.text = email

            // codesGeneratedAt is read as milliseconds since the epoch.
            val codesGeneratedAt = backupCodes.getLong("codesGeneratedAt")
            val date = Date(codesGeneratedAt)
            // The pattern gives a two-digit day, the short month name in the default locale and a
            // four-digit year.
            val simpleDateFormat = SimpleDateFormat("dd MMM yyyy")
            val codeGeneratedTimestamp: String =
                getString(R.string.generated_on) + " " + simpleDateFormat.format(date)
            val spannable: Spannable = SpannableString(codeGeneratedTimestamp)
            val stylestring = StyleSpan(Typeface.BOLD)
            // Bolds the text from the first colon to the end. The generated_on string must contain
            // a colon, because otherwise indexOf returns -1 and setSpan rejects the negative
            // start.
            spannable.setSpan(
                stylestring,
                codeGeneratedTimestamp.indexOf(":"),
                codeGeneratedTimestamp.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            backupGeneratedAtTextView.text = spannable
            val backupCodesHolder = findViewById<FrameLayout>(R.id.backupCodesHolder)
            // The holder is made visible before rendering, because a view that isn't visible draws
            // nothing into the bitmap.
            backupCodesHolder.visibility = View.VISIBLE
            val codesarray = backupCodes.getJSONArray("codes")
            val grid = findViewById<GridLayout>(R.id.codesHolder)
            run {
                var i = 0
                while (i < codesarray.length()) {
                    val codetmp = codesarray.getJSONObject(i)
                    val code = codetmp.getString("value")
                    val used = codetmp.getBoolean("used")
                    val backupCode = BackupCode(code, used)
                    // The grid must already hold an AppCompatTextView child for every code.
                    // getChildAt returns null past the last child, and the cast then throws, which
                    // the JSONException handler doesn't catch.
                    val textview: AppCompatTextView = grid.getChildAt(i) as AppCompatTextView
                    textview.text = backupCode.formatCode()
                    // Used codes are shown gray and unused ones black, and the colors stay in the
                    // image or printout.
                    textview.setTextColor(if (backupCode.isUsed()) Color.GRAY else Color.BLACK)
                    i++
                }
            }

            // The panel is measured at 220 by 250 dp. At a density of 2.0 that makes a 440 by 500
            // pixel bitmap.
            val b = createBitmapFromView(backupCodesHolder, 220, 250)
            if (!asImage) {
                // PrintHelper opens the system print flow with the bitmap, and the string is the
                // job name.
                PrintHelper(this).printBitmap("Backp Codes", b)
            } else {
                // saves the image to the app's own pictures folder, retrying once on failure
                val saver = object : Thread() {
                    // Compresses and writes the PNG off the UI thread, then posts back to the UI
                    // thread to start the viewer, because startActivity belongs there.
                    override fun run() {
                        super.run()
                        try {
                            // The file goes into the app's own external pictures folder under a
                            // fixed name. createNewFile returns false if the file exists, and
                            // FileOutputStream then truncates it, so each save overwrites the
                            // previous image.
                            val file: File = File(
                                getExternalFilesDir(
                                    Environment.DIRECTORY_PICTURES
                                ), "account_backup_codes.png"
                            )
                            file.createNewFile()
                            val ostream =
                                ByteArrayOutputStream()
                            b.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, ostream)
                            val bitmapdata = ostream.toByteArray()
                            val fos = FileOutputStream(file)
                            fos.write(bitmapdata)
                            fos.flush()
                            fos.close()
                            runOnUiThread {
                                openImageWithGrant(
                                    file
                                )
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            try {
                                val file: File = File(
                                    getExternalFilesDir(
                                        Environment.DIRECTORY_PICTURES
                                    ), "account_backup_codes.png"
                                )
                                file.createNewFile()
                                val ostream =
                                    ByteArrayOutputStream()
                                b.compress(
                                    Bitmap.CompressFormat.PNG,
                                    0 /*ignored for PNG*/,
                                    ostream
                                )
                                val bitmapdata = ostream.toByteArray()
                                val fos = FileOutputStream(file)
                                fos.write(bitmapdata)
                                fos.flush()
                                fos.close()
                                runOnUiThread { openImageWithGrant(file) }
                            } catch (e1: Exception) {
                                e1.printStackTrace()
                            }
                        }
                    }

                    // Builds a content URI through the FileProvider whose authority is the
                    // file_provider string and opens a chooser for it. On N and later it first
                    // calls StrictMode.disableDeathOnFileUriExposure through reflection. Any
                    // reflection failure is only logged, and the intent still goes out.
                    private fun openImageWithGrant(file: File) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            try {
                                val m =
                                    StrictMode::class.java.getMethod("disableDeathOnFileUriExposure")
                                m.invoke(null)
                            } catch (e: NoSuchMethodException) {
                                Log.e(
                                    "exceptionCaught",
                                    "exception:" + e.message
                                )
                            } catch (e: IllegalAccessException) {
                                Log.e(
                                    "exceptionCaught",
                                    "exception:" + e.message
                                )
                            } catch (e: InvocationTargetException) {
                                Log.e(
                                    "exceptionCaught",
                                    "exception:" + e.message
                                )
                            }
                        }
                        val intent = Intent()
                        intent.action = Intent.ACTION_VIEW
                        val photoURI: Uri = FileProvider.getUriForFile(
                            this@WebLogin,
                            getString(
                                R.string.file_provider
                            ), file
                        )
                        intent.setDataAndType(photoURI, "image/*")
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        // MATCH_DEFAULT_ONLY lists the activities the chooser can offer for this
                        // intent. Each of them is granted read access to the URI explicitly, so
                        // whichever viewer is picked can open the file.
                        val resInfoList = packageManager.queryIntentActivities(
                            intent,
                            PackageManager.MATCH_DEFAULT_ONLY
                        )
                        for (resolveInfo in resInfoList) {
                            val packageName = resolveInfo.activityInfo.packageName
                            grantUriPermission(
                                packageName,
                                photoURI,
                                Intent.FLAG_GRANT_READ_URI_PERMISSION
                            )
                        }
                        startActivity(Intent.createChooser(intent, "Open the image"))
                    }

                    private fun openImage(file: File) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            try {
                                val m =
                                    StrictMode::class.java.getMethod("disableDeathOnFileUriExposure")
                                m.invoke(null)
                            } catch (e: NoSuchMethodException) {
                                Log.e(
                                    "exceptionCaught",
                                    "exception:" + e.message
                                )
                            } catch (e: IllegalAccessException) {
                                Log.e(
                                    "exceptionCaught",
                                    "exception:" + e.message
                                )
                            } catch (e: InvocationTargetException) {
                                Log.e(
                                    "exceptionCaught",
                                    "exception:" + e.message
                                )
                            }
                        }
                        val intent = Intent()
                        intent.action = Intent.ACTION_VIEW
                        val photoURI = Uri.fromFile(file)
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        intent.setDataAndType(photoURI, "image/*")
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(Intent.createChooser(intent, "Open the image"))
                    }
                }
                saver.start()
            }
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }
    }

    /**
     * Does nothing once the activity is finishing or destroyed, because committing a fragment
     * transaction then fails. A commit error is only printed, and the field is cleared either way,
     * so repeated calls from onPageFinished, onReceivedError and SET_WEBAPP_READY are harmless.
     */
    protected fun removeSplashFragment() {
        if (!isDestroyed && !isFinishing) {
            if (splashFragment != null) {
                try {
                    supportFragmentManager.beginTransaction()
                        .remove(splashFragment!!)
                        .commit()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                splashFragment = null
            }
        }
    }

    /**
     * Sends the device language, using the full language-country tag only when SUPPORTED_LANGUAGES
     * lists it. pt_BR becomes "pt-br", which is listed and sent. de_DE becomes "de-de", which
     * isn't listed, so "de" is sent. A locale with no country yields "en-", which is unlisted and
     * reduced to "en". For Korean, "ko" is sent and then a second call with "kr".
     */
    private fun sendLanguage() {
        if (!isFinishing && !isDestroyed) {
            val payloadObj = JSONObject()
            var languagePayload = Locale.getDefault().language
            val langCode = Locale.getDefault().country
            val locale: String = languagePayload + "-" + langCode.lowercase()
            if (SUPPORTED_LANGUAGES.contains(locale)) {
                languagePayload = locale
            }
            try {
                payloadObj.put("language", languagePayload)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // The JSON object's text is placed directly into the call, so the page receives it as
            // an object literal.
            val languageCall = "javascript:callJSFromClient('SET_LANGUAGE'," + payloadObj + ");"
            logMessage("calljs:$languageCall")
            webView!!.loadUrl(languageCall)
            if (languagePayload.equals("ko", ignoreCase = true)) {
                try {
                    val payloadObj2 = JSONObject()
                    payloadObj2.put("language", "kr")
                    val languageCall2 =
                        "javascript:callJSFromClient('SET_LANGUAGE'," + payloadObj2 + ");"
                    logMessage("calljs:$languageCall2")
                    webView!!.loadUrl(languageCall2)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * The title comes from a string resource whose id is the configured KEY_INT_TITLE_RESOURCE. An
     * invalid id makes getString throw Resources.NotFoundException, which the JSONException catch
     * doesn't handle.
     */
    private fun sendAppInfo() {
        val jsonPayload = JSONObject()
        try {
            val applicationTitle: String =
                getString(
                    ConfigurationHelper.getInstance(this)
                        .getInt("KEY_INT_TITLE_RESOURCE")
                )
            jsonPayload.put("appName", applicationTitle)
            jsonPayload.put("razerText", true)
        } catch (e1: JSONException) {
            e1.printStackTrace()
        }
        val stringPayload = "javascript:callJSFromClient('SET_APP_INFO', $jsonPayload);"
        logMessage("calljs:$stringPayload")
        webView!!.loadUrl(stringPayload)
    }

    /**
     * The page receives the literal 1 as the argument that turns on the Apple sign-in option.
     */
    private fun sendAppleSsi() {
        val payload = JSONObject()
        try {
            payload.put("SHOW_APPLE_SSI", 1)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val stringPayload = "javascript:callJSFromClient('SHOW_APPLE_SSI',1);"
        logMessage("calljs:$stringPayload")
        webView!!.loadUrl(stringPayload)
    }

    /**
     * The same client id is sent under both the snake_case and the camelCase key, so the page
     * finds it under either name.
     */
    private fun sendClientId() {
        val jsonPayload = JSONObject()
        try {
            jsonPayload.put("client_id", SynapseAuthenticationConfig.APP_CLIENT_ID)
            jsonPayload.put("clientId", SynapseAuthenticationConfig.APP_CLIENT_ID)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val stringpayload = "javascript:callJSFromClient('SET_CLIENT_ID'," + jsonPayload + ");"
        logMessage("calljs:$stringpayload")
        webView!!.loadUrl(stringpayload)
    }

    /**
     * Runs CLOSE_SSI inside the external-links page, not the main page. The external WebViewClient
     * calls this when that page reaches an ssi-result URL.
     */
    private fun closeSsi() {
        val stringpayload = "javascript:callJSFromClient('CLOSE_SSI');"
        logMessage("calljs:$stringpayload")
        externalLinksWebView!!.loadUrl(stringpayload)
    }

    /**
     * Passes 1 when the configuration allows skipping sign-in and 0 otherwise. The page uses it to
     * show or hide guest login.
     */
    private fun sendGuestLogin() {
        val alowSkip = ConfigurationHelper.getInstance(this)
            .getBoolean("KEY_BOOLEAN_HAS_SKIP")
        val allow = if (alowSkip) 1 else 0
        val stringpayload = "javascript:callJSFromClient('SHOW_GUEST_LOGIN',$allow);"
        logMessage("calljs:$stringpayload")
        webView!!.loadUrl(stringpayload)
    }

    /**
     * Sends the logged-in uuid and JWT as an object literal. If reading the model throws, the
     * object sent may be partial or empty. Unlike most helpers, this one doesn't log the call,
     * which keeps the JWT out of logcat.
     */
    private fun sendLoginSuccess() {
        val jsonPayload = JSONObject()
        try {
            jsonPayload.put("uuid", CertAuthenticationModel.getInstance().loggedInUUid)
            jsonPayload.put("jwt", CertAuthenticationModel.getInstance().loggedInJWTToken)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val stringPayload = "javascript:callJSFromClient('SET_LOGIN_SUCCESS',$jsonPayload);"
        webView!!.loadUrl(stringPayload)
    }

    /**
     * Sends SET_LOGOUT_COMPLETE with no argument and then reloads the page, which returns the page
     * to its start. Every presenter failure callback below ends here.
     */
    private fun sendLogoutComplete() {
        val jsonPayload = JSONObject()
        try {
            jsonPayload.put("language", Locale.getDefault().language)
        } catch (e1: JSONException) {
            e1.printStackTrace()
        }
        val stringPayload2 = "javascript:callJSFromClient('SET_LOGOUT_COMPLETE');"
        logMessage("calljs:$stringPayload2")
        webView!!.loadUrl(stringPayload2)
        webView!!.reload()
    }

    /**
     * JSONObject.quote turns the OTP into a quoted and escaped JavaScript string. Only the action
     * name is logged, so the token never reaches logcat. The page is reloaded after the call is
     * queued.
     */
    private fun sendOtpToken(otp: String) {
        val stringPayload =
            "javascript:callJSFromClient('SET_OTPTOKEN'," + JSONObject.quote(otp) + ");"
        logMessage("calljs:SET_OTPTOKEN")
        webView!!.loadUrl(stringPayload)
        webView!!.reload()
    }

    /**
     * payloadString is inserted verbatim, so it must already be valid JSON. onSSITokenAquired
     * builds it with JSONObject.
     */
    private fun sendSsiPayload(payloadString: String) {
        val stringPayload = "javascript:callJSFromClient('HANDLE_SSI', $payloadString);"
        logMessage("calljs:HANDLE_SSI")
        webView!!.loadUrl(stringPayload)
    }

    private fun sendServiceCode() {
        val jsonPayload = JSONObject()
        try {
            jsonPayload.put("serviceCode", SynapseAuthenticationConfig.getFormattedServiceCode())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val stringPayload = "javascript:callJSFromClient('SET_SERVICE_CODE', $jsonPayload);"
        logMessage("calljs:$stringPayload")
        webView!!.loadUrl(stringPayload)
    }

    /**
     * Reports "dark" or "light" according to the KEY_BOOLEAN_IS_DARK_THEME setting. It is skipped
     * once the activity is finishing.
     */
    private fun sendTheme() {
        if (!isFinishing && !isDestroyed) {
            val payload = JSONObject()
            try {
                val theme: String = if (ConfigurationHelper.getInstance(this).getBoolean("KEY_BOOLEAN_IS_DARK_THEME")) {
                    "dark"
                } else {
                    "light"
                }
                payload.put("theme", theme)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            val stringPayload = "javascript:callJSFromClient('SET_THEME'," + payload + ");"
            logMessage("calljs:$stringPayload")
            webView!!.loadUrl(stringPayload)
        }
    }

    /**
     * Unlike sendLoginSuccess, this passes the JSON as a single-quoted string, so the page
     * receives text rather than an object. The values must not contain a single quote, which would
     * end the string literal early. onLoginSuccess calls it between baseGotoLanding and finish.
     */
    private fun sendLoginSuccessPayload() {
        val payload = JSONObject()
        try {
            val jwt = CertAuthenticationModel.getInstance().loggedInJWTToken
            val uuid = CertAuthenticationModel.getInstance().loggedInUUid
            payload.put("jwt", jwt)
            payload.put("uuid", uuid)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val stringPayload =
            "javascript:callJSFromClient(\"SET_LOGIN_SUCCESS\",'" + payload.toString() + "');"
        webView!!.loadUrl(stringPayload)
    }

    /**
     * Reports a WebAuthn failure as code plus message, then reloads the page. onError always
     * passes 404 as the code.
     */
    private fun sendWebauthnFail(code: Int, mssage: String) {
        val payload = JSONObject()
        try {
            payload.put("code", code)
            payload.put("message", mssage)
        } catch (e3: JSONException) {
            e3.printStackTrace()
        }
        val stringPayload = "javascript:callJSFromClient('WEBAUTHN_FAIL'," + payload + ");"
        logMessage("calljs:$stringPayload")
        webView!!.loadUrl(stringPayload)
        webView!!.reload()
    }

    /**
     * Loads the configured login page. onCreate calls it at startup, the no-network snackbar calls
     * it to retry, and onNonSDKSSI calls it.
     */
    private fun reloadUrl() {
        webView!!.loadUrl(url!!)
    }

    /**
     * All bridge traffic is logged at error level under one tag, so it can be filtered as a single
     * stream.
     */
    private fun logMessage(log: String) {
        Log.e("webapi_webview", log)
    }

    /**
     * Accepts only http and https in any letter case after trimming spaces. A link that starts
     * with " HTTPS:" passes. javascript:, intent: or file: links fail, and a string without a
     * scheme also fails because getScheme returns null.
     */
    private fun isWebScheme(link: String): Boolean {
        val scheme = Uri.parse(link.trim()).scheme ?: return false
        return scheme.equals("https", ignoreCase = true) || scheme.equals("http", ignoreCase = true)
    }

    companion object {
        /**
         * Language-country tags that are sent in full. All other locales are reduced to their
         * language code.
         */
        private val SUPPORTED_LANGUAGES = HashSet<String>()
        init {
            SUPPORTED_LANGUAGES.add("ms-my")
            SUPPORTED_LANGUAGES.add("pt-br")
            SUPPORTED_LANGUAGES.add("zh-cn")
            SUPPORTED_LANGUAGES.add("zh-tw")
            SUPPORTED_LANGUAGES.add("zh-hk")
        }
        /**
         * Converts with the system display metrics rather than an activity's. 220 dp at density
         * 2.625 gives 577.5, which rounds to 578 pixels.
         */
        fun convertDpToPixels(dp: Float): Int {
            return Math.round(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    dp,
                    Resources.getSystem().displayMetrics
                )
            )
        }

        /**
         * Creates a bitmap from a view. If both a width and a height are provided, the view is
         * measured to that size first.
         *
         * @param view   The view to create a bitmap from
         * @param width  the width of the view in dp
         * @param height the height of the view in dp
         * @return a bitmap
         */
        fun createBitmapFromView(view: View, width: Int, height: Int): Bitmap {
            val inMeasureSpec =
                View.MeasureSpec.EXACTLY //Measure spec that is used to indicate that the view and all of it's children have fixed sizes.
            var widthMeasureSpec = width
            var heightMeasureSpec = height
            // The view is measured only when both sizes are positive. Otherwise its last measured
            // size is used, which is 0 for a view never measured, and createBitmap then throws on
            // the zero width or height.
            if (widthMeasureSpec > 0 && heightMeasureSpec > 0) {
                val width2 = convertDpToPixels(widthMeasureSpec.toFloat())
                val height2 = convertDpToPixels(heightMeasureSpec.toFloat())
                widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width2, inMeasureSpec)
                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height2, inMeasureSpec)
                view.measure(widthMeasureSpec, heightMeasureSpec)
            }
            view.layout(
                0,
                0,
                view.measuredWidth,
                view.measuredHeight
            ) //Layout the view after a measure pass.
            val bitmap = Bitmap.createBitmap(
                view.measuredWidth,
                view.measuredHeight,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            // The background drawable is drawn onto the canvas before the view itself.
            val background = view.background
            if (background != null) {
                background.draw(canvas)
            }
            view.draw(canvas)
            return bitmap
        }

    }

    /**
     * Restarts the COP login with the token and uuid saved from the last
     * SET_LOGIN_SUCCESS_FROM_WEB. Both are null if no such alert has arrived.
     */
    private fun retryCopLogin(activity: WebLogin, v: View) {
        certLoginPresenter!!.startLoginUsingCop(token, uuid)
    }

    /**
     * Shows a persistent snackbar whose retry action repeats the COP login.
     */
    override fun onNoNetwork() {
        val activity: WebLogin = this
        UiUtils.createNoNetworkSnackbarPersistentWithRetry(
            this,
            findViewById(android.R.id.content)
        ) { v -> retryCopLogin(activity, v) }.show()
    }

    /**
     * Puts a new splash into fragmentContainer with replace, so a second call swaps the splash
     * rather than stacking another. onCreate shows it before the page loads, and
     * removeSplashFragment takes it away.
     */
    private fun showSplash() {
        if (!isDestroyed && !isFinishing) {
            splashFragment = SplashFragment()
            try {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.fragmentContainer, splashFragment!!)
                    .commit()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Switches the page to LOAD_NO_CACHE only while a network is connected. Nothing here restores
     * a cache-using mode, so after the first connected check the setting stays even when the
     * device goes offline.
     */
    private fun updateCacheMode(fromNetworkChange: Boolean) {
        if (isNetworkConnected()) {
            webView!!.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        }
    }

    /**
     * Each provider is cleared in its own try block, so a failure clearing Facebook still lets the
     * Google account be cleared.
     */
    fun clearAllSSI() {
        try {
            certSSIFacebookPresenter!!.clearFbAccount()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            certSSIGooglePresenter!!.clearGoogleAccount()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        Log.e("mkit_ssi", "google and fb token cleared")
    }

    /**
     * Fetches the ConnectivityManager on every call and stores it in the field. A null active
     * network counts as disconnected.
     */
    fun isNetworkConnected(): Boolean {
        connectivityManager =
            getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager!!.activeNetworkInfo
        return activeNetwork != null && activeNetwork.isConnected
    }

    /**
     * The credential and terms getters return empty strings. The login presenter in this class is
     * started with the token and uuid from the page.
     */
    override fun getEmail(): String {
        return ""
    }

    override fun getPassword(): String {
        return ""
    }

    /**
     * The order of the array is login, Google, Facebook, then WeChat. Entries are null if this is
     * called before onCreate creates them.
     */
    override fun getPresenters(): Array<OOBEPresenter<*>?> {
        println()
        return arrayOf(
            certLoginPresenter, certSSIGooglePresenter, certSSIFacebookPresenter,
            certSSIWechatPresenter
        )
    }

    override fun getTosConsentToken(): String {
        return ""
    }

    override fun getTosReadToken(): String {
        return ""
    }

    override fun getSSILinkKey(): String {
        return ""
    }

    /**
     * Terms of service are reported as handled automatically.
     */
    override fun handleTosAutomatically(): Boolean {
        return true
    }

    /**
     * Answers a web file chooser. A successful pick passes parsed URIs, and a cancel or failure
     * passes null so the page's file input can be used again. The field is cleared afterwards, and
     * other request codes go to the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 64: file chooser opened from the web page
        if (requestCode == 64) {
            if (resultCode == RESULT_OK) {
                if (filePathCallback != null) {
                    filePathCallback!!.onReceiveValue(
                        WebChromeClient.FileChooserParams.parseResult(
                            resultCode,
                            data
                        )
                    )
                }
            } else {
                filePathCallback?.onReceiveValue(null)
            }
            filePathCallback = null
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Back closes the external-links view first and blanks it, so its page stops. Then it steps
     * back in the main page's history, and only when that history is empty does it leave the
     * activity.
     */
    override fun onBackPressed() {
        if (externalLinksWebView!!.visibility == View.VISIBLE) {
            externalLinksWebView!!.loadUrl("about:blank")
            externalLinksWebView!!.visibility = View.GONE
        } else {
            if (!(webView != null && webView!!.canGoBack())) {
                super.onBackPressed()
            } else {
                if (webView != null) {
                    webView!!.goBack()
                }
            }
        }
    }

    override fun onClientFidoAssertSuccess() {}

    override fun onClientFidoCredentialsSentToServerSuccess() {}

    /**
     * Creates the presenters, inflates the layout, configures both WebViews and their clients,
     * sets the marker cookie, and only then loads the login page. Loading last means the first
     * load already reports to these clients.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        certLoginPresenter = CertLoginPresenter(this, this)
        certSSIGooglePresenter = CertSSIGooglePresenter(this, this)
        certSSIFacebookPresenter = CertSSIFacebookPresenter(this, this)
        certSSIWechatPresenter = CertSSIWechatPresenter(this, this)
        super.onCreate(savedInstanceState)
        loggedIn = CertAuthenticationModel.getInstance().isLoggedIn
        setContentView(R.layout.web_login)
        // Makes the status bar transparent and lets the window draw its background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor =
                resources.getColor(android.R.color.transparent)
        }

        // Uses the test server when KEY_BOOLEAN_USE_TEST_SERVER is set. Otherwise it uses the
        // patricia.auth.login.url system property, or a built-in default when that property is
        // absent.
        url = if (ConfigurationHelper.getInstance(this)
                .getBoolean("KEY_BOOLEAN_USE_TEST_SERVER")
        ) "https://id-dev.vendor.example" else System.getProperty("patricia.auth.login.url", "https://id.vendor.example")
        fragmentContainer = findViewById(R.id.fragmentContainer)
        webView = findViewById(R.id.webView)
        externalLinksWebView = findViewById(R.id.webViewExternalLinks)
        SynapseAuthenticationConfig.getUserAgent(this)
        webView!!.setBackgroundColor(0x00000000)
        // Remote WebView debugging is enabled only when the app is built as debuggable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(
                (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
            )
        }
        prefs = PreferenceManager.getDefaultSharedPreferences(this)
        firstLaunch = prefs.getBoolean("firstLaunch", true)

        // Listens for both connectivity changes and Wi-Fi state changes, so the cache mode is
        // checked again on either.
        registerReceiver(networkReceiver, IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"))
        registerReceiver(networkReceiver, IntentFilter("android.net.wifi.WIFI_STATE_CHANGED"))
        showSplash()
        // The external-links view runs scripts and may open windows, because sign-in pages shown
        // there need both.
        externalLinksWebView!!.settings.allowContentAccess = true
        externalLinksWebView!!.settings.allowFileAccess = true
        externalLinksWebView!!.settings.javaScriptEnabled = true
        externalLinksWebView!!.settings.javaScriptCanOpenWindowsAutomatically = true
        externalLinksWebView!!.settings.domStorageEnabled = true
        // Third-party cookies are accepted in the main view, so sign-in flows that set cookies for
        // other sites keep working.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
        webView!!.settings.domStorageEnabled = true
        webView!!.settings.allowContentAccess = true
        webView!!.settings.allowFileAccess = true
        webView!!.settings.databaseEnabled = true
        webView!!.settings.loadsImagesAutomatically = true
        updateCacheMode(false)
        // Watches the external view for a URL containing ssi-result, which marks the end of an
        // external sign-in. It then hides the view and runs CLOSE_SSI in that page.
        externalLinksWebView!!.webViewClient = object : WebViewClient(){
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                Log.e("webapi","external link:$url")
                if (url.contains("ssi-result")){
                    externalLinksWebView!!.visibility = View.GONE
                    closeSsi()
                }
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
            }
        }
        webView!!.settings.javaScriptEnabled = true
        webView!!.settings.setAppCacheEnabled(true)
        webView!!.settings.databaseEnabled = true
        // The current time in milliseconds makes the path unique, so each onCreate uses a fresh
        // app cache directory under cacheDir.
        val cachePath = cacheDir.absolutePath + "/" + System.currentTimeMillis()
        webView!!.settings.setAppCachePath(cachePath)

        // These flags are set before any page loads. Window state doesn't survive navigation, so
        // onPageStarted sets the flag again.
        webView!!.loadUrl("javascript:window.__RazerAndroidMk = true;")
        webView!!.loadUrl("javascript:window.RazerAndroidMk = true;")
        webView!!.webViewClient = object : WebViewClient() {

            override fun onLoadResource(view: WebView, url: String) {
                super.onLoadResource(view, url)
                logMessage("onLoadResource:$url")
                // The unverified-account marker is checked both here and in
                // shouldOverrideUrlLoading, so it is caught whether it appears as a subresource
                // load or a navigation.
                if (url.contains("external_auth=unverified_account")) {
                    Log.e("mkit_ssi", "unverified account.clearing all sdk2")
                    clearAllSSI()
                }
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                logMessage("onPageFinished:$url")
                // When an earlier session has already marked the page as cached, a logged-out user
                // sees the page as soon as it finishes loading. Otherwise the splash stays until
                // SET_WEBAPP_READY.
                if (prefs.getBoolean("cached",false)&& !loggedIn) {
                    removeSplashFragment()
                }
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                logMessage("onPageStarted:$url")
                webView!!.loadUrl("javascript:window.RazerAndroidMk = true;") //set the flag again for every page
            }

            override fun onReceivedError(
                    view: WebView,
                    request: WebResourceRequest,
                    error: WebResourceError
            ) {
                super.onReceivedError(view, request, error)
                // WebResourceError's errorCode and description need API M, so older devices get no
                // handling here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    logMessage("onReceivedError:" + error.errorCode + ":" + error.description)
                    // A failed host lookup usually means the device is offline. With a cached
                    // page, the splash is removed to show it. Without one, a persistent snackbar
                    // offers to reload url.
                    if (error.errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
                        if (prefs.getBoolean("cached",false)) {
                            removeSplashFragment()
                        } else {
                            UiUtils.createNoNetworkSnackbarPersistentWithRetry(
                                this@WebLogin,
                                findViewById(android.R.id.content)
                            ) { reloadUrl() }.show()
                        }
                    }
                }
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (url.contains("external_auth=unverified_account")) {
                    Log.e("mkit_ssi", "unverified account.clearing all sdk1")
                    clearAllSSI()
                }
                // Returning the superclass result leaves navigation to the WebView's default
                // handling.
                return super.shouldOverrideUrlLoading(view, url)
            }
        }

        // Sets a marker cookie for the host of url with path / and SameSite=None. The attributes
        // are joined by semicolons, and flush writes them out before the page loads.
        val instance = CookieManager.getInstance()
        instance.setAcceptCookie(true)
        val cookieString = StringBuffer()
                .append("androidmk=true;\n")
                .append("domain=vendor.example;\n")
                .append("path=/;\n")
                .append("SameSite=None;\n")
        instance.setCookie(Uri.parse(url).host, cookieString.toString())
        instance.flush()
        instance.acceptThirdPartyCookies(webView)
        // the web page talks to the app through alert() messages carrying a JSON action
        webView!!.webChromeClient = object : WebChromeClient() {
            override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                logMessage("console:" + consoleMessage.message())
                return super.onConsoleMessage(consoleMessage)
            }

            override fun onJsAlert(
                    view: WebView,
                    url: String,
                    message: String,
                    result: JsResult
            ): Boolean {
                super.onJsAlert(view, url, message, result)
                logMessage("jsAlert:$message")
                result.confirm() //dismisses the alert
                try {
                    // An alert that isn't JSON throws JSONException and returns false, and so does
                    // one without an action. That hands non-bridge alerts back to the default
                    // handling.
                    val payload = JSONObject(message)
                    if (!payload.has("action")) {
                        return false
                    }
                    val action = payload.getString("action")
                    // The page signals it is ready, and the app sends its setup in a fixed order:
                    // service code, client id, Apple option, theme, language, app info. For a
                    // logged-in user it sends SET_LOGIN_SUCCESS and removes the splash on the main
                    // thread after a 2000 ms delay. Either way it records cached = true for later
                    // launches.
                    if (action.equals("SET_WEBAPP_READY", ignoreCase = true)) {
                        sendServiceCode()
                        sendClientId()
                        sendAppleSsi()
                        sendTheme()
                        sendLanguage()
                        sendAppInfo()
                        if (!loggedIn) {
                            sendGuestLogin()
                            removeSplashFragment()
                        } else {
                            sendLoginSuccess()
                            GlobalScope.launch(Dispatchers.IO) {
                                delay(2000)
                                withContext(Dispatchers.Main){
                                    removeSplashFragment()
                                }
                            }
                        }
                        // commit writes synchronously, so the flag is stored before the next
                        // launch reads it.
                        prefs.edit().putBoolean("cached",true).commit()
                    }

                    // A web login counts only when the app wasn't already logged in. A guest goes
                    // straight to the landing screen and this activity finishes. Otherwise uuid
                    // and token are stored and COP login starts, and success arrives at
                    // onLoginSuccess.
                    if (!loggedIn && action.equals("SET_LOGIN_SUCCESS_FROM_WEB", ignoreCase = true)) {
                        isLogginFlowAndLoggedIn = true
                        val jsonData = payload.getJSONObject("payload")
                        if (jsonData.has("isGuest") && jsonData.getBoolean("isGuest")) {
                            baseGotoLanding()
                            finish()
                        } else {
                            uuid = jsonData.getString("uuid")
                            token = jsonData.getString("token")
                            certLoginPresenter!!.startLoginUsingCop(token, uuid)
                        }
                    }
                    // The provider picks the presenter. Any name other than google, facebook or
                    // wechat is ignored.
                    if (action.equals("START_SSI_LOGIN", ignoreCase = true)) {
                        val payloadData = payload.getJSONObject("payload")
                        val provider = payloadData.getString("provider")
                        if ("google" == provider) {
                            certSSIGooglePresenter!!.startGoogleLogin()
                        } else if ("facebook" == provider) {
                            certSSIFacebookPresenter!!.startFacebookLogin()
                        } else if ("wechat" == provider) {
                            certSSIWechatPresenter!!.starAuth()
                        }
                    }
                    if (action.equals("CLOSE_SSI", ignoreCase = true)){
                        externalLinksWebView!!.visibility = View.GONE
                    }
                    // Reads payload.language. A payload without that key throws, which ends the
                    // handling and returns false.
                    if (action.equals("SET_LANGUAGE", ignoreCase = true)) {
                        payload.getJSONObject("payload").getString("language")
                    }
                    // Both storage permissions must already be granted to output immediately.
                    // Otherwise the payload is kept and request 68 is sent, and
                    // onRequestPermissionsResult finishes the job.
                    if (action.contentEquals("DL_BACKUP_CODE") || action.contentEquals(
                            "DL_PRINT_BACKUP_CODE"
                        )
                    ) {
                        backupCodeAsFile = action.contentEquals("DL_BACKUP_CODE")
                        if (ContextCompat.checkSelfPermission(
                                this@WebLogin,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                                this@WebLogin,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                            ) == PackageManager.PERMISSION_GRANTED
                        ) {
                            showBackupCodes(payload, backupCodeAsFile)
                        } else {
                            pendingBackupObject = payload
                            ActivityCompat.requestPermissions(
                                this@WebLogin, arrayOf(
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE
                                ), 68
                            )
                        }
                    }
                    // Registration returns immediately, so the checks below are skipped for this
                    // action. Assertion falls through to them, and none of them match.
                    if (action.contentEquals("TRY_WEBAUTHN_MAKECREDENTIAL")) {
                        startFingerprintRegistration()
                        return true
                    } else if (action.contentEquals("TRY_WEBAUTHN_ASSERTION")) {
                        startAssert()
                    }
                    // Only http and https links open in the external view. about:blank is loaded
                    // first, so the previous page doesn't stay visible while the new one loads.
                    if (action.contentEquals("OPEN_URL")){
                        val externalURL = payload.getJSONObject("payload").getString("url")
                        if (!isWebScheme(externalURL)) {
                            logMessage("OPEN_URL ignored for unsupported scheme")
                            return true
                        }
                        externalLinksWebView!!.visibility = View.VISIBLE
                        externalLinksWebView!!.loadUrl("about:blank")
                        externalLinksWebView!!.loadUrl(externalURL)
                    }
                    // Ignored during a sign-in flow. Otherwise it logs out on the IO dispatcher
                    // and then, on the main thread, restarts the app through its launcher intent
                    // with CLEAR_TOP and NEW_TASK. The !! throws if the package has no launcher
                    // activity.
                    if (action.equals("START_LOGOUT", ignoreCase = true)) {
                        if (isLogginFlowAndLoggedIn) {
                            return true
                        }
                        GlobalScope.launch(Dispatchers.IO) {
                            CertAuthenticationModel.getInstance().logout()
                            withContext(Dispatchers.Main){
                                val mStartActivity = packageManager.getLaunchIntentForPackage(
                                    packageName
                                )!!
                                mStartActivity.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                                mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                startActivity(mStartActivity)
                            }
                        }
                    }
                    print("")
                } catch (e: JSONException) {
                    e.printStackTrace()
                    return false
                }
                // A handled bridge message returns true, which tells the WebView the alert was
                // dealt with here.
                return true
            }

            override fun onJsConfirm(
                    view: WebView,
                    url: String,
                    message: String,
                    result: JsResult
            ): Boolean {
                super.onJsConfirm(view, url, message, result)
                return true
            }

            override fun onJsPrompt(
                    view: WebView,
                    url: String,
                    message: String,
                    defaultValue: String,
                    result: JsPromptResult
            ): Boolean {
                return super.onJsPrompt(view, url, message, defaultValue, result)
            }

            // Keeps the page's callback and opens the picker built from the page's file input with
            // request code 64. onActivityResult answers the callback.
            override fun onShowFileChooser(
                    webView: WebView?,
                    filePathCallback: ValueCallback<Array<Uri>>?,
                    fileChooserParams: FileChooserParams
            ): Boolean {
                this@WebLogin.filePathCallback = filePathCallback
                startActivityForResult(fileChooserParams.createIntent(), 64)
                return true
            }
        }

        Log.e("weblogin", "cachePath$cachePath")
        try {
            // The stored darkmode value is an index into WEBVIEW_DARKMODE. An out-of-range index
            // throws and is caught. Only FORCE_DISABLE has an effect, and only on Q and later.
            val isDarkMode = ConfigurationHelper.getInstance(this).getInt("darkmode")
            if (UiConfig.WEBVIEW_DARKMODE.values()[isDarkMode] == UiConfig.WEBVIEW_DARKMODE.FORCE_DISABLE) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    webView!!.isForceDarkAllowed = false
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Written after setup, so firstLaunch stays true for the rest of this first session.
        prefs.edit().putBoolean("firstLaunch", false).commit()

        reloadUrl()

        isLogginFlowAndLoggedIn = !CertAuthenticationModel.getInstance().isLoggedIn //to differentiate between signin or not
        // Both biometric buttons from the layout are hidden, because WebAuthn is started from the
        // page through alerts.
        val deleteBiometrics = findViewById<Button>(R.id.deleteBiometrics)
        deleteBiometrics.visibility = View.GONE
        findViewById<Button>(R.id.createFingerPrint).visibility = View.GONE
    }

    override fun needSDCardWritePermission() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters after super.onDestroy. Both registrations from onCreate share this receiver,
        // so one call removes them.
        unregisterReceiver(networkReceiver)
    }

    /**
     * The invalid-email, general-failure, bad-credential, ban, terms, 2FA and terms-decline
     * callbacks all reset the page through sendLogoutComplete, so the user starts over in the web
     * form.
     */
    override fun onEmailInvalid() {
        sendLogoutComplete()
    }

    /**
     * Any WebAuthn exception is reported to the page as code 404. The message falls back to
     * toString when the exception has none.
     */
    override fun onError(e: Exception) {
        val payloadMessage = e.message ?: e.toString()
        sendWebauthnFail(404, payloadMessage)
    }

    override fun onLoginFailedGeneral(serverError: String) {
        sendLogoutComplete()
    }

    override fun onLoginFailureInvalidCredentials() {
        sendLogoutComplete()
    }

    override fun onLoginFailureTemporarilyBanned() {
        sendLogoutComplete()
    }

    override fun onLoginStart() {
    }

    /**
     * The order is: start the landing screen, send the JWT and uuid to the page, then finish this
     * activity.
     */
    override fun onLoginSuccess() {
        baseGotoLanding()
        sendLoginSuccessPayload()
        finish()
    }

    override fun onLogsGathered(logs: String) {
    }

    override fun onMkitLoggedIn(jwt: String) {
    }

    /**
     * Stores the reply and reloads the login page.
     */
    override fun onNonSDKSSI(oauth2Reply: String) {
        pendingOauth2Reply = oauth2Reply
        logMessage("toInjectToken received")
        reloadUrl()
    }

    override fun onPasswordInvalid() {
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 68 matches the backup-code request in onJsAlert. Only the first result, the write
        // permission, is checked before the parked payload is shown.
        if (requestCode == 68) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showBackupCodes(pendingBackupObject!!, backupCodeAsFile)
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onSSISuccess() {}

    override fun onSSIConflict(linkKey: String, email: String, razerId: String, avatarUrl: String) {}

    override fun onSSIFailedEmailNotPresent() {
    }

    override fun onSSIFailedFacebookAppNotPublishedPublicly() {}
    /**
     * The server error text is shown as a short toast.
     */
    override fun onSSIFailedGeneral(serverError: String) {
        Toast.makeText(this, serverError, Toast.LENGTH_SHORT).show()
    }

    override fun onSSIFailedToGetGoogleAccount() {}
    override fun onSSIFailedToGetTwitchAccount() {}
    override fun onSSIFailedToGetWechatAccount() {
    }

    override fun onSSIFailedUnverifiedProvider() {}
    override fun onSSIFailedUserDeclined() {}
    override fun onSSIStart() {
    }

    /**
     * Builds the JSON for HANDLE_SSI: a userinfo object with the provider token, the device's
     * ANDROID_ID as machine_fingerprint and the device name as nickname, plus the provider name.
     * Each put has its own try block, so a failure drops only that field. Returns true after the
     * payload is sent.
     */
    override fun onSSITokenAquired(provider: String, token: String): Boolean {
        logMessage("ssi:$provider")
        val payload = JSONObject()
        val payloadObj = JSONObject()
        try {
            payloadObj.put("token", token)
            payloadObj.put(
                "machine_fingerprint",
                Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
            )
            payloadObj.put("nickname", OAuthRequest.getDeviceName())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        try {
            payload.put("userinfo", payloadObj)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        try {
            payload.put("provider", provider)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        sendSsiPayload(payload.toString())
        return true
    }

    override fun onShowTos(ssiSessionToken: String) {
        sendLogoutComplete()
    }

    override fun onTFALImitReached() {
        sendLogoutComplete()
    }

    override fun onTFARequired(exception: Requires2FaException) {
        sendLogoutComplete()
    }

    override fun onTosDecline() {
        sendLogoutComplete()
    }

    override fun onFacebookStart() {}
    override fun onGoogleStart() {}
    override fun onTwitchStart() {}
    override fun onUserCancelled() {}
    override fun onWechatStart() {
    }

    /**
     * The OTP from WebAuthn goes to the page, which then reloads.
     */
    override fun onCredentials(razerWebauthNCredentials: RazerWebauthNCredentials) {
        sendOtpToken(razerWebauthNCredentials.otpToken)
    }

    /**
     * Starts the WebAuthn assertion on the IO dispatcher. The activity is passed as both the
     * context and the listener.
     */
    fun startAssert() {
        val activity = this@WebLogin
        GlobalScope.launch(Dispatchers.IO) {
            WebAuthNService.webAuthn.startAssertCredentials(activity, activity)
        }
    }

    /**
     * Starts credential creation only when the server reports that no biometric is configured.
     * Otherwise nothing happens and the page gets no reply.
     */
    fun startFingerprintRegistration() {
        val activity = this@WebLogin
        GlobalScope.launch(Dispatchers.IO) {
            if (!WebAuthNService.webAuthn.isBiometricConfiguredOnServer()) {
                WebAuthNService.webAuthn.startCreateCredentials(activity, activity)
            }
        }
    }
}
