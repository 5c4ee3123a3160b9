/*
 * A deprecated framework Fragment that shows the enable-Bluetooth layout. onCreateView inflates
 * the layout, keeps the enable_btn view and sets a click listener on it. Each onResume calls
 * refreshBluetoothState.
 */
package com.tallavik.patricia.presentations.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tallavik.patricia.R;

@Deprecated
public class RequestBluetoothFragment extends Fragment {

    //region Components
    RelativeLayout enableBtnLayout;
    //endregion

    //region Constructor
    public RequestBluetoothFragment() {
        //Empty Constructor
    }

    public static RequestBluetoothFragment newInstance() {
        return new RequestBluetoothFragment();
    }
    //endregion

    //region Override Methods
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_enable_bluetooth, container, false);
        // The view with id enable_btn in this layout must be a RelativeLayout, or this assignment
        // throws ClassCastException.
        enableBtnLayout = view.findViewById(R.id.enable_btn);
        enableBtnLayout.setOnClickListener(v -> {

        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshBluetoothState();
    }
    //endregion

    //region Private Methods
    private void refreshBluetoothState() {
    }
    //endregion
}
