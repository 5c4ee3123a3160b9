/*
 * Blurs a bitmap in place with RenderScript's intrinsic blur, using a RenderScript context the
 * caller supplies. Each call builds an allocation sized to the bitmap and runs the blur one or
 * more times over it. It then copies the result back and destroys the allocation and the script.
 */
package com.tallavik.patricia.presentations.customeviews;

import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.renderscript.Type;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RSBlurProcessor {
    /**
     * Below API 17, blur returns null and leaves the bitmap untouched.
     */
    private final static boolean blurSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;

    private RenderScript renderScript;

    public RSBlurProcessor(RenderScript renderScript) {
        this.renderScript = renderScript;
    }

    @Nullable
    public Bitmap blur(@NonNull Bitmap bitmap, float blurRadius, int iteration) {
        if (!blurSupported) return null;

        // ScriptIntrinsicBlur accepts radii only up to 25, so larger values are clamped; for
        // example, 40 becomes 25.
        if (blurRadius > 25.0f) {
            blurRadius = 25.0f;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        Type.Builder blurType = new Type.Builder(renderScript, Element.RGBA_8888(renderScript))
                .setX(width)
                .setY(height)
                .setMipmaps(false);

        Allocation blurInput = Allocation.createTyped(renderScript, blurType.create());

        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        blurScript.setRadius(blurRadius);

        blurInput.copyFrom(bitmap);
        blurScript.setInput(blurInput);
        // One allocation serves as both input and output, so each pass blurs the result of the
        // last. The total is iteration + 1 passes: iteration 2 gives three, and zero or a negative
        // value still gives one.
        blurScript.forEach(blurInput);

        for (int i = 0; i < iteration; i++) {
            blurScript.forEach(blurInput);
        }

        // Writes over the original pixels, so the bitmap returned is the one that was passed in.
        blurInput.copyTo(bitmap);

        blurInput.destroy();
        blurScript.destroy();
        return bitmap;
    }
}
