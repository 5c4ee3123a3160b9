/*
 * Adapter that turns a list of AccountModel into rows, each showing razerId, email and an avatar,
 * and reports row taps and menu taps to the fragment's listener. Selection is not kept in the
 * adapter: it lives in each model's selected flag. The adapter changes that flag and asks for a
 * rebind, and onBindViewHolder draws the highlight from it. Each mutator sends the narrowest
 * matching notify call, so only affected rows are rebound.
 */
package com.tallavik.android.ui.fragment;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tallavik.android.ui.R;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link AccountModel} and makes a call to the
 * specified {@link AccountListFragment.OnListFragmentInteractionListener}.
 *
 */
public class AccountRecyclerView extends RecyclerView.Adapter<AccountRecyclerView.ViewHolder> {

    /**
     * The constructor keeps the given list itself, so the mutators below change the caller's list
     * too.
     */
    private final List<AccountModel> items;
    private final AccountListFragment.OnListFragmentInteractionListener listener;

    public AccountRecyclerView(List<AccountModel> items, AccountListFragment.OnListFragmentInteractionListener listener) {
        this.items = items;
        this.listener = listener;
    }

    /**
     * Notifies at the old size, which is the new item's index. For example, with two items, the
     * third is reported inserted at position 2.
     */
    public void addAccount(AccountModel accountModel) {
        final int p = items.size();
        items.add(accountModel);
        notifyItemInserted(p);
    }

    public void clear() {
        items.clear();
        // Every position is gone, so a full data-set change is sent rather than per-item removals.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns the first model whose selected flag is set, or null when none is.
     */
    public AccountModel getSelectedIAccount() {
        for (AccountModel a: items) {
            if (a.selected) {
                return a;
            }
        }
        return null;
    }

    /**
     * indexOf relies on AccountModel.equals. A model not in the list gives -1 and is ignored.
     */
    public void removeAccount(AccountModel accountModel) {
        final int p = items.indexOf(accountModel);
        if (p>-1) {
            items.remove(p);
            notifyItemRemoved(p);
        }
    }

    /**
     * Clears every selected flag and rebinds each row that had one, then marks the given model. If
     * the model is not in the list its flag is still set, but no row is rebound for it.
     */
    public void selected(AccountModel accountModel) {
        int pos = 0;
        for (AccountModel a: items) {
            if (a.selected) {
                a.selected = false;
                notifyItemChanged(pos);
            }
            pos++;
        }


        accountModel.selected = true;
        final int p = items.indexOf(accountModel);
        if (p>-1)
            notifyItemChanged(p);
    }

    /**
     * Matches by email rather than identity so a model from before a rebuild can be found again.
     * Only the first match is marked, and other selections are left as they are.
     */
    public void setSelected(AccountModel accountModel) {
        int pos = 0;
        for (AccountModel a: items) {
            if (a.email.equals(accountModel.email)) {
                a.selected = true;
                notifyItemChanged(pos);
                return;
            }
            pos++;
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final AccountModel r = items.get(position);
        holder.mItem = r;


        holder.menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(v.getContext()).setAdapter(new ArrayAdapter<String>(v.getContext(), android.R.layout.simple_list_item_single_choice, new String[] {"Remove"}) , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(v.getContext(), R.string.remove_account_singular, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        holder.mIdView.setText(r.razerId);
        holder.mContentView.setText(r.email);
        String imageUrl = r.avatarUrl;
        // An empty or null avatar URL falls back to the bundled account-circle drawable, loaded
        // through a resource URI.
        if (TextUtils.isEmpty(imageUrl))
            holder.mAvatar.setImageURI(UriUtil.getUriForResourceId(R.drawable.ic_account_circle_white));
        else
            holder.mAvatar.setImageURI(imageUrl);

        // Reads holder.mItem at click time, not r, so a recycled holder reports the item it
        // currently shows.
        holder.mView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Notify the active callbacks interface (the activity, if the
                            // fragment is attached to one) that an item has been selected.
                            listener.onListFragmentInteraction(holder.mItem);
                        }
                    }
                });

        // Both branches set the background and menu alpha, because a recycled holder may still
        // carry the look of a previously selected row.
        if (r.selected) {
            holder.mView.setBackgroundResource(R.drawable.selectable_dark_bg);
            holder.menu.setAlpha(1.0f);


        }
        else {
            holder.mView.setBackgroundResource(0);
            holder.menu.setAlpha(0.5f);

        }

        // This listener is set last, so it is the one the menu button keeps; it reports the button
        // and the bound item to the host.
        holder.menu.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Notify the active callbacks interface (the activity, if the
                            // fragment is attached to one) that the item menu was opened.
                                listener.onListMenuOpen(v, holder.mItem);
                            }
                    }
                });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_accountitem, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Caches the row's child views once per holder. mItem is reassigned on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final AppCompatTextView mIdView;
        public final AppCompatTextView mContentView;
        public final SimpleDraweeView mAvatar;
        public final ImageButton menu;
        public AccountModel mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mIdView = (AppCompatTextView) view.findViewById(R.id.id);
            mContentView = (AppCompatTextView) view.findViewById(R.id.content);
            mAvatar = (SimpleDraweeView) view.findViewById(R.id.avatar);
            menu = (ImageButton)view.findViewById(R.id.remove);
        }

        @Override
        public String toString() {
            // Adds the shown email to the default text, for logging.
            return super.toString() + " '" + mContentView.getText() + "'";
        }
    }
}
