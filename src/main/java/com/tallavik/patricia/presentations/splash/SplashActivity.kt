/*
 * Picks the first screen at launch: it asks SplashViewModel for the paired controller and waits
 * for the answer through LiveData. On success it opens DeviceProfileActivity, on error
 * PairActivity, and then finishes itself. The observer is attached before
 * viewModel.getController() is called, and viewModel.onCreate/onDestroy follow the activity's
 * lifecycle. The certificate login check only logs whether a user and a token exist and does not
 * change where the app goes. Below the isAboveAndroid31 threshold it inflates its own full-screen
 * layout with the system bars hidden.
 */
package com.tallavik.patricia.presentations.splash

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.tallavik.android.auth.certificate.CertAuthenticationModel
import com.tallavik.android.core.UnauthorizedException
import com.tallavik.android.core.UsageException
import com.tallavik.android.core.WSException
import com.tallavik.patricia.common.ControllerTypeState
import com.tallavik.patricia.common.Response
import com.tallavik.patricia.common.Status
import com.tallavik.patricia.common.isAboveAndroid31
import com.tallavik.patricia.databinding.ActivitySplashBinding
import com.tallavik.patricia.model.Controller
import com.tallavik.patricia.presentations.device_profile.DeviceProfileActivity
import com.tallavik.patricia.presentations.pair.PairActivity
import com.tallavik.patricia.utils.CustomLogger
import com.tallavik.patricia.viewmodel.SplashViewModelFactory
import dagger.android.AndroidInjection
import java.io.IOException
import javax.inject.Inject

class SplashActivity : AppCompatActivity() {
    @Inject
    lateinit var factory: SplashViewModelFactory
    private lateinit var binding: ActivitySplashBinding
    private lateinit var viewModel: SplashViewModel
    /**
     * The only use shown is in onDestroy, where its pending callbacks and messages are cleared.
     */
    var handler: Handler = Handler(Looper.getMainLooper())

    companion object {
        /**
         * Handle controller response, if response return is SUCCESS then we can navigate to Device Profile. Else, if ERROR then navigate to Pair
         */
        private fun handleControllerResponse(
            activity: SplashActivity,
            controllerResponse: Response<Controller>
        ) {
            // Statuses other than SUCCESS and ERROR start no activity, but the finish() call below
            // still runs.
            when (controllerResponse.status) {
                Status.SUCCESS -> {
                    CustomLogger.i("Controller Available: ${controllerResponse.data}")
                    // The safe calls pass null to setType when data or its controllerType is
                    // missing.
                    ControllerTypeState.setType(controllerResponse.data?.controllerType?.type)
                    val deviceProfileIntent = Intent(activity, DeviceProfileActivity::class.java)
                    activity.startActivity(deviceProfileIntent)
                }
                Status.ERROR -> {
                    CustomLogger.i("Controller Not available")
                    val pairIntent = Intent(activity, PairActivity::class.java)
                    activity.startActivity(pairIntent)
                }
                else -> {}
            }
            activity.finish()
        }
    }

    /**
     * Routes each LiveData emission to the static handler with this activity. observe(this, …)
     * ties it to the lifecycle, so it is dropped when the activity is destroyed.
     */
    private val controllerObserver = Observer<Response<Controller>> { controllerResponse ->
        handleControllerResponse(this, controllerResponse)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        // The androidx splash screen has to be installed before super.onCreate.
        installSplashScreen()
        super.onCreate(savedInstanceState)

        // On newer releases the system splash screen is shown, and no layout is inflated.
        if (!isAboveAndroid31()) {
            binding = ActivitySplashBinding.inflate(layoutInflater)
            setContentView(binding.root)

            // hide system bars (status bar and navigation bar)
            WindowCompat.setDecorFitsSystemWindows(window, false)
            WindowInsetsControllerCompat(window, binding.root)
                .let { controller ->
                    controller.hide(WindowInsetsCompat.Type.systemBars())
                    // Hidden bars come back for a short time when the user swipes from an edge.
                    controller.systemBarsBehavior =
                        WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                }
        }

        // The factory supplies the view model's constructor dependencies.
        viewModel = ViewModelProviders.of(this, factory).get(SplashViewModel::class.java)
        viewModel.getControllerLiveData().observe(this, controllerObserver)

        // This is paired with viewModel.onDestroy() in onDestroy.
        viewModel.onCreate()

        if (CertAuthenticationModel.getInstance().isLoggedIn) {
            val uuid: String? = CertAuthenticationModel.getInstance().loggedInUUid
            var accessToken: String? = null
            // If the token getter throws any of these four exceptions, the trace is printed and
            // accessToken stays null.
            try {
                accessToken = CertAuthenticationModel.getInstance().loggedInJWTToken
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: UsageException) {
                e.printStackTrace()
            } catch (e: UnauthorizedException) {
                e.printStackTrace()
            } catch (e: WSException) {
                e.printStackTrace()
            }
            CustomLogger.i("onSSOLogin: uuid=$uuid")
            // Only whether a token exists is logged, never the token itself.
            CustomLogger.i("onSSOLogin: access token available=${accessToken != null}")
        }  else {
            Log.i("Splash", "onSSOLogin: not logged in")
        }

        Log.i("Splash", "Getting controller" + hashCode())
        // The result comes back asynchronously through controllerObserver.
        viewModel.getController()
    }

    override fun onDestroy() {
        viewModel.onDestroy()
        // Passing null removes every pending callback and message, so none runs after the activity
        // is gone.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
