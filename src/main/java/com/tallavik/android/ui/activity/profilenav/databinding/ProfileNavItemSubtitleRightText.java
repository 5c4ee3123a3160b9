/*
 * Adds a right-aligned text to the subtitle row, built from ready SpannableStrings with an
 * optional icon. It keeps its own subtitle visibility flag and overrides isSubtitleVisible to
 * return that instead of the inherited field.
 */
package com.tallavik.android.ui.activity.profilenav.databinding;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

public class ProfileNavItemSubtitleRightText extends ProfileNavItemSubtitle {
    private SpannableString rightText;
    private boolean subtitleVisible;

    public ProfileNavItemSubtitleRightText(SpannableString title, SpannableString subTitle, SpannableString rightText, View.OnClickListener listener) {
        this(title, subTitle, rightText, listener, DEFAULT_ID);
    }

    public ProfileNavItemSubtitleRightText(SpannableString title, SpannableString subTitle, SpannableString rightText, View.OnClickListener listener, int itemId) {
        this(null, title, subTitle, rightText, listener, itemId);
    }

    /**
     * The inherited flag is set from !TextUtils.isEmpty(subTitle), so an empty subtitle gives
     * false there, while assignTexts marks any non-null subtitle visible, so isSubtitleVisible()
     * returns true for it. The icon goes through setIconDrawable, which only stores it because
     * viewHolder is still null at this point.
     */
    public ProfileNavItemSubtitleRightText(Drawable iconDrawable, SpannableString title, SpannableString subTitle, SpannableString rightText, View.OnClickListener listener, int itemId) {
        super(title, subTitle, listener, !TextUtils.isEmpty(subTitle), itemId);
        setIconDrawable(iconDrawable);
        assignTexts(subTitle, rightText);
    }

    private void assignTexts(SpannableString subtitle, SpannableString rightText) {
        this.subtitle = subtitle;
        this.rightText = rightText;
        subtitleVisible = subtitle != null;
    }

    public SpannableString getRightText() {
        return rightText;
    }

    @Override
    public boolean isSubtitleVisible() {
        return subtitleVisible;
    }

    @Override
    public SpannableString getSubtitle() {
        return subtitle;
    }
}
