/*
 * Provides a header view with an info button that forwards clicks to an optional HeaderListener.
 * The constructor installs a click handler with no listener, so taps do nothing until
 * refreshButton receives one. setButtonEnabled controls whether the button accepts taps.
 */
package com.tallavik.patricia.common.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.tallavik.patricia.R

class RazerHeader : ConstraintLayout {
	constructor(context: Context) : this(context, null)
	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
		inflate(context, R.layout.layout_razer_header, this)
		findViewById<ImageButton>(R.id.infoBtn).isEnabled = true
		// Called with no argument, so the listener is null and clicks are ignored until a caller
		// supplies one.
		refreshButton()
	}

	private fun dispatchInfoClick(listener: HeaderListener?, view: View) {
		listener?.onClickInfo()
	}

	/**
	 * Each call replaces the button's previous click handler, so only the most recently passed
	 * listener is notified.
	 */
	fun refreshButton(listener: HeaderListener? = null) {
		findViewById<ImageButton>(R.id.infoBtn).setOnClickListener { dispatchInfoClick(listener, it) }
	}

	fun setButtonEnabled(enable: Boolean) {
		findViewById<ImageButton>(R.id.infoBtn).isEnabled = enable
	}

	interface HeaderListener {
		fun onClickInfo()
	}
}
