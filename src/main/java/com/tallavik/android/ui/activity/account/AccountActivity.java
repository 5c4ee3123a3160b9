/*
 * Abstract base for an account-settings screen: a list of account items, a header with the avatar
 * over a blurred copy of it, and a banner for resending the email verification. User data comes
 * from loader 600, a background FetchUserDataTask or the cached login, and every path ends in
 * loadAvatar plus the subclass's onUserDataLoaded. A new avatar goes crop, then downscale, then an
 * immediate local preview, then upload through loader 601. Subclasses build the rows in
 * onCreateItems; the edit* dialogs send each saved value to the edited row's listener through
 * onEditSave.
 */
package com.tallavik.android.ui.activity.account;

import android.accounts.Account;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.LoaderManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.canhub.cropper.CropImageContract;
import com.canhub.cropper.CropImageContractOptions;
import com.canhub.cropper.CropImageOptions;
import com.canhub.cropper.CropImageView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.auth.certificate.UserDataJWTV7Loader;
import com.tallavik.android.auth.model.SynapseAuthenticationModel;
import com.tallavik.android.core.CopException;
import com.tallavik.android.core.Gender;
import com.tallavik.android.core.InvalidTokenException;
import com.tallavik.android.core.NotLoggedInException;
import com.tallavik.android.core.UserDataV7;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.activity.ProfileBase;
import com.tallavik.android.ui.activity.account.databinding.AccountItem;
import com.tallavik.android.ui.activity.account.databinding.AccountItemEditable;
import com.tallavik.android.ui.base.IntentFactory;
import com.tallavik.android.ui.components.CuxV2AccentedButton;
import com.tallavik.android.ui.loaders.SetProfilePictureLoader;
import com.tallavik.android.ui.loaders.UserDataV7Loader;
import com.tallavik.android.ui.presenter.Presenter;
import com.tallavik.android.ui.presenter.VerifyAccountPresenter;
import com.tallavik.android.ui.services.ProfilePubsubListener;
import com.tallavik.android.ui.utils.Constants;
import com.tallavik.android.ui.utils.ImageUtils;
import com.tallavik.android.ui.utils.UiUtils;
import com.tallavik.android.ui.view.VerifyAccountView;
import com.tallavik.android.ui.widgets.navbar.AppBarStateChangeListener;

import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

import jp.wasabeef.fresco.processors.BlurPostprocessor;

public abstract class AccountActivity
    extends ProfileBase
    implements LoaderManager.LoaderCallbacks, ProfilePubsubListener.IProfileChange,
    VerifyAccountView {
  /**
   * Loader ids handed to LoaderManager; onCreateLoader builds a loader for these two only, while
   * onLoadFinished also handles id 700.
   */
  protected static final int LOADER_USER_DATA = 600;
  protected static final int LOADER_AVATAR_PROFILE_UPDATE = 601;
  /**
   * Holds the avatar URL from before the crop callback puts a local content URI into the cached
   * user data; it is only written here.
   */
  private String previousAvatarUrl;
  protected LoaderManager mLoaderManager;
  /**
   * Set when the email-change screen returns a new email, so the next onResume restarts loader 600
   * with FORCE_REFRESH instead of reusing its last result.
   */
  protected boolean recentChange = false;
  /**
   * Last user data taken in onResume or from FetchUserDataTask.
   */
  private UserDataV7 userData;
  private Toolbar toolbar;
  private RecyclerView recyclerView;
  private SwipeRefreshLayout swipeRefresh;
  private SimpleDraweeView backgroundImage;
  private ImageView progressImage;
  private SimpleDraweeView avatarImage;
  private View avatarWrapper;
  private AccountAdapter adapter;
  private CuxV2AccentedButton resendButton;

  private View resendContainer;
  private VerifyAccountPresenter verifyPresenter;

  /**
   * Swipe-to-refresh restarts loader 600, which drops its old result and loads again;
   * onLoadFinished turns the spinner off.
   */
  SwipeRefreshLayout.OnRefreshListener refreshListener =
      new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
          mLoaderManager.restartLoader(LOADER_USER_DATA, null, AccountActivity.this);
        }
      };
  AppBarStateChangeListener appBarListener = new AppBarStateChangeListener() {
    @Override
    public void onStateChanged(AppBarLayout appBarLayout, State state, int i) {

    }
  };
  /**
   * Set by the crop callback so that the next onResume returns at once, before starting loaders,
   * re-rendering cached data or registering for profile changes.
   */
  boolean skipNextResume = false;
  private Handler uiHandler;

  /**
   * Delegates to addItemAt with position -1, and so also schedules the delayed header refresh.
   */
  protected void addItem(AccountItem item) {
    addItemAt(item, -1);
  }

  /**
   * Renders the header and rows from the cached login without any network call; if no one is
   * logged in it only logs.
   */
  private Runnable refreshUserDataRunnable = new Runnable() {
    @Override
    public void run() {
      try {
        UserDataV7 data =
            CertAuthenticationModel.getInstance().getCachedLoggedInUserData();
        loadAvatar(data);
        onUserDataLoaded(data);
      } catch (NotLoggedInException e) {
        Log.e("AccountActivity", Log.getStackTraceString(e));
        Log.e("exceptionCaught","exception:" + e.getMessage());
      }
    }
  };
  /**
   * Handler bound to the looper of the creating thread, which field initialisation puts on the UI
   * thread.
   */
  private Handler handler3 = new Handler();

  /**
   * Debounces the refresh: each add cancels any pending run and reposts it 100 ms later. If
   * onCreateItems adds five rows back to back, refreshUserDataRunnable runs once, about 100 ms
   * after the fifth add.
   */
  protected void addItemAt(AccountItem item, int position) {
    adapter.addItem(item, position);
    handler3.removeCallbacks(refreshUserDataRunnable);
    handler3.postDelayed(refreshUserDataRunnable, 100);
  }

  /**
   * Opens a date picker set to today. The chosen date goes to the listener of the row at the
   * position captured when the dialog opened, as a Date.
   */
  protected void editDate(final int position) {

    Calendar cal = Calendar.getInstance();
    int year = cal.get(Calendar.YEAR);
    int month = cal.get(Calendar.MONTH);
    int day = cal.get(Calendar.DAY_OF_MONTH);
    DatePickerDialog dlg = new DatePickerDialog(this,
                                                new DatePickerDialog.OnDateSetListener() {
                                                  @Override
                                                  public void onDateSet(DatePicker datePicker, int i,
                                                                        int i1, int i2) {
                                                    // In onDateSet, i is the year, i1 the zero-based
                                                    // month and i2 the day; c.set keeps the current time
                                                    // of day, so the Date carries it too.
                                                    AccountItemEditable
                                                        item =
                                                        (AccountItemEditable) adapter
                                                            .getItemByPosition(position);
                                                    if (item != null) {
                                                      Calendar c = Calendar.getInstance();
                                                      c.set(i, i1, i2);

                                                      if (item.getListener() != null) {
                                                        item.getListener().onEditSave(c.getTime());
                                                      }
                                                    }
                                                  }
                                                }, year, month, day);

    // Runs after cal has supplied the picker's starting values. Subtracting 13 years caps the
    // selectable range, so if today is day D of year Y the latest allowed date is day D of year
    // Y−13.
    cal.add(Calendar.YEAR, -13);
    dlg.getDatePicker().setMaxDate(cal.getTime().getTime());
    dlg.show();
  }

  /**
   * Single-choice gender dialog with nothing preselected (index -1). Save maps index 0, 1, 2 to
   * male, female, human; any other index, including no selection, sends null to the row's
   * listener.
   */
  protected void editGender(final int position) {
    new MaterialDialog.Builder(this)
        .title(R.string.account_dialog_gender)
        .items(R.array.genders)
        .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
          @Override
          public boolean onSelection(MaterialDialog materialDialog, View view, int i,
                                     CharSequence charSequence) {
            // Returning true lets the tapped radio item become the selection that onPositive later
            // reads through getSelectedIndex.
            return true; // allow selection
          }
        }).positiveText(R.string.account_dialog_save)
        .negativeText(R.string.account_dialog_cancel)
        .onPositive(new MaterialDialog.SingleButtonCallback() {
          @Override
          public void onClick(@NonNull MaterialDialog dialog,
                              @NonNull DialogAction which) {
            AccountItemEditable
                item =
                (AccountItemEditable) adapter.getItemByPosition(position);
            if (item != null) {
              Gender g = null;
              switch (dialog.getSelectedIndex()) {
                case 0:
                  g = Gender.male;
                  break;
                case 1:
                  g = Gender.female;
                  break;
                case 2:
                  g = Gender.human;
                  break;
              }

              if (item.getListener() != null) {
                item.getListener().onEditSave(g);
              }
            }
          }
        })
        .show();
  }

  /**
   * Multi-line text dialog for long values. The row position travels as the dialog tag, and the
   * click handler reads it back from there.
   */
  protected void editLongString(String hint, final int position) {
    MaterialDialog dlg = new MaterialDialog.Builder(this)
        .title(getString(R.string.account_dialog_set_title, hint))
        .inputType(InputType.TYPE_CLASS_TEXT).customView(R.layout.cux_multiline_edittext, true)
        .positiveText(R.string.account_dialog_save)
        .negativeText(R.string.account_dialog_cancel)
        .onPositive(new MaterialDialog.SingleButtonCallback() {
          @Override
          public void onClick(@NonNull MaterialDialog dialog,
                              @NonNull DialogAction which) {
            EditText editText =
                (EditText) dialog.getCustomView().findViewById(R.id.cux_dialog_multiline_edittext);
            // Saves only when the custom EditText exists and the tag is the Integer position set
            // by .tag(position).
            if ((editText != null) && (dialog.getTag() instanceof Integer)) {
              int pos = (int) dialog.getTag();
              AccountItemEditable
                  item =
                  (AccountItemEditable) adapter.getItemByPosition(pos);
              if (item.getListener() != null) {
                item.getListener().onEditSave(editText.getText().toString());
              }

            }
          }
        })
        .tag(position)
        .show();

    // The length filter is fitted after show(), on the dialog's own EditText, so typing stops at
    // the account_about_me_max_length resource value.
    EditText edT = (EditText)dlg.getCustomView().findViewById(R.id.cux_dialog_multiline_edittext);
    edT.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
        getResources().getInteger(R.integer.account_about_me_max_length))});
  }

  /**
   * Blank default hint, no content line and an empty prefill; see the five-argument editString.
   */
  protected void editString(final String hint, final int position) {
    editString(hint, "", "", "", position);
  }

  /**
   * Fires on the ProfilePubsubListener.KEY_SERVICE_FILTER broadcast registered in onResume and
   * (re)adds this activity as an observer, provided the listener instance exists by then.
   */
  BroadcastReceiver profileReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if(ProfilePubsubListener.getInstance() != null) {
        ProfilePubsubListener.getInstance().addProfileChangeObserver(AccountActivity.this);
      }
    }
  };

  /**
   * Address given to the verify presenter: the Login of the cached user's first primary email, or
   * null when not logged in.
   */
  @Override
  public String emailToResend() {
    try {
      UserDataV7 userDataV7 = CertAuthenticationModel.getInstance()
                                                    .getCachedLoggedInUserData();

      String email = userDataV7.getFirstPrimaryEmail().Login;

      return email;
    } catch (NotLoggedInException e) {
      Log.e("AccountActivity", Log.getStackTraceString(e));
    }
    return null;
  }

  protected AccountItem getItemById(int id) {
    return adapter.getItemById(id);
  }

  /**
   * Looks in the view with id profile_nav_recycler; returns null when that view is absent, the id
   * is unknown to the adapter (-1) or no holder is bound at that position.
   */
  protected RecyclerView.ViewHolder getViewHolderByItemId(int id) {
    RecyclerView navRecycler = (RecyclerView) findViewById(R.id.profile_nav_recycler);
    if (navRecycler != null) {

      int position = adapter.getItemPositionById(id);

      if (position != -1) {
        RecyclerView.ViewHolder vh = navRecycler.findViewHolderForAdapterPosition(position);
        return vh;
      }
    }
    return null;
  }

  /**
   * Same lookup by adapter position; findViewHolderForAdapterPosition returns null for rows not
   * currently laid out.
   */
  protected RecyclerView.ViewHolder getViewHolderByItemPosition(int position) {
    RecyclerView navRecycler = (RecyclerView) findViewById(R.id.profile_nav_recycler);
    if (navRecycler != null) {
      RecyclerView.ViewHolder vh = navRecycler.findViewHolderForAdapterPosition(position);
      return vh;
    }
    return null;
  }

  /**
   * Request code 3 is the one onActivityResult checks for the "newEmail" extra.
   */
  protected void launchEmailUpdateScreen() {
    startActivityForResult(
        IntentFactory.createChangeEmailIntent(this, null, null), 3);
  }

  protected void launchPasswordUpdateScreen() {
    startActivity(IntentFactory.createChangePasswordntent(this, null));
  }

  /**
   * Logout runs on a plain background thread, and the splash intent starts without waiting for it;
   * finishAffinity then closes the activities below this one in the task.
   */
  @Override
  public void onAccountDeleted() {
    Thread t = new Thread() {
      @Override
      public void run() {
        super.run();
        CertAuthenticationModel.getInstance().logout();
      }
    };
    t.start();
    startActivity(CertAuthenticationModel.getInstance().getApplicationSplashIntent());
    finish();
    finishAffinity();
  }

  /**
   * Request 1 returns a picked image that is uploaded through loader 601; request 3 returns from
   * the email-change screen.
   */
  @Override
  protected void onActivityResult(int request, int result, Intent data) {
    super.onActivityResult(request, result, data);
    if (request == 1 && result == Activity.RESULT_OK) {
      // Round-trips the returned Uri through its string form before it is downscaled.
      Uri imageUri = Uri.parse(data.getData().toString());
      Bitmap b = ImageUtils.getDownScaledBitmap(this,imageUri);

      // A null bitmap means the image could not be decoded, so the spinner is not started and
      // nothing is uploaded.
      if(b == null) {
        return;
      }

      final Animation rotation = AnimationUtils.loadAnimation(this,
                                                              R.anim.cux_profile_image_anim);
      progressImage.startAnimation(rotation);

      Bundle bundle = new Bundle();
      bundle.putParcelable("profile_picture", b);

      mLoaderManager.restartLoader(LOADER_AVATAR_PROFILE_UPDATE, bundle, this);
    }

    // Without a "newEmail" extra nothing changes; otherwise recentChange makes the next onResume
    // force a user-data reload.
    if(request == 3 && result == Activity.RESULT_OK) {
      if(data == null || !data.hasExtra("newEmail")) {
        return;
      }
      String newEmail = data.getStringExtra("newEmail");

      recentChange = true;

      onEmailUpdated(newEmail);
    }
  }

  @Override
  public void onBackPressed() {
    // Back first hides a visible web view and only finishes the screen when it is already hidden.
    if (webView.getVisibility() == View.VISIBLE) {
      webView.setVisibility(View.GONE);
      return;
    }
    super.onBackPressed();
  }

  /**
   * The adapter has to exist before onCreateItems, since each addItem goes straight to it. The
   * first data load is not started here; onResume starts it.
   */
  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    verifyPresenter = new VerifyAccountPresenter(this, this);
    setContentView(R.layout.cux_activity_account);

    uiHandler = new Handler();

    recyclerView = (RecyclerView) findViewById(R.id.account_recycler);
    swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.account_swipe_refresh);
    backgroundImage = (SimpleDraweeView) findViewById(R.id.profile_nav_header_background);
    progressImage = (ImageView)findViewById(R.id.profile_nav_progress_iv);
    avatarImage = (SimpleDraweeView) findViewById(R.id.profile_nav_header_avatar);
    avatarWrapper = findViewById(R.id.nav_header_avatar_wrapper);
    // Tapping the avatar opens the crop flow.
    avatarWrapper.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        onEditProfilePicture(view);
      }
    });

    adapter = new AccountAdapter();
    recyclerView.setAdapter(adapter);

    webView = (WebView) findViewById(R.id.webView);

    resendContainer = findViewById(R.id.resendUI);
    resendButton = (CuxV2AccentedButton) findViewById(R.id.resendEmail);

    toolbar = (Toolbar) findViewById(R.id.toolbar);

    toolbar.setTitle(R.string.account_title);

    onCreateItems();
    findViewById(R.id.profile_nav_header_nickname).setVisibility(View.GONE);
    findViewById(R.id.profile_nav_header_razer_id).setVisibility(View.INVISIBLE);

    swipeRefresh.setOnRefreshListener(refreshListener);
    swipeRefresh.setSize(SwipeRefreshLayout.LARGE);
    swipeRefresh.setColorSchemeResources(R.color.accent);


    // This layout manager reports no vertical scrolling, so the list never scrolls on its own.
    recyclerView.setLayoutManager(new LinearLayoutManager(this) {
      @Override
      public boolean canScrollVertically() {
        //Similarly you can customize "canScrollHorizontally()" for managing horizontal scroll
        return false;
      }
    });

    mLoaderManager  = getLoaderManager();

    // Shows the resend-verification banner when the cached primary email is unverified; a later
    // verified load or onEmailVerify hides it again.
    try {
      UserDataV7 user= CertAuthenticationModel.getInstance().getCachedLoggedInUserData();

      boolean verified = user.getFirstPrimaryEmail().Verified;
      if(!verified) {
        resendContainer.setVisibility(View.VISIBLE);
      }
    } catch (NotLoggedInException e) {
      Log.e("AccountActivity", Log.getStackTraceString(e));
      Log.e("exceptionCaught", "exception:" + e.getMessage());
    }
    resendButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        verifyPresenter.onResendEmail();
      }
    });
  }

  /**
   * Id 600 builds a UserDataJWTV7Loader; id 601 builds a SetProfilePictureLoader with the
   * "profile_picture" bitmap from args, or null without args. Any other id yields null.
   */
  @Override
  public Loader onCreateLoader(int id, Bundle args) {
    switch (id) {
      case LOADER_USER_DATA:
        return new UserDataJWTV7Loader(this);
      case LOADER_AVATAR_PROFILE_UPDATE:
        Bitmap b = null;
        if(args != null) {
          b = args.getParcelable("profile_picture");
        }
        return new SetProfilePictureLoader(this, b);
    }
    return null;
  }

  /**
   * Undoes what onResume and onCreate set up: the refresh listener, the receiver (which may
   * already be gone, hence the catch) and the pubsub observer.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    swipeRefresh.setOnRefreshListener(null);
    swipeRefresh.setRefreshing(false);

    if (requiresProfilePubsub()) {
      try {
        unregisterReceiver(profileReceiver);
      } catch (Exception e) {
        Log.e("AccountActivity", Log.getStackTraceString(e));
      }
    }
    mainHandler.removeCallbacks(reloadUserDataRunnable);

    if(ProfilePubsubListener.getInstance() != null) {
      ProfilePubsubListener.getInstance().removeProfileChangeObserver(this);
    }
  }

  /**
   * Registered during field initialisation, because ActivityResult launchers must be registered
   * before the activity reaches STARTED.
   */
  private final ActivityResultLauncher<CropImageContractOptions> cropLauncher =
      registerForActivityResult(
          new CropImageContract(),
          new ActivityResultCallback<CropImageView.CropResult>() {
            @Override
            public void onActivityResult(final CropImageView.CropResult result) {
              // On a successful crop the local image appears at once: the cached user data gets
              // the content URI as its avatar and is re-rendered, and then loader 601 uploads the
              // downscaled bitmap.
              if (result.isSuccessful()) {
                final Uri imageUri = result.getUriContent();
                Bitmap b = ImageUtils.getDownScaledBitmap(AccountActivity.this, imageUri);

                if (b == null) {
                  return;
                }

                final Animation rotation =
                    AnimationUtils.loadAnimation(AccountActivity.this,
                                                 R.anim.cux_profile_image_anim);
                progressImage.setVisibility(View.VISIBLE);
                progressImage.startAnimation(rotation);
                // The crop result arrives just before this activity resumes, and this flag keeps
                // that resume from re-rendering or reloading over the preview.
                skipNextResume = true;

                try {
                  UserDataV7 cachedData =
                      CertAuthenticationModel.getInstance().getCachedLoggedInUserData();

                  previousAvatarUrl = cachedData.GetAvatarUrl();
                  cachedData.SetAvatarUrl(imageUri.toString());
                  loadAvatar(cachedData);
                  onUserDataLoaded(cachedData);
                } catch (NotLoggedInException e) {
                  Log.e("AccountActivity", Log.getStackTraceString(e));
                  Log.e("exceptionCaught", "exception:" + e.getMessage());
                }


                Bundle bundle = new Bundle();
                bundle.putParcelable("profile_picture", b);

                mLoaderManager.restartLoader(LOADER_AVATAR_PROFILE_UPDATE, bundle, AccountActivity.this);
              }
            }
          });

  /**
   * A null source URI in CropImageContractOptions leaves the choice of image to the cropper;
   * guidelines are on and the crop is fixed at 1:1.
   */
  public void onEditProfilePicture(final View imageView) {
    final CropImageContractOptions options =
          new CropImageContractOptions(null, new CropImageOptions())
              .setGuidelines(CropImageView.Guidelines.ON)
              .setAspectRatio(1, 1);

      cropLauncher.launch(options);
  }

  /**
   * After verification, new cookies are injected, fresh user data is fetched in the background and
   * the banner is hidden.
   */
  @Override
  public void onEmailVerify() {
    injectNewCookies();
    new FetchUserDataTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    resendContainer.setVisibility(View.GONE);
  }

  @Override
  public void onLoadFinished(Loader loader, final Object data) {
    // Results that arrive while the activity is finishing or destroyed are dropped before any view
    // is touched.
    if(isFinishing() || isDestroyed()) {
      return;
    }
    switch (loader.getId()) {
      case LOADER_USER_DATA:
        swipeRefresh.setRefreshing(false);
        // Valid user data is kept in Constants.cachedAccountData, which case 700 later re-renders.
        if ((data != null) && (data instanceof UserDataV7)) {
          UserDataV7 res = (UserDataV7) data;
          Constants.cachedAccountData = res;
          onUserDataLoaded(res);
          loadAvatar(res);
          if (res.getFirstPrimaryEmail().Verified) {
            // hide the warning if this was previously set.
            resendContainer.setVisibility(View.GONE);
          }
          // Only valid data returns here; any other result for loader 600 runs on into the avatar
          // case below, which hides the spinner and reports an Exception result.
          return;
        }
      case LOADER_AVATAR_PROFILE_UPDATE:
        if(progressImage != null) {
          progressImage.setVisibility(View.GONE);
          Animation anim = progressImage.getAnimation();
          if(anim != null) {
            anim.cancel();
          }
        }
        // An IOException gets the no-network snackbar; any other Exception shows its own message;
        // results that are not exceptions show nothing.
        if (data instanceof Exception) {
          if(data instanceof IOException) {
            runOnUiThread(new Runnable() {
              @Override
              public void run() {
                UiUtils.createNoNetworkSnackbarAndShow(AccountActivity.this,
                                                       findViewById(android.R.id.content));
              }
            });
          } else {
            runOnUiThread(new Runnable() {
              @Override
              public void run() {
                Snackbar.make(findViewById(android.R.id.content), ((Exception) data).getMessage(),
                              Snackbar.LENGTH_SHORT).show();
              }
            });
          }
        }
        break;
      // Id 700 re-renders the cached account data only when the status code is something other
      // than OK and data has been cached.
      case 700:
        if (data == null) {
          return;
        }
        if(!(data instanceof SynapseAuthenticationModel.Status)) {
          return;
        }
        SynapseAuthenticationModel.Status status = (SynapseAuthenticationModel.Status) data;
        if(status.code == SynapseAuthenticationModel.Code.OK) {
          return;
        }

        if (Constants.cachedAccountData == null) {
          return;
        }

        UserDataV7 res = Constants.cachedAccountData;
        onUserDataLoaded(res);
        break;
    }
  }

  /**
   * Skips null data or an empty avatar URL. The header background gets a 150×150 copy of the
   * avatar blurred with radius 15 at low priority, and the avatar view loads the URL unchanged.
   */
  private void loadAvatar(UserDataV7 userData) {
    if(userData == null) {
      return;
    }

    if(TextUtils.isEmpty(userData.GetAvatarUrl())) {
      return;
    }

    ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(userData.GetAvatarUrl()))
                                    .setRequestPriority(Priority.LOW);

    builder.setResizeOptions(new ResizeOptions(150, 150));
    builder.setPostprocessor(new BlurPostprocessor(this, 15));

    ImageRequest request = builder.build();

    PipelineDraweeController controller =
        (PipelineDraweeController) Fresco.newDraweeControllerBuilder().setImageRequest(request).build();

    backgroundImage.setController(controller);
    avatarImage.setImageURI(userData.GetAvatarUrl());
  }

  @Override
  public void onLoaderReset(Loader loader) {

  }

  /**
   * Logging out only closes this screen.
   */
  @Override
  protected void onLoggedOut() {
    System.out.print("");
    finish();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    if (id == android.R.id.home) {
      onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Pairs with onResume: it cancels the pending debounced refresh and detaches from pubsub.
   * unbindService throws IllegalArgumentException when the connection is not bound, which the
   * empty catch absorbs.
   */
  @Override
  protected void onPause() {
    super.onPause();
    handler3.removeCallbacks(refreshUserDataRunnable);
    if (requiresProfilePubsub() ) {
      if(ProfilePubsubListener.getInstance() != null) {
        ProfilePubsubListener.getInstance().removeProfileChangeObserver(this);
      }
      try {
        unbindService(pubsubConnection);
      } catch (Exception ex) {

      }
    }
  }

  /**
   * A pubsub profile change starts a background fetch from the server instead of a loader restart.
   */
  @Override
  public void onProfileUpdate() {
    new FetchUserDataTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                         @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Request code 2 is the permission prompt for the picture; on grant the crop flow opens,
    // otherwise a toast explains it.
    if (requestCode == 2) {
      if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        onEditProfilePicture(null);
      } else {
        Toast.makeText(this, R.string.profile_permission_request_toast, Toast.LENGTH_LONG).show();
      }
    }
  }

  /**
   * Unless the crop flag is set, this starts the user-data loader, renders the cached login at
   * once, then starts the pubsub service and registers for its broadcast.
   */
  @Override
  protected void onResume() {
    super.onResume();
    if(skipNextResume) {
      skipNextResume = false;
      return;
    }

    if(recentChange) {
      recentChange = false;
      Bundle b = new Bundle();
      // With FORCE_REFRESH under this key, the loader is asked to skip any cached result after an
      // email change.
      b.putSerializable("com.tallavik.cux.userdatav7loader.behavior", UserDataV7Loader.UserDataLoaderBehavior.FORCE_REFRESH);
      mLoaderManager.restartLoader(LOADER_USER_DATA, b, this);
    } else {
      // initLoader reuses an existing loader 600 and its last result, so resuming without changes
      // does not refetch.
      mLoaderManager.initLoader(LOADER_USER_DATA, null, this);
    }
    try {
      userData = CertAuthenticationModel.getInstance().getCachedLoggedInUserData();
      if(userData != null) {
        onUserDataLoaded(userData);
      }
      if(requiresProfilePubsub()) {
        startService(new Intent(this, ProfilePubsubListener.class));

        registerReceiver(profileReceiver, new IntentFilter(ProfilePubsubListener.KEY_SERVICE_FILTER));

        // The observer is also added after a 1000 ms delay, and then only if the listener instance
        // exists; exceptions in this attempt are swallowed.
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            try {
              if(ProfilePubsubListener.getInstance() != null) {
                ProfilePubsubListener.getInstance().addProfileChangeObserver(AccountActivity.this);
              }
            } catch(Exception ex){}
          }
        }, 1000);
      }
    } catch (NotLoggedInException e) {
      Log.e("AccountActivity", Log.getStackTraceString(e));
      Log.e("exceptionCaught", "exception:" + e.getMessage());
    }
  }

  /**
   * Unknown ids (position -1) are ignored.
   */
  protected void removeItemById(int id) {
    int position = adapter.getItemPositionById(id);
    if (position == -1) {
      return;
    }
    adapter.removeItem(position);
  }

  /**
   * All three arguments are ignored; the resend button just shows its own progress state.
   */
  @Override
  public synchronized void showProgress(int progress, int max, boolean indeterminate) {
    resendButton.showProgress();
  }

  @Override
  public void verificationResendFailed(Exception err) {
    resendButton.reset();

    // Network failures get the shared no-network snackbar and skip the message checks.
    if (err instanceof IOException) {
      UiUtils.createNoNetworkSnackbarAndShow(this, findViewById(android.R.id.content));
      return;
    }
    // The exact message "User is already verified." gets its own text, but only when the default
    // locale's language code contains "en"; other locales and other messages get the generic
    // resend error.
    if(err.getMessage() != null && err.getMessage().equals("User is already verified.")){
      Locale.getDefault().getLanguage().toLowerCase();
      if(Locale.getDefault().getLanguage().toLowerCase().contains("en")){
          Snackbar.make(findViewById(android.R.id.content), R.string.email_has_bee_verified,
                        Snackbar.LENGTH_SHORT).show();
      }else{
        Snackbar.make(findViewById(android.R.id.content), R.string.cux_toast_text_error_send_activity_verify_account,
                      Snackbar.LENGTH_SHORT).show();
      }

    }else{
      Snackbar.make(findViewById(android.R.id.content), R.string.cux_toast_text_error_send_activity_verify_account,
                    Snackbar.LENGTH_SHORT).show();
    }
  }

  /**
   * Success returns the button to normal and confirms that the email was sent.
   */
  @Override
  public void verificationResent() {
    resendButton.reset();
    Snackbar.make(findViewById(android.R.id.content), R.string.cux_toast_text_sent_activity_verify_account,
                  Snackbar.LENGTH_SHORT).show();
  }

  /**
   * No presenter is provided to the base class here; resends go through verifyPresenter.
   */
  @Override
  protected Presenter getPresenter() {
    return null;
  }

  @Override
  protected void onAccountRemoved(Account account) {

  }
  /**
   * Adds the observer when the pubsub service connects and removes it on disconnect; both calls
   * use getInstance() without a null check.
   */
  private ServiceConnection pubsubConnection = new ServiceConnection() {
    public void onServiceConnected(ComponentName className,
                                   IBinder service) {

      ProfilePubsubListener.getInstance().addProfileChangeObserver(AccountActivity.this);
    }

    public void onServiceDisconnected(ComponentName className) {
      ProfilePubsubListener.getInstance().removeProfileChangeObserver(AccountActivity.this);
    }
  };

  /**
   * Called once from onCreate, after the adapter exists, to add the screen's rows.
   */
  protected abstract void onCreateItems();

  /**
   * Receives the address returned by the email-change screen (request 3).
   */
  protected abstract void onEmailUpdated(String newEmail);

  /**
   * Renders user data. It runs from the debounced refresh, loader results, resume, background
   * fetches and the crop preview, so it can run often with the same data.
   */
  protected abstract void onUserDataLoaded(UserDataV7 data);

  /**
   * Prefills the input with curVal, with a blank default hint and no content line.
   */
  protected void editString(final String hint, final String curVal, final int position) {
    editString(hint, "", "", curVal, position);
  }

  /**
   * Shows content as the dialog text, with defHint as the input hint and an empty prefill.
   */
  protected void editString(final String hint, final String defHint, final String content,
                            final int position) {
    editString(hint, defHint, content, "", position);
  }

  /**
   * Same as addItemAt(item, position) with the arguments in reverse order.
   */
  protected void addItemAt(int position, AccountItem item) {
    addItemAt(item, position);
  }

  /**
   * Handler on the main looper; onDestroy removes reloadUserDataRunnable from it.
   */
  private Handler mainHandler = new Handler(Looper.getMainLooper());
  /**
   * Fetches and saves the logged-in user's data off the UI thread. Failures are logged and
   * returned as the result, and onPostExecute acts only on a UserDataV7, so errors leave the
   * screen as it was.
   */
  private class FetchUserDataTask extends AsyncTask<String, String, Object> {

    @Override
    protected Object doInBackground(String... strings) {
      try {
        UserDataV7 userDataV7 = CertAuthenticationModel.getInstance()
                                                   .getAndSaveLoggedInUserData();
        return userDataV7;
      } catch (InvalidTokenException ite) {
        Log.e("AccountActivity", Log.getStackTraceString(ite));
        Log.e("exceptionCaught", "exception:" + ite.getMessage());
        return ite;
      } catch (IOException ioe) {
        Log.e("AccountActivity", Log.getStackTraceString(ioe));
        Log.e("exceptionCaught", "exception:" + ioe.getMessage());
        return ioe;
      } catch (CopException ce) {
        Log.e("AccountActivity", Log.getStackTraceString(ce));
        Log.e("exceptionCaught", "exception:" + ce.getMessage());
        return ce;
      } catch (Exception e) {
        Log.e("AccountActivity", Log.getStackTraceString(e));
        Log.e("exceptionCaught", "exception:" + e.getMessage());
        return e;
      }
    }

    @Override
    protected void onPostExecute(final Object o) {
      super.onPostExecute(o);

      if ((o != null) && (o instanceof UserDataV7)) {
        userData = (UserDataV7) o;
        loadAvatar(userData);
        onUserDataLoaded(userData);
      }
    }

  }

  /**
   * Restarts loader 600 unless the activity is finishing or destroyed.
   */
  private Runnable reloadUserDataRunnable = new Runnable() {
                                             @Override
                                             public void run() {
                                               if(isDestroyed() || isFinishing()) {
                                                 return;
                                               }
                                               mLoaderManager.restartLoader(LOADER_USER_DATA, null, AccountActivity.this);
                                             }
                                           };


  /**
   * Single-line input dialog: oldVal fills the field, defHint is the hint and content appears only
   * when non-empty. The row position goes in the tag, and on submit the row's subtext shows the
   * new value before the listener receives it.
   */
  protected void editString(String hint, String defHint, String content, String oldVal,
                            final int position) {
    MaterialDialog.Builder b = new MaterialDialog.Builder(this)
        .title(getString(R.string.account_dialog_set_title, hint))
        .inputType(InputType.TYPE_CLASS_TEXT)
        .input(defHint, oldVal, new MaterialDialog.InputCallback() {
          @Override
          public void onInput(MaterialDialog dialog, CharSequence input) {
            if (dialog.getTag() instanceof Integer) {
              int adapterPosition = (int) dialog.getTag();
              AccountItemEditable item =
                  (AccountItemEditable) adapter.getItemByPosition(adapterPosition);

              try {
                // Failures while setting the subtext are only logged, so the listener still gets
                // the value.
                item.setSubText(SpannableString.valueOf(input.toString()));
              } catch (Exception e) {
                Log.e("AccountActivity", Log.getStackTraceString(e));
              }

              if (item.getListener() != null) {
                item.getListener().onEditSave(input.toString());
              }
            }
          }
        })
        .positiveText(R.string.account_dialog_save)
        .negativeText(R.string.account_dialog_cancel)
        .tag(position);
    if((content != null) && !content.isEmpty()) {
      b.content(content);
    }
    b.show();
  }

}
