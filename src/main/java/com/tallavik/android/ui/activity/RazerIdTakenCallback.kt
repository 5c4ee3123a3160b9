/*
 * Main-thread step that reports the entered ID is already taken.
 */
package com.tallavik.android.ui.activity

internal class RazerIdTakenCallback(private val activity: StartActivityV4) {

  suspend operator fun invoke() {
    activity.onCreateAccountFailedRazerIdTaken()
  }
}
