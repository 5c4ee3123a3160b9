/*
 * Opens the landing page as a guest user, or closes the activity when the factory returns no
 * intent.
 */
package com.tallavik.android.ui.activity

import com.tallavik.android.ui.base.IntentFactory

internal class LaunchLandingPage(private val activity: StartActivityV4) {

  suspend operator fun invoke() {
    val intent = IntentFactory.getLandingPageIntent(activity)
    if (intent != null) {
      // open the landing page as a guest user
      intent.putExtra("com.tallavik.cux.base.IntentFactory.IS_GUEST_USER", true)
      activity.startActivity(intent)
    } else {
      // With no landing intent there is nowhere to go, so the activity closes.
      activity.finish()
    }
  }
}
