package com.tallavik.android.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.EditText;

import com.tallavik.android.ui.R;

/**
 * Advance EditText class providing options to Setup default
 * Icon
 */
public class CustomEditText extends EditText {

    /**
     * Icon read from the ErrorDefaultIcon attribute. It stays null when the attribute is unset,
     * and errors then show no icon.
     */
    Drawable errorIcon;

    public CustomEditText(Context context) {
        super(context);
        readAttributes(context, null);
    }

    /**
     * constructor
     *
     * @param context
     * @param attrs
     */
    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    /**
     * constructor
     *
     * @param context
     * @param attrs
     * @param defStyle
     */
    public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    /**
     * Only sets the icon as the end compound drawable and clears the other three. The error text
     * never reaches EditText, so no error popup appears.
     */
    @Override
    public void setError(CharSequence error, Drawable icon) {
        setCompoundDrawables(null, null, icon, null);
    }

    @Override
    public void setError(CharSequence error) {
        if (error == null) {
            setError(null, null);
        } else {
            // setCompoundDrawables draws nothing for a drawable without bounds, so bounds are set
            // to the intrinsic size first.
            Drawable icon = errorIcon;
            if (icon != null) {
                icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            }
            setError(error, icon);
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {

        /**
         * Get all the values from xml file as TypedArray
         */
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.EditTextWithCustomError);

        if (attributes.hasValue(R.styleable.EditTextWithCustomError_ErrorDefaultIcon)) {
            errorIcon = attributes.getDrawable(R.styleable.EditTextWithCustomError_ErrorDefaultIcon);

        }
    }

    /**
     * Any text change, including setText, removes the error icon.
     */
    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        /**
         * Intercept the onTextChanged event to remove if any icon is being shown or not.
         */
        setError(null);
        super.onTextChanged(text, start, before, after);
    }

}
