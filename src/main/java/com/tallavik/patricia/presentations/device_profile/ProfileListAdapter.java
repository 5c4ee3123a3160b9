/*
 * Shows a list of profiles in a RecyclerView, one row per entry of the list given to the
 * constructor, and turns taps into OnProfileActionListener callbacks by row position.
 * onCreateViewHolder picks one of two row layouts from ControllerTypeState. onBindViewHolder fills
 * in the name and cloud icon, colours them from the profile's onboard colour, and wires up the
 * menu button and the row itself. The menu button opens a PopupMenu whose items go through
 * onMenuItemSelected to the listener, while row taps first pass a 700 ms debounce.
 */
package com.tallavik.patricia.presentations.device_profile;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.patricia.R;
import com.tallavik.patricia.common.ControllerTypeState;
import com.tallavik.patricia.model.Profile;
import com.tallavik.patricia.model.enums.OnBoardColor;
import com.tallavik.patricia.model.enums.ProfileType;

import java.util.List;

public class ProfileListAdapter extends RecyclerView.Adapter<ProfileListAdapter.ViewHolder> {

    String className = this.getClass().getName();
    Context context;
    List<Profile> profiles;
    /**
     * Receives every row action, given as the adapter position that was bound to the row.
     */
    ProfileListAdapter.OnProfileActionListener listener;

    /**
     * The list is kept by reference, not copied. A caller that changes it must notify the adapter
     * itself before rows show the change.
     */
    public ProfileListAdapter(Context context, List<Profile> profiles, OnProfileActionListener listener) {
        this.context = context;
        this.profiles = profiles;
        this.listener = listener;
    }

    private void assign(int position) {
        listener.onAssign(position);
    }

    private void delete(int position) {
        // With no listener set, a delete is dropped without any error.
        if (listener != null) {
            listener.onDelete(position);
        }
    }

    private void duplicate(int position) {
        listener.onDuplicate(position);
    }

    private void onMenuClicked(int position, View view) {
        showPopup(context, view, position);
    }

    /**
     * Wall-clock time of the last accepted row tap. It is shared by all rows and starts at 0, so
     * the first tap always passes.
     */
    private long lastClickTime = 0;

    // Ignores clicks that arrive within 700 ms of the previous one
    private void onItemClicked(int position, View view) {
        long m = System.currentTimeMillis();
        // Example: after a tap accepted at t=400, a tap at t=1000 gives 600 < 700 and is dropped
        // without updating lastClickTime. A tap at t=1100 gives 700 and goes through. Because the
        // time is shared, a quick tap on a different row is dropped too.
        if (m - lastClickTime < 700) {
            return;
        }
        lastClickTime = m;

        listener.onItemClick(position);
    }

    /**
     * Maps a popup item id to its action and returns true so the popup treats the click as
     * handled. Ids not listed here return false.
     */
    private boolean onMenuItemSelected(int position, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.actionRename:
                rename(position);
                return true;
            case R.id.actionDuplicate:
                duplicate(position);
                return true;
            case R.id.actionDelete:
                delete(position);
                return true;
            case R.id.actionAssign:
                assign(position);
                return true;
        }

        return false;
    }

    private void rename(int position) {
        listener.onRename(position);
    }

    @Override
    public int getItemCount() {
        return profiles.size();
    }

    /**
     * Builds the overflow menu for one row. The menu resource depends on the UI mode and, in the
     * old UI, on whether the profile is assigned. The click listener captures the position passed
     * in.
     */
    public void showPopup(Context context, View v, final int position) {
        PopupMenu popup = new PopupMenu(context, v, 0, R.attr.actionOverflowMenuStyle, 0);
        popup.setOnMenuItemClickListener(item -> onMenuItemSelected(position, item));
        MenuInflater inflater = popup.getMenuInflater();
        if (ControllerTypeState.INSTANCE.isNewUI()) {
            inflater.inflate(R.menu.profile_submenu_assigned_new, popup.getMenu());
        } else {
            // Reads the list at position when the menu opens, so position must still be inside the
            // list at that moment.
            if (profiles.get(position).isAssigned) {
                inflater.inflate(R.menu.profile_submenu_assigned, popup.getMenu());
            } else {
                inflater.inflate(R.menu.profile_submenu, popup.getMenu());
            }
        }
        popup.show();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        final Profile profile = profiles.get(position);
        // In the new UI, cloud profiles are not shown. The row is collapsed with GONE, and the
        // method returns before any text, colour or click listener is set.
        if (ControllerTypeState.INSTANCE.isNewUI()) {
            if (profile.profileType == ProfileType.CLOUD) {
                viewHolder.baseLayer.setVisibility(View.GONE);
                return;
            }
        }
        // Reset to VISIBLE because a recycled holder may come from a collapsed cloud row.
        viewHolder.baseLayer.setVisibility(View.VISIBLE);

        // The cloud icon appears only for cloud profiles while logged in. Otherwise it is
        // INVISIBLE, which keeps its layout space.
        if (profile.profileType == ProfileType.CLOUD && CertAuthenticationModel.getInstance().isLoggedIn()) {
            // The white background drawable marks a synced profile, and the plain one marks an
            // unsynced profile.
            if (profile.isSyncedWithCloud) {
                viewHolder.imgCloud.setBackgroundResource(R.drawable.cloud_white);
            } else {
                viewHolder.imgCloud.setBackgroundResource(R.drawable.cloud);
            }
            viewHolder.imgCloud.setVisibility(View.VISIBLE);
        } else {
            viewHolder.imgCloud.setVisibility(View.INVISIBLE);
        }
        viewHolder.tvName.setText(profiles.get(position).displayName);
        // Each onboard colour is applied to both the name text and the icon tint. The icon
        // background takes that colour only when synced and is made transparent otherwise. Any
        // colour not listed, including null, falls into the white branch.
        if (profiles.get(position).onBoardColor == OnBoardColor.YELLOW) {
            viewHolder.tvName.setTextColor(ContextCompat.getColor(context, R.color.schoolbusyellow));
            viewHolder.imgCloud.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.schoolbusyellow)));
            if (profiles.get(position).isSyncedWithCloud) {
                viewHolder.imgCloud.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.schoolbusyellow)));
            } else {
                viewHolder.imgCloud.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.transparent)));
            }
        } else if (profiles.get(position).onBoardColor == OnBoardColor.RED) {
            viewHolder.tvName.setTextColor(ContextCompat.getColor(context, R.color.red));
            viewHolder.imgCloud.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.red)));
            if (profiles.get(position).isSyncedWithCloud) {
                viewHolder.imgCloud.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.red)));
            } else {
                viewHolder.imgCloud.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.transparent)));
            }
        } else if (profiles.get(position).onBoardColor == OnBoardColor.GREEN) {
            viewHolder.tvName.setTextColor(ContextCompat.getColor(context, R.color.lime_green));
            viewHolder.imgCloud.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.lime_green)));
            if (profiles.get(position).isSyncedWithCloud) {
                viewHolder.imgCloud.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.lime_green)));
            } else {
                viewHolder.imgCloud.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.transparent)));
            }
        } else if (profiles.get(position).onBoardColor == OnBoardColor.CYAN) {
            viewHolder.tvName.setTextColor(ContextCompat.getColor(context, R.color.waterspout));
            viewHolder.imgCloud.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.waterspout)));
            if (profiles.get(position).isSyncedWithCloud) {
                viewHolder.imgCloud.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.waterspout)));
            } else {
                viewHolder.imgCloud.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.transparent)));
            }
        } else {
            viewHolder.tvName.setTextColor(ContextCompat.getColor(context, R.color.white));
            viewHolder.imgCloud.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.white)));
            if (profiles.get(position).isSyncedWithCloud) {
                viewHolder.imgCloud.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.white)));
            } else {
                viewHolder.imgCloud.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.transparent)));
            }
        }

        // Listeners are replaced on every bind and capture this bind's position, so a holder
        // reused for another row reports its new position.
        viewHolder.btnMenu.setOnClickListener(view -> onMenuClicked(position, view));
        viewHolder.baseLayer.setOnClickListener(view -> onItemClicked(position, view));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is chosen when the holder is created, so existing holders keep their layout
        // if the UI mode changes later.
        int layout = R.layout.cell_profile;
        if (ControllerTypeState.INSTANCE.isNewUI()) {
            layout = R.layout.cell_profile_new;
        }

        // attachToRoot is false because RecyclerView attaches the row itself; parent still
        // supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.base_layer)
        LinearLayout baseLayer;
        @BindView(R.id.btnMenu)
        ImageButton btnMenu;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.imgCloud)
        ImageView imgCloud;

        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Row-action callbacks, each given the position of the row acted on. The interface is
     * package-private, so only classes in this package can implement it.
     */
    interface OnProfileActionListener {
        void onRename(int position);

        void onItemClick(int position);

        void onAssign(int position);

        void onDuplicate(int position);

        void onDelete(int position);
    }
}
