// Replacement for material-dialogs 0.9.x, whose only served build needs the pre-AndroidX support
// library, written from its callers in this app: the button a dialog callback is for.
package com.afollestad.materialdialogs;

public enum DialogAction {
  POSITIVE,
  NEUTRAL,
  NEGATIVE
}
