/*
 * Shows a dialog asking the user to verify an email address, listing the features that need it,
 * with an okay button and a resend button. createInstance stores the features array and the email
 * in the argument Bundle, and onCreateView reads them back to build the feature list through
 * FeatureAdapter and FeatureViewHolder. Each onResume binds the profile service, reloads the user
 * data on a background AsyncTask and, when that address is a verified email login, notifies the
 * listener and dismisses. onPause undoes these steps, so the two must stay paired. Resend requests
 * go to VerifyAccountPresenter, and their outcome arrives through the VerifyAccountView callbacks.
 */
package com.tallavik.android.ui.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallavik.android.auth.model.ModelCache;
import com.tallavik.android.core.LoginData;
import com.tallavik.android.core.UserDataV7;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.components.CuxV2AccentedButton;
import com.tallavik.android.ui.components.CuxV2AccentedStroke3Dp;
import com.tallavik.android.ui.presenter.VerifyAccountPresenter;
import com.tallavik.android.ui.services.ProfilePubsubListener;
import com.tallavik.android.ui.utils.Constants;
import com.tallavik.android.ui.utils.UiUtils;
import com.tallavik.android.ui.view.VerifyAccountView;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class FragmentVerifyEmailDialog extends DialogFragment implements VerifyAccountView, ProfilePubsubListener.IProfileChange {

    /**
     * Host callbacks. onEmailVerified fires when verification is detected, onDismiss fires
     * whenever the dialog is dismissed, and onOkay gets this dialog so the host decides whether to
     * close it.
     */
    public interface OnConfirmListener {
        void onEmailVerified();
        void onDismiss();
        void onOkay(DialogFragment dialog);
    }

    /**
     * A title and description pair, Parcelable so that an array of them can live in the argument
     * Bundle; writeToParcel and the Parcel constructor must keep the same order, title then
     * description.
     */
    public static class FeatureItem implements Parcelable {
        private String title;
        private String description;

        public FeatureItem(String title,
                           String description) {
            this.title = title;
            this.description = description;
        }

        /**
         * Reads in the order writeToParcel wrote; swapping either side would swap the title and
         * the description.
         */
        public FeatureItem(Parcel in) {
            title = in.readString();
            description = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(description);
        }

        public static final Creator<FeatureItem> CREATOR = new Creator<FeatureItem>() {
            @Override
            public FeatureItem createFromParcel(Parcel in) {
                return new FeatureItem(in);
            }

            @Override
            public FeatureItem[] newArray(int size) {
                return new FeatureItem[size];
            }
        };
    }

    private class FeatureViewHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView itemNumberView;
        public AppCompatTextView itemTitleView;
        public AppCompatTextView itemDescriptionView;

        public FeatureViewHolder(View view) {
            super(view);
            itemNumberView = view.findViewById(R.id.itemNumber);
            itemTitleView = view.findViewById(R.id.itemTitle);
            itemDescriptionView = view.findViewById(R.id.itemDescription);
        }

        /**
         * When pos is null the number view is left unchanged; the adapter passes null only for a
         * one-item list.
         */
        public void bind(FeatureItem item, Integer pos) {
            itemTitleView.setText(item.title);
            itemDescriptionView.setText(item.description);

            if (null != pos)
                itemNumberView.setText(pos.toString());
        }
    }

    private class FeatureAdapter extends RecyclerView.Adapter<FeatureViewHolder> {
        private List<FeatureItem> items;

        public FeatureAdapter(List<FeatureItem> items) {
            this.items = items;
        }

        @Override
        public void onBindViewHolder(FeatureViewHolder holder, int pos) {
            // Numbers are 1-based and appear only for lists of more than one item: three items
            // show 1, 2 and 3, while a single item gets null.
            holder.bind(items.get(pos), items.size() > 1 ? pos + 1 : null);
        }

        @Override
        public FeatureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // A one-item list gets its own row layout. Inflating with a null parent means the row
            // root's layout_ attributes are not applied.
            View view = LayoutInflater.from(getActivity()).inflate(items.size() == 1 ?
                    R.layout.cux_dialog_verify_email_feature_item_single :
                    R.layout.cux_dialog_verify_email_feature_item,
                    null);
            return new FeatureViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * The address to check and to resend to, read from the arguments in onCreateView.
     */
    private String email;
    private RecyclerView featureList;
    private CuxV2AccentedButton okayButton;
    private CuxV2AccentedStroke3Dp resendButton;
    private AppCompatTextView titleView;
    private AppCompatTextView bodyView;
    private AppCompatTextView sentView;
    private AppCompatTextView tryAgainView;
    private OnConfirmListener confirmListener;
    private VerifyAccountPresenter presenter;
    private View rootView;
    /**
     * Kept so that onPause can cancel the check started by onResume.
     */
    private AsyncTask verifyTask;
    /**
     * Set from the cache in onResume and replaced by the background fetch; its UUID keys that
     * fetch.
     */
    UserDataV7 userData;
    /**
     * A null features array throws at once. The listener is kept as a field, not in the Bundle.
     */
    public static FragmentVerifyEmailDialog createInstance(FeatureItem[] features,
                                                           String email,
                                                           OnConfirmListener onConfirmListener) {
        if (null == features)
            throw new RuntimeException("features cant be null");
        Bundle dialogArgs = new Bundle();
        FragmentVerifyEmailDialog dialog = new FragmentVerifyEmailDialog();
        dialog.setOnConfirmListener(onConfirmListener);
        dialogArgs.putParcelableArray("features", features);
        dialogArgs.putString("email", email);
        dialog.setArguments(dialogArgs);
        return dialog;
    }

    @Override
    public void showProgress(int items, int position, boolean animated) {

    }

    /**
     * Progress is shown on the resend button itself, so hiding it only resets that button;
     * showProgress and close do nothing here.
     */
    @Override
    public void hideProgress() {
        resendButton.reset();
    }

    @Override
    public void close() {

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The window background is made transparent so only the inflated layout's own shape shows.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.setTitle(null);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Expects arguments set by createInstance; getArguments is used without a null check.
        super.onCreateView(inflater, container, savedInstanceState);

        Bundle args = getArguments();

        email = args.getString("email");
        rootView = inflater.inflate(R.layout.cux_dialog_verify_email, null);
        titleView = rootView.findViewById(R.id.title);
        bodyView = rootView.findViewById(R.id.body);
        sentView = rootView.findViewById(R.id.sent);
        tryAgainView = rootView.findViewById(R.id.tryAgain);
        okayButton = rootView.findViewById(R.id.okayButton);
        okayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does not dismiss; closing is left to the listener.
                if (null != confirmListener)
                    confirmListener.onOkay(FragmentVerifyEmailDialog.this);
            }
        });
        resendButton = rootView.findViewById(R.id.resendButton);
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The presenter is assigned later in this method, before any click can be
                // delivered.
                presenter.onResendEmail();
            }
        });
        featureList = rootView.findViewById(R.id.recycler);

        // Starts empty so a failed read or cast leaves zero features. That gives an empty list and
        // the single-feature body text, because 0 is not greater than 1.
        FeatureItem[] items = new FeatureItem[0];

        try {
            items = (FeatureItem[]) args.getParcelableArray("features");
        } catch (Exception e) {

        }

        bodyView.setText(items.length > 1 ? R.string.email_verification_is_required_if_you_want_to_use_the_following_features : R.string.this_feature_requires_email_verification);
        presenter = new VerifyAccountPresenter(getActivity(), this);
        featureList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        featureList.setAdapter(new FeatureAdapter(Arrays.<FeatureItem>asList(items)));
        return rootView;
    }

    /**
     * Also runs after the dismiss() calls in the verification paths, so the host then sees
     * onEmailVerified followed by onDismiss.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (null != confirmListener)
            confirmListener.onDismiss();
    }

    /**
     * Starts a background refresh of the user data, whose result is not stored, and then notifies
     * and dismisses right away without waiting; without a listener, nothing closes.
     */
    @Override
    public void onEmailVerify() {

        Thread thread = new Thread()
        {
            @Override
            public void run() {
                super.run();
                try {

                    // The session token is refreshed first because the fetch takes it as its
                    // cookie.
                    String cookie = ModelCache.getInstance(getActivity()).getAuthenticationModel().refreshAndGetCopSessionToken();
                    ModelCache.getInstance(getActivity()).
                            getAuthenticationModel().
                            getUserDataV7(userData.getUUID(), cookie);
                    System.out.print("");

                }catch (Exception ex)
                {
                   Log.e("exceptionCaught","exception:"+ex.getMessage());
                }

            }
        };
        thread.start();
        if (null != confirmListener) {
            confirmListener.onEmailVerified();
            dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Must match the bindService in onResume; the observer is removed directly as well, in
        // case the connection callback does not run.
        getActivity().unbindService(connection);
        if (ProfilePubsubListener.getInstance() != null)
            ProfilePubsubListener.getInstance().removeProfileChangeObserver(this);


        // cancel(true) interrupts the worker, and a cancelled AsyncTask skips onPostExecute, so a
        // paused dialog is not dismissed by a late result.
        if (verifyTask != null && verifyTask.getStatus().equals(AsyncTask.Status.RUNNING))
            verifyTask.cancel(true);


    }

    @Override
    public void onResume() {


        // Read on the main thread; the background task needs its UUID.
        userData = ModelCache
                .getInstance(getActivity())
                .getAuthenticationModel()
                .getCachedUserData();

        // The width becomes the screen width less 32dp on each side. For example, if dpToPixel(32)
        // gives 96 on a 1080px screen, the width is 1080 - 192 = 888.
        WindowManager.LayoutParams params =
                getDialog().getWindow().getAttributes();
        WindowManager manager =
                ((WindowManager) getActivity()
                        .getWindowManager());
        Point size = new Point();
        Display display = manager.getDefaultDisplay();
        display.getSize(size);
        params.width = size.x - (UiUtils.dpToPixel(32) * 2);
        getDialog().getWindow().setAttributes(params);
        super.onResume();
        // BIND_AUTO_CREATE creates the service if needed; the connection registers this dialog as
        // a profile observer once it is connected.
        getActivity().bindService(
                new Intent(getActivity(), ProfilePubsubListener.class),
                connection,
                Context.BIND_AUTO_CREATE);

        // Runs on the thread pool executor rather than the default serial one; the email is passed
        // as strings[0].
        verifyTask = new AsyncTask<String, String, Boolean>()
        {
           @Override
           protected Boolean doInBackground(String... strings) {
               try
               {

                   String cookie = ModelCache.getInstance(getActivity()).getAuthenticationModel().refreshAndGetCopSessionToken();
                    userData = ModelCache.getInstance(getActivity()).
                           getAuthenticationModel().
                           getUserDataV7(userData.getUUID(), cookie);

                   // Publishes the fresh data for other screens through the shared static field.
                   Constants.cachedAccountData = userData;
                   System.out.print("");

               }catch (Exception ex)
               {
                  // A failed fetch is only logged and returns false just if logging throws.
                  // Otherwise the check below runs against whatever userData holds, which is the
                  // cached copy.
                  try
                  {
                      Log.e("exceptionCaught","exception:"+ex.getMessage());
                  }catch (Exception ex2)
                  {
                      return false;
                  }
               }
               try
               {
                   // Null data, for example an empty cache whose getUUID() threw above, counts as
                   // not verified.
                   if(userData == null)
                       return false;

                   int emailCount = userData.GetEmailLoginCount();
                   for (int i = 0; i < emailCount; i++) {
                       LoginData loginData = userData.GetEmailLogin(i);
                       if (strings[0].equalsIgnoreCase(loginData.Login) && loginData.Verified)
                           return true;
                   }
               }catch (Exception ex)
               {

               }

               return false;
           }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                if (aBoolean) {
                    if (null != confirmListener)
                        confirmListener.onEmailVerified();
                    dismiss();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, email);
    }

    /**
     * Returns this so the call can be chained.
     */
    public FragmentVerifyEmailDialog setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.confirmListener = onConfirmListener;
        return this;
    }

    @Override
    public String emailToResend() {
        return email;
    }

    @Override
    public void onAccountDeleted() {

    }

    @Override
    public void verificationResendFailed(Exception e) {
        if (e.getMessage() != null && (e.getMessage().equals("User is already verified.")))
        {
            String lang = Locale.getDefault().getLanguage().toLowerCase();
            if(Locale.getDefault().getLanguage().toLowerCase().contains("en"))
            {
                Toast.makeText(getActivity(), R.string.email_has_bee_verified, Toast.LENGTH_SHORT).show();
            }else
            {
                Toast.makeText(getActivity(), R.string.cux_toast_text_error_send_activity_verify_account, Toast.LENGTH_SHORT).show();
            }

        }else if (e instanceof IOException) {
            UiUtils.createNoNetworkSnackbarAndShow(getActivity(), rootView);
        } else {
            Toast.makeText(getActivity(), R.string.cux_toast_text_error_send_activity_verify_account, Toast.LENGTH_SHORT).show();
        }

        // Shows the try-again hint for 3000 ms, then resets the resend button and hides the hint
        // again; exceptions from that delayed update are swallowed.
        tryAgainView.setVisibility(View.VISIBLE);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    resendButton.reset();
                    tryAgainView.setVisibility(View.GONE);
                }catch (Exception ex){}
            }
        },3000);
    }

    @Override
    public void verificationResent() {
        resendButton.setEnabled(true);
        resendButton.reset();
        sentView.setVisibility(View.VISIBLE);
        resendButton.setVisibility(View.GONE);
    }

    /**
     * Observer registration follows the service connection: it is added on connect and removed on
     * disconnect.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName components, IBinder binder) {
            ProfilePubsubListener.getInstance().addProfileChangeObserver(FragmentVerifyEmailDialog.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName components) {
            ProfilePubsubListener.getInstance().removeProfileChangeObserver(FragmentVerifyEmailDialog.this);
        }
    };

    @Override
    public void onProfileUpdate() {

    }
}
