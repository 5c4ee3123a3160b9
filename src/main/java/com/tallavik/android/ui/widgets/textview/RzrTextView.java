/*
 * A text view that reads the rzrFont string attribute from its XML attributes or style and, when
 * it is set, applies the typeface FontCache returns for that name. Each constructor calls the
 * superclass first, then applyAttributes.
 */
package com.tallavik.android.ui.widgets.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.tallavik.android.ui.R;
import com.tallavik.android.ui.widgets.FontCache;

public class RzrTextView extends AppCompatTextView
{
	public RzrTextView(@NonNull Context context) {
		super(context);
        applyAttributes(context, null, 0, 0);

	}

	/**
	 * With null attrs, as from the code-only constructor, no attribute is read and the default
	 * typeface stays.
	 */
	private void applyAttributes(Context context, AttributeSet attrs, int defStyle, int defStyleRes)
	{
        if (attrs != null)
        {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RzrTextView, defStyle, defStyleRes);

            if (a != null)
            {
                final String customFont = a.getString(R.styleable.RzrTextView_rzrFont);
                if (customFont != null)
                {
                    setTypeface(FontCache.getFont(context, customFont));
                }

                // Recycling hands the TypedArray back for reuse, and it runs whether or not a font
                // was set.
                a.recycle();
            }
        }
	}

	public RzrTextView(@NonNull Context context, AttributeSet attrs) {
		super(context, attrs);
        applyAttributes(context, attrs, 0, 0);
	}

	public RzrTextView(@NonNull Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs, defStyleAttr, 0);
	}
}
