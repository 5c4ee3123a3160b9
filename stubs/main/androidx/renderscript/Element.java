// Replacement for androidx.renderscript (not served by a registry), written from its callers in
// this app: the pixel format of an allocation; only 8-bit RGBA (ARGB_8888 bitmaps) is used.
package androidx.renderscript;

public class Element {

  private static final Element U8_4 = new Element();

  private Element() {
  }

  /**
   * Ignores the context and returns one shared instance, whereas androidx.renderscript keeps one
   * cached element per RenderScript context.
   */
  public static Element U8_4(RenderScript rs) {
    return U8_4;
  }
}
