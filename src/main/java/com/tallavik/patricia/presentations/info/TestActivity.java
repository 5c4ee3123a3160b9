/*
 * Shows the device-profile screen with its colored profile slots all in an "assigning" state.
 * onCreate sets the layout, binds the annotated view fields through ButterKnife, hides the cyan
 * slot, then calls showAssigningState once for each index from 0 to 3. showAssigningState maps an
 * index to one slot (0 green, 1 red, 2 yellow, 3 cyan). For that slot it replaces the background
 * with an animated vector drawable, sets the label to the assigning string and hides the
 * active-profile label.
 */
package com.tallavik.patricia.presentations.info;

import android.app.Activity;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tallavik.patricia.R;

public class TestActivity extends Activity {

	/**
	 * Each annotated field is package-private so the binding class can assign it directly. Every
	 * field stays null until ButterKnife.bind runs in onCreate.
	 */
	@BindView(R.id.llContainer)
	LinearLayout llContainer;
	@BindView(R.id.rvProfiles)
	RecyclerView rvProfiles;
	@BindView(R.id.nsvBase)
	NestedScrollView nsvBase;
	@BindView(R.id.imgOverFlow)
	ImageButton imgOverFlow;
	@BindView(R.id.tvSignIn)
	TextView tvSignIn;
	@BindView(R.id.toolbar)
	Toolbar toolbar;

	@BindView(R.id.dimView)
	View dimView;
	@BindView(R.id.pgBar)
	ProgressBar pgBar;
	@BindView(R.id.rlBase)
	RelativeLayout rlBase;

	@BindView(R.id.imgProfile)
	SimpleDraweeView imgProfile;
	@BindView(R.id.info_btn)
	ImageButton btnInfo;
	@BindView(R.id.tvControllerTitle)
	TextView tvControllerTitle;

	@BindView(R.id.llGreen)
	LinearLayout llGreen;
	@BindView(R.id.llRed)
	LinearLayout llRed;
	@BindView(R.id.llCyan)
	LinearLayout llCyan;
	@BindView(R.id.llYellow)
	LinearLayout llYellow;
	@BindView(R.id.tvProfileYellow)
	TextView tvProfileYellow;
	@BindView(R.id.tvProfileCyan)
	TextView tvProfileCyan;
	@BindView(R.id.tvProfileGreen)
	TextView tvProfileGreen;
	@BindView(R.id.tvProfileRed)
	TextView tvProfileRed;
	@BindView(R.id.tvActiveProfileGreen)
	TextView tvActiveProfileGreen;
	@BindView(R.id.tvActiveProfileYellow)
	TextView tvActiveProfileYellow;
	@BindView(R.id.tvActiveProfileRed)
	TextView tvActiveProfileRed;
	@BindView(R.id.tvActiveProfileCyan)
	TextView tvActiveProfileCyan;

	@BindView(R.id.bot_layout)
	LinearLayout botLayout;

	/**
	 * Indices outside 0 to 3 match no case and change nothing. The cast throws ClassCastException
	 * if a resource does not inflate to an AnimatedVectorDrawable.
	 */
	private void showAssigningState(int finalId) {

		switch (finalId) {
			case 3:
				AnimatedVectorDrawable animatedVectorDrawable1 = (AnimatedVectorDrawable) getResources().getDrawable(R.drawable.avd_rectangle_cyan, null);
				llCyan.setBackground(animatedVectorDrawable1);
				tvProfileCyan.setText(R.string.assigning_);
				tvActiveProfileCyan.setVisibility(View.GONE);
				break;
			case 2:
				AnimatedVectorDrawable animatedVectorDrawable2 = (AnimatedVectorDrawable) getResources().getDrawable(R.drawable.avd_rectangle_yellow, null);
				llYellow.setBackground(animatedVectorDrawable2);
				// Yellow and green start their animation here. Red and cyan only get the drawable
				// set as their background.
				animatedVectorDrawable2.start();

				tvProfileYellow.setText(R.string.assigning_);
				tvActiveProfileYellow.setVisibility(View.GONE);
				break;
			case 1:
				AnimatedVectorDrawable animatedVectorDrawable3 = (AnimatedVectorDrawable) getResources().getDrawable(R.drawable.avd_rectangle_red, null);
				llRed.setBackground(animatedVectorDrawable3);
				tvProfileRed.setText(R.string.assigning_);
				tvActiveProfileRed.setVisibility(View.GONE);
				break;
			case 0:
				AnimatedVectorDrawable animatedVectorDrawable = (AnimatedVectorDrawable) getResources().getDrawable(R.drawable.avd_rectangle_green, null);
				llGreen.setBackground(animatedVectorDrawable);
				animatedVectorDrawable.start();
				tvProfileGreen.setText(R.string.assigning_);
				tvActiveProfileGreen.setVisibility(View.GONE);
				break;
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before binding, because the binding looks the ids up in the
		// window's decor view.
		setContentView(R.layout.activity_device_profile);
		ButterKnife.bind(this);

		// Cyan is hidden first. Index 3 below still updates its background and labels while it
		// stays GONE.
		llCyan.setVisibility(View.GONE);
		showAssigningState(0);
		showAssigningState(1);
		showAssigningState(2);
		showAssigningState(3);

	}
}
