/*
 * Turns AppBarLayout offset changes into three states and passes them to the abstract
 * onStateChanged. EXPANDED and COLLAPSED are reported only when entered, while every offset
 * between them reports IDLE, so subclasses get a call on each scroll step in the middle range.
 */
package com.tallavik.android.ui.widgets.navbar;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    private State state = State.IDLE;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // An offset of 0 means fully expanded; collapsing gives negative offsets, hence the
        // absolute value.
        if (i == 0) {
            if (state != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED, Math.abs(i));
            }
            state = State.EXPANDED;
        } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
            if (state != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED, Math.abs(i));
            }
            state = State.COLLAPSED;
        } else {
            if (state != State.IDLE) {
                onStateChanged(appBarLayout, State.IDLE, Math.abs(i));
            }
            onStateChanged(appBarLayout, State.IDLE, Math.abs(i));
            state = State.IDLE;
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state, int offset);

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }
}
