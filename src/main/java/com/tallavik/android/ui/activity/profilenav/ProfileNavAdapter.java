/*
 * Backs a RecyclerView of profile navigation rows stored in mNavItems, where each item's runtime
 * class selects one of ten row kinds. getItemViewType turns an item into a type number from 0 to
 * 9. onCreateViewHolder inflates that type's layout into a matching inner holder, and
 * onBindViewHolder casts the holder back by the same number, fills it through setData and attaches
 * the item's listeners. Most setData implementations store the holder in item.viewHolder. The
 * list-changing methods notify RecyclerView, and the two add methods reject a repeated non-default
 * ID. Three static title paddings are cached from resources when holders are first created.
 */
package com.tallavik.android.ui.activity.profilenav;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.activity.profilenav.databinding.ProfileNavItem;
import com.tallavik.android.ui.activity.profilenav.databinding.ProfileNavItemHeader;
import com.tallavik.android.ui.activity.profilenav.databinding.ProfileNavItemLeftIcon;
import com.tallavik.android.ui.activity.profilenav.databinding.ProfileNavItemRazerIdWebsite;
import com.tallavik.android.ui.activity.profilenav.databinding.ProfileNavItemRightIcon;
import com.tallavik.android.ui.activity.profilenav.databinding.ProfileNavItemSignout;
import com.tallavik.android.ui.activity.profilenav.databinding.ProfileNavItemSpacer;
import com.tallavik.android.ui.activity.profilenav.databinding.ProfileNavItemSubtitle;
import com.tallavik.android.ui.activity.profilenav.databinding.ProfileNavItemSubtitleRightText;
import com.tallavik.android.ui.activity.profilenav.databinding.ProfileNavItemSwitch;

import java.util.ArrayList;

public class ProfileNavAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
 
    /**
     * Position in this list is the adapter position. Editing it directly instead of through
     * addItem, addItemAt, removeItem or clear skips both the duplicate-ID check and the notify
     * call, which leaves RecyclerView out of step with the data.
     */
    public ArrayList<ProfileNavItem> mNavItems = new ArrayList<>();

    // Title paddings, read once from resources in onCreateViewHolder
    static int paddingLeftRound;
    /**
     * IconViewHolder uses this as the title's left padding when the icon is shown square, and uses
     * paddingLeftRound when it is shown round. Because they are static, all three are shared by
     * every adapter instance and keep their first-read values for the life of the process.
     */
    static int paddingLeft;
    /**
     * Left padding that IconViewHolder uses when the item's icon is not visible.
     */
    static int padding;

    /**
     * Appends the item at the end. An ID of -1 counts as the default and may repeat freely. Any
     * other ID that is already present throws IllegalArgumentException before the list changes; a
     * linear scan over all items finds it.
     */
    public void addItem(ProfileNavItem item) {
        if (item.getId() != -1){
            for (ProfileNavItem compareItem: mNavItems) {
                if (compareItem.getId() == item.getId()){
                    throw new IllegalArgumentException("Adding ProfileNavItem failed - ID already in use.");
                }
            }
        }
        mNavItems.add(item);
        // After the add, the new item sits at the last index: a list of 3 grows to 4, and position
        // 3 is reported as inserted.
        notifyItemInserted(mNavItems.size()-1);
    }

    /**
     * Same duplicate-ID rule as addItem, but inserts at index and shifts later items down by one.
     * The index must lie between 0 and the current size, or ArrayList throws before any notify
     * call.
     */
    public void addItemAt(int index, ProfileNavItem item) {
        if (item.getId() != -1){
            for (ProfileNavItem compareItem: mNavItems) {
                if (compareItem.getId() == item.getId()){
                    throw new IllegalArgumentException("Adding ProfileNavItem failed - ID already in use.");
                }
            }
        }
        mNavItems.add(index, item);
        notifyItemInserted(index);
    }

    public void clear(){
        // The size is captured before clearing because afterwards it is 0, and the removed range
        // would be reported as empty.
        int size = mNavItems.size();
        mNavItems.clear();
        notifyItemRangeRemoved(0, size);
    }

    /**
     * Returns the first item whose ID matches, or null when none does. The default ID -1 is
     * rejected with IllegalArgumentException because several items may share it, so a match would
     * be ambiguous.
     */
    public ProfileNavItem getItemById(int id) {
        if (id == -1) throw new IllegalArgumentException("Trying to get item with default ID.");
        for (ProfileNavItem item: mNavItems) {
            if (item.getId() == id){
                return item;
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return mNavItems.size();
    }

    /**
     * Returns the index of the first item with the given ID, or -1 when none matches. Unlike
     * getItemById it does not reject the default ID -1, so a lookup of -1 gives the first
     * default-ID item.
     */
    public int getItemPositionById(int id){
        for (int i = 0; i < mNavItems.size(); i++) {
            if (mNavItems.get(i).getId() == id) return i;
        }
        return -1;
    }

    /**
     * Maps each item to a row type number that onCreateViewHolder and onBindViewHolder must both
     * read the same way: 0 plain icon row, 1 subtitle, 2 header, 3 spacer, 4 sign-out, 5 switch, 6
     * right icon, 7 left icon, 8 RazerIdWebsite, 9 subtitle with right text. The checks run in
     * order and the first match wins, so an item matching several checks gets the earliest type. A
     * null item or an unmatched class falls back to 0.
     */
    @Override
    public int getItemViewType(int position) {
        ProfileNavItem item = mNavItems.get(position);
        if (item == null){
            return 0;
        } else if (item instanceof ProfileNavItemRightIcon){
            return 6;
        } else if (item instanceof ProfileNavItemSubtitleRightText){
            return 9;
        } else if (item instanceof ProfileNavItemLeftIcon){
            return 7;
        } else if (item instanceof ProfileNavItemSubtitle && !(item instanceof ProfileNavItemSwitch)){
            return 1;
        } else if (item instanceof ProfileNavItemHeader){
            return 2;
        } else if (item instanceof ProfileNavItemSpacer){
            return 3;
        } else if (item instanceof ProfileNavItemSignout){
            return 4;
        } else if (item instanceof ProfileNavItemSwitch){
            return 5;
        } else if (item instanceof ProfileNavItemRazerIdWebsite){
            return 8;
        }
        return 0;
    }

    /**
     * Recomputes the type from the position so each cast matches the holder class that
     * onCreateViewHolder created for it. Click listeners are set again on every bind because
     * holders are recycled between rows. Types 2 and 3 get no click listener at all, and type 4
     * gets only its listener, with no setData call.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProfileNavItem item = mNavItems.get(position);
        switch (getItemViewType(position)) {
            case 0:
                IconViewHolder iconViewHolder = (IconViewHolder) holder;
                iconViewHolder.setData(item);
                iconViewHolder.rootView.setOnClickListener(item.getListener());
                break;
            case 1:
                SubtitleViewHolder subtitleViewHolder = (SubtitleViewHolder) holder;
                subtitleViewHolder.setData((ProfileNavItemSubtitle) item);
                subtitleViewHolder.getRootView().setOnClickListener(item.getListener());
                break;
            case 2:
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                headerViewHolder.setData(item);
                break;
            case 3:
                SpacerViewHolder spacerViewHolder = (SpacerViewHolder) holder;
                spacerViewHolder.setData(item);
                break;
            case 4:
                SignoutViewHolder signoutViewHolder = (SignoutViewHolder) holder;
                signoutViewHolder.getRootView().setOnClickListener(item.getListener());
                break;
            case 5:
                SwitchViewHolder switchViewHolder = (SwitchViewHolder) holder;
                switchViewHolder.setData((ProfileNavItemSwitch) item);
                // A row-level listener takes taps on the whole row and makes the switch itself
                // unclickable. Without one, the switch is clickable and the row listener is
                // cleared, so a recycled holder does not keep an earlier row's handler.
                if (item.getListener() != null) {
                    switchViewHolder.getSwitch().setClickable(false);
                    switchViewHolder.getRootView().setOnClickListener(item.getListener());
                } else {
                    switchViewHolder.getSwitch().setClickable(true);
                    switchViewHolder.getRootView().setOnClickListener(null);
                }
                ProfileNavItemSwitch NavItemSwitch = (ProfileNavItemSwitch) item;
                // A check listener makes the switch clickable again even when a row listener was
                // set above, so with both listeners the row and the switch each respond. setData
                // has already attached the same check listener; this repeats it.
                if (NavItemSwitch.getCheckListener() != null) {
                    switchViewHolder.getSwitch().setClickable(true);
                    switchViewHolder.getSwitch().setOnCheckedChangeListener(NavItemSwitch.getCheckListener());
                }
                break;
            case 6:
                RightIconViewHolder rightIconViewHolder = (RightIconViewHolder) holder;
                rightIconViewHolder.setData(item);
                rightIconViewHolder.getRootView().setOnClickListener(item.getListener());
                break;
            case 7:
                LeftIconViewHolder leftIconViewHolder = (LeftIconViewHolder) holder;
                leftIconViewHolder.setData(item);
                leftIconViewHolder.getRootView().setOnClickListener(item.getListener());
                break;
            case 8:
                RazerIdWebsiteHolder razerIdWebsiteHolder = (RazerIdWebsiteHolder)holder;
                // Only the gotoRazerID child view gets the item's listener, not the whole row.
                View gotoRazerId = razerIdWebsiteHolder.getGotoRazerId();
                gotoRazerId.setOnClickListener(item.getListener());
                break;
            case 9:
                SubtitleRightTextViewHolder rightTextViewHolder = (SubtitleRightTextViewHolder) holder;
                rightTextViewHolder.setData((ProfileNavItemSubtitleRightText) item);
                rightTextViewHolder.getRootView().setOnClickListener(item.getListener());
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Stays null for any type outside 0 to 9; getItemViewType never returns such a value.
        RecyclerView.ViewHolder viewHolder  = null;
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());

        // Reloads all three paddings while any of them is still 0, which is their starting value
        // as static ints. If a dimension really resolves to 0, the reload repeats on every holder
        // creation.
        if (paddingLeftRound == 0 || paddingLeft == 0 || padding == 0){
            // getDimension returns pixels as a float, and the cast truncates them, so 16.5 becomes
            // 16.
            paddingLeftRound = (int)viewGroup.getResources().getDimension(R.dimen.profile_nav_item_title_padding_left_round);
            paddingLeft = (int)viewGroup.getResources().getDimension(R.dimen.profile_nav_item_title_padding_left);
            padding = (int)viewGroup.getResources().getDimension(R.dimen.profile_nav_item_padding);
        }

        switch (viewType) {
            case 0:
                // Type 0 also serves null items and item classes that no other check matched.
                viewHolder = new IconViewHolder(inflater.inflate(R.layout.cux_profile_nav_item, viewGroup, false));
                break;
            case 1:
                viewHolder = new SubtitleViewHolder(inflater.inflate(R.layout.cux_profile_nav_item_subtitle, viewGroup, false));
                break;
            case 2:
                viewHolder = new HeaderViewHolder(inflater.inflate(R.layout.cux_profile_nav_item_header, viewGroup, false));
                break;
            case 3:
                viewHolder = new SpacerViewHolder(inflater.inflate(R.layout.cux_profile_nav_item_spacer, viewGroup, false));
                break;
            case 4:
                viewHolder = new SignoutViewHolder(inflater.inflate(R.layout.cux_profile_nav_item_signout, viewGroup, false));
                break;
            case 5:
                viewHolder = new SwitchViewHolder(inflater.inflate(R.layout.cux_profile_nav_item_switch, viewGroup, false));
                break;
            case 6:
                viewHolder = new RightIconViewHolder(inflater.inflate(R.layout.cux_profile_nav_item_right_icon, viewGroup, false));
                break;
            case 7:
                viewHolder = new LeftIconViewHolder(inflater.inflate(R.layout.cux_profile_nav_item_left_small_icon, viewGroup, false));
                break;
            case 8:
                viewHolder = new RazerIdWebsiteHolder(inflater.inflate(R.layout.cux_profile_nav_item_razer_id_website, viewGroup, false));
                break;
            case 9:
                viewHolder = new SubtitleRightTextViewHolder(inflater.inflate(R.layout.cux_profile_nav_item_subtitle_right_text, viewGroup, false));
                break;
        }
        return viewHolder;
    }

    /**
     * Removes the item at the position and notifies RecyclerView; an out-of-range position makes
     * ArrayList throw before any notify call.
     */
    public void removeItem(int position) {
        mNavItems.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Common shape of every row holder. Each subclass implements all of these methods, many as
     * no-ops where its layout lacks that view, and each is an inner class bound to this adapter
     * instance.
     */
    public abstract class ProfileNavViewHolder extends RecyclerView.ViewHolder {
        public ProfileNavViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void setIcon(Drawable icon);
        public abstract void setTitle(SpannableString s);
        public abstract void setSubText(SpannableString text);
        public abstract void setElevation(float elevation);
        public abstract void setSubTitleVisible(boolean isVisible);
        public abstract void setData(ProfileNavItem item);
        public abstract View getRootView();
    }

    /**
     * Holder for type 1 rows. The icon view is only shown or hidden from isIconVisible. setIcon
     * does nothing, so no drawable is ever placed in it here.
     */
    private class SubtitleViewHolder extends ProfileNavViewHolder {

        private View rootView;
        private LinearLayout container;
        private SimpleDraweeView icon;
        private AppCompatTextView title;
        private AppCompatTextView subtitle;

        public SubtitleViewHolder(View view) {
            super(view);
            rootView = view;
            container = view.findViewById(R.id.profile_nav_item_container);
            icon = view.findViewById(R.id.profile_nav_item_icon);
            title = view.findViewById(R.id.profile_nav_item_title);
            subtitle = view.findViewById(R.id.profile_nav_item_subtitle);
        }

        public void setData(ProfileNavItem item) {
            // Links the item to the holder now showing it. The link is set on each bind but never
            // cleared, so after recycling an earlier item can still point at this holder.
            item.viewHolder = this;
            ProfileNavItemSubtitle subItem = (ProfileNavItemSubtitle) item;
            icon.setVisibility(subItem.isIconVisible ? View.VISIBLE : View.GONE);
            setSubTitleVisible(subItem.isSubtitleVisible());
            setSubText(subItem.getSubtitle());
            // Elevation is applied only for values above -1. Otherwise the container keeps
            // whatever elevation it already had, including one from a previous binding of this
            // recycled holder.
            if (subItem.getElevation() > -1)
                setElevation(subItem.getElevation());

            setIcon(subItem.getIconDrawable());
            setTitle(subItem.getTitle());
        }

        public void setElevation(float elevation) {
            container.setElevation(elevation);
        }
        public void setIcon(Drawable imagePath) {
        }

        @Override
        public void setSubText(SpannableString text) {
            subtitle.setText(text);
        }

        @Override
        public void setSubTitleVisible(boolean isVisible) {
            subtitle.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }

        @Override
        public void setTitle(SpannableString s) {
            title.setText(s);
        }

        @Override
        public View getRootView() {
            return rootView;
        }
    }

    /**
     * Holder for type 5 rows. Its views are public fields, and onBindViewHolder reaches the switch
     * through getSwitch to set clickability and listeners after setData.
     */
    public class SwitchViewHolder extends ProfileNavViewHolder {
        public View root;
        public SwitchCompat profile_nav_item_switch;
        public AppCompatTextView profile_nav_item_subtitle;
        public AppCompatTextView profile_nav_item_title;
        public ImageView profile_nav_icon_drawable;
        public LinearLayout profile_nav_item_container;

        public SwitchViewHolder(View view) {
            super(view);
            root = view;
            profile_nav_item_container = root.findViewById(R.id.profile_nav_item_container);
            profile_nav_icon_drawable = root.findViewById(R.id.profile_nav_icon_drawable);
            profile_nav_item_title = root.findViewById(R.id.profile_nav_item_title);
            profile_nav_item_subtitle = root.findViewById(R.id.profile_nav_item_subtitle);
            profile_nav_item_switch = root.findViewById(R.id.profile_nav_item_switch);

        }

        public SwitchCompat getSwitch() {
            return profile_nav_item_switch;
        }

        public void setData(ProfileNavItem item) {
            item.viewHolder = this;

            ProfileNavItemSwitch switchItem = (ProfileNavItemSwitch) item;

            // Detach the listener so setChecked does not fire it while rebinding
            profile_nav_item_switch.setOnCheckedChangeListener(null);
            // The checked state is taken from isCheckedDefault on every bind, so a recycled row
            // shows this item's value rather than the previous row's.
            profile_nav_item_switch.setChecked(switchItem.isCheckedDefault());
            profile_nav_item_switch.setOnCheckedChangeListener(switchItem.getCheckListener());

            setIcon(switchItem.getIconDrawable());
            setSubText(switchItem.getSubtitle());
            setTitle(switchItem.getTitle());
            if (switchItem.getElevation() > -1) setElevation(switchItem.getElevation());
            // Minimum row height follows subtitle visibility: big_row when the subtitle shows and
            // small_row when it does not, each converted to whole pixels by truncation.
            profile_nav_item_container.setMinimumHeight((int)(switchItem.isSubtitleVisible() ? profile_nav_item_container.getContext().getResources().getDimension(R.dimen.big_row) : profile_nav_item_container.getContext().getResources().getDimension(R.dimen.small_row)));
            setSubTitleVisible(switchItem.isSubtitleVisible());
        }

        public void setElevation(float elevation) {
            profile_nav_item_container.setElevation(elevation);
        }

        /**
         * A null drawable hides the icon view, and a non-null one shows it and sets the image, so
         * icon visibility depends only on whether a drawable exists.
         */
        public void setIcon(Drawable icon) {
            if (icon == null) {
                profile_nav_icon_drawable.setVisibility(View.GONE);
            } else {
                profile_nav_icon_drawable.setVisibility(View.VISIBLE);
                profile_nav_icon_drawable.setImageDrawable(icon);
            }
        }

        @Override
        public void setSubText(SpannableString text) {
            profile_nav_item_subtitle.setText(text);
        }

        @Override
        public void setSubTitleVisible(boolean isVisible) {
            profile_nav_item_subtitle.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }

        @Override
        public void setTitle(SpannableString s) {
            profile_nav_item_title.setText(s);
        }

        @Override
        public View getRootView() {
            return root;
        }
    }

    /**
     * Holder for type 9 rows: a title, a subtitle, an optional icon, and a right-side text taken
     * from getRightText.
     */
    private class SubtitleRightTextViewHolder extends ProfileNavViewHolder {

        private View rootView;
        private AppCompatTextView subtitle;
        private AppCompatTextView title;
        private ImageView icon;
        private LinearLayout container;
        private AppCompatTextView rightText;

        public SubtitleRightTextViewHolder(View view) {
            super(view);
            rootView = view;
            container = view.findViewById(R.id.profile_nav_item_container);
            icon = view.findViewById(R.id.profile_nav_item_icon);
            subtitle = view.findViewById(R.id.profile_nav_item_subtitle);
            title = view.findViewById(R.id.profile_nav_item_title);
            rightText = view.findViewById(R.id.profile_nav_item_right_text);

        }

        public void setData(ProfileNavItem item) {
            item.viewHolder = this;
            ProfileNavItemSubtitleRightText subItem = (ProfileNavItemSubtitleRightText) item;
            if (subItem.getElevation() > -1)
                setElevation(subItem.getElevation());
            setSubTitleVisible(subItem.isSubtitleVisible());
            // setIcon runs next and sets visibility again from the drawable, so its choice wins.
            // With a non-null drawable the icon shows even when isIconVisible is false, and with
            // null it hides.
            icon.setVisibility(subItem.isIconVisible ? View.VISIBLE : View.GONE);
            setIcon(subItem.getIconDrawable());
            setTitle(subItem.getTitle());
            subtitle.setText(subItem.getSubtitle());
            rightText.setText(subItem.getRightText());
        }

        public void setElevation(float elevation) {
            container.setElevation(elevation);
        }

        @Override
        public void setIcon(Drawable icon) {
            if (icon != null) {
                this.icon.setVisibility(View.VISIBLE);
                this.icon.setImageDrawable(icon);
            } else {
                this.icon.setVisibility(View.GONE);
            }
        }

        @Override
        public void setTitle(SpannableString s) {
            title.setText(s);
        }

        @Override
        public void setSubText(SpannableString text) {
            subtitle.setText(text);
        }

        @Override
        public void setSubTitleVisible(boolean isVisible) {
            subtitle.setVisibility(View.VISIBLE);
        }

        @Override
        public View getRootView() {
            return rootView;
        }
    }

    /**
     * Holder for type 6 rows. It has a square and a round image view, and setData shows at most
     * one of them.
     */
    private class RightIconViewHolder extends ProfileNavViewHolder {

        private View rootView;
        private AppCompatTextView label;
        private ImageView icon;
        private ImageView iconRound;
        private ViewGroup container;

        public RightIconViewHolder(View view) {
            super(view);
            rootView = view;
            container = view.findViewById(R.id.profile_nav_item_container);
            icon = view.findViewById(R.id.profile_nav_item_icon);
            iconRound = view.findViewById(R.id.profile_nav_item_icon_round);
            label = view.findViewById(R.id.profile_nav_item_label);
        }

        public void setData(ProfileNavItem item) {
            item.viewHolder = this;
            // With a drawable, both image views get it and the flags choose one: round and visible
            // shows iconRound, square and visible shows icon, and not visible shows neither.
            if (item.getIconDrawable() != null) {
                setIcon(item.getIconDrawable());
                // Visibility is only updated when there is a drawable. Otherwise both image views
                // are hidden.
                icon.setVisibility(item.isIconRound || !item.isIconVisible ? View.GONE : View.VISIBLE);
                iconRound.setVisibility(item.isIconRound && item.isIconVisible ? View.VISIBLE : View.GONE);
            } else {
                setIcon(null);
            }
            if (item.getElevation() > -1)
                setElevation(item.getElevation());
            // The label is only updated for a non-null title, so a recycled holder keeps its
            // previous text when the new item has none.
            if (item.getTitle() != null)
                setTitle(item.getTitle());
        }
        public void setElevation(float elevation) {
            container.setElevation(elevation);
        }

        /**
         * A non-null drawable is set on both image views without changing visibility, which leaves
         * setData to choose which one shows; null hides both.
         */
        public void setIcon(Drawable icon) {
            if (icon != null) {
                this.icon.setImageDrawable(icon);
                this.iconRound.setImageDrawable(icon);
            }else{
                this.icon.setVisibility(View.GONE);
                this.iconRound.setVisibility(View.GONE);
            }
        }

        public void setTitle(SpannableString s) {
            label.setText(s);
        }

        @Override
        public void setSubText(SpannableString text) {}

        @Override
        public void setSubTitleVisible(boolean isVisible) {}

        @Override
        public View getRootView() {
            return rootView;
        }
    }

    /**
     * Holder for type 3 rows. It fills no views of its own, and binding is handed to the item's
     * setUi.
     */
    private class SpacerViewHolder extends ProfileNavViewHolder {

        private View rootView;

        public SpacerViewHolder(View view) {
            super(view);
            rootView = view;
        }

        public void setData(ProfileNavItem item) {
            // viewHolder is set before setUi runs, so the item can already reach this holder
            // inside that call.
            item.viewHolder = this;
            ProfileNavItemSpacer spacer = (ProfileNavItemSpacer) item;
            spacer.setUi();
        }

        @Override
        public void setElevation(float elevation) {}

        public void setIcon(Drawable imagePath) {
        }

        @Override
        public void setTitle(SpannableString s) {}

        @Override
        public void setSubText(SpannableString text) {}

        @Override
        public void setSubTitleVisible(boolean isVisible) {}

        @Override
        public View getRootView() {
            return rootView;
        }
    }

    /**
     * Holder for type 0 rows, the default for null items and for item classes no other type
     * matches. onBindViewHolder reads rootView directly to attach the click listener.
     */
    private class IconViewHolder extends ProfileNavViewHolder {

        public View rootView;
        private AppCompatTextView label;
        private ImageView icon;
        private ImageView iconRound;

        public IconViewHolder(View view) {
            super(view);
            this.rootView = view;
            icon = view.findViewById(R.id.profile_nav_item_icon);
            iconRound = view.findViewById(R.id.profile_nav_item_icon_round);
            label = view.findViewById(R.id.profile_nav_item_label);

        }

        public void setData(ProfileNavItem item) {
            item.viewHolder = this;
            // Same square-or-round choice as RightIconViewHolder: with a drawable at most one
            // image view shows, and without one both are hidden.
            if (item.getIconDrawable() != null) {
                setIcon(item.getIconDrawable());
                icon.setVisibility(item.isIconRound || !item.isIconVisible ? View.GONE : View.VISIBLE);
                iconRound.setVisibility(item.isIconRound && item.isIconVisible ? View.VISIBLE : View.GONE);
            } else {
                setIcon(null);
            }
            setTitle(item.getTitle());
            // The local padding hides the static field, hence the qualified name in the last
            // branch. Icon visible and round gives paddingLeftRound, visible and square gives
            // paddingLeft, and not visible gives padding. The choice follows isIconVisible alone,
            // so a visible flag with a null drawable still reserves icon space while both image
            // views are hidden.
            int padding = item.isIconVisible ? item.isIconRound ? paddingLeftRound : paddingLeft : ProfileNavAdapter.padding;
            // Only the left padding changes; top, right and bottom keep their current values.
            label.setPadding(padding, label.getPaddingTop(), label.getPaddingRight(), label.getPaddingBottom());
        }

        /**
         * setData never calls this, so item elevation is not applied for this row type.
         */
        @Override
        public void setElevation(float elevation) {}

        public void setIcon(Drawable icon) {
            if (icon != null) {
                this.iconRound.setImageDrawable(icon);
                this.icon.setImageDrawable(icon);
            }else{
                this.iconRound.setVisibility(View.GONE);
                this.icon.setVisibility(View.GONE);
            }

        }

        @Override
        public void setTitle(SpannableString s) {
            label.setText(s);
        }

        @Override
        public void setSubText(SpannableString text) {
        }

        @Override
        public void setSubTitleVisible(boolean isVisible) {
        }

        @Override
        public View getRootView() {
            return rootView;
        }
    }

    /**
     * Holder for type 7 rows, inflated from the small-left-icon layout. Icon selection matches
     * RightIconViewHolder, but the title is set even when it is null.
     */
    private class LeftIconViewHolder extends ProfileNavViewHolder {

        private View rootView;
        private AppCompatTextView label;
        private ImageView icon;
        private ImageView iconRound;
        private ViewGroup container;

        public LeftIconViewHolder(View view) {
            super(view);
            rootView = view;
            container = view.findViewById(R.id.profile_nav_item_container);
            icon = view.findViewById(R.id.profile_nav_item_icon);
            iconRound = view.findViewById(R.id.profile_nav_item_icon_round);
            label = view.findViewById(R.id.profile_nav_item_label);
        }

        public void setData(ProfileNavItem item) {
            item.viewHolder = this;

            if (item.getIconDrawable() != null) {
                setIcon(item.getIconDrawable());
                icon.setVisibility(item.isIconRound || !item.isIconVisible ? View.GONE : View.VISIBLE);
                iconRound.setVisibility(item.isIconRound && item.isIconVisible ? View.VISIBLE : View.GONE);
            }else{
                // Without a drawable, both image views are hidden directly, the same result
                // setIcon(null) gives.
                icon.setVisibility(View.GONE);
                iconRound.setVisibility(View.GONE);
            }

            if (item.getElevation() > -1)
                setElevation(item.getElevation());

            setTitle(item.getTitle());
        }
        public void setElevation(float elevation) {
            container.setElevation(elevation);
        }

        public void setIcon(Drawable icon) {
            if (icon != null) {
                this.icon.setImageDrawable(icon);
                this.iconRound.setImageDrawable(icon);
            }else{
                this.icon.setVisibility(View.GONE);
                this.iconRound.setVisibility(View.GONE);
            }
        }

        public void setTitle(SpannableString s) {
            label.setText(s);
        }

        @Override
        public void setSubText(SpannableString text) {}

        @Override
        public void setSubTitleVisible(boolean isVisible) {}

        @Override
        public View getRootView() {
            return rootView;
        }
    }

    /**
     * Holder for type 4 rows. onBindViewHolder never calls setData and only attaches the item's
     * listener to the root view, so items of this type are not linked through viewHolder.
     */
    private class SignoutViewHolder extends ProfileNavViewHolder {

        private View rootView;

        public SignoutViewHolder(View view) {
            super(view);
            rootView = view;
        }

        public void setData(ProfileNavItem item) {

        }

        @Override
        public void setElevation(float elevation) {}

        public void setIcon(Drawable imagePath) {
        }

        @Override
        public void setTitle(SpannableString s) {}

        @Override
        public void setSubText(SpannableString text) {}

        @Override
        public void setSubTitleVisible(boolean isVisible) {}

        @Override
        public View getRootView() {
            return rootView;
        }
    }

    /**
     * Holder for type 2 rows: one label inside a container looked up by R.id.parent. Every title
     * is uppercased because setAllCaps is set once in the constructor.
     */
    private class HeaderViewHolder extends ProfileNavViewHolder {

        View rootView;
        private AppCompatTextView label;
        private LinearLayout container;

        public HeaderViewHolder(View view) {
            super(view);
            rootView = view;
            container = view.findViewById(R.id.parent);
            label = view.findViewById(R.id.profile_nav_item_label);
            label.setAllCaps(true);
        }

        public void setData(ProfileNavItem item) {
            item.viewHolder = this;
            if (item.getElevation() > -1)
                setElevation(item.getElevation());

            setTitle(item.getTitle());
        }

        @Override
        public void setElevation(float elevation) {
            container.setElevation(elevation);
        }

        public void setIcon(Drawable image) {
        }

        @Override
        public void setTitle(SpannableString s) {
            label.setText(s);
        }

        @Override
        public void setSubText(SpannableString text) {}

        @Override
        public void setSubTitleVisible(boolean isVisible) {}

        @Override
        public View getRootView() {
            return rootView;
        }
    }

    /**
     * Holder for type 8 rows. setData does nothing, and the only wired view is gotoRazerID, which
     * onBindViewHolder fetches through getGotoRazerId.
     */
    public class RazerIdWebsiteHolder extends ProfileNavViewHolder{
        private View rootView;

        public RazerIdWebsiteHolder(View view){
            super(view);
            rootView = view;
        }


        @Override
        public void setElevation(float elevation) {}

        @Override
        public void setIcon(Drawable imagePath) {}

        public View getGotoRazerId(){
            // Looks the child up with findViewById on each call instead of keeping it in a field.
            return rootView.findViewById(R.id.gotoRazerID);
        }

        @Override
        public void setTitle(SpannableString s) {}

        @Override
        public void setSubText(SpannableString text) {}

        @Override
        public void setSubTitleVisible(boolean isVisible) {}

        @Override
        public void setData(ProfileNavItem item) {}

        @Override
        public View getRootView() {
            return rootView;
        }
    }
}
