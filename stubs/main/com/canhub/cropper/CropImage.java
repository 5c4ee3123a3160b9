// Replacement for the CanHub cropper API this app calls (the served cropper no longer has it),
// written from its callers in this app: CropImage.activity(..).start(activity) lets the user pick
// an image (the system content picker, result under CROP_IMAGE_ACTIVITY_REQUEST_CODE), and
// getActivityResult crops the picked image to the requested aspect ratio, centred, into a file in
// the app's cache.
package com.canhub.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class CropImage {

  public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
  public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

  /** The builder last started: its options apply to the next getActivityResult. */
  private static ActivityBuilder pending;

  private CropImage() {
  }

  public static ActivityBuilder activity(Uri uri) {
    return new ActivityBuilder(uri);
  }

  /**
   * When nothing was picked this returns a CropResult with no image, where the cropper returns
   * null; with no data in the intent it crops the last started builder's own uri instead.
   */
  public static CropImageView.CropResult getActivityResult(Intent data) {
    ActivityBuilder builder = pending;
    Uri source = data != null && data.getData() != null ? data.getData()
        : builder != null ? builder.source : null;
    if (builder == null || source == null) {
      return new CropImageView.CropResult(null, null);
    }
    return crop(builder.context, source, builder.options);
  }

  static Intent pickImageIntent() {
    return new Intent(Intent.ACTION_GET_CONTENT)
        .setType("image/*")
        .addCategory(Intent.CATEGORY_OPENABLE);
  }

  static CropImageView.CropResult crop(Context context, Uri source, CropImageOptions options) {
    try (InputStream in = context.getContentResolver().openInputStream(source)) {
      Bitmap bitmap = BitmapFactory.decodeStream(in);
      if (bitmap == null) {
        throw new IOException("Cannot decode " + source);
      }
      int width = bitmap.getWidth();
      int height = bitmap.getHeight();
      if (options.fixAspectRatio) {
        // The largest centred rectangle with the requested aspect ratio.
        if ((long) width * options.aspectRatioY > (long) height * options.aspectRatioX) {
          width = height * options.aspectRatioX / options.aspectRatioY;
        } else {
          height = width * options.aspectRatioY / options.aspectRatioX;
        }
      }
      Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2,
          (bitmap.getHeight() - height) / 2, width, height);
      File file = new File(context.getCacheDir(), "cropped-" + System.currentTimeMillis() + ".jpg");
      try (OutputStream out = new FileOutputStream(file)) {
        cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
      }
      return new CropImageView.CropResult(Uri.fromFile(file), null);
    } catch (IOException | RuntimeException e) {
      return new CropImageView.CropResult(null, e);
    }
  }

  public static final class ActivityBuilder {
    private final Uri source;
    private final CropImageOptions options = new CropImageOptions();
    private Context context;

    ActivityBuilder(Uri source) {
      this.source = source;
    }

    /**
     * Only stored, since no crop window is drawn here, unlike the cropper's own screen.
     */
    public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
      options.guidelines = guidelines;
      return this;
    }

    public ActivityBuilder setAspectRatio(int aspectRatioX, int aspectRatioY) {
      options.aspectRatioX = aspectRatioX;
      options.aspectRatioY = aspectRatioY;
      options.fixAspectRatio = true;
      return this;
    }

    public void start(Activity activity) {
      context = activity.getApplicationContext();
      pending = this;
      activity.startActivityForResult(pickImageIntent(), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
    }
  }
}
