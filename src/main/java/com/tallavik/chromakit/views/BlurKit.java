/*
 * Blurs either a bitmap or a snapshot of a view using RenderScript's intrinsic Gaussian blur. One
 * shared instance holds the RenderScript context, and init must run once before getInstance, which
 * throws otherwise. The view overloads first render the view into a new bitmap, optionally
 * downscaled. They then pass it to the bitmap overload, which blurs it in place.
 */
package com.tallavik.chromakit.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;

import androidx.renderscript.Allocation;
import androidx.renderscript.Element;
import androidx.renderscript.RenderScript;
import androidx.renderscript.ScriptIntrinsicBlur;

public class BlurKit {

    private static BlurKit instance;
    private RenderScript renderScript;

    /**
     * The bitmap size is the view size times scaleFactor, truncated, so a 1080x600 view at 0.25
     * gives 270x150. The matrix shrinks drawing by the same factor so the whole view fits. A view
     * not yet laid out has zero size, which createBitmap rejects.
     */
    private Bitmap captureView(View view, float scaleFactor) {
        Bitmap bitmap = Bitmap.createBitmap(
                (int)(view.getWidth() * scaleFactor),
                (int)(view.getHeight() * scaleFactor),
                Bitmap.Config.ARGB_8888
        );
        Canvas canvas = new Canvas(bitmap);
        Matrix matrix = new Matrix();
        matrix.preScale(scaleFactor, scaleFactor);
        canvas.setMatrix(matrix);
        view.draw(canvas);
        return bitmap;
    }

    public static BlurKit getInstance() {
        if (instance == null) {
            throw new RuntimeException("BlurKit not initialized!");
        }
        return instance;
    }

    /**
     * Later calls return early, so the RenderScript context stays the one created from the first
     * context passed in.
     */
    public static void init(Context context) {
        if (instance != null) {
            return;
        }
        instance = new BlurKit();
        instance.renderScript = RenderScript.create(context);
    }

    public Bitmap blur(View target, int radius){
        Bitmap targetBuffer = captureView(target, 1);
        return blur(targetBuffer, radius);
    }

    public Bitmap fastBlur(View target, int radius, float scale){
        Bitmap targetBuffer = captureView(target, scale);
        Bitmap result = blur(targetBuffer, radius);
        return result;
    }

    /**
     * The input bitmap is overwritten with the blurred pixels and returned as the same object.
     * U8_4 matches ARGB_8888 pixels, and RenderScript accepts radii above 0 up to 25.
     */
    public Bitmap blur(Bitmap bitmap, int radius){
        Allocation square = Allocation.createFromBitmap(renderScript, bitmap);
        Allocation square2 = Allocation.createTyped(renderScript, square.getType());

        ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur
            .create(renderScript, Element.U8_4(renderScript));
        scriptIntrinsicBlur.setRadius(radius);
        scriptIntrinsicBlur.setInput(square);
        scriptIntrinsicBlur.forEach(square2);

        square2.copyTo(bitmap);
        return bitmap;
    }
}
