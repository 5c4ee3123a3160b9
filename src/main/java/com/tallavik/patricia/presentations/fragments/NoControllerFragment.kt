/*
 * Shows a "no controllers found" panel with Try Again and Cancel buttons. The panel is built by
 * DialogBuilder, can't be dismissed, and is added into the fragment's botLayout. Taps go to the
 * host activity if it implements NoControllerFragmentListener, which is picked up in onAttach.
 * Unlike the loading panel, this one re-wires the header's info action on each resume, so that
 * action opens the info page in a BaseActivity host.
 */
package com.tallavik.patricia.presentations.fragments

import android.app.Fragment
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.tallavik.patricia.R
import com.tallavik.patricia.common.ControllerTypeState
import com.tallavik.patricia.common.ui.RazerHeader
import com.tallavik.patricia.presentations.base.BaseActivity
import com.tallavik.patricia.presentations.customeviews.DialogBuilder

class NoControllerFragment : Fragment() {

    /**
     * Lazy, so the same instance is reused across resumes. In a host that isn't a BaseActivity the
     * info tap does nothing.
     */
    private val headerListener: RazerHeader.HeaderListener by lazy {
        object : RazerHeader.HeaderListener {
            override fun onClickInfo() {
                val activity = activity
                if (activity is BaseActivity) {
                    activity.goToInfoPage()
                }
            }
        }
    }


    /**
     * Set from the host in onAttach and cleared in onDetach, so it is null whenever the fragment
     * is detached.
     */
    private var listener: NoControllerFragmentListener? = null


    /**
     * createView returns the finished view, which is added to botLayout once per created view.
     * Both layouts must contain botLayout.
     */
    private fun showNoControllerDialog() {
        // Numeric arguments are style and color codes understood by DialogBuilder
        val noControllerDialogBuilder = DialogBuilder.Builder(context,
                if (ControllerTypeState.isNewUI()) 7 else 2)
                .setPositiveBtnColor(4)
                .setPositiveBtnTxtColor(7)
                .setPositiveBtnText(resources.getString(R.string.tryagain))
                .setNegativeBtnColor(6)
                .setNegativeBtnTxtColor(5)
                .setNegativeBtnText(resources.getString(R.string.cancel))
                .setTitle(resources.getString(R.string.no_controllers_found))
                .setMessage(resources.getString(if (ControllerTypeState.isNewUI()) R.string.no_controllers_found_desc else R.string.doyoutryagain))
                .setDismissable(false)
                .setOnPositiveListener { handleNextClick(it) }
                .setOnNegativeListener { handleCancelClick(it) }
                .createView()
        view!!.findViewById<LinearLayout>(R.id.botLayout).addView(noControllerDialogBuilder)
    }

    /**
     * Tied to the positive (Try Again) button, which reports through onNoControllerNextClick.
     */
    private fun handleNextClick(view: View) {
        listener?.onNoControllerNextClick()
    }

    private fun handleCancelClick(view: View) {
        listener?.onNoControllerCancelClick()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that doesn't implement the interface leaves this null, so both buttons do
        // nothing.
        listener = context as? NoControllerFragmentListener
    }

    override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is chosen once, when the view is inflated.
        return inflater.inflate(if (ControllerTypeState.isNewUI()) R.layout.fragmenr_no_controller_new else R.layout.fragmenr_no_controller, viewGroup, false)
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onResume() {
        super.onResume()
        // Re-applied on each resume so the header's info button keeps the shared listener. A
        // missing header is skipped.
        view!!.findViewById<RazerHeader>(R.id.header)?.refreshButton(headerListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called once per created view, after onCreateView, so the view exists for the non-null assertion.
        showNoControllerDialog()
    }

    companion object {
        @JvmStatic fun newInstance(): NoControllerFragment = NoControllerFragment()
    }

    interface NoControllerFragmentListener {
        fun onNoControllerCancelClick()
        fun onNoControllerNextClick()
    }
}
