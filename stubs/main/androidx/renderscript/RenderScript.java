// Replacement for androidx.renderscript (shipped only with the SDK build tools, not served by a
// registry), written from its callers in this app (BlurKit, BlurPostprocessor). The blur runs in
// plain Java on the bitmap's pixels, so it also works where no RenderScript driver is loaded.
package androidx.renderscript;

import android.content.Context;

public class RenderScript {

  private RenderScript() {
  }

  /**
   * Loads no driver and ignores the context, whereas the real create sets up a RenderScript
   * context.
   */
  public static RenderScript create(Context context) {
    return new RenderScript();
  }
}
