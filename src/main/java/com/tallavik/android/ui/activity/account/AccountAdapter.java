/*
 * Adapts a list of AccountItem objects into RecyclerView rows. Each item's class picks a view
 * type, which picks the layout and holder class that onCreateViewHolder builds and the binding
 * that onBindViewHolder applies. Binding stores the holder in the item's public viewHolder field,
 * so the item's own setters can update the visible row later. Callers add and remove rows through
 * addItem and removeItem, which also notify the RecyclerView. Items are found by list position or
 * by ID.
 */
package com.tallavik.android.ui.activity.account;

import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.tallavik.android.ui.R;
import com.tallavik.android.ui.activity.account.databinding.AccountItem;
import com.tallavik.android.ui.activity.account.databinding.AccountItemEditable;
import com.tallavik.android.ui.activity.account.databinding.AccountItemSpacer;
import com.tallavik.android.ui.activity.account.databinding.AccountItemSubtitle;

import java.util.ArrayList;

public class AccountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The backing list, in display order, so an adapter position equals the index here; it is
     * public, so changes made directly to it go out without any notify call.
     */
    public ArrayList<AccountItem> mListItems = new ArrayList<>();

    public void addItem(AccountItem accountItem) {
        addItem(accountItem, -1);
    }

    /**
     * An ID other than DEFAULT_ID must be unique, checked by a linear scan, while any number of
     * items may keep DEFAULT_ID; an index outside 0..size (other than -1) makes ArrayList.add
     * throw.
     */
    public void addItem(AccountItem accountItem, int index) {
        if (accountItem.getId() != AccountItem.DEFAULT_ID) {
            for (AccountItem item : mListItems) {
                if (item.getId() == accountItem.getId())
                    throw new IllegalArgumentException("Adding AccountItem failed - ID already in use.");
            }
        }

        // -1 means append at the end; the one-argument addItem always passes -1.
        if (index == -1)
            index = mListItems.size();

        // The list is changed before the notify calls, so the RecyclerView sees the new size when
        // it asks getItemCount.
        mListItems.add(index, accountItem);
        notifyItemInserted(index);
        notifyDataSetChanged();
    }

    /**
     * DEFAULT_ID is rejected because many items may share it, so a match would be ambiguous; an
     * unused ID returns null.
     */
    public AccountItem getItemById(int id) {
        if (id == AccountItem.DEFAULT_ID)
            throw new IllegalArgumentException("Trying to get item with default ID.");

        for (AccountItem item : mListItems) {
            if (item.getId() == id) {
                return item;
            }
        }

        return null;
    }

    /**
     * Out-of-range positions give null instead of the IndexOutOfBoundsException that
     * mListItems.get would throw.
     */
    public AccountItem getItemByPosition(int position) {
        if (position < 0 || position >= mListItems.size())
            return null;

        return mListItems.get(position);
    }

    @Override
    public int getItemCount() {
        return mListItems.size();
    }

    /**
     * Returns the first match or -1; unlike getItemById it accepts DEFAULT_ID and then finds the
     * first item that still has it.
     */
    public int getItemPositionById(int id) {
        for (int i = 0; i < mListItems.size(); i++) {
            if (mListItems.get(i).getId() == id) {
                return i;
            }
        }

        return -1;
    }

    // View types: 0 default, 1 header, 2 subtitle, 3 editable, 4 spacer
    @Override
    public int getItemViewType(int position) {
        // The view type comes only from the item's class, tested in this order; any other
        // AccountItem gets 0.
        AccountItem accountItem = mListItems.get(position);

        if (accountItem instanceof AccountItemSubtitle) {
            return 2;
        } else if (accountItem instanceof AccountItemSpacer) {
            return 4;
        } else if (accountItem instanceof AccountItemEditable) {
            return 3;
        }

        return 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final AccountItem item = mListItems.get(position);

        // Each cast is sound only because onCreateViewHolder builds that same holder class for the
        // same view type.
        switch (getItemViewType(position)) {
            case 1:
                final HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                headerViewHolder.setData(item);
                break;
            case 0:
                final DefaultViewHolder defaultViewHolder = (DefaultViewHolder) holder;
                defaultViewHolder.setData(item);
                break;
            case 3:
                final EditableViewHolder editableViewHolder = (EditableViewHolder) holder;
                editableViewHolder.setData(item);
                // A new listener is set on every bind and replaces the one left on a recycled row.
                editableViewHolder.getRoot().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is read at click time, so setListener after binding still
                        // takes effect, and the position is read at click time too, so a row bound
                        // at 3 that moved down after an insert at 0 reports 4.
                        if (((AccountItemEditable) item).getListener() != null) {
                            ((AccountItemEditable) item).getListener().onEditRequested(holder.getAdapterPosition());
                        }
                    }
                });
                break;
            case 2:
                final SubtitleViewHolder subtitleViewHolder = (SubtitleViewHolder) holder;
                subtitleViewHolder.setData(item);
                // The subtitle item's own click listener field is handed straight to the row's
                // root view.
                subtitleViewHolder.getRoot().setOnClickListener(((AccountItemSubtitle) item).mOnClickListener);
                break;
            case 4:
                final SpacerViewHolder spacerViewHolder = (SpacerViewHolder) holder;
                spacerViewHolder.setData(item);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AccountViewHolder viewHolder = null;

        // Inflating with the parent but attachToRoot false gives the row layout params sized for
        // the parent, while RecyclerView does the attaching itself.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;

        switch (viewType) {
            case 1:
                view = inflater.inflate(R.layout.cux_account_item_header, parent, false);
                viewHolder = new HeaderViewHolder(view);
                break;
            case 0:
                // Types 0, 2 and 3 share this layout and differ only in how they are bound.
                view = inflater.inflate(R.layout.cux_account_item, parent, false);
                viewHolder = new DefaultViewHolder(view);
                break;
            case 3:
                view = inflater.inflate(R.layout.cux_account_item, parent, false);
                viewHolder = new EditableViewHolder(view);
                break;
            case 2:
                view = inflater.inflate(R.layout.cux_account_item, parent, false);
                viewHolder = new SubtitleViewHolder(view);
                break;
            case 4:
                view = inflater.inflate(R.layout.cux_account_item_spacer, parent, false);
                viewHolder = new SpacerViewHolder(view);
                break;
        }

        return viewHolder;
    }

    /**
     * The index must be valid or ArrayList.remove throws; the notify call keeps later positions in
     * step.
     */
    public void removeItem(int index) {
        mListItems.remove(index);
        notifyItemRemoved(index);
    }

    /**
     * The common face the adapter and AccountItem setters use, so an item can push changes without
     * knowing which row class shows it.
     */
    public abstract class AccountViewHolder extends RecyclerView.ViewHolder {
        public AccountViewHolder(View itemView) {
            super(itemView);
        }

        public abstract View getRoot();

        public abstract void setData(AccountItem accountItem);

        public abstract void setElevation(float elevation);

        public abstract void setSubTitle(SpannableString text);

        public abstract void setTitle(String text);

        public abstract void setVisibility(boolean isVisible);
    }

    /**
     * The child views are looked up once per holder; each setter skips a null view, so a layout
     * lacking one of these IDs still binds.
     */
    private class DefaultViewHolder extends AccountViewHolder {
        private View root = null;
        private AppCompatTextView titleView = null;
        private AppCompatTextView subTextView = null;
        private LinearLayout container = null;

        public DefaultViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            container = itemView.findViewById(R.id.account_item_container);
            titleView = itemView.findViewById(R.id.account_item_maintext);
            subTextView = itemView.findViewById(R.id.account_item_subtext);
        }

        @Override
        public View getRoot() {
            return root;
        }

        @Override
        public void setData(AccountItem accountItem) {
            // This back-reference lets AccountItem.setTitle, setSubText and setElevation update
            // the row while it is shown.
            accountItem.viewHolder = this;
            // Elevation is applied only when the item holds a value above -1, its unset marker.
            if (accountItem.getElevation() > -1) // Default is -1 (no elevation)
                setElevation(accountItem.getElevation());
            setSubTitle(accountItem.getSubText());
            setTitle(accountItem.getTitle());
        }

        @Override
        public void setElevation(float elevation) {
            if (container != null)
                container.setElevation(elevation);
        }

        @Override
        public void setSubTitle(SpannableString text) {
            if (subTextView != null) {
                // A null or empty subtitle hides the subtext view, and any other text shows it
                // again; a recycled row needs both branches.
                if (TextUtils.isEmpty(text)) {
                    subTextView.setVisibility(View.GONE);
                } else {
                    subTextView.setText(text);
                    subTextView.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void setTitle(String text) {
            if (titleView != null)
                titleView.setText(text);
        }

        @Override
        public void setVisibility(boolean isVisible) {
            if (container != null)
                container.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Header, editable and subtitle holders add nothing to the default behaviour; they are
     * separate classes so each cast in onBindViewHolder matches the holder made for that view
     * type.
     */
    private class HeaderViewHolder extends DefaultViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class EditableViewHolder extends DefaultViewHolder {
        public EditableViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class SubtitleViewHolder extends DefaultViewHolder {
        public SubtitleViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The spacer layout has no text or container; the only thing bound is its height.
     */
    private class SpacerViewHolder extends AccountViewHolder {
        private View root = null;
        public SpacerViewHolder(View itemView) {
            super(itemView);
            root = itemView;
        }

        @Override
        public View getRoot() {
            return root;
        }

        @Override
        public void setData(AccountItem accountItem) {
            // The back-reference is set first because setUi does nothing while viewHolder is null.
            accountItem.viewHolder = this;
            ((AccountItemSpacer) accountItem).setUi();
        }

        @Override
        public void setElevation(float elevation) {
            // No implementation, not available for spacer
        }

        @Override
        public void setSubTitle(SpannableString text) {
            // No implementation, not available for spacer
        }

        @Override
        public void setTitle(String text) {
            // No implementation, not available for spacer
        }

        @Override
        public void setVisibility(boolean isVisible) {
            // No implementation, not available for spacer
        }
    }
}
