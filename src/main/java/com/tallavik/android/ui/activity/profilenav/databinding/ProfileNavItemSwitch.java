/*
 * Describes a row with a title, a subtitle and a toggle, adding a default checked state and a
 * checked-change listener to the subtitle row. Overloads come in two families, one taking a click
 * listener and one taking a checked-change listener; the checked-change ones pass a null click
 * listener up, and the click ones store a null check listener. Every constructor calls
 * assignCheckState after super, which hides the subtitle, so only overloads with an
 * isSubtitleVisible argument end with the requested visibility, written again afterwards.
 * getDynamicRow picks the row height from that visibility.
 */
package com.tallavik.android.ui.activity.profilenav.databinding;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.tallavik.android.ui.R;

public class ProfileNavItemSwitch extends ProfileNavItemSubtitle {

    /**
     * Only read through isCheckedDefault; nothing here changes it after construction.
     */
    private boolean checkedDefault = false;
    private CompoundButton.OnCheckedChangeListener checkListener;

    /**
     * Both listener families share the same parameter positions, so a caller passing a literal
     * null as the listener must cast it to pick an overload.
     */
    public ProfileNavItemSwitch(Context context, @StringRes int titleRes, @StringRes int subtitleRes, View.OnClickListener listener) {
        super(context, titleRes, 0, subtitleRes, listener);
        assignCheckState(null, false);
    }

    /**
     * The itemId variants go through the subtitle row's itemId overloads, which give the base the
     * itemId and isIconRound true before resources are resolved.
     */
    public ProfileNavItemSwitch(Context context, @StringRes int titleRes, @StringRes int subtitleRes, View.OnClickListener listener, int itemId) {
        super(context, titleRes, 0, subtitleRes, listener, itemId);
        assignCheckState(null, false);
    }

    /**
     * Passes a null click listener up, so getListener returns null for this item.
     */
    public ProfileNavItemSwitch(Context context, @StringRes int titleRes, @StringRes int subtitleRes, CompoundButton.OnCheckedChangeListener listener) {
        super(context, titleRes, 0, subtitleRes, null);
        assignCheckState(listener, false);
    }

    public ProfileNavItemSwitch(Context context, @StringRes int titleRes, @StringRes int subtitleRes, CompoundButton.OnCheckedChangeListener listener, int itemId) {
        super(context, titleRes, 0, subtitleRes, null, itemId);
        assignCheckState(listener, false);
    }

    /**
     * defaultCheckState is only stored here; applying it to a widget is up to code that reads
     * isCheckedDefault.
     */
    public ProfileNavItemSwitch(Context context, @StringRes int titleRes, @StringRes int subtitleRes, View.OnClickListener listener, boolean defaultCheckState) {
        super(context, titleRes, 0, subtitleRes, listener);
        assignCheckState(null, defaultCheckState);
    }

    public ProfileNavItemSwitch(Context context, @StringRes int titleRes, @StringRes int subtitleRes, View.OnClickListener listener, boolean defaultCheckState, int itemId) {
        super(context, titleRes, 0, subtitleRes, listener, itemId);
        assignCheckState(null, defaultCheckState);
    }

    public ProfileNavItemSwitch(Context context, @StringRes int titleRes, @StringRes int subtitleRes, CompoundButton.OnCheckedChangeListener listener, boolean defaultCheckState) {
        super(context, titleRes, 0, subtitleRes, null);
        assignCheckState(listener, defaultCheckState);
    }

    public ProfileNavItemSwitch(Context context, @StringRes int titleRes, @StringRes int subtitleRes, CompoundButton.OnCheckedChangeListener listener, boolean defaultCheckState, int itemId) {
        super(context, titleRes, 0, subtitleRes, null, itemId);
        assignCheckState(listener, defaultCheckState);
    }

    /**
     * The visibility argument is passed up, and applied again after assignCheckState resets the
     * subtitle visibility.
     */
    public ProfileNavItemSwitch(Context context, @StringRes int titleRes, @StringRes int subtitleRes, boolean isSubtitleVisible, View.OnClickListener listener) {
        // Goes through the subtitle row's context overload that takes isSubtitleVisible and no
        // itemId; the icon id is 0, so isIconVisible ends false.
        super(context, titleRes, 0, subtitleRes, isSubtitleVisible, listener);
        assignCheckState(null, false);
        this.isSubtitleVisible = isSubtitleVisible;
    }

    public ProfileNavItemSwitch(Context context, @StringRes int titleRes, @StringRes int subtitleRes, boolean isSubtitleVisible, View.OnClickListener listener, int itemId) {
        super(context, titleRes, 0, subtitleRes, isSubtitleVisible, listener, itemId);
        assignCheckState(null, false);
        this.isSubtitleVisible = isSubtitleVisible;
    }

    /**
     * Click listener null and check listener kept; the subtitle flag is restored from the argument
     * as in the other visibility overloads.
     */
    public ProfileNavItemSwitch(Context context, @StringRes int titleRes, @StringRes int subtitleRes, boolean isSubtitleVisible, CompoundButton.OnCheckedChangeListener listener) {
        super(context, titleRes, 0, subtitleRes, isSubtitleVisible, null);
        assignCheckState(listener, false);
        this.isSubtitleVisible = isSubtitleVisible;
    }

    public ProfileNavItemSwitch(Context context, @StringRes int titleRes, @StringRes int subtitleRes, boolean isSubtitleVisible, CompoundButton.OnCheckedChangeListener listener, int itemId) {
        super(context, titleRes, 0, subtitleRes, isSubtitleVisible, null, itemId);
        assignCheckState(listener, false);
        this.isSubtitleVisible = isSubtitleVisible;
    }

    public ProfileNavItemSwitch(Context context, @StringRes int titleRes, @StringRes int subtitleRes, boolean isSubtitleVisible, View.OnClickListener listener, boolean defaultCheckState) {
        super(context, titleRes, 0, subtitleRes, isSubtitleVisible, listener);
        assignCheckState(null, defaultCheckState);
        this.isSubtitleVisible = isSubtitleVisible;
    }

    public ProfileNavItemSwitch(Context context, @StringRes int titleRes, @StringRes int subtitleRes, boolean isSubtitleVisible, View.OnClickListener listener, boolean defaultCheckState, int itemId) {
        super(context, titleRes, 0, subtitleRes, isSubtitleVisible, listener, itemId);
        assignCheckState(null, defaultCheckState);
        this.isSubtitleVisible = isSubtitleVisible;
    }

    public ProfileNavItemSwitch(Context context, @StringRes int titleRes, @StringRes int subtitleRes, boolean isSubtitleVisible, CompoundButton.OnCheckedChangeListener listener, boolean defaultCheckState) {
        super(context, titleRes, 0, subtitleRes, isSubtitleVisible, null);
        assignCheckState(listener, defaultCheckState);
        this.isSubtitleVisible = isSubtitleVisible;
    }

    public ProfileNavItemSwitch(Context context, @StringRes int titleRes, @StringRes int subtitleRes, boolean isSubtitleVisible, CompoundButton.OnCheckedChangeListener listener, boolean defaultCheckState, int itemId) {
        super(context, titleRes, 0, subtitleRes, isSubtitleVisible, null, itemId);
        assignCheckState(listener, defaultCheckState);
        this.isSubtitleVisible = isSubtitleVisible;
    }

    /**
     * Unlike the overloads above, the drawable id comes second, before the title id; a nonzero id
     * makes isIconVisible true and the icon is marked round.
     */
    public ProfileNavItemSwitch(Context context, @DrawableRes int iconDrawableRes, @StringRes int titleRes, @StringRes int subtitleRes, View.OnClickListener listener, boolean defaultCheckState) {
        super(context, titleRes, iconDrawableRes, subtitleRes, listener);
        assignCheckState(null, defaultCheckState);
    }

    /**
     * Same as the previous overload but with a checked-change listener and a null click listener.
     */
    public ProfileNavItemSwitch(Context context, @DrawableRes int iconDrawableRes, @StringRes int titleRes, @StringRes int subtitleRes, CompoundButton.OnCheckedChangeListener listener, boolean defaultCheckState) {
        super(context,titleRes, iconDrawableRes, subtitleRes, null);
        assignCheckState(listener, defaultCheckState);
    }

    /**
     * These overloads pass no Context, so mContext stays null, and getDynamicRow, which reads
     * resources through it, needs one of the Context overloads instead.
     */
    public ProfileNavItemSwitch(SpannableString title, SpannableString subTitle, View.OnClickListener listener) {
        super(title, subTitle, true, listener);
        assignCheckState(null, false);
    }

    public ProfileNavItemSwitch(SpannableString title, SpannableString subTitle, View.OnClickListener listener, int itemId) {
        // The itemId variants reach the subtitle row through its (title, subTitle, listener,
        // visible, itemId) overload, the others through (title, subTitle, visible, listener); both
        // pass no icon.
        super(title, subTitle, listener, true, itemId);
        assignCheckState(null, false);
    }

    /**
     * As in the parent classes, the title is copied while the subtitle is kept by reference; the
     * visibility sent up is true but assignCheckState then sets it false.
     */
    public ProfileNavItemSwitch(SpannableString title, SpannableString subTitle, CompoundButton.OnCheckedChangeListener listener) {
        super(title, subTitle, true, null);
        assignCheckState(listener, false);
    }

    public ProfileNavItemSwitch(SpannableString title, SpannableString subTitle, CompoundButton.OnCheckedChangeListener listener, int itemId) {
        super(title, subTitle, null, true, itemId);
        assignCheckState(listener, false);
    }

    public ProfileNavItemSwitch(SpannableString title, SpannableString subTitle, View.OnClickListener listener, boolean defaultCheckState) {
        super(title, subTitle, true, listener);
        assignCheckState(null, defaultCheckState);
    }

    public ProfileNavItemSwitch(SpannableString title, SpannableString subTitle, View.OnClickListener listener, boolean defaultCheckState, int itemId) {
        super(title, subTitle, listener, true, itemId);
        assignCheckState(null, defaultCheckState);
    }

    public ProfileNavItemSwitch(SpannableString title, SpannableString subTitle, CompoundButton.OnCheckedChangeListener listener, boolean defaultCheckState) {
        super(title, subTitle, true, null);
        assignCheckState(listener, defaultCheckState);
    }

    public ProfileNavItemSwitch(SpannableString title, SpannableString subTitle, CompoundButton.OnCheckedChangeListener listener, boolean defaultCheckState, int itemId) {
        super(title, subTitle, null, true, itemId);
        assignCheckState(listener, defaultCheckState);
    }

    /**
     * Order trace: with isSubtitleVisible true, super sets the flag true, assignCheckState sets it
     * false, and the last line sets it true again, so getDynamicRow then picks big_row.
     */
    public ProfileNavItemSwitch(SpannableString title, SpannableString subTitle, boolean isSubtitleVisible, View.OnClickListener listener) {
        super(title, subTitle, isSubtitleVisible, listener);
        assignCheckState(null, false);
        this.isSubtitleVisible = isSubtitleVisible;
    }

    public ProfileNavItemSwitch(SpannableString title, SpannableString subTitle, boolean isSubtitleVisible, View.OnClickListener listener, int itemId) {
        super(title, subTitle, listener, isSubtitleVisible, itemId);
        assignCheckState(null, false);
        this.isSubtitleVisible = isSubtitleVisible;
    }

    public ProfileNavItemSwitch(SpannableString title, SpannableString subTitle, boolean isSubtitleVisible, CompoundButton.OnCheckedChangeListener listener) {
        super(title, subTitle, isSubtitleVisible, null);
        assignCheckState(listener, false);
        this.isSubtitleVisible = isSubtitleVisible;
    }

    public ProfileNavItemSwitch(SpannableString title, SpannableString subTitle, boolean isSubtitleVisible, CompoundButton.OnCheckedChangeListener listener, int itemId) {
        super(title, subTitle, null, isSubtitleVisible, itemId);
        assignCheckState(listener, false);
        this.isSubtitleVisible = isSubtitleVisible;
    }

    /**
     * Combines a caller-chosen visibility with a default check state; both survive construction.
     */
    public ProfileNavItemSwitch(SpannableString title, SpannableString subTitle, boolean isSubtitleVisible, View.OnClickListener listener, boolean defaultCheckState) {
        super(title, subTitle, isSubtitleVisible, listener);
        assignCheckState(null, defaultCheckState);
        this.isSubtitleVisible = isSubtitleVisible;
    }

    public ProfileNavItemSwitch(SpannableString title, SpannableString subTitle, boolean isSubtitleVisible, View.OnClickListener listener, boolean defaultCheckState, int itemId) {
        super(title, subTitle, listener, isSubtitleVisible, itemId);
        assignCheckState(null, defaultCheckState);
        this.isSubtitleVisible = isSubtitleVisible;
    }

    public ProfileNavItemSwitch(SpannableString title, SpannableString subTitle, boolean isSubtitleVisible, CompoundButton.OnCheckedChangeListener listener, boolean defaultCheckState) {
        super(title, subTitle, isSubtitleVisible, null);
        assignCheckState(listener, defaultCheckState);
        this.isSubtitleVisible = isSubtitleVisible;
    }

    /**
     * Keeps every argument, with a null click listener passed up.
     */
    public ProfileNavItemSwitch(SpannableString title, SpannableString subTitle, boolean isSubtitleVisible, CompoundButton.OnCheckedChangeListener listener, boolean defaultCheckState, int itemId) {
        super(title, subTitle, null, isSubtitleVisible, itemId);
        assignCheckState(listener, defaultCheckState);
        this.isSubtitleVisible = isSubtitleVisible;
    }

    /**
     * Resets subtitle visibility to false; constructors that take a visibility argument apply it
     * afterwards. Call setIsSubtitleVisible to show it.
     */
    private void assignCheckState(CompoundButton.OnCheckedChangeListener listener, boolean defaultCheckState) {
        checkedDefault = defaultCheckState;
        checkListener = listener;

        // Writes the field directly rather than via setIsSubtitleVisible, so nothing is forwarded
        // to a view holder, and none can be bound while the constructor runs.
        isSubtitleVisible = false;
    }

    public boolean isCheckedDefault() {
        return checkedDefault;
    }

    /**
     * Null unless one of the checked-change overloads was used.
     */
    public CompoundButton.OnCheckedChangeListener getCheckListener() {
        return checkListener;
    }

    /**
     * Requires a non-null mContext. Calls isSubtitleVisible() so an override is honoured, uses
     * big_row when the subtitle shows and small_row otherwise, and casts the pixel dimension to
     * int, dropping the fraction, so 56.5 becomes 56.
     */
    public int getDynamicRow() {
        float dimension = isSubtitleVisible()
                ? mContext.getResources().getDimension(R.dimen.big_row)
                : mContext.getResources().getDimension(R.dimen.small_row);

        return (int)dimension;
    }
}
