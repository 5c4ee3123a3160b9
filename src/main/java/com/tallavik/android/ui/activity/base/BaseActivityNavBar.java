/*
 * Builds the navigation bar and handles its actions. The bar is created in onCreate after the base
 * setup. On resume the profile icon is cleared. A profile tap opens the profile screen with a
 * slide-up animation. There is no presenter and logout needs no extra work.
 */
package com.tallavik.android.ui.activity.base;

import android.os.Bundle;
import android.util.Log;

import com.tallavik.android.ui.R;
import com.tallavik.android.ui.base.IntentFactory;
import com.tallavik.android.ui.presenter.Presenter;
import com.tallavik.android.ui.widgets.navbar.NavBarActions;
import com.tallavik.android.ui.widgets.navbar.RzrNavBar;

public class BaseActivityNavBar extends BaseActivity implements NavBarActions {
    protected RzrNavBar mNavBar;

    @Override
    protected Presenter getPresenter() {
        // Returning null makes the base class skip every presenter lifecycle forward.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNavBar = new RzrNavBar(this, this, R.string.cux_nav_item_home_title);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the profile image on each resume; mNavBar must already exist from onCreate.
        mNavBar.profileIcon.setImageURI((String) null);
    }

    @Override
    public void onSearchClicked() {
        Log.i("SAMTEST", "onSearchClicked");
    }

    @Override
    public void onProfileClicked() {
        startActivity(IntentFactory.CreateProfileNavIntent(this));
        overridePendingTransition(R.anim.cux_slide_up_from_bottom, R.anim.cux_no_movement);
    }

    protected void disableSearch() {
        mNavBar.disableSearch();
    }

    protected void enableSearch() {
        mNavBar.enableSearch();
    }

    /**
     * Nothing extra is needed after the base logout.
     */
    @Override
    protected void onLoggedOut() {

    }
}
