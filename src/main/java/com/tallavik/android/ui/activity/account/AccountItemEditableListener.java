/*
 * A tap reports the row's adapter position, and the editor later returns the chosen value untyped,
 * as Object.
 */
package com.tallavik.android.ui.activity.account;

/**
 * Edits of an AccountItemEditable row: the tap asks for an editor, the editor hands back the value
 * (a String, a java.util.Date or a Gender).
 */
public interface AccountItemEditableListener {
    void onEditRequested(int adapterPosition);
    void onEditSave(Object value);
}
