// Replacement for an unserved library (jp.wasabeef fresco-processors), written from its callers in
// this app: a Fresco postprocessor that blurs the decoded image in place with the given radius
// (1 to 25), through the androidx.renderscript blur.
package jp.wasabeef.fresco.processors;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.renderscript.Allocation;
import androidx.renderscript.Element;
import androidx.renderscript.RenderScript;
import androidx.renderscript.ScriptIntrinsicBlur;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.imagepipeline.request.BasePostprocessor;

public class BlurPostprocessor extends BasePostprocessor {

  private final Context context;
  private final int radius;

  public BlurPostprocessor(Context context, int radius) {
    this.context = context.getApplicationContext();
    this.radius = radius;
  }

  @Override
  public void process(Bitmap bitmap) {
    // A RenderScript failure here propagates to Fresco, whereas the library catches it and blurs
    // with its plain Java fallback instead.
    RenderScript rs = RenderScript.create(context);
    Allocation input = Allocation.createFromBitmap(rs, bitmap);
    Allocation output = Allocation.createTyped(rs, input.getType());
    ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
    blur.setRadius(radius);
    blur.setInput(input);
    blur.forEach(output);
    output.copyTo(bitmap);
  }

  @Override
  public String getName() {
    return getClass().getSimpleName();
  }

  @Override
  public CacheKey getPostprocessorCacheKey() {
    return new SimpleCacheKey("radius=" + radius);
  }
}
