/*
 * Renders a keyboard normally, then paints a drawable over each delete key (code -5) and each OK
 * key (code -4). Each drawable takes the key's own rectangle as its bounds. Because it is drawn
 * after the default rendering, it covers whatever the keyboard drew for that key. A keyboard must
 * be set before drawing, since onDraw reads its keys.
 */
package com.tallavik.chromakit.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.tallavik.chromakit.R;

public class KeyBoardView extends KeyboardView {

    public KeyBoardView (Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyBoardView (Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public KeyBoardView (Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onDraw (Canvas canvas) {
        super.onDraw(canvas);

        // Only the first code of each key is checked. The drawables are looked up again on every
        // draw.
        for (Keyboard.Key key : getKeyboard().getKeys()) {
            //check if it's backspace key
            if (key.codes[0] == -5) {  // Check for backspace key code
                Log.e("KEY", "Drawing key with code " + key.codes[0]);
                Drawable backSpaceBackground = getContext().getResources().getDrawable(R.drawable.ck_key_back_space);
                backSpaceBackground.setBounds(key.x, key.y, key.x + (key.width), key.y + (key.height));
                backSpaceBackground.draw(canvas);
            }
            if (key.codes[0] == -4) {  // Check for OK/Done/Next key code
                Log.e("KEY", "Drawing key with code " + key.codes[0]);

                Drawable backSpaceBackground = getContext().getResources().getDrawable(R.drawable.ck_key_ok);
                backSpaceBackground.setBounds(key.x, key.y, key.x + (key.width), key.y + (key.height));
                backSpaceBackground.draw(canvas);
            }
        }
    }

}
