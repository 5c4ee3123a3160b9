/*
 * Hosts a full-screen color and effect picker made of a ColorCanvas and a ChromaView loaded from a
 * layout, and reports changes to one InternalChroma listener. The dialog keeps the current mode
 * and brightness. Callbacks from both views update them and then call notifyChanged, which builds
 * a Chroma snapshot. update pushes an outside mode and brightness into the ChromaView. Like
 * setModes, it relies on onCreate having found the views.
 */
package com.tallavik.chromakit.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tallavik.chromakit.R;
import com.tallavik.chromakit.models.Chroma;
import com.tallavik.chromakit.models.ChromaBrightness;
import com.tallavik.chromakit.models.ChromaColor;
import com.tallavik.chromakit.models.ChromaMode;

import java.util.ArrayList;
import java.util.List;

public class ChromaDialog extends Dialog {
    ColorCanvas colorCanvas;
    ChromaView chromaView;
    InternalChroma listener;
    public interface InternalChroma {
        void onChanged(Chroma chroma);
    }

    ChromaBrightness brightness;
    ChromaMode mode;

    public ChromaDialog(@NonNull Context context) {
        // Applies the fullscreen black no-title theme; onCreate later clears the fullscreen window
        // flag.
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }


    /**
     * Clearing FLAG_FULLSCREEN keeps the status bar shown while the theme still removes the title
     * bar.
     */
    private void disableFullscreenFlag() {
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        attr.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attr);
    }

    /**
     * The listener gets the dialog's own mode object, not a copy. Only its ChromaColor is
     * replaced, by a new one holding copies of colors and tempColors. After this call
     * mode.chromaColor no longer shares arrays with the ChromaColor it came from, such as the one
     * in chromaView's selected mode.
     */
    private void notifyChanged() {
        Chroma chroma = new Chroma();
        chroma.brightness = brightness;
        ArrayList<Integer> arrayColorsList = new ArrayList<>();
        for(int x:mode.chromaColor.colors) {
            arrayColorsList.add(x);
        }
        ArrayList<Integer> arrayColorsTempList = new ArrayList<>();
        for(int x:mode.chromaColor.tempColors) {
            arrayColorsTempList.add(x);
        }
        chroma.chromaMode = mode;
        chroma.chromaMode.chromaColor = new ChromaColor();
        chroma.chromaMode.chromaColor.colors = toIntArray(arrayColorsList);
        chroma.chromaMode.chromaColor.tempColors = toIntArray(arrayColorsTempList);

        if (listener != null) {
            listener.onChanged(chroma);
        }
    }

    /**
     * Sets the starting state used until update is called: brightness 100 and a right-to-left wave
     * between red and blue.
     */
    private void initDefaults() {
        brightness = new ChromaBrightness();
        mode = new ChromaMode();
        brightness.value = 100;
        ChromaColor chromaColor= new ChromaColor();
        chromaColor.colors = new int[]{Color.RED, Color.BLUE};
        chromaColor.tempColors = new int[]{Color.RED, Color.BLUE};
        mode = ChromaMode.initWave(ChromaMode.DIRECTION.RIGHT_TO_LEFT, chromaColor);
    }

    /**
     * Unboxes each element in order; an empty list gives an empty array.
     */
    int[] toIntArray(List<Integer> list) {
        int ret[] = new int[list.size()];
        for(int i = 0; i < list.size(); i++) {
            ret[i] = list.get(i);
        }
        return ret;
    }

    String TAG = "ChromaDialog";

    public ChromaDialog(@NonNull Context context, int themeResId) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    protected ChromaDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public void onBackPressed() {
        // Back first hides the keyboard, then closes an open menu, and closes the dialog only when
        // neither is showing.
        if (chromaView.isKeyboardVisible()) {
            chromaView.hideKeyboard();
        } else if (chromaView.menuOpen) {
            chromaView.closeMenu();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults are set before the views exist so every callback below finds mode and
        // brightness non-null.
        initDefaults();
        setContentView(R.layout.chroma);
        disableFullscreenFlag();
        colorCanvas = findViewById(R.id.colorCanvas);
        chromaView = findViewById(R.id.chromaView);
        colorCanvas.setListener(new ColorCanvas.ColorListener() {
            @Override
            public void onColorChanged(int color, boolean isSelecting, boolean selectStopped) {
                // The ChromaView preview follows every move. Mode and listener are updated only
                // when isSelecting is false, so a drag reports once rather than on each step.
                chromaView.updateColor(color);
                if (!isSelecting) {
                    mode.chromaColor = chromaView.selectedMode.chromaColor;
                    mode.hasSecondColorMuted = chromaView.selectedMode.hasSecondColorMuted;
                    notifyChanged();
                }
            }
        });
        chromaView.setListener(new ChromaView.ChromaListener() {

            @Override
            public void onBrightnessChanged(int value) {
                brightness.value = value;
                notifyChanged();
            }

            @Override
            public void onClose() {
                dismiss();
            }

            @Override
            public void onColorChanged(ChromaColor chromaColor) {
                mode.chromaColor = chromaColor;
                notifyChanged();
            }

            @Override
            public void onColorPreview(int color) {
                // Only the canvas changes here; mode is left alone and the listener is not called.
                colorCanvas.setBaseColor(color);
                colorCanvas.setMuteColor(false);
                colorCanvas.redraw();
            }

            @Override
            public void onModeChanged(ChromaMode chromaMode, int color) {
                // Picking on the canvas is turned off for the WAVE, SPECTRUM and OFF modes and
                // turned on for any other name.
                if (chromaMode.name.equals("WAVE") || chromaMode.name.equals("SPECTRUM") || chromaMode.name.equals("OFF")) {
                    colorCanvas.setSelectable(false);
                } else {
                    colorCanvas.setSelectable(true);
                }
                colorCanvas.setBaseColor(color);
                colorCanvas.setMuteColor(false);
                colorCanvas.redraw();
                // The new mode replaces the dialog's mode object entirely.
                mode = chromaMode;
                notifyChanged();
            }

            @Override
            public void onModeSelected(ChromaMode chromaMode, int color) {
                // Unlike onModeChanged, this only toggles canvas picking and leaves mode
                // unchanged.
                if (chromaMode.name.equals("WAVE") || chromaMode.name.equals("SPECTRUM") || chromaMode.name.equals("OFF")) {
                    colorCanvas.setSelectable(false);
                } else {
                    colorCanvas.setSelectable(true);
                }
            }

            @Override
            public void onDirectionChanged(ChromaMode.DIRECTION direction) {
                mode.direction = direction;
                notifyChanged();
            }

            @Override
            public void onDurationChanged(ChromaMode.DURATION duration) {
                mode.duration = duration;
                notifyChanged();
            }

            @Override
            public void onMuteChanged(boolean muted, int colorOverride) {
                // colorOverride becomes the canvas base color, and the mute flag is stored on the
                // mode before notifying.
                colorCanvas.setBaseColor(colorOverride);
                colorCanvas.setMuteColor(muted);
                colorCanvas.redraw();
                mode.hasSecondColorMuted = muted;
                notifyChanged();
            }
        });

    }

    public void setChromaListener(InternalChroma listener) {
        this.listener = listener;
    }

    public void setModes(ChromaMode[] modes) {
        chromaView.setAvailableMode(modes);
    }

    public void update(ChromaMode mode, ChromaBrightness brightness) {
        // A null argument keeps the current value, and prepareColors then runs on whichever mode
        // is kept.
        if (mode != null)
            this.mode = mode;
        if (brightness != null)
            this.brightness = brightness;
        this.mode = ViewUtils.prepareColors(this.mode);

        // The mode, its colors and the brightness are all handed to chromaView before it is asked
        // to redraw.
        chromaView.setSelectedMode(this.mode);
        chromaView.setChromaColor(this.mode.chromaColor);
        chromaView.setBrightness(this.brightness);
        chromaView.redraw(true);
    }
}
