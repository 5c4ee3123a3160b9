/*
 * Builds a RecyclerView of navigation rows once in onCreate, choosing signed-in or guest rows by
 * the login state at that moment, and leaves the signed-in rows to subclasses. For a signed-in
 * user, each onResume shows cached user data and starts a background fetch. When
 * requiresProfilePubsub() allows it, onResume also attaches to ProfilePubsubListener, whose
 * profile events trigger further fetches. onPause undoes the attachment, and fetched data reaches
 * onUserDataLoaded only once the list has been laid out.
 */
package com.tallavik.android.ui.activity.profilenav;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.core.view.OneShotPreDrawListener;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.core.UserDataV7;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.UiCore;
import com.tallavik.android.ui.activity.ProfileBase;
import com.tallavik.android.ui.activity.account.AccountActivity;
import com.tallavik.android.ui.activity.profilenav.databinding.ProfileNavItem;
import com.tallavik.android.ui.base.IntentFactory;
import com.tallavik.android.ui.services.ProfilePubsubListener;
import com.tallavik.android.ui.utils.Constants;

/**
 * Base of the app's profile navigation screen: a list of ProfileNavItem rows. A signed-in user
 * gets the rows of createNavItems() and onUserDataLoaded() with the account data; a guest gets
 * about and FAQ rows (guestAboutClicked, guestFaqClicked) and a sign-in banner.
 */
public abstract class ProfileNavActivity extends ProfileBase implements ProfilePubsubListener.IProfileChange {
    /**
     * The account screen registered with UiCore.init.
     */
    protected Class<? extends AccountActivity> mAccountClass;

    protected ProfileNavAdapter adapter;
    protected RecyclerView navRecycler;
    private View banner;
    /**
     * Read once in onCreate, so a later sign-in does not change the rows of this instance.
     */
    private boolean loggedIn;
    /**
     * Tracks registration so onPause unregisters only what onResume registered; unregistering an
     * unregistered receiver throws IllegalArgumentException.
     */
    private boolean receiverRegistered;
    /**
     * Created on the thread that constructs the activity, the main thread, so its delayed attach
     * runs there.
     */
    private final Handler attachHandler = new Handler();

    /**
     * Attaches as observer when a KEY_SERVICE_FILTER broadcast arrives; getInstance() can still be
     * null, so it is checked.
     */
    private final BroadcastReceiver profileReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ProfilePubsubListener.getInstance() != null)
                ProfilePubsubListener.getInstance().addProfileChangeObserver(ProfileNavActivity.this);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLoginRequired(false);
        setContentView(R.layout.ui_gap_activity_profile_nav);
        mAccountClass = UiCore.getAccountClass();

        navRecycler = (RecyclerView) findViewById(R.id.profile_nav_recycler);
        navRecycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ProfileNavAdapter();
        navRecycler.setAdapter(adapter);

        banner = findViewById(R.id.ui_gap_profile_nav_banner);
        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens sign-in and finishes, so the guest list is not returned to.
                startActivity(IntentFactory.createAuth(ProfileNavActivity.this));
                finish();
            }
        });
        findViewById(R.id.ui_gap_profile_nav_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        loggedIn = CertAuthenticationModel.getInstance().isLoggedIn();
        if (loggedIn) {
            banner.setVisibility(View.GONE);
            createNavItems();
        } else {
            banner.setVisibility(View.VISIBLE);
            createGuestItems();
        }
    }

    private void createGuestItems() {
        addItem(new ProfileNavItem(this, R.string.profile_about, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guestAboutClicked();
            }
        }));
        addItem(new ProfileNavItem(this, R.string.ui_gap_faq, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guestFaqClicked();
            }
        }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Guests get no data fetch and no profile events.
        if (!loggedIn)
            return;
        try {
            // Cached data is shown at once. A failure here is only logged, and the fresh fetch
            // below still runs.
            UserDataV7 cached = CertAuthenticationModel.getInstance().getCachedLoggedInUserData();
            if (cached != null)
                userDataLoaded(cached);
        } catch (Exception e) {
            Log.e("ProfileNavActivity", Log.getStackTraceString(e));
        }
        // Runs on every resume on the thread pool, so several fetches (resume plus profile events)
        // may overlap and finish in any order.
        new FetchUserDataTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        if (requiresProfilePubsub()) {
            startService(new Intent(this, ProfilePubsubListener.class));
            registerReceiver(profileReceiver, new IntentFilter(ProfilePubsubListener.KEY_SERVICE_FILTER));
            receiverRegistered = true;
            // The service may still be starting; its broadcast or this delayed call attaches.
            attachHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ProfilePubsubListener.getInstance() != null)
                        ProfilePubsubListener.getInstance().addProfileChangeObserver(ProfileNavActivity.this);
                }
            }, 1000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops a pending delayed attach, so it cannot add the observer after the pause.
        attachHandler.removeCallbacksAndMessages(null);
        // Mirrors onResume: the observer is removed, whether the broadcast or the delayed call
        // added it.
        if (ProfilePubsubListener.getInstance() != null)
            ProfilePubsubListener.getInstance().removeProfileChangeObserver(this);
        if (receiverRegistered) {
            unregisterReceiver(profileReceiver);
            receiverRegistered = false;
        }
    }

    @Override
    public void onEmailVerify() {
        // Both profile events fetch the whole user data again instead of changing fields in place.
        new FetchUserDataTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onProfileUpdate() {
        new FetchUserDataTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onAccountDeleted() {
        // A deleted account leaves nothing for this screen to show.
        finish();
    }

    protected void addItem(ProfileNavItem item) {
        adapter.addItem(item);
    }

    protected void addItemAt(int index, ProfileNavItem item) {
        adapter.addItemAt(index, item);
    }

    /**
     * Does nothing when no row has the id.
     */
    protected void removeItemById(int id) {
        // A position of -1 means no row has the id.
        int position = adapter.getItemPositionById(id);
        if (position != -1)
            adapter.removeItem(position);
    }

    /**
     * Null when the row is not in the list or not laid out.
     */
    protected RecyclerView.ViewHolder getViewHolderByItemId(int id) {
        int position = adapter.getItemPositionById(id);
        if (position == -1)
            return null;
        return navRecycler.findViewHolderForAdapterPosition(position);
    }

    /**
     * Hides the guest sign-in banner, faded out when animate is true.
     */
    protected void hideBanner(boolean animate) {
        // Returns early when the banner is already hidden or gone, so a second call does not start
        // another fade.
        if (banner.getVisibility() != View.VISIBLE)
            return;
        if (animate) {
            banner.animate().alpha(0f).withEndAction(new Runnable() {
                @Override
                public void run() {
                    banner.setVisibility(View.GONE);
                    // Alpha goes back to 1 after hiding, so a later setVisibility(VISIBLE) shows
                    // it opaque.
                    banner.setAlpha(1f);
                }
            });
        } else {
            banner.setVisibility(View.GONE);
        }
    }

    /**
     * Adds the rows for a signed-in user (addItem).
     */
    protected abstract void createNavItems();

    protected abstract void guestAboutClicked();

    protected abstract void guestFaqClicked();

    /**
     * The signed-in user's data, from the cache at once and again when fetched.
     */
    protected abstract void onUserDataLoaded(UserDataV7 userData);

    /**
     * onUserDataLoaded once the rows are laid out: before the first layout the account row has no
     * view to bind, and the cached data (onResume) or a quick fetch can come before it.
     */
    private void userDataLoaded(final UserDataV7 userData) {
        // Laid out with no pending layout means the rows' views exist now; otherwise the call
        // waits. Example: the cached data from onResume arrives before the first layout, so the
        // listener delivers it just before the first draw.
        if (navRecycler.isLaidOut() && !navRecycler.isLayoutRequested()) {
            onUserDataLoaded(userData);
        } else {
            // OneShotPreDrawListener removes itself after one run, so each data load is delivered
            // once.
            OneShotPreDrawListener.add(navRecycler, new Runnable() {
                @Override
                public void run() {
                    onUserDataLoaded(userData);
                }
            });
        }
    }

    /**
     * Returns either UserDataV7 or the caught Exception, and onPostExecute tells them apart by
     * type.
     */
    private class FetchUserDataTask extends AsyncTask<String, String, Object> {
        @Override
        protected Object doInBackground(String... strings) {
            try {
                return CertAuthenticationModel.getInstance().getAndSaveLoggedInUserData();
            } catch (Exception e) {
                Log.e("ProfileNavActivity", Log.getStackTraceString(e));
                return e;
            }
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // The task can finish after the screen is closed, and then its result is dropped.
            if (isFinishing() || isDestroyed())
                return;
            // An exception or a null result is ignored, keeping whatever data is already shown.
            if (o instanceof UserDataV7) {
                // Stored in the shared Constants.cachedAccountData before the list is updated.
                Constants.cachedAccountData = (UserDataV7) o;
                userDataLoaded((UserDataV7) o);
            }
        }
    }
}
