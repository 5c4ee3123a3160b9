/*
 * Shows a full-screen prompt whose title, message, button text and mode come from the arguments
 * Bundle built by newInstance. The calls run in this order: onCreate sets the style, onCreateView
 * inflates the layout, onViewCreated reads the arguments and passes them to setupContent, and
 * onResume wires the header's info button. The mode decides which image is visible and which
 * request the hosting BaseActivity starts when the button is tapped. Cancelling the dialog tells
 * the host through onPermissionRequestCancelled.
 */
package com.tallavik.patricia.presentations.customeviews

import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.tallavik.patricia.R
import com.tallavik.patricia.common.ui.RazerHeader
import com.tallavik.patricia.model.enums.GoToSettings
import com.tallavik.patricia.presentations.base.BaseActivity

class PermissionFragmentDialog : DialogFragment() {

    /**
     * Lazy, so the same listener instance is handed to the header on every onResume.
     */
    private val headerListener: RazerHeader.HeaderListener by lazy {
        object : RazerHeader.HeaderListener {
            override fun onClickInfo() {
                (activity as? BaseActivity)?.goToInfoPage(GoToSettings.FROM_DIALOG)
            }
        }
    }

    /**
     * The cast uses as?, so a host that is not a BaseActivity gets no callback. requireActivity
     * still throws if the fragment is detached.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        Log.i("PermissionDialog", "onCancel: ")
        (requireActivity() as? BaseActivity)?.onPermissionRequestCancelled()
    }

    /**
     * setStyle has to run here, before DialogFragment builds its dialog, for the no-title dark
     * theme to take effect.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DarkAppTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_permission, container, false)
        dialog?.requestWindowFeature(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen)
        return view
    }

    override fun onResume() {
        super.onResume()
        // The header is wired again on each resume, once the view is sure to exist.
        requireView().findViewById<RazerHeader>(R.id.header).refreshButton(headerListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val newTitleTxt = arguments?.getString(KEY_TITLE)
        val newMessage = arguments?.getString(KEY_MESSAGE)
        val newEnable = arguments?.getString(KEY_BUTTON_TEXT)
        // A missing mode becomes 0, which matches no branch in setupContent or onEnableClicked.
        // Both images then keep their layout visibility and the button does nothing.
        val newMode = arguments?.getInt(KEY_MODE, 0) ?: 0
        setupContent(newTitleTxt, newMessage, newEnable, newMode)
    }

    /**
     * Uses requireView, so it can only be called after onCreateView has returned a view. Calling
     * it again replaces the texts and the button's click listener.
     */
    fun setupContent(
        newTitleTxt: String?,
        newMessage: String?,
        newEnable: String?,
        newMode: Int
    ) {

        requireView().findViewById<TextView>(R.id.title).text = newTitleTxt;
        requireView().findViewById<TextView>(R.id.message).text = newMessage;
        requireView().findViewById<Button>(R.id.enableBtn).text = newEnable;
        // Mode 1 shows the Bluetooth image. Modes 2 to 4 (location permission, GPS and Bluetooth
        // permission) share the location image.
        when (newMode) {
            1 -> {
                requireView().findViewById<ImageView>(R.id.main_image_bluetooth).visibility =
                    View.VISIBLE
                requireView().findViewById<ImageView>(R.id.main_image_location).visibility =
                    View.GONE
            }

            2, 3, 4 -> {
                requireView().findViewById<ImageView>(R.id.main_image_bluetooth).visibility =
                    View.GONE
                requireView().findViewById<ImageView>(R.id.main_image_location).visibility =
                    View.VISIBLE
            }
        }
        // The fragment is captured so that the companion's onEnableClicked, which has no instance
        // of its own, can reach its activity.
        val dialog = this
        requireView().findViewById<Button>(R.id.enableBtn).setOnClickListener { view ->
            onEnableClicked(newMode, dialog, view)
        }
    }

    companion object {
        private const val TAG = "PermissionFragmentDialog"

        const val KEY_TITLE = "Title"
        const val KEY_MESSAGE = "Message"
        const val KEY_BUTTON_TEXT = "BtnTxt"
        const val KEY_MODE = "Mode"

        /**
         * These are the mode values stored under KEY_MODE. They must stay in step with the
         * literals 1 and 2, 3, 4 used in setupContent.
         */
        const val BLUETOOTH: Int = 1
        const val PERMISSION_LOCATION: Int = 2
        const val GPS: Int = 3
        const val PERMISSION_BLUETOOTH: Int = 4

        private fun onEnableClicked(
            newMode: Int,
            dialog: PermissionFragmentDialog,
            view: View
        ) {
            // The dialog is not dismissed here. Each branch only asks the host BaseActivity to
            // start the matching request, and nothing happens if the host is some other activity.
            when (newMode) {
                BLUETOOTH -> {
                    Log.d(TAG, "in BLE: ${newMode}")
                    (dialog.activity as? BaseActivity)?.RequestBluetooth()
                }

                PERMISSION_LOCATION -> {
                    Log.d(TAG, "in PERMISSION_LOCATION: ${newMode}")
                    (dialog.activity as? BaseActivity)?.RequestLocationPermission()
                }

                GPS -> {
                    Log.d(TAG, "in GPS: ${newMode}")
                    (dialog.activity as? BaseActivity)?.RequestGPS()
                }

                PERMISSION_BLUETOOTH -> {
                    Log.d(TAG, "in PERMISSION_BLUETOOTH: ${newMode}")
                    (dialog.activity as? BaseActivity)?.requestBluetoothPermission()
                }
            }
        }

        @JvmStatic
        fun newInstance(
            title: String?,
            message: String?,
            btnTxt: String?,
            mode: Int
        ): PermissionFragmentDialog {
            val dialog = PermissionFragmentDialog()
            // The values go into the arguments Bundle so that onViewCreated can read them again
            // when the fragment is recreated.
            dialog.arguments = bundleOf(
                KEY_TITLE to title,
                KEY_MESSAGE to message,
                KEY_BUTTON_TEXT to btnTxt,
                KEY_MODE to mode
            )
            return dialog
        }
    }
}
