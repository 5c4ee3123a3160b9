/*
 * RecyclerView adapter that shows either controller types or scanned devices, one row_pair_type
 * row per item. getItemCount checks controllerTypeList first, while onBindViewHolder checks
 * scanDataList first. selected_pos tracks the chosen row; clicking a row updates it, tells the
 * listener and rebinds all rows so the highlight moves.
 */
package com.tallavik.patricia.presentations.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tallavik.patricia.R;
import com.tallavik.patricia.presentations.models.ControllerTypeModel;
import com.tallavik.patricia.presentations.models.ScanDataModel;

import java.util.List;

public class PariDeviceAdapter extends RecyclerView.Adapter<PariDeviceAdapter.ViewHolder> {

    /**
     * Every row uses view type 0, so all rows share one layout.
     */
    public int getItemViewType(int position) {
        return 0;
    }

    private Context context;
    public OnItemClickListener mListener;
    int selected_pos;

    private List<ControllerTypeModel> controllerTypeList;
    private List<ScanDataModel> scanDataList;

    public PariDeviceAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        mListener = listener;
        // 100 matches no row in a list of 100 items or fewer, so nothing is highlighted until a
        // click or the single-device auto-select. The getSelected methods read index selected_pos
        // directly, so call them only after a row has been chosen.
        selected_pos = 100;
    }

    @Override
    public int getItemCount() {
        // The count comes from controllerTypeList when set, otherwise from scanDataList, otherwise
        // 0.
        if (controllerTypeList != null) {
            return controllerTypeList.size();
        } else if (scanDataList != null) {
            return scanDataList.size();
        }else{
            return 0;
        }
    }
    public ScanDataModel getSelectedScanData() {
        if (scanDataList != null && scanDataList.size() != 0) {
            return scanDataList.get(selected_pos);
        }else{
            return null;
        }
    }

    public ControllerTypeModel getSelectedType() {
        if (controllerTypeList != null && controllerTypeList.size() != 0) {
            return controllerTypeList.get(selected_pos);
        }else{
            return null;
        }
    }

    public int getSelected_pos() {
        return selected_pos;
    }

    /**
     * Keeps the caller's list reference and redraws every row; later changes made to that list
     * show up on the next bind.
     */
    public void update(List<ControllerTypeModel> controllerTypeList) {
        this.controllerTypeList = controllerTypeList;
        notifyDataSetChanged();
    }

        public void updatedevicelist(List<ScanDataModel> scanDataList) {
        this.scanDataList = scanDataList;
        notifyDataSetChanged();
    }

    @Override
    public PariDeviceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate the item Layout
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.row_pair_type, parent, false);
        ViewHolder vh = new ViewHolder(v); // pass the view to View Holder
        return vh;
    }

    @Override
    public void onBindViewHolder(PariDeviceAdapter.ViewHolder holder, int position) {
        // set the data in items

        if (scanDataList != null && scanDataList.size() != 0) {
            String address = scanDataList.get(position).controller.address;
            // Shows the display name followed by the last five characters of the address, e.g.
            // "AA:BB:CC:DD:EE:FF" becomes "[EE:FF]". The address must be at least five characters
            // long.
            holder.text.setText(scanDataList.get(position).controller.displayName + " [" + address.substring(address.length() - 5) + "]");
            // With exactly one scanned device, binding selects it and notifies the listener; this
            // runs again on every rebind of that row.
            if(scanDataList.size() == 1){
                selected_pos = 0;
                mListener.onClick(holder.background,selected_pos);
            }
        }else{
            // Reached when there is no scan data, so controllerTypeList must be set here.
            holder.text.setText(controllerTypeList.get(position).displayName);
        }


        // Only the row whose position equals selected_pos is drawn as selected.
        holder.background.setSelected(position == selected_pos);


        holder.background.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                    // position is captured when the row is bound. The click stores it, calls the
                    // listener, then rebinds every row so the old highlight clears.
                    selected_pos = position;
                    mListener.onClick(v,selected_pos);

                    notifyDataSetChanged();

            }
        });


    }

    // Interface to the onClicks for items

    public interface OnItemClickListener {

        void onClick(View view,int position);
    }


    /**
     * Caches the row's background, text and divider views. Its own onClick is empty; clicks go
     * through the listener set in onBindViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        // init the item view's
        TextView text;
        RelativeLayout background;
        View divider;

        public ViewHolder(View itemView) {
            super(itemView);

            // Find all views ids

            background = (RelativeLayout)itemView.findViewById(R.id.background);
            text = (TextView) itemView.findViewById(R.id.row_text);
            divider = itemView.findViewById(R.id.divider);




        }

        @Override
        public void onClick(View v) {




}
        }
    }
