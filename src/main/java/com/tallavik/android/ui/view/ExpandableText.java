package com.tallavik.android.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.tallavik.android.ui.R;

/**
 * Inflates cux_expandable_view into itself. Title and subtext come from the ExpandableText XML
 * attributes or from the setters. Attributes that are not set keep the text from the inflated
 * layout.
 */
public class ExpandableText extends FrameLayout {

    private android.view.View titleParent;
    private android.view.View arrowIcon;
    private AppCompatTextView titleView;
    private AppCompatTextView subtextView;
    public String mTitle;
    public String mSubtext;
    private double subtextHeight = 0;
    private ViewTreeObserver.OnPreDrawListener subtextPreDrawListener;
    private boolean expanded = true;


    public ExpandableText(Context context) {
        super(context);
        init(null, 0);
    }

    private void init(AttributeSet attrs, int defStyle) {
        LayoutInflater
                .from(getContext())
                .inflate(R.layout.cux_expandable_view, this);
        titleView = findViewById(R.id.title);
        arrowIcon = findViewById(R.id.arrowGreen);
        arrowIcon.setRotation(90);
        titleParent = findViewById(R.id.titleParent);
        titleParent.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
            }
        });
        subtextView = findViewById(R.id.subText);


        // attrs is null when the view is built from code. Only attributes that are actually
        // present overwrite the layout text.
        final TypedArray typedArray = getContext().obtainStyledAttributes(
                attrs, R.styleable.ExpandableText, defStyle, 0);

        // Load attributes
        if (typedArray.hasValue(R.styleable.ExpandableText_title)) {
            mTitle = typedArray.getString(R.styleable.ExpandableText_title);
            titleView.setText(mTitle);
        }
        if (typedArray.hasValue(R.styleable.ExpandableText_subtext)) {
            mSubtext = typedArray.getString(R.styleable.ExpandableText_subtext);
            subtextView.setText(mSubtext);
        }

        // The array must not be read after recycle, so every attribute is read before this line.
        typedArray.recycle();

        // The height is 0 until layout has run, so it is captured during a pre-draw pass. The
        // listener removes itself after it sees the first positive height. The draw of each
        // frame goes ahead.
        subtextView.getViewTreeObserver().addOnPreDrawListener(
                subtextPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {

                    public boolean onPreDraw() {
                        if(subtextView.getHeight() > 0){
                            // Remember the measured height once it is known
                            subtextHeight = subtextView.getHeight();
                            subtextView.getViewTreeObserver().removeOnPreDrawListener(this);
                        }
                        return true;
                    }
                });
    }

    public void setSubtext(String subtext){
        mSubtext = subtext;
        subtextView.setText(subtext);
        // A new listener is added on each call so the height of the new text is captured. An
        // earlier listener that is still attached is removed first.
        subtextView.getViewTreeObserver().removeOnPreDrawListener(subtextPreDrawListener);
        subtextView.getViewTreeObserver().addOnPreDrawListener(
                subtextPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {

                    public boolean onPreDraw() {
                        if(subtextView.getHeight() > 0){
                            // Remember the measured height once it is known
                            subtextHeight = subtextView.getHeight();
                            subtextView.getViewTreeObserver().removeOnPreDrawListener(this);
                        }
                        return true;
                    }
                });
    }

    public void setTitle(String title){
        mTitle = title;
        titleView.setText(title);
    }

    /**
     * Used when the view is inflated from XML.
     */
    public ExpandableText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public ExpandableText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }
}
