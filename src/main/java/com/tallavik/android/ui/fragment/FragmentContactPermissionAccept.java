/*
 * Shows a non-scrolling checklist of marketing items taken from the static
 * IntentServiceNewsLetter.items list and reports the user's choices to the host activity, which
 * must implement OnAgreeActions. If the list is not ready yet, the fragment shows a progress bar
 * while the service runs, or it asks the host to offer a retry. Two broadcast receivers are
 * registered only between onResume and onPause. One shows progress on refresh, and the other
 * installs the list when loading completes. Each checkbox change writes into the bound
 * MarketingItem and calls updateNextState, which turns all items into JSON and enables or disables
 * the host's next step.
 */
package com.tallavik.android.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallavik.android.auth.model.MarketingItem;
import com.tallavik.android.auth.services.IntentServiceNewsLetter;
import com.tallavik.android.ui.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentContactPermissionAccept extends Fragment
{
    /**
     * onPageId reports which page is showing, and the enable or disable pair follows whether any
     * item is checked.
     */
    public interface OnAgreeActions
    {
        void onPageId(int id);
        void onEnableNext(JSONObject json);
        void onDisableNext();
        void showRetryFetch();
    }

    /**
     * Action name for the broadcast that shows the progress bar; onResume uses this same field as
     * the receiver's filter.
     */
    public static String KEY_FILTER_REFRESH = "com.tallavik.cux.fragment.FragmentContactPermissionAccept";

    /**
     * The checked state is written to boundItem, the model object, so the flags survive view
     * recycling and feed updateNextState.
     */
    private class MarketingItemViewHolder extends RecyclerView.ViewHolder
    {
        public AppCompatTextView titleView;
        public AppCompatTextView descriptionView;
        public MarketingItem boundItem;
        public AppCompatCheckBox checkBox;
        public MarketingItemViewHolder(View itemView)
        {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            descriptionView = itemView.findViewById(R.id.description);
            checkBox = itemView.findViewById(R.id.checkbox);
            // Tints the box in the accent colour when checked and grey when unchecked, then
            // recomputes the next-step state. This includes changes made by setChecked during
            // binding.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b)
                {
                    // Skipped while no item has been bound yet; the tint and next-step update
                    // still run.
                    if (boundItem!=null)
                    {
                        boundItem.checked = b;
                    }

                    if (b)
                    {
                        // Context.getColor(int) needs API 23, so older versions use the Resources
                        // overload.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                            compoundButton.setButtonTintList(ColorStateList.valueOf(getContext().getColor(R.color.accent)));
                        else
                            compoundButton.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.accent)));
                    }
                    else
                    {
                        compoundButton.setButtonTintList(ColorStateList.valueOf(FragmentContactPermissionAccept.inactiveTintColor));
                    }
                    updateNextState();
                }
            });

            // Tapping the title or the description toggles the checkbox, which then goes through
            // the listener above.
            descriptionView.setOnClickListener(clickListener);
            titleView.setOnClickListener(clickListener);
        }

        /**
         * Field initialisers run right after super(itemView), so this listener already exists when
         * the constructor attaches it above.
         */
        private View.OnClickListener clickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                checkBox.setChecked(!checkBox.isChecked());
            }
        };
    }

    private class MarketingAdapter extends RecyclerView.Adapter<MarketingItemViewHolder>
    {
        /**
         * Keeps the same list object it was given, so with IntentServiceNewsLetter.items the
         * checked flags land in that shared static list.
         */
        private ArrayList<MarketingItem> items;

        public MarketingAdapter(ArrayList<MarketingItem> items)
        {
            super();
            this.items = items;
        }

        public ArrayList<MarketingItem> getItems()
        {
            return items;
        }

        @Override
        public void onBindViewHolder(MarketingItemViewHolder holder, int position)
        {
            MarketingItem item = items.get(position);
            holder.titleView.setText(item.title);
            holder.descriptionView.setText(item.description);
            holder.checkBox.setChecked(item.checked);
            holder.boundItem = item;
        }

        @Override
        public MarketingItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            return new MarketingItemViewHolder(getActivity().getLayoutInflater().inflate(R.layout.cux_gdpr_contact_permission_item, parent, false));
        }

        @Override
        public int getItemCount()
        {
            return items.size();
        }
    }

    /**
     * Shows the progress bar when the refresh action arrives; completeReceiver hides it again.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            progressBar.setVisibility(View.VISIBLE);
        }
    };

    BroadcastReceiver completeReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            getActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    progressBar.setVisibility(View.GONE);
                    // Installs a new adapter over the fresh items, or asks the host for a retry
                    // when the service left the list null.
                    if (IntentServiceNewsLetter.items!=null)
                    {
                        adapter = new MarketingAdapter(IntentServiceNewsLetter.items);
                        recyclerView.setAdapter(adapter);
                    }
                    else
                    {
                        if (listener!=null)
                        {
                            listener.showRetryFetch();
                        }
                    }
                }
            });
        }
    };

    /**
     * Grey tint for unchecked boxes.
     */
    private static int inactiveTintColor = Color.parseColor("#555555");

    private OnAgreeActions listener;
    private View rootView;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private MarketingAdapter adapter;

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The cast throws ClassCastException if the host activity does not implement
        // OnAgreeActions.
        listener = (OnAgreeActions)context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.cux_contact_permission_gdpr2, null);
        progressBar = rootView.findViewById(R.id.progress);

        recyclerView = rootView.findViewById(R.id.recyclerView);
        // Scrolling is turned off in both directions, so the RecyclerView never scrolls its own
        // content.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity())
        {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });
        // Three start states: if items are ready they show at once; if they are null and the
        // service is idle, the host is asked to retry; if the service is still running, progress
        // shows and completeReceiver finishes the job.
        if (IntentServiceNewsLetter.items!=null)
        {
            adapter = new MarketingAdapter(IntentServiceNewsLetter.items);
            recyclerView.setAdapter(adapter);
        }
        else
        {
            if (!IntentServiceNewsLetter.isRunning)
            {
                if (listener!=null)
                {
                    listener.showRetryFetch();
                }
            }
            else
            {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        return rootView;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Unregistering a receiver that was never registered throws, so these calls rely on the
        // matching registrations in onResume.
        getActivity().unregisterReceiver(completeReceiver);
        getActivity().unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (listener!=null)
            listener.onPageId(1);
        // Completion is matched by this literal action name and refresh by KEY_FILTER_REFRESH;
        // each must equal the action the sender broadcasts.
        getActivity().registerReceiver(completeReceiver, new IntentFilter("com.tallavik.cux.services.IntentServiceNewsLetter.KEY_FILTER_COMPLETE"));
        getActivity().registerReceiver(refreshReceiver, new IntentFilter(KEY_FILTER_REFRESH));
        // Sends the current enable or disable state again on return, so the host's next step
        // matches checks already made.
        if (recyclerView.getAdapter()!=null)
        {
            updateNextState();
        }
    }

    /**
     * Does nothing until an adapter exists. Otherwise it builds {"apps":[...]} with one entry per
     * item, holding its id as app_name and check as 1 or 0. Example: item a checked and item b
     * unchecked give apps [{app_name:a,check:1},{app_name:b,check:0}] and onEnableNext. An empty
     * list or no checks gives onDisableNext.
     */
    private void updateNextState()
    {
        if (adapter==null)
            return;

        JSONObject jObject = new JSONObject();
        JSONArray jArray = new JSONArray();

        boolean anyChecked = false;
        for (MarketingItem item : adapter.getItems())
        {
            JSONObject itemObj = new JSONObject();
            try
            {
                itemObj.put("app_name", item.id);
                itemObj.put("check", (item.checked ? 1 : 0));
                jArray.put(itemObj);
            } catch (JSONException e)
            {
                // A failed put is logged and that item is left out of the array, but its checked
                // flag still counts toward anyChecked.
                Log.e("exceptionCaught", "exception:" + e.getMessage());
            }
            if (item.checked)
            {
                anyChecked = true;
            }
        }
        try
        {
            jObject.put("apps", jArray);
        } catch (JSONException e)
        {
            Log.e("exceptionCaught", "exception:" + e.getMessage());
        }

        if (anyChecked)
        {
            listener.onEnableNext(jObject);
        }
        else
        {
            listener.onDisableNext();
        }
    }
}
