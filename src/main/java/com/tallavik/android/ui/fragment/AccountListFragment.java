/*
 * Shows the device's certificate-holding accounts and lets the host activity select, mark active,
 * remove or deauthorize them through the shared AccountManager. onCreate reads the column count
 * and gets the AccountManager and authentication model. onCreateView builds the views and an empty
 * adapter, and each onResume refills it through updateAccountList. That method shows a list when
 * more than one certified account exists and a single account card when exactly one does. The
 * other public methods match an AccountModel back to a system Account by uuid, razerId or email.
 * The host must implement OnListFragmentInteractionListener, or attaching fails.
 */
package com.tallavik.android.ui.fragment;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tallavik.android.auth.base.CommonConstants;
import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.auth.model.ModelCache;
import com.tallavik.android.auth.model.SynapseAuthenticationModel;
import com.tallavik.android.core.NotLoggedInException;
import com.tallavik.android.core.UserDataV7;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.utils.LoginUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A fragment representing a list of Items.
 * <p/>
 */
public class AccountListFragment extends Fragment {


    /**
     * Grid column count taken from the "column-count" argument in onCreate; 1 or less gives a
     * vertical list in onCreateView.
     */
    private int columnCount = 1;
    /**
     * Host activity set in onAttach and set to null in onDetach, so every callback site checks it
     * for null first.
     */
    private OnListFragmentInteractionListener listener;
    private AccountManager accountManager;

    RecyclerView recyclerView;
    /**
     * Created in onCreateView; updateAccountList, remove and select all use it, so they must only
     * run once the view exists.
     */
    private AccountRecyclerView adapter;

    /**
     * These four views are used only in single-account mode; list mode hides them.
     */
    private SimpleDraweeView avatarView;
    private AppCompatTextView emailView;
    private AppCompatTextView nicknameView;
    private View removeView;


    /**
     * Taken from ModelCache in onCreate; used to parse stored user data and to deauthorize a
     * device and account.
     */
    private SynapseAuthenticationModel authenticationModel;

    /**
     * Rebuilds the display from the certified accounts: none leaves the adapter empty, one fills
     * the card views, and more than one fills the list without anon accounts. The selected model
     * is saved before clear() so the highlight can be put back afterwards.
     */
    private void updateAccountList() {
        AccountModel selectedAccount = adapter.getSelectedIAccount();

        adapter.clear();

        final Account[] accounts = CertAuthenticationModel.getInstance().getAccountsWithCert();
        if (accounts.length > 0) {
            if (accounts.length > 1) {
                for (Account account : accounts) {
                    // do not show anon account
                    if (!CertAuthenticationModel.isAnonAccount(accountManager,account)) {
                        // List mode reads the cert user-data key first and falls back to the XML
                        // key. If reading or parsing throws, the account is still added without
                        // user data, so one bad record does not drop it from the list.
                        try {
                            String accountData = accountManager.getUserData(account, "com.tallavik.account.sso.cert.userdata");
                            if (TextUtils.isEmpty(accountData))
                            {
                                accountData = accountManager.getUserData(account, "com.tallavik.account.user_data_xml");
                            }

                            UserDataV7 ud = authenticationModel.getUserDataV7FromString(accountData);
                            adapter.addAccount(new AccountModel(getActivity(), accountManager, account, ud));
                        } catch (Exception ex) {
                            Log.e("exceptionCaught", "exception:" + ex.getMessage());
                            adapter.addAccount(new AccountModel(getActivity(), accountManager, account));
                        }
                    }
                }

                recyclerView.setVisibility(View.VISIBLE);
                nicknameView.setVisibility(View.GONE);
                emailView.setVisibility(View.GONE);
                avatarView.setVisibility(View.GONE);
                removeView.setVisibility(View.GONE);

                // setSelected matches by email, so the highlight moves to the rebuilt model with
                // the same email, not to the old object.
                if (selectedAccount != null) {
                    adapter.setSelected(selectedAccount);
                }

            }
            else {
                recyclerView.setVisibility(View.GONE);
                nicknameView.setVisibility(View.VISIBLE);
                emailView.setVisibility(View.VISIBLE);
                avatarView.setVisibility(View.VISIBLE);
                // Single-account mode. The adapter was cleared above, so the list is empty while
                // hidden.
                final AccountModel acc = new AccountModel(getActivity(), accountManager, accounts[0]);
                nicknameView.setText(acc.razerId);

                // The key order here is the reverse of list mode: the XML user data is tried first
                // and the cert key is the fallback.
                String accountData = accountManager.getUserData(accounts[0], "com.tallavik.account.user_data_xml");
                if (TextUtils.isEmpty(accountData))
                {
                    accountData = accountManager.getUserData(accounts[0], "com.tallavik.account.sso.cert.userdata");
                }
                UserDataV7 ud = authenticationModel.getUserDataV7FromString(accountData);
                // With no parsed user data, the card falls back to the model's own email and
                // leaves the avatar unset.
                if (ud != null) {
                    emailView.setText(ud.GetPrimaryEmail().Login);
                    avatarView.setImageURI(ud.GetAvatarUrl());
                }
                else
                {
                    emailView.setText(acc.email);
                }

                removeView.setVisibility(View.VISIBLE);
                // Replaces the no-op listener set in onCreateView, so the remove button opens the
                // host's menu for this one account.
                removeView.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    listener.onListMenuOpen(v, acc);
                                }
                            }
                        });

                // With only one account, it is reported to the host as the chosen one straight
                // away, with no tap needed.
                if (listener != null)
                    listener.onListFragmentInteraction(acc);

            }
        } else {
            // nothing signed in yet
            System.out.print("");
        }
    }

    /**
     * Stores the column count in the arguments so it survives fragment recreation. For example,
     * newInstance(2) makes onCreateView use a two-span GridLayoutManager.
     */
    public static AccountListFragment newInstance(int columnCount) {
        AccountListFragment fragment = new AccountListFragment();
        Bundle args = new Bundle();
        args.putInt("column-count", columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Looks through the certified accounts for the first match. With no razerId it matches the
     * account name to the email; otherwise it matches the UUID in the stored user data to razerId.
     * The first match is then deauthorized. It throws if called on the main thread, so callers
     * must use a background thread.
     */
    public void deauthorizeAccount(AccountModel acc) {
        if(Looper.getMainLooper().getThread().equals(Thread.currentThread())) {
            throw new RuntimeException("Network process. call outside the main ui. ");
        }

        // loop though certified accounts
        Account[] signedAccounts = accountManager.getAccountsByType(CommonConstants.getAccountTypeCert(getContext()));
        Account selected = null;
        for (Account a: signedAccounts) {
            if (acc.razerId == null) {
                if (a.name.equals(acc.email)) {
                    selected = a;
                    break;
                }
            }
            else {
                try {
                    if (acc.razerId.equals(CertAuthenticationModel.getInstance().getUserDataFromAccount(a).getUUID())) {
                        selected = a;
                        break;
                    }
                } catch (NotLoggedInException e) {
                    // An account whose user data cannot be read is skipped, and the search goes on
                    // with the next one.
                    Log.e("exceptionCaught", "exception:" + e.getMessage());
                }
            }
        }

        // With no matching account, the method returns without deauthorizing anything.
        if (selected == null)
            return;

        // deauthorize and remove
        authenticationModel.deauthorizeDeviceAndAccount(selected);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing at attach time means the listener is never of the wrong type later.
        if (context instanceof OnListFragmentInteractionListener) {
            listener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnBackupCodeListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountManager = (AccountManager) getActivity().getSystemService(Context.ACCOUNT_SERVICE);
        if (getArguments() != null) {
            columnCount = getArguments().getInt("column-count");
        }
        // Must run before onResume, because updateAccountList and deauthorizeAccount use this
        // model.
        authenticationModel = ModelCache.getInstance(getContext()).getAuthenticationModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_accountitem_list, container, false);

        avatarView = view.findViewById(R.id.avatar);
        emailView = view.findViewById(R.id.email);
        nicknameView = view.findViewById(R.id.nickname);
        removeView = view.findViewById(R.id.remove);
        // Visible with a no-op click until updateAccountList either sets the real listener in
        // single mode or hides the button in list mode.
        removeView.setVisibility(View.VISIBLE);
        removeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


        // Set the adapter
        Context context = view.getContext();
        recyclerView = view.findViewById(R.id.list);
        if (columnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(context, columnCount));
        }

        // The adapter gets the listener as it is at view creation. onAttach has already run by
        // then, so it is the host activity.
        adapter = new AccountRecyclerView(new ArrayList<AccountModel>(), listener);
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume picks up accounts that were added or removed while the
        // fragment was in the background.
        updateAccountList();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Removes the model from the adapter, then deletes every certified or plain account that
     * matches it by uuid, by account name against email, or by sso id against razerId. All three
     * comparisons ignore case, and any one is enough. A null model does nothing.
     */
    public void remove(AccountModel a) {
        if (a == null)
            return;
        final Account[] signedAccounts = accountManager.getAccountsByType(CommonConstants.getAccountTypeCert(getContext()));
        final Account[] unsignedAccounts = accountManager.getAccountsByType(CommonConstants.getAccountType(getContext()));

        ArrayList<Account> accounts = new ArrayList<>();
        accounts.addAll(Arrays.asList(signedAccounts));
        accounts.addAll(Arrays.asList(unsignedAccounts));

        // The loop walks this fixed snapshot of both account types, counted before any removal.
        int initialSize = accounts.size();
        Account[] accountsArray = new Account[initialSize];
        accounts.toArray(accountsArray);

        adapter.removeAccount(a);

        for (int i=0;i<initialSize;i++) {
            Account acc = accountsArray[i];
            String uuid = accountManager.getUserData (accountsArray[i], "com.tallavik.account.uuid");
            String sso = accountManager.getUserData (accountsArray[i], "com.tallavik.account.sso.id");
            if (!(a.uuid!=null && a.uuid.equalsIgnoreCase(uuid)) && !(acc.name!=null && acc.name.equalsIgnoreCase(a.email)) && !(a.razerId!=null && a.razerId.equalsIgnoreCase(sso))) {
                continue;
            }

            // From API 22 the account is removed at once. On older systems, removeAccount runs
            // asynchronously and posts its (null) callback to a Handler on the current thread.
            if (Build.VERSION.SDK_INT >= 22)
                accountManager.removeAccountExplicitly(acc);
            else
                accountManager.removeAccount(acc, null, new android.os.Handler());

        }

        // Uses the adapter count after the removal above to tell the host it should go back to
        // sign-in.
        if (adapter.getItemCount() == 0) {
            // notify that there are no more accounts
            if (listener != null)
                listener.noMoreAccountsGoToSignin();
        }

        // Refreshes only when exactly two accounts existed before removal. For example, with two
        // certified accounts and one removed, the refresh switches to the single-account card.
        // Before API 22 the refresh is delayed 500 ms so the asynchronous removal can finish
        // first.
        if (initialSize == 2) {
            if (Build.VERSION.SDK_INT < 22) {
                final Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateAccountList();
                    }
                }, 500);
            }
            else
                updateAccountList();
        }
    }

    /**
     * Marks the model selected in the adapter, then returns the first certified account whose name
     * equals the email when razerId is null, or whose sso id equals razerId, compared
     * case-sensitively. It returns null for a null model or when nothing matches, though the
     * adapter selection is still changed.
     */
    public Account select(AccountModel accountModel) {
        if (accountModel == null)
            return null;

        adapter.selected(accountModel);
        final Account[] signedAccounts = accountManager.getAccountsByType(CommonConstants.getAccountTypeCert(getContext()));


        for (Account a: signedAccounts) {
            boolean auth = (accountModel.razerId == null) ? a.name.equals(accountModel.email) : accountModel.razerId.equals(accountManager.getUserData(a, "com.tallavik.account.sso.id"));

            if (!auth)
                continue;

            return a;
        }
        return null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     * <p/>
     */
    public interface OnListFragmentInteractionListener {

        /**
         * Called when an account is chosen, either by tapping a row or automatically when it is
         * the only one.
         */
        void onListFragmentInteraction(AccountModel item);

        /**
         * Called after a removal leaves the adapter empty.
         */
        void noMoreAccountsGoToSignin();

        /**
         * Gets the clicked view, so the host can place its menu next to it.
         */
        void onListMenuOpen(View clickView, AccountModel item);
    }

    /**
     * With a signedCert it searches the certified accounts, matching the stored uuid
     * case-insensitively or the email when uuid is null. Without one it searches the plain
     * accounts by sso id against razerId, or by email. Only the first match gets the active state,
     * tagged with this app's package name; if none matches, nothing changes.
     */
    public void setToActive(AccountModel a, boolean state)
    {
        if (a == null)
            return;
        if (a.signedCert != null) {
            final Account[] signedAccounts = accountManager.getAccountsByType(CommonConstants.getAccountTypeCert(getContext()));
            for (Account certifiedAcc : signedAccounts) {
                boolean auth = (a.uuid == null) ? certifiedAcc.name.equals(a.email) : a.uuid.equalsIgnoreCase(accountManager.getUserData(certifiedAcc, "com.tallavik.account.uuid"));
                if (!auth)
                    continue;
                LoginUtils.setAccountIsActive(accountManager, certifiedAcc, state, getActivity().getPackageName());
                break;
            }
        }
        else {
            final Account[] unsignedAccounts = accountManager.getAccountsByType(CommonConstants.getAccountType(getContext()));
            for (Account unCertifiedAcc : unsignedAccounts) {
                boolean auth = (a.razerId == null) ? unCertifiedAcc.name.equals(a.email) : a.razerId.equals(accountManager.getUserData(unCertifiedAcc, "com.tallavik.account.sso.id"));
                if (!auth)
                    continue;
                LoginUtils.setAccountIsActive(accountManager, unCertifiedAcc, state, getActivity().getPackageName());
                break;
            }
        }
    }
}
