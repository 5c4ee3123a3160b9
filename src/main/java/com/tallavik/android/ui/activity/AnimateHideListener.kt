/*
 * Animation listener that sets its view to INVISIBLE when the animation ends, so the view keeps
 * its layout space while hidden.
 */
package com.tallavik.android.ui.activity

import android.view.View
import android.view.animation.Animation

class AnimateHideListener(
  private val view: View
) : Animation.AnimationListener {

  override fun onAnimationStart(animation: Animation) {}

  override fun onAnimationEnd(animation: Animation) {
    view.visibility = View.INVISIBLE
  }

  override fun onAnimationRepeat(animation: Animation) {}
}
