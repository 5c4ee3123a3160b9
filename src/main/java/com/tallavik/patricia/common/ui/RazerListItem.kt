/*
 * Provides a tappable list row with a title and a subtitle, filled from XML attributes or from the
 * setters. Clicks on the inner item layout are forwarded to an optional ItemClickListener set
 * through setItem.
 */
package com.tallavik.patricia.common.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tallavik.patricia.R

class RazerListItem : ConstraintLayout {
	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
		inflate(context, R.layout.layout_razer_list_item, this)
		attrs?.let {
			val typedArray = context.theme.obtainStyledAttributes(
				attrs, R.styleable.RazerListItem, 0, 0
			)
			// Title and subtitle use reversed indices in the styleable: index 1 holds the title
			// and index 0 holds the subtitle.
			val title = typedArray.getString(1)
			val subtitle = typedArray.getString(0)
			findViewById<TextView>(R.id.title).text = title
			findViewById<TextView>(R.id.subtitle).text = subtitle
			// This installs a handler with a null listener, so taps do nothing until setItem is
			// called with one. It runs only when attributes are present.
			setItem()
		}
	}

	private fun dispatchItemClick(listener: ItemClickListener?, view: View) {
		listener?.onClick()
	}

	/**
	 * Each call replaces the earlier click handler, so only the latest listener is notified.
	 */
	fun setItem(listener: ItemClickListener? = null) {
		findViewById<LinearLayout>(R.id.item).setOnClickListener { dispatchItemClick(listener, it) }
	}

	fun setSubtitle(subtitle: String) {
		findViewById<TextView>(R.id.subtitle).text = subtitle
	}

	fun setTitle(title: String) {
		findViewById<TextView>(R.id.title).text = title
	}

	interface ItemClickListener {
		fun onClick()
	}
}
