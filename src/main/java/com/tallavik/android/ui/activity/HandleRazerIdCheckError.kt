/*
 * Turns a failed ID check into UI state and always blocks submission: a UsageException means
 * invalid characters, and any other error means no network.
 */
package com.tallavik.android.ui.activity

import com.tallavik.android.core.UsageException

internal class HandleRazerIdCheckError(
    private val error: Exception,
    private val activity: StartActivityV4
) {

  suspend operator fun invoke() {
    if (error is UsageException) {
      activity.canSubmit = false
      activity.onCreateAccountFailedRazerIdWithInvalidChars()
    } else {
      activity.canSubmit = false
      activity.setRazerIdErrorEnabled(true)
      activity.noNetwork()
    }
  }
}
