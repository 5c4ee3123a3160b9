/*
 * Binds the cell_profile_new layout: a LinearLayout root plus four views looked up by id. inflate
 * builds the layout and passes its root to bind. bind checks base_layer, btnMenu, imgCloud and
 * tvName in that order, and throws a NullPointerException naming the first absent one. Only a full
 * pass reaches the private constructor.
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

public final class CellProfileNewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Found by the base_layer id, so it may be the root or any view beneath it; unlike
     * CellProfileBinding, a layout without that id makes bind fail.
     */
    @NonNull
    public final LinearLayout baseLayer;

    @NonNull
    public final ImageButton btnMenu;

    @NonNull
    public final ImageView imgCloud;

    @NonNull
    public final TextView tvName;

    private CellProfileNewBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout baseLayer, @NonNull ImageButton btnMenu,
            @NonNull ImageView imgCloud, @NonNull TextView tvName) {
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
    public static CellProfileNewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CellProfileNewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the cell root, with layout params taken
        // from the parent when one is given.
        View root = inflater.inflate(R.layout.cell_profile_new, parent, false);
        // A null parent combined with attachToParent true would fail at addView, so callers must
        // pass both or neither.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CellProfileNewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.base_layer;
            // findViewById also matches the root itself, so a root carrying the base_layer id
            // passes this check and makes baseLayer the same object as rootView.
            LinearLayout baseLayer = rootView.findViewById(id);
            if (baseLayer == null) {
                break missingId;
            }

            id = R.id.btnMenu;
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

            // Reached only after all four lookups succeed; the cast requires the root to be a
            // LinearLayout.
            return new CellProfileNewBinding((LinearLayout) rootView, baseLayer, btnMenu, imgCloud,
                    tvName);
        }
        // Converts the failing id into its full resource name for the exception message, so the
        // first missing view is identifiable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
