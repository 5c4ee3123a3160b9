/*
 * AppCompatButton subclass with no behavior of its own; its three constructors forward to the
 * matching super constructors, so it can be built in code or inflated from XML with attributes and
 * a default style.
 */
package com.tallavik.android.ui.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Plain button of the feedback and alert screens; its look comes from the layouts.
 */
public class RazerMkitButton extends AppCompatButton {
    public RazerMkitButton(Context context) {
        super(context);
    }

    public RazerMkitButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RazerMkitButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
