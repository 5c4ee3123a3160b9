/*
 * A single callback that a listener receives when the done action fires.
 */
package com.tallavik.android.ui.view;

public interface DoneActionFired {
    void onDoneActionFired();
}
