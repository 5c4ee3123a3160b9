/*
 * Runs WebAuthn registration and sign-in against a remote server through the FIDO2 API client,
 * plus helper queries for server-side and local biometric state. Each flow fetches a challenge
 * over Retrofit, turns it into FIDO2 options and launches the returned PendingIntent through an
 * ActivityResultLauncher that was registered for the AppCompatActivity when it was created. The
 * result comes back to handleActivityResult, which sends attestations to the registration post and
 * assertions to the sign-in post, replaying the set-cookie header from the challenge response.
 * Flow state such as the listener, launcher, challenge and cachedUuid lives in single instance
 * fields, so one flow runs at a time and a new start replaces the previous state. Blocking HTTP
 * runs on the IO dispatcher and listener callbacks are posted to the main dispatcher.
 */
package com.tallavik.android.auth.services

import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.biometrics.BiometricManager
import android.hardware.fingerprint.FingerprintManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.android.gms.fido.Fido
import com.google.android.gms.fido.fido2.api.common.Attachment
import com.google.android.gms.fido.fido2.api.common.AuthenticatorAssertionResponse
import com.google.android.gms.fido.fido2.api.common.AuthenticatorAttestationResponse
import com.google.android.gms.fido.fido2.api.common.AuthenticatorErrorResponse
import com.google.android.gms.fido.fido2.api.common.AuthenticatorSelectionCriteria
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredential
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialCreationOptions
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialDescriptor
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialParameters
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialRequestOptions
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialRpEntity
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialType
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialUserEntity
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.gson.Gson
import com.tallavik.android.auth.R
import com.tallavik.android.auth.certificate.CertAuthenticationModel
import com.tallavik.android.core.interceptor.LoggingInterceptor
import com.tallavik.android.auth.certificate.CertLoginPresenter
import com.tallavik.android.auth.model.MakeOrAssertGetCredentialsResponse
import com.tallavik.android.auth.model.WebauthnMakeCredentialsPostResponse
import com.tallavik.android.auth.decodeBase64
import com.tallavik.android.auth.toBase64String
import com.tallavik.android.auth.utils.ConfigurationHelper
import com.tallavik.android.core.NotLoggedInException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import org.apache.commons.io.FileUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File
import java.io.IOException
import java.security.MessageDigest
import java.util.Base64
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Must be constructed with the Application before any activity that starts a flow is created,
 * because launchers are only registered from onActivityCreated.
 */
class WebAuthNImpl(val application: Application): WebauthN {
    /**
     * Non-null only for the stored-credential login started by startLoginWithFingerprint; when
     * null, requests use the logged-in user's uuid and a successful assertion is handed to the
     * listener instead of starting a login.
     */
    var cachedUuid: String? = null
    /**
     * Challenge response of the flow in progress; handleActivityResult reads its headers so the
     * later post carries the cookie from the same GET.
     */
    private var lastCredentials: MakeOrAssertGetCredentialsResponse? = null
    /**
     * Set true by registration and false by assertion; the result handler itself branches on the
     * response type, not on this flag.
     */
    var isCreateCredentials = false
    /**
     * Launcher of the activity that started the current flow; pendingIntentCompleteListener uses
     * it to show the FIDO2 UI.
     */
    private var activityResultLauncher: ActivityResultLauncher<IntentSenderRequest>? = null
    /**
     * One launcher per live activity, added on creation and removed on destruction so destroyed
     * activities are not kept in the map.
     */
    private val activityResultLaunchers = mutableMapOf<Activity, ActivityResultLauncher<IntentSenderRequest>>()
    var assertCredentialListener: WebAuthnListener? = null

    companion object {
        lateinit var instance: WebAuthNImpl
        /**
         * Shared by the Retrofit service and doGenericGet; rebuilt on every init call.
         */
        var okHttpClient: OkHttpClient? = null
        lateinit var api: IWebauthnCloudService
        private const val dropCredentialsFileName = "rzcreds_drop.rzr"
        private const val qaCredentialsFileName = "rzcreds_qa.rzr"
        val dataMassage = false

        /**
         * Builds the HTTP client and Retrofit service; it runs from every WebAuthNImpl
         * constructor, so a second instance replaces the shared client and api.
         */
        fun init(application: Application) {
            // Assigned before the interceptor is created and before any request can run.
            TokenInjectorInterceptor.context = application.applicationContext
            // Only the connect timeout is set, to 5000 ms; read and write timeouts keep OkHttp's
            // defaults, and redirects are followed.
            okHttpClient = OkHttpClient().newBuilder()
                .addInterceptor(TokenInjectorInterceptor())
                .addInterceptor(LoggingInterceptor())
                .connectTimeout(5000, TimeUnit.MILLISECONDS)
                .followRedirects(true)
                .build()

            // The production URL can be overridden through a JVM system property while the test
            // server address is fixed; both end in a slash, which Retrofit requires of a base URL
            // with a path.
            val baseUrl = if (isProd(application.applicationContext)) {
                System.getProperty("patricia.auth.webauthn.url", "https://webauthn.vendor.example/api/v1/")
            } else {
                "https://webauthn-staging.vendor.example/api/v1/"
            }

            api = Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(IWebauthnCloudService::class.java)
        }

        /**
         * Production is the answer whenever the stored KEY_BOOLEAN_USE_TEST_SERVER flag reads
         * false.
         */
        fun isProd(context: Context?): Boolean {
            return !ConfigurationHelper.getInstance(context).getBoolean("KEY_BOOLEAN_USE_TEST_SERVER")
        }
    }

    init {
        // A launcher must be registered before its activity reaches STARTED, so registration
        // happens in onActivityCreated for every AppCompatActivity; plain activities get none and
        // cannot start a flow.
        application.registerActivityLifecycleCallbacks(object:Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                if (activity is AppCompatActivity) {
                    initActivityResultListeners(activity)
                }
            }

            override fun onActivityStarted(activity: Activity) = Unit
            override fun onActivityResumed(activity: Activity) = Unit
            override fun onActivityPaused(activity: Activity) = Unit
            override fun onActivityStopped(activity: Activity) = Unit
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
            override fun onActivityDestroyed(activity: Activity) {
                activityResultLaunchers.remove(activity)
            }
        })
        init(this.application)
    }

    /**
     * Unsuccessful tasks are left to fidoFailureListener or fidoOnCanceledListener. The launch
     * runs on the main dispatcher and throws NullPointerException if no launcher was picked up.
     */
    private val pendingIntentCompleteListener = OnCompleteListener<PendingIntent> { asyncTaskPendingIntentResult ->
        if (!asyncTaskPendingIntentResult.isSuccessful) return@OnCompleteListener
        GlobalScope.launch(Dispatchers.Main) {
            activityResultLauncher!!.launch(
                IntentSenderRequest.Builder(
                    asyncTaskPendingIntentResult.result
                ).build()
            )
        }
    }

    /**
     * Task failures reach whichever listener the latest start call stored.
     */
    private val fidoFailureListener = OnFailureListener { e ->
        GlobalScope.launch(Dispatchers.Main) {
            assertCredentialListener?.onError(e)
        }
    }

    /**
     * A cancelled PendingIntent task is reported the same way as a user cancel in
     * handleActivityResult.
     */
    private val fidoOnCanceledListener = object : OnCanceledListener {
        override fun onCanceled() {
            GlobalScope.launch(Dispatchers.Main) { UserCancelledNotifier(this@WebAuthNImpl).run() }
        }
    }

    /**
     * Registering also makes this the current launcher, so the most recently created activity's
     * launcher stays current until a start call picks one by activity.
     */
    fun  initActivityResultListeners(activity: AppCompatActivity) {
        activityResultLauncher = activity.registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { activityResult ->
            handleActivityResult(activityResult)
        }
        activityResultLaunchers[activity] = activityResultLauncher!!

    }

    override fun startCreateCredentials(
        activity: AppCompatActivity,
        listener: WebAuthnListener,
    ) {
        // Clearing cachedUuid makes the later steps use the logged-in uuid.
        cachedUuid = null
        activityResultLauncher = activityResultLaunchers[activity]
        // Activities that are not AppCompatActivity, or were created before this object existed,
        // have no entry and fail here synchronously.
        if (activityResultLauncher == null) {
            throw RuntimeException("Requires Appcompat activity to be able to listen to fido response")
        }
        isCreateCredentials = true
        assertCredentialListener = listener
        // Without storage write permission the flow stops before any network call and asks the
        // listener for it; the caller must obtain it and start again.
        if (ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            GlobalScope.launch(Dispatchers.Main) {
                assertCredentialListener?.needSDCardWritePermission()
            }
            return
        }
        GlobalScope.launch(Dispatchers.IO) {
            var base64converted = ""
            // makeCredentials blocks, so this whole body runs on IO; a null return throws on the
            // !! below and is reported through the catch.
            try {
                //fetch webauthn object for fido client
                lastCredentials = makeCredentials()
                Log.e("base64", "beforeUrlDecoding:" + lastCredentials!!.publicKey.challenge)
                base64converted = lastCredentials!!.publicKey.challenge
                Log.e("base64", "base64Decoding:$base64converted")
                // The challenge is decoded with the standard Base64 alphabet; a URL-safe challenge
                // containing '-' or '_' throws IllegalArgumentException and ends in the error
                // toast.
                val challengeDecodedbase = Base64.getDecoder().decode(base64converted)
                Log.e("base64", "success decoding:$base64converted")
                val userIdBytes =
                    lastCredentials!!.publicKey.user.id.decodeBase64()
                System.out.println("")

                val publicKeyCredentialParametersList = mutableListOf<PublicKeyCredentialParameters>()
                lastCredentials!!.publicKey.pubKeyCredParams.forEach {
                    // Every algorithm the server offers is passed on except alg -8; for example
                    // offered algs [-7, -8, -257] become [-7, -257].
                    if (it.alg != -8) {
                        publicKeyCredentialParametersList.add(PublicKeyCredentialParameters(it.type, it.alg))
                    }
                }

                val fidoClient = Fido.getFido2ApiClient(activity)

                // The id bytes come from the server's base64 user id, and the icon is given as an
                // empty string.
                val publicKeyUserEntity = PublicKeyCredentialUserEntity(
                    userIdBytes, lastCredentials!!.publicKey.user.name,
                    "",
                    lastCredentials!!.publicKey.user.displayName
                )

                // The timeout keeps 10 seconds of margin under the server's value: a server
                // timeout of 60 becomes 50 seconds. The relying-party id is a fixed domain with
                // the server's name, whereas the assertion path reads its id from the rpid
                // resource.
                val publicKeyCredentialCreationOptions = PublicKeyCredentialCreationOptions.Builder()
                    .setChallenge(challengeDecodedbase)
                    .setParameters(publicKeyCredentialParametersList)
                    .setTimeoutSeconds(lastCredentials!!.publicKey.timeout.toDouble() - 10)
                    .setUser(publicKeyUserEntity)
                        .setAuthenticatorSelection(
                            AuthenticatorSelectionCriteria.Builder()
                                .setAttachment(Attachment.fromString(lastCredentials!!.publicKey.authenticatorSelection.authenticatorAttachment))
                                .setRequireResidentKey(lastCredentials!!.publicKey.authenticatorSelection.requireResidentKey)
                                .build())
                    .setExcludeList(listOf())
                    .setRp(
                        PublicKeyCredentialRpEntity(
                            "vendor.example",
                            lastCredentials!!.publicKey.rp.name,
                            null
                        )
                    )
                    .build()

                // The task only yields a PendingIntent; the outcome of the registration itself
                // arrives later through handleActivityResult.
                val task = fidoClient.getRegisterPendingIntent(publicKeyCredentialCreationOptions)
                task.addOnCanceledListener(fidoOnCanceledListener)
                task.addOnCompleteListener(pendingIntentCompleteListener)
                task.addOnFailureListener(fidoFailureListener)
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e("base64", "failed to decode:$base64converted")
                System.out.println("")
                // Errors while building the request show a toast instead of calling the listener,
                // unlike the assertion path.
                withContext(Dispatchers.Main) { ErrorToastCoroutine(activity, e).show() }
            }
        }
    }

    private fun launchAssertion(
        activity: AppCompatActivity,
        listener: WebAuthnListener,
        uuidToUse: String?
    ) {
        // Stored for the whole flow; handleAssertionResponse reads it again to choose between
        // delivering tokens and starting a login.
        cachedUuid = uuidToUse
        activityResultLauncher = activityResultLaunchers[activity]
        if (activityResultLauncher == null) {
            throw RuntimeException("Requires Appcompat activity to be able to listen to fido response")
        }
        isCreateCredentials = false
        assertCredentialListener = listener
        // With no uuid the logged-in user's uuid is used; the fetch, decode and option building
        // all happen on IO and any failure reaches the listener passed in.
        GlobalScope.launch(Dispatchers.IO) {
            var base64converted = ""
            try {
                //fetch webauthn object for fido server
                val credentialsRegistrationChallenge =
                    fetchAssertCredentials(cachedUuid ?: CertAuthenticationModel.getInstance().loggedInUUid)
                lastCredentials = credentialsRegistrationChallenge
                Log.e("base64", "beforeUrlDecoding:" + credentialsRegistrationChallenge.publicKey.challenge)
                base64converted = credentialsRegistrationChallenge.publicKey.challenge
                Log.e("base64", "base64Decoding:$base64converted")
                // The flags argument is ignored; decodeBase64 always uses the standard alphabet.
                val decodedResponseBase = decodeBase64(base64converted, 0)
                Log.e("base64", "success decoding:$base64converted")

                System.out.println("")

                val fidoClient = Fido.getFido2ApiClient(activity)
                val optionsBuilder = PublicKeyCredentialRequestOptions.Builder()
                optionsBuilder.setChallenge(decodedResponseBase)
                optionsBuilder.setTimeoutSeconds(credentialsRegistrationChallenge.publicKey.timeout.toDouble() - 10)
                // The relying-party id comes from the rpid string resource and must match the
                // domain the credential was registered under.
                optionsBuilder.setRpId(application.getString(R.string.rpid))

                //setup allcredentials
                val allCredDescriptorsList = mutableListOf<PublicKeyCredentialDescriptor>()
                // Each server-allowed credential id is decoded to raw bytes; an empty list gives
                // the FIDO2 client an empty allow list.
                for (credentials in credentialsRegistrationChallenge.publicKey.allowCredentials) {
                    val responseDecoded =
                        decodeBase64(credentials.id, 0)
                    allCredDescriptorsList.add(
                        PublicKeyCredentialDescriptor(
                            PublicKeyCredentialType.PUBLIC_KEY.toString(),
                            responseDecoded,
                            null
                        )
                    )
                }
                optionsBuilder.setAllowList(allCredDescriptorsList)

                val task = fidoClient.getSignPendingIntent(optionsBuilder.build())
                task.addOnCanceledListener(fidoOnCanceledListener)
                task.addOnCompleteListener(pendingIntentCompleteListener)
                task.addOnFailureListener(fidoFailureListener)
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e("base64", "failed to decode:$base64converted")
                System.out.println("")
                withContext(Dispatchers.Main) { ListenerErrorNotifier(listener, e).run() }
            }
        }
    }

    override fun startAssertCredentials(
        activity: AppCompatActivity,
        listener: WebAuthnListener,
    ) {
        // Assertion for the logged-in user; the null uuid selects the deliver-to-listener branch
        // after the server post.
        launchAssertion(activity, listener, null)
    }

    override fun isPhoneSupportBiometrics(): Boolean {
        // API 29 and up ask BiometricManager; older versions fall back to FingerprintManager, and
        // a missing fingerprint service reads as unsupported.
        return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            val biometricManager = application.getSystemService(Context.BIOMETRIC_SERVICE) as BiometricManager
            biometricManager.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS
        } else {
            val fingerprintManager = application.getSystemService(Context.FINGERPRINT_SERVICE) as? FingerprintManager
            fingerprintManager != null && fingerprintManager.isHardwareDetected && fingerprintManager.hasEnrolledFingerprints()
        }
    }

    /**
     * Blocking; callers run it on the IO dispatcher.
     */
    private fun fetchAssertCredentials(uuid: String): MakeOrAssertGetCredentialsResponse {
        // With no cached uuid, the server's biometric list is queried first; that call can throw
        // on network errors before the assert request is sent.
        if (cachedUuid == null) {
            isBiometricConfiguredOnServer()
        }
        try {
            // The arguments "discouraged" and "" are sent as written; the response headers are
            // kept on the result for the later post.
            val getresult = api.assert(uuid, "discouraged", "").execute()
            if (!getresult.isSuccessful) {
                Log.e("exception", "Error in GET assert" + getresult.errorBody())
                // A failed GET becomes a RuntimeException with the JSON error body's message, or a
                // JSONException if the body is not JSON; either is logged and rethrown.
                throw RuntimeException(JSONObject(getresult.errorBody()!!.string()).getString("message"))
            } else {
                val response = getresult.body()
                val stringResponse = response!!.string()
                val mobj = Gson().fromJson(
                    stringResponse,
                    MakeOrAssertGetCredentialsResponse::class.java
                )
                mobj.headers = getresult.headers()
                return mobj
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("exception", "error:" + e.message)
            throw e
        }
    }

    /**
     * Builds the assertion JSON: uuid, type, rawId and id (both the same base64 id),
     * fingerprintId, and a response object with authenticatorData, clientDataJSON, signature and
     * an empty userHandle.
     */
    private fun postAssertionResponse(uuid: String, rawId: String, authenticatorData: String, clientDataJson: String, signatureBytes: String, getAssertHeaders: Headers): WebauthnMakeCredentialsPostResponse? {

        val response = JSONObject()
        response.put("authenticatorData", authenticatorData)
        response.put("clientDataJSON", clientDataJson)
        response.put("signature", signatureBytes)
        response.put("userHandle", "")

        // The cookie from the challenge GET is replayed so the server can match this post to its
        // challenge; if the header is absent, toString() sends the text "null".
        val cookieResponse = getAssertHeaders["set-cookie"]

        val totpHeader = JSONObject()
        totpHeader.put("uuid", uuid)
        totpHeader.put("type", "public-key")
        totpHeader.put("rawId", rawId)
        totpHeader.put("id", rawId)
        totpHeader.put("response", response)
        totpHeader.put("fingerprintId", getHashedDeviceId())

        val postBody = toJsonRequestBody(totpHeader)

        val postResponse = api.assertPost(cookieResponse.toString(), postBody).execute()
        // consumeBodyAndThrow always throws, so a failed post ends as an exception carrying the
        // server's message rather than a null return.
        return if (!postResponse.isSuccessful) {
            consumeBodyAndThrow(postResponse.errorBody()!!)
            null
        } else {
            postResponse.body()
        }
    }

    /**
     * Reads the error body as JSON and throws its "message"; a body without that key throws
     * JSONException, and reading consumes the body.
     */
    @Throws(IOException::class, JSONException::class)
    fun consumeBodyAndThrow(responseBody: ResponseBody) {
        val json = JSONObject(responseBody.string())
        throw RuntimeException(json.getString("message"))
    }

    /**
     * Ignores decodingFlags and always uses the standard Base64 decoder, which throws
     * IllegalArgumentException on invalid input.
     */
    private fun decodeBase64(b64string: String, decodingFlags: Int): ByteArray {
        return Base64.getDecoder().decode(b64string)

    }

    /**
     * Receives the FIDO2 activity result for both flows on the main thread.
     */
    private fun handleActivityResult(result: ActivityResult) {
        val activityData = result.data
        val intentData = activityData?.getByteArrayExtra("FIDO2_CREDENTIAL_EXTRA")
        // Any result code other than RESULT_OK, including backing out of the dialog, is reported
        // as a user cancel.
        if (result.resultCode != Activity.RESULT_OK) {
            GlobalScope.launch(Dispatchers.Main) { UserCancelledNotifier(this@WebAuthNImpl).run() }
            return
        }
        // An OK result must carry the credential extra; without it the !! throws.
        val publicKeyResult = PublicKeyCredential.deserializeFromBytes(intentData!!)
        val response = publicKeyResult.response
        // Authenticator errors go to the listener with a "fidoError:" prefix and end the flow.
        if (response is AuthenticatorErrorResponse) {
            GlobalScope.launch(Dispatchers.Main) {
                assertCredentialListener?.onError(Exception("fidoError:" + response.errorMessage))
            }
            return
        }
        val publicKeyResultTemp = PublicKeyCredential.deserializeFromBytes(intentData!!)
        // Posted before the server round trip, so the listener hears of client success even if the
        // server post later fails.
        GlobalScope.launch(Dispatchers.Main) {
            assertCredentialListener?.onClientFidoAssertSuccess()
        }
        // lastCredentials must still hold this flow's challenge, or the !! throws; its headers
        // carry the cookie for the post.
        if (publicKeyResultTemp.response is AuthenticatorAssertionResponse) {
            handleAssertionResponse(publicKeyResultTemp, lastCredentials!!.headers)
        } else if (publicKeyResult.response is AuthenticatorAttestationResponse) {
            val credentialRegistrationResultTemp =
                lastCredentials!!.headers
            handleAttestationResponse(publicKeyResultTemp, credentialRegistrationResultTemp)
        }
    }


    /**
     * Encodes rawId, authenticatorData and signature to base64 strings and re-serialises
     * clientDataJSON before posting on IO.
     */
    private fun handleAssertionResponse(credential: PublicKeyCredential, assertHeaders: Headers) {
        try {
            val rawId = credential.rawId
            val credentialIdString = rawId.toBase64String()
            val response = credential.response as AuthenticatorAssertionResponse
            val authenticatorData = response.authenticatorData.toBase64String()
            val signature = response.signature.toBase64String()
            val assertDataJson = response.clientDataJSON.decodeToString()
            val jsonObject = JSONObject(assertDataJson)
            // dataMassage is a constant false, so the origin is left as the authenticator wrote
            // it.
            if (dataMassage) jsonObject.put("origin", "https://id-dev.vendor.example")
            val loginDataJsonString = jsonObject.toString()
            val clientDataJsonBase64 =
                loginDataJsonString.encodeToByteArray().toBase64String()
            // The uuid for the request is fixed here, before the coroutine starts.
            val requestUuid = cachedUuid ?: CertAuthenticationModel.getInstance().loggedInUUid
            GlobalScope.launch(Dispatchers.IO) {
                try {
                    val otpTokenResponse = postAssertionResponse(
                        requestUuid, credentialIdString,
                        authenticatorData, clientDataJsonBase64,
                        signature, assertHeaders
                    )
                    // Runs only after the server accepted the assertion; a null token response
                    // then throws and reaches AssertErrorNotifier.
                    GlobalScope.launch(Dispatchers.Main) { AssertCredentialSentNotifier(this@WebAuthNImpl).run() }
                    val otpToken =
                        RazerWebauthNCredentials(otpTokenResponse!!.accesstoken, otpTokenResponse.otptoken, otpTokenResponse.uuid)
                    // With no cached uuid the tokens go to the listener; with a cached uuid
                    // (stored-credential login) the certificate login starts on this IO coroutine
                    // with the access token and uuid, then the main thread is notified.
                    if (cachedUuid == null) {
                        GlobalScope.launch(Dispatchers.Main) { AssertCredentialsDeliverer(this@WebAuthNImpl, otpToken).run() }
                    } else {
                        CertLoginPresenter(application, null).startLoginUsingCop(otpToken.accessToken, otpToken.uuid)
                        System.out.println()
                        GlobalScope.launch(Dispatchers.Main) { MkitLoginNotifier(this@WebAuthNImpl).run() }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    GlobalScope.launch(Dispatchers.Main) { AssertErrorNotifier(this@WebAuthNImpl, e).run() }
                }
            }
        } catch (e: Exception) {
            // Only failures while encoding the response reach here; they are logged and no
            // listener is called.
            e.printStackTrace()
            Log.e("exception", "Cannot calassertion post response", e)
        }
    }

    /**
     * Encodes the attestation, posts it on IO, records the credential id locally and finally hands
     * the returned tokens to the listener.
     */
    private fun handleAttestationResponse(credential: PublicKeyCredential, challengeHeaders: Headers) {
        try {
            val rawId = credential.rawId
            val credentialIdString = rawId.toBase64String()

            val response = credential.response as AuthenticatorAttestationResponse
            val attestationObject = response.attestationObject.toBase64String()
            val clientDataJSON = response.clientDataJSON.decodeToString()

            val jsonObject = JSONObject(clientDataJSON)
            if (dataMassage) jsonObject.put("origin", "https://id-dev.vendor.example")
            val registerDataJsonString = jsonObject.toString()
            val clientDataJsonBase64 =
                registerDataJsonString.encodeToByteArray().toBase64String()
            val fingerprintId = getHashedDeviceId()

            GlobalScope.launch(Dispatchers.IO) {
                try {
                    val responseFromWebauthnServer =
                        makeCredentialsPost(
                            credentialIdString, attestationObject, clientDataJsonBase64,
                            fingerprintId, challengeHeaders
                        )

                    // Credential ids are kept as a JSON array string under "pubkeys"; a missing or
                    // unparsable value starts a fresh array, so this id becomes its only entry,
                    // and a repeated id is appended again.
                    var credentialarray: JSONArray? = null
                    try {
                        val existingCreds =
                            CertAuthenticationModel.getInstance().getStringFromAccountManager("pubkeys")
                        credentialarray = JSONArray(existingCreds)
                    } catch (e: Exception) {
                        //thats fine, no credentials have been captured yet
                    }
                    if (credentialarray == null) {
                        credentialarray = JSONArray()
                    }
                    try {
                        credentialarray.put(credentialIdString)
                    } catch (ignored: Exception) {
                    }
                    // The file write is launched alongside saving the ids, so the two can finish
                    // in either order.
                    GlobalScope.launch(Dispatchers.IO) { CredentialFileWriter(this@WebAuthNImpl).run() }
                    CertAuthenticationModel.getInstance()
                        .saveStringToAccountManager("pubkeys", credentialarray.toString())

                    GlobalScope.launch(Dispatchers.Main) { FidoSentNotifier(this@WebAuthNImpl).run() }

                    //finally pickup the access token
                    val otpToken =
                        RazerWebauthNCredentials(responseFromWebauthnServer!!.accesstoken, responseFromWebauthnServer.otptoken, responseFromWebauthnServer.uuid)

                    // Access token, otp token and uuid come from the registration post; a null
                    // response throws here and goes to the error handlers below.
                    GlobalScope.launch(Dispatchers.Main) { CredentialsDeliverer(this@WebAuthNImpl, otpToken).run() }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Errors are sent to the listener and also passed to ExceptionLogger on the
                    // main thread.
                    GlobalScope.launch(Dispatchers.Main) { ErrorNotifier(this@WebAuthNImpl, e).run() }
                    withContext(Dispatchers.Main) { ExceptionLogger(e).run() }
                }
            }
        } catch (e: Exception) {
            // Only failures decoding the attestation reach here; no listener is told.
            Log.e("exception", "Cannot call registerResponse", e)
        }
    }

    /**
     * Serialises the JSON object as a UTF-8 application/json body.
     */
    private fun toJsonRequestBody(params: JSONObject): RequestBody {
        val MEDIA_TYPE = "application/json; charset=utf-8".toMediaTypeOrNull()
        return RequestBody.create(MEDIA_TYPE, params.toString())
    }

    /**
     * ANDROID_ID is hashed; on Android 8 and up it differs per app signing key, so differently
     * signed apps on the same device send different ids.
     */
    private fun getHashedDeviceId(): String {
        val somestring = Settings.Secure.getString(
            application.contentResolver,
            Settings.Secure.ANDROID_ID
        )
        return md5Hex(somestring)
    }

    /**
     * Hex-encodes the MD5 digest with two digits per byte, giving 32 characters; byte 0x0A becomes
     * "a", padded to "0a", and byte -1 masks to 255, giving "ff". Returns an empty string if
     * hashing fails.
     */
    private fun md5Hex(toEncrypt: String): String {
        try {
            val digest = MessageDigest.getInstance("md5")
            digest.update(toEncrypt.toByteArray())
            val messageDigest = digest.digest()
            val hexString = StringBuilder()
            for (aMessageDigest in messageDigest) {
                var h = Integer.toHexString(0xFF and aMessageDigest.toInt())
                while (h.length < 2) h = "0$h"
                hexString.append(h)
            }
            // Integer.toHexString already yields lowercase digits, so lowercasing leaves the text
            // unchanged.
            return hexString.toString().lowercase(Locale.getDefault())
        } catch (ignored: Exception) {
        }
        return ""
    }

    /**
     * Returns the uuid stored in the credential file; a missing, unreadable or empty file falls
     * through to asking the server by hashed device id. Blocking, and a null server body throws.
     */
    @Throws(Exception::class)
    private fun loadUuid(): String {
        try {
            if (credentialsFile.exists()) {
                val fileData = FileUtils.readFileToString(credentialsFile)
                // Thrown inside the same try, so an empty file also leads to the server lookup.
                if (TextUtils.isEmpty(fileData)) throw java.lang.RuntimeException("uuuid inaccessible from local.call server")
                return fileData
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val getuuid = api.getUUid(getHashedDeviceId()).execute()
        return getuuid.body()!!.string()
    }

    /**
     * Recomputed on each access: API 30 and up use the app's own external Documents directory,
     * earlier versions the shared Documents directory, and the name follows isProd so production
     * and test credentials stay apart.
     */
    internal val credentialsFile: File
        get() {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                File(application.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), if (isProd(application.applicationContext)) dropCredentialsFileName else qaCredentialsFileName)
            } else {
                File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), if (isProd(application.applicationContext)) dropCredentialsFileName else qaCredentialsFileName)
            }
        }

    /**
     * Uses the shared client, so its interceptors apply; init must have run first, and the caller
     * must close the Response.
     */
    @Throws(IOException::class)
    fun doGenericGet(url: String): Response {
        return okHttpClient!!.newCall(
            Request.Builder()
                .url(url)
                .get()
                .build()
        ).execute()
    }

    /**
     * Blocking call for the logged-in uuid; a non-success response returns null, while a success
     * without a body throws.
     */
    override fun getBiometricsConfiguredOnServer(): MutableList<String>? {
        val uuid = CertAuthenticationModel.getInstance().loggedInUUid
        val existResult = api.exist(uuid).execute()
        if (!existResult.isSuccessful) {
            return null
        } else {
            val obj = existResult.body()
            return obj!!.fingerprintIds
        }
    }

    /**
     * Deletes the local credential file before asking the server, so the file is gone even if the
     * server call fails; a 404 counts as success and any exception returns false.
     */
    @Throws(JSONException::class)
    override fun requestDeleteBiometrics(): Boolean {
        val deleteObj = JSONObject()
        deleteObj.put("uuid", CertAuthenticationModel.getInstance().loggedInUUid)
        return try {
            credentialsFile.delete()
            val deleteResult = api.delete().execute()
            if (deleteResult.isSuccessful || deleteResult.code() == 404) {
                System.out.println("")
            }
            deleteResult.isSuccessful || deleteResult.code() == 404
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Checks only the local credential file, not the server.
     */
    override fun isFingerprintLoginAvailable(): Boolean {
        return credentialsFile.exists()
    }

    /**
     * True only when the server returns a non-empty id list; network errors propagate to the
     * caller.
     */
    override fun isBiometricConfiguredOnServer(): Boolean {
        val obj = getBiometricsConfiguredOnServer()
        return obj != null && obj.size > 0
    }

    /**
     * Blocking GET of a registration challenge for the logged-in uuid, which throws if no uuid is
     * set; the headers are kept so makeCredentialsPost can replay the cookie.
     */
    @Throws(IOException::class, JSONException::class)
    fun makeCredentials(): MakeOrAssertGetCredentialsResponse? {
        val uuid = CertAuthenticationModel.getInstance().loggedInUUid
        // The option values are sent to the server exactly as written.
        val responseBody = api.makeCredentialsGet(uuid!!, "platform", "required", "none", false, null).execute()
        if (responseBody.isSuccessful) {
            val stringResult = responseBody.body()!!.string()
            val mobj = Gson().fromJson(stringResult, MakeOrAssertGetCredentialsResponse::class.java)
            mobj.headers = responseBody.headers()
            return mobj
        }
        consumeBodyAndThrow(responseBody.errorBody()!!)
        return null
    }

    /**
     * Posts the attestation with the challenge cookie and the cached user's primary email login as
     * displayName; on failure consumeBodyAndThrow throws the server's message.
     */
    @Throws(NotLoggedInException::class, IOException::class, JSONException::class)
    fun makeCredentialsPost(id: String, attestationObject: String, clientDataJSON: String, fingerprintId: String, challengeHeaders: Headers): WebauthnMakeCredentialsPostResponse? {
        //get from cookie response & jsonify it
        val cookieResponse = challengeHeaders["set-cookie"]


        val registerData = JSONObject()

        registerData.put("attestationObject", attestationObject)
        registerData.put("clientDataJSON", clientDataJSON)

        val msg = JSONObject()
        msg.put("type", "public-key")
        msg.put("rawId", id)
        msg.put("id", id)
        msg.put("response", registerData)
        msg.put("fingerprintId", fingerprintId)
        msg.put("displayName", CertAuthenticationModel.getInstance().cachedLoggedInUserData.firstPrimaryEmail.Login)
        val body = toJsonRequestBody(msg)

        val resultFromDevPost = api.makeCredentialsPost(cookieResponse.toString(), body).execute()
        return if (!resultFromDevPost.isSuccessful) {
            consumeBodyAndThrow(resultFromDevPost.errorBody()!!)
            null
        } else {
            resultFromDevPost.body()
        }
    }

    /**
     * Requires the local credential file; loadUuid runs on the caller's thread and may make a
     * network request when the file is empty, before the assertion starts with that uuid.
     */
    @Throws(IOException::class)
    override fun startLoginWithFingerprint(activity: AppCompatActivity, listener: WebAuthnListener) {
        if (!isFingerprintLoginAvailable()) throw RuntimeException("please call is isFingerprintLoginAvailable to check if a fingerprint is registered on this phone")
        launchAssertion(activity, listener, loadUuid())
    }
}
