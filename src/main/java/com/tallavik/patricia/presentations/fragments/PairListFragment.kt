/*
 * Shows a RecyclerView of either controller types or scanned devices, with a button panel added
 * under it in the bottom container. The factory method used to build the fragment fills one
 * argument list. In onStart that choice decides the panel: connection-lost when both lists are
 * empty, choose-controller when only types are present, and connect when scan data is present.
 * Each panel method stores a click listener that lights up the positive button, and setupAdapter
 * runs after the panel is built so the new adapter receives that listener. Button presses go to
 * the host through PariListFragmentListener, which is bound in onAttach and cleared in onDetach.
 */
package com.tallavik.patricia.presentations.fragments

import android.app.Fragment
import android.content.Context
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.tallavik.patricia.R
import com.tallavik.patricia.common.ControllerTypeState
import com.tallavik.patricia.common.ui.RazerHeader
import com.tallavik.patricia.presentations.adapters.PairDeviceAdapter
import com.tallavik.patricia.presentations.base.BaseActivity
import com.tallavik.patricia.presentations.customeviews.DialogBuilder
import com.tallavik.patricia.presentations.models.ControllerTypeModel
import com.tallavik.patricia.presentations.models.ScanDataModel

class PairListFragment : Fragment() {

    companion object {
        /**
         * Bundle keys for the two lists. Each factory sets only one key, so in onCreate the other
         * getParcelableArrayList call reads null.
         */
        const val ControllerType = "ControllerType"
        const val ScanData = "ScanData"

        @JvmStatic
        fun newInstance(list: ArrayList<ControllerTypeModel>) = PairListFragment().apply {
            arguments = bundleOf(
                    ControllerType to list
            )
        }

        @JvmStatic
        fun newInstanceScan(list: ArrayList<ScanDataModel>) = PairListFragment().apply {
            arguments = bundleOf(
                    ScanData to list
            )
        }
    }

    /**
     * Column count handed to every DialogBuilder: 7 in the new UI, 1 in the old one.
     */
    private fun getDialogColumns(): Int = if(ControllerTypeState.isNewUI()) 7 else 1
    private var adapter: PairDeviceAdapter? = null
    /**
     * Overwritten by whichever panel method ran last. The adapter takes it only when setupAdapter
     * builds a new adapter, so it must be assigned before that call.
     */
    private var itemClickListener: PairDeviceAdapter.OnItemClickListener? = null
    /**
     * The panel currently inside botLayout. Each show method removes it before adding its
     * replacement, so at most one panel is attached at a time.
     */
    private var dialogView: View? = null
    private var controllerTypes: ArrayList<ControllerTypeModel>? = null
    private var scanDataList: ArrayList<ScanDataModel>? = null
    /**
     * Null when the host does not implement the interface or after detach. Every callback uses ?.,
     * so button presses then do nothing.
     */
    private var listener: PariListFragmentListener? = null
    /**
     * Built lazily once, so each onResume passes the same listener instance to the header.
     */
    private val headerListener: RazerHeader.HeaderListener by lazy {
        object : RazerHeader.HeaderListener {
            override fun onClickInfo() {
                (activity as? BaseActivity)?.goToInfoPage()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // as? gives null instead of throwing when the host activity does not implement the
        // interface.
        listener = context as? PariListFragmentListener
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onResume() {
        super.onResume()
        // view!! throws if onCreateView produced no view. A layout without the header is tolerated
        // by the ?. call.
        view!!.findViewById<RazerHeader>(R.id.header)?.refreshButton(headerListener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments both lists stay null, which sends onStart to the connection-lost
        // panel.
        arguments?.let {
            controllerTypes = it.getParcelableArrayList(ControllerType)
            scanDataList = it.getParcelableArrayList(ScanData)
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Both layouts must contain botLayout and pairList, because the panel methods and
        // setupAdapter look them up through view!! and use the result directly.
        val view =
        if (ControllerTypeState.isNewUI()) {
            // new ui
            inflater.inflate(R.layout.fragment_pair_list_new, container, false)
        } else {
            // old ui
            inflater.inflate(R.layout.fragment_pair_list, container, false)
        }
        return view
    }

    override fun onStart() {
        super.onStart()
        // Example: two scanned devices lead to the connect panel with no automatic selection. One
        // scanned device in the new UI also calls onPairListScanDataSelected right away. That call
        // happens before setupAdapter replaces the adapter.
        if(scanDataList.isNullOrEmpty()) {
            if(controllerTypes.isNullOrEmpty()) {
                // both empty, show lost connection dialog
                Log.d("PairListFragment", "show lost connect")
                // Nulling the empty lists means setupAdapter passes null to the adapter, because
                // it skips the update only for non-null empty lists.
                scanDataList = null
                controllerTypes = null
                showConnectionLost(resources.getString(R.string.somethingwornd), resources.getString(R.string.somethingwrondmessage))
            } else {
                // no scan data, but controller types are there: let the user choose one
                Log.d("pair", "in choose")
                scanDataList = null
                showChooseController()
            }
        } else {
            Log.d("pair", "in scan")
            // At this point, controller type is no longer known, go directly to connect
            controllerTypes = null

            // now connect
            showPairController()
            if(ControllerTypeState.isNewUI()) {
                // In the new UI a single scan result is forwarded at once, without waiting for a
                // tap or a Connect press.
                if(scanDataList != null && scanDataList!!.size == 1) {
                    listener?.onPairListScanDataSelected(scanDataList!![0])
                }
            }
        }

        // setup adapter here
        setupAdapter()


    }

    /**
     * Replaces the adapter's type list and redraws every row; this is a no-op while the adapter is
     * null.
     */
    private fun updateControllerTypes(controllerTypes: List<ControllerTypeModel>?) {
        adapter?.update(controllerTypes)
        adapter?.notifyDataSetChanged()
    }

    /**
     * Same full refresh as above, but for the scanned-device list.
     */
    private fun updateScanDataList(scanDataList: List<ScanDataModel>?) {
        adapter?.updateDeviceList(scanDataList)
        adapter?.notifyDataSetChanged()
    }

    private fun showChooseController() {
        // Not dismissable, so the user leaves only through Next or Cancel.
        val builder = DialogBuilder.Builder(context, getDialogColumns())
                .setPositiveBtnColor(4)
                .setPositiveBtnTxtColor(7)
                .setPositiveBtnText(resources.getString(R.string.next))
                .setNegativeBtnColor(6)
                .setNegativeBtnTxtColor(5)
                .setNegativeBtnText(resources.getString(R.string.cancel))
                .setTitle(resources.getString(R.string.choosecontroller))
                .setMessage(resources.getString(R.string.selectcontroller))
                .setDismissable(false)
                .setOnPositiveListener { view -> onChooseControllerPositive(view) }
                .setOnNegativeListener { view -> onChooseControllerNegative(view) }

        val pairBtnDialogView = builder.createView()
        val botLayout = view!!.findViewById<LinearLayout>(R.id.botLayout)
        // Drops whichever panel was shown before so the bottom container never holds two.
        if (null != dialogView) {
            botLayout.removeView(dialogView)
        }
        dialogView = pairBtnDialogView
        botLayout.addView(pairBtnDialogView)

        // The Next button starts at half alpha. The listener below restores full alpha with the
        // true flag once any list row is clicked.
        builder.setPositiveAlpha(0.5f, false)
        itemClickListener = object : PairDeviceAdapter.OnItemClickListener {
            override fun onClick(view: View, pos: Int) {
                builder.setPositiveAlpha(1f, true)
            }
        }
    }

    private fun onChooseControllerPositive(view: View) {
        // Records the selected type globally before notifying the host. With no selection both the
        // stored type and the callback argument are null.
        ControllerTypeState.setType(adapter?.selectedType?.type)
        listener?.onPairListPositiveBtnClick(adapter?.selectedType)
    }


    private fun onChooseControllerNegative(view: View) {
        listener?.onPairListNegativeBtnClick()
    }

    private fun onConnectionLostPositive(view: View) {
        // Try again forwards the adapter's current scan selection, which may be null if no row was
        // picked.
        listener?.onPairListScanLostClicked(adapter?.selectedScanData)
    }

    private fun onConnectionLostNegative(view: View) {
        listener?.onPairListNegativeBtnClick()
    }

    private fun showPairController() {
        // Connect panel. Its title and message depend on the UI mode and, in the old UI, on
        // whether this is the first connect.
        val builder = DialogBuilder.Builder(context, getDialogColumns())
                .setPositiveBtnColor(4)
                .setPositiveBtnTxtColor(7)
                .setPositiveBtnText(resources.getString(R.string.connect))
                .setNegativeBtnColor(6)
                .setNegativeBtnTxtColor(5)
                .setNegativeBtnText(resources.getString(R.string.cancel))
                .setDismissable(false)
                .setOnPositiveListener { view -> onPairControllerPositive(view) }
                .setOnNegativeListener { view -> onPairControllerNegative(view) }

        if(ControllerTypeState.isNewUI()) {
            builder.setTitle(resources.getString(R.string.choosecontroller))
            builder.setMessage(resources.getString(R.string.selectcontroller))
        } else {
            val sp = PreferenceManager.getDefaultSharedPreferences(context)
            // The flag defaults to true, so a fresh install sees the first-time pairing text once.
            val isFirstConnect = sp.getBoolean("firstconnect", true)
            if (isFirstConnect) {
                builder.setTitle(resources.getString(R.string.firsttimeparing))
                builder.setMessage(resources.getString(R.string.tappingconnect))
                val editor = sp.edit()
                editor.putBoolean("firstconnect", false)
                // commit writes synchronously, so the flag is already false the next time this
                // panel is built.
                editor.commit()
            } else {
                builder.setTitle(resources.getString(R.string.paircontroller))
                builder.setMessage(resources.getString(R.string.selectherazercontroller))
            }
        }

        val pairBtnDialogView = builder.createView()
        val topLayout = view!!.findViewById<LinearLayout>(R.id.botLayout)
        if (null != dialogView) {
            topLayout.removeView(dialogView)
        }
        dialogView = pairBtnDialogView
        topLayout.addView(dialogView)

        builder.setPositiveAlpha(0.5f, false)
        itemClickListener = object : PairDeviceAdapter.OnItemClickListener {
            override fun onClick(view: View, position: Int) {
                builder.setPositiveAlpha(1f, true)
            }
        }
    }

    private fun onPairControllerPositive(view: View) {
        // Hidden only while the host callback runs synchronously, then visible again afterwards.
        dialogView?.visibility = View.INVISIBLE
        listener?.onPairListScanDataSelected(adapter?.selectedScanData)
        dialogView?.visibility = View.VISIBLE
    }

    private fun onPairControllerNegative(view: View) {
        listener?.onPairListNegativeBtnClick()
    }

    private fun onPairModeErrorPositive(view: View) {
        listener?.onPairListNegativeBtnClick()
    }

    /**
     * Called on every onStart, so a fresh adapter replaces the old one each time the fragment
     * starts.
     */
    private fun setupAdapter() {
        adapter = PairDeviceAdapter(itemClickListener)
        val pairList = view!!.findViewById<RecyclerView>(R.id.pairList)
        pairList.adapter = adapter
        // Skips only a non-null empty list; null still reaches the adapter.
        if(scanDataList == null || scanDataList!!.size != 0) {
            updateScanDataList(scanDataList)
        }

        if(controllerTypes == null || controllerTypes!!.size != 0) {
            updateControllerTypes(controllerTypes)
        }
    }

    /**
     * Public so the host can swap in this panel later. It does not dim the positive button first,
     * unlike the choose and connect panels.
     */
    fun showConnectionLost(title: String?, body: String?) {
        val builder = DialogBuilder.Builder(context, getDialogColumns())
                .setPositiveBtnColor(4)
                .setPositiveBtnTxtColor(7)
                .setPositiveBtnText(resources.getString(R.string.tryagain))
                .setNegativeBtnColor(6)
                .setNegativeBtnTxtColor(5)
                .setNegativeBtnText(resources.getString(R.string.cancel))
                .setTitle(title)
                .setMessage(body)
                .setDismissable(false)
                .setOnPositiveListener { view -> onConnectionLostPositive(view) }
                .setOnNegativeListener { view -> onConnectionLostNegative(view) }

        val pairBtnDialogView = builder.createView()
        val topLayout = view!!.findViewById<LinearLayout>(R.id.botLayout)
        if (null != dialogView) {
            topLayout.removeView(dialogView)
        }
        dialogView = pairBtnDialogView
        topLayout.addView(dialogView)

        // This listener reaches the list only if setupAdapter runs after this method, as it does
        // when onStart calls it.
        itemClickListener = object : PairDeviceAdapter.OnItemClickListener {
            override fun onClick(view: View, position: Int) {
                builder.setPositiveAlpha(1f, true)
            }
        }
    }

    fun showPairModeError(title: String?, body: String?) {
        // Single-button panel: only the positive button is configured.
        val builder = DialogBuilder.Builder(context, getDialogColumns())
                .setPositiveBtnColor(6)
                .setPositiveBtnTxtColor(5)
                .setPositiveBtnText(resources.getString(R.string.tryagain))
                .setTitle(title)
                .setMessage(body)
                .setDismissable(false)
                .setOnPositiveListener { view -> onPairModeErrorPositive(view) }

        val pairBtnDialogView = builder.createView()
        val topLayout = view!!.findViewById<LinearLayout>(R.id.botLayout)
        if (null != dialogView) {
            topLayout.removeView(dialogView)
        }
        dialogView = pairBtnDialogView
        topLayout.addView(dialogView)

        itemClickListener = object : PairDeviceAdapter.OnItemClickListener {
            override fun onClick(view: View, position: Int) {
                builder.setPositiveAlpha(1f, true)
            }
        }
    }

    /**
     * Must be implemented by the host activity. onAttach binds it only through the context cast.
     */
    interface PariListFragmentListener {
        fun onPairListNegativeBtnClick()
        fun onPairListPositiveBtnClick(type: ControllerTypeModel?)
        fun onPairListScanDataSelected(data: ScanDataModel?)
        fun onPairListScanLostClicked(data: ScanDataModel?)
    }
}
