// Replacement for the CanHub cropper API this app calls (the served cropper no longer has it),
// written from its callers in this app: an activity-result contract that lets the user pick an
// image (the system content picker) and crops it with the given options.
package com.canhub.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.contract.ActivityResultContract;

public class CropImageContract
    extends ActivityResultContract<CropImageContractOptions, CropImageView.CropResult> {

  private Context context;
  private CropImageContractOptions input;

  @Override
  public Intent createIntent(Context context, CropImageContractOptions input) {
    this.context = context.getApplicationContext();
    this.input = input;
    return CropImage.pickImageIntent();
  }

  @Override
  public CropImageView.CropResult parseResult(int resultCode, Intent intent) {
    // Crops inside parseResult with the context and options kept from createIntent; the cropper's
    // contract only unpacks its screen's result.
    Uri source = intent != null && intent.getData() != null ? intent.getData() : input.uri;
    if (resultCode != Activity.RESULT_OK || source == null) {
      return new CropImageView.CropResult(null, null);
    }
    return CropImage.crop(context, source, input.options);
  }
}
