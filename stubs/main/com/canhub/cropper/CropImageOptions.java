// Replacement for the CanHub cropper API this app calls (the served cropper no longer has it),
// written from its callers in this app: how the picked image is cropped.
package com.canhub.cropper;

public class CropImageOptions {

  public CropImageView.Guidelines guidelines = CropImageView.Guidelines.ON_TOUCH;
  public boolean fixAspectRatio;
  public int aspectRatioX = 1;
  public int aspectRatioY = 1;
}
