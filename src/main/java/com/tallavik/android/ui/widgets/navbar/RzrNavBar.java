/*
 * Places a toolbar bar above an activity's own content and routes taps on its profile and search
 * icons to a NavBarActions callback. Construction does all of the view work, so it must run after
 * the activity has set its content view. The search methods look the icon up again under the
 * stored content parent, so they only work once the constructor ran with a non-null activity.
 */
package com.tallavik.android.ui.widgets.navbar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tallavik.android.ui.R;

public class RzrNavBar implements View.OnClickListener {

    ViewGroup contentParent;
    AppCompatActivity activity;
    public SimpleDraweeView profileIcon;
    NavBarActions actions;

    public RzrNavBar(AppCompatActivity activity, NavBarActions actions, String title) {
        this.actions = actions;
        setUp(activity, title);
    }

    public RzrNavBar(AppCompatActivity activity, NavBarActions actions, @StringRes int titleId) {
        this.actions = actions;
        setUp(activity, activity.getString(titleId));
    }

    private void setUp(AppCompatActivity activity, String title) {
        if (activity != null) {
            this.activity = activity;
            // The parent of the content frame is the decor layout that holds it, where the bar is
            // inserted.
            contentParent = (ViewGroup) activity.findViewById(android.R.id.content).getParent();

            // The child at index 1 is taken out and added back after the bar, so the bar ends up
            // before the content in the parent.
            View contentView = contentParent.getChildAt(1);
            contentParent.removeViewAt(1);

            RelativeLayout.LayoutParams relParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            RelativeLayout coordinatorLayout = new RelativeLayout(activity);
            coordinatorLayout.setLayoutParams(relParam);
            LayoutInflater inflater = LayoutInflater.from(activity);
            // With a non-null root, inflate attaches the layout to the new RelativeLayout and
            // returns that RelativeLayout, which is what gets added to the parent.
            View rzrNavInflator = inflater.inflate(R.layout.cux_nav_bar_view, coordinatorLayout);
            Toolbar tb = (Toolbar) rzrNavInflator.findViewById(R.id.nav_bar_toolbar);
            // The toolbar becomes the activity's support action bar when the layout contains one.
            if (tb != null)
                activity.setSupportActionBar(tb);
            TextView tvTitle = (AppCompatTextView) rzrNavInflator.findViewById(R.id.nav_bar_title);
            if (tvTitle != null) {
                if (title != null)
                    tvTitle.setText(title);
            }
            // The bar is added before the content view so it comes ahead of it in the parent's
            // child order.
            contentParent.addView(rzrNavInflator);
            contentParent.addView(contentView);

            // The profile icon is kept in a public field so callers can load an image into it.
            profileIcon = (SimpleDraweeView) rzrNavInflator.findViewById(R.id.nav_bar_profile_icon);
            if (profileIcon != null) {
                profileIcon.setOnClickListener(this);
            }

            View searchIcon = rzrNavInflator.findViewById(R.id.nav_bar_search_icon);
            if (searchIcon != null) {
                searchIcon.setOnClickListener(this);
            }
        }
    }


    public void disableSearch() {
        View searchIcon = contentParent.findViewById(R.id.nav_bar_search_icon);
        if (searchIcon != null) {
            searchIcon.setVisibility(View.GONE);
        }
    }

    public void enableSearch() {
        View searchIcon = contentParent.findViewById(R.id.nav_bar_search_icon);
        if (searchIcon != null) {
            searchIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Without actions no tap is handled; a search tap also opens the activity's search UI
        // after notifying the callback.
        if (actions != null) {
            if (v.getId() == R.id.nav_bar_profile_icon) {
                actions.onProfileClicked();
            } else if (v.getId() == R.id.nav_bar_search_icon) {
                actions.onSearchClicked();
                activity.startSearch(null, false, null, false);
            }
        }
    }
}
