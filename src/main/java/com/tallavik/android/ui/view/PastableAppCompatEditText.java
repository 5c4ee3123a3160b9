/*
 * Edit text that reports two events to an optional PasteListener: a delete key pressed while the
 * field is empty, and a paste from the context menu. The public index is passed back with the
 * delete event, so one listener can tell several fields apart. Paste still goes through the normal
 * handling first; the listener then gets the clipboard text as a plain String.
 */
package com.tallavik.android.ui.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class PastableAppCompatEditText extends AppCompatEditText {
    public int index;

    private PasteListener pasteListener;

    public PastableAppCompatEditText(Context context) {
        super(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        String text = getText().toString();
        int len = text.length();
        if (keyCode == KeyEvent.KEYCODE_DEL && len == 0) {
            if (pasteListener != null)
                pasteListener.onDeletePressAndEmpty(index);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // The base call runs first, so the pasted text is already in the field when the listener
        // is told.
        boolean consumed = super.onTextContextMenuItem(id);
        switch (id){
            case android.R.id.paste:
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);

                // The coerced text is reported only when it is a SpannableString or a String; any
                // other CharSequence type is not passed on.
                if (item.coerceToText(getContext()) instanceof SpannableString) {
                    SpannableString sub = (SpannableString) item.coerceToText(getContext());
                    if (pasteListener != null)
                        pasteListener.onPaste(sub.toString());
                } else if (item.coerceToText(getContext()) instanceof String){
                    String sub = (String) item.coerceToText(getContext());
                    if(pasteListener != null)
                        pasteListener.onPaste(sub);
                }
                // A paste is reported as handled whatever the base call returned.
                consumed = true;
        }
        return consumed;
    }

    public void setPasteListener(PasteListener pasteListener) {
        this.pasteListener = pasteListener;
    }

    public interface PasteListener{
        void onDeletePressAndEmpty(int index);
        void onPaste(String text);
    }

    public PastableAppCompatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PastableAppCompatEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
