/*
 * Drives an on-screen number pad inside a given layout and types into a bound EditText. The
 * constructor finds the keyboard views in the parent layout, loads the pad definition and
 * registers itself for key events. setEditText binds the target field and an OK callback, and key
 * presses are ignored until it is called. Key -5 deletes, key -4 moves focus on or finishes, and
 * every other code is inserted as a character.
 */
package com.tallavik.chromakit.views;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.tallavik.chromakit.R;

public class CustomKeyboard implements KeyboardView.OnKeyboardActionListener {

    private Context context;
    private KeyboardView keyboardView;
    private final View keyboardLayout;
    private onOkClick okListener;
    private EditText editText;

    public CustomKeyboard(Context context, View parentLayout) {
        this.context = context;
        // keyboard_view must exist in parentLayout; layout_keyboard may be absent, which
        // hideCustomKeyboard allows for.
        this.keyboardView = (KeyboardView) parentLayout.findViewById(R.id.keyboard_view);
        this.keyboardLayout = parentLayout.findViewById(R.id.layout_keyboard);
        Keyboard keyboard = new Keyboard(context, R.xml.ck_number_pad);

        keyboardView.setKeyboard(keyboard);
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(this);
    }

    public void hideCustomKeyboard() {
        keyboardView.setVisibility(View.GONE);
        keyboardView.setEnabled(false);
        if (keyboardLayout != null)
            keyboardLayout.setVisibility(View.GONE);
    }

    public void showCustomKeyboard(View v) {
        keyboardView.setVisibility(View.VISIBLE);
        keyboardView.setEnabled(true);

        if (v != null) {
            // The passed view's window token is used to dismiss the system soft keyboard so it
            // does not show over the pad.
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    public void onPress (int arg0) {
    }

    @Override
    public void onRelease (int primaryCode) {
    }

    @Override
    public void onKey (int primaryCode, int[] keyCodes) {
        if (editText != null) {
            Editable editable = editText.getText();
            // Deleting and inserting both work at the selection start; text in a selected range is
            // not replaced.
            int start = editText.getSelectionStart();

            if (primaryCode == -5) { // Delete
                if (editable != null && start > 0) {
                    editable.delete(start - 1, start);
                }
            } else if (primaryCode == -4) { // Next or Done
                // Try to move focus to the next EditText
                View nextEditText = editText.focusSearch(View.FOCUS_DOWN);
                // The focus search goes downward; only another EditText receives focus.
                if (nextEditText != null && nextEditText instanceof EditText) {
                    nextEditText.requestFocus();
                } else {
                    // No more EditTexts, perform the OK action

                    if (okListener != null)
                        okListener.onOkClicked(editText.getText().toString());

                    hideCustomKeyboard(); // Hide the keyboard
                }
            } else {
                // The key code is taken as a character and uppercased, so code 0x61 inserts "A".
                editable.insert(start, Character.toString((char) primaryCode).toUpperCase());
            }
        }
    }

    @Override
    public void onText (CharSequence text) {
    }

    @Override
    public void swipeDown () {
    }

    @Override
    public void swipeLeft () {
    }

    @Override
    public void swipeRight () {
    }

    @Override
    public void swipeUp () {
    }

    public void setEditText(EditText editText, onOkClick listener) {
        this.editText = editText;
        this.okListener = listener;
    }

    public interface onOkClick {
        void onOkClicked(String value);
    }
}
