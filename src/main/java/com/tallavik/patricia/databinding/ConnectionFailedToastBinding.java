/*
 * Holds the connection_failed_toast layout's LinearLayout root and its three children: an image
 * and two text views. bind checks ivImg, tvConnectionFailed and tvPls in that order. It throws a
 * NullPointerException naming the first missing id, so a returned binding always has all three
 * fields set.
 */
package com.tallavik.patricia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.tallavik.patricia.R;

public final class ConnectionFailedToastBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatImageView ivImg;

    /**
     * Both text fields are AppCompatTextView, so a plain TextView under either id would make the
     * assignment in bind throw ClassCastException.
     */
    @NonNull
    public final AppCompatTextView tvConnectionFailed;

    @NonNull
    public final AppCompatTextView tvPls;

    private ConnectionFailedToastBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatImageView ivImg, @NonNull AppCompatTextView tvConnectionFailed,
            @NonNull AppCompatTextView tvPls) {
        this.rootView = rootView;
        this.ivImg = ivImg;
        this.tvConnectionFailed = tvConnectionFailed;
        this.tvPls = tvPls;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ConnectionFailedToastBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ConnectionFailedToastBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so bind gets the layout root; a given parent only supplies layout
        // params unless attachToParent is true, in which case it must be non-null.
        View root = inflater.inflate(R.layout.connection_failed_toast, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ConnectionFailedToastBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // id is assigned before each search, so when a lookup returns null and the block is
            // left, id still names that view.
            id = R.id.ivImg;
            AppCompatImageView ivImg = rootView.findViewById(id);
            if (ivImg == null) {
                break missingId;
            }

            id = R.id.tvConnectionFailed;
            AppCompatTextView tvConnectionFailed = rootView.findViewById(id);
            if (tvConnectionFailed == null) {
                break missingId;
            }

            id = R.id.tvPls;
            AppCompatTextView tvPls = rootView.findViewById(id);
            if (tvPls == null) {
                break missingId;
            }

            // The cast assumes a LinearLayout root and runs only after all three children were
            // found.
            return new ConnectionFailedToastBinding((LinearLayout) rootView, ivImg,
                    tvConnectionFailed, tvPls);
        }
        // The resource name of the first missing id goes into the message; later ids are never
        // checked once one fails.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
