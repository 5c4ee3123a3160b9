/*
 * Shows the settings screen: it inflates the view binding, wires four list items (customer
 * support, feedback, about, FAQ) to listeners that open other activities, and shows the current
 * controller supplied by UserProfileViewModel. onCreate injects dependencies before building the
 * view model, because both factory and faqUrl are injected. A successful controller response sets
 * deviceName, which startFeedback later turns into a device id. The "from_where" extra either
 * hides the product entry or disables the controller section, depending on how the screen was
 * opened.
 */
package com.tallavik.patricia.presentations.settings

import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.tallavik.android.ui.activity.CuxPrimerCSFeedbackActivity
import com.tallavik.android.ui.activity.WebViewActivity
import com.tallavik.patricia.R
import com.tallavik.patricia.common.Response
import com.tallavik.patricia.common.Status
import com.tallavik.patricia.common.ui.RazerListItem
import com.tallavik.patricia.databinding.ActivitySettingsBinding
import com.tallavik.patricia.model.Controller
import com.tallavik.patricia.model.enums.ConnectionState
import com.tallavik.patricia.model.enums.GoToSettings
import com.tallavik.patricia.presentations.about.AboutActivity
import com.tallavik.patricia.presentations.pair.PairActivity
import com.tallavik.patricia.presentations.user.UserProfileViewModel
import com.tallavik.patricia.repository.db.ControllerTypeHelper
import com.tallavik.patricia.viewmodel.UserProfileViewModelFactory
import dagger.android.AndroidInjection
import javax.inject.Inject
import javax.inject.Named

class SettingsActivity : AppCompatActivity() {
    private lateinit var binding:ActivitySettingsBinding
    private lateinit var viewModel: UserProfileViewModel
    /**
     * Set by a successful controller response or by showDeviceInfo, and empty until then;
     * startFeedback compares it against the known controller names.
     */
    private var deviceName = ""

    @Inject
    lateinit var factory: UserProfileViewModelFactory

    /**
     * Filled by AndroidInjection in onCreate, so the FAQ listener can only read it after
     * injection.
     */
    @Inject
    @Named("FAQ")
    lateinit var faqUrl: String

    fun openWebPage(title: String, url: String) {
        WebViewActivity.startActivity(this, title, url, false)
    }

    /**
     * The listeners are lazy, so each one is created when it is first read here.
     */
    private fun bindItems() {
        binding.customerSupportBtn.setItem(customerSupportListener)
        binding.feedbackBtn.setItem(feedbackListener)
        binding.aboutBtn.setItem(aboutListener)
        binding.faqBtn.setItem(faqListener)
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbarBlack.toolbar)
        binding.toolbarBlack.toolbarTitle.text = getString(R.string.settings)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
    }

    /**
     * Customer support and feedback open the same feedback activity and differ only in the
     * isCustomerSupport flag.
     */
    private val customerSupportListener: RazerListItem.ItemClickListener by lazy {
        object : RazerListItem.ItemClickListener{
            override fun onClick() {
                startFeedback(true)
            }
        }
    }

    private val feedbackListener:RazerListItem.ItemClickListener by lazy {
        object : RazerListItem.ItemClickListener {
            override fun onClick() {
                startFeedback(false)
            }
        }
    }

    private val aboutListener:RazerListItem.ItemClickListener by lazy {
        object : RazerListItem.ItemClickListener {
            override fun onClick() {
                // Reads the installed versionName, formats it into the version_no string and
                // passes that text to AboutActivity; any exception is swallowed, so the click then
                // does nothing.
                try {
                    val pInfo: PackageInfo = packageManager.getPackageInfo(packageName, 0)
                    val curVersion = pInfo.versionName
                    val version=String.format(getString(R.string.version_no),curVersion)
                    AboutActivity.start(this@SettingsActivity,version)
                }catch (e:Exception){

                }
            }
        }
    }

    private val faqListener:RazerListItem.ItemClickListener by lazy {
        object : RazerListItem.ItemClickListener {
            override fun onClick() {
                openWebPage(getString(R.string.faq), faqUrl)
            }
        }
    }

    /**
     * Maps deviceName to a controller id; a name that matches none of the three known names,
     * including the empty default, sends an empty "deviceId" extra.
     */
    fun startFeedback(isCustomerSupport: Boolean) {
        var id = ""
        when (deviceName) {
            ControllerTypeHelper.T1_NAME -> {
                id = ControllerTypeHelper.ID_T1
            }
            ControllerTypeHelper.T2_NAME -> {
                id = ControllerTypeHelper.ID_T2
            }
            ControllerTypeHelper.CATHYT1P_NAME -> {
                id = ControllerTypeHelper.ID_CATHYT1P
            }
        }
        val intent = Intent(this@SettingsActivity, CuxPrimerCSFeedbackActivity::class.java)
        intent.putExtra("deviceId", id)
        intent.putExtra("key_show_theme", false)
        intent.putExtra("isCustomerSupport", isCustomerSupport)
        startActivity(intent)
    }

    /**
     * Only logs connection changes; the controller row's status is set from controllerLiveData
     * instead.
     */
    private val connectionStateObserver: Observer<ConnectionState?> = Observer { state: ConnectionState? ->
        logConnectionState(state)
    }

    private fun logConnectionState(state: ConnectionState?) {
        when (state) {
            ConnectionState.CONNECTED -> Log.e("EEEE", "CONNECTED")
            ConnectionState.DISCONNECTED -> Log.e("EEEE", "DISCONNECTED")
            ConnectionState.CONNECTING -> Log.e("EEEE", "CONNECTING")
            else -> {
            }
        }
    }

    /**
     * LOADING leaves the row unchanged; SUCCESS and ERROR each replace the icon's click listener.
     */
    private fun onControllerResponse(response: Response<*>) {
        when (response.status) {
            Status.LOADING -> {
            }
            Status.SUCCESS -> {
                // Shows displayName followed by the last five characters of the address in
                // brackets, for example address "12:34:56:AB:CD" gives "Name [AB:CD]"; also stores
                // displayName in deviceName.
                binding.controller.setDeviceName((response.data as Controller).displayName.also{ deviceName = it}+" ["+(response.data as Controller).address.let {
                    it.substring(it.length-5)}+"]")
                // The connected state is asked from the view model when the response arrives, not
                // taken from the connection-state observer.
                if (viewModel!!.isControllerConnected()) binding.controller.setDeviceStatus(Controller.Status.CONNECTED) else binding.controller.setDeviceStatus(Controller.Status.DISCONNECTED)
                // On success, tapping the icon opens device info; on error, the same icon opens
                // pairing instead.
                binding.controller.findViewById<ImageView>(R.id.icon).setOnClickListener { view: View ->
                    showDeviceInfo(
                        response,
                        view
                    )
                }
            }
            Status.ERROR -> {
                binding.controller.setDeviceStatus(Controller.Status.ADD_CONTROLLER)
                binding.controller.findViewById<ImageView>(R.id.icon).setOnClickListener { view: View ->
                    openPairing(view)
                }
            }
        }
    }

    private fun showDeviceInfo(response: Response<*>, view: View) {
        // Refreshes deviceName, then passes the name, the last five address characters and the
        // firmware version as extras.
        deviceName = (response.data as Controller?)?.displayName.toString()
        val intent = Intent(this@SettingsActivity, DeviceInfoActivity::class.java)
        intent.putExtra("name",deviceName)
        intent.putExtra("address", (response.data as Controller?)?.address?.let { it.substring(it.length-5) })
        intent.putExtra("fw_ver", (response.data as Controller?)?.firmwareVersion)
        startActivity(intent)
    }

    private fun openPairing(view: View) {
        val intent = Intent(this@SettingsActivity, PairActivity::class.java)
        // Sets "SHOW_LIST" to true when opening PairActivity.
        intent.putExtra("SHOW_LIST", true)
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AndroidInjection.inject(this)
        binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar()
        bindItems()
        // Defaults to the NORMAL ordinal when the extra is absent; callers must put a GoToSettings
        // ordinal, since the check compares ordinals.
        val where = intent.getIntExtra("from_where", GoToSettings.NORMAL.ordinal)
        if(where == GoToSettings.FROM_DIALOG.ordinal){
            binding.productBtn.visibility = View.GONE
        }

        /**
         *Observer setup
         */
        viewModel = ViewModelProviders.of(this, factory).get(UserProfileViewModel::class.java)
        // The view model is set up first, then observers are attached, and getController is called
        // last to request the controller that onControllerResponse renders.
        viewModel.onCreate()
        viewModel.connectionStateMutableLiveData.observe(this, connectionStateObserver)
        viewModel.observeConnectionState()
        viewModel.controllerLiveData.observe(this){
            this.onControllerResponse(it)
        }
        // When the screen is opened from loading, the controller row and its category are
        // disabled.
        binding.controller.setControllerEnabled(where!=GoToSettings.FROM_LOADING.ordinal)
        binding.categoryConnectedController.setCategoryEnable(where!=GoToSettings.FROM_LOADING.ordinal)
        viewModel.getController()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handles the Up arrow enabled in setupToolbar by finishing this activity; other items go
        // to the default handling.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
