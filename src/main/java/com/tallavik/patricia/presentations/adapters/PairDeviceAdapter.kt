/*
 * Lists either scanned devices or controller types in one RecyclerView and tracks a single
 * selected row. Scanned devices take priority: while scanDataList has entries, getItemCount and
 * onBindViewHolder read from it, and controllerTypes is used only when it is empty.
 * selectedPosition is one index shared by both lists. ViewHolder reads it to mark rows and writes
 * it on click, after which the whole list is redrawn and the listener is told.
 */
package com.tallavik.patricia.presentations.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.tallavik.patricia.R
import com.tallavik.patricia.common.ControllerTypeState
import com.tallavik.patricia.presentations.models.ControllerTypeModel
import com.tallavik.patricia.presentations.models.ScanDataModel

class PairDeviceAdapter(val listener: OnItemClickListener?) :
    RecyclerView.Adapter<PairDeviceAdapter.ViewHolder>() {
    private val controllerTypes: MutableList<ControllerTypeModel> = ArrayList()
    /**
     * -1 means nothing is selected, so the getOrNull getters return null. Neither update method
     * resets it, so an earlier index carries over to new data.
     */
    private var selectedPosition = -1
    private val scanDataList: MutableList<ScanDataModel> = ArrayList()

    fun update(objects: List<ControllerTypeModel>?) {
        if (objects == null) return
        controllerTypes.clear()
        controllerTypes.addAll(objects)
        notifyDataSetChanged()
    }

    fun updateDeviceList(list: List<ScanDataModel>?) {
        if (list == null) return
        scanDataList.clear()
        scanDataList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Null when no row is picked or the index is past the end, e.g. index 3 with two devices.
     * selectedType uses the same index against controllerTypes.
     */
    val selectedScanData: ScanDataModel?
        get() = scanDataList.getOrNull(selectedPosition)
    val selectedType: ControllerTypeModel?
        get() = controllerTypes.getOrNull(selectedPosition)


    override fun getItemCount(): Int {
        return when {
            scanDataList.isNotEmpty() -> {
                scanDataList.size
            }
            controllerTypes.isNotEmpty() -> {
                controllerTypes.size
            }
            else -> 0
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when {
            scanDataList.isNotEmpty() -> {
                // A lone scanned device is picked automatically. This runs before bind so that the
                // row is drawn already selected.
                if (scanDataList.size == 1 && position == 0) selectedPosition = 0
                holder.bind(scanDataList[position], position)
            }
            controllerTypes.isNotEmpty() -> {
                holder.bind(controllerTypes[position], position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.row_pair_type, parent, false)
        // The background is chosen once per row by the UI mode. The row's selected state is
        // toggled later in bindSelection.
        v.findViewById<ConstraintLayout>(R.id.root)
            .background = parent.context.getDrawable(
            if (ControllerTypeState.isNewUI()) R.drawable.selected_row_new
            else R.drawable.selected_row
        )


        return ViewHolder(v)
    }

    interface OnItemClickListener {
        fun onClick(view: View, position: Int)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The click listener captures the position from bind time, so it is set again on every
         * bind to match the recycled row.
         */
        private fun bindSelection(position: Int) {
            itemView.findViewById<ConstraintLayout>(R.id.root)
                .isSelected = position == selectedPosition
            itemView.findViewById<ConstraintLayout>(R.id.root).setOnClickListener { view ->
                onItemClicked(this@PairDeviceAdapter, position, view)
            }
        }

        private fun onItemClicked(adapter: PairDeviceAdapter, position: Int, view: View) {
            // A full refresh is needed so the previously selected row is rebound and loses its
            // selected state.
            adapter.selectedPosition = position
            adapter.notifyDataSetChanged()
            adapter.listener?.onClick(view, position)
        }

        fun bind(device: ControllerTypeModel, position: Int) {
            itemView.findViewById<TextView>(R.id.text).text = device.displayName
            bindSelection(position)
        }

        fun bind(model: ScanDataModel, position: Int) {
            // substring throws when the address has fewer than five characters. For a 17-character
            // address it starts at index 12.
            val address = model.controller.address
            // Name followed by the last five characters of the address
            itemView.findViewById<TextView>(R.id.text).text =
                "${model.controller.displayName} [${address.substring(address.length - 5)}]"
            bindSelection(position)
        }
    }

}
