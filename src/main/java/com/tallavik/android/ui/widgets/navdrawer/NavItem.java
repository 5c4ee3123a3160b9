/*
 * Holds the id, label and icon values for one navigation drawer entry plus a focusable flag.
 * Values are fixed at construction and only read through getters.
 */
package com.tallavik.android.ui.widgets.navdrawer;

public class NavItem {
    private int id;
    private int label;
    private int icon;
    /**
     * Items built with the three-argument constructor stay focusable.
     */
    private boolean focusable = true;

    public NavItem(int id, int label, int icon) {
        this.id = id;
        this.label = label;
        this.icon = icon;
    }

    public NavItem(int id, int label, int icon, boolean focusable) {
        this(id, label, icon);
        this.focusable = focusable;
    }

    public int getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public int getLabel() {
        return label;
    }

    public boolean isFocusable() {
        return focusable;
    }
}
