/*
 * Describes one lighting effect: its name, icon drawables, label resource, which controls apply
 * (brightness, hex color, direction, duration, favourite) and its colors. Each static factory
 * builds a mode with the constructor defaults, sets every attribute through init using a fixed
 * flag set for that effect, and then overrides direction or duration where the effect takes one.
 * init stores a shallow clone of the given ChromaColor. The mode therefore shares the caller's
 * colors array until one side reassigns it.
 */
package com.tallavik.chromakit.models;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.tallavik.chromakit.R;

import java.util.Arrays;

public class ChromaMode {
    /**
     * Mode names that the matching factory stores in the name field.
     */
    public static final String STATIC = "STATIC";
    public static final String BREATHING = "BREATHING";
    public static final String REACTIVE = "REACTIVE";
    public static final String IMMERSIVE = "IMMERSIVE";
    public static final String WAVE = "WAVE";
    public static final String SPECTRUM = "SPECTRUM";
    public static final String OFF = "OFF";


    /**
     * Read when a factory runs, so changing it affects only modes created afterwards; initOff
     * always passes false.
     */
    public static boolean isBrightSupported = true;


    public enum DIRECTION {
        IN,OUT,RIGHT_TO_LEFT,LEFT_TO_RIGHT
    }

    public enum DURATION {
        SHORT,MEDIUM,LONG
    }

    /**
     * Number of colors a breathing mode holds: SINGLE is 1 and MULTIPLE is 2.
     */
    public enum ColorCount {
        SINGLE(1),MULTIPLE(2);

        private int count;

        ColorCount(int i) {
            this.count = i;
        }

        public int getValue() {
            return count;
        }
    }
    /**
     * Set only through init: factories pass 0 for off, wave and spectrum, 1 for static, reactive
     * and immersive, and the ColorCount value for breathing.
     */
    private int colorCount;


    /**
     * init does not touch these defaults; initWave and the duration factories overwrite direction
     * or duration afterwards, and initBreathing sets hasSecondColorMuted again.
     */
    public ChromaMode()
    {
        direction = DIRECTION.OUT;
        duration = DURATION.SHORT;
        hasSecondColorMuted = true;
    }

    public static ChromaMode initOff(ChromaColor defaultColor) {
        ChromaMode chromaMode = new ChromaMode();
        // Off turns off brightness and every other control and reports a color count of 0.
        chromaMode.init(R.drawable.ck_ic_off, R.drawable.ck_ic_off, ChromaMode.OFF, R.string.ck_off, false, 0, false, false, false, false, false, defaultColor);
        return chromaMode;
    }

    public static ChromaMode initStatic(ChromaColor defaultColor) {
        ChromaMode chromaMode = new ChromaMode();
        chromaMode.init(R.drawable.ck_ic_static, R.drawable.ck_ic_static_selected, ChromaMode.STATIC, R.string.ck_static, false, 1, isBrightSupported, true, false, false, false, defaultColor);
        return chromaMode;
    }

    public static ChromaMode initBreathing(ColorCount colorCount, ChromaColor defaultColor) {
        ChromaMode chromaMode = new ChromaMode();
        chromaMode.init(R.drawable.ck_ic_breathing, R.drawable.ck_ic_breathing_selected, ChromaMode.BREATHING, R.string.ck_breathing, false, colorCount.getValue(), isBrightSupported, true, true, false, false, defaultColor);

        // For MULTIPLE the second color is muted only when the caller gave exactly one color. Zero
        // colors become {-1, -1} after the padding below, and a null colors array fails at the
        // length read.
        if(colorCount==ColorCount.SINGLE)
            chromaMode.hasSecondColorMuted = true;
        else {
            boolean hasMuted = true;
            int len = defaultColor.colors.length;

            if(len!=1)
                hasMuted = false;

            chromaMode.hasSecondColorMuted = hasMuted;

            // This resizes the caller's defaultColor in place and pads new slots with -1, so
            // {0xFF0000} becomes {0xFF0000, -1}. If there are more than two colors, copyOf cuts
            // them to two and nothing is padded. The mode's chromaColor then takes the resized
            // array.
            defaultColor.colors = Arrays.copyOf(defaultColor.colors, colorCount.getValue());
            Arrays.fill(defaultColor.colors, Math.min(len, colorCount.getValue()), colorCount.getValue(), -1);
            chromaMode.chromaColor.colors = defaultColor.colors;
        }

        return chromaMode;
    }

    public static ChromaMode initWave(@NonNull DIRECTION direction, ChromaColor defaultColor) {
        ChromaMode chromaMode = new ChromaMode();
        // Wave reports a color count of 0 and enables only brightness and direction; the given
        // direction then replaces the OUT default.
        chromaMode.init(R.drawable.ck_ic_wave, R.drawable.ck_ic_wave_selected, ChromaMode.WAVE, R.string.ck_wave, false, 0, isBrightSupported, false, false, true, false, defaultColor);
        chromaMode.direction = direction;

        return chromaMode;
    }

    public static ChromaMode initSpectrum(ChromaColor defaultColor) {
        ChromaMode chromaMode = new ChromaMode();
        chromaMode.init(R.drawable.ck_ic_spectrum, R.drawable.ck_ic_spectrum_selected, ChromaMode.SPECTRUM, R.string.ck_spectrum, false, 0, isBrightSupported, false, false, false, false, defaultColor);
        return chromaMode;
    }


    public static ChromaMode initReactive(DURATION duration, ChromaColor defaultColor) {
        ChromaMode chromaMode = new ChromaMode();
        // Reactive and immersive share the same flags (one color, hex input, set favourite and
        // duration), and the given duration replaces the SHORT default.
        chromaMode.init(R.drawable.ck_ic_reactive, R.drawable.ck_ic_reactive_selected, ChromaMode.REACTIVE, R.string.ck_reactive, false, 1, isBrightSupported, true, true, false, true, defaultColor);
        chromaMode.duration = duration;
        return chromaMode;
    }

    public static ChromaMode initImmersive(DURATION duration, ChromaColor defaultColor) {
        ChromaMode chromaMode = new ChromaMode();
        chromaMode.init(R.drawable.ck_ic_immersive, R.drawable.ck_ic_immersive_selected, ChromaMode.IMMERSIVE, R.string.ck_immersive, false, 1, isBrightSupported, true, true, false, true, defaultColor);
        chromaMode.duration = duration;
        return chromaMode;
    }


    public DIRECTION direction;
    public DURATION duration;

    // Store Color here
    public ChromaColor chromaColor;

    // Has Custom Mode
    public boolean hasSetFavourite;

    // Selected DrawableID
    public int selectedDrawableID;


    // Drawable ID
    public int drawableID;


    // Title
    public String name;


    //ID of String
    public int mText;


    //Checks whether Favourite must be shown
    public boolean hasFavourite;


    // Checks whether brightness should be shown
    public boolean hasBrightness;


    public boolean hasHex;
    public boolean hasDirection;
    public boolean hasDuration;

    public boolean hasSecondColorMuted;



    public int getColorCount() {
        return colorCount;
    }


    /**
     * The arguments are positional and mostly booleans, so every factory has to keep this order;
     * each factory here passes false for hasFavourite. color must be non-null because clone is
     * called on it.
     */
    public void init(int drawableID, int selectedDrawableID, String name, @StringRes int mText, boolean hasFavourite, int colorCount, boolean hasBrightness, boolean hasHex, boolean hasSetFavourite, boolean hasDirection, boolean hasDuration, ChromaColor color) {
        this.drawableID = drawableID;
        this.selectedDrawableID = selectedDrawableID;
        this.name = name;
        this.mText = mText;
        this.hasBrightness = hasBrightness;
        this.hasFavourite = hasFavourite;
        this.colorCount = colorCount;
        this.hasHex = hasHex;
        this.hasSetFavourite = hasSetFavourite;
        this.hasDirection = hasDirection;
        this.hasDuration = hasDuration;

        try
        {
            // A shallow copy: the new ChromaColor shares the colors and tempColors arrays with
            // color until either one is reassigned.
            chromaColor = (ChromaColor)color.clone();
        }
        catch (CloneNotSupportedException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return "ChromaMode{" +
                "selectedDrawableID=" + selectedDrawableID +
                ", drawableID=" + drawableID +
                ", name='" + name + '\'' +
                ", mText=" + mText +
                ", hasFavourite=" + hasFavourite +
                ", hasBrightness=" + hasBrightness +
                ", hasHex=" + hasHex +
                ", hasSetFavourite=" + hasSetFavourite +
                ", hasDirection=" + hasDirection +
                ", hasDuration=" + hasDuration +
                ", colorCount=" + colorCount +
                ", direction=" + direction +
                ", duration=" + duration +
                ", chromaColor=" + chromaColor +
                ", hasSecondColorMuted=" + hasSecondColorMuted +
                '}';
    }
}
