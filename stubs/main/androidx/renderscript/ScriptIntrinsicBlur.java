// Replacement for androidx.renderscript (not served by a registry), written from its callers in
// this app: a Gaussian blur (radius 0 to 25 pixels) from the input allocation into another one.
package androidx.renderscript;

public class ScriptIntrinsicBlur {

  private float radius = 5f;
  private Allocation input;

  private ScriptIntrinsicBlur() {
  }

  /**
   * Ignores the element, whereas the real create throws unless the element is 8-bit RGBA or a
   * single byte.
   */
  public static ScriptIntrinsicBlur create(RenderScript rs, Element element) {
    return new ScriptIntrinsicBlur();
  }

  public void setRadius(float radius) {
    if (radius <= 0 || radius > 25) {
      throw new IllegalArgumentException("Radius out of range (0 < r <= 25).");
    }
    this.radius = radius;
  }

  public void setInput(Allocation input) {
    this.input = input;
  }

  public void forEach(Allocation output) {
    int width = input.type.width;
    int height = input.type.height;
    float[] kernel = kernel(radius);
    int[] pass = new int[width * height];
    blurPass(input.pixels, pass, width, height, kernel, 1, width);
    blurPass(pass, output.pixels, height, width, kernel, width, 1);
  }

  /** Normalised Gaussian weights for offsets 0..r, with sigma = 0.4 * radius + 0.6. */
  private static float[] kernel(float radius) {
    int r = (int) Math.ceil(radius);
    float sigma = 0.4f * radius + 0.6f;
    float[] k = new float[r + 1];
    float sum = 0f;
    for (int i = 0; i <= r; i++) {
      k[i] = (float) Math.exp(-(i * i) / (2f * sigma * sigma));
      sum += i == 0 ? k[i] : 2f * k[i];
    }
    for (int i = 0; i <= r; i++) {
      k[i] /= sum;
    }
    return k;
  }

  /**
   * Blurs each line of length {@code len} (elements {@code step} apart; lines {@code lineStep}
   * apart) of {@code src} into {@code dst}, clamping at the edges.
   */
  private static void blurPass(int[] src, int[] dst, int len, int lines, float[] k, int step,
                               int lineStep) {
    int r = k.length - 1;
    for (int line = 0; line < lines; line++) {
      int base = line * lineStep;
      for (int i = 0; i < len; i++) {
        float a = 0f, red = 0f, g = 0f, b = 0f;
        for (int j = -r; j <= r; j++) {
          int p = src[base + Math.min(len - 1, Math.max(0, i + j)) * step];
          float w = k[Math.abs(j)];
          a += w * (p >>> 24);
          red += w * ((p >> 16) & 0xff);
          g += w * ((p >> 8) & 0xff);
          b += w * (p & 0xff);
        }
        dst[base + i * step] = (Math.round(a) << 24) | (Math.round(red) << 16)
            | (Math.round(g) << 8) | Math.round(b);
      }
    }
  }
}
