/*
 * Provides a category header view that inflates its own layout and shows one title line. The title
 * comes from XML when attributes are present, and setTitle can replace it later. setCategoryEnable
 * only dims or restores the title colour.
 */
package com.tallavik.patricia.common.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tallavik.patricia.R

class RazerCategoryHeader : ConstraintLayout {
	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
		inflate(context, R.layout.layout_razer_category, this)
		attrs?.let {
			val typedArray = context.theme.obtainStyledAttributes(
				attrs, R.styleable.RazerCategoryHeader, 0, 0
			)
			// Index 0 of the RazerCategoryHeader styleable supplies the title, and it can be null
			// if the attribute is not set.
			val title = typedArray.getString(0)
			findViewById<TextView>(R.id.title).text = title
		}
	}

	/**
	 * Only the text colour changes, white or trans_white. The view's enabled state and click
	 * handling stay as they are.
	 */
	fun setCategoryEnable(isEnable: Boolean) {
		if (isEnable) {
			findViewById<TextView>(R.id.title).setTextColor(resources.getColor(R.color.white, null))
		} else {
			findViewById<TextView>(R.id.title).setTextColor(
				resources.getColor(
					R.color.trans_white, null
				)
			)
		}
	}

	fun setTitle(title: String) {
		findViewById<TextView>(R.id.title).text = title
	}
}
