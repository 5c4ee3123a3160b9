/*
 * Shows details of one controller passed in by the launching intent: its name, address and
 * firmware version. onCreate inflates the binding, reads the three extras, then sets up the
 * toolbar and fills the views. The toolbar's Up arrow closes the screen.
 */
package com.tallavik.patricia.presentations.settings

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.tallavik.patricia.R
import com.tallavik.patricia.databinding.ActivityDeviceInfoBinding
import com.tallavik.patricia.repository.db.ControllerTypeHelper

class DeviceInfoActivity : AppCompatActivity() {
    private lateinit var binding: ActivityDeviceInfoBinding
    private lateinit var deviceName: String
    private lateinit var deviceAddress: String
    private lateinit var deviceFW: String

    private fun updateControllerInfo() {
        // If the name matches none of the three known names, no image is set here, so the icon
        // keeps whatever the layout gives it.
        if (deviceName == ControllerTypeHelper.CATHYT1P_NAME)
            binding.controllerIcon.setImageResource(R.drawable.ic_wolverine_v2_pro_white)
        else if (deviceName == ControllerTypeHelper.T1_NAME)
            binding.controllerIcon.setImageResource(R.drawable.ic_rajiu_ultimate)
        else if (deviceName == ControllerTypeHelper.T2_NAME)
            binding.controllerIcon.setImageResource(R.drawable.ic_rajiu_te)

        // For name N and address A, this shows "N [A]".
        binding.controllerName.text = "$deviceName [$deviceAddress]"
        binding.controllerVersion.text = this.getString(R.string.firmware_version, deviceFW)
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbarBlack.toolbar)
        binding.toolbarBlack.toolbarTitle.text = this.getString(R.string.device_information)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDeviceInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The !! throws if an extra is missing, so the caller must supply "name", "address" and
        // "fw_ver".
        deviceName = intent.getStringExtra("name")!!
        deviceAddress = intent.getStringExtra("address")!!
        deviceFW = intent.getStringExtra("fw_ver")!!

        // Both steps use binding, so they must run after it is inflated above.
        setupToolbar()
        updateControllerInfo()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The Up arrow enabled in setupToolbar arrives as android.R.id.home.
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
