package com.tallavik.chromakit;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;

import com.tallavik.chromakit.models.Chroma;
import com.tallavik.chromakit.models.ChromaBrightness;
import com.tallavik.chromakit.models.ChromaKitListener;
import com.tallavik.chromakit.models.ChromaMode;
import com.tallavik.chromakit.models.ChromaTheme;
import com.tallavik.chromakit.views.BlurKit;
import com.tallavik.chromakit.views.ChromaDialog;

/**
 * Wraps a ChromaDialog and forwards its updates to a ChromaKitListener.
 */
public class ChromaKit {
    ChromaDialog dialog;
    ChromaKitListener listener;


    // Set Themes for Color Schemes
    ChromaTheme theme;

    // Set Modes for Lighting
    ChromaMode[] modes;
    public ChromaKit(@NonNull Context context, @NonNull ChromaMode[] themes, @NonNull ChromaKitListener listener) {
        this.listener = listener;
        // Only this constructor sets modes. The ChromaTheme constructor leaves it null, and
        // applyChroma passes it to the dialog as it is.
        modes = themes;
        dialog = new ChromaDialog(context);
        BlurKit.init(context);
    }


    /**
     *
     * @param context Set Context for ChromaKit
     * @param theme Set ChromaTheme for ChromaKit
     * @param listener Set Listener for ChromaKit
     */
    public ChromaKit(@NonNull Context context, @NonNull ChromaTheme theme, @NonNull ChromaKitListener listener) {
        this.listener = listener;
        dialog = new ChromaDialog(context);
        this.theme = theme;
        BlurKit.init(context);
    }

    private void notifyChromaUpdated(Chroma chroma)
    {
        listener.onChromaUpdated(chroma);
    }

    /**
     *
     * @param chromaMode Set ChromaMode to ChromaKit
     * @param brightness Set Brightness with Brightness Object
     */

    private void applyChroma(ChromaMode chromaMode,ChromaBrightness brightness)
    {
        dialog.setModes(modes);
        dialog.update(chromaMode,brightness);
        // The dialog listener is set again on every apply, and updates reach the listener through
        // notifyChromaUpdated.
        dialog.setChromaListener(chroma -> notifyChromaUpdated(chroma));
    }

    /**
     * Close ChromaDialog here
     */
    public void dismiss()
    {
        dialog.dismiss();
    }

    /**
     *
     * @return Returns true if ChromaDialog is Visible
     */
    public boolean isShowing()
    {
        if (dialog!=null)
            return dialog.isShowing();

        return false;
    }

    /**
     *
     * @param chromaMode Current Color(Hex) or ChromaMode to be set in Object
     * @param brightness For ChromaBrightness Use ChromaBrightness Object
     */

    public void setChroma(ChromaMode chromaMode, ChromaBrightness brightness)
    {
        // chromaMode, its chromaColor and brightness are dereferenced here, so a null in any of
        // them throws before anything is scheduled.
        Log.e("ChromaKit","setChroma: color = "+chromaMode.chromaColor.toString()+", ChromaMode = "+chromaMode.toString()+", Brightness = "+brightness.toString());

        // new Handler() binds to the calling thread's Looper, so the caller's thread needs one.
        // The mode is applied 100 ms later on that thread.
        new Handler().postDelayed(() -> {
            applyChroma(chromaMode,brightness);
        },100);

    }
    /**
     *Show ChromaDialog here
     */
    public void show()
    {
        dialog.show();
    }
}
