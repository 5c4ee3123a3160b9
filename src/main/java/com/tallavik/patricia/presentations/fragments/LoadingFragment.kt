/*
 * Shows a "searching for controllers" panel that DialogBuilder builds and that is added into the
 * fragment's own botLayout, not into a separate window. The panel can't be dismissed. Its Next and
 * Cancel taps go to the host activity if it implements LoadingFragmentListener. The positive
 * button is dimmed, and the header button is disabled on every resume.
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
import com.tallavik.patricia.presentations.customeviews.DialogBuilder

class LoadingFragment : Fragment() {

    /**
     * Taken from the host context in onAttach and cleared in onDetach, so callbacks reach the host
     * only while the fragment is attached.
     */
    private var listener: LoadingFragmentListener? = null

    /**
     * Each created view gets one fresh panel appended to its botLayout. Both layouts must contain
     * botLayout, or the lookup fails.
     */
    private fun showLoadingDialog() {
        // Numeric arguments are style and color codes understood by DialogBuilder
        val loadingDialogBuilder = DialogBuilder.Builder(context,
                if (ControllerTypeState.isNewUI()) 7 else 1)
                .setPositiveBtnColor(4)
                .setPositiveBtnTxtColor(7)
                .setPositiveBtnText(resources.getString(R.string.next))
                .setNegativeBtnColor(6)
                .setNegativeBtnTxtColor(5)
                .setNegativeBtnText(resources.getString(R.string.cancel))
                .setTitle(resources.getString(R.string.searching_for_controllers))
                .setMessage(resources.getString(if (ControllerTypeState.isNewUI()) R.string.searching_for_controllers_desc else R.string.takeafewsecond))
                .setDismissable(false).setOnPositiveListener { handleNextClick(it) }
                .setOnNegativeListener { handleCancelClick(it) }
        val dialogView = loadingDialogBuilder.createView()

        // Dims the positive (Next) button to half opacity once its view exists.
        loadingDialogBuilder.setPositiveAlpha(0.5f, false)
        view!!.findViewById<LinearLayout>(R.id.botLayout).addView(dialogView)

    }

    private fun handleNextClick(view: View) {
        listener?.onLoadingNextClick()
    }

    private fun handleCancelClick(view: View) {
        listener?.onLoadingCancelClick()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The safe cast gives null, not a crash, when the host doesn't implement the interface;
        // taps are then ignored.
        listener = context as? LoadingFragmentListener
    }


    override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(if (ControllerTypeState.isNewUI()) R.layout.fragment_loading_new else R.layout.fragment_loading, viewGroup, false)
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onResume() {
        super.onResume()
        // Disabled again on every resume while searching. A layout without a header is skipped.
        view!!.findViewById<RazerHeader>(R.id.header)?.setButtonEnabled(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs once per view, after onCreateView, so the view exists for the non-null assertion.
        showLoadingDialog()
    }

    companion object {
        @JvmStatic fun newInstance(): LoadingFragment = LoadingFragment()
    }

    interface LoadingFragmentListener {
        fun onLoadingCancelClick()
        fun onLoadingNextClick()
    }
}
