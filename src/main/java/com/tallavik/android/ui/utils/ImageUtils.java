/*
 * Bitmap helpers for loading, encoding and blurring images. getDownScaledBitmap is the entry for a
 * picked image: decodeScaledSquare reads its bounds and gets its rotation from getRotation. For
 * content URIs that comes from the MediaStore orientation, otherwise from EXIF. The image is then
 * subsampled if over 1200 px, turned upright, centre-cropped to a square and scaled to 312×312.
 * The Base64 helpers convert between bitmaps and strings, and blur runs a RenderScript blur on a
 * reduced copy.
 */
package com.tallavik.android.ui.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ImageUtils {

    private static Bitmap decodeScaledSquare(Context context, Uri uri) throws IOException {

        // The bounds-only decode consumes this stream, so a second stream is opened for the real
        // decode.
        InputStream imageStream = openUriStream(context, uri);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        options.inDither = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // Fills outWidth and outHeight without allocating any pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(imageStream, null, options);
        imageStream.close();

        // calculate the effective image width to check for size
        int rotation = getRotation(context, uri);
        int width;
        int height;
        // At 90 or 270 degrees width and height swap once the image is upright, so the size check
        // uses the upright dimensions.
        if (rotation == 90 || rotation == 270) {
            width = options.outHeight;
            height = options.outWidth;
        } else {
            width = options.outWidth;
            height = options.outHeight;
        }

        imageStream = openUriStream(context, uri);

        Bitmap bitmap;
        if (width > 1200 || height > 1200) {

            // The larger overshoot ratio, truncated, becomes inSampleSize. E.g. 4000×3000 gives
            // max(3.33, 2.5) = 3.33, so 3. The decoder rounds that down to a power of two, 2, and
            // decodes 2000×1500. A ratio below 2 truncates to 1, which means no subsampling.
            float scale = Math.max(width / 1200.f, height / 1200.f);

            BitmapFactory.Options options2 = new BitmapFactory.Options();
            options2.inScaled = false;
            options2.inDither = false;
            options2.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options2.inSampleSize = (int) scale;
            bitmap = BitmapFactory.decodeStream(imageStream, null, options2);
        } else {
            bitmap = BitmapFactory.decodeStream(imageStream);
        }
        imageStream.close();

        // normalize orientation
        if (rotation > 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }

        // crop to square
        Bitmap square;
        // Centre crop: for 2000×1500 the x offset is 1000 - 750 = 250, and the square is
        // 1500×1500.
        if (bitmap.getWidth() >= bitmap.getHeight()) {
            square = Bitmap.createBitmap(
                    bitmap,
                    bitmap.getWidth() / 2 - bitmap.getHeight() / 2,
                    0,
                    bitmap.getHeight(),
                    bitmap.getHeight()
            );
        } else {
            square = Bitmap.createBitmap(
                    bitmap,
                    0,
                    bitmap.getHeight() / 2 - bitmap.getWidth() / 2,
                    bitmap.getWidth(),
                    bitmap.getWidth()
            );
        }

        // resize
        return Bitmap.createScaledBitmap(square, 312, 312, true);
    }

    /**
     * Calculates the clockwise rotation from the exif orientation of the given file to represent it as 0,90,180 or 270 degrees
     *
     * @param exif path of the image file
     * @return one of 0,90,180,270 degrees
     */
    private static int exifRotation(String exif) {
        ExifInterface path;

        try {
            path = new ExifInterface(exif);

            // Flipped or transposed EXIF orientations also map to 0.
            switch (path.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns null for null or empty input, for input that decodes to no bytes, or for bytes that
     * are not a decodable image; malformed Base64 makes Base64.decode throw
     * IllegalArgumentException.
     */
    public static Bitmap base64StringToBitmap(String base64String) {
        Bitmap retVal = null;
        if (base64String != null && !base64String.isEmpty()) {
            byte[] byteArray = Base64.decode(base64String, Base64.DEFAULT);
            if (byteArray.length > 0)
                retVal = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        }
        return retVal;
    }

    /**
     * A null image gives an empty string, not null. Base64.DEFAULT inserts line breaks in long
     * output, and lossless formats such as PNG ignore quality.
     */
    public static String bitmapToBase64(Bitmap image, Bitmap.CompressFormat format, int quality){
        if(image != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            image.compress(format, quality, baos);
            return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
        }
        return "";
    }

    public static Bitmap blur(Context context, Bitmap image) {
        // Blurring a 40% copy costs less; e.g. 1000×500 becomes 400×200, and the returned bitmap
        // stays at that reduced size.
        int w = Math.round(image.getWidth() * 0.4f);
        int h = Math.round(image.getHeight() * 0.4f);

        Bitmap inputBitmap = Bitmap.createScaledBitmap(image, w, h, false);
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);

        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
        // ScriptIntrinsicBlur accepts radii up to 25, and 15 is within that range.
        theIntrinsic.setRadius(15.f);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(outputBitmap);
        // The result has already been copied into outputBitmap, so every RenderScript object can
        // be released.
        tmpIn.destroy();
        tmpOut.destroy();
        theIntrinsic.destroy();
        rs.destroy();

        return outputBitmap;
    }

    private static InputStream openUriStream(Context context, Uri uri) throws IOException {
        // Content URIs go through the ContentResolver; any other URI is opened as a java.net.URL,
        // so a bare path without a scheme throws MalformedURLException.
        return uri.toString().startsWith("content://")
                ? context.getContentResolver().openInputStream(uri)
                : new URL(uri.toString()).openStream();
    }

    /**
     * Returns the MediaStore orientation for a content URI, or -1 when the query does not yield
     * exactly one row. Other URIs get their EXIF rotation, and any exception gives 0.
     */
    private static int getRotation(Context context, Uri uri) {
        String filePath = "";
        try {
            filePath = getFilePath(context, uri);

            if (uri.toString().startsWith("content://")) {
                int rotation;
                Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);
                if (cursor != null && cursor.getCount() == 1) {
                    cursor.moveToFirst();
                    rotation = cursor.getInt(0);
                    cursor.close();
                    return rotation;
                }
                if (cursor != null) {
                    cursor.close();
                }
                return -1;
            } else {
                return exifRotation(filePath);
            }
        }catch (Exception e){
            Log.e("exceptionCaught", "exception:" + e.getMessage());
            return 0;
        }
    }

    // resolves the file path behind the uri
    private static String getFilePath(Context context, Uri contentUri) {
        // Reads the DATA column of the first row; when the resolver returns no cursor, the URI's
        // own path is used instead.
        Cursor cursor = context.getContentResolver().query(contentUri, null, null, null, null);

        String path;
        if (cursor == null) {
            path = contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            path = cursor.getString(index);
            cursor.close();
        }
        return path;
    }

    /**
     * Any failure from decodeScaledSquare is logged, and the method returns null instead of
     * throwing.
     */
    public static Bitmap getDownScaledBitmap(Context context, Uri uri){
        Bitmap result = null;
        try {
            result = decodeScaledSquare(context, uri);
        } catch (Exception e){
            Log.e("exceptionCaught", "exception:" + e.getMessage());
        }
        return result;
    }
}
