// Replacement for an unserved library (com.jenzz.appstate), written from its callers in this app:
// whether the app as a whole is in the foreground or the background.
package com.jenzz.appstate;

public enum AppState {
  FOREGROUND,
  BACKGROUND
}
