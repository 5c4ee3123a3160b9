// Replacement for the CanHub cropper API this app calls (the served cropper no longer has it),
// written from its callers in this app: the guideline mode and the result of a crop.
package com.canhub.cropper;

import android.net.Uri;

public final class CropImageView {

  private CropImageView() {
  }

  public enum Guidelines {
    OFF,
    ON_TOUCH,
    ON
  }

  public static class CropResult {
    private final Uri uriContent;
    private final Exception error;

    CropResult(Uri uriContent, Exception error) {
      this.uriContent = uriContent;
      this.error = error;
    }

    /** The cropped image, a file in the app's cache; null when nothing was cropped. */
    public Uri getUriContent() {
      return uriContent;
    }

    public Exception getError() {
      return error;
    }

    /**
     * Also needs an image, unlike the cropper, where a result counts as successful whenever its
     * error is null.
     */
    public boolean isSuccessful() {
      return uriContent != null && error == null;
    }
  }
}
