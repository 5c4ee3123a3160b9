/*
 * Helpers for pixel sizes, string resources and visibility, using the application context.
 */
package com.tallavik.patricia.common.extension

import android.view.View
import androidx.annotation.StringRes

/**
 * Density scaling truncates: 3 dp at density 2.625 gives 7.875, which becomes 7 px.
 */
fun dp(dp: Int) = (dp * appCtx().resources.displayMetrics.density).toInt()
fun preciseDp(dp: Int) = dp * appCtx().resources.displayMetrics.density


fun getStringExt(@StringRes id: Int): String {
    return appCtx().getString(id)
}

fun getStringExt(@StringRes id: Int, vararg args: Any): String {
    return appCtx().getString(id, *args)
}

/**
 * GONE, not INVISIBLE, so a hidden view takes no layout space.
 */
fun View.visibleIf(predicate: Boolean) {
    visibility = if (predicate) View.VISIBLE else View.GONE
}

fun <T: View>T.visibleIfAndSetup(predicate: Boolean, action: T.() -> Unit) {
    visibleIf(predicate)
    if (predicate) {
        this.action()
    }
}
