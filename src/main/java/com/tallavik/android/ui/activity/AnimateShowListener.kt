/*
 * Animation listener that makes its view VISIBLE as soon as the animation starts, so the animation
 * itself can be seen.
 */
package com.tallavik.android.ui.activity

import android.view.View
import android.view.animation.Animation

class AnimateShowListener(private val view: View) : Animation.AnimationListener {

  override fun onAnimationStart(animation: Animation) {
    view.visibility = View.VISIBLE
  }

  override fun onAnimationEnd(animation: Animation) {}

  override fun onAnimationRepeat(animation: Animation) {}
}
