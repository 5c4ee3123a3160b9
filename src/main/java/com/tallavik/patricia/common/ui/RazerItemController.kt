/*
 * Provides a reusable controller-row view showing an icon, a device name and a status line, plus a
 * mask that can grey the row out. setDeviceStatus sets the icon, the status text and its colour
 * together for each Controller.Status. setControllerEnabled toggles the mask and whether the icon
 * takes clicks. The class and setDeviceName are open so subclasses can change how the name is
 * shown.
 */
package com.tallavik.patricia.common.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tallavik.patricia.R
import com.tallavik.patricia.model.Controller

open class RazerItemController : ConstraintLayout {
	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
		inflate(context, R.layout.layout_razer_controller_item, this)
		attrs?.let {
			val typedArray = context.theme.obtainStyledAttributes(
				attrs, R.styleable.RazerItemController, 0, 0
			)
			// The name is read from index 1 of the RazerItemController styleable.
			findViewById<TextView>(R.id.device_name).text =
				typedArray.getString(1)
			// The initial status is set only when attributes are present. A view built with null
			// attrs keeps whatever status text the layout defines.
			setDeviceStatus(Controller.Status.ADD_CONTROLLER)
		}
	}

	private fun setIcon(icon: Int) {
		findViewById<ImageView>(R.id.icon).setImageResource(icon)
	}

	fun setControllerEnabled(enable: Boolean) {
		if (enable) {
			findViewById<ImageView>(R.id.mask).visibility = View.GONE
		} else {
			findViewById<ImageView>(R.id.mask).visibility = View.VISIBLE
			// Moving the mask to the front makes it draw over the row's other children, so the
			// disabled look covers them.
			findViewById<ImageView>(R.id.mask).bringToFront()
		}
		// Only the icon's clickability is toggled, so any click handler on other children still
		// fires while the mask is shown.
		findViewById<ImageView>(R.id.icon).isClickable = enable
	}

	open fun setDeviceName(name: String) {
		findViewById<TextView>(R.id.device_name).text = name
	}

	fun setDeviceStatus(status: Controller.Status) {
		// Each branch sets the icon, text and colour, so switching between any two statuses fully
		// overwrites the previous look. CONNECTED and DISCONNECTED share the same icon and differ
		// only in text and colour.
		when (status) {
			Controller.Status.CONNECTED -> {
				setIcon(R.drawable.information_line_vd)
				findViewById<TextView>(R.id.device_status).text = resources.getString(R.string.connected)
				findViewById<TextView>(R.id.device_status).setTextColor(resources.getColor(R.color.lime_green, null))
			}
			Controller.Status.DISCONNECTED -> {
				setIcon(R.drawable.information_line_vd)
				findViewById<TextView>(R.id.device_status).text = resources.getString(R.string.disconnected)
				findViewById<TextView>(R.id.device_status).setTextColor(resources.getColor(R.color.error_red, null))
			}
			Controller.Status.ADD_CONTROLLER -> {
				setIcon(R.drawable.ic_add)
				findViewById<TextView>(R.id.device_status).text =
					resources.getString(R.string.tap_to_add_controller)
				findViewById<TextView>(R.id.device_status).setTextColor(resources.getColor(R.color.isabelline, null))
			}
		}
	}
}
