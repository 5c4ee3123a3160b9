/*
 * Binds the cell_profile layout: a LinearLayout root containing a menu button, a cloud image and a
 * name text. bind takes the root itself as baseLayer without any lookup, then checks btnMenu,
 * imgCloud and tvName in that order. If one of those ids is absent, bind throws a
 * NullPointerException naming the first one missing. inflate creates the layout and passes its
 * root to bind.
 */
package com.tallavik.patricia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tallavik.patricia.R;

public final class CellProfileBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Always the same object as rootView: bind assigns the root here directly instead of searching
     * for an id.
     */
    @NonNull
    public final LinearLayout baseLayer;

    @NonNull
    public final ImageButton btnMenu;

    @NonNull
    public final ImageView imgCloud;

    @NonNull
    public final TextView tvName;

    private CellProfileBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout baseLayer,
            @NonNull ImageButton btnMenu, @NonNull ImageView imgCloud, @NonNull TextView tvName) {
        this.rootView = rootView;
        this.baseLayer = baseLayer;
        this.btnMenu = btnMenu;
        this.imgCloud = imgCloud;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CellProfileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CellProfileBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the cell root itself; the parent only
        // supplies layout params.
        View root = inflater.inflate(R.layout.cell_profile, parent, false);
        // Requires a non-null parent whenever attachToParent is true, since addView is called on
        // it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CellProfileBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // This cast runs before any id is assigned, so a root that is not a LinearLayout
            // throws ClassCastException here instead of the missing-id error.
            LinearLayout baseLayer = (LinearLayout) rootView;

            id = R.id.btnMenu;
            // id is set before each search, so a null result leaves it naming the view that was
            // not found when the block is left.
            ImageButton btnMenu = rootView.findViewById(id);
            if (btnMenu == null) {
                break missingId;
            }

            id = R.id.imgCloud;
            ImageView imgCloud = rootView.findViewById(id);
            if (imgCloud == null) {
                break missingId;
            }

            id = R.id.tvName;
            TextView tvName = rootView.findViewById(id);
            if (tvName == null) {
                break missingId;
            }

            return new CellProfileBinding((LinearLayout) rootView, baseLayer, btnMenu, imgCloud,
                    tvName);
        }
        // Only the first missing id in the lookup order is reported, as its full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
