// Replacement for the CanHub cropper API this app calls (the served cropper no longer has it),
// written from its callers in this app: the source image (null: let the user pick one) and the
// crop options, for CropImageContract.
package com.canhub.cropper;

import android.net.Uri;

public class CropImageContractOptions {

  final Uri uri;
  final CropImageOptions options;

  public CropImageContractOptions(Uri uri, CropImageOptions options) {
    this.uri = uri;
    this.options = options;
  }

  public CropImageContractOptions setGuidelines(CropImageView.Guidelines guidelines) {
    options.guidelines = guidelines;
    return this;
  }

  public CropImageContractOptions setAspectRatio(int aspectRatioX, int aspectRatioY) {
    options.aspectRatioX = aspectRatioX;
    options.aspectRatioY = aspectRatioY;
    options.fixAspectRatio = true;
    return this;
  }
}
