/*
 * Hosts the reconnect instructions. Try again asks the view model to scan for the saved controller
 * and shows a non-cancelable reconnect dialog over a blurred, locked layout. hideDialog removes
 * the dialog and the blur, finishEvent closes the activity, and the dialog's cancel stops the
 * scan. The saved controller is reloaded on every resume.
 */
package com.tallavik.patricia.presentations.instruction

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.tallavik.patricia.R
import com.tallavik.patricia.common.extension.BaseViewModelFactory
import com.tallavik.patricia.common.extension.getStringExt
import com.tallavik.patricia.databinding.ActivityInstructionsBinding
import com.tallavik.patricia.domain.GetControllerUsecase
import com.tallavik.patricia.domain.ScanUsecase
import com.tallavik.patricia.presentations.customeviews.ReconnectFragmentDialog
import dagger.android.AndroidInjection
import javax.inject.Inject

class InstructionsActivity : AppCompatActivity(), ReconnectFragmentDialog.ReconnectingListener {
    @Inject
    lateinit var getControllerUsecase: GetControllerUsecase

    @Inject
    lateinit var scanUsecase: ScanUsecase

    private var reconnectDialog: ReconnectFragmentDialog? = null

    private lateinit var binding: ActivityInstructionsBinding

    /**
     * First read in onCreate after injection. Reading it earlier would touch the lateinit use
     * cases before they are set.
     */
    private val viewModel: InstructionViewViewModel by lazy {
        val factory = BaseViewModelFactory { InstructionViewViewModel(scanUsecase, getControllerUsecase) }
        val viewModel = ViewModelProvider(this@InstructionsActivity, factory)
            .get(InstructionViewViewModel::class.java)
        return@lazy viewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, as dagger-android expects, so the use cases exist
        // before the view model is built.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        binding = ActivityInstructionsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        observeViewModel(viewModel)

        setupClickListeners()
    }

    override fun onResume() {
        super.onResume()

        viewModel.getController()
    }

    override fun onStop() {
        super.onStop()

        // Stops the blur rendering while the activity is not visible.
        binding.blurLayout.pauseBlur()
    }

    private fun showReconnectDialog() {
        // If the dialog is still on screen, it is reused by turning its progress back on, which
        // skips the blur setup below. A dialog that is no longer visible is dismissed and
        // replaced.
        reconnectDialog?.let { dialog ->
            if (dialog.isVisible) {
                dialog.setProgressVisibility(View.VISIBLE)
                return
            }

            dialog.dismiss()
        }

        reconnectDialog = ReconnectFragmentDialog.newInstance(
            getStringExt(R.string.reconnecting),
            getStringExt(R.string.searching_for_controllers),
            getStringExt(R.string.cancel)
        ).apply {
            // The back key and outside taps do not close it, so it is closed only through
            // onCancelClick or a hideDialog event.
            isCancelable = false
            show(supportFragmentManager, ReconnectFragmentDialog::class.java.name)
        }

        binding.blurLayout.visibility = View.VISIBLE
        binding.blurLayout.startBlur()
        binding.blurLayout.lockView()
    }

    private fun dismissReconnectDialog() {
        reconnectDialog?.let{ dialog ->
            dialog.dismiss()
            reconnectDialog = null
        }

        // Reverses the blur steps of showReconnectDialog. These run even when no dialog exists, so
        // the method can be called with no dialog open.
        binding.blurLayout.visibility = View.GONE
        binding.blurLayout.pauseBlur()
        binding.blurLayout.unlockView()
    }

    private fun observeViewModel(viewModel: InstructionViewViewModel) {
        viewModel.hideDialog.observe(this, { dismissReconnectDialog() })
        viewModel.finishEvent.observe(this, { finish() })
    }

    private fun setupClickListeners() {
        binding.back.setOnClickListener(::handleBackClick)
        binding.cancelButton.setOnClickListener(::handleCancelClick)
        binding.tryAgainButton.setOnClickListener(::handleTryAgainClick)
    }

    private fun handleBackClick(view: View) {
        finish()
    }

    private fun handleCancelClick(view: View) {
        finish()
    }

    private fun handleTryAgainClick(view: View) {
        // The scan starts before the dialog is shown. Without a saved controller or controller
        // type, the view model emits finishEvent instead of scanning.
        viewModel.scanAndConnect()
        showReconnectDialog()
    }

    override fun onCancelClick() {
        viewModel.stopScan()
        dismissReconnectDialog()
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, InstructionsActivity::class.java)
            context.startActivity(intent)
        }
    }
}
