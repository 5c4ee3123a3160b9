/*
 * Static helpers: one converts density-independent values to pixels using the system display
 * density. The other, prepareColors, trims the color arrays of a ChromaMode in place and returns
 * the same object. It trims to getColorCount, or to two entries for the "BREATHING" profile, and
 * seeds tempColors from colors when it is missing.
 */
package com.tallavik.chromakit.views;

import android.content.res.Resources;

import com.tallavik.chromakit.models.ChromaColor;
import com.tallavik.chromakit.models.ChromaMode;

import java.util.Arrays;

class ViewUtils {
    public static int toPixels(int val) {
        // The product is truncated, so 4 at density 2.75 gives 11.
        return (int)(val * Resources.getSystem().getDisplayMetrics().density);
    }

    public static ChromaMode prepareColors(ChromaMode chromaProfile) {
        if (chromaProfile != null && chromaProfile.chromaColor.colors != null && chromaProfile.chromaColor.colors.length != 0 && chromaProfile.getColorCount() != 0) {
            // The count takes priority. The "BREATHING" cut to two applies only when the count
            // already equals the length. Arrays.copyOf pads with zeros when growing, so length 3
            // with count 5 gives [c0, c1, c2, 0, 0].
            if (chromaProfile.getColorCount() != chromaProfile.chromaColor.colors.length) {
                chromaProfile.chromaColor.colors = Arrays.copyOf(chromaProfile.chromaColor.colors, chromaProfile.getColorCount());
            } else if ("BREATHING".equals(chromaProfile.name)) {
                chromaProfile.chromaColor.colors = Arrays.copyOf(chromaProfile.chromaColor.colors, 2);
            }
        }

        if (chromaProfile != null) {
            if (chromaProfile.chromaColor.tempColors == null) {
                // tempColors is built as a separate array holding the already-trimmed colors.
                // Later changes to one array do not affect the other.
                chromaProfile.chromaColor.tempColors = new int[chromaProfile.chromaColor.colors.length];
                for (int index = 0; index < chromaProfile.chromaColor.colors.length; index++) {
                    chromaProfile.chromaColor.tempColors[index] = chromaProfile.chromaColor.colors[index];
                }
            } else if (chromaProfile.getColorCount() != 0) {
                if (chromaProfile.getColorCount() != chromaProfile.chromaColor.tempColors.length) {
                    chromaProfile.chromaColor.tempColors = Arrays.copyOf(chromaProfile.chromaColor.tempColors, chromaProfile.getColorCount());
                } else if ("BREATHING".equals(chromaProfile.name)) {
                    chromaProfile.chromaColor.tempColors = Arrays.copyOf(chromaProfile.chromaColor.tempColors, 2);
                }
            }
        }

        return chromaProfile;
    }
}
