/*
 * Lists audio devices under a header row naming the app, with an optional footer row, and shows a
 * check mark on the selected row. The header sits at position 0, device i at position i + 1, and
 * the footer at size + 1 when showFooter is set. Selection is shared adapter state: itemIndex
 * names the chosen row and headerClicked says whether the header holds the check mark, and every
 * holder reads both when bound. Clicks go to the FeedbackPrimerMkitAdapterOnClickListener passed
 * to the constructor.
 */
package com.tallavik.android.ui.custom;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.tallavik.android.ui.R;
import com.tallavik.android.ui.model.AudioDevice;

import java.util.List;

public class FeedbackPrimerMkitAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<AudioDevice> audioDevices;
    private boolean showFooter = false;
    /**
     * The header compares this with its adapter position 0, and a device compares it with its list
     * index. So 0 can mean either the header or the first device, and headerClicked decides which
     * one is checked.
     */
    private int itemIndex;
    private FeedbackPrimerMkitAdapterOnClickListener clickListener;
    /**
     * While true, no device row shows a check mark. The header click sets it and a device click
     * clears it.
     */
    private boolean headerClicked = false;

    public class HeaderMkitViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView subjectText;
        private AppCompatImageView checkIcon;

        public HeaderMkitViewHolder(@NonNull View itemView) {
            super(itemView);
            subjectText = itemView.findViewById(R.id.cux_feedback_subject_header);
            checkIcon = itemView.findViewById(R.id.cux_iv_check);

            itemView.setOnClickListener(this);
        }


        void bindHeader(int position) {
            String formatted = itemView.getContext().getString(R.string.cux_razer_audio_app_header,
                    getAppName(itemView.getContext()),
                    itemView.getContext().getString(R.string.cux_app));

            subjectText.setText(formatted);
            // The header is checked only when headerClicked is set and itemIndex is 0. The 1 ms
            // fade works as an immediate hide.
            if(headerClicked) {
                if (itemIndex == position) {
                    checkIcon.animate().alpha(1).setDuration(100);
                } else {
                    checkIcon.animate().alpha(0).setDuration(1);
                }
            }
            else
                checkIcon.animate().alpha(0).setDuration(1);
        }

        @Override
        public void onClick(View view) {
            headerClicked = true;

            // onClick leaves itemIndex unchanged and rebinds only this row. The check mark moves
            // across rows only through setItemIndex, which rebinds every row.
            final int selectedIndex = getAdapterPosition();
            Log.i("Feedback", "header [onClick] selectedIndex: " + selectedIndex);
            clickListener.onHeaderClick(selectedIndex);
            notifyItemChanged(selectedIndex);
        }
    }

    public class ItemMkitViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView deviceNameText;
        private TextView editionNameText;
        private AppCompatImageView checkIcon;

        public ItemMkitViewHolder(@NonNull View itemView) {
            super(itemView);

            deviceNameText = itemView.findViewById(R.id.cux_device_name);
            editionNameText = itemView.findViewById(R.id.cux_edition_name);
            checkIcon = itemView.findViewById(R.id.cux_iv_check);

            itemView.setOnClickListener(this);
        }


        void bindItem(AudioDevice audioDevice, int position) {
            String deviceName = audioDevice.getDeviceName();
            String editionName = audioDevice.getEditionName();

            // An empty device name leaves the text the view already holds. An empty edition name
            // hides its line entirely.
            if (!TextUtils.isEmpty(deviceName))
                deviceNameText.setText(audioDevice.getDeviceName());
            if (TextUtils.isEmpty(editionName)) {
                editionNameText.setVisibility(View.GONE);
            } else {
                editionNameText.setVisibility(View.VISIBLE);
                editionNameText.setText(audioDevice.getEditionName());
            }

            if(headerClicked)
                checkIcon.animate().alpha(0).setDuration(1);
            else {
                if (itemIndex == position)
                    checkIcon.animate().alpha(1).setDuration(100);
                else
                    checkIcon.animate().alpha(0).setDuration(1);
            }
        }

        @Override
        public void onClick(View v) {
            headerClicked = false;

            // Subtracting the header row gives the list index, e.g. adapter position 3 maps to
            // audioDevices index 2. Adding 1 in notifyItemChanged gets back to the row's position.
            final int selectedIndex = getAdapterPosition() - 1;
            Log.i("Feedback", "item [onClick] selectedIndex: " + selectedIndex);
            AudioDevice audioDevice = audioDevices.get(selectedIndex);
            clickListener.onItemClick(audioDevice, selectedIndex);
            notifyItemChanged(selectedIndex + 1);
        }
    }

    public class FooterMkitViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private RazerMkitButton seeAllButton;

        public FooterMkitViewHolder(@NonNull View itemView) {
            super(itemView);
            seeAllButton = itemView.findViewById(R.id.cux_bt_feedback_see_all);

            itemView.setOnClickListener(this);
        }

        void bindFooter() {
        }

        @Override
        public void onClick(View view) {
            clickListener.onFooterClick();
        }
    }

    public FeedbackPrimerMkitAdapter(List<AudioDevice> audioDevices, FeedbackPrimerMkitAdapterOnClickListener listener, int itemIndex) {
        this.audioDevices = audioDevices;
        this.clickListener = listener;
        this.itemIndex = itemIndex;
    }


    /**
     * Uses the label string resource when one exists (labelRes non-zero), otherwise the literal
     * label text.
     */
    private String getAppName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        return stringId == 0 ?
                applicationInfo.nonLocalizedLabel.toString() :
                context.getString(stringId);
    }

    /**
     * Appends to the existing list rather than replacing it, and turns the footer off before the
     * full refresh.
     */
    public void addAudioDevicesWithoutCurrent(List<AudioDevice> audioDevices) {
        showFooter = false;
        this.audioDevices.addAll(audioDevices);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int count;

        // For example, 3 devices give 4 rows without the footer and 5 with it.
        if (showFooter) {
            count = audioDevices.size() + 1;
        } else {
            count = audioDevices.size();
        }
        count++; //header
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Position size + 1 exists only when the footer is counted, so without the footer the last
        // position is a device row.
        if (position == 0)
            return 0; // header
        else if (position == audioDevices.size() + 1)
            return 2; // footer
        else
            return 1; // item
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Holders are matched by class. Device rows use position - 1 both for the list lookup and
        // for the itemIndex comparison.
        if (holder instanceof HeaderMkitViewHolder) {
            ((HeaderMkitViewHolder) holder).bindHeader(position);
        } else if (holder instanceof ItemMkitViewHolder) {
            ((ItemMkitViewHolder) holder).bindItem(audioDevices.get(position - 1), position - 1);
        } else {
            ((FooterMkitViewHolder) holder).bindFooter();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cux_feedback_primer_item, viewGroup, false);
            return new ItemMkitViewHolder(view);
        } else if (viewType == 0) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cux_feedback_primer_header_item, viewGroup, false);
            return new HeaderMkitViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cux_feedback_primer_footer_item, viewGroup, false);
            return new FooterMkitViewHolder(view);
        } else {
            // getItemViewType returns only 0, 1 or 2, so this branch is reached only if that
            // mapping changes.
            throw new ClassCastException("Unknown viewType" + viewType);
        }
    }

    /**
     * Refills the list given to the constructor in place, so every holder of that list sees the
     * new contents.
     */
    public void setAudioDevices(List<AudioDevice> audioDevices) {
        this.audioDevices.clear();
        this.audioDevices.addAll(audioDevices);
        notifyDataSetChanged();
    }

    /**
     * Rebinds every row so each one recomputes its check mark against the new index.
     */
    public void setItemIndex(int selectedIndex) {
        this.itemIndex = selectedIndex;
        notifyDataSetChanged();
    }

    /**
     * Only stores the flag; rows reflect it on their next bind.
     */
    public void setIsHeaderClicked(boolean isClicked){
        this.headerClicked = isClicked;
    }

    /**
     * Only stores the flag; getItemCount picks it up on the next notify or layout pass.
     */
    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    public interface FeedbackPrimerMkitAdapterOnClickListener {
        void onHeaderClick(int selectedIndex);

        void onItemClick(AudioDevice audioDevice, int selectedIndex);

        void onFooterClick();
    }
}
