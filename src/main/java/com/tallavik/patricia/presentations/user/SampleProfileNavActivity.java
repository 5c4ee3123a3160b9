/*
 * Builds a profile navigation screen: a fixed list of account, help and sign-out rows, plus
 * controller rows that are added or removed as the device connection changes. On creation the view
 * model starts watching connection state, and each state change triggers a controller query whose
 * result returns through LiveData to onControllerResponse. A one-shot delayed task also queries
 * once shortly after start if a controller is already connected. A successful response while
 * connected inserts a header (id 124) and a detail row (id 123) below the account row; while
 * disconnected those two ids are removed. User data delivered by the base class fills the account
 * row with avatar, name and email.
 */
package com.tallavik.patricia.presentations.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.core.UserDataV7;
import com.tallavik.android.ui.activity.WebViewActivity;
import com.tallavik.android.ui.activity.profilenav.ProfileNavActivity;
import com.tallavik.android.ui.activity.profilenav.databinding.ProfileNavItem;
import com.tallavik.android.ui.activity.profilenav.databinding.ProfileNavItemHeader;
import com.tallavik.android.ui.activity.profilenav.databinding.ProfileNavItemSignout;
import com.tallavik.android.ui.activity.profilenav.databinding.ProfileNavItemSpacer;
import com.tallavik.android.ui.activity.profilenav.databinding.ProfileNavItemSubtitle;
import com.tallavik.android.ui.activity.profilenav.databinding.ProfileNavItemSubtitleRightText;
import com.tallavik.android.ui.base.IntentFactory;
import com.tallavik.patricia.R;
import com.tallavik.patricia.common.Response;
import com.tallavik.patricia.domain.GetControllerUsecase;
import com.tallavik.patricia.model.Controller;
import com.tallavik.patricia.model.enums.ConnectionState;
import com.tallavik.patricia.presentations.about.AboutActivity;
import com.tallavik.patricia.repository.helper.NetworkHelper;
import com.tallavik.patricia.viewmodel.UserProfileViewModelFactory;

import dagger.android.AndroidInjection;

import javax.inject.Inject;
import javax.inject.Named;

public class SampleProfileNavActivity extends ProfileNavActivity
{
    /**
     * Set by AndroidInjection.inject in onCreate through the generated members injector, so these
     * fields are null before that call.
     */
    @Inject
    UserProfileViewModelFactory viewModelFactory;
    @Inject @Named("FAQ")
    String faqUrl;
    @Inject
    NetworkHelper networkHelper;

    @Inject
    GetControllerUsecase getControllerUsecase;

    /**
     * Obtained in onCreate from viewModelFactory; the observers and the startup task dereference
     * it, so none of them may run before onCreate.
     */
    UserProfileViewModel viewModel;

    /**
     * Both lambdas forward to private handlers and are registered in onCreate against this
     * activity's lifecycle, so LiveData stops calling them once the activity is destroyed.
     */
    Observer<ConnectionState> connectionStateObserver = state -> onConnectionStateChanged(state);

    Observer<Response<Controller>> controllerObserver = response ->  onControllerResponse(response);


    View.OnClickListener contactClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Log.i("SampleProfileNav", "contactClick triggered");
        }
    };

    /**
     * Asks for confirmation before signing out; the cancel button only dismisses the dialog.
     */
    View.OnClickListener signOutClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            final AlertDialog.Builder builder = new AlertDialog.Builder(SampleProfileNavActivity.this);

            builder.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface dialog)
                {
                }
            });
            builder.setTitle(R.string.profile_sign_out);
            builder.setMessage(R.string.cux_dialog_logout_message);
            builder.setNegativeButton(R.string.account_dialog_cancel, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            });
            builder.setPositiveButton(R.string.cux_v4_sign_out, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {

                    // Logout runs on the shared thread pool, off the UI thread; onPostExecute then
                    // runs on the UI thread, opens the auth screen and finishes this activity
                    // whether logout returned true or false.
                    new AsyncTask<String, String, Boolean>()
                    {
                        @Override
                        protected Boolean doInBackground(String... params)
                        {
                            return CertAuthenticationModel.getInstance().logout();
                        }

                        @Override
                        protected void onPostExecute(Boolean aBoolean)
                        {
                            super.onPostExecute(aBoolean);
                            Intent intent = IntentFactory.createAuth(SampleProfileNavActivity.this);
                            startActivity(intent);
                            finish();
                        }
                    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            });
            builder.show();

            Log.i("SampleProfileNav", "signoutClick triggered");
        }
    };

    /**
     * mAccountClass is inherited from the base class, which decides which account screen opens.
     */
    View.OnClickListener accountClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            startActivity(new Intent(SampleProfileNavActivity.this, mAccountClass));
        }
    };

    View.OnClickListener feedbackClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Log.i("SampleProfileNav", "feedbackClick triggered");
            Activity ctx = SampleProfileNavActivity.this;
            // The landing page intent is passed to the feedback intent as the screen to return to.
            Intent backIntent = IntentFactory.getLandingPageIntent(ctx);
            startActivity(IntentFactory.CreateFeedbackIntent(ctx, backIntent));
        }
    };

    View.OnClickListener faqClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            WebViewActivity.startActivity(SampleProfileNavActivity.this,
                    getString(R.string.faq),
                    faqUrl, false);
        }
    };

    View.OnClickListener customerSupportClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            startActivity(IntentFactory.createCustomerSupportIntent(SampleProfileNavActivity.this));
        }
    };

    View.OnClickListener aboutClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            showAboutScreen();
        }
    };


    /**
     * Returns true, where UserProfileActivity and UserAccountActivity return false.
     */
    @Override
    public boolean requiresProfilePubsub()
    {
        return true;
    }

    @Override
    public boolean requiresRazerIdWebCookieInjection()
    {
        return false;
    }

    /**
     * Order matters: the account header sits at index 0 and the account row at index 1, and
     * showControllerInfo relies on this when it inserts controller rows at indices 2 and 3,
     * pushing the "more" header down.
     */
    @Override
    protected void createNavItems()
    {
        addItem(new ProfileNavItemHeader(this, R.string.profile_nav_header_account, null));


        addItem(new ProfileNavItemSubtitle(this, 0, R.drawable.profile_pic, 0, accountClickListener, 0));


        addItem(new ProfileNavItemHeader(this, R.string.profile_nav_header_more, null));

        addItem(new ProfileNavItem(this, R.string.profile_nav_feedback, 0, feedbackClickListener));

        addItem(new ProfileNavItem(this, R.string.profile_nav_faq, 0, faqClickListener));

        // The About item is built here but added after customer support, so customer support
        // appears above it in the list.
        ProfileNavItem helpItem = new ProfileNavItem(this, R.string.profile_nav_about, 0, aboutClickListener);
        addItem(new ProfileNavItem(this, R.string.customer_support, 0, customerSupportClickListener));
        addItem(helpItem);

        addItem(new ProfileNavItemSpacer(this, R.dimen.profile_nav_item_spacer_signout_height, 1));
        addItem(new ProfileNavItemSignout(signOutClickListener));

        addItem(new ProfileNavItemSpacer(this, R.dimen.profile_nav_item_spacer_signout_height, 3));
    }

    @Override
    protected void guestAboutClicked()
    {
        showAboutScreen();
    }

    @Override
    protected void guestFaqClicked()
    {
        Toast.makeText(SampleProfileNavActivity.this, "guest faq clicked", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Injection must happen before super.onCreate and before viewModelFactory is read below;
        // otherwise the factory is still null.
        AndroidInjection.inject(this);

        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(UserProfileViewModel.class);
        // Starts the connection-state subscription that feeds connectionStateObserver.
        viewModel.onCreate();

        viewModel.getControllerLiveData().observe(this, controllerObserver);
        viewModel.getConnectionStateMutableLiveData().observe(this, connectionStateObserver);

        /* Xiaomi devices get a longer delay before the first controller query */
        String manufacturer = android.os.Build.MANUFACTURER;
        // Delay in milliseconds before the single startup query: 500 by default, 600 when the
        // lower-cased manufacturer string contains the matched text.
        long delay = 500;
        if(manufacturer != null && manufacturer.toLowerCase().contains("xiaomi")){
            delay = 600;
        }
        // Posted once; the runnable does not re-post itself, so this is a single query, not a
        // repeating poll.
        handler5.postDelayed(controllerPollRunnable,delay);
    }

    /**
     * Bound to the looper of the thread that constructs the activity, which is the main thread, so
     * the runnable runs on the UI thread.
     */
    private Handler handler5 = new Handler(Looper.myLooper());
    private Runnable controllerPollRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // Skips the query when no controller is connected; later connection changes still
            // trigger queries through onConnectionStateChanged.
            if (viewModel.isControllerConnected())
            {
                viewModel.getController();
            }
        }
    };

    @Override
    protected void onDestroy()
    {
        // Cancels the startup task if the activity is destroyed within the delay, so it cannot run
        // against a finished screen.
        handler5.removeCallbacks(controllerPollRunnable);
        super.onDestroy();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        hideBanner(false);
    }

    @Override
    protected void onUserDataLoaded(UserDataV7 userData)
    {
        bindUserData(userData);
    }

    /**
     * Looks up the row with item id 0; if that row has no bound view holder at this moment, the
     * method returns and nothing is written.
     */
    private void bindUserData(UserDataV7 userData)
    {
        RecyclerView.ViewHolder viewHolder = getViewHolderByItemId(0);
        if (viewHolder == null)
        {
            return;
        }

        SimpleDraweeView profilePicture = (SimpleDraweeView) viewHolder.itemView.findViewById(R.id.profile_nav_item_icon);
        if (profilePicture != null)
        {
            profilePicture.setImageURI(userData.GetAvatarUrl());
        }

        TextView profileName = (AppCompatTextView) viewHolder.itemView.findViewById(R.id.profile_nav_item_title);
        TextView profileMail = (AppCompatTextView) viewHolder.itemView.findViewById(R.id.profile_nav_item_subtitle);


        if (profileName == null || profileMail == null)
        {
            System.out.print("");
        }
        else
        {
            profileMail.setVisibility(View.VISIBLE);
            profileName.setVisibility(View.VISIBLE);

            profileName.setText(userData.GetRazerId());

            // A missing primary email yields null, and a null or empty address leaves the subtitle
            // text as it was.
            String email = userData.GetPrimaryEmail() != null ? userData.GetPrimaryEmail().Login : null;
            if (!TextUtils.isEmpty(email))
            {
                SpannableString spannableString;
                if (!userData.getFirstPrimaryEmail().Verified)
                {
                    String textDisplay = email + "\n" + getString(R.string.unverified);
                    int vNotiationStartIndex = textDisplay.indexOf("(");
                    spannableString = new SpannableString(textDisplay);
                    int color;
                    // Context.getColor(int) exists only from API 23 (M); older versions read the
                    // colour through Resources.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    {
                        color = getColor(R.color.cux_v7_error_red);
                    }
                    else
                    {
                        color = getResources().getColor(R.color.cux_v7_error_red);
                    }
                    spannableString.setSpan(new ForegroundColorSpan(color), vNotiationStartIndex, textDisplay.length(), 0);
                }
                else
                {
                    spannableString = new SpannableString(email);
                }

                profileMail.setText(spannableString);
            }

        }
    }



    /**
     * The state value is ignored: every change, connect or disconnect, re-queries, and
     * onControllerResponse decides what to show by asking the view model.
     */
    private void onConnectionStateChanged(ConnectionState state)
    {
        viewModel.getController();
    }


    /**
     * Only SUCCESS is handled; other statuses leave the list unchanged. Whether a controller is
     * connected is read from the repository at handling time, not from the response. The destroyed
     * or finishing check keeps rows from being inserted into a closing screen.
     */
    private void onControllerResponse(Response<Controller> response)
    {
        switch (response.status)
        {
            case SUCCESS:
                if (viewModel.isControllerConnected())
                {
                    if (isDestroyed() || isFinishing())
                    {
                        return;
                    }
                    showControllerInfo(response);
                }
                else
                {
                    removeControllerItems();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 124 is the controller header id and 123 the detail row id, both assigned in
     * showControllerInfo.
     */
    private void removeControllerItems()
    {
        removeItemById(124);
        removeItemById(123);
    }

    private void showControllerInfo(Response<Controller> response)
    {
        try
        {
            // Removing first keeps repeated successful responses from stacking duplicate
            // controller rows.
            removeControllerItems();
            ProfileNavItemHeader headerItem = new ProfileNavItemHeader(this, R.string.discovered_controller, null, 124);
            // Index 2 places the controller header directly after the account header and account
            // row.
            addItemAt(2, headerItem);
            SpannableString connectSpannableString = new SpannableString(getString(R.string.connected));
            connectSpannableString.setSpan(new ForegroundColorSpan(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? getColor(R.color.accent) : getResources().getColor(R.color.accent)), 0, connectSpannableString.length(), 0);
            SpannableString nameSpannableString = new SpannableString(formatControllerName(response.data));
            nameSpannableString.setSpan(new ForegroundColorSpan(Color.WHITE), 0, nameSpannableString.length(), 0);
            // The subtitle is the firmware label plus " v" and the version; for example, label
            // "Firmware" and version 1.2 give "Firmware v1.2". The right-hand text is the
            // accent-coloured connected label, and the row's click listener does nothing.
            ProfileNavItemSubtitleRightText item = new ProfileNavItemSubtitleRightText(nameSpannableString, SpannableString.valueOf(getString(R.string.firmware) + " v" + response.data.firmwareVersion), connectSpannableString, new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                }
            }, 123);
            addItemAt(3, item);
        } catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        catch (IndexOutOfBoundsException e)
        {
            // An out-of-range insertion index ends the activity, whereas an
            // IllegalArgumentException is only printed and any rows already added stay in place.
            finish();
        }
    }

    /**
     * The version name is formatted into the version_no string and passed to AboutActivity; if the
     * package lookup fails, the stack trace is printed and About does not open.
     */
    private void showAboutScreen()
    {
        PackageInfo packageInfo = null;
        try
        {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            AboutActivity.start(this, String.format(getString(R.string.version_no), packageInfo.versionName));
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Appends the last five characters of the address in brackets; for example, displayName "Pad"
     * and address "0123456789" give "Pad [56789]". The address must be non-null and at least five
     * characters long, otherwise substring throws.
     */
    private String formatControllerName(Controller controller)
    {
        String address = controller.address;
        return controller.displayName + " [" + address.substring(address.length() - 5) + "]";
    }
}
